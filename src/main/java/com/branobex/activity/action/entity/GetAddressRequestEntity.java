/*
 * Holds an address lookup request as three public string fields, with no logic.
 */
package com.branobex.activity.action.entity;

/**
 * 取地址信息请求实体
 *
 */
public class GetAddressRequestEntity {

	public String cityCode;
	public String accountId;
	public String id;
}
