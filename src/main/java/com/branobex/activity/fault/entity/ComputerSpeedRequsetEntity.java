/*
 * Serializable request with the same city code and string paging fields.
 */
package com.branobex.activity.fault.entity;

import java.io.Serializable;

public class ComputerSpeedRequsetEntity implements Serializable{
	public String cityCode;
	public String pageSize;
	public String pageNum;
}
