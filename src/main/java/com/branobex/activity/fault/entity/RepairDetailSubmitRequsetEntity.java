/*
 * Request for submitting an evaluation: login type, city, order id, and joined id and answer
 * strings for question groups 2 and 5.
 */
package com.branobex.activity.fault.entity;

import java.io.Serializable;

public class RepairDetailSubmitRequsetEntity implements Serializable {
	/**
	 * 维修回单（服务评价）
	 */
	public String loginType;
	public String cityCode;
	public String workOrderId;
	public String evaluate2Ids;
	public String evaluate2Answers;
	public String evaluate5Ids;
	public String evaluate5Answers;
}
