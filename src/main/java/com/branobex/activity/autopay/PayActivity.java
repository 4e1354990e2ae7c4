/*
 * Shows a payment confirmation screen built from the launch extras and lets the user pay either
 * through CaiFuTongActivity or through WeChat. initData reads the extras and draws the bill table,
 * and the two radio-style buttons set style. Submitting then either starts CaiFuTongActivity or,
 * for WeChat, optionally checks a coupon through PayActivityCtr and confirms the discount in a
 * dialog. gotoPay then requests a WeChat bill, whose reply is packed into a PayReq and sent to
 * WeChat. findViews must run before initData, which uses txt_center, and initData must run before
 * setListeners, which uses payActivityCtr.
 */
package com.branobex.activity.autopay;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.branobex.activity.autopay.entity.AddWeChatPayBillRequest;
import com.branobex.activity.autopay.entity.AddWeChatPayBillResponseEntity;
import com.branobex.activity.autopay.entity.CheckCouponIdRequest;
import com.branobex.activity.autopay.entity.CheckCouponIdResponseEntity;
import com.branobex.activity.index.entity.UserInfoResponseEntity;
import com.branobex.base.activity.FKBaseActivity;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.utils.FKConfirmDialog;
import com.branobex.utils.FKSharedPreferences;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obvirio.epaper.fangkuan.R;

import java.util.List;

public class PayActivity extends FKBaseActivity implements View.OnClickListener {
	private Button btn_left, btn_sub_order_pay, btn_pay_type_cft, btn_pay_type_wx;
	private TextView txt_center;
	private PayActivityCtr payActivityCtr;
	private Bundle bundle = null;
	private String payFee;
	private TableLayout tableLayout = null;
	private LinearLayout ll_pay_wx;
	private EditText edt_pay_wx;
	/**
	 * 1 selects the CaiFuTong path and 2 selects the WeChat path. The field is static, so all
	 * instances share it, and initData resets it to 1.
	 */
	private static int style;// 判断点击的是哪个按钮
	private FKSharedPreferences sharedPreferences;
	private String accountId;
	private String typeId;
	private CheckCouponIdRequest checkCouponIdRequest;
	/**
	 * Trimmed text of the coupon field, captured at submit time and sent again in gotoPay; it
	 * stays empty when no coupon was typed.
	 */
	private String couponId;
	/**
	 * Discount returned by the coupon check; when it is empty, no confirmation dialog is shown.
	 */
	private String discountPrice;
	/**
	 * Created lazily on the first discount reply and then reused, so its buttons and listener are
	 * set only once.
	 */
	private FKConfirmDialog confirmDialog;
	private String cityCode;
	private String source;
	private String loginType;
	/**
	 * WeChat API handle used by updateViews to send the payment request built from the server
	 * reply.
	 */
	private IWXAPI api;
	private ProgressDialog dialog;

	private AddWeChatPayBillRequest addWeChatPayBillRequest;

	@Override
	public void dealLogicBeforeFindView() {
		setContentView(R.layout.pay_window);
		// The app is registered with WeChat before any sendReq call, because requests from an
		// unregistered app are not accepted.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	@Override
	public void findViews() {
		btn_left = (Button) findViewById(R.id.btn_left);
		txt_center = (TextView) findViewById(R.id.txt_center);
		btn_sub_order_pay = (Button) findViewById(R.id.btn_sub_order_pay);
		tableLayout = (TableLayout) findViewById(R.id.table);
		edt_pay_wx = (EditText) findViewById(R.id.edt_pay_wx);
		ll_pay_wx = (LinearLayout) findViewById(R.id.ll_pay_wx);
		btn_pay_type_cft = (Button) findViewById(R.id.btn_pay_type_cft);
		btn_pay_type_wx = (Button) findViewById(R.id.btn_pay_type_wx);

		btn_left.setVisibility(View.VISIBLE);
		txt_center.setVisibility(View.VISIBLE);
		// The coupon row starts hidden to match the default CaiFuTong choice (style 1).
		ll_pay_wx.setVisibility(View.GONE);

	}

	@Override
	public void initData() {
		style = 1;
		txt_center.setText("确认交易");
		payActivityCtr = new PayActivityCtr(this);
		bundle = getIntent().getExtras();
		// Fee, type id and account id from the extras are the values sent in the coupon check and
		// the WeChat bill request.
		payFee = bundle.getString("pay_fee");
		typeId = bundle.getString("type_id");
		accountId = bundle.getString("accountid");
		sharedPreferences = new FKSharedPreferences(this,
				"user_config");
		// Falls back to an empty city code when the preference has never been stored.
		cityCode = sharedPreferences.getString("citycode", "");
		// Runs last because renderView needs both bundle and tableLayout to be set.
		renderView();
	}

	@Override
	public void setListeners() {
		// Without this registration, controller replies would never reach updateViews.
		payActivityCtr.setFKViewUpdateListener(this);
		btn_left.setOnClickListener(this);
		btn_sub_order_pay.setOnClickListener(this);
		btn_pay_type_cft.setOnClickListener(this);
		btn_pay_type_wx.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			overridePendingTransition(R.anim.anim_slide_enter_from_left,
					R.anim.anim_slide_out_from_right);
			break;
		case R.id.btn_pay_type_cft:

			// The radio look comes from swapping backgrounds, so each branch must reset both
			// buttons and the coupon row.
			btn_pay_type_cft.setBackgroundResource(R.drawable.radio_checked);
			btn_pay_type_wx.setBackgroundResource(R.drawable.radio);
			ll_pay_wx.setVisibility(View.GONE);

			style = 1;
			break;

		case R.id.btn_pay_type_wx:
			btn_pay_type_cft.setBackgroundResource(R.drawable.radio);
			btn_pay_type_wx.setBackgroundResource(R.drawable.radio_checked);
			ll_pay_wx.setVisibility(View.VISIBLE);
			style = 2;
			break;

		case R.id.btn_sub_order_pay:
			switch (style) {
			case 1:// 财付通支付
				// 跳转到财付通支付界面
				if (bundle != null) {

					// Forwards only the account id, type id, fee and date into a fresh bundle;
					// list_pay_bill and the other extras are not passed on.
					Intent intent = new Intent(getBaseContext(),
							CaiFuTongActivity.class);

					Bundle bundle_pay = new Bundle();
					bundle_pay.putString("accountid",
							bundle.getString("accountid"));
					bundle_pay.putString("type_id", bundle.getString("type_id"));
					bundle_pay.putString("pay_fee", bundle.getString("pay_fee"));
					bundle_pay.putString("pay_type_date",
							bundle.getString("pay_type_date"));

					intent.putExtras(bundle_pay);
					startActivity(intent);
				}
				break;

			case 2:// 微信支付
				couponId = edt_pay_wx.getText().toString().trim();
				// An empty coupon skips the check, and gotoPay sends an empty couponId.
				if (TextUtils.isEmpty(couponId)) {// 如果微信优惠卷号为空，不校验该值，直接传服务器生成微信支付单
					if (bundle != null) {

						gotoPay();
					}
					break;

				}
				// A non-empty coupon is checked first, and the bill is requested only after the
				// user confirms the discount in updateViews.
				checkCouponIdRequest = new CheckCouponIdRequest();
				checkCouponIdRequest.accountId = accountId;
				checkCouponIdRequest.cityCode = cityCode;
				checkCouponIdRequest.couponId = couponId;
				checkCouponIdRequest.payFee = payFee;
				payActivityCtr.checkCouponId(checkCouponIdRequest);

				break;
			}

			break;
		}

	}

	@Override
	public void updateViews(String taskName, FKResponseBaseEntity result) {
		super.updateViews(taskName, result);
		switch (taskName) {
		// Coupon reply: a non-empty discount, for example "5", shows the message with 5 inserted
		// and a button that calls gotoPay. An empty discount does nothing visible.
		case "/payInfo_checkWeChatCoupon.action":
			CheckCouponIdResponseEntity checkCouponIdResponseEntity = (CheckCouponIdResponseEntity) result;
			discountPrice = checkCouponIdResponseEntity.discountPrice;
			if (!TextUtils.isEmpty(discountPrice)) {
				if (confirmDialog == null) {
					confirmDialog = new FKConfirmDialog(this);
					confirmDialog.setBtnText("去支付", "取消", "提示");
					confirmDialog.setMode(1);
					confirmDialog.setOnClickListener(dialoglistener);
				}
				confirmDialog.setMessage("您使用优惠券后，可以优惠"
						+ checkCouponIdResponseEntity.discountPrice + "元！");
				confirmDialog.show();
			}
			break;
		case "/payInfo_addWeChatPayBill.action":
			AddWeChatPayBillResponseEntity addWeChatPayBillResponseEntity = (AddWeChatPayBillResponseEntity) result;
			
			// Every PayReq field, including sign, is copied unchanged from the server reply;
			// nothing is computed on the device, and sendReq hands the request to the WeChat app.
			PayReq req = new PayReq();
			req.appId = addWeChatPayBillResponseEntity.appid;
			req.partnerId = addWeChatPayBillResponseEntity.partnerid;
			req.prepayId = addWeChatPayBillResponseEntity.prepay_id;
			req.nonceStr = addWeChatPayBillResponseEntity.nonce_str;
			req.timeStamp = addWeChatPayBillResponseEntity.timestamp;
			req.packageValue = addWeChatPayBillResponseEntity.packageValue;
			req.sign = addWeChatPayBillResponseEntity.sign;
			api.sendReq(req);
			break;
		
		}
		
	}
	
	/**
	 * Builds the WeChat bill request from the stored fields and the current couponId, with
	 * loginType and source sent as the fixed strings shown; the reply is handled in updateViews.
	 */
	public void gotoPay() {
		addWeChatPayBillRequest = new AddWeChatPayBillRequest();
		addWeChatPayBillRequest.accountId = accountId;
		addWeChatPayBillRequest.cityCode = cityCode;
		addWeChatPayBillRequest.couponId = couponId;
		addWeChatPayBillRequest.loginType = "1";
		addWeChatPayBillRequest.payFee = payFee;
		addWeChatPayBillRequest.source = "3";
		addWeChatPayBillRequest.typeId = typeId;
		payActivityCtr.AddWeChatPayBill(addWeChatPayBillRequest);

	}
	
	

	// 对话框的监听器
	private DialogInterface.OnClickListener dialoglistener = new DialogInterface.OnClickListener() {
		// The positive button closes the dialog and requests the bill with the coupon that was
		// just checked; the negative button only closes it.
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {

			case DialogInterface.BUTTON_POSITIVE:
				dialog.cancel();
				gotoPay();

				break;

			case DialogInterface.BUTTON_NEGATIVE:
				dialog.cancel();

				break;

			}
		}
	};


	


	/**
	 * 动态增加交易详单行
	 */
	private void addrow(String c1, String c2, String c3, boolean isBlack) {
		// Builds a three-cell row in which each centred TextView fills its cell over the
		// table_style background. isBlack forces black text, otherwise the default colour is kept,
		// and the row is appended, so rows appear in call order.
		TableRow row = new TableRow(this);
		TextView text1 = new TextView(this);
		TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
		text1.setGravity(Gravity.CENTER);
		text1.setText(c1);
		text1.setBackgroundResource(R.drawable.table_style);
		TextView text2 = new TextView(this);
		TableRow.LayoutParams layoutParams2 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
		text2.setGravity(Gravity.CENTER);
		text2.setText(c2);
		text2.setBackgroundResource(R.drawable.table_style);
		TextView text3 = new TextView(this);
		TableRow.LayoutParams layoutParams3 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
		text3.setGravity(Gravity.CENTER);
		text3.setText(c3);
		text3.setBackgroundResource(R.drawable.table_style);

		if (isBlack) {
			text1.setTextColor(getResources().getColor(
					R.color.black));
			text2.setTextColor(getResources().getColor(
					R.color.black));
			text3.setTextColor(getResources().getColor(
					R.color.black));
		}

		row.addView(text1, layoutParams);
		row.addView(text2, layoutParams2);
		row.addView(text3, layoutParams3);

		TableLayout.LayoutParams layoutParams4 = new TableLayout.LayoutParams(
				TableLayout.LayoutParams.FILL_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT);
		tableLayout.addView(row, layoutParams4);

	}

	private void renderView() {
		// A missing or empty bill list returns early, leaving the table and the duration and date
		// labels as the layout defines them.
		List<UserInfoResponseEntity.User.PayBill> list_pay_bill = (List<UserInfoResponseEntity.User.PayBill>) bundle
				.getSerializable("list_pay_bill");
		if (list_pay_bill == null || list_pay_bill.size() == 0)
			return;
		
		 tableLayout.setStretchAllColumns(true);
		// Clears the table, then adds a header, one row per bill and a total row; two bills give
		// four rows.
		tableLayout.removeAllViews();
		addrow("费用详情", "金额", "详情", true);
		for (int i = 0; i < list_pay_bill.size(); i++) {
			UserInfoResponseEntity.User.PayBill paybill = list_pay_bill.get(i);
			addrow(paybill.bill_name, paybill.bill_fee + "元", paybill.bill_desc,
					true);
		}
		addrow("总金额", bundle.getString("pay_fee") + "元",
				bundle.getString("pay_desc"), true);
		// The duration and expiry labels are filled only when their extras are non-empty.
		if (!TextUtils.isEmpty(bundle.getString("pay_type_time_lengh"))) {
			TextView pay_type_time_lengh = (TextView) findViewById(R.id.pay_type_time_lengh);
			pay_type_time_lengh.setText("时        长："
					+ bundle.getString("pay_type_time_lengh"));
		}
		if (!TextUtils.isEmpty(bundle.getString("pay_type_date"))) {
			TextView pay_type_date = (TextView) findViewById(R.id.pay_type_date);
			pay_type_date.setText("到期日期："
					+ bundle.getString("pay_type_date"));
		}
	}
}
