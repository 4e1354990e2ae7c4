/*
 * Checks for an app update while the splash screen is shown. ctrInit expects an
 * UpdateRequestEntity and queues the update-info request without naming a reply class. The String
 * callback parses the first element of the returned JSON array into an UpdateInfo and passes it to
 * the update listener. Any task exception dismisses the wait dialog and moves on to
 * CityListActivity while closing the splash screen, so a failed check does not stop startup.
 */
package com.branobex.activity.splash;

import com.branobex.common.FounderUrl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.branobex.activity.city.CityListActivity;
import com.branobex.activity.splash.entity.UpdateInfo;
import com.branobex.activity.splash.entity.UpdateRequestEntity;
import com.branobex.base.entity.FKBaseCtr;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.common.FKContants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashCtr extends FKBaseCtr{

	public SplashCtr(Activity context) {
		super(context);
	}

	@Override
	public void ctrInit(Object object) {
		// The cast fails if ctrInit receives anything other than an UpdateRequestEntity.
		UpdateRequestEntity updateRequestEntity = (UpdateRequestEntity) object;
		getUpdateInfo(updateRequestEntity);
	}
	
	private void getUpdateInfo(UpdateRequestEntity updateRequestEntity) {
		// Passes null as the reply class, so no entity type is named; the String overload of
		// onTaskSuccess below parses the body itself.
		xutilsManager.addRequest(FounderUrl.COMMENNET, FounderUrl.GET_UPDATEINFO, updateRequestEntity, null, this);
	}

	@Override
	public void onTaskSuccess(String url, FKResponseBaseEntity result) {
		super.onTaskSuccess(url, result);
		dismissWaitDialog();
	}

	@Override
	public void onTaskSuccess(String url, String result) {
		super.onTaskSuccess(url, result);
		// An empty or null body is ignored, and no listener is called.
		if (!TextUtils.isEmpty(result)) {
			try {
				UpdateInfo updateInfo=new UpdateInfo();
				// Only the first element of the array is read. An empty array or a malformed body
				// throws JSONException, which is printed, and the listener is skipped.
				JSONObject json= new JSONArray(result).getJSONObject(0);
				// Absent or JSON-null string fields become empty strings and integer fields become
				// -1. For example, a reply without isMust leads to setIsMust(-1).
				updateInfo.setDownApkPath(json.isNull("downApkPath") ? "" :json.getString("downApkPath"));
			    updateInfo.setAppName(json.isNull("appName") ? "" :json.getString("appName"));
			    updateInfo.setApkName(json.isNull("apkName") ? "" :json.getString("apkName"));
			    updateInfo.setVerName(json.isNull("verName") ? "" :json.getString("verName"));
			    updateInfo.setVerCode(json.isNull("verCode") ? "" :json.getString("verCode"));
			    updateInfo.setIsMust(json.isNull("isMust") ? -1 :json.getInt("isMust"));
			    updateInfo.setLatestMustVerCode(json.isNull("latestMustVerCode") ? -1 :json.getInt("latestMustVerCode"));
			    updateInfo.setUpdateItems(json.isNull("updateItems") ? "" :json.getString("updateItems"));
			    if (updateInfo!=null&&fkViewUpdateListener!=null) {
			    	fkViewUpdateListener.updateViews(url, updateInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();	
			}
		}
	}

	@Override
	public void onTaskException(FKContants.EXCEPTIONCODE exceptioncode, String url, FKResponseBaseEntity fkResponseBaseEntity) {
		dismissWaitDialog();
		super.onTaskException(exceptioncode, url, fkResponseBaseEntity);
		// This runs after the dialog is dismissed and super has handled the exception. Finishing
		// the splash activity afterwards means Back does not return to it.
		context.startActivity(new Intent(context, CityListActivity.class));
		context.finish();
	}
	
}
