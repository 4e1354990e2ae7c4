/*
 * Robolectric tests that build MainActivity, switch to the My tab and check what it shows against
 * the loopback backend and the Store seed. setUp starts the backend and saves city 0101 before
 * each test. openMyTab fills the shared fields app, controller and main, so text() and click()
 * only work after it has run. Each button press is checked through the activity shadow's queue of
 * started intents. The logged-out test also feeds results back into that queue.
 */
package com.branobex.activity.main.fragment;

import static com.branobex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.branobex.TestSupport;
import com.branobex.activity.aroundlocation.AroundServiceActivity;
import com.branobex.activity.autopay.AutoPayActivity;
import com.branobex.activity.autopay.UserPayHistoryActivity;
import com.branobex.activity.exchangehistory.ExchangeHistoryActivity;
import com.branobex.activity.fault.FaultActivity;
import com.branobex.activity.login.LoginActivity;
import com.branobex.activity.luckdrawrecord.LuckDrawRecordActivity;
import com.branobex.activity.main.MainActivity;
import com.branobex.activity.personalinformation.PersonalinformationActivity;
import com.branobex.activity.uerinformation.UserInformationActivity;
import com.branobex.activity.uerscore.UserScoreActivity;
import com.branobex.backend.Store;
import com.google.gson.JsonParser;
import com.obvirio.epaper.fangkuan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The My tab: the account summary and the unread badge from the server, the login prompt, and each button's screen. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

	/** Button, request code when logged out, screen. */
	private static final Object[][] BUTTONS = {
			{R.id.btn_auto_pay, 207, AutoPayActivity.class}, {R.id.btn_pay_history, 206, UserPayHistoryActivity.class},
			{R.id.btn_my_score, 204, UserScoreActivity.class}, {R.id.btn_push_list, 202, UserInformationActivity.class},
			{R.id.btn_user_account, 203, PersonalinformationActivity.class}, {R.id.btn_fault, 205, FaultActivity.class},
			{R.id.btn_exchange_history, 201, ExchangeHistoryActivity.class},
			{R.id.btn_luck_draw_history, 200, LuckDrawRecordActivity.class}};

	private Application app;
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void setUp() {
		// Must run first, because the screens post their requests to this server as soon as they
		// are created.
		TestSupport.startBackend();
		app = RuntimeEnvironment.getApplication();
		// The code 0101 is also the cityCode that unreadCount sends, so the badge and the direct
		// server query count the same city.
		TestSupport.setCity(app, "0101", "北京");
	}

	private void openMyTab() {
		// setup() takes MainActivity through create, start and resume, so the tab bar exists
		// before it is clicked.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		main.findViewById(R.id.rb_tab_my).performClick();
		// Idling the main looper runs the tab's posted work, such as the fragment transaction,
		// before anything is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Drains whatever the screen started while opening, so the next click() returns only the
		// intent that its own click started.
		while (shadowOf(main).getNextStartedActivityForResult() != null) {
		}
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/**
	 * Returns null if the click started nothing; target() would then throw a NullPointerException.
	 */
	private IntentForResult click(int id) {
		main.findViewById(id).performClick();
		return shadowOf(main).getNextStartedActivityForResult();
	}

	private static String target(IntentForResult started) {
		return started.intent.getComponent().getClassName();
	}

	@Test
	public void loggedInShowsAccountAndUnreadBadgeAndButtonsOpenTheirScreens() throws Exception {
		// Logging in before openMyTab means the tab's first load is already for 10001.
		TestSupport.login(app, "10001");
		openMyTab();
		// Asking the server instead of hard-coding the count keeps the badge check tied to the
		// seed. With 0 unread, the badge must be hidden rather than show "0".
		final int unread = unreadCount("10001");
		waitFor(() -> text(R.id.user_info_user_name).equals("张三")
				&& (unread == 0 ? !main.findViewById(R.id.tv_push_num).isShown() : text(R.id.tv_push_num).equals(String.valueOf(unread))));
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_content).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.my_unlogin).getVisibility());
		assertEquals("10001", text(R.id.user_info_login_name));
		// The value is read from the Store, not fixed. A usableScore of 145 must show as "145分".
		assertEquals(Store.account("10001").usableScore + "分", text(R.id.tv_available_score));
		assertEquals("开通", text(R.id.user_info_curr_state));
		assertEquals("2030-12-31", text(R.id.user_info_end_date));
		// The days left depend on today's date against 2030-12-31, so only the shape is checked.
		// The assertion message shows the actual text when it fails.
		assertTrue(text(R.id.user_info_shengyu_date), text(R.id.user_info_shengyu_date).matches("还有\\d+天"));

		for (Object[] b : BUTTONS) {
			IntentForResult started = click((Integer) b[0]);
			assertEquals(((Class<?>) b[2]).getName(), target(started));
			// Every button is expected to report -1 when logged in, which is the code Robolectric
			// records for an activity started without a request code.
			assertEquals(-1, started.requestCode);
		}

		// another account whose service has ended: asked to renew (refreshed when the tab shows again)
		TestSupport.allAnswered();
		TestSupport.login(app, "10002");
		// Pausing and resuming the activity stands in for the tab showing again.
		controller.pause().resume();
		waitFor(() -> text(R.id.user_info_user_name).equals("李四"));
		assertEquals("暂停", text(R.id.user_info_curr_state));
		// For an ended service this text replaces the "还有N天" count checked above.
		assertEquals("该续费啦", text(R.id.user_info_shengyu_date));
	}

	@Test
	public void loggedOutAsksToLogInAndEachButtonGoesThroughLogin() throws Exception {
		openMyTab();
		assertEquals("请登录", text(R.id.user_info_user_name));
		assertEquals(View.VISIBLE, main.findViewById(R.id.my_unlogin).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.main_content).getVisibility());
		// The nearby-service button opens its screen directly even when logged out, unlike the
		// buttons in BUTTONS.
		assertEquals(AroundServiceActivity.class.getName(), target(click(R.id.btn_zhoubian_kefu)));

		for (Object[] b : BUTTONS) {
			IntentForResult login = click((Integer) b[0]);
			assertEquals(LoginActivity.class.getName(), target(login));
			// A request started from a fragment gets the fragment's index added above the low 16
			// bits by FragmentActivity. Masking keeps the fragment's own code, so 207 compares as
			// 207.
			assertEquals(b[1], login.requestCode & 0xffff);
			// Feeding RESULT_OK back with the same intent routes it by request code to the
			// fragment, which then opens the button's screen.
			shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
			assertEquals(((Class<?>) b[2]).getName(), target(shadowOf(main).getNextStartedActivityForResult()));
		}
		// login given up: nothing opens
		IntentForResult login = click(R.id.btn_exchange_history);
		shadowOf(main).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
		// peek does not take the intent off the queue, and null proves that a cancelled login
		// opens nothing.
		assertNull(shadowOf(main).peekNextStartedActivityForResult());

		// the login button: logged in on the login screen (LoginTest), then the account shows
		login = click(R.id.btn_login);
		// The login button has its own code, 208, which no button in BUTTONS uses.
		assertEquals(208, login.requestCode & 0xffff);
		// The login is stored before the result is delivered, just as the login screen would have
		// done.
		TestSupport.login(app, "10001");
		shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
		waitFor(() -> text(R.id.user_info_user_name).equals("张三"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_content).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.my_unlogin).getVisibility());
	}

	/** The server's count of the account's unread messages in city 0101. */
	private static int unreadCount(String accountId) throws Exception {
		// totalNum arrives as a JSON string (UserInformationTest matches "totalNum":"n"), which
		// getAsInt still parses into an int.
		return JsonParser.parseString(TestSupport.post("/push_queryUnReadCount.action", "cityCode=0101&accountId=" + accountId))
				.getAsJsonObject().get("totalNum").getAsInt();
	}
}
