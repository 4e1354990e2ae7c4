/*
 * Robolectric tests for the forgotten-password screen, reached from the login screen's link. Each
 * test opens the screen through LoginActivity, fills its five fields and presses the bottom button
 * through fill, then reads the field errors, toasts and waiting dialog. The first test logs in
 * with the new password to show the server stored it. The second test runs local checks, a server
 * refusal and an offline attempt, then shows the seed password still fails as "abcdef". Account
 * 10002's password in Store is shared state, so it is saved before each test and put back after.
 */
package com.branobex.activity.login;

import static com.branobex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.branobex.TestSupport;
import com.branobex.backend.Store;
import com.branobex.utils.FKSharedPreferences;
import com.obvirio.epaper.fangkuan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The forgotten password: identity check, new password, then logging in with it (account 10002 "lisi"). */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

	private Application app;
	private String seedPassword;

	@Before
	public void setUp() {
		TestSupport.startBackend();
		app = RuntimeEnvironment.getApplication();
		TestSupport.setCity(app, "0101", "北京");
		// Kept so the @After step can undo the password change made by the successful test.
		seedPassword = Store.account("10002").password;
	}

	@After
	public void restorePassword() {
		// Puts the seed password back on the Store account, so later tests see account 10002 as
		// seeded.
		Store.account("10002").password = seedPassword;
	}

	/** Opens the screen the way LoginActivity's forget_password link does. */
	private ForgetPasswordActivity open() {
		LoginActivity login = LoginTest.open(app);
		login.findViewById(R.id.forget_password).performClick();
		// Consumes the intent that the link started, which also checks that the link started an
		// activity.
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(ForgetPasswordActivity.class.getName(), next.getComponent().getClassName());
		// Building from the captured intent gives the screen the same extras the link passed.
		return Robolectric.buildActivity(ForgetPasswordActivity.class, next).setup().get();
	}

	private static void fill(Activity a, String user, String id, String phone, String pwd, String confirm) {
		((EditText) a.findViewById(R.id.modify_username)).setText(user);
		((EditText) a.findViewById(R.id.modify_avator)).setText(id);
		((EditText) a.findViewById(R.id.modify_psw_phone)).setText(phone);
		((EditText) a.findViewById(R.id.modify_new_password)).setText(pwd);
		((EditText) a.findViewById(R.id.modify_confirm_password)).setText(confirm);
		// Every call submits the form, so each fill is one full attempt.
		a.findViewById(R.id.btn_bottom).performClick();
	}

	private static String error(Activity a, int id) {
		// String.valueOf turns a missing error into "null", so an absent error fails the
		// comparison instead of throwing.
		return String.valueOf(((EditText) a.findViewById(id)).getError());
	}

	@Test
	public void identityAndNewPasswordChangeThePassword() throws Exception {
		ForgetPasswordActivity activity = open();
		String newPwd = "newpass1";
		fill(activity, "lisi", "110101198505052345", "13900000002", newPwd, newPwd);
		// The screen finishes only after the server accepts the change, so waiting for isFinishing
		// waits for that reply.
		waitFor(() -> activity.isFinishing());
		assertEquals("密码修改成功!", ShadowToast.getTextOfLatestToast());

		LoginActivity login = LoginTest.open(app);
		// Logging in with the new password shows the server stored it, not just that the screen
		// reported success.
		LoginTest.logIn(login, "lisi", newPwd);
		waitFor(() -> login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// The saved accountId proves the login was for 10002 and not another account.
		assertEquals("10002", new FKSharedPreferences(app, "user_config").getString("accountId", ""));
	}

	@Test
	public void screenChecksAndAWrongIdentityAreRefused() throws Exception {
		ForgetPasswordActivity a = open();
		fill(a, "lisi", "110101198505052345", "139000", "abcdef", "abcdef");
		assertEquals(app.getString(R.string.err_num_short), error(a, R.id.modify_psw_phone));
		fill(a, "lisi", "110101198505052345", "13900000002", "abcde", "abcde");
		assertEquals(app.getString(R.string.err_password_short), error(a, R.id.modify_new_password));
		fill(a, "lisi", "110101198505052345", "13900000002", "abcdef", "abcdeg");
		assertEquals(app.getString(R.string.err_password_conform), error(a, R.id.modify_confirm_password));
		// No toast yet means the three local refusals sent nothing to the server.
		assertEquals(0, ShadowToast.shownToastCount());

		// the server refuses a phone that is not the account's, and the waiting dialog closes
		fill(a, "lisi", "110101198505052345", "13900000009", "abcdef", "abcdef");
		// The dialog is up right after the click, so the request is in flight before the refusal
		// is awaited.
		assertTrue(a.mDialog.isShowing());
		waitFor(() -> "用户名、证件号码或手机号码不正确".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> !a.mDialog.isShowing());
		assertFalse(a.isFinishing());

		// offline: the screen's own toast, nothing is sent
		TestSupport.setOnline(app, false);
		fill(a, "lisi", "110101198505052345", "13900000002", "abcdef", "abcdef");
		// Checked without waiting, because the offline refusal happens at once, before any
		// request.
		assertEquals(app.getString(R.string.net_fail), ShadowToast.getTextOfLatestToast());
		TestSupport.setOnline(app, true);

		LoginActivity login = LoginTest.open(app);
		// "abcdef" was the only password tried, and it still fails, so none of the refused
		// attempts changed the password.
		LoginTest.logIn(login, "lisi", "abcdef");
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
	}
}
