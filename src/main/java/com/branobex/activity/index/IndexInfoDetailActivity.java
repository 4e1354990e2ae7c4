/*
 * Shows a single discount or notice entry from the intent in a WebView, loading the entry's
 * content field as a URL. The screen has a title, progress indicators, a back button and, only for
 * discounts, a share button. dealLogicBeforeFindView requests the progress window feature, which
 * Android requires before setContentView is called in findViews. initData then reads the entry and
 * the list type, configures the WebView and starts loading. A WebChromeClient drives the progress
 * bars, and shareSdk shares the entry's title with its cached thumbnail.
 */
package com.branobex.activity.index;

import android.app.ProgressDialog;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.branobex.activity.index.entity.IndexDiscountResponseEntity;
import com.branobex.base.activity.FKBaseActivity;
import com.branobex.common.SPConstans;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvirio.epaper.fangkuan.R;

/**
 * @name com.branobex.activity.index
 * @describe  优惠信息/公告 详细界面
 */
public class IndexInfoDetailActivity extends FKBaseActivity implements
		View.OnClickListener {

	Button btn_left, btn_right, comment_btn_left, comment_btn_right;
	TextView txt_center;
	private WebView webview;
	LinearLayout page_not_found;
	ProgressBar title_progress, loadProgress;
	ProgressDialog dialog;
	EditText comment_btn_center;
	/**
	 * data arrives as the Serializable extra DISCOUNT_INFO, and title is the list type passed as
	 * TOTAL_TITLE.
	 */
	private IndexDiscountResponseEntity.DiscountInfo data;
	private String title;
	/**
	 * contentdata is the entry's title, used as the share text; pictureurl is the thumbnail URL
	 * used to find the cached image.
	 */
	private String contentdata,pictureurl;

	@Override
	public void dealLogicBeforeFindView() {
		requestWindowFeature(Window.FEATURE_PROGRESS);
	}

	@Override
	public void findViews() {
		this.setContentView(R.layout.news_detail_window);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		txt_center = (TextView) findViewById(R.id.txt_center);
		page_not_found = (LinearLayout) findViewById(R.id.page_not_found);
		title_progress = (ProgressBar) findViewById(R.id.title_progress);
		loadProgress = (ProgressBar) findViewById(R.id.loadProgress);
		webview = (WebView) findViewById(R.id.online_news_content_webview);

	}

	@Override
	public void initData() {
		data = (IndexDiscountResponseEntity.DiscountInfo) getIntent().getSerializableExtra(SPConstans.Extra.DISCOUNT_INFO);
		title = getIntent().getStringExtra(SPConstans.Extra.TOTAL_TITLE);
		title_progress.setVisibility(View.VISIBLE);
		// Precondition: TOTAL_TITLE must be present. Only the discount type shows the share
		// button.
		if (title.equals(SPConstans.Extra.VALUE_DISCOUNT)) {
			btn_right.setVisibility(View.VISIBLE);
		}else {
			btn_right.setVisibility(View.GONE);
		}
		// Precondition: the DISCOUNT_INFO extra must be present, as its fields are read here
		// without a check.
		contentdata = data.title;
		pictureurl = data.small_pic;
		btn_left.setVisibility(View.VISIBLE);
		txt_center.setText(title);
		txt_center.setVisibility(View.VISIBLE);
	    loadProgress.setVisibility(View.VISIBLE);
		WebSettings webSettings = webview.getSettings();
		//设置是否支持運行JS
	    webSettings.setJavaScriptEnabled(true);
		//設置WebView是否支持使用屏幕控件或手勢進行縮放
		webSettings.setSupportZoom(true); 
		//設置是否使用內置的縮放機制  
		webSettings.setBuiltInZoomControls(true); 
	    //设置是否支持Plugin  
		webSettings.setPluginState(WebSettings.PluginState.ON);
		//判断webview中是否已经加载了该资源的缓存，有的话提取出来。 
	    webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);   
		//設置字體移動的編碼
		webSettings.setDefaultTextEncodingName("utf-8"); 
		// SINGLE_COLUMN reflows the page content to fit the screen width.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setTextSize(WebSettings.TextSize.LARGER);
		  
		//不显示自带的滚动条  
		webview.setVerticalScrollBarEnabled(false);
		//webview的水平滚动条不显示，防止从左到右滑动水平滚动条就会显示。
		webview.setHorizontalScrollBarEnabled(false);	
		//启用JS
		webview.getSettings().setJavaScriptEnabled(true);

		webview.setWebChromeClient(new WebChromeClient() {

			// progress runs from 0 to 100 and feeds loadProgress; the title spinner is hidden at
			// 100, while loadProgress stays visible.
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
				if(loadProgress!=null){
					loadProgress.setProgress(progress);
				}
				if (progress == 100) {
					title_progress.setVisibility(View.GONE);
				}
			}
		});

		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 所有的链接点击后均在本webview中响应，不能启动android系统的浏览器来响应Wevbview中的新链接
				view.loadUrl(url);
				// Loading the URL here and returning true keeps every followed link inside this
				// WebView.
				return true;
			}
		});

          // The content field is loaded as a URL, not as HTML text.
          webview.loadUrl(data.content);
	}

	@Override
	public void setListeners() {
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		page_not_found.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			// After finish, the transition slides this screen out to the right.
			finish();
			overridePendingTransition(R.anim.anim_slide_enter_from_left,
					R.anim.anim_slide_out_from_right);
			break;
		case R.id.btn_right:
			shareSdk();
			break;
	
		default:
			break;
		}
	}

	/**
	 * 分享设置
	 */
	private void shareSdk() {
	    // The SDK is initialised before the share dialog is built.
	    ShareSDK.initSDK(this);
	    OnekeyShare oks = new OnekeyShare();
	    oks.disableSSOWhenAuthorize();
	    //标题
	    oks.setTitle(getString(R.string.share));
	    //内容
	    oks.setText(contentdata);
	    ImageLoader mImage = ImageLoader.getInstance();
		// The share image is the thumbnail's file in ImageLoader's disc cache, which the list row
		// fills through cacheOnDisc.
		String photourl = mImage.getDiscCache().get(pictureurl).getPath();
	    //缩略图路径
	    oks.setImagePath(photourl);
	    // The shared link is a fixed portal address, not the entry's content URL.
	    oks.setUrl("http://www.news-portal.example/");
	    oks.show(this);
	}
}
