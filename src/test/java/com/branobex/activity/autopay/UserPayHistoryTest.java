/*
 * Checks the pay history screen for seeded accounts. `open` logs in, builds UserPayHistoryActivity
 * and waits for the progress bar to hide, which happens after both a filled list and an empty
 * result. Rows are read back through the ListView's adapter. Header and footer entries have no
 * item, so they are skipped. An account without bills, or a start while offline, must show the
 * retry button. A pull-to-refresh while offline must end with the header back in its idle pull
 * state.
 */
package com.branobex.activity.autopay;

import static com.branobex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.branobex.TestSupport;
import com.obvirio.epaper.fangkuan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Pay history (历史账单): the account's paid bills, newest first, negative amounts marked. */
@RunWith(RobolectricTestRunner.class)
public class UserPayHistoryTest {

	private Application app;

	@Before
	public void setUp() {
		TestSupport.startBackend();
		app = RuntimeEnvironment.getApplication();
		TestSupport.setCity(app, "0101", "北京");
	}

	private UserPayHistoryActivity open(String accountId) throws Exception {
		TestSupport.login(app, accountId);
		final UserPayHistoryActivity a = Robolectric.buildActivity(UserPayHistoryActivity.class).setup().get();
		// The wait ends on any outcome, so each test then checks main_content or btn_null for
		// which one it got.
		waitFor(() -> a.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
		return a;
	}

	@Test
	public void billsWithMarkerOnNegativeAmounts() throws Exception {
		UserPayHistoryActivity a = open("10001");
		assertEquals(View.VISIBLE, a.findViewById(R.id.main_content).getVisibility());
		ListView list = (ListView) a.findViewById(R.id.pay_history_list);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) != null) { // skips the header and footer
				rows.append(TestSupport.screenText(list.getAdapter().getView(i, null, list)));
			}
		}
		// The bills are newest first. Only the negative amount has the extra 退费 label.
		assertEquals(" [2024-12-20] [1080] [2024-01-08] [-60] [退费] [2023-12-25] [1080]", rows.toString());
	}

	@Test
	public void noBillsShowsTheRetryButton() throws Exception {
		// 10002 has no bills, so the result counts as empty and the retry button shows.
		UserPayHistoryActivity a = open("10002");
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_null).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.main_content).getVisibility());
	}

	/** Offline at the start, the retry button shows; offline, a pull to refresh lets go of the header. */
	@Test
	public void offlineShowsRetryAndEndsThePull() throws Exception {
		TestSupport.login(app, "10001");
		TestSupport.setOnline(app, false);
		// Offline, the activity decides during setup without a request, so the assertions need no
		// wait.
		final UserPayHistoryActivity a = Robolectric.buildActivity(UserPayHistoryActivity.class).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_null).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.progress_bar).getVisibility());

		TestSupport.setOnline(app, true);
		a.findViewById(R.id.btn_null).performClick();
		waitFor(() -> a.findViewById(R.id.main_content).getVisibility() == View.VISIBLE);
		// The network goes off only after the list is shown, so the pull below hits the offline
		// branch of the refresh.
		TestSupport.setOnline(app, false);
		View list = a.findViewById(R.id.pay_history_list);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 5; i++) { // a finger pulling the list down
			// One DOWN, four MOVEs and an UP, 20 ms apart. The y values go 200, 275, 350, 425,
			// 500, and the UP stays at 500 because of min(i, 4), a 300-pixel pull.
			MotionEvent e = MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, 200 + 75 * Math.min(i, 4), 0);
			list.dispatchTouchEvent(e);
			e.recycle();
		}
		assertEquals(app.getString(R.string.net_fail), ShadowToast.getTextOfLatestToast());
		// After the failed refresh the header hint goes back to its idle "下拉刷新" text instead of
		// staying in a refreshing state.
		assertEquals("下拉刷新", ((TextView) list.findViewById(R.id.xlistview_header_hint_textview)).getText().toString());
	}
}
