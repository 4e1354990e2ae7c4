/*
 * Serializable request carrying a city code, an account id and one exchange record id.
 */
package com.branobex.activity.exchangehistory.entity;

import java.io.Serializable;

public class ExchangeHistoryDetailRequsetEntity implements Serializable{

	public String cityCode;// 地市代码
	public String accountId;// 帐号id(加密)
	public String exchangeId; // 兑换记录id
}
