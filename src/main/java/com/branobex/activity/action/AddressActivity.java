/*
 * Shows the user's delivery addresses in a pull-to-refresh list and lets them add, edit, delete or
 * pick one. getDeliveryAddressList reads the account id and city code from the "user_config"
 * preferences and asks ActionToCtr for the list. Replies arrive later through the updateViews
 * callbacks: a list reply is bound to the adapter, and a delete reply triggers a fresh fetch.
 * Failures arrive through updateView and show the retry button. Tapping a row forwards that
 * address to a screen chosen by a shared global value, and a long press offers edit or delete.
 */
package com.branobex.activity.action;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branobex.activity.action.adapter.DeliveryAddressListAdapter;
import com.branobex.activity.action.entity.DeliveryAddressEntity;
import com.branobex.activity.action.entity.GetAddressRequestEntity;
import com.branobex.activity.luckdrawrecord.LuckDrawRecordHistoryDetailActivity;
import com.branobex.base.activity.FKBaseActivity;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.common.Constants;
import com.branobex.util.ToastUtils;
import com.branobex.utils.FKSharedPreferences;
import com.branobex.utils.Function;
import com.branobex.widget.xlistview.library.XListView;
import com.obvirio.epaper.fangkuan.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** 收货地址列表 */
public class AddressActivity extends FKBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, XListView.IXListViewListener {

	private Button btn_datanull;

	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_add_address;// 新增收货地址

	private XListView xlv_content;
	/**
	 * Sends the address requests; initData registers this activity as its listener so replies come
	 * back here.
	 */
	private ActionToCtr actionToCtr;
	private ProgressBar ll_loading;
	private FKSharedPreferences fkSharedPreferences;
	/**
	 * Built by getDeliveryAddressList and reused by pull-to-refresh and load-more, which therefore
	 * resend the last request as it was. It stays null until a fetch first runs with the network
	 * available.
	 */
	private GetAddressRequestEntity getAddressRequestEntity;
	/**
	 * 用户的编号
	 */
	private String accountId, cityCode;
	public final static String TITLE = "收货信息";// 标题
	/**
	 * 选择收货信息或者收货地址的标志
	 */
	public final static int CHOOSE_DELIVERY_ADDRESS = 1;

	/**
	 * Overwritten on each long press and read later by the dialog actions, so edit and delete act
	 * on the row most recently long-pressed.
	 */
	private DeliveryAddressEntity.DeliveryAddress deliveryAddress;// 长按选中的收货信息
	private DeliveryAddressListAdapter deliveryAddressListAdapter;
	/**
	 * 当前页数默认第一页
	 */
	public int currpage = 1;

	@Override
	public void dealLogicBeforeFindView() {
		setContentView(R.layout.activity_draw_address);
	}

	@Override
	public void findViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_add_address = (TextView) findViewById(R.id.tv_add_address);
		btn_datanull = (Button) findViewById(R.id.btn_datanull);
		ll_loading = (ProgressBar) findViewById(R.id.ll_loading);
		xlv_content = (XListView) findViewById(R.id.xlv_content);
	}

	@Override
	public void initData() {
		tv_title.setText(TITLE);
		iv_back.setVisibility(View.VISIBLE);
		// Load-more is switched off, so pull-to-refresh is the only gesture that refetches.
		xlv_content.setPullLoadEnable(false);
		actionToCtr = new ActionToCtr(this);
		// Must be registered before the first fetch below, or the reply would have no listener to
		// reach.
		actionToCtr.setFKViewUpdateListener(this);
		fkSharedPreferences = new FKSharedPreferences(this, "user_config");
		getDeliveryAddressList();
	}

	@Override
	public void setListeners() {
		tv_add_address.setOnClickListener(this);
		btn_datanull.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		xlv_content.setXListViewListener(this);// 刷新的监听
		xlv_content.setOnItemClickListener(this);
		xlv_content.setOnItemLongClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_datanull:
			refresh();
			break;
		case R.id.tv_add_address:
			Intent intent = new Intent(AddressActivity.this, AddAddressActivity.class);
			// "1" opens the add screen in add mode; openDeliveryAddress sends "2" for edit mode.
			intent.putExtra("_extra_delivery_address_resouce", "1");
			startActivity(intent);
			break;

		}

	}

	private void refresh() {
		btn_datanull.setVisibility(View.GONE);
		ll_loading.setVisibility(View.VISIBLE);
		getDeliveryAddressList();

	}

	/**
	 * 初始化收货信息列表
	 */
	private void getDeliveryAddressList() {
		// When offline, no request is sent: the spinner is hidden and the retry button is shown
		// instead.
		if (Function.isNetAvailable(this)) {
			btn_datanull.setVisibility(View.GONE);
			try {
				getAddressRequestEntity = new GetAddressRequestEntity();
				// The ids are re-read from preferences on every fetch. delDeliveryAddress later
				// reuses the values stored in these fields.
				cityCode = fkSharedPreferences.getString("citycode", "");
				accountId = fkSharedPreferences.getString("accountId", "");
				getAddressRequestEntity.accountId = accountId;
				getAddressRequestEntity.cityCode = cityCode;
				actionToCtr.getAddress(getAddressRequestEntity);
			} catch (Exception e) {
				e.printStackTrace();
				// Catches only failures while building or sending the request; a failed reply
				// comes through updateView.
				ToastUtils.ToastShowLong(AddressActivity.this, "获取收货地址失败，请重新加载");
			}

		} else {
			ll_loading.setVisibility(View.GONE);
			btn_datanull.setVisibility(View.VISIBLE);
			ToastUtils.ToastShowLong(AddressActivity.this, getString(R.string.net_fail));
		}
	}

	@Override
	public void updateViews(String uri, FKResponseBaseEntity obj) {
		super.updateViews(uri, obj);
		// Replies are told apart by the request path they answer.
		if (uri == "/userScore_queryDeliveryAddress.action") {// 获取收货地址
			DeliveryAddressEntity deliveryAddressEntity = (DeliveryAddressEntity) obj;
			bindDeliveryAddressListData(deliveryAddressEntity.address_list);
		}

	}

	@Override
	public void updateView(Object obj, int flagCode) {
		super.updateView(obj, flagCode);
		// A failed request (ActionToCtr hands on each one) hides the spinner, ends a pull and offers
		// the retry button.
		ll_loading.setVisibility(View.GONE);
		btn_datanull.setVisibility(View.VISIBLE);
		onLoad();
	}

	/**
	 * 
	 * 功能描述： 删除收货信息成功后的回调
	 * 
	 * @param object
	 * @see com.branobex.base.activity.FKBaseActivity#updateViews(java.lang.Object)
	 */
	@Override
	public void updateViews(Object object) {
		super.updateViews(object);
		// Here the callback object is the path of the finished request; a successful delete
		// reloads the list so the removed row disappears.
		if ("/userScore_delDeliveryAddress.action".equals((String) object)) {
			ToastUtils.ToastShowLong(AddressActivity.this, "删除收货信息成功");
			getDeliveryAddressList();
		}
	}

	/**
	 * 
	 * 功能描述：获取收货信息列表的回调
	 * 
	 * @param deliveryAddress_list
	 */
	private void bindDeliveryAddressListData(List<DeliveryAddressEntity.DeliveryAddress> deliveryAddress_list) {
		onLoad();
		xlv_content.setVisibility(View.VISIBLE);
		btn_datanull.setVisibility(View.GONE);
		ll_loading.setVisibility(View.GONE);
		// A null or empty result is handed to any existing adapter, which clears the old rows; if
		// no adapter exists yet, the list is left without one. A non-empty result always gets a
		// new adapter.
		if (deliveryAddress_list == null || deliveryAddress_list.size() <= 0) {
			if (deliveryAddressListAdapter != null) {
				deliveryAddressListAdapter.setList(deliveryAddress_list);
			}
		} else {
			deliveryAddressListAdapter = new DeliveryAddressListAdapter(this);
			deliveryAddressListAdapter.setList(deliveryAddress_list);
			xlv_content.setAdapter(deliveryAddressListAdapter);
		}

	}

	// item长点击弹出会话对话框
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Kept in a field because the dialog callback runs after this method returns.
		deliveryAddress = (DeliveryAddressEntity.DeliveryAddress) parent.getItemAtPosition(position);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("操作收货信息");
		builder.setItems(new String[] { "修改收货信息", "删除收货信息" }, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:// 打开收货信息
					openDeliveryAddress(deliveryAddress);
					break;
				case 1:
					delDeliveryAddress();
					break;
				default:
					break;
				}
			}
		});

		builder.create().show();
		return true;
	}

	/**
	 * 
	 * 功能描述：修改收货信息
	 * 
	 * @param deliveryAddress2
	 */
	private void openDeliveryAddress(DeliveryAddressEntity.DeliveryAddress deliveryAddress2) {
		Intent intent = new Intent(AddressActivity.this, AddAddressActivity.class);
		Bundle bd = new Bundle();
		// Sends the long-pressed field rather than the parameter; the only caller passes that same
		// object.
		bd.putSerializable("_extra_delivery_address", this.deliveryAddress);
		bd.putString("_extra_delivery_address_resouce", "2");
		intent.putExtras(bd);
		startActivity(intent);
	}

	/**
	 * 
	 * 功能描述：删除收货信息
	 */
	private void delDeliveryAddress() {
		if (Function.isNetAvailable(this)) {
			ll_loading.setVisibility(View.VISIBLE);
			GetAddressRequestEntity deleteRequest = new GetAddressRequestEntity();
			// The id is turned into text by string concatenation, because the request carries it
			// as a string.
			deleteRequest.id = deliveryAddress.getId() + "";
			deleteRequest.accountId = accountId;
			deleteRequest.cityCode = cityCode;
			actionToCtr.deleteAddress(deleteRequest);
		} else {
			ll_loading.setVisibility(View.GONE);
			ToastUtils.ToastShowLong(AddressActivity.this, getString(R.string.net_fail));
		}

	}

	// 点击item，执行上个页面传递过来的操作
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is ignored, so it never opens an exchange screen.
		if (position == 0) {
			return;
		}
		DeliveryAddressEntity.DeliveryAddress item = (DeliveryAddressEntity.DeliveryAddress) parent.getItemAtPosition(position);
		openExchangeActivityWindow(item);
	}

	/**
	 * 
	 * 功能描述：打开兑奖窗口，获得收货信息
	 * 
	 * @param address
	 */
	private void openExchangeActivityWindow(DeliveryAddressEntity.DeliveryAddress address) {

		Intent intent = null;
		// The target depends on a global set elsewhere: 0 and 2 open RealExchangeActivity, 1 and 3
		// open VirtualExchangeActivity, and 4 opens the luck-draw history detail.
		if (Constants.ActivityResource.activityResource == 0) {
			intent = new Intent(this, RealExchangeActivity.class);
		} else if (1 == Constants.ActivityResource.activityResource) {
			intent = new Intent(this, VirtualExchangeActivity.class);
		} else if (2 == Constants.ActivityResource.activityResource) {
			intent = new Intent(this, RealExchangeActivity.class);
		} else if (3 == Constants.ActivityResource.activityResource) {
			intent = new Intent(this, VirtualExchangeActivity.class);
		} else if (4 == Constants.ActivityResource.activityResource) {
			// 抽奖兑换历史详情界面
			intent = new Intent(this, LuckDrawRecordHistoryDetailActivity.class);
		}
		Bundle bd = new Bundle();
		bd.putSerializable("_extra_delivery_address", address);
		intent.putExtras(bd);
		startActivity(intent);

	}

	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		Log.i("refresh", "onLoad");
		if (xlv_content != null) {
			xlv_content.stopRefresh();
			xlv_content.stopLoadMore();
			Date dt = new Date();
			SimpleDateFormat matter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String nowTime = matter.format(dt);
			xlv_content.setRefreshTime(nowTime);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onRefresh() {
		// Resends the request kept from the last getDeliveryAddressList call without re-reading
		// preferences.
		actionToCtr.getAddress(getAddressRequestEntity);

	}

	@Override
	public void onLoadMore() {
		actionToCtr.getAddress(getAddressRequestEntity);

	}

}
