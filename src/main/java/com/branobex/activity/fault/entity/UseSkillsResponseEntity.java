/*
 * Response with three lists sharing one item shape (title, content, small picture, id, release
 * time) plus a totalNum count.
 */
package com.branobex.activity.fault.entity;

import com.branobex.base.entity.FKResponseBaseEntity;

import java.io.Serializable;
import java.util.List;

public class UseSkillsResponseEntity extends FKResponseBaseEntity {
	/**
	 * 实用技巧
	 */
	public List<USESKILLLIST> useSkillList;
	public List<USESKILLLIST> commFaultList;
	public List<USESKILLLIST> computerSpeedList;
	public int totalNum;

	public class USESKILLLIST implements Serializable {
		public String title;
		public String content;
		public String small_pic;
		public String id;
		public String release_time;
	}
}
