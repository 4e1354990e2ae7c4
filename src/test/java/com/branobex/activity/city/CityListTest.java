/*
 * Checks the city picker against the backend's city list. CityListActivity fills the static
 * `cities` list, each entry a map with "name" and its first letter "begin", sorted by that letter.
 * The ListView shows them under one header, so adapter positions are one ahead of list indexes. A
 * touch on the letter side bar scrolls to that letter. A row tap saves the city's code, name and
 * phone numbers to the "user_config" preferences, runs the version check and starts MainActivity.
 * One test swaps the server's answer with `Backend.route` and puts the old handler back in a
 * finally block. Another starts offline and recovers through the retry button.
 */
package com.branobex.activity.city;

import static com.branobex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.branobex.TestSupport;
import com.branobex.activity.main.MainActivity;
import com.branobex.backend.Backend;
import com.branobex.utils.FKSharedPreferences;
import com.obvirio.epaper.fangkuan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Choosing a city: the sorted list with its letter bar, the tap that saves the city and opens the main screen, the offline retry. */
@RunWith(RobolectricTestRunner.class)
public class CityListTest {

	private Application app;

	@Before
	public void setUp() {
		TestSupport.startBackend();
		app = RuntimeEnvironment.getApplication();
	}

	private static String cityAt(ListView lv, int position) {
		// `cities` has no header entry, so the header count is taken off the adapter position.
		return CityListActivity.cities.get(position - lv.getHeaderViewsCount()).get("name");
	}

	/** Taps the list row at position (the header counts) and waits for the main screen. */
	private static void tapAndExpectMain(CityListActivity activity, ListView lv, int position) throws Exception {
		// The clicked row is taken from the adapter, so the tap goes through the activity's item
		// click listener with a real row view.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, lv.getAdapter().getItemId(position));
		// The version check runs asynchronously and ends with the activity finishing, so the test
		// waits for that before reading the started intent.
		waitFor(() -> activity.isFinishing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void citiesSortedWithLetterBarAndTapSavesCity() throws Exception {
		CityListActivity activity = Robolectric.buildActivity(CityListActivity.class, new Intent(app, CityListActivity.class)).setup().get();
		ListView lv = (ListView) activity.findViewById(R.id.lv_city);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);

		StringBuilder order = new StringBuilder();
		for (int i = 0; i < CityListActivity.cities.size(); i++) {
			order.append(CityListActivity.cities.get(i).get("begin")).append(CityListActivity.cities.get(i).get("name")).append(' ');
		}
		assertEquals("B北京 B保定 C成都 G广州 H杭州 S上海 ", order.toString());
		// Position 2 is cities[1] 保定 and position 3 is cities[2] 成都. Only 成都 shows the "C" letter,
		// because it is the first city under that letter.
		String rows = TestSupport.screenText(lv.getAdapter().getView(2, null, lv)) + TestSupport.screenText(lv.getAdapter().getView(3, null, lv));
		assertEquals(" [保定] [C] [成都]", rows);

		// touching "C" on the side bar scrolls the list to 成都
		View bar = activity.findViewById(R.id.sb_city);
		// A laid-out bar is needed, since the touch point below is computed from its height.
		assertTrue(bar.getHeight() > 0);
		assertEquals(0, lv.getFirstVisiblePosition());
		long t = SystemClock.uptimeMillis();
		// A y of 3.5/27 of the height falls in the middle of the fourth of 27 equal bands, which
		// this test expects to be "C".
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() * 3.5f / 27, 0));
		waitFor(() -> lv.getFirstVisiblePosition() > 0);
		// The first visible position is turned back into a city through cityAt, which takes off
		// the header.
		assertEquals("成都", cityAt(lv, lv.getFirstVisiblePosition()));

		// tapping 上海 saves its code, name and phone list, then the version check opens the main screen
		tapAndExpectMain(activity, lv, 6);
		FKSharedPreferences sp = new FKSharedPreferences(app, "user_config");
		assertEquals("0201", sp.getString("citycode", ""));
		assertEquals("上海", sp.getString("cityname", ""));
		// Several service numbers are stored as one string joined with '#'.
		assertEquals("021-96302#021-96303", sp.getString("cityphone", ""));
	}

	/** 32 cities, two of them marked "@" (listed first): the list sorts and shows instead of failing as a data error. */
	@Test
	public void twoAtCitiesAmongManySortFirst() throws Exception {
		// The served list has 32 one-letter short forms, and two of them are "@".
		String path = "/loginCity_queryLoginCityList.action", letters = "G@QZCMXCJCFQNZCGQZTN@GBBTAPXYKZH";
		final List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < letters.length(); i++) {
			Map<String, Object> city = new HashMap<String, Object>();
			city.put("shotHand", letters.substring(i, i + 1));
			city.put("name", "城" + i);
			list.add(city);
		}
		// route returns the handler it replaces. The finally block puts that handler back so later
		// tests get the seeded city list.
		Backend.Handler served = Backend.route(path, f -> {
			Map<String, Object> m = Backend.ok("查询成功");
			m.put("loginCityList", list);
			return m;
		});
		try {
			CityListActivity activity = Robolectric.buildActivity(CityListActivity.class, new Intent(app, CityListActivity.class)).setup().get();
			ListView lv = (ListView) activity.findViewById(R.id.lv_city);
			// The wait also ends on any toast, so a load failure shows up as a failed count
			// assertion instead of a timeout.
			waitFor(() -> lv.getAdapter() != null || ShadowToast.getLatestToast() != null);
			assertEquals(33, lv.getCount()); // header + 32 rows
			StringBuilder order = new StringBuilder();
			for (HashMap<String, String> city : CityListActivity.cities) {
				order.append(city.get("begin"));
			}
			// Both "@" entries sort ahead of every letter, and the other 30 come in letter order.
			assertEquals("@@ABBCCCCFGGGHJKMNNPQQQTTXXYZZZZ", order.toString());
		} finally {
			Backend.route(path, served);
		}
	}

	@Test
	public void offlineShowsRetryAndAfterRetryATapWorks() throws Exception {
		TestSupport.setOnline(app, false);
		CityListActivity activity = Robolectric.buildActivity(CityListActivity.class, new Intent(app, CityListActivity.class)).setup().get();
		View retry = activity.findViewById(R.id.btn_datanull);
		ListView lv = (ListView) activity.findViewById(R.id.lv_city);
		assertEquals(app.getString(R.string.network_fail), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, retry.getVisibility());
		// Offline, no adapter is set, which tapAndExpectMain would need.
		assertNull(lv.getAdapter());

		TestSupport.setOnline(app, true);
		retry.performClick();
		waitFor(() -> lv.getCount() > 1);
		assertEquals(View.GONE, retry.getVisibility());
		// Position 1 is the first city after the header, 北京, so code 0101 is saved.
		tapAndExpectMain(activity, lv, 1);
		assertEquals("0101", new FKSharedPreferences(app, "user_config").getString("citycode", ""));
	}
}
