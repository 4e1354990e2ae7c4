/*
 * Serializable request for a filtered page of exchange records; every field, including page number
 * and page size, is carried as a String.
 */
package com.branobex.activity.exchangehistory.entity;

import java.io.Serializable;

public class ExchangeHistoryRequsetEntity implements Serializable{

	public String cityCode;// 地市代码
	public String accountId;// 帐号id(加密)
	public String exchangeId; // 兑换记录id
	public String pageNum;// 所需页码
	public String pageSize;// 所需记录数
	public String exchangeTime;// 兑换时间
	public String deliveryStatus;// 发货状态
}
