/*
 * Read-only city record with no setters. It holds the display name and id, its first-letter key, a
 * url, the city code and a list of consultation phone numbers.
 */
package com.branobex.activity.city.entity;

import java.util.List;

/**
 * 城市信息
 */
public class CityInfo {

	/** 首字母 */
	private String shotHand;
	private String id;
	private String name;
	private String url;
	/** 城市编码 */
	private String code;
	/** 咨询电话 */
	private List<String> phone;

	public String getShotHand() {
		return shotHand;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getCode() {
		return code;
	}

	public List<String> getPhone() {
		return phone;
	}
}
