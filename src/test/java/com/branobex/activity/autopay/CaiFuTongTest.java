/*
 * Checks the Tenpay step of the payment flow. `orderPageOpens` walks the real chain:
 * AutoPayActivity builds the PayActivity intent, PayActivity's pay button builds the
 * CaiFuTongActivity intent, and the activity asks the server for an order number and then loads
 * the payment page in its WebView. The other test builds CaiFuTongActivity directly with hand-made
 * extras and checks that a price mismatch or a missing order number ends in a toast with nothing
 * loaded.
 */
package com.branobex.activity.autopay;

import static com.branobex.TestSupport.waitFor;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.branobex.TestSupport;
import com.branobex.common.FounderUrl;
import com.obvirio.epaper.fangkuan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Tenpay (财付通): the order is made on the server and its page opens in the WebView. */
@RunWith(RobolectricTestRunner.class)
public class CaiFuTongTest {

	private Application app;

	@Before
	public void setUp() {
		TestSupport.startBackend();
		app = RuntimeEnvironment.getApplication();
		TestSupport.setCity(app, "0101", "北京");
	}

	/** The intent PayActivity builds for Tenpay (its extras: accountid, type_id, pay_fee, pay_type_date). */
	private static Intent intent(String accountId, String typeId, String payFee) {
		// The extra names match those PayActivity puts on the intent, as asserted in PayTest.
		return new Intent(RuntimeEnvironment.getApplication(), CaiFuTongActivity.class).putExtra("accountid", accountId)
				.putExtra("type_id", typeId).putExtra("pay_fee", payFee).putExtra("pay_type_date", "");
	}

	private static WebView web(CaiFuTongActivity a) {
		return (WebView) a.findViewById(R.id.caifutong_webview);
	}

	@Test
	public void orderPageOpens() throws Exception {
		// With no wheels the default yearly package is paid, and Tenpay is the preselected way to
		// pay.
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, AutoPayTest.payIntent(app)).setup().get();
		pay.findViewById(R.id.btn_sub_order_pay).performClick();
		final CaiFuTongActivity a = Robolectric.buildActivity(CaiFuTongActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
		// The page URL is loaded only after the server's order answer arrives, so the test polls
		// for it.
		waitFor(() -> shadowOf(web(a)).getLastLoadedUrl() != null);
		String url = shadowOf(web(a)).getLastLoadedUrl();
		// startsWith is used because the order number goes on past the checked prefix.
		assertTrue(url, url.startsWith(FounderUrl.COMMENNET + "/tenpay.jsp?cityCode=0101&orderNo=1230000101")); // merchant id, date, number
	}

	@Test
	public void refusalsAndMissingOrderNumberLoadNothing() throws Exception {
		TestSupport.login(app, "10001");
		// Type 3 is the package PayTest shows at 1080 元, so a fee of 1 must be refused by the
		// server.
		CaiFuTongActivity refused = Robolectric.buildActivity(CaiFuTongActivity.class, intent("10001", "3", "1")).setup().get();
		waitFor(() -> "缴费金额与套餐价格不符".equals(ShadowToast.getTextOfLatestToast()));
		// A null last-loaded URL shows the WebView was never pointed at a page.
		assertNull(shadowOf(web(refused)).getLastLoadedUrl());
		TestSupport.setCity(app, "0201", "上海"); // no Tenpay merchant there: the server gives no order number
		TestSupport.login(app, "20001");
		// The account is logged in again for the new city before the activity is built, so the
		// order request carries 20001 and 0201.
		CaiFuTongActivity a = Robolectric.buildActivity(CaiFuTongActivity.class, intent("20001", "4", "720")).setup().get();
		waitFor(() -> "订单号获取异常，稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(web(a)).getLastLoadedUrl());
	}
}
