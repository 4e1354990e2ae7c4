/*
 * Creates a phone payment bill for the chosen plan, then shows the payment page for that order in
 * a WebView. initData reads the city code from preferences, takes the plan details from the intent
 * extras, configures the WebView and sends the add-bill request through CaiFuTongActivityCtr. When
 * the response carries an order number, rendview loads the page for that city and order and tracks
 * loading in a progress bar; an empty order number only shows a toast. The controller reports back
 * through updateViews, which setListeners attaches.
 */
package com.branobex.activity.autopay;

import com.branobex.common.FounderUrl;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branobex.activity.autopay.entity.AddPhonePayBillRequestEntity;
import com.branobex.activity.autopay.entity.AddPhonePayBillResponseEntity;
import com.branobex.base.activity.FKBaseActivity;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.util.ToastUtils;
import com.branobex.utils.FKSharedPreferences;
import com.obvirio.epaper.fangkuan.R;

/**
 * Silences the lint check for the setJavaScriptEnabled(true) call in initData.
 */
@SuppressLint("SetJavaScriptEnabled")
public class CaiFuTongActivity extends FKBaseActivity implements View.OnClickListener{
    private Button btn_left = null;
    private TextView txt_center = null;
    private WebView caifutong_webview = null;
    /**
     * Order number from the add-bill response; the page is loaded only when it is non-empty.
     */
    private String orderNo = null;
    private AddPhonePayBillRequestEntity addPhonePayBillRequestEntity;
    private AddPhonePayBillResponseEntity addPhonePayBillResponseEntity;
    private CaiFuTongActivityCtr caiFuTongActivityCtr;
    private ProgressBar mProgressBar;
    private Bundle bundle = null;
    private String cityCode = "";
    private String accountId = "";
    private FKSharedPreferences sharedPreferences;
    @Override
    public void dealLogicBeforeFindView() {
       setContentView(R.layout.caifutong_window);
    }

    @Override
    public void findViews() {
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_left.setVisibility(View.VISIBLE);
        txt_center = (TextView) findViewById(R.id.txt_center);
        txt_center.setVisibility(View.VISIBLE);
        caifutong_webview = (WebView) findViewById(R.id.caifutong_webview);
        mProgressBar = (ProgressBar) findViewById(R.id.loadProgress);
    }

    @Override
    public void initData() {
        sharedPreferences = new FKSharedPreferences(this, "user_config");
        cityCode = sharedPreferences.getString("citycode","");
        accountId = sharedPreferences.getString("accountId","");
        caiFuTongActivityCtr = new CaiFuTongActivityCtr(this);
        caiFuTongActivityCtr.ctrInit(null);
        txt_center.setText("支付");
        // The extras are expected to hold accountid, type_id and pay_fee. getExtras returns null
        // when the intent carries none.
        bundle = getIntent().getExtras();
        final WebSettings settings = caifutong_webview.getSettings();

        // 不支持缩放功能
        settings.setSupportZoom(false);
        // 设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDefaultTextEncodingName("utf-8");
        // 设置支持JavaScript网页脚本
        settings.setJavaScriptEnabled(true);
        /**
         * 设置此属性，可任意比例缩放。大视图模式
         */
        settings.setUseWideViewPort(true);
        /**
         * 和setUseWideViewPort(true)一起解决网页自适应问题
         */
        settings.setLoadWithOverviewMode(true);
        // 自适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // The request is sent from initData, but this activity is attached as the controller's
        // listener in setListeners, and it must be in place before the reply arrives.
        caiFuTongActivityCtr.addPhonePayBill(getRequestEntity());
    }

    /**
     * Builds the add-bill request with fixed source "3" and payStyle "11", plus the account id,
     * type id and fee from the extras. With no extras no entity is built, and the field keeps its
     * earlier value, which is null on first use.
     */
    private AddPhonePayBillRequestEntity getRequestEntity() {
        if(bundle != null){
            addPhonePayBillRequestEntity = new AddPhonePayBillRequestEntity();
            addPhonePayBillRequestEntity.cityCode = cityCode;
            addPhonePayBillRequestEntity.source = "3";
            addPhonePayBillRequestEntity.accountId = bundle.getString("accountid");
            addPhonePayBillRequestEntity.payStyle = "11";
            addPhonePayBillRequestEntity.typeId = bundle.getString("type_id");
            addPhonePayBillRequestEntity.payFee = bundle.getString("pay_fee");
        }

        return addPhonePayBillRequestEntity;
    }

    @Override
    public void setListeners() {
        caiFuTongActivityCtr.setFKViewUpdateListener(this);

        btn_left.setOnClickListener(this);
    }

    /**
     * 成功回调函数
     * @param url
     * @param fkResponseBaseEntity
     */
    @Override
    public void updateViews(String url, FKResponseBaseEntity fkResponseBaseEntity) {
        super.updateViews(url, fkResponseBaseEntity);
        switch (url)
        {
            case "/payInfo_addPhonePayBill.action":
                // The response is cast back to the class the controller requested for this path.
                addPhonePayBillResponseEntity = (AddPhonePayBillResponseEntity) fkResponseBaseEntity;
                orderNo = addPhonePayBillResponseEntity.order_no;
                if (!TextUtils.isEmpty(orderNo)){
                    rendview(orderNo);
                }else{
                    ToastUtils.ToastShowLong(this,"订单号获取异常，稍后重试");
                }

                break;
        }
    }

    /**
     * The page address is FounderUrl.COMMENNET plus the city code and order number as query
     * parameters. For example, cityCode 0101 and orderNo A1 give
     * .../tenpay.jsp?cityCode=0101&orderNo=A1.
     */
    private void rendview(String orderNo){
        caifutong_webview.loadUrl(FounderUrl.COMMENNET + "/tenpay.jsp?cityCode=" + cityCode + "&orderNo=" + orderNo);
        caifutong_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Defers to the default WebViewClient handling, which returns false so the WebView
                // loads the link itself.
                return super.shouldOverrideUrlLoading(view,url);
            }
        });

        caifutong_webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // The bar is shown only while progress is between 1 and 99 and is hidden at 100; a
                // report of 0 leaves it as it was.
                if (newProgress >0 && newProgress<100){
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                } else if (newProgress==100) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
         });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Back closes the page with the same slide animation used by the other screens.
            case R.id.btn_left:
                finish();
                overridePendingTransition(R.anim.anim_slide_enter_from_left,
                        R.anim.anim_slide_out_from_right);
                break;
        }
    }
}
