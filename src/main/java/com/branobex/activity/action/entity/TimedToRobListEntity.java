/*
 * Closes the generic loop so getActivity_list returns TimedToRobListEntity items.
 */
package com.branobex.activity.action.entity;

/**
 * 限时抢兑列表实体bean（列表与列表项共用）
 */
public class TimedToRobListEntity extends GiftListEntity<TimedToRobListEntity> {

	private static final long serialVersionUID = 1L;

}
