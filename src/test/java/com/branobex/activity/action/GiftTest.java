/*
 * Opens the real-gift and coupon lists through ShopTestBase and checks their rows, paging footer,
 * pull-to-refresh failure and detail tabs. The paging test swaps the backend's handler for the
 * list path so that page 2 comes back empty, then restores it. A finally block does the restore so
 * other tests see the normal answer. Positions used with tapRow and getItemAtPosition count the
 * pull header as position 0.
 */
package com.branobex.activity.action;

import static com.branobex.TestSupport.shown;
import static com.branobex.TestSupport.text;
import static com.branobex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.branobex.TestSupport;
import com.branobex.activity.action.entity.RealGift;
import com.branobex.backend.Backend;
import com.obvirio.epaper.fangkuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** 超值礼品 and 超值礼券: the lists, paging, the details and the way on to the exchange screens. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest extends ShopTestBase {

	/** The list's "查看更多" footer. */
	private static View more(ListView lv) {
		// The ListView wraps its adapter with header and footer, so the last position is the
		// footer view, and the footer content is looked up inside it.
		HeaderViewListAdapter a = (HeaderViewListAdapter) lv.getAdapter();
		return a.getView(a.getCount() - 1, null, lv).findViewById(R.id.xlistview_footer_content);
	}

	/**
	 * J3: with 21 gifts in the city, 20 come first with "查看更多"; the footer brings the 21st and goes away. With exactly 20
	 * (page 2 answered empty) the footer goes away and the 20 rows stay.
	 */
	@Test
	@SuppressWarnings("unchecked")
	public void realGiftListPages() throws Exception {
		// City 0201 is the one with 21 gifts, one more than a page of 20.
		TestSupport.setCity(app, "0201", "上海");
		final ListView lv = (ListView) openList(2, RealGiftActivity.class).findViewById(R.id.xlv_content);
		assertEquals(22, lv.getCount()); // pull header + 20 rows + footer
		View more = more(lv);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		// The footer's load is waited for, not assumed done; one more row makes 23.
		waitFor(() -> lv.getCount() == 23);
		// Position 21 is the 21st row, because position 0 is the pull header.
		assertEquals("超值礼品：旅行箱", ((RealGift) lv.getItemAtPosition(21)).getName());
		assertEquals(View.GONE, more.getVisibility());

		String path = "/userScore_queryRealGift.action";
		final Backend.Handler[] all = new Backend.Handler[1]; // the served list, with page 2 emptied as for exactly 20 gifts
		// route returns the handler it replaces. The lambda delegates to that handler and empties
		// only page 2's activity_list, so page 1 still brings 20 rows.
		all[0] = Backend.route(path, f -> {
			Map<String, Object> m = (Map<String, Object>) all[0].handle(f);
			if ("2".equals(f.get("pageNum"))) {
				((List<?>) m.get("activity_list")).clear();
			}
			return m;
		});
		// The finally block puts the previous handler back, so later tests get the unaltered list
		// even if an assertion here fails.
		try {
			RealGiftActivity twenty = openList(2, RealGiftActivity.class);
			ListView lv20 = (ListView) twenty.findViewById(R.id.xlv_content);
			more(lv20).performClick();
			// Waits for the empty page-2 answer to be handled before checking that the rows stayed
			// and the retry button did not replace them.
			listed(twenty);
			assertTrue(shown(twenty, R.id.xlv_content) && !shown(twenty, R.id.btn_datanull));
			// Still header, 20 rows and footer: the empty page added nothing.
			assertEquals(22, lv20.getCount());
			assertEquals(View.GONE, more(lv20).getVisibility());
		} finally {
			Backend.route(path, all[0]);
		}
	}

	/** J4: a real gift's detail and tabs; its exchange screen offers the item's delivery modes only. */
	@Test
	public void realGiftDetailOpensExchange() throws Exception {
		RealGiftDetailActivity d = loaded(tapRow(openList(2, RealGiftActivity.class), 2, RealGiftDetailActivity.class));
		assertEquals("超值礼品：保温杯", text(d, R.id.tv_name));
		assertEquals("300", text(d, R.id.tv_score));
		// A tab click shows its own text and hides the others, checked here against the draw memo.
		click(d, R.id.tv_specification_parameter_click);
		assertTrue(shown(d, R.id.tv_specification_parameter) && !shown(d, R.id.tv_draw_memo));
		assertEquals("容量：500ml", text(d, R.id.tv_specification_parameter));
		click(d, R.id.btn_exchange);
		Spinner modes = (Spinner) follow(d, RealExchangeActivity.class).findViewById(R.id.delivery_mode);
		// Only the item's two modes, mail at 0 and self-pickup at 1, which ExchangeTest's pickMode
		// positions rely on.
		assertEquals(2, modes.getCount());
		assertEquals("邮寄", modes.getItemAtPosition(0));
		assertEquals("自提", modes.getItemAtPosition(1));
	}

	/** J5: the coupons are listed; a row opens that coupon's detail. */
	@Test
	public void virtualGiftListOpensDetail() throws Exception {
		VirtualGiftActivity list = openList(3, VirtualGiftActivity.class);
		String rows = TestSupport.screenText(list.findViewById(R.id.xlv_content));
		assertTrue(rows, rows.contains("超值礼券：宽带续费50元优惠券") && rows.contains("超值礼券：视频会员月卡"));
		assertEquals("超值礼券：视频会员月卡", text(loaded(tapRow(list, 2, VirtualGiftDetailActivity.class)), R.id.tv_name));
	}

	/** J5 offline: a pull to refresh that fails lets go of the pull header and offers the retry button. */
	@Test
	public void virtualGiftFailedPullEndsTheRefresh() throws Exception {
		VirtualGiftActivity list = openList(3, VirtualGiftActivity.class);
		// Offline is set after the first load, so the list has rows and only the refresh fails.
		TestSupport.setOnline(app, false);
		View lv = list.findViewById(R.id.xlv_content);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 5; i++) { // a finger pulling the list down
			// Down at y 200, moves to 275, 350, 425 and 500, then up at 500, each event 20 ms
			// after the last.
			MotionEvent e = MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, 200 + 75 * Math.min(i, 4), 0);
			lv.dispatchTouchEvent(e);
			// Each obtained event is recycled once it has been dispatched.
			e.recycle();
		}
		// The failed refresh is waited for like any load, through the loading view going.
		listed(list);
		assertTrue(shown(list, R.id.btn_datanull));
		// The header hint back at 下拉刷新 shows the refresh was ended after the failure.
		assertEquals("下拉刷新", ((TextView) lv.findViewById(R.id.xlistview_header_hint_textview)).getText().toString());
	}

	/** J6: a coupon's detail and tabs; exchange opens the virtual exchange screen for it. */
	@Test
	public void virtualGiftDetailOpensExchange() throws Exception {
		VirtualGiftDetailActivity d = loaded(tapRow(openList(3, VirtualGiftActivity.class), 1, VirtualGiftDetailActivity.class));
		click(d, R.id.tv_product_description_click);
		assertEquals("续费宽带时可抵扣50元。", text(d, R.id.tv_product_description));
		assertTrue(shown(d, R.id.tv_product_description) && !shown(d, R.id.tv_draw_memo));
		click(d, R.id.btn_exchange);
		VirtualExchangeActivity ex = follow(d, VirtualExchangeActivity.class);
		assertEquals("超值礼券：宽带续费50元优惠券", text(ex, R.id.tv_name));
		assertEquals("400", text(ex, R.id.tv_score));
	}
}
