/*
 * Groups app-wide constants in nested classes: repair-feedback status and question types, activity
 * resource codes, delivery labels, intent extra keys and push-message keys. Some fields are
 * non-final statics, so a change made anywhere is seen by every reader.
 */
package com.branobex.common;

public interface Constants {

	public static class LoginType {
		/**
		 * Not final and starts as "1"; any code may replace it for all readers.
		 */
		public static String loginType = "1";
	}

	/**
	 * 故障反馈
	 * 
	 */
	public static class RepairRecords {
		/**
		 * Status values are 1, 0 and -1, while 17 and 18 are separate type codes, so a status
		 * never collides with a type.
		 */
		public static final int STATUS_YES = 1;
		public static final int TYPE_YES_OR_NO = 17;
		public static final int TYPE_RATING = 18;
		public static final int STATUS_NO = 0;
		public static final int STATUS_UNKNOWN = -1;
	}

	/**
	 * 活动资源
	 * 
	 */
	public static class ActivityResource {

		/**
		 * Four codes where the last two are both "1"; the array and activityResource are both
		 * non-final and shared.
		 */
		public static String[] activityTypeS = { "3", "2", "1", "1" };
		public static int activityResource = 0;
	}

	/**
	 * 配送方式
	 * 
	 */
	public static class Delivery {

		/**
		 * Three labels in fixed order (mail, self pickup, engineer home delivery), so positions 0
		 * to 2 pick the method.
		 */
		public static String[] deliveryType = { "邮寄", "自提", "工程师送货上门" };
	}

	public static class Extra {
		public static final String LUCK_DRAW = "_extra_luck_draw";// 幸运抽奖
		public static final String REAL_GIFT = "_extra_realGift";// 实物礼品
		public static final String VIRTUAL_GIFT = "_extra_virtualGift";// 网络礼品
		public static final String TIMED_TO_ROB = "_extra_timed_to_rob";// 定时抢兑
		public static final String EXCHANGE_ACTIVITY = "_extra_exchange_activity";// 填写表单
		public static final String EXCHANGE_SUCCESS = "_extra_exchange_success";// 兑换成功
		public static final String EXCHANGE_HISTORY = "_extra_exchange_history";// 兑换历史
		public static final String DELIVERY_ADDRESS = "_extra_delivery_address";// 配送地址
		public static final String DELIVERY_ADDRESS_RESOUCE = "_extra_delivery_address_resouce";// 配送地址from
		public static final String REAL_GIFT_DETAIL = "_extra_real_gift_detail";// 实物礼品详情
		public static final String VIRTUAL_GIFT_DETAIL = "_extra_virtual_gift_detail";// 线上礼品详情
		public static final String TIMEDTOROB_ACTIVITY = "_extra_timedToRobActivity";// 定时抢兑
		public static final String TIMEDTOROB_ACTIVITY_DETAIL = "_extra_timedToRob_activity_detail";// 定时抢兑
		public static final String LUCK_DRAW_EXCHANGE_HISTORY = "_extra_luck_draw_exchange_history";// 幸运抽奖兑换记录
		/**
		 * Uses a double underscore prefix, unlike the other keys in this class.
		 */
		public static final String STATUS = "__extra_status";// 状态值
		/**
		 * An int result code rather than a key; 101 differs from the request codes 1001, 1002 and
		 * 170 in FKString.
		 */
		public static final int RESULT_CODE = 101;
	}

	/**
	 * 推送消息
	 * 
	 */
	public static class ShowMsgActivity {
		/**
		 * Keys for a push message's thumbnail data, title and text.
		 */
		public static final String BAThumbData = "showmsg_thumb_data";
		public static final String STitle = "showmsg_title";
		public static final String SMessage = "showmsg_message";
	}

}
