/*
 * Picker that rebuilds its rows from the WheelViewAdapter whenever the current item, the visible
 * count or the adapter data changes. The current item sits in the middle row at full opacity. A
 * GestureDetector handles taps and flings, while onTouchEvent turns dragging into whole-item
 * steps. Every change goes through setCurrentItem, which notifies the changing listeners after the
 * rows are rebuilt.
 */
package com.branobex.widget.wheelview;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical picker showing the adapter's rows around the current item (in the middle row).
 * Dragging or flinging moves the current item; tapping a row reports it as clicked.
 */
public class WheelView extends LinearLayout {

	private WheelViewAdapter mAdapter;
	private int mCurrentItem;
	private int mVisibleItems = 5;
	private int mItemHeight;
	private float mLastY, mDragged;
	private final GestureDetector mGestureDetector;
	/**
	 * Listeners run in the order added, and none can be removed.
	 */
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View row = getChildAt(i);
					int index = firstItem() + i;
					// A tap counts only on a row holding a real item; padding rows above or below
					// the data are ignored.
					if (e.getY() >= row.getTop() && e.getY() < row.getBottom() && index >= 0 && index < itemsCount()) {
						for (OnWheelClickedListener l : clickingListeners) {
							l.onItemClicked(WheelView.this, index);
						}
						break;
					}
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Items moved are the velocity divided by four row heights: with 40 px rows, an
				// upward fling of -2000 px/s moves 12 items (12.5 truncated) toward later items,
				// clamped by scrollBy.
				scrollBy((int) (-velocityY / (itemHeight() * 4)));
				return true;
			}
		});
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		if (mAdapter != null) {
			// Unregistering stops the old adapter's data changes from rebuilding this wheel.
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		rebuild();
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		rebuild();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/** Out-of-range indexes are ignored; the change is shown at once either way. */
	public void setCurrentItem(int index, boolean animated) {
		// An equal index is ignored too, so listeners only hear real changes.
		if (index < 0 || index >= itemsCount() || index == mCurrentItem) {
			return;
		}
		int old = mCurrentItem;
		mCurrentItem = index;
		// Rows are rebuilt before listeners run, so a listener reading the wheel sees the new
		// rows.
		rebuild();
		for (OnWheelChangedListener l : changingListeners) {
			l.onChanged(this, old, mCurrentItem);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	private int itemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	private int firstItem() {
		// With 5 visible and current 0, the first row is index -2, giving two padding rows above
		// the first item.
		return mCurrentItem - mVisibleItems / 2;
	}

	private int itemHeight() {
		if (getChildCount() > 0 && getChildAt(0).getHeight() > 0) {
			mItemHeight = getChildAt(0).getHeight();
		}
		// Before layout no row has a height, so 40 dp is used; after that the last measured height
		// is kept.
		return mItemHeight > 0 ? mItemHeight : (int) (40 * getResources().getDisplayMetrics().density);
	}

	private void scrollBy(int items) {
		int count = itemsCount();
		if (items != 0 && count > 0) {
			// Clamped to the data: with 20 items, current 15 plus 12 gives 19.
			setCurrentItem(Math.max(0, Math.min(count - 1, mCurrentItem + items)));
		}
	}

	private void rebuild() {
		removeAllViews();
		if (mAdapter == null) {
			return;
		}
		int first = firstItem();
		// Always builds (mVisibleItems / 2) * 2 + 1 rows, an odd number: 5 gives 5 and 4 also
		// gives 5, so the current item stays centred.
		for (int i = first; i <= first + (mVisibleItems / 2) * 2; i++) {
			// Passing null as the reusable view makes the adapter create every row anew on each
			// rebuild.
			View row = i >= 0 && i < itemsCount() ? mAdapter.getItem(i, null, this) : mAdapter.getEmptyItem(null, this);
			row.setAlpha(i == mCurrentItem ? 1f : 0.4f);
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mGestureDetector.onTouchEvent(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Keeps scrolling parents from taking the gesture once it starts here.
			getParent().requestDisallowInterceptTouchEvent(true);
			mLastY = ev.getY();
			mDragged = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			mDragged += ev.getY() - mLastY;
			mLastY = ev.getY();
			// Only whole rows move: with 40 px rows, a 100 px drag down gives 2 steps and keeps 20
			// px for the next move. Dragging down shows earlier items, hence the minus sign.
			int steps = (int) (mDragged / itemHeight());
			mDragged -= steps * itemHeight();
			scrollBy(-steps);
			break;
		}
		return true;
	}
}
