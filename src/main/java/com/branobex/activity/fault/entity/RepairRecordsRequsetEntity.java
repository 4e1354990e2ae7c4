/*
 * Request that RepairRecordsFragment fills from the saved city code and account id.
 */
package com.branobex.activity.fault.entity;

import java.io.Serializable;

public class RepairRecordsRequsetEntity implements Serializable {
	/**
	 * 维修历史
	 */
	public String cityCode;
	public String accountId;
}
