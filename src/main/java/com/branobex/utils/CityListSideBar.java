/*
 * Letter index strip drawn as 27 evenly spaced rows. A touch picks the row under the finger and
 * shows its letter in the overlay TextView from setTextView. It also scrolls the ListView from
 * setListView to the first entry of CityListActivity.cities whose "begin" value equals that
 * letter. Both targets are optional, and lifting the finger hides the overlay.
 */
package com.branobex.utils;

import java.util.HashMap;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.branobex.activity.city.CityListActivity;

/**
 * 城市列表右侧字母索引栏: touching a letter shows it in the overlay TextView and scrolls the
 * list to the first city whose "begin" is that letter.
 */
public class CityListSideBar extends View {

	/**
	 * A letter's index here is its row on screen, and both drawing and touch mapping depend on
	 * this order.
	 */
	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private TextView mDialogText;
	private ListView mListView;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CityListSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.parseColor("#666666"));
		mPaint.setTextAlign(Paint.Align.CENTER);
		// 12 scaled pixels, so the letters follow the user's font-size setting.
		mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setTextView(TextView textView) {
		mDialogText = textView;
	}

	public void setListView(ListView listView) {
		mListView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float rowHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			// Each letter is centred horizontally with its baseline a quarter row above the row's
			// bottom; at 540 px height rows are 20 px, so "#" sits at baseline 15.
			canvas.drawText(LETTERS[i], getWidth() / 2f, rowHeight * (i + 1) - rowHeight / 4, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (mDialogText != null) {
				mDialogText.setVisibility(View.INVISIBLE);
			}
			return true;
		}
		// Maps y to a row: at height 540, y 45 gives 45/540*27 = 2.25, so index 2, "B". Touches
		// above or below the view are clamped to the first or last letter, and a zero height gives
		// 0.
		int index = getHeight() <= 0 ? 0 : (int) (event.getY() / getHeight() * LETTERS.length);
		String letter = LETTERS[Math.max(0, Math.min(LETTERS.length - 1, index))];
		if (mDialogText != null) {
			mDialogText.setText(letter);
			mDialogText.setVisibility(View.VISIBLE);
		}
		List<HashMap<String, String>> cities = CityListActivity.cities;
		if (mListView != null && cities != null) {
			for (int i = 0; i < cities.size(); i++) {
				if (letter.equals(cities.get(i).get("begin"))) {
					// Header rows come before the adapter's items, so the header count is added to
					// the data index.
					mListView.setSelection(i + mListView.getHeaderViewsCount());
					break;
				}
			}
		}
		return true;
	}
}
