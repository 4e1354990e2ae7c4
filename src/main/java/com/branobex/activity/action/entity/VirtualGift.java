/*
 * Closes the generic loop so getActivity_list returns VirtualGift items.
 */
package com.branobex.activity.action.entity;

/**
 * 超值礼券列表实体bean（列表与列表项共用）
 */
public class VirtualGift extends GiftListEntity<VirtualGift> {

	private static final long serialVersionUID = 1L;

}
