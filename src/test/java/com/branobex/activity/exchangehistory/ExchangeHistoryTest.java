/*
 * Checks exchange history screens against the seeded backend. The first test makes a new shop
 * exchange through the action tab (gift list, gift detail, exchange, success) and then opens the
 * history from the my tab, where the new exchange must come first. `tabButton` clicks a
 * main-screen tab, waits for the tagged fragment's view and clicks a button in it. `openFromPush`
 * opens a detail as a JPush notification tap would, by handing JPushReceiver a notification-opened
 * intent whose JSON extra names the exchange. The other tests cover the retry button for offline,
 * refused and empty loads, the mailed delivery fields of a detail, and an exchange's gift codes
 * both inside the detail and on their own screen.
 */
package com.branobex.activity.exchangehistory;

import static com.branobex.TestSupport.start;
import static com.branobex.TestSupport.shown;
import static com.branobex.TestSupport.text;
import static com.branobex.TestSupport.screenText;
import static com.branobex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.branobex.TestSupport;
import com.branobex.activity.action.ExchangeSuccessActivity;
import com.branobex.activity.action.VirtualExchangeActivity;
import com.branobex.activity.action.VirtualGiftActivity;
import com.branobex.activity.action.VirtualGiftDetailActivity;
import com.branobex.activity.action.entity.VirtualGift;
import com.branobex.activity.exchangehistory.entity.ExchangeHistoryResponseEntity.ActivityListData;
import com.branobex.activity.jpush.JPushReceiver;
import com.branobex.activity.main.MainActivity;
import com.obvirio.epaper.fangkuan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Exchange history (J3), one exchange (J4) and its gift codes (J5). Seed: 10001's exchange 501 has a card code and a plain code,
 * its win 9003 was claimed by mail; 10063 (500 points) has one exchange from 2015; 10062 has none.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeHistoryTest {

	private Application app;

	@Before
	public void setUp() {
		TestSupport.startBackend();
		app = RuntimeEnvironment.getApplication();
		TestSupport.setCity(app, "0101", "北京");
		// Every test starts online. The offline test switches the network off and back on during
		// its run.
		TestSupport.setOnline(app, true);
	}

	private static ListView list(Activity a, int id) throws Exception {
		final ListView lv = (ListView) a.findViewById(id);
		// The adapter counts a header and a footer, so a count above 2 means at least one row has
		// arrived.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2);
		return lv;
	}

	/** A tab's button on the main screen, clicked; returns the screen it starts. */
	private static Intent tabButton(final MainActivity main, int tab, final String tag, int button) throws Exception {
		main.findViewById(tab).performClick();
		// The tab's fragment and its view appear only after the click is handled, so both are
		// awaited before the button is looked up.
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
				&& main.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
		main.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(button).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	private ExchangeHistoryDetailActivity openFromPush(String extra) throws Exception {
		// The receiver starts the detail from the application context, so the started intent is
		// read from the application's shadow.
		new JPushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, extra));
		final ExchangeHistoryDetailActivity d = start(shadowOf(app).getNextStartedActivity(), ExchangeHistoryDetailActivity.class);
		// The loading layout hides once the detail request has answered, whether it found the
		// exchange or not.
		waitFor(() -> !shown(d, R.id.layout_loading));
		return d;
	}

	@Test
	public void shopExchangeShowsFirstAndOpensItsDetail() throws Exception {
		TestSupport.login(app, "10063");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
		VirtualGiftActivity gifts = start(tabButton(main, R.id.rb_tab_action, "actionFragment", R.id.btn_virtual_gift), VirtualGiftActivity.class);
		ListView lv = list(gifts, R.id.xlv_content);
		// Index 0 and the last index are the header and footer, so only the rows in between are
		// cast to VirtualGift.
		for (int i = 1; i < lv.getAdapter().getCount() - 1; i++) {
			if (((VirtualGift) lv.getItemAtPosition(i)).getId() == 402L) {
				lv.performItemClick(null, i, 0);
			}
		}
		final VirtualGiftDetailActivity gift = start(shadowOf(gifts).getNextStartedActivity(), VirtualGiftDetailActivity.class);
		waitFor(() -> shown(gift, R.id.layout_content));
		gift.findViewById(R.id.btn_exchange).performClick();
		final VirtualExchangeActivity exchange = start(shadowOf(gift).getNextStartedActivity(), VirtualExchangeActivity.class);
		exchange.findViewById(R.id.btn_ok).performClick();
		// peek leaves the intent in place, so the get that follows can still take it.
		waitFor(() -> shadowOf(exchange).peekNextStartedActivity() != null);
		assertEquals(ExchangeSuccessActivity.class.getName(), shadowOf(exchange).getNextStartedActivity().getComponent().getClassName());

		ExchangeHistoryActivity history = start(tabButton(main, R.id.rb_tab_my, "myFragment", R.id.btn_exchange_history), ExchangeHistoryActivity.class);
		lv = list(history, R.id.listview);
		assertEquals("兑换历史", text(history, R.id.tv_title));
		// Two rows plus header and footer: the seeded 2015 exchange and the one just made.
		assertEquals(2 + 2, lv.getAdapter().getCount());
		// Only the start of the time is fixed, because the new exchange carries the moment the
		// test ran.
		assertTrue(screenText(lv.getAdapter().getView(1, null, lv)).startsWith(" [超值礼券：视频会员月卡] [兑换时间：] [20"));
		assertEquals(" [超值礼品：U盘 16G] [兑换时间：] [2015-05-05 10:00:00]", screenText(lv.getAdapter().getView(2, null, lv)));

		lv.performItemClick(null, 1, 0);
		Intent open = shadowOf(history).getNextStartedActivity();
		// The id is taken from the serialized row passed to the detail, so the detail is checked
		// against the row that was tapped.
		String exchangeId = ((ActivityListData) open.getSerializableExtra("_extra_exchange_history")).exchange_id;
		final ExchangeHistoryDetailActivity d = start(open, ExchangeHistoryDetailActivity.class);
		waitFor(() -> !shown(d, R.id.layout_loading));
		assertEquals("视频会员月卡", text(d, R.id.tv_name));
		assertEquals(exchangeId, text(d, R.id.tv_exchange_id));
		assertEquals("推送", text(d, R.id.tv_delivery_mode));
		assertEquals("150", text(d, R.id.tv_total_score));
		assertTrue(shown(d, R.id.btn_use_detail)); // its code was issued
	}

	@Test
	public void offlineFailedOrEmptyListShowsRetry() throws Exception {
		TestSupport.login(app, "10063");
		TestSupport.setOnline(app, false);
		ExchangeHistoryActivity offline = start(new Intent(app, ExchangeHistoryActivity.class), ExchangeHistoryActivity.class);
		assertTrue(shown(offline, R.id.btn_datanull));
		assertFalse(shown(offline, R.id.pbar_loading));
		TestSupport.setOnline(app, true);

		// An empty account id is refused by the server with "用户不存在", which must end in the retry
		// button, not a list.
		TestSupport.login(app, "");
		final ExchangeHistoryActivity a = start(new Intent(app, ExchangeHistoryActivity.class), ExchangeHistoryActivity.class);
		waitFor(() -> shown(a, R.id.btn_datanull));
		assertEquals("用户不存在，请重新登录", ShadowToast.getTextOfLatestToast());
		assertFalse(shown(a, R.id.pbar_loading));
		assertFalse(shown(a, R.id.listview));
		TestSupport.login(app, "10063");
		// The retry reads the login at click time, so logging in as 10063 first lets it load.
		a.findViewById(R.id.btn_datanull).performClick();
		waitFor(() -> shown(a, R.id.listview));
		assertFalse(shown(a, R.id.btn_datanull));
		// Calling onLoadMore after the only page is loaded must report that there is no more data
		// instead of loading again.
		a.onLoadMore();
		assertEquals("已是全部数据", ShadowToast.getTextOfLatestToast());

		TestSupport.login(app, "10062");
		final ExchangeHistoryActivity empty = start(new Intent(app, ExchangeHistoryActivity.class), ExchangeHistoryActivity.class);
		// An empty list is only known after loading ends, so the test waits for the bar before
		// checking the retry button.
		waitFor(() -> !shown(empty, R.id.pbar_loading));
		assertTrue(shown(empty, R.id.btn_datanull));
		assertFalse(shown(empty, R.id.listview));
	}

	@Test
	public void pushedExchangeShowsItsDelivery() throws Exception {
		TestSupport.login(app, "10001");
		ExchangeHistoryDetailActivity d = openFromPush("{\"exchangeId\":9003}");
		assertEquals("兑换历史详情", text(d, R.id.tv_title));
		assertEquals("蓝牙音箱", text(d, R.id.tv_name));
		assertTrue(shown(d, R.id.layout_address));
		assertEquals("姓名：张三", text(d, R.id.tv_receiver));
		assertEquals("电话：13800000000", text(d, R.id.tv_mobile_phone));
		// The address parts are joined with two spaces.
		assertEquals("地址：北京市  北京市  朝阳区建国路88号", text(d, R.id.tv_address));
		assertEquals("邮寄", text(d, R.id.tv_delivery_mode));
		assertEquals("配送中", text(d, R.id.tv_delivery_status));
		assertEquals("2015-05-20 10:12:00", text(d, R.id.tv_exchange_time));
		assertEquals("1", text(d, R.id.tv_exchange_num));
		assertEquals("20", text(d, R.id.tv_total_score));
		assertEquals("9003", text(d, R.id.tv_exchange_id));
		assertFalse(shown(d, R.id.btn_use_detail));

		// An id with no exchange gives the server's message and leaves the exchange content
		// hidden.
		d = openFromPush("{\"exchangeId\":424242}");
		assertEquals("兑换记录不存在", ShadowToast.getTextOfLatestToast());
		assertFalse(shown(d, R.id.sclv_exchange));
	}

	@Test
	public void giftCodesShownInPageAndOnTheirOwnScreen() throws Exception {
		TestSupport.login(app, "10001");
		ExchangeHistoryDetailActivity d = openFromPush("{\"exchangeId\":501}");
		// Tapping the in-page link expands the code list inside the detail itself.
		d.findViewById(R.id.tv_use_detail_click).performClick();
		assertTrue(shown(d, R.id.listview_use_detail));
		assertEquals(2, ((ListView) d.findViewById(R.id.listview_use_detail)).getAdapter().getCount()); // slip 4: was 0

		d.findViewById(R.id.btn_use_detail).performClick();
		ExchangeHistoryUseGiftActivity codes = start(shadowOf(d).getNextStartedActivity(), ExchangeHistoryUseGiftActivity.class);
		ListView lv = (ListView) codes.findViewById(R.id.listview);
		assertEquals("使用礼券", text(codes, R.id.tv_title));
		// A card-type code shows a number and a password.
		assertEquals(" [卡号：5001201504100001] [密码：381726]", screenText(lv.getAdapter().getView(0, null, lv)));
		// A plain code shows a single verification code.
		assertEquals(" [验证码：KD50-7Q3M-2W8X]", screenText(lv.getAdapter().getView(1, null, lv)));
	}
}
