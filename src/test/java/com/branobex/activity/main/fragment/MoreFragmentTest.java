/*
 * Robolectric tests for the main screen's More tab, driven through MainActivity with its
 * controller kept for pause and resume. The tests cover the entries and the screens they open, the
 * update check, clearing the cache, and logging out. tab and click press a view, idle the main
 * looper and drain or take the activities it started. The update test replaces the version.json
 * route with a lambda that reads the must field on each request, so changing must between checks
 * changes the server's answer. The route's previous handler is restored in a finally block.
 */
package com.branobex.activity.main.fragment;

import static com.branobex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.branobex.TestSupport;
import com.branobex.activity.city.CityListActivity;
import com.branobex.activity.login.LoginActivity;
import com.branobex.activity.main.MainActivity;
import com.branobex.activity.morefragment.AboutFounderActivity;
import com.branobex.activity.morefragment.FounderManualActivity;
import com.branobex.activity.morefragment.VerifyVersionActivity;
import com.branobex.backend.Backend;
import com.branobex.utils.FKSharedPreferences;
import com.branobex.utils.FileUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.obvirio.epaper.fangkuan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

/** The More tab: its entries, the update check, clearing the cache, and logging out and in. */
@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

	private Application app;
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	/**
	 * Starts at 0 (an optional update), and the second check sets it to 1.
	 */
	private int must; // the isMust the server's version.json answers

	@Before
	public void setUp() {
		TestSupport.startBackend();
		app = RuntimeEnvironment.getApplication();
		TestSupport.setCity(app, "0101", "北京");
	}

	private void openMain() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
	}

	private void tab(int id) {
		main.findViewById(id).performClick();
		// The fragment is shown when the looper runs, so the views are read after idling.
		shadowOf(Looper.getMainLooper()).idle();
		// Empties the queue of started activities, so the next click returns only the activity
		// that it started.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private Intent click(int id) {
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Takes the started intent, or null if the click started nothing.
		return shadowOf(main).getNextStartedActivity();
	}

	private int bannerDots() {
		// The home banner adds one indicator per banner image, so this count is the number of
		// images loaded.
		return ((ViewGroup) main.findViewById(R.id.ll_pager_index)).getChildCount();
	}

	@Test
	public void entriesOpenAboutManualVersionCityAndLogin() {
		openMain();
		tab(R.id.rb_tab_more);
		assertEquals("更多", text(R.id.tv_title2));
		assertEquals("北京", text(R.id.tv_change_city));
		assertEquals("登录", text(R.id.tv_user_state));

		Intent about = click(R.id.llyt_about_branobex);
		assertEquals(AboutFounderActivity.class.getName(), about.getComponent().getClassName());
		Activity shown = Robolectric.buildActivity(AboutFounderActivity.class, about).setup().get();
		assertEquals("关于我们", ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());

		Intent manual = click(R.id.llyt_branobex_shouce);
		shown = Robolectric.buildActivity(FounderManualActivity.class, manual).setup().get();
		// The manual's address is built from the fangkuan.server system property, which also
		// serves the backend.
		assertEquals(System.getProperty("fangkuan.server") + "/userManul.html",
				shadowOf((WebView) shown.findViewById(R.id.wv_manual)).getLastLoadedUrl());

		Intent version = click(R.id.llyt_verify_version);
		shown = Robolectric.buildActivity(VerifyVersionActivity.class, version).setup().get();
		assertEquals("当前版本：V1.0", ((TextView) shown.findViewById(R.id.tv_version)).getText().toString());

		assertEquals(CityListActivity.class.getName(), click(R.id.llyt_change_city).getComponent().getClassName());
		assertEquals(LoginActivity.class.getName(), click(R.id.llyt_user_state).getComponent().getClassName());
	}

	@Test
	public void checkForUpdateSaysLatestAndCanBeTappedAgain() throws Exception {
		openMain();
		tab(R.id.rb_tab_more);
		View check = main.findViewById(R.id.llyt_check_update);
		TestSupport.setOnline(app, false); // a failed check leaves the entry usable
		check.performClick();
		assertEquals(app.getString(R.string.network_fail), ShadowToast.getTextOfLatestToast());
		// A failed check leaves the entry clickable, so it can be tried again.
		assertTrue(check.isClickable());

		TestSupport.setOnline(app, true);
		check.performClick();
		// While a check runs, the entry cannot be clicked, so a second check cannot start.
		assertFalse(check.isClickable());
		waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(check.isClickable());
		// When already up to date, nothing is started.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void newerVersionIsDownloadedForInstallAndForcedOnesCannotBeSkipped() throws Exception {
		String path = "/androidFiles/version.json";
		// route returns the old handler, kept to be restored. The lambda reads must on each
		// request, not once when it is made.
		Backend.Handler served = Backend.route(path, form -> "[{\"downApkPath\": \"" + System.getProperty("fangkuan.server")
				+ "/androidFiles/fangkuan.apk\", \"apkName\": \"fangkuan.apk\", \"verName\": \"1.1\", \"verCode\": \"2\", "
				+ "\"isMust\": " + must + ", \"latestMustVerCode\": 0, \"updateItems\": \"1. 新增活动\"}]");
		try {
			openMain();
			tab(R.id.rb_tab_more);
			main.findViewById(R.id.llyt_check_update).performClick();
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("发现新版本1.1", shadowOf(dialog).getTitle().toString());
			assertEquals("1. 新增活动", shadowOf(dialog).getMessage().toString());
			// The negative button offers to wait, because this first answer is not forced.
			assertEquals("以后再说", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Intent[] install = new Intent[1];
			// The array holds the intent taken inside the lambda, since getNextStartedActivity
			// consumes it.
			waitFor(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
			assertEquals(Intent.ACTION_VIEW, install[0].getAction());
			assertEquals("application/vnd.android.package-archive", install[0].getType());
			// 180 bytes is the size of the file the server serves, so the download was saved in
			// full.
			assertEquals(180, new File(install[0].getData().getPath()).length()); // the server's file, saved
			assertFalse(main.isFinishing());

			must = 1;
			main.findViewById(R.id.llyt_check_update).performClick();
			// The new dialog must differ from the first one and not be the download's progress
			// dialog, which may be the latest in between.
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog
					&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)); // the download's progress came between
			AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
			// A forced update offers only to quit in place of waiting.
			assertEquals("退出", forced.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
			forced.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Choosing to quit finishes the main screen once the looper runs.
			assertTrue(main.isFinishing());
		} finally {
			Backend.route(path, served);
		}
	}

	@Test
	public void clearCacheDeletesPicturesAndDownloadsAndReportsCountAndSize() throws Exception {
		// Offline, nothing is loaded meanwhile, so only the two files written below exist to be
		// cleared.
		TestSupport.setOnline(app, false); // no lists, no pictures loaded meanwhile
		openMain();
		tab(R.id.rb_tab_more);
		File img = new File(StorageUtils.getCacheDirectory(main), "pic");
		File apk = new File(FileUtils.getApkFileDir(main), "old.apk");
		write(img, 512 * 1024);
		write(apk, 256 * 1024);
		main.findViewById(R.id.llyt_clear_cache).performClick();
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("清理缓存成功"));
		// Worked: 512 KB plus 256 KB is 768 KB, and 768 / 1024 gives the 0.75 M in the message,
		// from 2 files.
		assertEquals("清理缓存成功，您成功清理了2个文件，为系统节省了0.75M的内存", ShadowToast.getTextOfLatestToast());
		assertFalse(img.exists() || apk.exists());
	}

	private static void write(File f, int size) throws Exception {
		f.getParentFile().mkdirs();
		try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
			// setLength gives the file exactly that size without writing its content.
			r.setLength(size);
		}
	}

	@Test
	public void logOutClearsTheAccountAndChangesHomeAndMyTabThenLogInAgain() throws Exception {
		TestSupport.login(app, "10001");
		openMain();
		// Three banner dots show the logged-in home has finished loading before the logout.
		waitFor(() -> bannerDots() == 3);
		tab(R.id.rb_tab_my);
		waitFor(() -> text(R.id.user_info_user_name).equals("张三"));
		TestSupport.allAnswered(); // a late account reply would show the account again after the logout
		tab(R.id.rb_tab_more);
		assertEquals("注销", text(R.id.tv_user_state));

		main.findViewById(R.id.llyt_user_state).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		FKSharedPreferences sp = new FKSharedPreferences(app, "user_config");
		// The default "x" would be returned if the key were gone, so "" shows the key was set to
		// empty.
		assertEquals("", sp.getString("accountId", "x"));
		assertEquals("", sp.getString("commId", "x"));
		assertFalse(sp.getBoolean("isLogin", true));
		assertEquals("登录", text(R.id.tv_user_state));
		assertEquals("请登录", text(R.id.user_info_user_name));
		assertEquals(View.VISIBLE, main.findViewById(R.id.my_unlogin).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.main_content).getVisibility());
		// The banner is emptied and the default image is put back.
		assertEquals(0, bannerDots());
		assertEquals(R.drawable.main_big_image_defalt,
				shadowOf(main.findViewById(R.id.viewflow_layout).getBackground()).getCreatedFromResId());

		assertEquals(LoginActivity.class.getName(), click(R.id.llyt_user_state).getComponent().getClassName());
		// Sets the login state directly, as LoginActivity would.
		TestSupport.login(app, "10001"); // logged in there (LoginTest)
		// The label is refreshed on resume, so pausing and resuming shows the new state.
		controller.pause().resume();
		assertEquals("注销", text(R.id.tv_user_state));
	}
}
