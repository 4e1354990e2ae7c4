/*
 * Reply for the user's message list, holding a total count and one page of messages. Each message
 * is serializable so the list can pass it to the detail activity as an Intent extra.
 */
package com.branobex.activity.uerinformation.entity;

import com.branobex.base.entity.FKResponseBaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 我的-消息列表-返回实体类
 */
public class FragUserNoticeResponseEntity extends FKResponseBaseEntity {

	public long totalNum;

	public List<PushList> pushList;

	public class PushList implements Serializable {
		public String read_status;// 阅读状态
		/**
		 * Numeric here; the detail activity turns it into a string for its request.
		 */
		public int id; // id
		public String title; // 主题
		public String small_pic; // 图片
		public String release_time; // 发布时间
		public String type; // 消息类型
		public String push_id;
		@Override
		public String toString() {
			return "PushList [id=" + id + ", small_pic=" + small_pic + ", title=" + title + ", release_time="
					+ release_time + ", type=" + type + "]";
		}

	}
}
