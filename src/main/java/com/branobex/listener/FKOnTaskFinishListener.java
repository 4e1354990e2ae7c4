/*
 * Reports request outcomes from XutilsManager: parsed entity or raw string on success, otherwise
 * an exception code with the request url.
 */
package com.branobex.listener;

import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.common.FKContants;

public interface FKOnTaskFinishListener {

	public void onTaskSuccess(String uri,FKResponseBaseEntity responseBaseEntity);

	public void onTaskSuccess(String uri,String responseString);
	
	public void onTaskException(FKContants.EXCEPTIONCODE exceptioncode,String response,FKResponseBaseEntity responseBaseEntity);
	
}
