/*
 * Base for controllers that run network tasks for an Activity. Task callbacks close the loading
 * dialog opened by showWaitDialog, and onTaskException turns each failure kind into a toast.
 * isSuccess is the common check of a server reply. The file-transfer callbacks are empty, so a
 * subclass overrides only the ones it uses.
 */
package com.branobex.base.entity;

import android.app.Activity;

import com.branobex.common.FKContants;
import com.branobex.common.R;
import com.branobex.listener.FKDownFileListener;
import com.branobex.listener.FKOnTaskFinishListener;
import com.branobex.listener.FKViewUpdateListener;
import com.branobex.util.ToastUtils;
import com.branobex.util.XutilsManager;
import com.branobex.utils.LoadProgressDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;

public abstract class FKBaseCtr implements FKOnTaskFinishListener,FKDownFileListener {
	/**
	 * Set through setFKViewUpdateListener; this class never calls it, and it stays null until set.
	 */
	public FKViewUpdateListener fkViewUpdateListener;
	private LoadProgressDialog loadingDialog;
	public Activity context;
	public XutilsManager xutilsManager;

	/**
	 * context must be a live Activity: the loading dialog, the resource strings and the toasts all
	 * use it.
	 */
	public FKBaseCtr(Activity context) {
		this.context = context;
		xutilsManager = XutilsManager.getInstance(context);
	}

	public LoadProgressDialog getLoadingDialog() {
		return loadingDialog;
	}

	/**
	 * Creates the dialog on first use only and reuses it afterwards, so repeated calls show the
	 * same dialog.
	 */
	public void showWaitDialog() {
		if (null == loadingDialog) {
			loadingDialog = LoadProgressDialog.createDialog(context);
		}
		loadingDialog.show();
	}

	/**
	 * Does nothing when no dialog exists yet or it is already hidden, so every callback may call
	 * it unconditionally.
	 */
	public void dismissWaitDialog() {
		if (null != loadingDialog && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onTaskSuccess(String url, String result) {
		dismissWaitDialog();
	}
	
	@Override
	public void onTaskSuccess(String url, FKResponseBaseEntity result) {
		dismissWaitDialog();
	}

	@Override
	public void onTaskException(
			FKContants.EXCEPTIONCODE exceptionCode,
			String url, FKResponseBaseEntity responseBaseEntity) {
		dismissWaitDialog();
		// NO_NETWORK shows only the network-failure toast and ignores responseBaseEntity.
		switch (exceptionCode) {
		case NO_NETWORK:
			showMessage(context.getResources().getString(R.string.network_fail));
			break;
		case DATA_FORMAT_FAILD:
			showMessage(context.getResources().getString(R.string.data_error));
			// 继续执行，显示服务端返回的消息
		case CODE_UNSUCCESS:
			// Every link of the reply is null-checked, and one fixed server notice about signing
			// in twice in a day is not shown. Any exception here is only printed, so the callback
			// always returns normally.
			try {
				if(null!=responseBaseEntity && null!=responseBaseEntity.message_info && null!=responseBaseEntity.message_info.getContent() && !responseBaseEntity.message_info.getContent().equals("您已签到过,今天不能再签到")) {
					showMessage(responseBaseEntity.message_info.getContent());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	public void showMessage(String message) {
		ToastUtils.ToastShowLong(context, message);
	}

	public void setFKViewUpdateListener(
			FKViewUpdateListener fkViewUpdateListener) {
		this.fkViewUpdateListener = fkViewUpdateListener;
	}

	public abstract void ctrInit(Object adapter);

	/**
	 * Returns true only for a non-null reply whose message_info carries code 100, the same value
	 * as FKContants.OPERATERESULT. For example, code 100 gives true, while code 200 or a missing
	 * message_info gives false.
	 */
	public boolean isSuccess(
			FKResponseBaseEntity fkResponseBaseEntity) {
		if (null == fkResponseBaseEntity
				|| null == fkResponseBaseEntity.message_info
				|| 100 != fkResponseBaseEntity.message_info
						.getCode()) {
			return false;
		}

		return true;
	}

	// 以下是文件传输监听的回调
	@Override
	public void onStart() {
		
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
				
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		
	}
}
