package com.branobex.activity.suborder;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ComponentName;
import android.widget.Button;

import com.obvirio.epaper.fangkuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SubOrderActivity: started by nothing, but registered, and it shows the order layout. */
@RunWith(RobolectricTestRunner.class)
public class SubOrderTest {

	@Test
	public void registeredAndShowsItsLayout() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.getPackageManager().getActivityInfo(new ComponentName(app, SubOrderActivity.class), 0); // throws when not registered
		SubOrderActivity a = Robolectric.buildActivity(SubOrderActivity.class).setup().get();
		assertEquals("提交订单", ((Button) a.findViewById(R.id.btn_sub_order_sub)).getText().toString());
	}
}
