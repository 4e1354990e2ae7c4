/*
 * Reply for one detail page: its entries plus totalNum, which drives load-more paging.
 */
package com.branobex.activity.uerscore.entity;

import com.branobex.base.entity.FKResponseBaseEntity;

import java.util.List;

/**
 * 类描述：我的积分
 */
public class UserScoreResponseEntity extends FKResponseBaseEntity {
	public List<scoreDetail> scoreDetail;
	public int totalNum;
}
