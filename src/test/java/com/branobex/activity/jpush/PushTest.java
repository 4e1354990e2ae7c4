/*
 * Robolectric tests for opened push notifications. open broadcasts JPush's NOTIFICATION_OPENED
 * intent to the application with a JSON extra, and the test reads which screen was started from
 * the application's shadow. A "type" field leads to PushEventActivity, which dialog builds and
 * checks. Its OK button then goes on to a lucky-draw or records screen, through LoginActivity when
 * logged out. tearDown resets Constants.ActivityResource.activityResource, because that static
 * value outlives a test and one test changes it.
 */
package com.branobex.activity.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.branobex.TestSupport;
import com.branobex.activity.action.LuckDrawActivity;
import com.branobex.activity.exchangehistory.ExchangeHistoryDetailActivity;
import com.branobex.activity.login.LoginActivity;
import com.branobex.activity.luckdrawrecord.LuckDrawRecordActivity;
import com.branobex.activity.uerinformation.UserInformationDetailActivity;
import com.branobex.common.Constants;
import com.obvirio.epaper.fangkuan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Opened push notifications: the receiver picks the screen from the extras; the push dialog's OK leads on. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private Application app;

	@Before
	public void setUp() {
		TestSupport.startBackend();
		app = RuntimeEnvironment.getApplication();
		TestSupport.setCity(app, "0101", "北京");
	}

	@After
	public void tearDown() {
		Constants.ActivityResource.activityResource = 0;
	}

	/** What the push service broadcasts when the user opens a notification; returns the screen started, or null. */
	private Intent open(String extra) {
		// The category is the app's package name, so the broadcast reaches the app's own receiver.
		Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName());
		opened.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "方宽");
		opened.putExtra(JPushInterface.EXTRA_EXTRA, extra);
		app.sendBroadcast(opened);
		// Idling the main looper delivers the broadcast before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Null when the receiver started nothing.
		return shadowOf(app).getNextStartedActivity();
	}

	private PushEventActivity dialog(String type, String content) {
		// The JSON always carries activityId 3 and accountId 10001. Only type and content vary
		// between tests.
		Intent i = open("{\"type\":\"" + type + "\",\"activityId\":3,\"accountId\":10001,\"content\":\"" + content + "\"}");
		assertEquals(PushEventActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(type, i.getStringExtra("type"));
		// The receiver starts the dialog from a non-activity context, and Android requires
		// FLAG_ACTIVITY_NEW_TASK for that.
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		PushEventActivity a = Robolectric.buildActivity(PushEventActivity.class, i).setup().get();
		assertEquals("温馨提示", ((TextView) a.findViewById(R.id.txt_center)).getText().toString());
		assertEquals(content, ((TextView) a.findViewById(R.id.tv_push_content)).getText().toString());
		return a;
	}

	@Test
	public void openedNotificationsOpenTheScreenTheirExtrasName() {
		// An exchangeId opens the exchange detail, and the original JSON travels along under
		// EXTRA_EXTRA.
		Intent i = open("{\"exchangeId\":12}");
		assertEquals(ExchangeHistoryDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("{\"exchangeId\":12}", i.getStringExtra(JPushInterface.EXTRA_EXTRA));

		i = open("{\"id\":4,\"type\":\"N\"}");
		assertEquals(UserInformationDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("{\"id\":4,\"type\":\"N\"}", i.getStringExtra(JPushInterface.EXTRA_EXTRA));

		// JSON naming no screen, or text that is not JSON, starts nothing.
		assertNull(open("{\"content\":\"只是通知\"}"));
		assertNull(open("not json"));
	}

	@Test
	public void prizePushOpensTheLuckyDrawsAsTheirSource() {
		// The value is changed from 3 so the test can show that the OK button sets the source to
		// 1.
		Constants.ActivityResource.activityResource = 3; // left by the virtual gifts
		PushEventActivity a = dialog("LD1", "恭喜您中奖了");
		assertTrue(a.findViewById(R.id.btn_push_ok).isShown());
		a.findViewById(R.id.btn_push_ok).performClick();
		assertEquals(LuckDrawActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, Constants.ActivityResource.activityResource);
		assertTrue(a.isFinishing());
	}

	@Test
	public void accountPushOnlyCloses() {
		PushEventActivity a = dialog("BA", "您的宽带即将到期");
		// For type BA there is no OK button; only closing is offered, and it starts nothing.
		assertEquals(View.GONE, a.findViewById(R.id.btn_push_ok).getVisibility());
		a.findViewById(R.id.btn_push_no).performClick();
		assertTrue(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void drawRecordsPushLogsInFirstWhenLoggedOut() throws Exception {
		PushEventActivity a = dialog("LDR", "您有新的中奖记录");
		a.findViewById(R.id.btn_push_ok).performClick();
		IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// Started from the dialog activity itself, not a fragment, so the request code is compared
		// whole.
		assertEquals(1002, login.requestCode);
		// The dialog stays open while waiting for the login result.
		assertFalse(a.isFinishing());

		TestSupport.login(app, "10001"); // logged in on the login screen (LoginTest)
		shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
		// A RESULT_OK from login goes straight on to the draw records and closes the dialog.
		assertEquals(LuckDrawRecordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());

		// logged in now: straight to the records
		a = dialog("LDR", "您有新的中奖记录");
		a.findViewById(R.id.btn_push_ok).performClick();
		assertEquals(LuckDrawRecordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
