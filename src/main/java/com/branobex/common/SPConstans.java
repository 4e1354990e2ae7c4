/*
 * Collects SharedPreferences file and key names, intent-extra keys and account state codes. It is
 * abstract and has only static members, so it serves purely as a home for constants.
 */
package com.branobex.common;

/**
 * SP常量配置类
 */
public abstract class SPConstans {

	/**
	 * Preference file name; the SP_ entries that follow are key names, and SP_CACHE_ACCOUNTID is
	 * kept apart from SP_ACCOUNTID.
	 */
	public static final String SP_USER_FILE_NAME = "user_config";
	public static final String SP_CITY_NAME = "cityname";
	public static final String SP_CITY_CODE = "citycode";
	public static final String SP_CITY_PHONE = "cityphone";
	public static final String SP_ACCOUNTID = "accountId";
	public static final String SP_ISLOGIN = "isLogin";
	public static final String SP_COMMID = "commId";
	public static final String SP_CACHE_ACCOUNTID = "cache_accountId";//缓存账户id

	
	/**
	 * Same string as Constants.Extra.EXCHANGE_HISTORY, so both constants name one extra key.
	 */
	public static final String EXCHANGE_HISTORY = "_extra_exchange_history";//兑换历史
	public static final String EXCHANGE_HISTORY_DETAIL = "_extra_exchange_history_detail";//兑换历史记录
	/**
	 * Aliases SP_CITY_NAME, so it equals "cityname" and cannot be told apart from that key.
	 */
	public static final String REQUEST_SUCESS = SP_CITY_NAME;
	public static final String NEWSINFO = "__extra_newsinfo";
	public static final String IMAGES = "__extra_images";
	public static final String IMAGE_POSITION = "__extra_image_position";
	/**
	 * Account states run from 1 to 7 with no gaps; none uses 0.
	 */
	public static final int STATE_KAI_HU = 1;// 状态：开户
	public static final int STATE_KAI_TONG = 2;// 状态：开通
	public static final int STATE_ZAN_TING = 3;// 状态：暂停
	public static final int STATE_SHI_YONG = 4;// 状态：拾用
	public static final int STATE_TUI_WANG = 5;// 状态：退网
	public static final int STATE_DUAN_WANG = 6;// 状态：断网
	public static final int STATE_QIAN_ZAI = 7;// 状态：前载
	
	/**
	 * The VALUE_ entries, FAVORABLE and NOTICE are display texts, while DISCOUNT_INFO,
	 * PUSHLIST_INFO, KEY_TYPE and TOTAL_TITLE are key names.
	 */
	public static class Extra {
		public static final String DISCOUNT_INFO = "discount_info";
		public static final String PUSHLIST_INFO = "pushlist_info";
		public static final String VALUE_DISCOUNT = "优惠信息";
		public static final String VALUE_NOTICE = "社区公告";
		public static final String FAVORABLE = "优惠";
		public static final String NOTICE = "社区";
		public static final String KEY_TYPE = "type";
		public static final String TOTAL_TITLE = "totle_title";
	}
}
