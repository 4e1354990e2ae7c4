/*
 * Turns a list of image URLs into an endlessly advancing image carousel, keeping an optional
 * caption and a row of indicator dots in step with the shown page. The adapter reports a huge page
 * count and maps each position onto the URL, title and dot lists by modulo. startRoll installs the
 * adapter once and schedules TaskPager after 4 seconds. TaskPager bumps currentItem and posts to
 * handler, whose handleMessage moves to that page and calls startRoll again, so each step arms the
 * next. Touch handling and detaching clear pending messages to pause or end the loop.
 */
package com.branobex.activity.index;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obvirio.epaper.fangkuan.R;

import java.util.List;

/**
 * 滚动图片
 */
public class RollViewPager extends ViewPager {
	public static final double RATIO = 0.315625;
	private ViewPagerAdapter adapter;
	private TextView tvDescription;
	private List<String> titleList;
	private List<String> imageUrlList;

	private List<View> dotList;
	private int dotNormal;
	private int dotFocus;
	private TaskPager taskPager;

	private CallBack callBack;
	/**
	 * Bound to the thread that builds the view; each message shows the page TaskPager picked and
	 * re-arms the 4-second timer.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			setCurrentItem(currentItem);
			startRoll();
		}
	};
	private Context ct;

	public MyOnTouchClickCallBack onTouchClickCallBack;
	private float mLastMotionX;
	private float mLastMotionY;
	public boolean hasSetAdapter = false;
	/**
	 * Next page for the auto-advance; the touch listener also reports it, as a raw pager position,
	 * on a tap.
	 */
	public int currentItem = 0;
	private MyOnTouchListener myOnTouchListener;
	private int currentposition;

	public RollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only this constructor sets ct, dotList and taskPager, which the adapter and startRoll depend
	 * on.
	 */
	public RollViewPager(Context ct, List<View> dotList, int dotFocus, int dotNormal, MyOnTouchClickCallBack myOnTouchClickCallBack) {
		super(ct);
		this.ct = ct;
		this.dotList = dotList;
		this.dotFocus = dotFocus;
		this.dotNormal = dotNormal;
		taskPager = new TaskPager();
		this.onTouchClickCallBack = myOnTouchClickCallBack;
		myOnTouchListener = new MyOnTouchListener();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Shows the first title at once; later titles are set by onPageSelected as pages change.
	 */
	public void setTitle(TextView textView, List<String> titles) {
		this.tvDescription = textView;
		this.titleList = titles;
		if (tvDescription != null && titles != null && titles.size() > 0) {
			tvDescription.setText(titles.get(0));
		}
	}

	/**
	 * Must be given a non-null list before the adapter creates pages, since instantiateItem reads
	 * its size.
	 */
	public void setImageUrl(List<String> imageUrls) {
		this.imageUrlList = imageUrls;
	}

	/**
	 * The first call installs the page listener and adapter; every call posts one more delayed
	 * TaskPager run.
	 */
	public void startRoll() {
		if (!hasSetAdapter) {
			hasSetAdapter = true;
			setOnPageChangeListener(new MyOnPageChangeListener());
			adapter = new ViewPagerAdapter();
			setAdapter(adapter);
		}
		handler.postDelayed(taskPager, 4000);
	}

	/**
	 * Shows pages without a page listener or timer, so dots and captions stay put; a later
	 * startRoll skips adapter setup and only starts the timer.
	 */
	public void onlyOnePic() {
		if (!hasSetAdapter) {
			hasSetAdapter = true;
			adapter = new ViewPagerAdapter();
			setAdapter(adapter);
			setCurrentItem(0);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops queued runs and messages so the loop stops once the view leaves the window.
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	public void gotoRemoveAllViews() {
		handler.removeCallbacksAndMessages(null);
		removeAllViews();
	}

	/**
	 * Posts nothing when there are no dots, which ends the loop because handleMessage never calls
	 * startRoll again; from page 7 it targets 8.
	 */
	public class TaskPager implements Runnable {

		@Override
		public void run() {
			if (dotList != null && dotList.size() > 0) {
				currentItem = getCurrentItem() + 1;
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	public class MyOnPageChangeListener implements OnPageChangeListener {
		/**
		 * Starts at 0 to match the first page, so the first selection un-highlights dot 0.
		 */
		int oldPositionItem = 0;

		public MyOnPageChangeListener() {
		}

		@Override
		public void onPageScrollStateChanged(int positionItem) {
		}

		@Override
		public void onPageScrolled(int positionItem, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int positionItem) {
			if (null != dotList && dotList.size() > 0) {
				if (tvDescription != null && titleList != null && titleList.size() != 0) {
					// Positions wrap by modulo: with 3 dots, selecting 7 focuses dot 1 and resets
					// dot 0 for the previous page 6.
					tvDescription.setText(titleList.get(positionItem % titleList.size()));
				}
				if (dotList != null && dotList.size() > 0) {
					dotList.get(positionItem % dotList.size()).setBackgroundResource(dotFocus);
					dotList.get(oldPositionItem % dotList.size()).setBackgroundResource(dotNormal);
				}
				oldPositionItem = positionItem;
			}
		}

	}

	public class ViewPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			// 100000 pages let the pager move forward a long way; as currentItem starts at 0,
			// there is no page left of the first.
			return 10000 * 10;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Records the latest page created; with off-screen pages built ahead this need not be
			// the one shown.
			currentposition = position;
			
			final ImageView view = new ImageView(ct);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			view.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			if (imageUrlList.size() > 0) {
				// With 4 URLs, position 10 loads URL index 2; an empty list leaves the page blank.
				String imageUrl = imageUrlList.get(position % imageUrlList.size());
				ImageLoader.getInstance().displayImage(imageUrl, view,getImageLoaderOptions());
			}
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Reports the index in the URL list, not the raw pager position; an empty list
					// (a blank page) reports nothing.
					if (imageUrlList.size() > 0) {
						onTouchClickCallBack.onTouchClick(position%imageUrlList.size());
					}

				}
			});
			container.addView(view);
			return view;
		}
		
		/**
		 * 大图配置
		 */
		private DisplayImageOptions getImageLoaderOptions() {

			 
			// No memory cache, disc cache on, 2-byte RGB_565 pixels and integer-factor
			// downsampling; failed loads show the default drawable.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(false)
					.cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.showImageOnFail(R.drawable.main_big_image_defalt)
					.build();
			return options;

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page is keyed by the ImageView that instantiateItem returns.
			return (view == object);

		}
	}

	public interface OnPagerClickCallBack {
		void pagerClickCallBack(int pagerPosition);
	}

	/**
	 * Pressing or dragging cancels pending advances; release or cancel restarts them, and a
	 * release within 500 ms reports a tap.
	 */
	public class MyOnTouchListener implements OnTouchListener {
		private long startTimeMillis;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			float x = event.getX();
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				long currentTimeMillis = System.currentTimeMillis() - startTimeMillis;
				float endX = event.getX();
				if (currentTimeMillis < 500  && endX == x) {
					onTouchClickCallBack.onTouchClick(currentItem);

				}
				startRoll();
				break;
			case MotionEvent.ACTION_DOWN:
				startTimeMillis = System.currentTimeMillis();
				handler.removeCallbacksAndMessages(null);
				break;
			case MotionEvent.ACTION_MOVE:
				handler.removeCallbacksAndMessages(null);
				break;
			case MotionEvent.ACTION_CANCEL:
				startRoll();
				break;

			default:
				break;
			}
			// Consumes every event it receives.
			return true;
		}
	};

	public interface CallBack {
		public void notifyTopPic();
	}

	/**
	 * Gets a URL-list index from a page click but the raw currentItem from the touch listener.
	 */
	public interface MyOnTouchClickCallBack {
		public void onTouchClick(int index);
	}

}
