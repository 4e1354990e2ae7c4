/*
 * List with a pull-down header added at construction and a load-more footer added on the first
 * setAdapter. onTouchEvent grows the header while the list is at its top; on release it starts a
 * refresh if the header was pulled past mHeaderHeight, or else collapses it. A pull up at the
 * bottom or a footer tap starts a load. mRefreshing and mLoading block repeats until the owner
 * calls stopRefresh or stopLoadMore.
 */
package com.branobex.widget.xlistview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvirio.epaper.fangkuan.R;

/**
 * ListView with a pull-to-refresh header (always position 0) and a "load more" footer.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private View mHeaderContent, mFooterContent;
	private TextView mHeaderHint, mHeaderTime, mFooterHint;
	private ProgressBar mHeaderProgress, mFooterProgress;
	/** 下拉超过此高度松手即刷新 */
	private int mHeaderHeight;
	/**
	 * mLastY of -1 marks that no move has been measured yet.
	 */
	private float mLastY = -1, mPullUp;
	private boolean mRefreshing, mLoading, mEnablePullLoad, mFooterShown = true;
	private View mFooterView;
	/** true before setAdapter keeps the footer out of the list */
	public boolean mIsFooterReady;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		mHeaderProgress = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
		// 60 dp, for example 120 px at density 2.
		mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		// Not selectable, and added before any adapter, so the header is always list position 0.
		addHeaderView(header, null, false);

		View footer = mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// mEnablePullLoad starts false, so the footer content stays hidden until
		// setPullLoadEnable(true) and showFooterView has not hidden it.
		updateFooter();
	}

	private void startLoadMore() {
		// Runs only when loading is enabled and no load is running; otherwise taps and pulls are
		// ignored.
		if (mEnablePullLoad && !mLoading) {
			mLoading = true;
			mFooterProgress.setVisibility(View.VISIBLE);
			mFooterHint.setText("正在加载...");
			if (mListener != null) {
				mListener.onLoadMore();
			}
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			// Added only once, just before the first adapter is set, so that adapter is wrapped
			// together with the header and the footer.
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		updateFooter();
	}

	/** 显示或隐藏加载更多 */
	public void showFooterView(boolean show) {
		mFooterShown = show;
		updateFooter();
	}

	private void updateFooter() {
		mFooterContent.setVisibility(mEnablePullLoad && mFooterShown ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		mRefreshing = false;
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderHint.setText("下拉刷新");
		// Collapses the header to nothing.
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		// Never negative: an upward move larger than the visible header leaves 0. The cast
		// requires the header content's parent to be a LinearLayout.
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with no recorded start begins measuring from this event.
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int visible = mHeaderContent.getLayoutParams().height;
			// Works only while not refreshing and with the header row first visible; once the
			// header is open, upward moves shrink it too.
			if (!mRefreshing && getFirstVisiblePosition() == 0 && (visible > 0 || dy > 0)) {
				// Damped by 1.8: a 90 px finger move grows the header by 50 px.
				setHeaderHeight(visible + (int) (dy / 1.8f));
				// The hint follows the height before this move, so it lags by one event.
				mHeaderHint.setText(visible > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
				setSelection(0);
			} else if (getLastVisiblePosition() >= getCount() - 2 && dy < 0) {
				mPullUp -= dy; // 在底部上拉（隐藏的页脚不算）
			}
			break;
		// Every other action ends the gesture, including UP and CANCEL.
		default:
			mLastY = -1;
			// An upward pull longer than mHeaderHeight, summed over the gesture, asks for more
			// data.
			if (mPullUp > mHeaderHeight) {
				startLoadMore();
			}
			mPullUp = 0;
			if (!mRefreshing && mHeaderContent.getLayoutParams().height > mHeaderHeight) {
				mRefreshing = true;
				mHeaderProgress.setVisibility(View.VISIBLE);
				mHeaderHint.setText("正在刷新...");
				// Holds the header open at its threshold height while refreshing.
				setHeaderHeight(mHeaderHeight);
				if (mListener != null) {
					mListener.onRefresh();
				}
			} else if (!mRefreshing) {
				setHeaderHeight(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
