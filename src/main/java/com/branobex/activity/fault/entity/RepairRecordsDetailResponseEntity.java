/*
 * Response with two question lists, groups 2 and 5, each entry holding a string id and name.
 * QuestionInfo is an inner class, so each instance needs an enclosing response; FeedbackQuestion
 * wraps one.
 */
package com.branobex.activity.fault.entity;

import com.branobex.base.entity.FKResponseBaseEntity;

import java.io.Serializable;
import java.util.List;

public class RepairRecordsDetailResponseEntity extends FKResponseBaseEntity {
	public List<QuestionInfo> question_info_2_list;
	public List<QuestionInfo> question_info_5_list;

	/**
	 * 評價信息
	 * 
	 */
	public class QuestionInfo implements Serializable {
		public String question_id;
		public String question_name;
	}
}
