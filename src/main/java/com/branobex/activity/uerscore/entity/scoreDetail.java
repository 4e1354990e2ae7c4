/*
 * Holds one point-history entry, with every field as a string. UserScoreAdapter reads the time,
 * income, payment and rule name through the getters. The adapter does not display state, stateName
 * or accountId.
 */
package com.branobex.activity.uerscore.entity;

/**
 * 类描述：我的积分
 */
public class scoreDetail {
	public String	 operateTime;
	public String	 incomeScore;
	public String	 payScore;
	public String	 state;
	public String	 stateName;
	public String	 ruleName;
	public String	 accountId;

	public String getAccountId() {
		return accountId;
	}

	public String getIncomeScore() {
		return incomeScore;
	}

	public String getOperateTime() {
		return operateTime;
	}

	public String getPayScore() {
		return payScore;
	}

	public String getRuleName() {
		return ruleName;
	}

	public String getState() {
		return state;
	}

	public String getStateName() {
		return stateName;
	}
}
