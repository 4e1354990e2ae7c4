/*
 * Shows the detail of one pushed message in a WebView. The screen is opened either from a push
 * notification, whose JPush extra JSON carries id and type, or from the message list, which passes
 * a serialized PushList. Either way, initData builds a request that UserInformationDetailCtr
 * sends, and the controller calls back updateViews with the page address held in the reply's
 * content. updateViews loads that address and then sends a second request marking the message
 * read. That second request reuses the same request entity with pushId added. After each page
 * finishes loading, injected scripts hook image clicks and read an AID value.
 */
package com.branobex.activity.uerinformation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.branobex.activity.uerinformation.entity.FragUserNoticeResponseEntity;
import com.branobex.activity.uerinformation.entity.UserInformationDetailRequestEntity;
import com.branobex.activity.uerinformation.entity.UserInformationDetailResponseEntity;
import com.branobex.base.activity.FKBaseActivity;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.utils.FKSharedPreferences;
import com.obvirio.epaper.fangkuan.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群发消息消息详情界面
 */
@SuppressLint("SetJavaScriptEnabled")
public class UserInformationDetailActivity extends FKBaseActivity implements View.OnClickListener {
	private ImageView iv_back;
	private TextView tv_title;
	private WebView webview;
	private ProgressBar loadProgress;

	// 列表传入的消息实体类
	private FragUserNoticeResponseEntity.PushList data;
	private UserInformationDetailCtr userInformationDetailCtr;
	/**
	 * Kept as a field because updateReadStatus reuses it, adding pushId to the id, type, accountId
	 * and cityCode already set for the detail query.
	 */
	private UserInformationDetailRequestEntity userInformationDetailRequestEntity;
	private String id;
	private String type;
	private String title;
	/**
	 * Only filled on the list path; on the push path it stays null when the read-status request is
	 * sent.
	 */
	private String pushId;
	private String push_read_status;// 阅读的状态
	/**
	 * Stays -1 when the list passes no position or the message came from a push.
	 */
	private int position = -1;

	@Override
	public void dealLogicBeforeFindView() {
		// Must run before setContentView in findViews, since Android rejects window features
		// requested after content has been set.
		requestWindowFeature(Window.FEATURE_PROGRESS);
	}

	@Override
	public void findViews() {
		setContentView(R.layout.activity_new_detail);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		loadProgress = (ProgressBar) findViewById(R.id.loadProgress);
		webview = (WebView) findViewById(R.id.online_news_content_webview);
	}

	@Override
	public void initData() {
		userInformationDetailCtr = new UserInformationDetailCtr(this);
		FKSharedPreferences fkSharedPreferences = new FKSharedPreferences(this, "user_config");
		String citycode = fkSharedPreferences.getString("citycode", "");
		String accountid = fkSharedPreferences.getString("accountId", "");
		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle bundle = getIntent().getExtras();
			// A non-empty JPush extra string selects the push path; otherwise the extras are read
			// as coming from the list.
			String jpushData = bundle.getString(JPushInterface.EXTRA_EXTRA);
			try {
				if (!TextUtils.isEmpty(jpushData)) {
					JSONObject json = new JSONObject(jpushData);
					// A missing or JSON-null key becomes an empty string rather than null.
					id = (json.isNull("id") ? "" : json.getString("id"));
					type = (json.isNull("type") ? "" : json.getString("type"));
					push_read_status = "2"; // 来自推送的消息
				} else {
					// 列表进来 获取列表传入的消息实体类
					data = (FragUserNoticeResponseEntity.PushList) getIntent().getSerializableExtra("pushlist_info");
					position = getIntent().getIntExtra("position",-1);
					// The int id becomes a string, so 42 turns into "42".
					id = data.id + "";
					type = data.type;
					pushId = data.push_id;
					push_read_status = "1"; // 来自列表
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		userInformationDetailRequestEntity = new UserInformationDetailRequestEntity();
		userInformationDetailRequestEntity.cityCode = citycode;
		userInformationDetailRequestEntity.type = type;
		userInformationDetailRequestEntity.id = id;
		userInformationDetailRequestEntity.accountId = accountid;
		userInformationDetailCtr.queryPushInfo(userInformationDetailRequestEntity);
		// Only type "D" gets the offers title; every other type, including an empty one from a
		// push, gets the community notice title.
		if ("D".equals(type)) {
			title = "优惠信息";
		} else {
			title = "社区公告";
		}
	}

	@Override
	public void setListeners() {
		iv_back.setVisibility(View.VISIBLE);
		tv_title.setText(title);
		loadProgress.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);

		// The controller reports the query's reply through this listener, so updateViews runs only
		// if it is set by the time the reply arrives.
		userInformationDetailCtr.setFKViewUpdateListener(this);
	}

	@Override
	public void updateViews(String url, FKResponseBaseEntity fkResponseBaseEntity) {
		super.updateViews(url, fkResponseBaseEntity);
		// The cast holds because the controller forwards only the detail query's reply here.
		UserInformationDetailResponseEntity userInformationDetailResponseEntity = (UserInformationDetailResponseEntity) fkResponseBaseEntity;
		Log.e("aaaaa", String.valueOf(userInformationDetailResponseEntity.pushInfo.content));
		// String.valueOf turns a null content into the text "null" instead of throwing.
		initWebView(String.valueOf(userInformationDetailResponseEntity.pushInfo.content));
		// Sent only after the content is shown; the read-status reply is not forwarded back here,
		// so this step does not repeat.
		updateReadStatus();
	}

	/**
	 *  更新当前消息为已读状态
	 */
	private void updateReadStatus() {
		// Only pushId is added; the other fields are still those of the detail query.
		userInformationDetailRequestEntity.pushId =pushId;
		userInformationDetailCtr.updateReadStatus(userInformationDetailRequestEntity);
	}

	/**
	 * 初始化Webview
	 */
	private void initWebView(String content) {
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true); // 设置js可用
		settings.setSupportZoom(true); // 可缩放
		settings.setBuiltInZoomControls(true); // 启用内置缩放装置

		settings.setPluginState(WebSettings.PluginState.ON);
		// A cached copy is used whenever one exists, even if stale, and the network only
		// otherwise.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 优先使用缓存
		settings.setDefaultTextEncodingName("utf-8");
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 将图片调整到适合webview的大小
		settings.setTextSize(WebSettings.TextSize.LARGER);// 设置字体
		webview.setVerticalScrollBarEnabled(false);
		webview.setHorizontalScrollBarEnabled(false);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebChromeClient(new WebChromeClient() {
			// 设置网页加载的进度条
			public void onProgressChanged(WebView view, int newProgress) {

				super.onProgressChanged(view, newProgress);
				if (loadProgress != null) {
					loadProgress.setProgress(newProgress);
				}

			};
		});
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				loadProgress.setVisibility(View.VISIBLE);
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loadProgress.setVisibility(View.GONE);
				// Both scripts run after the page finishes because they read its loaded elements.
				// The image script joins every img src with a trailing ^, so a.png and b.png give
				// "a.png^b.png^". It then makes each image call window.imagelistner.openImage with
				// that list and its own src.
				addImageClickListener();// 直接点击图片可以放大
				getNewsId();
			}
		});
		// The content is passed as an address, so the reply's content is loaded as a URL, not
		// rendered as HTML text.
		webview.loadUrl(content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_back:
			// The transition is overridden right after finish so the closing screen slides out to
			// the right.
			this.finish();
			// 在此设置动画,可以回返时候不用的动画
			overridePendingTransition(R.anim.anim_slide_enter_from_left, R.anim.anim_slide_out_from_right);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取订阅的id
	 */
	private void getNewsId() {
		// The script reads the content attribute of every element named AID, keeps only the last
		// one, and passes it to window.local_obj.showSource; with no such element it passes an
		// empty string.
		webview.loadUrl(
				"javascript:(function(){" + "var objs = document.getElementsByName(\"AID\"); " + "var metas = \"\"; "
						+ "for(var i=0;i<objs.length;i++)  " + "{" + "\tmetas = objs[i].content;" + "}"
						+ "window.local_obj.showSource(metas);" + "})()");
	}

	// js通信接口
	private void addImageClickListener() {
		// 这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，在点击的时候调用本地接口传递url过去
		webview.loadUrl("javascript:(function(){" + "var objs = document.getElementsByTagName(\"img\"); "
				+ "var imgs = \"\"; " + "for(var i=0;i<objs.length;i++)  " + "{" + "\timgs += objs[i].src + \"^\";" + "}"
				+ "for(var i=0;i<objs.length;i++)  " + "{" + "    objs[i].onclick=function()  " + "    {  "
				+ "        window.imagelistner.openImage(imgs, this.src);  " + "    }  " + "}" + "})()");
	}

	@Override
	protected void onDestroy() {
		// Frees the WebView's resources when the screen is destroyed.
		webview.destroy();
		super.onDestroy();
	}
}
