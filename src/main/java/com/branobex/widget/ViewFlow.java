/*
 * Pager that shows one adapter view at a time as its only child, swapped by setSelection after a
 * horizontal swipe or a repeating timer. showCurrent asks the adapter for the current position and
 * passes the present child for reuse. The timer runs only after startAutoFlowTimer: a touch pauses
 * it on down and reposts it on release, and detaching removes it. Each accepted move reports the
 * position to MyFlowIndicator.
 */
package com.branobex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Horizontal pager over an Adapter's views: swipe left/right or let the timer advance it.
 * Each switch reports the absolute adapter position to the MyFlowIndicator.
 */
public class ViewFlow extends FrameLayout {

	private Adapter mAdapter;
	private MyFlowIndicator mIndicator;
	private int mCurrent;
	private int mSideBuffer;
	/**
	 * Delay in milliseconds between timer steps.
	 */
	private long mTimeSpan = 3000;
	private boolean mAutoFlow;
	private float mDownX;
	private final int mTouchSlop;

	private final Runnable mAutoFlowRunnable = new Runnable() {
		@Override
		public void run() {
			// setSelection drops positions past the end, so on the last page the timer keeps
			// firing without moving.
			setSelection(mCurrent + 1);
			postAutoFlow();
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(Adapter adapter) {
		// Clearing the child first makes showCurrent build a fresh view rather than rebinding one
		// from the previous adapter.
		mAdapter = adapter;
		removeAllViews();
		mCurrent = 0;
		showCurrent();
	}

	/** 实际图片张数; views are made one at a time, so it is only kept */
	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
	}

	public void setMyFlowIndicator(MyFlowIndicator indicator) {
		mIndicator = indicator;
	}

	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	public void setSelection(int position) {
		// Out-of-range positions leave both the page and the indicator unchanged.
		if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
			return;
		}
		mCurrent = position;
		showCurrent();
		if (mIndicator != null) {
			mIndicator.onChange(mCurrent);
		}
	}

	public void startAutoFlowTimer() {
		mAutoFlow = true;
		postAutoFlow();
	}

	private void postAutoFlow() {
		// Removing first keeps at most one pending step, however often this is called.
		removeCallbacks(mAutoFlowRunnable);
		if (mAutoFlow) {
			postDelayed(mAutoFlowRunnable, mTimeSpan);
		}
	}

	private void showCurrent() {
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		View old = getChildCount() > 0 ? getChildAt(0) : null;
		View v = mAdapter.getView(mCurrent, old, this);
		// Resets any offset a drag left on a reused view.
		v.setTranslationX(0);
		// When the adapter hands back the view it was given, that view is already attached and has
		// only been rebound.
		if (v != old) {
			removeAllViews();
			addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		View child = getChildCount() > 0 ? getChildAt(0) : null;
		// Offset from where the finger went down; it means nothing on ACTION_DOWN, which sets
		// mDownX.
		float dx = ev.getX() - mDownX;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			removeCallbacks(mAutoFlowRunnable);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(dx) > mTouchSlop) {
				// Past the slop, the parent may no longer take the gesture, so a vertical scroller
				// around this view cannot cancel the swipe.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (child != null) {
				child.setTranslationX(dx);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (child != null) {
				child.setTranslationX(0);
			}
			// A page change needs a drag of a quarter width, and at least the slop: on a 1080 px
			// view, over 270 px to the right shows the previous page and over 270 px to the left
			// shows the next.
			int min = Math.max(mTouchSlop, getWidth() / 4);
			if (dx > min) {
				setSelection(mCurrent - 1);
			} else if (dx < -min) {
				setSelection(mCurrent + 1);
			}
			postAutoFlow();
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		postAutoFlow();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mAutoFlowRunnable);
		super.onDetachedFromWindow();
	}
}
