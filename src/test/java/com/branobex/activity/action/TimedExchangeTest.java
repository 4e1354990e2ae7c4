/*
 * Covers the timed-exchange list and detail: rows, the empty and offline lists, tabs, the
 * countdown in each state, and the exchange button with or without a login. detail opens a fresh
 * list each call and taps the row. The tests that must drive the lifecycle or deliver a result
 * keep the controller or use the shadow directly. Countdown checks advance the main looper clock
 * and compare the rest-time text before and after.
 */
package com.branobex.activity.action;

import static com.branobex.TestSupport.shown;
import static com.branobex.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.branobex.TestSupport;
import com.branobex.activity.login.LoginActivity;
import com.branobex.utils.FKSharedPreferences;
import com.obvirio.epaper.fangkuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** 限时抢兑: the list, the detail with its tabs, pictures and countdown, and the way on to the exchange screens. */
@RunWith(RobolectricTestRunner.class)
public class TimedExchangeTest extends ShopTestBase {

	/** The detail of the timed list's row (1 = 101 open, 2 = 102 nightly, 3 = 103 over, 4 = 104 real and open, 5 = 105 not started). */
	private TimedToRobDetailActivity detail(int row) throws Exception {
		// Each call opens a fresh list screen, so one test can take several details.
		return loaded(tapRow(openList(0, TimedToRobActivity.class), row, TimedToRobDetailActivity.class));
	}

	/** J1: the city's timed items are listed; a row opens that item's detail. */
	@Test
	public void listOpensDetail() throws Exception {
		TimedToRobActivity list = openList(0, TimedToRobActivity.class);
		String rows = TestSupport.screenText(list.findViewById(R.id.xlv_content));
		assertTrue(rows, rows.contains("限时抢兑：50元话费充值卡") && rows.contains("限时抢兑：移动电源"));
		assertEquals("限时抢兑：移动电源", text(loaded(tapRow(list, 3, TimedToRobDetailActivity.class)), R.id.tv_name));
	}

	/** J1, empty: a city without timed items hides the list and shows the retry button, which asks again. */
	@Test
	public void emptyListOffersRetry() throws Exception {
		// The city must be set before openList, because the list asks for that city's items when
		// it opens.
		TestSupport.setCity(app, "0301", "杭州");
		TimedToRobActivity list = openList(0, TimedToRobActivity.class);
		assertTrue(shown(list, R.id.btn_datanull) && !shown(list, R.id.xlv_content));
		click(list, R.id.btn_datanull);
		// Right after the retry click the loading view shows and the button hides; listed then
		// waits for the second empty answer to bring the button back.
		assertTrue(shown(list, R.id.ll_loading) && !shown(list, R.id.btn_datanull));
		assertTrue(shown(listed(list), R.id.btn_datanull));
	}

	/** J1, J3, J5, J7 offline: each shop list drops its spinner and offers the retry button. */
	@Test
	public void offlineListsOfferRetry() throws Exception {
		TestSupport.setOnline(app, false);
		List<Class<? extends Activity>> lists = Arrays.asList(TimedToRobActivity.class, LuckDrawActivity.class, RealGiftActivity.class,
				VirtualGiftActivity.class);
		// The index doubles as the resource number, so the classes must stay in the order 0 timed,
		// 1 lucky draw, 2 real, 3 virtual.
		for (int i = 0; i < lists.size(); i++) {
			assertTrue(lists.get(i).getSimpleName(), shown(openList(i, lists.get(i)), R.id.btn_datanull));
		}
	}

	/** J2: an open item: tabs switch, "活动进行中..." with the exchange button, which leads to the virtual or the real exchange screen. */
	@Test
	public void openItemTabsAndExchange() throws Exception {
		TimedToRobDetailActivity d = detail(1);
		assertEquals("活动进行中...", text(d, R.id.tv_rest_time));
		assertTrue(shown(d, R.id.layout_exchange));
		click(d, R.id.tv_product_description_click);
		assertTrue(shown(d, R.id.tv_product_description) && !shown(d, R.id.tv_draw_memo));
		assertEquals("全国通用话费充值卡，兑换后推送卡密。", text(d, R.id.tv_product_description));
		click(d, R.id.tv_specification_parameter_click);
		// Each tab hides the previous tab's text.
		assertTrue(shown(d, R.id.tv_specification_parameter) && !shown(d, R.id.tv_product_description));
		click(d, R.id.btn_exchange);
		assertEquals("限时抢兑：50元话费充值卡", text(follow(d, VirtualExchangeActivity.class), R.id.tv_name));

		// Row 4 is a real item, so the same button leads to RealExchangeActivity instead.
		TimedToRobDetailActivity real = detail(4);
		click(real, R.id.btn_exchange);
		assertEquals("限时抢兑：蓝牙耳机", text(follow(real, RealExchangeActivity.class), R.id.tv_name));
	}

	/** Over: the end text and no button. Not started: the countdown runs and the button stays hidden. Two pictures: two dots. */
	@Test
	public void countdownEndedAndNotStarted() throws Exception {
		TimedToRobDetailActivity over = detail(3);
		assertEquals("本活动抢购已经结束...", text(over, R.id.tv_rest_time));
		assertFalse(shown(over, R.id.layout_exchange) || shown(over, R.id.tv_rest_time_tip));

		TimedToRobDetailActivity later = detail(5);
		String before = text(later, R.id.tv_rest_time);
		assertTrue(before, before.matches("\\d+天\\d+小时\\d+分\\d+秒"));
		// Moving the main looper 3 s ahead runs the countdown's queued ticks, so the text must
		// change.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNotEquals(before, text(later, R.id.tv_rest_time));
		assertTrue(shown(later, R.id.tv_rest_time_tip) && !shown(later, R.id.layout_exchange));

		// Row 2 has two pictures, and the pager index holds one dot per picture.
		assertEquals(2, ((LinearLayout) detail(2).findViewById(R.id.ll_pager_index)).getChildCount());
	}

	/** Leaving a not-started item's detail stops its countdown: the closed screen's time no longer changes. */
	@Test
	public void leavingStopsTheCountdown() throws Exception {
		TimedToRobActivity list = openList(0, TimedToRobActivity.class);
		tap(list, 5);
		// Built with a controller so the test can take the screen through pause, stop and destroy.
		ActivityController<TimedToRobDetailActivity> c = Robolectric.buildActivity(TimedToRobDetailActivity.class, next(list)).setup();
		String before = text(loaded(c.get()), R.id.tv_rest_time);
		c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The destroyed screen's views can still be read; an unchanged text shows no tick ran
		// after destroy.
		assertEquals(before, text(c.get(), R.id.tv_rest_time));
	}

	/** Logged out: the exchange button goes to the login screen first, and once logged in (RESULT_OK) the exchange screen opens. */
	@Test
	public void loggedOutLogsInThenExchanges() throws Exception {
		FKSharedPreferences sp = new FKSharedPreferences(app, "user_config");
		sp.saveBoolean("isLogin", false);
		sp.saveString("accountId", "");
		TimedToRobDetailActivity d = detail(1);
		click(d, R.id.btn_exchange);
		Intent toLogin = next(d);
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		// Logged in before the result arrives, so the detail finds a logged-in account when it
		// goes on.
		TestSupport.login(app, ACCOUNT);
		// receiveResult delivers RESULT_OK to the detail as if LoginActivity had finished, and the
		// detail then starts the exchange screen.
		shadowOf(d).receiveResult(toLogin, Activity.RESULT_OK, new Intent());
		assertEquals("限时抢兑：50元话费充值卡", text(follow(d, VirtualExchangeActivity.class), R.id.tv_name));
	}
}
