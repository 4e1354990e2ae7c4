/*
 * Starts the app as the launcher would and checks which screen it moves on to. The launcher class
 * is resolved from the manifest through PackageManager instead of being named. The test then waits
 * for the splash screen to start the next intent from the application shadow, builds that
 * activity, and waits for the splash to finish. Without a saved city the next screen is the city
 * list; with one, it is the main screen.
 */
package com.branobex.activity.splash;

import static com.branobex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.branobex.TestSupport;
import com.branobex.activity.city.CityListActivity;
import com.branobex.activity.main.MainActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the manifest's launcher entry, then the screen it moves on to. Also the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private Application app;

	@Before
	public void setUp() {
		TestSupport.startBackend();
		app = RuntimeEnvironment.getApplication();
	}

	private Activity startFromLauncher() throws Exception {
		// This gives the manifest's MAIN/LAUNCHER entry for the package. If there is none it
		// returns null, and the next line throws.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		final Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		// The splash screen starts the next screen later rather than during setup, so the test
		// polls until the intent appears.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent next = shadowOf(app).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> nextClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		Activity shown = Robolectric.buildActivity(nextClass, next).setup().get();
		// The splash must also finish, or going back would return to it.
		waitFor(() -> splash.isFinishing());
		System.out.println("Screen " + nextClass.getSimpleName() + ":" + TestSupport.screenText(shown.getWindow().getDecorView()));
		return shown;
	}

	@Test
	public void firstRunShowsCityList() throws Exception {
		assertEquals(CityListActivity.class, startFromLauncher().getClass());
	}

	@Test
	public void savedCityShowsMainScreen() throws Exception {
		TestSupport.setCity(app, "0101", "北京");
		// Emptying the cache first means the wait below can only pass on pictures loaded by this
		// start.
		ImageLoader.getInstance().clearMemoryCache();
		assertEquals(MainActivity.class, startFromLauncher().getClass());
		waitFor(() -> !ImageLoader.getInstance().getMemoryCache().keys().isEmpty()); // the home list's pictures stay in memory once loaded
	}
}
