/*
 * Checks the nearby-service map screen against the test backend. Each test starts the backend,
 * sets the city, builds AroundServiceActivity and then polls the map's overlays, because the point
 * query answers asynchronously. The radius radio buttons decide which points become markers, and
 * `markers` reads them back in overlay order, so each assertion checks both which points were
 * chosen and their distance order. A marker tap must open an info window with name, distance and
 * coordinates. A city with no point in reach must give the "暂无数据" toast for every radius.
 */
package com.branobex.activity.aroundlocation;

import static com.branobex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.branobex.TestSupport;
import com.obvirio.epaper.fangkuan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Service points near me (附近中心) from the location stand-in's fix (default 39.915, 116.404). */
@RunWith(RobolectricTestRunner.class)
public class AroundServiceTest {

	private Application app;

	@Before
	public void setUp() {
		// The backend has to run before any activity is built, since the activity sends its first
		// query during setup.
		TestSupport.startBackend();
		app = RuntimeEnvironment.getApplication();
	}

	/** The markers' names and distances, in order. */
	private static String markers(BaiduMap map) {
		StringBuilder sb = new StringBuilder();
		for (Overlay o : map.getOverlays()) {
			// Every overlay is cast to Marker, so any other kind of overlay on the map fails this
			// loop. Each entry is the name, a space, the "juli" distance and a ';', for example
			// "前门客服中心 300;".
			sb.append(((Marker) o).getExtraInfo().getString("name")).append(' ').append(((Marker) o).getExtraInfo().getString("juli")).append(';');
		}
		return sb.toString();
	}

	private static void choose(final AroundServiceActivity a, int radioId, final int count) throws Exception {
		a.findViewById(radioId).performClick();
		final BaiduMap map = ((MapView) a.findViewById(R.id.map_bmapView)).getMap();
		// Only the count is awaited. If the new radius gives the same count as the old one, the
		// wait passes at once, before the map is redrawn.
		waitFor(() -> map.getOverlays().size() == count);
	}

	@Test
	public void pointsWithinTheRadiusAndMarkerTap() throws Exception {
		TestSupport.setCity(app, "0101", "北京");
		final AroundServiceActivity a = Robolectric.buildActivity(AroundServiceActivity.class).setup().get();
		final BaiduMap map = ((MapView) a.findViewById(R.id.map_bmapView)).getMap();
		// The activity queries on its own during setup, so no radio click is needed for the first
		// markers.
		waitFor(() -> map.getOverlays().size() == 1); // first query: 500 m
		assertEquals("前门客服中心 300;", markers(map));
		choose(a, R.id.rbtn_radiutwo, 2);
		assertEquals("前门客服中心 300;东单客服中心 1501;", markers(map));
		choose(a, R.id.rbtn_radiuthree, 3);
		// Only the counts are checked for the third radius. The full list is asserted once all
		// four points are shown.
		choose(a, R.id.rbtn_radiuall, 4);
		assertEquals("前门客服中心 300;东单客服中心 1501;天坛客服中心 2502;亚运村客服中心 8006;", markers(map));
		// With delta 0 the zoom must be exactly 11 after the widest radius.
		assertEquals(11.0f, map.getMapStatus().zoom, 0);
		choose(a, R.id.rbtn_radiuone, 1);

		// After going back to the smallest radius, overlay 0 is the single 前门 marker.
		map.performMarkerClick((Marker) map.getOverlays().get(0));
		waitFor(() -> map.getInfoWindow() != null);
		String text = ((TextView) map.getInfoWindow().getView()).getText().toString();
		// startsWith lets further lines follow the coordinates. The coordinates are printed with
		// five decimals.
		assertTrue(text, text.startsWith("前门客服中心\n距离：300米\n地址：纬度39.91770，经度116.40400"));
	}

	@Test
	public void noPointsSaysNoData() throws Exception {
		TestSupport.setCity(app, "0201", "上海"); // its only point is over 1000 km from the fix
		final AroundServiceActivity a = Robolectric.buildActivity(AroundServiceActivity.class).setup().get();
		waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		// Resetting makes the second wait need a fresh toast from the radius click, not the one
		// left from setup.
		ShadowToast.reset();
		a.findViewById(R.id.rbtn_radiuall).performClick();
		waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((MapView) a.findViewById(R.id.map_bmapView)).getMap().getOverlays().size());
	}
}
