/*
 * Checks the lucky-draw list and detail and that the detail's exchange button opens the virtual
 * entry screen for that draw, using ShopTestBase's list resource 1.
 */
package com.branobex.activity.action;

import static com.branobex.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.branobex.TestSupport;
import com.obvirio.epaper.fangkuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 积分抽奖: the list, the detail and the entry screen. */
@RunWith(RobolectricTestRunner.class)
public class LuckDrawTest extends ShopTestBase {

	/** J7: the draws are listed; a row opens that draw's detail. */
	@Test
	public void listOpensDetail() throws Exception {
		LuckDrawActivity list = openList(1, LuckDrawActivity.class);
		String rows = TestSupport.screenText(list.findViewById(R.id.xlv_content));
		assertTrue(rows, rows.contains("积分抽奖：平板电脑") && rows.contains("积分抽奖：电影票两张"));
		assertEquals("积分抽奖：电影票两张", text(tapRow(list, 2, LuckDrawDetailActivity.class), R.id.tv_name));
	}

	/** J8: the detail shows the draw's texts from the list item; exchange opens the entry screen for it. */
	@Test
	public void detailOpensEntry() throws Exception {
		// The texts are checked straight after the detail opens, with no loaded wait.
		LuckDrawDetailActivity d = tapRow(openList(1, LuckDrawActivity.class), 1, LuckDrawDetailActivity.class);
		assertEquals("50", text(d, R.id.tv_score));
		click(d, R.id.tv_specification_parameter_click);
		assertEquals("屏幕：10英寸；存储：64G", text(d, R.id.tv_specification_parameter));
		// The entry screen takes the draw's name and its 50-point cost from the detail.
		click(d, R.id.btn_exchange);
		VirtualExchangeActivity entry = follow(d, VirtualExchangeActivity.class);
		assertEquals("积分抽奖：平板电脑", text(entry, R.id.tv_name));
		assertEquals("50", text(entry, R.id.tv_score));
	}
}
