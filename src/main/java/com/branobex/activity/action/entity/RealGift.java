/*
 * Closes the generic loop so getActivity_list returns RealGift items.
 */
package com.branobex.activity.action.entity;

/**
 * 超值礼品列表实体bean（列表与列表项共用）
 */
public class RealGift extends GiftListEntity<RealGift> {

	private static final long serialVersionUID = 1L;

}
