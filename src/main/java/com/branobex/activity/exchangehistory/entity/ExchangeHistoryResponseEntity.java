/*
 * Response for a list of exchange records. It adds a list of rows and an int total to the shared
 * response base, and each row keeps its values as Strings.
 */
package com.branobex.activity.exchangehistory.entity;

import com.branobex.base.entity.FKResponseBaseEntity;

import java.io.Serializable;
import java.util.List;

public class ExchangeHistoryResponseEntity extends FKResponseBaseEntity {
	// 兑换记录列表
	public List<ActivityListData> activity_list;
	// 记录总数
	public int totalNum;

	/**
	 * A non-static inner class, so each row instance is tied to an enclosing response object.
	 */
	public class ActivityListData implements Serializable{
		public String exchange_id; // 兑换id
		public String id; // 活动id
		public String activity_name;// 活动名称
		public String pic_path;// 礼品图片
		public String exchange_time; // 兑换时间
		public String activity_type;// 活动类型
		public String total_score;// 所需积分
		public String gift_type;// 礼品类型
	}
}
