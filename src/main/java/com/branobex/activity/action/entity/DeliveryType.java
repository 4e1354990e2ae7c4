/*
 * Plain holder for one delivery option, with its id, name and cost all kept as strings, not
 * numbers.
 */
package com.branobex.activity.action.entity;

/**
 * 配送方式（id：2 自提，3 邮寄，4 工程师送货上门；score 为配送费用）
 */
public class DeliveryType {

	private String id;

	private String name;

	private String score;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setScore(String score) {
		this.score = score;
	}

}
