/*
 * Receives download events; XutilsManager.downFile forwards the xUtils start, progress, success
 * and failure callbacks here unchanged.
 */
package com.branobex.listener;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;

public interface FKDownFileListener {

	public void onStart();

	public void onLoading(long total, long current, boolean isUploading);

	public void onSuccess(ResponseInfo<File> responseInfo);

	public void onFailure(HttpException error, String msg);

}
