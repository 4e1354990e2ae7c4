/*
 * Request body for the add-exchange-prize call: account, city, saved delivery address, exchange id
 * and chosen delivery mode, all as strings.
 */
package com.branobex.activity.luckdrawrecord.entity;

import java.io.Serializable;

/**
 * 
 *		描述: 添加邮寄地址Entity
 */
public class AddExchangePrizeRequestEntity implements Serializable{
	
	private static final long serialVersionUID = 1L;
	/**用户账号id*/
	public String accountId;
	/**地市*/
	public String cityCode;
	/**邮寄地址id*/
	public String deliveryAddressId;
	/**兑换id*/
	public String exchangeId;
	/**领奖方式*/
	public String deliveryMode;
}
