/*
 * Drives the message box, either opened from the My tab's button or built directly. Its two
 * fragment tabs are told apart by their "type" argument. tab() waits until a tab's list shows a
 * given number of messages, and tap() scrolls to a row, clicks it and returns the detail intent it
 * started. The tests follow a message from the unread flag through the detail page, the server's
 * unread count and the My tab badge. They also cover loading a second page, a failed load, and
 * reopening the box.
 */
package com.branobex.activity.uerinformation;

import static com.branobex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.branobex.TestSupport;
import com.branobex.activity.main.MainActivity;
import com.branobex.activity.uerinformation.entity.FragUserNoticeResponseEntity.PushList;
import com.obvirio.epaper.fangkuan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The message box: its two tabs of pushed messages, opening one, the unread marks and the My tab's badge. */
@RunWith(RobolectricTestRunner.class)
public class UserInformationTest {

	private Application app;

	@Before
	public void setUp() {
		TestSupport.startBackend();
		app = RuntimeEnvironment.getApplication();
	}

	/** The list of the tab with this "type" argument ("优惠" or "社区"), once it shows its first page. */
	private static ListView tab(final UserInformationActivity a, String type, final int rows) throws Exception {
		// The fragment list can be null until the transactions run, so the wait also guards
		// against that. It asks for exactly the two tabs.
		waitFor(() -> a.getSupportFragmentManager().getFragments() != null && a.getSupportFragmentManager().getFragments().size() == 2);
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (type.equals(f.getArguments().getString("type"))) {
				final ListView lv = (ListView) f.getView().findViewById(R.id.listview);
				// The adapter that ListView returns counts two extra rows around the messages,
				// with position 0 before the first message. Twenty messages therefore give a count
				// of 22.
				waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - 2 == rows);
				return lv;
			}
		}
		// Reached when no fragment has that type, after both tabs exist.
		throw new AssertionError("no tab " + type);
	}

	/** Taps the row at this list position (scrolled into view) and returns the start of the message's screen. */
	private static Intent tap(UserInformationActivity a, final ListView lv, final int position) throws Exception {
		// setSelection only asks for the scroll. Layout happens later, which is why the next line
		// waits for the row to be on screen.
		lv.setSelection(position);
		waitFor(() -> position >= lv.getFirstVisiblePosition() && position <= lv.getLastVisiblePosition());
		// ListView holds only the visible children, so the child index is the list position minus
		// the first visible position.
		lv.performItemClick(lv.getChildAt(position - lv.getFirstVisiblePosition()), position, 0);
		// This takes the intent off the queue, so each tap sees only its own.
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(UserInformationDetailActivity.class.getName(), open.getComponent().getClassName());
		return open;
	}

	private static String title(Intent open) {
		// The tapped row's message travels to the detail screen as the serializable extra
		// "pushlist_info".
		return ((PushList) open.getSerializableExtra("pushlist_info")).title;
	}

	@Test
	public void openMessageMarksItRead() throws Exception {
		TestSupport.setCity(app, "0101", "北京");
		TestSupport.login(app, "10002");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.rb_tab_my).performClick();
		// The test needs account 10002 to start with at least one unread message, so it waits for
		// the badge to show.
		waitFor(() -> main.get().findViewById(R.id.tv_push_num) != null && main.get().findViewById(R.id.tv_push_num).getVisibility() == View.VISIBLE);
		final TextView badge = (TextView) main.get().findViewById(R.id.tv_push_num);
		final int unread = Integer.parseInt(badge.getText().toString());

		main.get().findViewById(R.id.btn_push_list).performClick();
		Intent box = shadowOf(main.get()).getNextStartedActivity();
		// The box is built from the very intent the My tab's button started.
		UserInformationActivity a = Robolectric.buildActivity(UserInformationActivity.class, box).setup().get();
		tab(a, "社区", 2);
		ListView offers = tab(a, "优惠", 3);
		int p = 1;
		// p is used both as list position and as child index. These agree only while the list is
		// still scrolled to the top.
		while (offers.getChildAt(p).findViewById(R.id.item_flag).getVisibility() != View.VISIBLE) {
			p++; // the first message still unread
		}
		Intent open = tap(a, offers, p);
		PushList m = (PushList) open.getSerializableExtra("pushlist_info");
		// The row already on screen is set INVISIBLE at once. A row built afresh by getView shows
		// GONE, which proves that the adapter's data now counts the message as read.
		assertEquals(View.INVISIBLE, offers.getChildAt(p - offers.getFirstVisiblePosition()).findViewById(R.id.item_flag).getVisibility());
		assertEquals(View.GONE, offers.getAdapter().getView(p, null, offers).findViewById(R.id.item_flag).getVisibility()); // drawn again, as after scrolling back

		UserInformationDetailActivity d = Robolectric.buildActivity(UserInformationDetailActivity.class, open).setup().get();
		assertEquals("优惠信息", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
		final WebView page = (WebView) d.findViewById(R.id.online_news_content_webview);
		waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
		// The detail page loads the server's page for this message's id.
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/push_pushPage.action?id=" + m.id));

		// Polls the server directly until its count has dropped by one, since the read mark is
		// sent asynchronously.
		waitFor(() -> TestSupport.post("/push_queryUnReadCount.action", "cityCode=0101&accountId=10002").contains("\"totalNum\":\"" + (unread - 1) + "\""));
		main.pause().resume(); // back on the My tab
		// When the last unread message was the one opened, the badge hides instead of showing 0.
		waitFor(() -> unread - 1 == 0 ? badge.getVisibility() == View.GONE : badge.getText().toString().equals("" + (unread - 1)));
	}

	@Test
	public void offlineLoadMoreShowsRetry() throws Exception {
		TestSupport.setCity(app, "0201", "上海");
		TestSupport.login(app, "20001");
		UserInformationActivity a = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
		ListView lv = tab(a, "社区", 20);
		// The list's parent is the tab's page, which also holds the retry button and the loading
		// view.
		View page = (View) lv.getParent();
		TestSupport.setOnline(app, false);
		lv.findViewById(R.id.xlistview_footer_content).performClick(); // 查看更多
		// By now every request has been answered, so the failed load-more has had its effect on
		// the page.
		TestSupport.allAnswered();
		assertTrue(page.findViewById(R.id.btn_datanull).isShown());
		assertEquals(View.GONE, page.findViewById(R.id.ll_loading).getVisibility());
	}

	/** 20001 (上海) has 22 community notices: a first page of 20, then 2. */
	private UserInformationActivity communityAfterLoadMore() throws Exception {
		TestSupport.setCity(app, "0201", "上海");
		TestSupport.login(app, "20001");
		UserInformationActivity a = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
		final ListView lv = tab(a, "社区", 20);
		// Tapping the footer requests the second page, which brings the two remaining notices.
		lv.findViewById(R.id.xlistview_footer_content).performClick(); // 查看更多
		// The list now holds 22 messages, so the adapter count is 24.
		waitFor(() -> lv.getAdapter().getCount() - 2 == 22);
		return a;
	}

	@Test
	public void openMessageAfterLoadMore() throws Exception {
		UserInformationActivity a = communityAfterLoadMore();
		ListView lv = tab(a, "社区", 22);
		// Position n holds notice n, because position 0 is the extra row. Tapping 21 reaches a row
		// from the second page, and tapping 2 reaches one from the first.
		assertEquals("上海社区公告第21期", title(tap(a, lv, 21)));
		assertEquals("上海社区公告第2期", title(tap(a, lv, 2)));
	}

	@Test
	public void reopenedBoxStartsAtFirstPage() throws Exception {
		// Finishing the box that had paged further shows that a new box does not keep those extra
		// rows.
		communityAfterLoadMore().finish();
		UserInformationActivity a = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
		tab(a, "优惠", 1);
		ListView lv = tab(a, "社区", 20);
		// Position 1 is the first message, since position 0 is the extra row.
		assertEquals("上海社区公告第1期", ((PushList) lv.getItemAtPosition(1)).title);
	}
}
