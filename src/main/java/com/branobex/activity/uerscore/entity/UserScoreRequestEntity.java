/*
 * Paged detail request; UserScoreActivity fills pageSize and pageNum from its ints.
 */
package com.branobex.activity.uerscore.entity;

import java.io.Serializable;

public class UserScoreRequestEntity implements Serializable{

	public String pageSize;
	public String pageNum;
	public String cityCode;
	public String accountId;
}
