/*
 * Robolectric tests that drive FaultActivity's four tab pages and its repair-number button against
 * the test backend, checking what the screen shows after each simulated tap or drag. Before each
 * test, setUp selects 北京 and logs in as 10001. A test that needs other seed data calls setCity
 * again before building the activity. The static helpers tabList, rows and drag find a tab's list,
 * count its data rows and fake a finger drag. RepairRecordsTest reuses them. Each check waits with
 * waitFor until a row count reaches the value the seed data gives, then moves on to the next
 * gesture.
 */
package com.branobex.activity.fault;

import static com.branobex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.branobex.TestSupport;
import com.branobex.activity.fault.entity.FaultBundle;
import com.obvirio.epaper.fangkuan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

/** The fault screen: its article lists (paging, refresh, the article page) and the repair-number button. */
@RunWith(RobolectricTestRunner.class)
public class FaultTest {

	private Application app;

	@Before
	public void setUp() {
		// The backend starts before any city or login is set, so every test begins on the same
		// seed data.
		TestSupport.startBackend();
		app = RuntimeEnvironment.getApplication();
		TestSupport.setCity(app, "0101", "北京");
		TestSupport.login(app, "10001");
	}

	/** The list of the tab whose "tag" argument is given (the pager builds all four tabs at once). */
	static ListView tabList(final FaultActivity a, final String tag, int listId) throws Exception {
		// The pager adds all four tab fragments together, so this waits until there are exactly
		// four. The null check comes first so that the condition can be polled before any fragment
		// exists.
		waitFor(() -> a.getSupportFragmentManager().getFragments() != null && a.getSupportFragmentManager().getFragments().size() == 4);
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			// Every fragment in the manager must carry an arguments bundle. A fragment without one
			// would throw a NullPointerException here, not simply fail the match.
			if (tag.equals(f.getArguments().getString("tag"))) {
				return (ListView) f.getView().findViewById(listId);
			}
		}
		// An AssertionError fails the calling test with the tag it asked for when no tab matches.
		throw new AssertionError("no tab " + tag);
	}

	/** Rows of data in an XListView (its adapter also counts the header and the footer). */
	static int rows(ListView lv) {
		// -1 while the list has no adapter, so a wait such as rows(lv) == 20 stays false until
		// data is set. For example, an adapter count of 22 gives 20 rows.
		return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount() - 2;
	}

	/** A finger dragged on the list from y0 to y1, then lifted. */
	static void drag(ListView lv, float y0, float y1) {
		// All four events share the down time t and are spaced 10 ms apart. The midpoint move
		// gives the list two move steps instead of one jump. For example, drag(lv, 100, 400) sends
		// down at 100, moves to 250 and 400, then up at 400: a 300-pixel pull downward, which the
		// tests use as pull-to-refresh. drag(lv, 400, 100) pulls upward.
		long t = SystemClock.uptimeMillis();
		lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y0, 0));
		lv.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, (y0 + y1) / 2, 0));
		lv.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, y1, 0));
		lv.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, y1, 0));
	}

	@Test
	public void faultArticlesPageRefreshAndOpen() throws Exception {
		FaultActivity a = Robolectric.buildActivity(FaultActivity.class).setup().get();
		final ListView lv = tabList(a, "2", R.id.listview);
		// The first page holds 20 articles. The tab texts in the title bar are checked once this
		// page has loaded.
		waitFor(() -> rows(lv) == 20);
		assertTrue(TestSupport.screenText(a.getWindow().getDecorView()).contains("[报修记录] [常见故障] [电脑提速] [使用技巧]"));

		lv.findViewById(R.id.xlistview_footer_content).performClick(); // 查看更多
		// One load-more brings the list from 20 to 22 rows, so the 常见故障 tab of 北京 has 22 articles
		// in all.
		waitFor(() -> rows(lv) == 22);
		drag(lv, 100, 400); // pull down: back to page 1
		waitFor(() -> rows(lv) == 20);

		lv.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> rows(lv) == 22);
		// After the last page is loaded, the footer's 查看更多 is hidden.
		assertEquals(View.GONE, lv.findViewById(R.id.xlistview_footer_content).getVisibility());
		// Position 22 is the last data row because the header takes position 0. The wait makes
		// sure the upward pull happens with the end in view.
		lv.setSelection(22);
		waitFor(() -> lv.getLastVisiblePosition() >= 22);
		drag(lv, 400, 100); // pull up at the end
		waitFor(() -> "已是全部数据".equals(ShadowToast.getTextOfLatestToast()));

		// Page 1 fills positions 1 to 20, so 21 is the first row of page 2. getChildAt takes an
		// index among the visible children, so the first visible position is subtracted.
		lv.performItemClick(lv.getChildAt(21 - lv.getFirstVisiblePosition()), 21, 0); // the first row of page 2
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(FaultFragmentDetailActivity.class.getName(), open.getComponent().getClassName());
		FaultFragmentDetailActivity d = Robolectric.buildActivity(FaultFragmentDetailActivity.class, open).setup().get();
		assertEquals("常见故障", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
		String url = shadowOf((WebView) d.findViewById(R.id.online_news_content_webview)).getLastLoadedUrl();
		// The WebView must load exactly the pathurl of the FaultBundle that the list put into the
		// intent.
		assertEquals(((FaultBundle) open.getSerializableExtra("__extra_newsinfo")).pathurl, url);
		// The "\\A" delimiter makes Scanner return the whole stream as one token, so the check
		// searches the complete page the URL serves.
		assertTrue(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains("<h3>停电恢复后无法上网</h3>"));
	}

	@Test
	public void emptyTabShowsNoDataButton() throws Exception {
		TestSupport.setCity(app, "0201", "上海"); // no usage tips there
		FaultActivity a = Robolectric.buildActivity(FaultActivity.class).setup().get();
		// Tag "4" is the fourth tab. In 上海 it has no articles, so the empty-data button replaces
		// the list.
		final ListView lv = tabList(a, "4", R.id.listview);
		// The empty-data button is a sibling of the list under the same parent view.
		final View empty = ((View) lv.getParent()).findViewById(R.id.btn_datanull);
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, lv.getVisibility());
	}

	@Test
	public void offlineRefreshShowsRetry() throws Exception {
		FaultActivity a = Robolectric.buildActivity(FaultActivity.class).setup().get();
		final ListView records = tabList(a, "1", R.id.work_order_list);
		final ListView articles = tabList(a, "2", R.id.listview);
		// Both tabs must have loaded once before going offline, so that the failed pull-down
		// replaces data that was already shown.
		waitFor(() -> rows(records) == 5 && rows(articles) == 20);
		TestSupport.setOnline(app, false);
		drag(records, 100, 400); // pull down: reload
		drag(articles, 100, 400);
		// The checks below run after TestSupport.allAnswered returns, by which time both failed
		// reloads are expected to be handled.
		TestSupport.allAnswered();
		assertEquals(View.GONE, records.getVisibility());
		// The two tabs use different layouts. The records' retry button sits two parents above its
		// list, the articles' button one parent above.
		assertTrue(((View) records.getParent().getParent()).findViewById(R.id.btn_null).isShown());
		assertEquals(View.GONE, articles.getVisibility());
		assertTrue(((View) articles.getParent()).findViewById(R.id.btn_datanull).isShown());
	}

	@Test
	public void dialOneNumberCalls() throws Exception {
		FaultActivity a = Robolectric.buildActivity(FaultActivity.class).setup().get();
		// 北京 has a single number, so the button starts ACTION_CALL at once, with no choice dialog.
		a.findViewById(R.id.btn_right_text).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-96301", call.getDataString());
	}

	@Test
	public void dialSeveralNumbersOrNone() throws Exception {
		// With two numbers joined by '#', the button offers a list dialog instead of calling.
		TestSupport.setCity(app, "0201", "上海"); // "021-96302#021-96303"
		FaultActivity a = Robolectric.buildActivity(FaultActivity.class).setup().get();
		a.findViewById(R.id.btn_right_text).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, dialog.getListView().getAdapter().getCount());
		// Item 1 is the second number, 021-96303, and choosing it starts the call.
		shadowOf(dialog).clickOnItem(1);
		assertEquals("tel:021-96303", shadowOf(a).getNextStartedActivity().getDataString());

		// The city changes while the activity is still open, and the next tap already uses the new
		// city, which has no number.
		TestSupport.setCity(app, "0401", "成都"); // no number
		a.findViewById(R.id.btn_right_text).performClick();
		assertEquals("本城市暂无报修电话", ShadowToast.getTextOfLatestToast());
		// With no number, only a toast is shown and no activity is started.
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
