/*
 * Tests that each button on the main screen's activities tab starts its own screen and writes the
 * shared exchange source value Constants.ActivityResource.activityResource. The table maps each
 * button id to its expected source number (0 to 3) and the activity it opens. Before each click
 * the value is set to -1, so the assertion after it proves that click wrote the number.
 */
package com.branobex.activity.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.branobex.TestSupport;
import com.branobex.activity.action.LuckDrawActivity;
import com.branobex.activity.action.RealGiftActivity;
import com.branobex.activity.action.TimedToRobActivity;
import com.branobex.activity.action.VirtualGiftActivity;
import com.branobex.activity.main.MainActivity;
import com.branobex.common.Constants;
import com.obvirio.epaper.fangkuan.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The activities tab of the main screen: each button opens its screen and records where the exchange starts from. */
@RunWith(RobolectricTestRunner.class)
public class ActionFragmentTest {

	@After
	public void tearDown() {
		// The value is static and shared by all tests, so it is reset to its default after this
		// one.
		Constants.ActivityResource.activityResource = 0;
	}

	@Test
	public void activitiesTabOpensEachActivityWithItsSource() {
		TestSupport.startBackend();
		TestSupport.setCity(RuntimeEnvironment.getApplication(), "0101", "北京");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_tab_action).performClick();
		// The tab's fragment appears when the main looper runs, so the title is read after idling.
		shadowOf(Looper.getMainLooper()).idle();
		TextView title = (TextView) main.findViewById(R.id.tv_title);
		assertEquals("活动", title.getText().toString());
		assertTrue(title.isShown());

		Object[][] buttons = {{R.id.btn_timed_to_rob, 0, TimedToRobActivity.class}, {R.id.btn_score_lottery, 1, LuckDrawActivity.class},
				{R.id.btn_award_cash, 2, RealGiftActivity.class}, {R.id.btn_virtual_gift, 3, VirtualGiftActivity.class}};
		for (Object[] b : buttons) {
			// A value no button writes, so a leftover number from the previous loop cannot pass.
			Constants.ActivityResource.activityResource = -1;
			main.findViewById((Integer) b[0]).performClick();
			assertEquals(((Class<?>) b[2]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			assertEquals(b[1], Constants.ActivityResource.activityResource);
		}
	}
}
