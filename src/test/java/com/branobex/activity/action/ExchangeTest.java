/*
 * Drives the points-shop exchange screens through Robolectric against the test backend and checks
 * both the screens and the account's points. Each test walks list → detail → exchange screen →
 * receipt, using ShopTestBase's open, follow and wait helpers. After each step the test reads the
 * next started intent. Points are read straight from the store that setUpShop resets to 1000, so
 * every total below is 1000 minus what the exchange took. Tests that must send a later intent to
 * an already open exchange screen keep its ActivityController rather than a plain Activity.
 */
package com.branobex.activity.action;

import static com.branobex.TestSupport.shown;
import static com.branobex.TestSupport.text;
import static com.branobex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Spinner;

import com.branobex.activity.action.entity.ExchangeActivityEntity;
import com.branobex.activity.main.MainActivity;
import com.obvirio.epaper.fangkuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The exchange screens: count and total, delivery modes and addresses, the server's refusals, the receipt. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTest extends ShopTestBase {

	/** The real-gift exchange screen (row 1 = 301, 2 = 302, 3 = 303) as its detail starts it; a controller, since it is singleTask. */
	private ActivityController<RealExchangeActivity> realExchange(int row) throws Exception {
		// List resource 2 is the real-gift list, and the detail must finish loading before its
		// exchange button has anything to act on.
		RealGiftDetailActivity d = loaded(tapRow(openList(2, RealGiftActivity.class), row, RealGiftDetailActivity.class));
		click(d, R.id.btn_exchange);
		// Built here instead of through follow so the controller is kept, because
		// chooseFirstAddress needs it to deliver the address intent with newIntent.
		return Robolectric.buildActivity(RealExchangeActivity.class, next(d)).setup();
	}

	/** Taps the address row and the first address listed; AddressActivity starts the exchange screen again, which gets it in onNewIntent. */
	private void chooseFirstAddress(ActivityController<RealExchangeActivity> ex) throws Exception {
		click(ex.get(), R.id.layout_address);
		AddressActivity list = listed(follow(ex.get(), AddressActivity.class));
		// Position 1 is the first address, as in tapRow, because position 0 is the pull header.
		tap(list, 1);
		Intent back = next(list);
		assertEquals(RealExchangeActivity.class.getName(), back.getComponent().getClassName());
		// Sends the returned intent to the same instance, so the chosen address lands in the
		// screen the test already holds and not in a new one.
		ex.newIntent(back);
	}

	/**
	 * Selects a delivery mode by spinner position (0 邮寄, 1 自提, as GiftTest shows) and moves the
	 * main looper 100 ms ahead, so work the selection queued has run before the screen is checked.
	 */
	private static void pickMode(RealExchangeActivity ex, int position) {
		((Spinner) ex.findViewById(R.id.delivery_mode)).setSelection(position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/**
	 * Fails on a wrong target before the cast, then returns the exchange record carried under the
	 * _extra_exchange_activity key.
	 */
	private static ExchangeActivityEntity record(Intent receipt) {
		assertEquals(ExchangeSuccessActivity.class.getName(), receipt.getComponent().getClassName());
		return (ExchangeActivityEntity) receipt.getSerializableExtra("_extra_exchange_activity");
	}

	/** J9: − stops at 1; + and − change the count and the total (cost × count); OK exchanges, takes the points and opens the receipt. */
	@Test
	public void virtualExchangeCountAndSuccess() throws Exception {
		// Row 2 of the coupon list costs 150 per unit, as the totals below work out.
		VirtualGiftDetailActivity d = loaded(tapRow(openList(3, VirtualGiftActivity.class), 2, VirtualGiftDetailActivity.class));
		click(d, R.id.btn_exchange);
		VirtualExchangeActivity ex = follow(d, VirtualExchangeActivity.class);
		// The count starts at 1, so − is refused with a toast and the count stays 1.
		click(ex, R.id.reduction);
		assertEquals("数量最少为1", ShadowToast.getTextOfLatestToast());
		click(ex, R.id.add);
		click(ex, R.id.add);
		// Two + from 1 give 3, and 3 × 150 = 450; one − then gives 2 × 150 = 300.
		assertEquals("3 450", text(ex, R.id.tv_num) + " " + text(ex, R.id.tv_score));
		click(ex, R.id.reduction);
		assertEquals("2 300", text(ex, R.id.tv_num) + " " + text(ex, R.id.tv_score));
		click(ex, R.id.btn_ok);
		ExchangeActivityEntity his = record(next(ex));
		assertEquals("超值礼券：视频会员月卡 2 300", his.getActivity_name() + " " + his.getExchange_num() + " " + his.getTotal_score());
		assertTrue(ex.isFinishing());
		// 1000 − 300 = 700, taken from the balance setUpShop reset.
		assertEquals(700, score());
	}

	/** J10: self-pickup hides the address row and needs no address; the record says 自提. */
	@Test
	public void realExchangeSelfPickup() throws Exception {
		RealExchangeActivity ex = realExchange(2).get();
		assertTrue(shown(ex, R.id.layout_address) && shown(ex, R.id.layout_delivery_mode));
		// Position 1 is 自提; the address row hides at once, so OK passes without an address.
		pickMode(ex, 1);
		assertFalse(shown(ex, R.id.layout_address));
		click(ex, R.id.btn_ok);
		ExchangeActivityEntity his = record(next(ex));
		// The trailing space comes from the empty delivery address, which is concatenated last.
		assertEquals("自提 300 ", his.getDelivery_mode() + " " + his.getTotal_score() + " " + his.getDelivery_address());
		assertEquals(700, score());
	}

	/** J11: mail without an address is stopped; the address chosen in AddressActivity comes back and goes into the record and receipt. */
	@Test
	public void mailNeedsTheChosenAddress() throws Exception {
		ActivityController<RealExchangeActivity> c = realExchange(2);
		RealExchangeActivity ex = c.get();
		// Mail is the default position 0, so OK without an address only shows the toast and starts
		// nothing.
		click(ex, R.id.btn_ok);
		assertEquals(ex.getString(R.string.null_layout_address), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(ex).getNextStartedActivity());
		chooseFirstAddress(c);
		assertEquals("赵六 北京市  北京市  西城区金融街7号", text(ex, R.id.tv_receiver) + " " + text(ex, R.id.tv_address));
		click(ex, R.id.btn_ok);
		ExchangeSuccessActivity r = follow(ex, ExchangeSuccessActivity.class);
		// The receipt total of 315 is 15 above the 300 the same row costs by self-pickup, and 1000
		// − 315 leaves 685.
		assertEquals("赵六 邮寄 等待配送 315", text(r, R.id.tv_receiver) + " " + text(r, R.id.tv_delivery_mode) + " "
				+ text(r, R.id.tv_delivery_status) + " " + text(r, R.id.tv_total_score));
		assertEquals(685, score());
	}

	/** The server refuses too few points (301: 1200): its message shows, nothing opens and no points go. */
	@Test
	public void refusal() throws Exception {
		final RealExchangeActivity ex = realExchange(1).get();
		// Self-pickup skips the address check, so the request reaches the server, which refuses
		// 1200 against 1000.
		pickMode(ex, 1);
		click(ex, R.id.btn_ok);
		waitToast("积分不足，本次兑换需要1200积分，当前可用1000积分");
		// Waits for the loading view to go, so the check below sees the screen after the refusal
		// is handled.
		waitFor(() -> !shown(ex, R.id.layout_loading));
		assertNull(shadowOf(ex).getNextStartedActivity());
		assertEquals(1000, score());
	}

	/** J16 after a lucky-draw entry: the receipt shows the record without delivery rows; Back returns to the main screen. */
	@Test
	public void luckDrawEntryReceiptBackToMain() throws Exception {
		// This detail is not passed through loaded; its texts are read without waiting for a load.
		LuckDrawDetailActivity d = tapRow(openList(1, LuckDrawActivity.class), 2, LuckDrawDetailActivity.class);
		click(d, R.id.btn_exchange);
		VirtualExchangeActivity entry = follow(d, VirtualExchangeActivity.class);
		// The count is left at 1, so one entry costs 20 points: 1000 − 20 = 980.
		click(entry, R.id.btn_ok);
		ExchangeSuccessActivity r = follow(entry, ExchangeSuccessActivity.class);
		assertEquals("积分抽奖：电影票两张 1 20", text(r, R.id.tv_name) + " " + text(r, R.id.tv_exchange_num) + " " + text(r, R.id.tv_total_score));
		assertTrue(text(r, R.id.tv_exchange_id).matches("\\d+"));
		assertFalse(shown(r, R.id.layout_address) || shown(r, R.id.layout_delivery_mode) || shown(r, R.id.layout_delivery_status));
		assertEquals(980, score());
		// Back on the receipt starts the main screen with _extra_exchange_success set to "1" and
		// finishes the receipt.
		r.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent main = next(r);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("1", main.getStringExtra("_extra_exchange_success"));
		assertTrue(r.isFinishing());
	}
}
