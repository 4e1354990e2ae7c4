/*
 * Holds a redemption request as seven public string fields that callers set directly. toString
 * puts every field into one bracketed line, in declaration order.
 */
package com.branobex.activity.action.entity;

/**
 * 兑换请求
 *
 */
public class ExchangeActivityReqEntity {

	public String cityCode;
	public String accountId;
	public String activityType;
	public String activityId;
	public String exchangeNum;
	public String deliveryMode;
	public String deliveryAddressId;

	@Override
	public String toString() {
		return "ExchangeActivityReqEntity [cityCode=" + cityCode
				+ ", accountId=" + accountId + ", activityType="
				+ activityType + ", activityId=" + activityId
				+ ", exchangeNum=" + exchangeNum + ", deliveryMode="
				+ deliveryMode + ", deliveryAddressId=" + deliveryAddressId
				+ "]";
	}

}
