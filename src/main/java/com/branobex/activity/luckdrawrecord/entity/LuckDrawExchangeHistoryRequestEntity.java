package com.branobex.activity.luckdrawrecord.entity;

import java.io.Serializable;

/**
 * 
 *		描述: 获取转动记录列表Entity
 */
public class LuckDrawExchangeHistoryRequestEntity implements Serializable{
	
	/**用户账号id*/
	public String accountId;
	/**页码*/
	public String pageNum;
	/**每页记录条数*/
	public String pageSize;
	/**地市*/
	public String  cityCode;
	/**兑换或者抽奖id*/
	public String exchangeId;
}
