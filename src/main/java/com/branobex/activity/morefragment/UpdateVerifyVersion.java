/*
 * Compares the server's version code with the installed one. When the server's is newer, it shows
 * a dialog that either starts the APK download or skips or quits. This same instance is the
 * download listener, so isAutoVerify and isMust set here carry into the progress, success and
 * failure callbacks. In the automatic case every path that does not quit ends in goOn.
 */
package com.branobex.activity.morefragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.branobex.activity.city.CityListActivity;
import com.branobex.activity.main.MainActivity;
import com.branobex.activity.splash.entity.UpdateInfo;
import com.branobex.application.FKApplication;
import com.branobex.listener.FKDownFileListener;
import com.branobex.util.ToastUtils;
import com.branobex.util.XutilsManager;
import com.branobex.utils.FKSharedPreferences;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;

/**
 * 版本检测：有新版本时提示更新（强制更新不可跳过），自动检测时随后进入主页面或城市列表
 */
public class UpdateVerifyVersion implements FKDownFileListener {

	private Activity context;
	/**
	 * Reset on every verifyVersion call. It decides whether leaving without updating moves on to
	 * the next screen or simply stays.
	 */
	private boolean isAutoVerify;
	/** 是否强制更新 */
	private boolean isMust;
	private ProgressDialog progressDialog;

	public UpdateVerifyVersion(Activity context) {
		this.context = context;
	}

	/**
	 * @param isAutoVerify true：启动或选择城市后的自动检测；false：用户手动检测
	 */
	public void verifyVersion(final UpdateInfo updateInfo, boolean isAutoVerify) {
		this.isAutoVerify = isAutoVerify;
		int versionCode = getVersionCode();
		int newVersionCode = 0;
		try {
			// A null, blank or non-numeric code throws here and leaves 0, which the check below
			// treats as no newer version.
			newVersionCode = Integer.parseInt(updateInfo.getVerCode().trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Equal counts as current: server 12 with installed 12 shows no dialog.
		if (newVersionCode <= versionCode) {
			if (isAutoVerify) {
				goOn();
			} else {
				ToastUtils.ToastShowLong(context, "已是最新版本");
			}
			return;
		}
		// Forced when the server flags it or the installed build is below the latest forced code.
		// For example, installed 10, server 12 and latestMustVerCode 11 forces the update even
		// with isMust 0.
		isMust = updateInfo.getIsMust() == 1 || versionCode < updateInfo.getLatestMustVerCode();
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle("发现新版本" + updateInfo.getVerName());
		dialog.setMessage(updateInfo.getUpdateItems());
		// Not cancelable, so the back key cannot close it and leave an automatic check with no
		// next screen.
		dialog.setCancelable(false);
		dialog.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				XutilsManager.getInstance(context).downFile(updateInfo.getDownApkPath(),
						updateInfo.getApkName(), UpdateVerifyVersion.this);
			}
		});
		// The same button quits when the update is forced and skips otherwise. A skipped manual
		// check just closes the dialog.
		dialog.setNegativeButton(isMust ? "退出" : "以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (isMust) {
					context.finish();
					FKApplication.instance.quit();
				} else if (UpdateVerifyVersion.this.isAutoVerify) {
					goOn();
				}
			}
		});
		dialog.create().show();
	}

	/** 已选城市进入主页面，否则进入城市列表，并关闭当前页面 */
	private void goOn() {
		String citycode = new FKSharedPreferences(context, "user_config").getString("citycode", "");
		Intent intent;
		if (TextUtils.isEmpty(citycode)) {
			intent = new Intent(context, CityListActivity.class);
		} else {
			intent = new Intent(context, MainActivity.class);
			// 清空任务栈，主页面重新创建，从而读取新选择的城市
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}
		context.startActivity(intent);
		context.finish();
	}

	private int getVersionCode() {
		try {
			// Falls back to 0 if the package lookup fails, so any positive server code then counts
			// as newer.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	@Override
	public void onStart() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("正在下载新版本...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		if (progressDialog != null && total > 0) {
			// Turns bytes into a percent, for example 512 of 2048 gives 25. Multiplying before
			// dividing keeps the fraction, and total > 0 avoids a division by zero.
			progressDialog.setProgress((int) (current * 100 / total));
		}
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		dismissProgress();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(responseInfo.result), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		// A forced update stays on this screen after launching the installer instead of moving on.
		if (!isMust && isAutoVerify) {
			goOn();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		dismissProgress();
		ToastUtils.ToastShowLong(context, "新版本下载失败");
		// A forced update that cannot be downloaded closes the app. Otherwise only an automatic
		// check carries on.
		if (isMust) {
			context.finish();
			FKApplication.instance.quit();
		} else if (isAutoVerify) {
			goOn();
		}
	}

	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
