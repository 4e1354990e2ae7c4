/*
 * Point-balance request body holding the account id and city code.
 */
package com.branobex.activity.uerscore.entity;

import java.io.Serializable;

/**
 * 类描述：查询当前积分
 */
public class ScoreRequestEntity implements Serializable{

	public String accountId;
	public String cityCode;
}
