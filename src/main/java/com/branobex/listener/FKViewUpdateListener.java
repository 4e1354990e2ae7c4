/*
 * Callback offering four view-update overloads: plain object, URL with object or response entity,
 * or object with position.
 */
package com.branobex.listener;

import com.branobex.base.entity.FKResponseBaseEntity;

public interface FKViewUpdateListener {

	public void updateViews(Object object);

	public void updateViews(String requestUrl,Object object);
	
	public void updateViews(String requestUrl,FKResponseBaseEntity responseBaseEntity);

	public void updateView(Object object, int position);

}
