/*
 * Drives the self-service renewal screen for the seeded accounts. `open` logs in, builds
 * AutoPayActivity and waits until the progress bar is gone, which marks the end of a load whether
 * it succeeded or failed. The modify button swaps the order summary for two wheels (bandwidth on
 * "hour", time span on "mins"), and OK writes the chosen package back into the summary. Submit
 * either starts PayActivity with the package's extras or shows a refusal toast. `payIntent` is
 * shared with the other payment tests, so they start from the same intent AutoPayActivity itself
 * builds.
 */
package com.branobex.activity.autopay;

import static com.branobex.TestSupport.text;
import static com.branobex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.branobex.TestSupport;
import com.branobex.widget.wheelview.WheelView;
import com.obvirio.epaper.fangkuan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Choosing a renewal package (自助缴费) against the backend's packages of the account. */
@RunWith(RobolectricTestRunner.class)
public class AutoPayTest {

	private Application app;

	@Before
	public void setUp() {
		TestSupport.startBackend();
		app = RuntimeEnvironment.getApplication();
		// Beijing is the default city. The retry test switches away from it and back.
		TestSupport.setCity(app, "0101", "北京");
	}

	/** Opens the screen as MyFragment does (no extras) for the logged-in account and waits for the load to end. */
	static AutoPayActivity open(Application app, String accountId) throws Exception {
		TestSupport.login(app, accountId);
		final AutoPayActivity a = Robolectric.buildActivity(AutoPayActivity.class).setup().get();
		// The progress bar is hidden on both success and failure, so callers must check afterwards
		// which one happened.
		waitFor(() -> a.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
		return a;
	}

	/** The PayActivity intent AutoPayActivity builds for 10001, after picking wheel items (bandwidth, time type) when given. */
	static Intent payIntent(Application app, int... wheels) throws Exception {
		AutoPayActivity a = open(app, "10001");
		// With no wheels the default package is submitted. When wheels are given, both indexes are
		// read, so a single value throws ArrayIndexOutOfBoundsException.
		if (wheels.length > 0) {
			a.findViewById(R.id.btn_sub_order_modify).performClick();
			((WheelView) a.findViewById(R.id.hour)).setCurrentItem(wheels[0]);
			((WheelView) a.findViewById(R.id.mins)).setCurrentItem(wheels[1]);
			a.findViewById(R.id.btn_ok).performClick();
		}
		a.findViewById(R.id.btn_sub_order_sub).performClick();
		// The shadow's getNextStartedActivity removes the intent it returns and gives null when
		// submit started nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void modifyPicksPackageAndSubmitOpensPay() throws Exception {
		AutoPayActivity a = open(app, "10001");
		// The fields are joined into one string so a failure shows all of them at once. The new
		// end date 2031-12-31 is the current end 2030-12-31 plus the 12 months of the yearly
		// package.
		assertEquals("张三 开通 2030-12-31 20M宽带包年 20M宽带包年 1080元 12个月 2031-12-31", text(a, R.id.sub_order_login_name) + " "
				+ text(a, R.id.sub_order_net_status) + " " + text(a, R.id.sub_order_end_time) + " " + text(a, R.id.sub_order_account)
				+ " " + text(a, R.id.sub_order_modify_account) + " " + text(a, R.id.sub_order_price) + " "
				+ text(a, R.id.sub_order_date_length) + " " + text(a, R.id.sub_order_end_date));

		a.findViewById(R.id.btn_sub_order_modify).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.wheelLayout).getVisibility());
		// Opening the wheels hides the order summary, and OK must bring it back.
		assertEquals(View.GONE, a.findViewById(R.id.order_linear).getVisibility());
		((WheelView) a.findViewById(R.id.mins)).setCurrentItem(1); // 20M, 半年
		a.findViewById(R.id.btn_ok).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.order_linear).getVisibility());
		// sub_order_account keeps the current 包年 package while sub_order_modify_account shows the
		// choice. Half a year gives 570 元 and an end date of 2030-12-31 plus 6 months, which is
		// 2031-06-30.
		assertEquals("20M宽带包年 20M宽带半年 570元 6个月 2031-06-30", text(a, R.id.sub_order_account) + " "
				+ text(a, R.id.sub_order_modify_account) + " " + text(a, R.id.sub_order_price) + " "
				+ text(a, R.id.sub_order_date_length) + " " + text(a, R.id.sub_order_end_date));

		a.findViewById(R.id.btn_sub_order_sub).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
		Bundle b = next.getExtras();
		// The extras carry the modified package, not the current one: its fee 570, its 6 months
		// and its end date.
		assertEquals("10001 14 570 6个月 2031-06-30 20M宽带半年", b.getString("accountid") + " " + b.getString("type_id") + " "
				+ b.getString("pay_fee") + " " + b.getString("pay_type_time_lengh") + " " + b.getString("pay_type_date") + " "
				+ b.getString("pay_desc"));
		// The bill list is passed as a Serializable List, and this package has two entries.
		assertEquals(2, ((List<?>) b.getSerializable("list_pay_bill")).size());
	}

	@Test
	public void refusesWhatTheAccountMayNotBuy() throws Exception {
		AutoPayActivity a = open(app, "10002"); // 企业宽带: no phone payment
		a.findViewById(R.id.btn_sub_order_modify).performClick();
		assertEquals("抱歉，您当前账户类型不可手机支付，详情请咨询客服！", ShadowToast.getTextOfLatestToast());
		// After the reset, the second assertion can only pass if the submit button raised the
		// toast again.
		ShadowToast.reset();
		a.findViewById(R.id.btn_sub_order_sub).performClick();
		assertEquals("抱歉，您当前账户类型不可手机支付，详情请咨询客服！", ShadowToast.getTextOfLatestToast());

		a = open(app, "10001");
		a.findViewById(R.id.btn_sub_order_modify).performClick();
		((WheelView) a.findViewById(R.id.hour)).setCurrentItem(2); // 100M: for 企业宽带 only
		a.findViewById(R.id.btn_ok).performClick();
		// The wheel accepts the package without complaint. The account-type check happens only at
		// submit.
		assertEquals("100M宽带包年", text(a, R.id.sub_order_modify_account));
		a.findViewById(R.id.btn_sub_order_sub).performClick();
		assertEquals("当前用户类型不允许选择该套餐", ShadowToast.getTextOfLatestToast());
		// A null next intent proves the refused submit started no screen.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void retryAfterFailedLoadShowsThePackage() throws Exception {
		TestSupport.setCity(app, "0201", "上海"); // 10001 is not an account of 0201: the server refuses
		final AutoPayActivity a = open(app, "10001");
		assertEquals("用户不存在，请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_null).getVisibility());

		// The city is switched back before the retry click, so the retry's request is made with
		// 0101.
		TestSupport.setCity(app, "0101", "北京");
		a.findViewById(R.id.btn_null).performClick();
		// The retry loads asynchronously, so the test polls for the account name before checking
		// the bar and the button.
		waitFor(() -> "张三".equals(text(a, R.id.sub_order_login_name)));
		assertEquals(View.GONE, a.findViewById(R.id.progress_bar).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.btn_null).getVisibility());
	}
}
