/*
 * Shows the "more" tab, whose rows open other screens, log the user in or out, clear cached files
 * and ask the server for an app update. findViews looks up the views, initData creates the
 * MoreFragmentCtr, and setListeners registers this fragment on it, so the three must run in that
 * order. checkUpdate sends the update request through MoreFragmentCtr, and the reply comes back
 * through one of the two updateViews methods. Both of them re-enable the row that checkUpdate
 * disabled.
 */
package com.branobex.activity.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branobex.activity.city.CityListActivity;
import com.branobex.activity.login.LoginActivity;
import com.branobex.activity.main.TopPicEventBus;
import com.branobex.activity.morefragment.AboutFounderActivity;
import com.branobex.activity.morefragment.FounderManualActivity;
import com.branobex.activity.morefragment.UpdateVerifyVersion;
import com.branobex.activity.morefragment.VerifyVersionActivity;
import com.branobex.activity.splash.entity.UpdateInfo;
import com.branobex.activity.splash.entity.UpdateRequestEntity;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.base.fragment.FKBaseFragment;
import com.branobex.common.SPConstans;
import com.branobex.util.ToastUtils;
import com.branobex.utils.FKSharedPreferences;
import com.branobex.utils.FileUtils;
import com.branobex.utils.FounderUtils;
import com.branobex.utils.Function;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.obvirio.epaper.fangkuan.R;
import de.greenrobot.event.EventBus;

import java.io.File;

public class MoreFragment extends FKBaseFragment implements View.OnClickListener {
	private View contentView;
	private TextView tv_title,tv_user_state,tv_change_city;
	private LinearLayout llyt_about_branobex,llyt_user_state;
	private LinearLayout llyt_clear_cache,llyt_change_city,llyt_branobex_shouce;
	private LinearLayout llyt_verify_version,llyt_check_update;
	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the fragment.
	 * clearCache uses it to get its toast back from the worker thread.
	 */
	public Handler mHandler = new Handler();
	private MoreFragmentCtr moreFragmentCtr;

	/**
	 * This is handed to verifyVersion for every update reply. It is true until the first
	 * checkUpdate clears it, and nothing sets it back.
	 */
	private boolean isAutoVerify = true;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_more, null);
		return contentView;
	}

	@Override
	public void findViews() {
		// The views are looked up through the activity, not through contentView, so these ids must
		// already be in the activity's view hierarchy when findViews runs.
		tv_title = (TextView) getActivity().findViewById(R.id.tv_title2);
		llyt_about_branobex = (LinearLayout) getActivity().findViewById(R.id.llyt_about_branobex);
		llyt_user_state = (LinearLayout) getActivity().findViewById(R.id.llyt_user_state);
		llyt_clear_cache = (LinearLayout) getActivity().findViewById(R.id.llyt_clear_cache);
		llyt_change_city = (LinearLayout) getActivity().findViewById(R.id.llyt_change_city);
		llyt_branobex_shouce = (LinearLayout) getActivity().findViewById(R.id.llyt_branobex_shouce);
		llyt_verify_version = (LinearLayout) getActivity().findViewById(R.id.llyt_verify_version);
		llyt_check_update = (LinearLayout) getActivity().findViewById(R.id.llyt_check_update);
		tv_user_state = (TextView) getActivity().findViewById(R.id.tv_user_state);
		tv_change_city = (TextView) getActivity().findViewById(R.id.tv_change_city);

	}

	@Override
	public void initData() {
		moreFragmentCtr = new MoreFragmentCtr(getActivity());
		tv_title.setText("更多");
		tv_title.setVisibility(View.VISIBLE);
		Log.i("-----","MoreFragment initData");
	}

	@Override
	public void setListeners() {
		llyt_about_branobex.setOnClickListener(this);
		llyt_user_state.setOnClickListener(this);
		llyt_clear_cache.setOnClickListener(this);
		llyt_change_city.setOnClickListener(this);
		llyt_branobex_shouce.setOnClickListener(this);
		llyt_verify_version.setOnClickListener(this);
		llyt_check_update.setOnClickListener(this);

		moreFragmentCtr.setFKViewUpdateListener(this);
	}

	@Override
	public void initViews() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.llyt_about_branobex:
				startActivity(new Intent(getActivity(), AboutFounderActivity.class));
				break;
			case R.id.llyt_user_state:

				//已登录则注销，否则跳转到登录页面
				if (FounderUtils.isLogin(getActivity())) {
					// Logout blanks SP_ACCOUNTID and SP_COMMID and sets SP_ISLOGIN to false, which
					// is the flag MyFragment reads to decide whether it shows its login prompt.
					FKSharedPreferences fkSharedPreferences = new FKSharedPreferences(getActivity(), SPConstans.SP_USER_FILE_NAME);
					fkSharedPreferences.saveString(SPConstans.SP_ACCOUNTID, "");
					fkSharedPreferences.saveString(SPConstans.SP_COMMID, "");
					fkSharedPreferences.saveBoolean(SPConstans.SP_ISLOGIN, false);

					EventBus.getDefault().post(new TopPicEventBus("loging"));
					// MyFragment's onEventMainThread(Boolean) receives this bare false and
					// switches to its logged-out panel.
					EventBus.getDefault().post(false);
					tv_user_state.setText("登录");
				} else {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}
				break;

			case R.id.llyt_clear_cache:
				clearCache();
				break;
			case R.id.llyt_change_city:
				startActivity(new Intent(getActivity(), CityListActivity.class));
				break;
			case R.id.llyt_branobex_shouce:
				startActivity(new Intent(getActivity(), FounderManualActivity.class));
				break;
			case R.id.llyt_verify_version:
				startActivity(new Intent(getActivity(), VerifyVersionActivity.class));
				break;
			case R.id.llyt_check_update:
				checkUpdate();
				break;

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		tv_title.setText("更多");

		// This is checked again on every resume, so a login finished in LoginActivity shows up
		// when the user comes back.
		if (FounderUtils.isLogin(getActivity())) {
			//注销
			tv_user_state.setText("注销");
		} else {

			tv_user_state.setText("登录");
		}
		Log.i("-----","MoreFragment onResume");

		FKSharedPreferences fkSharedPreferences = new FKSharedPreferences(getActivity(),SPConstans.SP_USER_FILE_NAME);
		// The city name is read again here so that a choice made in CityListActivity appears on
		// return. A missing entry gives an empty label.
		tv_change_city.setText(fkSharedPreferences.getString(SPConstans.SP_CITY_NAME,""));

	}

	@Override
	public void updateViews(String url, FKResponseBaseEntity fkResponseBaseEntity) {
		super.updateViews(url, fkResponseBaseEntity);
		UpdateVerifyVersion updateverify = new UpdateVerifyVersion(getActivity());
		// The cast holds because MoreFragmentCtr only calls this overload with an UpdateInfo.
		UpdateInfo updateInfo =(UpdateInfo)fkResponseBaseEntity;
		if (isAutoVerify) {
			updateverify.verifyVersion(updateInfo, true);
		}else {
			updateverify.verifyVersion(updateInfo, false);
		}
		llyt_check_update.setClickable(true);
	}

	@Override
	public void updateViews(Object obj) {
		// MoreFragmentCtr calls this on an empty or unparsable reply and on a failed request. In
		// every case the check-update row becomes tappable again.
		llyt_check_update.setClickable(true);
	}

	private void clearCache() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The count is zeroed first because the toast reads it only after both clearCache
				// calls.
				FileUtils.cacheFileNum = 0;
				File imgFile = StorageUtils.getCacheDirectory(getActivity());
				File apkFile = FileUtils.getApkFileDir(getActivity());
				Log.e("apk:>>>>",apkFile + ">>>>>>>>>>>>>>");
				Log.e("imgFile:>>>>",imgFile + ">>>>>>>>>>>>>>");
				// The sizes are taken before deleting, because the directories are emptied right
				// after this line.
				final double fileSize = Function.get2Double(FileUtils.getFileSize(imgFile)+FileUtils.getFileSize(apkFile));
				FileUtils.clearCache(imgFile);
				FileUtils.clearCache(apkFile);
				// The toast must be shown from the UI thread, so it is posted through mHandler.
				// fileSize is final so the Runnable can capture it.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						ToastUtils.ToastShowLong(getActivity(),
								"清理缓存成功，" + "您成功清理了" + FileUtils.cacheFileNum + "个文件"
										+ "，为系统节省了" + fileSize + "M的内存");
					}
				});
			}
		}).start();
	}

	private void checkUpdate(){
		// The row stays untappable until an updateViews callback arrives, so repeated taps cannot
		// queue more requests.
		llyt_check_update.setClickable(false);
		FKSharedPreferences fk_preferences = new FKSharedPreferences(getActivity(), SPConstans.SP_USER_FILE_NAME);
		String citycode = fk_preferences.getString(SPConstans.SP_CITY_CODE, "");
		UpdateRequestEntity updateRequestEntity = new UpdateRequestEntity();
		updateRequestEntity.cityCode = citycode;
		moreFragmentCtr.getUpdateInfo(updateRequestEntity);
		// The flag is cleared after the request is queued, so this reply and every later one are
		// verified with false.
		isAutoVerify = false;
	}


}
