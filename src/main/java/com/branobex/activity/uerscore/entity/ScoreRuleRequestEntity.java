/*
 * Paged request body for the point rules, with its paging numbers as strings.
 */
package com.branobex.activity.uerscore.entity;

import java.io.Serializable;

/**
 * 类描述：查询积分规则
 */
public class ScoreRuleRequestEntity implements Serializable{

	public String pageSize;
	public String pageNum;
	public String cityCode;
	public String loginType;
}
