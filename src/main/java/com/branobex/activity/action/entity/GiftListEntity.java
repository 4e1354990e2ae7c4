/*
 * Self-bounded generic, so a subclass such as RealGift gets getActivity_list typed as List of
 * RealGift. Each item reuses the same id, name, picture, cost and price fields. Cost and price are
 * strings.
 */
package com.branobex.activity.action.entity;

import com.branobex.base.entity.FKResponseBaseEntity;

import java.util.List;

/**
 * 礼品列表实体bean（列表与列表项共用），T为具体的列表类型
 */
public class GiftListEntity<T extends GiftListEntity<T>> extends FKResponseBaseEntity {

	private static final long serialVersionUID = 1L;

	private List<T> activity_list; // 活动列表

	private Long id; // 活动id

	private String name; // 活动名称

	private String pic_path; // 活动图片

	private String cost_score; // 兑换积分

	private String price; // 市场通用价

	public List<T> getActivity_list() {
		return activity_list;
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPic_path() {
		return pic_path;
	}

	public String getCost_score() {
		return cost_score;
	}

	public String getPrice() {
		return price;
	}

}
