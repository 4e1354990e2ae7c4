/*
 * Balance figures for one account, kept as strings and shown by UserScoreActivity.
 */
package com.branobex.activity.uerscore.entity;

/**
 * 类描述：积分状态
 */
public class scoreState {

	public String accountId;
	public String availableScore;
	public String unconfirmedScore;
	public String cumulativeScore;

}
