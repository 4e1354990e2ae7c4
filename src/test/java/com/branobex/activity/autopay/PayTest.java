/*
 * Checks the confirm-and-pay screen reached from AutoPayActivity's submit. `open` builds
 * PayActivity from `AutoPayTest.payIntent`, so its extras are exactly those of the renewal screen.
 * The screen must show the fee table, and pay either starts CaiFuTongActivity (Tenpay) or, with
 * WeChat chosen, sends a PayReq through WXAPIFactory. A coupon is first checked by the server: a
 * discount asks for confirmation in an FKConfirmDialog before the bill is made, and an invalid
 * coupon stops with the server's reason. The WeChat tests read WXAPIFactory.sentRequests() and
 * count only the requests added after their own starting size.
 */
package com.branobex.activity.autopay;

import static com.branobex.TestSupport.text;
import static com.branobex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;

import com.branobex.TestSupport;
import com.branobex.utils.FKConfirmDialog;
import com.obvirio.epaper.fangkuan.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Confirming the package and paying (确认交易): Tenpay, or WeChat with or without a coupon. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

	private Application app;

	@Before
	public void setUp() {
		TestSupport.startBackend();
		app = RuntimeEnvironment.getApplication();
		TestSupport.setCity(app, "0101", "北京");
	}

	/**
	 * The wheel indexes are forwarded to payIntent. None means the default yearly package.
	 */
	private PayActivity open(int... wheels) throws Exception {
		return Robolectric.buildActivity(PayActivity.class, AutoPayTest.payIntent(app, wheels)).setup().get();
	}

	/** Chooses WeChat, types the coupon and presses pay. */
	private void payByWeChat(PayActivity a, String coupon) {
		a.findViewById(R.id.btn_pay_type_wx).performClick();
		((EditText) a.findViewById(R.id.edt_pay_wx)).setText(coupon);
		a.findViewById(R.id.btn_sub_order_pay).performClick();
	}

	@Test
	public void feeLinesAndTenpayOpensCaiFuTong() throws Exception {
		PayActivity a = open();
		TableLayout table = (TableLayout) a.findViewById(R.id.table);
		// screenText puts each text in brackets. The rows add up: 80元/月×12 is 960, 10元/月×12 is
		// 120, and 960 + 120 gives the 1080 total.
		assertEquals(" [费用详情] [金额] [详情] [宽带使用费] [960元] [80元/月×12] [设备维护费] [120元] [10元/月×12] [总金额] [1080元] [20M宽带包年]",
				TestSupport.screenText(table));
		assertEquals("时        长：12个月 到期日期：2031-12-31", text(a, R.id.pay_type_time_lengh) + " "
				+ text(a, R.id.pay_type_date));

		a.findViewById(R.id.btn_sub_order_pay).performClick(); // Tenpay is chosen at first
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(CaiFuTongActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("10001 3 1080 2031-12-31", next.getStringExtra("accountid") + " " + next.getStringExtra("type_id") + " "
				+ next.getStringExtra("pay_fee") + " " + next.getStringExtra("pay_type_date"));
	}

	@Test
	public void weChatWithoutCouponSendsTheBillsPayRequest() throws Exception {
		PayActivity a = open();
		// The request list is read by size before paying, so index `sent` is the first request
		// this test adds.
		final int sent = WXAPIFactory.sentRequests().size();
		payByWeChat(a, "");
		// Choosing WeChat reveals the coupon field's layout.
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_pay_wx).getVisibility());
		waitFor(() -> WXAPIFactory.sentRequests().size() > sent);
		PayReq req = (PayReq) WXAPIFactory.sentRequests().get(sent);
		// The appId and package value are sent as the request holds them.
		assertEquals("YOUR_WECHAT_APP_ID Sign=WXPay", req.appId + " " + req.packageValue);
		assertTrue(req.prepayId, req.prepayId.startsWith("wxWX"));
		// Only the length of the sign is fixed, since its value depends on the generated bill.
		assertEquals(32, req.sign.length());
		assertFalse(a.isFinishing()); // unpaid: nothing comes back, the screen stays
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void couponDiscountIsOfferedThenTheBillIsMade() throws Exception {
		PayActivity a = open();
		final int sent = WXAPIFactory.sentRequests().size();
		payByWeChat(a, "WX20");
		// Both the dialog type and isShowing are awaited, because the coupon check is asynchronous
		// and an older dialog may still be the latest.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof FKConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(" [提示] [您使用优惠券后，可以优惠20元！] [取消] [去支付]", TestSupport.screenText(d.getWindow().getDecorView()));
		assertEquals(sent, WXAPIFactory.sentRequests().size()); // no bill before 去支付
		// The positive button must both close the dialog and let the bill request go out.
		d.findViewById(R.id.btn_dialog_positive).performClick();
		waitFor(() -> WXAPIFactory.sentRequests().size() > sent);
		assertFalse(d.isShowing());
	}

	@Test
	public void invalidCouponGivesTheServersReason() throws Exception {
		PayActivity a = open();
		int sent = WXAPIFactory.sentRequests().size();
		payByWeChat(a, "WX50");
		waitFor(() -> "优惠券已过期".equals(ShadowToast.getTextOfLatestToast()));
		// The refusal must come as a toast only, with no confirm dialog.
		assertFalse(ShadowDialog.getLatestDialog() instanceof FKConfirmDialog);
		// An unchanged request count shows no WeChat bill was made for the invalid coupon.
		assertEquals(sent, WXAPIFactory.sentRequests().size());
	}
}
