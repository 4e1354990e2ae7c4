/*
 * Holds the selected city as non-final statics that start empty, plus request codes for activity
 * results. The codes 1001, 1002 and 170 are distinct, so a result handler can tell them apart.
 */
package com.branobex.common;

public class FKString {
	public static String selectedCityCode = "";
	public static String selectedCityName = "";
	public static String selectedCityPhone = "";

	/** 设置定时抢兑请求码 */
	public static final int TIMED_TO_ROB_SETTING_REQUEST_CODE = 1001;
	public static final int PUSH_EVENT_REQUEST_CODE = 1002;
	
	// 申请的微信APP_ID
	public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
	
	/** 兑换设置请求码 */
	public static final int REAL_GIFT_EXCHANGE_SETTING_REQUEST_CODE = 170;
}
