/*
 * One redemption record with read-only fields. The static helper turns a delivery-status code
 * string into its display label. Counts and score are Long, so they read as null rather than 0
 * when absent.
 */
package com.branobex.activity.action.entity;

import android.text.TextUtils;

import com.branobex.base.entity.FKResponseBaseEntity;

/**
 * 兑换结果实体bean（应答与兑换记录his共用）
 */
public class ExchangeActivityEntity extends FKResponseBaseEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Typed as the enclosing class itself, so the record arrives nested one level inside an object
	 * of the same type.
	 */
	public ExchangeActivityEntity his; // 兑换记录

	private Long exchange_id; // 兑换id

	private String activity_name; // 活动名称

	private String pic_path; // 礼品图片

	private String exchange_time; // 兑换时间

	private Long exchange_num; // 兑换数量

	private Long total_score; // 所用积分

	private String delivery_mode; // 配送方式

	private String delivery_status; // 配送状态

	private String delivery_address; // 收货地址

	private String receiver_man; // 收货人

	private String phone; // 固定电话

	private String mobile_phone; // 手机

	public Long getExchange_id() {
		return exchange_id;
	}

	public String getActivity_name() {
		return activity_name;
	}

	public String getPic_path() {
		return pic_path;
	}

	public String getExchange_time() {
		return exchange_time;
	}

	public Long getExchange_num() {
		return exchange_num;
	}

	public Long getTotal_score() {
		return total_score;
	}

	public String getDelivery_mode() {
		return delivery_mode;
	}

	public String getDelivery_status() {
		return delivery_status;
	}

	public String getDelivery_address() {
		return delivery_address;
	}

	public String getReceiver_man() {
		return receiver_man;
	}

	public String getPhone() {
		return phone;
	}

	public String getMobile_phone() {
		return mobile_phone;
	}

	/**
	 * 配送状态：1 等待配送，2 配送中，3 配送完成
	 */
	public static String convertDeliveryStatusFromIdToStrings(String param) {
		// Null and empty both give an empty label, for example "2" returns the in-transit label.
		// Any other text also falls through to the empty string, such as "4" or " 1" with a space.
		if (TextUtils.isEmpty(param)) {
			return "";
		} else if ("1".equals(param)) {
			return "等待配送";
		} else if ("2".equals(param)) {
			return "配送中";
		} else if ("3".equals(param)) {
			return "配送完成";
		}
		return "";
	}

}
