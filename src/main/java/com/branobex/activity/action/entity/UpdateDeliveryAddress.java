package com.branobex.activity.action.entity;

/**
 * 修改收货地址请求
 */
public class UpdateDeliveryAddress {

	public String cityCode;
	public String accountId;
	public String id;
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
