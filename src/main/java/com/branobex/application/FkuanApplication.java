/*
 * Adds JPush setup after the base start-up, so the static instance and image loader are ready
 * first.
 */
package com.branobex.application;

import cn.jpush.android.api.JPushInterface;

public class FkuanApplication extends FKApplication{
	@Override
	public void onCreate() {
		super.onCreate();
		// 极光推送初始化
		JPushInterface.init(this.getApplicationContext());
	}
}
