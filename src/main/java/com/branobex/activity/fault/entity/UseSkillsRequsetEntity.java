/*
 * Serializable request with a city code and string page size and page number.
 */
package com.branobex.activity.fault.entity;

import java.io.Serializable;

public class UseSkillsRequsetEntity implements Serializable {
	/**
	 * 实用技巧
	 */
	public String cityCode;
	public String pageSize;
	public String pageNum;
}
