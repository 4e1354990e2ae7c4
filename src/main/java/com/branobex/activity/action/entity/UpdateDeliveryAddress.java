/*
 * Because it extends the add request, an update can be passed wherever an AddDeliveryAddress is
 * accepted.
 */
package com.branobex.activity.action.entity;

/**
 * 修改收货地址请求：添加请求的字段加上地址id
 */
public class UpdateDeliveryAddress extends AddDeliveryAddress {

	public String id;

}
