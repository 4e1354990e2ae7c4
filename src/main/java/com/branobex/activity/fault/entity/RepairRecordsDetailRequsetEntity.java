/*
 * Request naming a work order by city code and string id.
 */
package com.branobex.activity.fault.entity;

import java.io.Serializable;

public class RepairRecordsDetailRequsetEntity implements Serializable {
	/**
	 * 维修回单（服务评价）
	 */
	public String cityCode;
	public String workOrderId;
}
