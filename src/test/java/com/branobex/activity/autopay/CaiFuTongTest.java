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

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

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
		return new Intent(RuntimeEnvironment.getApplication(), CaiFuTongActivity.class).putExtra("accountid", accountId)
				.putExtra("type_id", typeId).putExtra("pay_fee", payFee).putExtra("pay_type_date", "");
	}

	private static WebView web(CaiFuTongActivity a) {
		return (WebView) a.findViewById(R.id.caifutong_webview);
	}

	@Test
	public void orderPageOpensUnpaid() throws Exception {
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, AutoPayTest.payIntent(app)).setup().get();
		pay.findViewById(R.id.btn_sub_order_pay).performClick();
		final CaiFuTongActivity a = Robolectric.buildActivity(CaiFuTongActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
		waitFor(() -> shadowOf(web(a)).getLastLoadedUrl() != null);
		String url = shadowOf(web(a)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(FounderUrl.COMMENNET + "/tenpay.jsp?cityCode=0101&orderNo=1230000101")); // merchant id, date, number
		InputStream in = new URL(url).openStream();
		String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		assertTrue(page, page.contains("金额：1080元") && page.contains("状态：未支付"));
	}

	@Test
	public void refusalsAndMissingOrderNumberLoadNothing() throws Exception {
		String[][] cases = {{"10001", "3", "1", "缴费金额与套餐价格不符"}, {"10001", "1", "2520", "当前用户类型不允许选择该套餐"},
				{"10002", "2", "1560", "您当前账户类型不可手机支付"}};
		for (final String[] c : cases) {
			TestSupport.login(app, c[0]);
			CaiFuTongActivity a = Robolectric.buildActivity(CaiFuTongActivity.class, intent(c[0], c[1], c[2])).setup().get();
			waitFor(() -> c[3].equals(ShadowToast.getTextOfLatestToast()));
			assertNull(shadowOf(web(a)).getLastLoadedUrl());
		}
		TestSupport.setCity(app, "0201", "上海"); // no Tenpay merchant there: the server gives no order number
		TestSupport.login(app, "20001");
		CaiFuTongActivity a = Robolectric.buildActivity(CaiFuTongActivity.class, intent("20001", "4", "720")).setup().get();
		waitFor(() -> "订单号获取异常，稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(web(a)).getLastLoadedUrl());
	}
}
