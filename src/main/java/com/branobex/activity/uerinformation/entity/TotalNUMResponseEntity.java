/*
 * Reply carrying only the message total, as a string.
 */
package com.branobex.activity.uerinformation.entity;

import com.branobex.base.entity.FKResponseBaseEntity;

/**
 * 我的-消息列表-返回实体类
 */
public class TotalNUMResponseEntity extends FKResponseBaseEntity {

	public String totalNum;


	}
