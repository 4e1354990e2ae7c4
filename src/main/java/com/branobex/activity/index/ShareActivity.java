/*
 * Shows an editable share screen prefilled from the launching intent: an image loaded from its URL
 * with rounded corners, the message text, and a live character counter. The base activity's hooks
 * split setup so that findViews inflates the layout and looks up views, initData fills them from
 * intent extras and sets up the WeChat API, and setListeners wires buttons and the text watcher.
 * initData and setListeners use views that findViews looks up, so findViews must run first. Click
 * and WeChat callbacks are empty.
 */
package com.branobex.activity.index;

import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branobex.base.activity.FKBaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obvirio.epaper.fangkuan.R;

/**
 * 自定义分享界面
 */
public class ShareActivity extends FKBaseActivity implements IWXAPIEventHandler, View.OnClickListener {
	private String content;
	private String img_url;
	private String href;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	RelativeLayout share_image;
	LinearLayout share_ways_layout;

	Button btn_left;
	Button btn_right;
	Button btn_sina;

	CheckBox checkbox;

	Button btn_tencent;

	EditText edit_text;

	ImageView image;
	TextView txt_center;

	TextView textSize;

	private static final String TENCENT_WX_APP_ID = "YOUR_WX_APP_ID";
	/**
	 * Key texts match the literal extra names initData reads.
	 */
	public static final String SHARE_WAY_TENCENT_WX_PARAM_HREF = "href";
	public static final String SHARE_WAY_TENCENT_WX_PARAM_CONTENT = "content";
	public static final String SHARE_WAY_TENCENT_WX_PARAM_IMG_URL = "img_url";
	private static final int SHARE_WAY_SINA_WEIBO = 0;
	private static final int SHARE_WAY_TENCENT_WEIBO = 1;
	private static final int SHARE_WAY_TENCENT_WX = 1;
	private static final String TEMP_FILE = "temp_image.jpg";

	/**
	 * Stays null until initThirdPartySDK runs from initData.
	 */
	private IWXAPI mWXAPI = null;

	@Override
	public void dealLogicBeforeFindView() {

	}

	@Override
	public void findViews() {
		// Must come before the lookups below, or findViewById finds nothing.
		setContentView(R.layout.topic_window);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		txt_center = (TextView) findViewById(R.id.txt_center);
		txt_center.setVisibility(View.VISIBLE);
		txt_center.setText(getString(R.string.share));
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setBackgroundResource(R.drawable.send_comment_selector);
		edit_text = (EditText) findViewById(R.id.edit_text);
		share_image = (RelativeLayout) findViewById(R.id.share_image);
		share_image.setVisibility(View.VISIBLE);
		image = (ImageView) findViewById(R.id.topic_window_image);
		textSize = (TextView) findViewById(R.id.topic_window_text);
		checkbox = (CheckBox) findViewById(R.id.checkbox);
		share_ways_layout = (LinearLayout) findViewById(R.id.share_ways_layout);
		btn_sina = (Button) findViewById(R.id.btn_sina);

	}

	@Override
	public void initData() {
		img_url = this.getIntent().getStringExtra("img_url");
		// A missing extra becomes an empty URI, which the options below answer with the square
		// icon.
		if (img_url == null) {
			img_url = "";
		}
		imageLoader = ImageLoader.getInstance();
		// The same icon serves as stub, empty-URI and failure image; corners are rounded with
		// radius 10 and pixels use RGB_565.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.square_icon).showImageForEmptyUri(R.drawable.square_icon).showImageOnFail(R.drawable.square_icon).cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(10)).build();
		imageLoader.displayImage(img_url, image, options);
		href = this.getIntent().getStringExtra("href");
		content = this.getIntent().getStringExtra("content");
		edit_text.setText(content);
		// Shows the count followed by a suffix string, so 12 characters read "12" plus that
		// suffix.
		textSize.setText(edit_text.getText().length() + getString(R.string.share_text_size));
		initThirdPartySDK();
	}

	private void initThirdPartySDK() {
		mWXAPI = WXAPIFactory.createWXAPI(this, TENCENT_WX_APP_ID, true);
		mWXAPI.registerApp(TENCENT_WX_APP_ID);
		// Hands the launching intent to the API so any WeChat request or response it carries
		// reaches onReq or onResp.
		mWXAPI.handleIntent(getIntent(), this);
	}

	@Override
	public void setListeners() {
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		btn_sina.setOnClickListener(this);
		// btn_tencent is never looked up in findViews
		if (btn_tencent != null) {
			btn_tencent.setOnClickListener(this);
		}
		// Keeps the counter set in initData current as the user edits.
		edit_text.addTextChangedListener(textWatcher);
	}

	@Override
	public void onClick(View v) {
	}

	public void onReq(BaseReq req) {
	}

	public void onResp(BaseResp resp) {
	}

	/**
	 * Created with the activity, before findViews, but only reads the views once text changes
	 * after setListeners registers it.
	 */
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Counts edit_text's whole content rather than the changed span s.
			textSize.setText(edit_text.getText().toString().length() + getString(R.string.share_text_size));
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
}
