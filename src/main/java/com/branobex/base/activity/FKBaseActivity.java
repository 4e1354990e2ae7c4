/*
 * Base for the app's activities. onCreate adds the activity to the application's open-activity
 * list and then runs the four abstract steps in a fixed order; onDestroy removes it again. The
 * view-update listener methods are empty, so subclasses override only the ones they need. It also
 * offers a clear button for text fields, with a watcher that shows it only while the field has
 * text.
 */
package com.branobex.base.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.branobex.application.FKApplication;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.common.R;
import com.branobex.listener.FKViewUpdateListener;

public abstract class FKBaseActivity extends FragmentActivity implements
		FKViewUpdateListener {
	protected Bundle savedInstanceState;

	public abstract void dealLogicBeforeFindView();

	public abstract void findViews();

	public abstract void initData();

	public abstract void setListeners();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedInstanceState = savedInstanceState;
		// Added before any subclass step and removed in onDestroy, so the list holds each activity
		// from creation until destruction.
		FKApplication.unDestroyActivityList.add(this);
		// The layout must be set before findViews looks views up, and views must exist before
		// initData and setListeners use them.
		dealLogicBeforeFindView();
		findViews();
		initData();
		setListeners();
	}

	@Override
	protected void onDestroy() {
		FKApplication.unDestroyActivityList.remove(this);
		super.onDestroy();
	}

	@Override
	public void updateViews(Object obj) {
	}

	@Override
	public void updateViews(String url, Object obj) {
	}

	@Override
	public void updateViews(String url, FKResponseBaseEntity fkResponseBaseEntity) {
	}

	@Override
	public void updateView(Object obj, int flagCode) {
	}

	/** 在输入框右侧加一个清除按钮，点击清空输入框 */
	public View getEditTextBadgeView(final EditText editText) {
		ImageView badge = new ImageView(this);
		badge.setImageResource(R.drawable.edit_del_selector);
		badge.setVisibility(TextUtils.isEmpty(editText.getText()) ? View.GONE : View.VISIBLE);
		badge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editText.setText("");
			}
		});
		// The field is wrapped in a FrameLayout at the same index with its old layout params, so
		// the wrapper takes the field's place and the badge sits at its right edge. A field with
		// no ViewGroup parent gets a badge this method never attaches.
		if (editText.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) editText.getParent();
			int index = parent.indexOfChild(editText);
			FrameLayout container = new FrameLayout(this);
			if (parent instanceof RelativeLayout) {
				container.setId(editText.getId()); // 让兄弟控件的相对位置规则仍然找得到
			}
			// Removed first because a view can have only one parent at a time.
			parent.removeViewAt(index);
			parent.addView(container, index, editText.getLayoutParams());
			container.addView(editText, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			container.addView(badge, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					Gravity.RIGHT | Gravity.CENTER_VERTICAL));
		}
		return badge;
	}

	/** 输入框有内容时显示清除按钮，无内容时隐藏 */
	public class EdittextChangeWatcher implements TextWatcher {
		private EditText editText;
		private View badgeView;

		public EdittextChangeWatcher(EditText editText, View badgeView) {
			this.editText = editText;
			this.badgeView = badgeView;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Reads the stored field's text rather than s, so the watcher should be added to that
			// same field.
			badgeView.setVisibility(TextUtils.isEmpty(editText.getText()) ? View.GONE : View.VISIBLE);
		}
	}
}
