/*
 * Robolectric tests for the lucky-draw wins list and the claim screen that opens from one of its
 * rows. openWin logs in, loads the list, clicks the row of an exchange id and builds the detail
 * activity from the started intent. It returns the controller, so a later intent, such as the
 * address list's reply, can be delivered with newIntent. Claims are checked by the
 * ExchangeSuccessActivity intent and its serialized history extra, by toasts for refusals, and by
 * the Store's usable points. Paging is checked by swapping the backend route for the history
 * action, then putting the saved handler back.
 */
package com.branobex.activity.luckdrawrecord;

import static com.branobex.TestSupport.shown;
import static com.branobex.TestSupport.start;
import static com.branobex.TestSupport.text;
import static com.branobex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.branobex.TestSupport;
import com.branobex.activity.action.AddressActivity;
import com.branobex.activity.action.ExchangeSuccessActivity;
import com.branobex.activity.luckdrawrecord.entity.LuckDrawExchangeHistoryResponse.LuckDrawExchangeHistory;
import com.branobex.backend.Backend;
import com.branobex.backend.Store;
import com.branobex.common.Constants;
import com.obvirio.epaper.fangkuan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Lucky-draw wins (J1) and claiming one (J2). Seed: 10001 has wins 9001 (unclaimed, mail/pickup/engineer), 9002 (code prize),
 * 9003 (claimed by mail), 9004 (past its deadline); 10061 (100 points, address 61) has 9101, 9102, 9104 (no mode), 9105 (5000 points).
 */
@RunWith(RobolectricTestRunner.class)
public class LuckDrawRecordTest {

	private Application app;

	@Before
	public void setUp() {
		TestSupport.startBackend();
		app = RuntimeEnvironment.getApplication();
		TestSupport.setCity(app, "0101", "北京");
		TestSupport.setOnline(app, true);
	}

	private ListView loadedList(LuckDrawRecordActivity a) throws Exception {
		final ListView lv = (ListView) a.findViewById(R.id.listview);
		// The adapter always holds a header and a footer, so a count above 2 means at least one
		// win has loaded.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2);
		return lv;
	}

	/** The list position (header at 0) of the win with that exchange id. */
	private static int row(ListView lv, long exchangeId) {
		// Starts at 1 and stops before the last position to skip the header and the footer rows.
		for (int i = 1; i < lv.getAdapter().getCount() - 1; i++) {
			if (((LuckDrawExchangeHistory) lv.getItemAtPosition(i)).exchange_id == exchangeId) {
				return i;
			}
		}
		// An absent id fails the test with its id instead of returning a position that would click
		// the wrong row.
		throw new AssertionError("no win " + exchangeId);
	}

	/** Opens the win's detail from the list, as the list row does. */
	private ActivityController<LuckDrawRecordHistoryDetailActivity> openWin(String accountId, long exchangeId) throws Exception {
		TestSupport.login(app, accountId);
		LuckDrawRecordActivity list = start(new Intent(app, LuckDrawRecordActivity.class), LuckDrawRecordActivity.class);
		ListView lv = loadedList(list);
		// The view is null and only the position matters, as it would when a row is tapped.
		lv.performItemClick(null, row(lv, exchangeId), 0);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(LuckDrawRecordHistoryDetailActivity.class.getName(), next.getComponent().getClassName());
		// The controller is returned, not the activity, so a test can still deliver newIntent to
		// it.
		return Robolectric.buildActivity(LuckDrawRecordHistoryDetailActivity.class, next).setup();
	}

	@Test
	public void offlineOrEmptyListShowsRetry() throws Exception {
		TestSupport.login(app, "10001");
		TestSupport.setOnline(app, false);
		LuckDrawRecordActivity a = start(new Intent(app, LuckDrawRecordActivity.class), LuckDrawRecordActivity.class);
		// Offline, the retry button is shown at once and no loading spinner is left running.
		assertTrue(shown(a, R.id.btn_datanull));
		assertFalse(shown(a, R.id.ll_loading));
		TestSupport.setOnline(app, true);
		a.findViewById(R.id.btn_datanull).performClick();
		loadedList(a);
		assertFalse(shown(a, R.id.btn_datanull));
		// All four wins came in the first page, so loading more only reports that nothing is left.
		a.onLoadMore(); // all four already shown
		assertEquals("已是全部数据", ShadowToast.getTextOfLatestToast());

		TestSupport.login(app, "20001"); // no wins
		final LuckDrawRecordActivity empty = start(new Intent(app, LuckDrawRecordActivity.class), LuckDrawRecordActivity.class);
		waitFor(() -> !shown(empty, R.id.ll_loading));
		assertTrue(shown(empty, R.id.btn_datanull));
		// An account with no wins gets the retry button and a hidden list.
		assertFalse(shown(empty, R.id.listview));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void loadMoreAfterAnOfflineTryGetsTheNextPage() throws Exception {
		String path = "/userScore_queryLuckDrawExchangeHistory.action";
		// Backend.route returns the handler it replaces, and the array lets the new lambda call
		// that handler before the variable is set.
		final Backend.Handler[] all = new Backend.Handler[1]; // one win a page, as for 40 wins
		all[0] = Backend.route(path, f -> {
			// Forcing a page size of 1 makes each request return one win.
			f.put("pageSize", "1");
			Map<String, Object> m = (Map<String, Object>) all[0].handle(f);
			// A total of 40 tells the screen there are more pages, so the footer keeps loading.
			m.put("totalNum", "40");
			return m;
		});
		try {
			TestSupport.login(app, "10001");
			ListView lv = loadedList(start(new Intent(app, LuckDrawRecordActivity.class), LuckDrawRecordActivity.class));
			View more = lv.findViewById(R.id.xlistview_footer_content);
			TestSupport.setOnline(app, false);
			more.performClick(); // 查看更多
			// The offline try fails at once with a toast.
			assertEquals(app.getString(R.string.net_fail), ShadowToast.getTextOfLatestToast());
			TestSupport.setOnline(app, true);
			more.performClick();
			// Waits for every pending reply, so the count below is final.
			TestSupport.allAnswered();
			assertEquals(4, lv.getAdapter().getCount()); // header, 9001, page 2, footer
			// 9002 at position 2 is the second page, so the failed offline try did not skip past a
			// page.
			assertEquals(2, row(lv, 9002));
		} finally {
			// Restores the original handler even if an assertion fails, so other tests get the
			// normal paging.
			Backend.route(path, all[0]);
		}
	}

	@Test
	public void prizeClaimedByMailToAChosenAddress() throws Exception {
		ActivityController<LuckDrawRecordHistoryDetailActivity> c = openWin("10061", 9101);
		LuckDrawRecordHistoryDetailActivity d = c.get();
		assertEquals("平板电脑", text(d, R.id.tv_name));
		// Three entries, matching the mail, pickup and engineer modes offered for a win.
		assertEquals(3, ((Spinner) d.findViewById(R.id.spr_delivery_mode_ifchange_no)).getCount());
		assertTrue(shown(d, R.id.layout_address)); // 邮寄 is preselected

		d.findViewById(R.id.layout_address).performClick();
		Intent toAddress = shadowOf(d).getNextStartedActivity();
		assertEquals(AddressActivity.class.getName(), toAddress.getComponent().getClassName());
		// Opening the address list sets the shared source value to 4 for this claim flow.
		assertEquals(4, Constants.ActivityResource.activityResource);
		AddressActivity addresses = start(toAddress, AddressActivity.class);
		final ListView lv = (ListView) addresses.findViewById(R.id.xlv_content);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2);
		// Position 1 is the first address after the header.
		lv.performItemClick(null, 1, 0);
		// The address list answers with a started intent, and newIntent hands it back to the claim
		// screen as the app would.
		c.newIntent(shadowOf(addresses).getNextStartedActivity());
		assertEquals("北京市  北京市  东城区王府井大街1号", text(d, R.id.tv_address));
		assertEquals("孙八", text(d, R.id.tv_receiver));

		d.findViewById(R.id.btn_exchange).performClick();
		waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
		Intent done = shadowOf(d).getNextStartedActivity();
		assertEquals(ExchangeSuccessActivity.class.getName(), done.getComponent().getClassName());
		LuckDrawExchangeHistory his = (LuckDrawExchangeHistory) done.getSerializableExtra("_extra_exchange_history");
		assertEquals("1", his.if_change);
		// Worked: 10061 starts with 100 points, and mail costs 20, leaving 80.
		assertEquals(80, Store.account("10061").usableScore); // mail costs 20 points
		ExchangeSuccessActivity ok = start(done, ExchangeSuccessActivity.class);
		assertEquals("邮寄", text(ok, R.id.tv_delivery_mode)); // slip 5: was the raw "3"
		assertEquals("北京市  北京市  东城区王府井大街1号", text(ok, R.id.tv_address));
	}

	@Test
	public void codePrizeClaimedWithoutAddress() throws Exception {
		LuckDrawRecordHistoryDetailActivity d = openWin("10061", 9102).get();
		assertFalse(shown(d, R.id.layout_address));
		// A code prize hides both the address and the delivery mode choice, so the claim needs
		// neither.
		assertFalse(shown(d, R.id.layout_delivery_mode_ifchange_no));
		d.findViewById(R.id.btn_exchange).performClick();
		waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
		LuckDrawExchangeHistory his = (LuckDrawExchangeHistory) shadowOf(d).getNextStartedActivity().getSerializableExtra("_extra_exchange_history");
		assertEquals("1", his.delivery_mode);
		// Two codes are expected, one for each prize won in this draw.
		assertEquals(2, his.gift_code.size()); // one code per prize won
	}

	@Test
	public void claimedWinShowsItsDeliveryAndKeepsItsAddress() throws Exception {
		LuckDrawRecordHistoryDetailActivity d = openWin("10001", 9003).get();
		assertEquals("邮寄", text(d, R.id.tv_delivery_mode_ifchange_yes));
		assertEquals("配送中", text(d, R.id.tv_delivery_status));
		assertEquals("北京市  北京市  朝阳区建国路88号", text(d, R.id.tv_address));
		assertFalse(shown(d, R.id.layout_exchange));
		d.findViewById(R.id.layout_address).performClick(); // slip 1: opened the address list
		// A claimed win's address row starts nothing when clicked.
		assertNull(shadowOf(d).getNextStartedActivity());
		assertFalse(d.findViewById(R.id.layout_address).isClickable());
	}

	@Test
	public void claimRefusedWithTheReason() throws Exception {
		LuckDrawRecordHistoryDetailActivity late = openWin("10001", 9004).get();
		late.findViewById(R.id.btn_exchange).performClick();
		// Mail is preselected and there is no address, so the claim is refused on the screen
		// before any request.
		assertEquals(app.getString(R.string.null_layout_address), ShadowToast.getTextOfLatestToast());
		TestSupport.setOnline(app, false);
		((Spinner) late.findViewById(R.id.spr_delivery_mode_ifchange_no)).setSelection(1); // 自提 needs no address
		waitFor(() -> !shown(late, R.id.layout_address));
		late.findViewById(R.id.btn_exchange).performClick();
		// Offline, the refusal happens before the request, so no waiting is needed.
		assertEquals(app.getString(R.string.net_fail), ShadowToast.getTextOfLatestToast());
		TestSupport.setOnline(app, true);
		// Online again, the server refuses for the deadline.
		assertRefused(late, "已超过兑换截止时间2015-03-31 23:59:59");

		LuckDrawRecordHistoryDetailActivity noMode = openWin("10061", 9104).get();
		noMode.findViewById(R.id.btn_exchange).performClick();
		// A win with no delivery mode is refused on the screen for the missing mode.
		assertEquals(app.getString(R.string.null_spr_delivery_status), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pickupWinOnceClaimedOffersNoAddress() throws Exception {
		final LuckDrawRecordHistoryDetailActivity d = openWin("10001", 9001).get();
		((Spinner) d.findViewById(R.id.spr_delivery_mode_ifchange_no)).setSelection(1); // 自提
		waitFor(() -> !shown(d, R.id.layout_address));
		d.findViewById(R.id.btn_exchange).performClick();
		// The claim has gone through once the success screen's intent appears.
		waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);

		// Reopening from the list reads the win's stored state after the claim.
		LuckDrawRecordHistoryDetailActivity claimed = openWin("10001", 9001).get();
		assertEquals("自提", text(claimed, R.id.tv_delivery_mode_ifchange_yes));
		assertFalse(shown(claimed, R.id.layout_address)); // was shown with 请选择收货地址
	}

	private static void assertRefused(final LuckDrawRecordHistoryDetailActivity d, String reason) throws Exception {
		d.findViewById(R.id.btn_exchange).performClick();
		// Loading is shown synchronously on the click, so the request is in flight.
		assertTrue(shown(d, R.id.layout_loading));
		waitFor(() -> !shown(d, R.id.layout_loading));
		// startsWith allows extra text after the reason, and the toast text is the assertion
		// message if it fails.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(reason));
		// A refusal starts no success screen.
		assertNull(shadowOf(d).getNextStartedActivity());
	}
}
