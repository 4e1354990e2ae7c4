/*
 * Holds the setup and the Robolectric helpers the shop tests share. setUpShop starts the backend,
 * fixes city and login, and resets the account's points before each test. The helpers chain open →
 * listed/loaded → tap/click → next/follow. next consumes one started intent per call, so each
 * screen's start is checked once, in order.
 */
package com.branobex.activity.action;

import static com.branobex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.branobex.TestSupport;
import com.branobex.backend.Store;
import com.branobex.common.Constants;
import com.obvirio.epaper.fangkuan.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the points-shop tests: city 北京, the shop's own seed account 10005 (zhaoliu) back at 1000 points and medal level 3. */
public abstract class ShopTestBase {

	/**
	 * Login and the store lookups must use this same id, or score would read a different account.
	 */
	static final String ACCOUNT = "10005";
	Application app;

	@Before
	public void setUpShop() {
		TestSupport.startBackend();
		app = RuntimeEnvironment.getApplication();
		TestSupport.setCity(app, "0101", "北京");
		TestSupport.login(app, ACCOUNT);
		TestSupport.setOnline(app, true);
		// Reset on the store side before every test, so each test's arithmetic starts at 1000
		// whatever an earlier test spent.
		Store.account(ACCOUNT).usableScore = 1000;
		Store.account(ACCOUNT).medalLevel = "3";
	}

	static <T extends Activity> T open(Class<T> c, Intent intent) {
		// setup takes the screen through create, start and resume, so its first load has been
		// asked for when this returns.
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** Opens a list screen as ActionFragment's buttons do (resource 0 timed, 1 lucky draw, 2 real, 3 virtual), once its rows are in. */
	<T extends Activity> T openList(int resource, Class<T> c) throws Exception {
		// A static field the list screen reads, so it must be set before the screen is built.
		Constants.ActivityResource.activityResource = resource;
		return listed(open(c, new Intent(app, c)));
	}

	/** A list screen once its spinner is gone. */
	static <T extends Activity> T listed(final T list) throws Exception {
		waitFor(() -> list.findViewById(R.id.ll_loading).getVisibility() == View.GONE);
		return list;
	}

	static Intent next(final Activity from) throws Exception {
		// peek leaves the intent in place while polling; only getNextStartedActivity consumes it.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	/** Opens the screen that from started, checking it is c. */
	static <T extends Activity> T follow(Activity from, Class<T> c) throws Exception {
		Intent i = next(from);
		assertEquals(c.getName(), i.getComponent().getClassName());
		return open(c, i);
	}

	/** Taps the list row (1 = the first row; 0 is the pull header) and opens the screen it starts. */
	static <T extends Activity> T tapRow(Activity list, int position, Class<T> c) throws Exception {
		tap(list, position);
		return follow(list, c);
	}

	/**
	 * Clicks by adapter position with no view, so callers count the pull header at 0.
	 */
	static void tap(Activity list, int position) {
		((ListView) list.findViewById(R.id.xlv_content)).performItemClick(null, position, 0);
	}

	/** A detail screen once its content is bound. */
	static <T extends Activity> T loaded(final T detail) throws Exception {
		waitFor(() -> detail.findViewById(R.id.layout_content).getVisibility() == View.VISIBLE);
		return detail;
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Runs what the click queued on the main thread, such as toasts and posted updates, before
		// the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitToast(final String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Read from the backend store, not the screen, so it shows what the server side actually took.
	 */
	static int score() {
		return Store.account(ACCOUNT).usableScore;
	}
}
