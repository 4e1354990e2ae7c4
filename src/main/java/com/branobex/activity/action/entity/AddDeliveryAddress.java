/*
 * Add-address request carried as public string fields that the caller fills directly, including
 * every id and code.
 */
package com.branobex.activity.action.entity;

/**
 * 添加收货地址请求
 */
public class AddDeliveryAddress {

	public String cityCode;
	public String accountId;
	public String receiver;
	public String mobilePhone;
	public String detailAddress;
	public String phone;
	public String email;
	public String memo;
	public String provinceId;
	public String cityId;
	public String districtId;

}
