/*
 * Holds an item-detail request as three public strings; toString lists them in order.
 */
package com.branobex.activity.action.entity;

/**
 * 获取积分商城积分商品详情请求实体bean
 */
public class TimeToRobDetailRequestEntity {

	public String cityCode;
	public String accountId;
	public String activityId;

	@Override
	public String toString() {
		// Prints all three fields, with null ones shown as "null".
		return "TimeToRobDetailRequestEntity [cityCode=" + cityCode
				+ ", accountId=" + accountId + ", activityId=" + activityId
				+ "]";
	}

}
