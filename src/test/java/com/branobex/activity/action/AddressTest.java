/*
 * Robolectric tests of the delivery-address screens against the Backend. AddressActivity lists
 * addresses in an XListView, and AddAddressActivity collects and checks a form with cascading
 * province, city and district wheels. Each test opens the list with openList(2, ...), moves
 * between screens with follow, and syncs with server replies through waitFor, allAnswered and
 * listed.
 */
package com.branobex.activity.action;

import static com.branobex.TestSupport.shown;
import static com.branobex.TestSupport.text;
import static com.branobex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.branobex.TestSupport;
import com.branobex.activity.action.entity.DeliveryAddressEntity.DeliveryAddress;
import com.branobex.backend.Backend;
import com.branobex.common.Constants;
import com.branobex.widget.wheelview.WheelView;
import com.obvirio.epaper.fangkuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

/** 收货信息: the list, add with the form's checks, edit, delete, the area wheels, and the retry button. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest extends ShopTestBase {

	/** The list position of the address whose full text contains part; -1 when none. */
	private static int row(AddressActivity list, String part) {
		ListView lv = (ListView) list.findViewById(R.id.xlv_content);
		// Starts at 1 to skip the pull-to-refresh header at position 0; the footer is not a
		// DeliveryAddress, so it never matches. The first match is returned.
		for (int i = 1; i < lv.getCount(); i++) {
			Object o = lv.getItemAtPosition(i);
			if (o instanceof DeliveryAddress && ((DeliveryAddress) o).getDelivery_address().contains(part)) {
				return i;
			}
		}
		return -1;
	}

	/** Long-presses the row and picks the dialog item (0 修改收货信息, 1 删除收货信息). */
	private static void longPress(AddressActivity list, int position, int item) {
		ListView lv = (ListView) list.findViewById(R.id.xlv_content);
		// Calls the listener directly with no row view and id 0, as a long press would.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, position, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Checks that the expected dialog is open before choosing an item.
		assertEquals("操作收货信息", shadowOf(dialog).getTitle().toString());
		shadowOf(dialog).clickOnItem(item);
		// Runs what the chosen item posted, such as opening the form or sending the delete.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(AddAddressActivity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static CharSequence error(AddAddressActivity a, int id) {
		return ((EditText) a.findViewById(id)).getError();
	}

	private AddAddressActivity addScreen() throws Exception {
		// Reaches the form through the list's add button, as a user would.
		AddressActivity list = openList(2, AddressActivity.class);
		click(list, R.id.tv_add_address);
		return follow(list, AddAddressActivity.class);
	}

	/** Saves the form and opens the list that the screen starts instead of itself. */
	private static AddressActivity save(AddAddressActivity a) throws Exception {
		click(a, R.id.btn_ok);
		// The form starts a fresh list and finishes itself, so the new list, not the old one,
		// holds the saved address.
		AddressActivity fresh = listed(follow(a, AddressActivity.class));
		assertTrue(a.isFinishing());
		return fresh;
	}

	/** J13: every check of the form in its order (receiver, phones, detail, mobile, landline, area, e-mail), then the save. */
	@Test
	public void addChecksEachFieldThenSaves() throws Exception {
		final AddAddressActivity add = addScreen();
		// On an empty form, the receiver check fails first.
		click(add, R.id.btn_ok);
		assertEquals(add.getString(R.string.null_receiver), String.valueOf(error(add, R.id.edit_receiver)));
		type(add, R.id.edit_receiver, "孙七");
		click(add, R.id.btn_ok);
		// A missing phone is reported by toast, not as a field error.
		assertEquals(add.getString(R.string.null_mobile_phone_or_phone), ShadowToast.getTextOfLatestToast());
		// Seven digits satisfy the presence check; the mobile format check comes later, after the
		// detail address.
		type(add, R.id.edit_mobile_phone, "1390000");
		click(add, R.id.btn_ok);
		assertEquals(add.getString(R.string.null_detail_address), String.valueOf(error(add, R.id.edit_detail_address)));
		type(add, R.id.edit_detail_address, "建国门内大街1号");
		click(add, R.id.btn_ok);
		assertEquals(add.getString(R.string.err_mobile_phone), String.valueOf(error(add, R.id.edit_mobile_phone)));
		// With a valid mobile, the landline now fails on its own format.
		type(add, R.id.edit_mobile_phone, "13900000007");
		type(add, R.id.edit_phone, "12345");
		click(add, R.id.btn_ok);
		assertEquals(add.getString(R.string.err_phone), String.valueOf(error(add, R.id.edit_phone)));
		type(add, R.id.edit_phone, "0108888777");
		click(add, R.id.btn_ok);
		// The area is checked after the phones and reported by toast.
		assertEquals(add.getString(R.string.null_area), ShadowToast.getTextOfLatestToast());
		// Opening the picker and pressing OK takes the wheels' first choices, which the final
		// assertion shows as 北京市 北京市 东城区.
		click(add, R.id.layout_area);
		waitFor(() -> shown(add, R.id.layout_btn));
		click(add, R.id.btn_address_ok);
		type(add, R.id.edit_email, "sunqi@");
		click(add, R.id.btn_ok);
		assertEquals(add.getString(R.string.err_email), String.valueOf(error(add, R.id.edit_email)));
		// No loading panel shows that the bad e-mail stopped the save before any request.
		assertFalse(shown(add, R.id.layout_loading));
		type(add, R.id.edit_email, "sunqi@example.com");
		AddressActivity fresh = save(add);
		// Positions above 0 exclude the header; area names are joined by two spaces and followed
		// directly by the detail.
		assertTrue(row(fresh, "北京市  北京市  东城区建国门内大街1号") > 0);
	}

	/** J14: 修改收货信息 opens the form prefilled (the detail cut from the full address); the change is saved. */
	@Test
	public void editPrefillsAndSaves() throws Exception {
		AddressActivity list = openList(2, AddressActivity.class);
		// Item 0 is 修改收货信息.
		longPress(list, row(list, "金融街7号"), 0);
		AddAddressActivity edit = follow(list, AddAddressActivity.class);
		// The fields are joined by "|" so one assert checks them all; the detail shown is the full
		// address without its area prefix.
		assertEquals("赵六|13600000005|01088886666|金融街7号|北京市  北京市  西城区", text(edit, R.id.edit_receiver) + "|"
				+ text(edit, R.id.edit_mobile_phone) + "|" + text(edit, R.id.edit_phone) + "|" + text(edit, R.id.edit_detail_address)
				+ "|" + text(edit, R.id.tv_area));
		type(edit, R.id.edit_mobile_phone, "13600000066");
		// Only the mobile changes, so the district id must stay 110102.
		AddressActivity fresh = listed(save(edit));
		DeliveryAddress a = (DeliveryAddress) ((ListView) fresh.findViewById(R.id.xlv_content)).getItemAtPosition(row(fresh, "金融街7号"));
		assertEquals("13600000066 110102", a.getMobile_phone() + " " + a.getDistrict());
	}

	/** J12: 删除收货信息 removes the address on the server; the list reloads without it. */
	@Test
	public void deleteReloadsTheList() throws Exception {
		final AddressActivity list = openList(2, AddressActivity.class);
		// Item 1 is 删除收货信息.
		longPress(list, row(list, "漕溪北路100号"), 1);
		waitToast("删除收货信息成功");
		// Waits until the reload has both dropped the row and hidden the loading view.
		waitFor(() -> row(list, "漕溪北路100号") == -1 && !shown(list, R.id.ll_loading));
		// Other addresses survive the delete.
		assertTrue(row(list, "金融街7号") > 0);
	}

	/** J15: province → city → district come from the server as the wheels turn; cancel keeps the area, OK takes the wheels' names and ids. */
	@Test
	public void areaWheelsCascade() throws Exception {
		final AddAddressActivity add = addScreen();
		click(add, R.id.layout_area);
		waitFor(() -> shown(add, R.id.layout_wheel));
		// While the wheels are up, the save button is not clickable.
		assertFalse(add.findViewById(R.id.btn_ok).isClickable());
		final WheelView city = (WheelView) add.findViewById(R.id.wv_city), district = (WheelView) add.findViewById(R.id.wv_district);
		((WheelView) add.findViewById(R.id.wv_province)).setCurrentItem(2, true);
		// Moving the province wheel to index 2 fetches its cities and then the first city's
		// districts; 荔湾区 appearing with no loading panel marks both replies handled.
		waitFor(() -> TestSupport.screenText(district).contains("荔湾区") && !shown(add, R.id.layout_loading));
		// Choosing the second city fetches its districts anew.
		city.setCurrentItem(1, true);
		waitFor(() -> TestSupport.screenText(district).contains("南山区") && !shown(add, R.id.layout_loading));
		district.setCurrentItem(1, true);
		click(add, R.id.btn_address_ok);
		// OK copies the three wheel names into tv_area and makes saving possible again.
		assertEquals("广东省  深圳市  南山区", text(add, R.id.tv_area));
		assertTrue(add.findViewById(R.id.btn_ok).isClickable() && !shown(add, R.id.layout_wheel));
		click(add, R.id.layout_area);
		waitFor(() -> shown(add, R.id.layout_btn));
		// Cancel closes the picker and keeps the area chosen before.
		click(add, R.id.btn_address_no);
		assertEquals("广东省  深圳市  南山区", text(add, R.id.tv_area));
		// The landline and e-mail stay empty, which the form accepts.
		type(add, R.id.edit_receiver, "周八");
		type(add, R.id.edit_mobile_phone, "13900000008");
		type(add, R.id.edit_detail_address, "科技园1栋");
		AddressActivity fresh = save(add);
		DeliveryAddress a = (DeliveryAddress) ((ListView) fresh.findViewById(R.id.xlv_content)).getItemAtPosition(row(fresh, "南山区科技园1栋"));
		// The saved province, city and district ids come from the wheels, in that order.
		assertEquals("44 4403 440305", a.getProvince() + " " + a.getCity() + " " + a.getDistrict());
	}

	/** J15, a province answered with no cities: the wheels stay up without its cities, and OK asks for an area instead of taking one. */
	@Test
	public void provinceWithoutCitiesKeepsThePicker() throws Exception {
		String path = "/userScore_queryCity.action";
		// A one-element array lets the lambda call the handler that route returns, which exists
		// only after the lambda is made.
		final Backend.Handler[] all = new Backend.Handler[1];
		all[0] = Backend.route(path, f -> {
			if (!"44".equals(f.get("provinceId"))) {
				// Every other province goes to the handler that was in place before, so only 44
				// gets an empty list.
				return all[0].handle(f);
			}
			Map<String, Object> m = Backend.ok("查询成功");
			m.put("list", new ArrayList<Object>());
			return m;
		});
		try {
			final AddAddressActivity add = addScreen();
			click(add, R.id.layout_area);
			waitFor(() -> shown(add, R.id.layout_btn));
			((WheelView) add.findViewById(R.id.wv_province)).setCurrentItem(2, true);
			// Nothing new appears to wait for, so the test waits until every request is answered
			// and its reply handled.
			TestSupport.allAnswered();
			// The city wheel shows no text and no loading panel is left open.
			assertTrue(TestSupport.screenText(add.findViewById(R.id.wv_city)).isEmpty() && !shown(add, R.id.layout_loading));
			click(add, R.id.btn_address_ok);
			// OK with no city shows the area toast instead of closing the picker.
			assertEquals(add.getString(R.string.null_area), ShadowToast.getTextOfLatestToast());
			assertTrue(shown(add, R.id.layout_wheel) && text(add, R.id.tv_area).isEmpty());
		} finally {
			// Puts the earlier handler back so later tests get the normal city list.
			Backend.route(path, all[0]);
		}
	}

	/** Offline the list shows the retry button (it had no listener); back online, tapping it loads the addresses. */
	@Test
	public void retryButtonReloadsOnceOnline() throws Exception {
		TestSupport.setOnline(app, false);
		// Same resource value of 2 that the other tests pass to openList.
		Constants.ActivityResource.activityResource = 2;
		AddressActivity list = open(AddressActivity.class, new Intent(app, AddressActivity.class));
		// Offline, the list shows the retry button together with a net_fail toast.
		assertTrue(shown(list, R.id.btn_datanull));
		assertEquals(list.getString(R.string.net_fail), ShadowToast.getTextOfLatestToast());
		TestSupport.setOnline(app, true);
		// Back online, a single tap loads the list, and listed waits for it.
		click(list, R.id.btn_datanull);
		listed(list);
		assertFalse(shown(list, R.id.btn_datanull));
		assertTrue(row(list, "金融街7号") > 0);
	}
}
