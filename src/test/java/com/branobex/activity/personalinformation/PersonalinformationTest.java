/*
 * Opens the personal information screen for one seeded account per test and reads its fields once
 * the asynchronous load has finished. Every test logs in first, because the screen loads from the
 * login it finds when it is created. The three cases cover a full account with a payment, an
 * account with no payment, and an id the server does not know.
 */
package com.branobex.activity.personalinformation;

import static com.branobex.TestSupport.text;
import static com.branobex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.branobex.TestSupport;
import com.branobex.backend.Store;
import com.obvirio.epaper.fangkuan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The account's personal information screen. */
@RunWith(RobolectricTestRunner.class)
public class PersonalinformationTest {

	private Application app;

	@Before
	public void setUp() {
		TestSupport.startBackend();
		app = RuntimeEnvironment.getApplication();
		TestSupport.setCity(app, "0101", "北京");
	}

	private PersonalinformationActivity open() {
		// setup() runs the screen up to resume, and the account request starts during that
		// sequence. This is why login must come before open().
		return Robolectric.buildActivity(PersonalinformationActivity.class, new Intent(app, PersonalinformationActivity.class)).setup().get();
	}

	@Test
	public void showsAccountInfo() throws Exception {
		TestSupport.login(app, "10001");
		final PersonalinformationActivity a = open();
		// The data area becomes visible only after a successful answer, so waiting on it is
		// waiting for the load to finish.
		waitFor(() -> a.findViewById(R.id.sclv_data).getVisibility() == View.VISIBLE);
		assertEquals("个人信息", text(a, R.id.tv_title));
		// Joining the fields with "|" checks them all in one assertion and shows every value when
		// it fails. The score is read from the Store rather than fixed.
		assertEquals("张三|10001|家庭宽带|开通|" + Store.account("10001").usableScore + "|12|2014-03-01|2030-12-31|金牌会员|3",
				text(a, R.id.tv_user_name) + "|" + text(a, R.id.tv_accountId) + "|" + text(a, R.id.tv_account_type) + "|"
						+ text(a, R.id.tv_current_state) + "|" + text(a, R.id.tv_usable_score) + "|" + text(a, R.id.tv_rank) + "|"
						+ text(a, R.id.tv_kaitong_date) + "|" + text(a, R.id.tv_end_date) + "|" + text(a, R.id.tv_medal_name) + "|"
						+ text(a, R.id.tv_medal_level));
		assertEquals("2024-12-20 1080元", text(a, R.id.tv_pay_date) + " " + text(a, R.id.tv_pay_fee)); // last seeded payment
		assertEquals(View.GONE, a.findViewById(R.id.llyt_loading).getVisibility());
	}

	@Test
	public void noPaymentHidesPayRow() throws Exception {
		TestSupport.login(app, "10002");
		final PersonalinformationActivity a = open();
		waitFor(() -> a.findViewById(R.id.sclv_data).getVisibility() == View.VISIBLE);
		assertEquals("李四 暂停", text(a, R.id.tv_user_name) + " " + text(a, R.id.tv_current_state));
		// Without a payment, the pay row and the separate view R.id.view are both hidden.
		assertEquals(View.GONE, a.findViewById(R.id.llyt_pay_date_fee).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.view).getVisibility());
	}

	@Test
	public void unknownAccountKeepsLoadingView() throws Exception {
		// The server answers this id with "该用户不存在", which the next line waits for as a toast.
		TestSupport.login(app, "99999");
		PersonalinformationActivity a = open();
		waitFor(() -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		// After that failure the loading view stays up and the data never shows. No retry appears.
		assertEquals(View.VISIBLE, a.findViewById(R.id.llyt_loading).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.sclv_data).getVisibility());
	}
}
