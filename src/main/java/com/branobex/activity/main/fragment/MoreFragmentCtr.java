/*
 * Requests update information from the server and turns the JSON reply into an UpdateInfo for the
 * registered view listener. getUpdateInfo shows a wait dialog and queues the request with this
 * object as its callback. The outcome therefore returns through onTaskSuccess or onTaskException,
 * and each of them calls fkViewUpdateListener only when one is set.
 */
package com.branobex.activity.main.fragment;

import com.branobex.common.FounderUrl;

import android.app.Activity;
import android.text.TextUtils;

import com.branobex.activity.splash.entity.UpdateInfo;
import com.branobex.activity.splash.entity.UpdateRequestEntity;
import com.branobex.base.entity.FKBaseCtr;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.common.FKContants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreFragmentCtr extends FKBaseCtr {

	public MoreFragmentCtr(Activity activity) {
		super(activity);
	}

	@Override
	public void ctrInit(Object object) {

	}

	//获取软件版本信息
	public void getUpdateInfo(UpdateRequestEntity updateRequestEntity){
		showWaitDialog();
		xutilsManager.addRequest(FounderUrl.COMMENNET, FounderUrl.GET_UPDATEINFO, updateRequestEntity, null, this);

	}
	@Override
	public void onTaskSuccess(String url, String result) {
		super.onTaskSuccess(url, result);
		if (!TextUtils.isEmpty(result) ) {
			UpdateInfo updateInfo = new UpdateInfo() ;
			try {
				// The reply must be a JSON array, and only its first element is read. An empty
				// array makes getJSONObject(0) throw, which lands in the catch below.
				JSONArray jsonArray = new JSONArray(result);
				JSONObject jsonObject = jsonArray.getJSONObject(0);
				// isNull is also true for an absent key, so missing and null fields both fall back
				// to "" or -1. For example, {"verName":null,"isMust":1} gives verName "", isMust 1
				// and latestMustVerCode -1.
				updateInfo.setDownApkPath(jsonObject.isNull("downApkPath")?"":jsonObject.getString("downApkPath"));
				updateInfo.setAppName(jsonObject.isNull("appName")?"":jsonObject.getString("appName"));
				updateInfo.setApkName(jsonObject.isNull("apkName")?"":jsonObject.getString("apkName"));
				updateInfo.setVerName(jsonObject.isNull("verName")?"":jsonObject.getString("verName"));
				updateInfo.setVerCode(jsonObject.isNull("verCode")?"":jsonObject.getString("verCode"));
				updateInfo.setIsMust(jsonObject.isNull("isMust")? -1 : jsonObject.getInt("isMust"));
				updateInfo.setLatestMustVerCode(jsonObject.isNull("latestMustVerCode")?-1:jsonObject.getInt("latestMustVerCode"));
				updateInfo.setUpdateItems(jsonObject.isNull("updateItems")?"":jsonObject.getString("updateItems"));
				if (updateInfo != null && fkViewUpdateListener != null) {
					fkViewUpdateListener.updateViews(url,updateInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A parse failure is reported through the single-argument updateViews, which
				// receives the url.
				if (fkViewUpdateListener != null) {
					fkViewUpdateListener.updateViews(url);
				}
			}
		} else if (fkViewUpdateListener != null) {
			fkViewUpdateListener.updateViews(url);
		}
	}

	@Override
	public void onTaskException(FKContants.EXCEPTIONCODE excepCode, String resultMsg,
			FKResponseBaseEntity responseBaseEntity) {
		super.onTaskException(excepCode, resultMsg, responseBaseEntity);
		// This passes the error message to the listener, not the url.
		if (fkViewUpdateListener != null) {
			fkViewUpdateListener.updateViews(resultMsg);
		}
	}

}
