/*
 * One point rule as returned by the rules query; status is its only numeric field.
 */
package com.branobex.activity.uerscore.entity;

/**
 * 类描述：查询积分规则
 */
public class scoreRule {

	public String	 code;
	public String	 score;
	public String	 memo;
	public String	 state;
	public int	status;
	public String	 times;
	public String	 cycle;
	public String	 authority;
	public String	 name;
	public String	 type;
}
