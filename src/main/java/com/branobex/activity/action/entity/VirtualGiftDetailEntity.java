/*
 * Voucher-detail response holding one detail object in activity. The detail repeats the gift-list
 * fields and adds the description, specification, technical parameters and a list of image paths,
 * all read through getters only.
 */
package com.branobex.activity.action.entity;

import com.branobex.base.entity.FKResponseBaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 超值礼券详情实体bean
 */
public class VirtualGiftDetailEntity extends FKResponseBaseEntity {

	private static final long serialVersionUID = 1L;

	public VirtualGiftDetail activity; // 获取活动详情

	/**
	 * Non-static inner class, so each detail keeps a reference to its enclosing response and is
	 * serialized along with it.
	 */
	public class VirtualGiftDetail implements Serializable {

		private static final long serialVersionUID = 1L;

		private Long id; // 活动id

		private String name; // 活动名称

		private String pic_path; // 活动图片

		private String cost_score; // 兑换积分

		private String price; // 市场通用价

		private String memo; // 奖品说明

		private String detail; // 奖品规格

		private String parameter; // 技术参数

		/**
		 * Has no initializer, so the getter returns null when no paths were filled in.
		 */
		private List<String> gift_pic; // 奖品图片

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

		public String getMemo() {
			return memo;
		}

		public String getDetail() {
			return detail;
		}

		public String getParameter() {
			return parameter;
		}

		public List<String> getGift_pic() {
			return gift_pic;
		}
	}

}
