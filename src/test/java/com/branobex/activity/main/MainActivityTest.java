/*
 * Robolectric tests for MainActivity's tab switching, its double Back to quit, and tab state
 * across recreation. tabs reads the support fragment manager and keeps only fragments in the
 * fl_content container, either all added ones or only those not hidden. tab clicks a radio button
 * and waits until that tab's tag is the only one shown. The order of the added tags shows that a
 * tab's fragment is added on its first use and then kept, hidden, when another tab is chosen.
 */
package com.branobex.activity.main;

import static com.branobex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.branobex.TestSupport;
import com.obvirio.epaper.fangkuan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The main screen: its four tabs, Back twice to quit, and a recreated screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private Application app;

	@Before
	public void setUp() {
		TestSupport.startBackend();
		app = RuntimeEnvironment.getApplication();
		TestSupport.setCity(app, "0101", "北京");
	}

	/** MainActivity as UpdateVerifyVersion starts it after the version check. */
	private ActivityController<MainActivity> open() {
		Intent intent = new Intent(app, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	/** Tags of the tab fragments in fl_content: all added ones, or only those not hidden. */
	private static String tabs(MainActivity a, boolean shownOnly) {
		StringBuilder sb = new StringBuilder();
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			// getFragments can hold null entries, and other containers are skipped by checking the
			// id.
			if (f != null && f.getId() == R.id.fl_content && f.isAdded() && !(shownOnly && f.isHidden())) {
				sb.append(f.getTag()).append(' ');
			}
		}
		// Tags are joined with spaces, so a trailing space is trimmed before the result is
		// compared.
		return sb.toString().trim();
	}

	private static String shownTabs(MainActivity a) {
		return tabs(a, true);
	}

	private static void tab(MainActivity a, int id, String tag) throws Exception {
		a.findViewById(id).performClick();
		// Waits because the fragment transaction may finish after the click returns.
		waitFor(() -> tag.equals(shownTabs(a)));
	}

	@Test
	public void fourTabsSwitch() throws Exception {
		MainActivity a = open().get();
		waitFor(() -> "mainFragment".equals(shownTabs(a)));
		tab(a, R.id.rb_tab_action, "actionFragment");
		tab(a, R.id.rb_tab_my, "myFragment");
		tab(a, R.id.rb_tab_more, "moreFragment");
		tab(a, R.id.rb_tab_main, "mainFragment");
		tab(a, R.id.rb_tab_my, "myFragment");
		// All four fragments stay added, in the order first opened, while only the current one is
		// shown.
		assertEquals("mainFragment actionFragment myFragment moreFragment", tabs(a, false));
	}

	@Test
	public void backTwiceWithinFiveSecondsQuits() throws Exception {
		MainActivity a = open().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		a.dispatchKeyEvent(back);
		assertEquals(app.getString(R.string.exit_msg), ShadowToast.getTextOfLatestToast());
		// The first press only warns and does not finish.
		assertFalse(a.isFinishing());

		// after 5 s the first press no longer counts
		shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
		a.dispatchKeyEvent(back);
		// A second warning toast means the late press counted as a new first press.
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(a.isFinishing());

		a.dispatchKeyEvent(back);
		// This press comes within 5 seconds of the previous one, so the screen finishes.
		assertTrue(a.isFinishing());
	}

	@Test
	public void recreatedMainScreenKeepsItsTabs() throws Exception {
		ActivityController<MainActivity> controller = open();
		tab(controller.get(), R.id.rb_tab_my, "myFragment");
		controller.recreate();
		MainActivity a = controller.get();
		// The tab chosen before recreation is the one shown after it.
		waitFor(() -> "myFragment".equals(shownTabs(a)));
		tab(a, R.id.rb_tab_more, "moreFragment");
		tab(a, R.id.rb_tab_main, "mainFragment");
		// The action tab was never opened, so it is absent, and the restored fragments come before
		// the newly added one.
		assertEquals("mainFragment myFragment moreFragment", tabs(a, false));
	}
}
