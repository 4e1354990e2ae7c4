/*
 * Robolectric tests for the home tab of MainActivity: the rolling banner of top offers, the two
 * list pages (优惠信息 and 社区公告), an offer's detail and share, the daily sign-in and the top-up
 * button. setUp starts the backend in 北京, online, and each test decides whether to log in. Every
 * MainActivity is built through start(), which records its controller so tearDown can destroy it.
 * The helpers locate views by fragment tag or "type" argument, count XListView data rows, fake
 * drags and identify the banner page in view.
 */
package com.branobex.activity.index;

import static com.branobex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.branobex.TestSupport;
import com.branobex.activity.autopay.AutoPayActivity;
import com.branobex.activity.index.entity.IndexDiscountResponseEntity;
import com.branobex.activity.login.LoginActivity;
import com.branobex.activity.main.MainActivity;
import com.branobex.activity.main.TopPicEventBus;
import com.branobex.backend.Backend;
import com.branobex.backend.Store;
import com.branobex.widget.xlistview.library.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvirio.epaper.fangkuan.R;
import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The home tab (MainFragment): banner, the two list pages, offer detail and share, daily sign-in, top-up entry. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private Application app;

	@Before
	public void setUp() {
		TestSupport.startBackend();
		app = RuntimeEnvironment.getApplication();
		TestSupport.setCity(app, "0101", "北京");
		TestSupport.setOnline(app, true);
	}

	/** Main screens started here; destroyed after each test so that their tabs leave the EventBus. */
	private final List<ActivityController<MainActivity>> started = new ArrayList<ActivityController<MainActivity>>();

	@After
	public void tearDown() {
		for (ActivityController<MainActivity> c : started) {
			// Each controller goes through pause, stop and destroy in lifecycle order, so every
			// started screen is torn down even when a test fails.
			c.pause().stop().destroy();
		}
	}

	private MainActivity start() {
		// An explicit Intent gives the screen the same start intent in every test.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class));
		started.add(c);
		return c.setup().get();
	}

	private static View home(MainActivity a) {
		// The home tab is the fragment added under the tag "mainFragment".
		return a.getSupportFragmentManager().findFragmentByTag("mainFragment").getView();
	}

	/** Seed: offers 1 and 4 of 北京's first five are not top offers, so the banner shows 2, 3 and 5 in that order. */
	@Test
	public void bannerRollsTopOffersAndOpensTheTappedOne() throws Exception {
		TestSupport.login(app, "10001");
		MainActivity a = start();
		final ViewGroup flow = (ViewGroup) home(a).findViewById(R.id.viewflow_layout);
		// The banner is ready once the flow layout holds exactly one child and that child is a
		// RollViewPager.
		waitFor(() -> flow.getChildCount() == 1 && flow.getChildAt(0) instanceof RollViewPager);
		final RollViewPager roll = (RollViewPager) flow.getChildAt(0);
		ViewGroup dots = (ViewGroup) home(a).findViewById(R.id.ll_pager_index);
		// One indicator dot per top offer: 2, 3 and 5 give three dots.
		assertEquals(3, dots.getChildCount());
		// Moving the main looper's clock forward 4 seconds runs one roll step, so the pager
		// advances from item 0 to item 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // one roll step
		assertEquals(1, roll.getCurrentItem());
		// After the roll, the first two dots carry the lunbo1 and lunbo2 drawables respectively.
		assertEquals(R.drawable.lunbo1, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.lunbo2, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
		// Items 0 and 1 are offers 2 and 3 of the seed, whose titles are listed here in that
		// order.
		String[] titles = { "续费一年送积分", "新用户装机免安装费" };
		for (int i = 0; i < titles.length; i++) {
			// false jumps without scrolling animation, so the page only needs to be laid out
			// before it can be found.
			roll.setCurrentItem(i, false);
			waitFor(() -> currentPage(roll) != null);
			currentPage(roll).performClick();
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(IndexInfoDetailActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(titles[i], ((IndexDiscountResponseEntity.DiscountInfo) next.getSerializableExtra("discount_info")).title);
			// The tapped offer's title must arrive twice: as the DiscountInfo's title and as the
			// "totle_title" extra.
			assertEquals(titles[i], next.getStringExtra("totle_title"));
		}
	}

	/** A banner given no titles still rolls; once a reload lists no top offers, a tap on the pager left in place opens nothing. */
	@Test
	@SuppressWarnings("unchecked")
	public void bannerWithoutTitlesOrPictures() throws Exception {
		TestSupport.login(app, "10001");
		MainActivity a = start();
		final ViewGroup flow = (ViewGroup) home(a).findViewById(R.id.viewflow_layout);
		waitFor(() -> flow.getChildCount() == 1 && flow.getChildAt(0) instanceof RollViewPager);
		final RollViewPager roll = (RollViewPager) flow.getChildAt(0);
		// A null title list must not stop the pager from rolling or responding.
		roll.setTitle(new TextView(a), null);
		roll.setCurrentItem(1, false);

		String path = "/imageText_queryDiscountListInfo.action";
		// Backend.route returns the handler it replaces. Storing it in all[0] lets the new lambda
		// call it and then empty its "discountList", and lets the finally block route the path
		// back to it. The lambda runs only on a later request, when all[0] is already set.
		final Backend.Handler[] all = new Backend.Handler[1];
		all[0] = Backend.route(path, f -> {
			Map<String, Object> m = (Map<String, Object>) all[0].handle(f);
			((List<?>) m.get("discountList")).clear();
			return m;
		});
		try {
			// Posting the "loging" event makes the home tab reload its banner, as it would after a
			// login. This time the reload gets an empty offer list.
			EventBus.getDefault().post(new TopPicEventBus("loging")); // as after a login
			// With no top offers, the home tab shows the default picture as the flow layout's
			// background. The wait ends when that background is set.
			waitFor(() -> flow.getBackground() != null); // the default picture behind the pager
		} finally {
			Backend.route(path, all[0]);
		}
		// The pager from before the reload is left in place, and a tap on its current page must
		// start nothing.
		waitFor(() -> currentPage(roll) != null);
		currentPage(roll).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	private static View currentPage(RollViewPager roll) {
		for (int i = 0; i < roll.getChildCount(); i++) {
			View c = roll.getChildAt(i);
			// The child whose left edge equals the pager's scroll offset is the page in view. A
			// zero width means no layout yet, so null is returned and waitFor keeps polling.
			if (roll.getWidth() > 0 && c.getLeft() == roll.getScrollX()) {
				return c;
			}
		}
		return null;
	}

	@Test
	public void bannerLoggedOutShowsDefaultPicture() throws Exception {
		MainActivity a = start();
		ViewGroup flow = (ViewGroup) home(a).findViewById(R.id.viewflow_layout);
		// Logged out, the banner makes no request. Idling the main looper runs everything already
		// posted before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, flow.getChildCount());
		assertEquals(R.drawable.main_big_image_defalt, shadowOf(flow.getBackground()).getCreatedFromResId());
		assertEquals(0, ((ViewGroup) home(a).findViewById(R.id.ll_pager_index)).getChildCount());
	}

	private static DiscountListInfoFragment listPage(MainActivity a, String type) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			// List pages are told apart by their "type" argument. Fragments of other classes are
			// skipped before their arguments are read.
			if (f instanceof DiscountListInfoFragment && type.equals(f.getArguments().getString("type"))) {
				return (DiscountListInfoFragment) f;
			}
		}
		throw new AssertionError("no page " + type);
	}

	private static int rows(XListView l) {
		// getCount includes header and footer views, so both counts are subtracted. For example, 8
		// items with one header and one footer give a count of 10 and 8 rows.
		return l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	/** A finger drag over the list: down, four moves, up. */
	private static void drag(View v, float dy) {
		long t = SystemClock.uptimeMillis();
		// Six events: a down at y = 200, four moves, and an up. The moves reach 200 + dy in
		// quarter steps. With dy = 300 they go to 275, 350, 425 and 500, and the up is at 500. A
		// positive dy pulls down; a negative one pulls up.
		for (int i = 0; i <= 5; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, 100, 200 + dy * Math.min(i, 4) / 4, 0);
			v.dispatchTouchEvent(e);
			// Each event goes back to MotionEvent's pool once it has been dispatched.
			e.recycle();
		}
		// Idling after the up lets the list run what the gesture posted before the caller checks
		// anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pullUpAtEnd(XListView l) {
		// The last position is the footer, so count - 2 is the last data row. Selecting it puts
		// the end of the list in view for the upward drag.
		l.setSelection(l.getCount() - 2); // the last row
		shadowOf(Looper.getMainLooper()).idle();
		drag(l, -300);
	}

	/** 北京 has 8 offers and 3 notices: pages of 6, load more to the end, pull to refresh, tap to open. */
	@Test
	public void listsPageBySixAndOpenTheTappedItem() throws Exception {
		// In touch mode the lists keep no selected row, so performItemClick and setSelection
		// behave as under a finger.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // a finger on the screen: no selection in lists
		MainActivity a = start();
		final XListView offers = listPage(a, "优惠信息").listView, notices = listPage(a, "社区公告").listView;
		// With 8 offers and pages of 6, page 1 shows 6. All 3 notices fit on one page.
		waitFor(() -> rows(offers) == 6 && rows(notices) == 3);
		final View more = offers.findViewById(R.id.xlistview_footer_content);
		assertEquals(View.VISIBLE, more.getVisibility());
		// The notices footer is hidden because nothing more is left to load.
		assertEquals(View.GONE, notices.findViewById(R.id.xlistview_footer_content).getVisibility());

		more.performClick();
		waitFor(() -> rows(offers) == 8 && more.getVisibility() == View.GONE);
		drag(offers, 300);
		// Pull-down goes back to page 1: 6 rows, and the footer reappears.
		waitFor(() -> rows(offers) == 6 && more.getVisibility() == View.VISIBLE);
		pullUpAtEnd(offers);
		// An upward pull at the end loads page 2 just as the footer click does.
		waitFor(() -> rows(offers) == 8 && more.getVisibility() == View.GONE);
		pullUpAtEnd(offers);
		// A second pull with everything loaded only shows the toast and keeps all 8 rows.
		assertTrue(ShadowToast.showedToast("已是全部数据"));
		assertEquals(8, rows(offers));

		assertOpens(a, offers, 1, "优惠信息", "暑期宽带提速优惠");
		assertOpens(a, notices, 3, "社区公告", "谨防冒充客服的诈骗电话");
	}

	private static void assertOpens(MainActivity a, XListView l, int position, String totleTitle, String title) {
		// A null view is enough for the click. Position 1 is the first row, because the header
		// takes position 0.
		l.performItemClick(null, position, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(IndexInfoDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(totleTitle, next.getStringExtra("totle_title"));
		assertEquals(title, ((IndexDiscountResponseEntity.DiscountInfo) next.getSerializableExtra("discount_info")).title);
	}

	/**
	 * Offline: the banner and both lists show their retry buttons and a sign-in tap stops its spinner; back online, a tap on each
	 * retry loads the data, and a load-more tried offline goes on to the next page once online again.
	 */
	@Test
	public void offlineShowsRetryButtons() throws Exception {
		TestSupport.login(app, "10001");
		// The app goes offline before the screen starts, so every first load fails.
		TestSupport.setOnline(app, false);
		MainActivity a = start();
		shadowOf(Looper.getMainLooper()).idle();
		final View home = home(a);
		final DiscountListInfoFragment offers = listPage(a, "优惠信息");
		View top = home.findViewById(R.id.btn_datanull_top), retry = offers.getView().findViewById(R.id.btn_datanull);
		assertEquals(View.VISIBLE, top.getVisibility());
		assertEquals(View.VISIBLE, retry.getVisibility());
		assertEquals(View.VISIBLE, listPage(a, "社区公告").getView().findViewById(R.id.btn_datanull).getVisibility());
		// The failed loads also show the shared net_fail toast.
		assertTrue(ShadowToast.showedToast(app.getString(R.string.net_fail)));
		home.findViewById(R.id.iv_sign_for_score).performClick();
		// An offline sign-in tap ends with the loading spinner hidden again.
		assertEquals(View.GONE, home.findViewById(R.id.ll_loading_sign).getVisibility());

		TestSupport.setOnline(app, true);
		top.performClick();
		retry.performClick();
		final ViewGroup flow = (ViewGroup) home.findViewById(R.id.viewflow_layout);
		// Each retry reloads only its own part. The wait ends when the offers list has 6 rows and
		// the banner has its pager.
		waitFor(() -> rows(offers.listView) == 6 && flow.getChildCount() == 1);
		assertEquals(View.GONE, retry.getVisibility());
		assertEquals(View.GONE, top.getVisibility());

		View more = offers.listView.findViewById(R.id.xlistview_footer_content);
		TestSupport.setOnline(app, false);
		// A load-more tried offline fails. The next click, back online, must still load page 2 and
		// reach 8 rows.
		more.performClick();
		TestSupport.setOnline(app, true);
		more.performClick();
		waitFor(() -> rows(offers.listView) == 8);
	}

	/** An offer opened from the list: its page in the WebView, and the share button hands title, text and picture over; notices have no share button. */
	@Test
	public void offerDetailShowsThePageAndShares() throws Exception {
		MainActivity a = start();
		final XListView offers = listPage(a, "优惠信息").listView, notices = listPage(a, "社区公告").listView;
		waitFor(() -> rows(offers) == 6 && rows(notices) == 3);
		offers.performItemClick(null, 1, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		IndexDiscountResponseEntity.DiscountInfo info = (IndexDiscountResponseEntity.DiscountInfo) open.getSerializableExtra("discount_info");
		IndexInfoDetailActivity detail = Robolectric.buildActivity(IndexInfoDetailActivity.class, open).setup().get();
		assertEquals("优惠信息", ((TextView) detail.findViewById(R.id.txt_center)).getText().toString());
		// For an offer, the WebView loads the DiscountInfo's content field as its URL.
		assertEquals(info.content, shadowOf((WebView) detail.findViewById(R.id.online_news_content_webview)).getLastLoadedUrl());

		detail.findViewById(R.id.btn_right).performClick();
		OnekeyShare shared = OnekeyShare.lastShown();
		assertEquals("分享", shared.getTitle());
		assertEquals("暑期宽带提速优惠", shared.getText());
		// The shared picture is the file under which ImageLoader's disk cache keeps the offer's
		// small_pic.
		final File picture = ImageLoader.getInstance().getDiskCache().get(info.small_pic);
		assertEquals(picture.getPath(), shared.getImagePath());
		// The path is checked first. The file fills in once the list row's icon has been cached.
		waitFor(() -> picture.length() > 0); // the list row's icon, cached on disc

		notices.performItemClick(null, 1, 0);
		IndexInfoDetailActivity notice = Robolectric.buildActivity(IndexInfoDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("社区公告", ((TextView) notice.findViewById(R.id.txt_center)).getText().toString());
		// A notice's detail screen hides the share button.
		assertEquals(View.GONE, notice.findViewById(R.id.btn_right).getVisibility());
	}

	/**
	 * Logged out, the sign button asks for login. Account 10009 (used by no other test) has not signed today: one tap adds the day's
	 * points, shows the server's message and refreshes the My tab, and the next start finds
	 * the day signed (105) and disables the button without a toast.
	 */
	@Test
	public void signInAddsTheDaysPointsOnce() throws Exception {
		MainActivity out = start();
		home(out).findViewById(R.id.iv_sign_for_score).performClick();
		ShadowActivity.IntentForResult req = shadowOf(out).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), req.intent.getComponent().getClassName());
		// Only the low 16 bits are compared. When a fragment starts an activity for a result, the
		// support library stores extra bits above the code the caller chose.
		assertEquals(50, req.requestCode & 0xffff);

		TestSupport.login(app, "10009");
		// The points are read from the backend's Store before anything starts, to compare with
		// after sign-in.
		final int before = Store.account("10009").usableScore;
		MainActivity a = start();
		// The My tab is opened before signing in so that its points view exists and can be seen to
		// refresh.
		a.findViewById(R.id.rb_tab_my).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final TextView points = (TextView) a.getSupportFragmentManager().findFragmentByTag("myFragment").getView().findViewById(R.id.tv_available_score);
		waitFor(() -> points.getText().toString().equals(before + "分"));
		a.findViewById(R.id.rb_tab_main).performClick();
		final ImageView sign = (ImageView) home(a).findViewById(R.id.iv_sign_for_score);
		sign.performClick();
		// A successful sign-in disables the button. The toast, the pressed drawable, the hidden
		// spinner and the Store all reflect the 5 points.
		waitFor(() -> !sign.isEnabled());
		assertTrue(ShadowToast.showedToast("签到成功,获得5积分"));
		assertEquals(R.drawable.sign_for_score_pressed, shadowOf(sign.getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, home(a).findViewById(R.id.ll_loading_sign).getVisibility());
		assertEquals(before + 5, Store.account("10009").usableScore);
		waitFor(() -> points.getText().toString().equals((before + 5) + "分"));

		MainActivity next = start();
		final ImageView signed = (ImageView) home(next).findViewById(R.id.iv_sign_for_score);
		// On a new start the day is already signed: the button is disabled with the pressed
		// picture, and no toast says so.
		waitFor(() -> !signed.isEnabled());
		assertEquals(R.drawable.sign_for_score_pressed, shadowOf(signed.getDrawable()).getCreatedFromResId());
		assertFalse(ShadowToast.showedToast("您已签到过,今天不能再签到"));
	}

	/** Logged out, the top-up button goes through LoginActivity (request 40) and on RESULT_OK opens AutoPayActivity; logged in, straight there. */
	@Test
	public void topUpOpensAutoPayThroughLogin() throws Exception {
		MainActivity a = start();
		View topUp = home(a).findViewById(R.id.iv_rush_to_buy);
		topUp.performClick();
		ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), req.intent.getComponent().getClassName());
		// As with sign-in, the request code is compared in its low 16 bits.
		assertEquals(40, req.requestCode & 0xffff);
		TestSupport.login(app, "10001");
		// The login result arrives with RESULT_OK after the account is logged in. The home tab
		// then goes on to AutoPayActivity.
		shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, new Intent());
		assertEquals(AutoPayActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// Now logged in, the same button opens AutoPayActivity directly.
		topUp.performClick();
		assertEquals(AutoPayActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
