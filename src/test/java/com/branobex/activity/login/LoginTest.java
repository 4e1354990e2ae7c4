/*
 * Robolectric tests for LoginActivity, whose open and logIn helpers ForgetPasswordTest also uses.
 * A good login saves the account in the user_config preferences, returns RESULT_OK, registers a
 * JPush alias and tags, and makes an already open home screen load the account's banner. Blank
 * fields are refused on the screen with field errors. Server refusals arrive as toasts and leave
 * the screen open with nothing saved. The forgotten user name link reads the current city's phone
 * numbers: it asks before dialling one, lists several, and shows a toast when there are none.
 */
package com.branobex.activity.login;

import static com.branobex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.branobex.TestSupport;
import com.branobex.activity.main.MainActivity;
import com.branobex.utils.FKSharedPreferences;
import com.obvirio.epaper.fangkuan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Logging in, and the forgotten user name (the city's phone numbers offered to dial). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private Application app;
	private FKSharedPreferences sp;

	@Before
	public void setUp() {
		TestSupport.startBackend();
		app = RuntimeEnvironment.getApplication();
		TestSupport.setCity(app, "0101", "北京");
		// Shared name with the app's own preferences, so reads here see what LoginActivity wrote.
		sp = new FKSharedPreferences(app, "user_config");
	}

	/** LoginActivity as the My tab opens it (startActivityForResult with a plain intent). */
	static LoginActivity open(Application app) {
		// setup() runs the full create, start and resume sequence, so the views are ready when the
		// method returns.
		return Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
	}

	static void logIn(LoginActivity activity, String user, String password) {
		((EditText) activity.findViewById(R.id.edt_user)).setText(user);
		((EditText) activity.findViewById(R.id.edt_password)).setText(password);
		// Both fields are set before the click, so each call is one complete attempt.
		activity.findViewById(R.id.btn_login).performClick();
	}

	@Test
	public void rightNameAndPasswordSaveTheAccountAndReturnOk() throws Exception {
		// Built before the login so the test can see an already open home screen react to it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get(); // logged out: no banner on the home
		LoginActivity activity = open(app);
		logIn(activity, "test", "123456");
		waitFor(() -> activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("10001", sp.getString("accountId", ""));
		// Both keys are set by a login, so both are checked.
		assertEquals("10001", sp.getString("cache_accountId", ""));
		assertTrue(sp.getBoolean("isLogin", false));
		assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
		// The JPush callback is posted to the main looper, so the looper must be idled before the
		// log is read.
		shadowOf(Looper.getMainLooper()).idle(); // JPush reports the alias and tags to the login screen's callback
		assertTrue(ShadowLog.getLogsForTag("JPush").stream().anyMatch(l -> l.msg.equals("Set tag and alias success")));
		waitFor(() -> ((ViewGroup) main.findViewById(R.id.ll_pager_index)).getChildCount() == 3); // the home loads the account's banner
	}

	@Test
	public void emptyFieldsShowTheirErrorsAndRefusalsShowTheServerMessage() throws Exception {
		LoginActivity activity = open(app);
		EditText user = (EditText) activity.findViewById(R.id.edt_user);
		EditText password = (EditText) activity.findViewById(R.id.edt_password);
		// A name that is only a space counts as empty.
		logIn(activity, " ", "123456");
		assertEquals(app.getString(R.string.null_username), String.valueOf(user.getError()));
		logIn(activity, "test", "");
		assertEquals(app.getString(R.string.null_password), String.valueOf(password.getError()));

		logIn(activity, "test", "654321");
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		logIn(activity, "nobody", "123456");
		waitFor(() -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		// account 20001 (wangwu) belongs to another city
		logIn(activity, "wangwu", "123456");
		// The third refusal has the same text as the second, so the test counts toasts to know the
		// new reply has come.
		waitFor(() -> ShadowToast.shownToastCount() == 3);
		assertEquals("该用户不存在", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertFalse(sp.getBoolean("isLogin", false));
		// An empty accountId and a false isLogin after three refusals show a refusal never saves
		// an account.
		assertEquals("", sp.getString("accountId", ""));
	}

	@Test
	public void forgottenUserNameOffersTheCityPhonesToDial() throws Exception {
		LoginActivity activity = open(app);
		// one number: a confirm dialog, then the call
		activity.findViewById(R.id.forget_username).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.login_username_confirm_title), shadowOf(confirm).getMessage().toString());
		// Dialling starts only after the positive button, not on the first click.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertCall(activity, "tel:010-96301");

		// several numbers separated by '#': a list to pick from
		TestSupport.setCity(app, "0201", "上海");
		activity.findViewById(R.id.forget_username).performClick();
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.login_username_dail_title), shadowOf(list).getTitle().toString());
		// Two entries means the '#'-separated value was split in two.
		assertEquals(2, list.getListView().getAdapter().getCount());
		// Item 1 is the second number, so the call should dial it.
		shadowOf(list).clickOnItem(1);
		assertCall(activity, "tel:021-96303");

		// no number: the toast
		TestSupport.setCity(app, "0401", "成都");
		activity.findViewById(R.id.forget_username).performClick();
		assertEquals("本城市暂无咨询电话", ShadowToast.getTextOfLatestToast());
		// A null next activity shows that a city with no number dials nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	private static void assertCall(Activity activity, String uri) throws Exception {
		// The call intent may start late, so peek waits without consuming it and the next line
		// takes it.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(uri, call.getDataString());
	}
}
