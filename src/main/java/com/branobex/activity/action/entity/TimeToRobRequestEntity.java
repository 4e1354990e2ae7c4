/*
 * Holds a list request as public strings, so page numbers and sizes travel as text.
 */
package com.branobex.activity.action.entity;

/**
 * 获取积分商城积分商品列表
 * 
 */
public class TimeToRobRequestEntity {

	public String cityCode;
	public String accountId;
	public String type;
	public String scoreRange;
	public String giftType;
	public String pageNum;
	public String pageSize;

}
