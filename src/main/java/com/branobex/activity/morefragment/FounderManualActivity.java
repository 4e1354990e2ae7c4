/*
 * Shows the manual page from the server inside a WebView. It is set up through the base activity's
 * layout, lookup, data and listener steps, and the back button closes it.
 */
package com.branobex.activity.morefragment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.branobex.base.activity.FKBaseActivity;
import com.branobex.common.FounderUrl;
import com.obvirio.epaper.fangkuan.R;

/**
 * 用户手册
 */
public class FounderManualActivity extends FKBaseActivity implements View.OnClickListener {

	private TextView tv_title;
	private ImageView iv_back;
	private WebView wv_manual;

	@Override
	public void dealLogicBeforeFindView() {
		setContentView(R.layout.activity_founder_manual);
	}

	@Override
	public void findViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		wv_manual = (WebView) findViewById(R.id.wv_manual);
	}

	@Override
	public void initData() {
		tv_title.setText("用户手册");
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		wv_manual.setWebViewClient(new WebViewClient());
		// The address is the common base url joined with the manual path.
		wv_manual.loadUrl(FounderUrl.COMMENNET + FounderUrl.FOUNDERMANUAL);
	}

	@Override
	public void setListeners() {
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
