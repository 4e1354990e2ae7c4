/*
 * Shows a pinyin-sorted city list with a letter index bar, saves the tapped city and then asks the
 * server for update information for that city. CityListCtr fetches the list and calls back into
 * updateViews, which builds the sorted row maps in addData. onItemClick finds the phone number,
 * saves code, name and phone, and starts the update request through MoreFragmentCtr, whose answer
 * also returns to updateViews. The floating letter view added in findViews stays attached until
 * onDestroy. The back key must be pressed twice within five seconds to quit.
 */
package com.branobex.activity.city;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.branobex.activity.city.adapter.CityListAdapter;
import com.branobex.activity.city.entity.CityInfo;
import com.branobex.activity.city.entity.CityListInfo;
import com.branobex.activity.main.fragment.MoreFragmentCtr;
import com.branobex.activity.morefragment.UpdateVerifyVersion;
import com.branobex.activity.splash.entity.UpdateInfo;
import com.branobex.activity.splash.entity.UpdateRequestEntity;
import com.branobex.application.FKApplication;
import com.branobex.base.activity.FKBaseActivity;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.common.FKString;
import com.branobex.common.FounderUrl;
import com.branobex.common.SPConstans;
import com.branobex.util.ToastUtils;
import com.branobex.utils.CityListSideBar;
import com.branobex.utils.FKSharedPreferences;
import com.branobex.utils.FounderUtils;
import com.branobex.utils.PinyinComparator;
import com.obvirio.epaper.fangkuan.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 选择城市页面
 */
public class CityListActivity extends FKBaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private CityListCtr cityListCtr;
	/** 城市信息 */
	private List<CityInfo> cityList;
	/** 显示城市列表 */
	private ListView lv_city;
	/** 城市列表adapter */
	private CityListAdapter adapter;
	/** 城市列表 */
	public static List<HashMap<String, String>> cities;
	/** 显示选择字母 */
	private TextView mDialogText;
	/** 显示字母悬浮框的窗口管理 */
	private WindowManager mWindowManager;
	/** 右侧字母索引栏 */
	private CityListSideBar indexBar;
	/**
	 * Header row inflated into the list at position 0, so list positions are one ahead of indices
	 * in cities.
	 */
	private View head;
	/** 标题 */
	public TextView tv_title;
	/** 后退 */
	private ImageView iv_back;
	/**
	 * Retry button: shown when there is no network at start, hidden on any response, and re-runs
	 * initData when tapped.
	 */
	private Button btn_datanull;
	/** 选中城市电话 */
	private String selectedCityPhone = "";

	/**
	 * Sends the update-info request after a city is picked; its response arrives in updateViews
	 * under GET_UPDATEINFO.
	 */
	private MoreFragmentCtr moreFragmentCtr;
	/** 设置是否是自动检测版本 */
	private boolean isAutoVerify = true;

	@Override
	public void dealLogicBeforeFindView() {
		setContentView(R.layout.activity_city);
	}

	/**
	 * 初始化View
	 */
	@SuppressLint("InflateParams")
	@Override
	public void findViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("城市选择");
		tv_title.setVisibility(View.VISIBLE);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setVisibility(View.VISIBLE);
		lv_city = (ListView) findViewById(R.id.lv_city);
		btn_datanull = (Button) findViewById(R.id.btn_datanull);
		btn_datanull.setOnClickListener(this);

		/**
		 * 设置列表头
		 */
		head = LayoutInflater.from(this).inflate(R.layout.city_top_main, null);
		lv_city.addHeaderView(head);
		// 右边首字母列
		indexBar = (CityListSideBar) findViewById(R.id.sb_city);
		// 显示第一个字母的对话框
		mDialogText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.city_list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		// 显示第一个字母的窗口
		mWindowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// The letter popup is an application overlay that takes neither focus nor touches, so taps
		// pass through to the list and side bar below.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mDialogText, lp);
	}

	/**
	 * Needs findViews to have run, because it wires indexBar to mDialogText, and must run before
	 * setListeners, which uses moreFragmentCtr. The city request is sent even without network; in
	 * that case the retry button is shown as well.
	 */
	@Override
	public void initData() {
		if (!FounderUtils.checkNetWorkState(this)) {
			btn_datanull.setVisibility(View.VISIBLE);
		}
		cityListCtr = new CityListCtr(this);
		cityListCtr.setFKViewUpdateListener(this);
		cityListCtr.ctrInit(null);
		indexBar.setTextView(mDialogText);
		moreFragmentCtr = new MoreFragmentCtr(this);
	}

	/**
	 * 监听
	 */
	@Override
	public void setListeners() {
		lv_city.setOnItemClickListener(this);
		iv_back.setOnClickListener(this);
		moreFragmentCtr.setFKViewUpdateListener(this);
	}

	@Override
	public void updateViews(String url,
			FKResponseBaseEntity fkResponseBaseEntity) {
		super.updateViews(url, fkResponseBaseEntity);
		btn_datanull.setVisibility(View.GONE);
		if (url.equals(FounderUrl.GET_CITYINFO)) {
			CityListInfo cityListInfo = (CityListInfo) fkResponseBaseEntity;
			addData(cityListInfo.getLoginCityList());
			// cityList keeps the server order and is what onItemClick searches for the phone
			// number.
			cityList = cityListInfo.getLoginCityList();
		} else if (url.equals(FounderUrl.GET_UPDATEINFO)) {
			UpdateVerifyVersion updateverify = new UpdateVerifyVersion(
					CityListActivity.this);
			UpdateInfo updateInfo = (UpdateInfo) fkResponseBaseEntity;
			updateverify.verifyVersion(updateInfo, isAutoVerify);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 添加数据
	 */
	private void addData(List<CityInfo> cityList) {
		lv_city.setVisibility(View.VISIBLE);
		// Replaces the shared static list on every response; each CityInfo becomes a map with the
		// keys begin, id, name, url and code, of which onItemClick reads name and code.
		cities = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < cityList.size(); i++) {
			HashMap<String, String> cityMap = new HashMap<String, String>();
			cityMap.put("begin", cityList.get(i).getShotHand());
			cityMap.put("id", String.valueOf(cityList.get(i).getId()));
			cityMap.put("name", cityList.get(i).getName());
			cityMap.put("url", cityList.get(i).getUrl());
			cityMap.put("code", cityList.get(i).getCode());
			cities.add(cityMap);
		}
		// After sorting, row order no longer matches cityList, which is why onItemClick matches by
		// code rather than by index.
		Collections.sort(cities, new PinyinComparator());
		adapter = new CityListAdapter(this, cities);
		lv_city.setAdapter(adapter);
		indexBar.setListView(lv_city);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 列表头不是城市
		if (position == 0) {
			return;
		}
		// Subtract one for the header: tapping position 3 reads cities index 2.
		String selectedCityName = cities.get(position - 1).get("name");
		String selectedCityCode = cities.get(position - 1).get("code");
		// cities已按拼音排序，按城市编码在原列表中查找电话
		selectedCityPhone = "";
		for (CityInfo cityInfo : cityList) {
			if (selectedCityCode != null
					&& selectedCityCode.equals(cityInfo.getCode())) {
				List<String> phone = cityInfo.getPhone();
				if (phone != null && phone.size() != 0) {
					selectedCityPhone = phone.get(0);
				}
				break;
			}
		}
		// The choice is written to preferences, which persist across launches, and to the static
		// FKString fields for the current process.
		FKSharedPreferences fkSharedPreferences = new FKSharedPreferences(this,
				SPConstans.SP_USER_FILE_NAME);
		fkSharedPreferences.saveString(SPConstans.SP_CITY_CODE,
				selectedCityCode);
		fkSharedPreferences.saveString(SPConstans.SP_CITY_NAME, selectedCityName);
		fkSharedPreferences.saveString(SPConstans.SP_CITY_PHONE,
				selectedCityPhone);
		FKString.selectedCityCode = selectedCityCode;
		FKString.selectedCityName = selectedCityName;
		FKString.selectedCityPhone = selectedCityPhone;

		UpdateRequestEntity updateRequestEntity = new UpdateRequestEntity();
		updateRequestEntity.cityCode = selectedCityCode;
		//开始检查更新
		moreFragmentCtr.getUpdateInfo(updateRequestEntity);
	}

	@Override
	protected void onDestroy() {
		// Pairs with addView in findViews; the overlay must be detached before the window goes
		// away.
		mWindowManager.removeView(mDialogText);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.anim_slide_enter_from_left,
					R.anim.anim_slide_out_from_right);
			break;
		case R.id.btn_datanull:
			refresh();
			break;
		default:
			break;
		}
	}

	/**
	 * initData replaces both controllers, and setListeners is not called again, so the new
	 * MoreFragmentCtr gets its listener here.
	 */
	private void refresh() {
		initData();
		moreFragmentCtr.setFKViewUpdateListener(this);
	}

	/**
	 * 双击退出的标志字段
	 */
	boolean isExit = false;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Acts only on the first down event of a back press (ACTION_DOWN is 0). super is not
		// called for it, so the default back handling that would close this screen never runs.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0 && event.getAction() == 0) {
			exit();
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 退出应用
	 * 
	 */
	void exit() {
		// The first press sets isExit and schedules a message that clears it after 5000 ms; a
		// second press before then finishes and quits the application.
		if (isExit) {
			finish();
			FKApplication.instance.quit();
		} else {
			isExit = true;
			ToastUtils.ToastShowLong(this, getString(R.string.exit_msg));
			MainHandler handler = new MainHandler();
			Message msg = new Message();
			msg.what = -1;
			handler.sendMessageDelayed(msg, 5000);
		}
	}

	/**
	 * 处理isExit的Handler
	 * 
	 */
	@SuppressLint("HandlerLeak")
	class MainHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:
				isExit = false;
				break;
			}
		}
	}

}
