/*
 * Wraps one time-limited activity detail in an outer response object whose only field, activity,
 * holds a TimeToRobDetail. The inner class is non-static, so each detail is tied to an enclosing
 * TimeToRobDetailEntity and is built as outer.new TimeToRobDetail(). Besides the gift, score and
 * delivery fields, it stores round-scheduling data: cycle unit and count, a duration in hours, and
 * per-round time strings. Every accessor stores or returns the value unchanged, and there is no
 * toString.
 */
package com.branobex.activity.action.entity;

import com.branobex.base.entity.FKResponseBaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 实物商品（抢时间活动详情）实体bean
 */
public class TimeToRobDetailEntity extends FKResponseBaseEntity {

	/**
	 * Fixed at 1 for the outer class; the inner class carries its own separate constant.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Public and without accessors; stays null until assigned.
	 */
	public TimeToRobDetail activity; // 获取活动详情

	/**
	 * Non-static and Serializable, so serializing a detail also serializes the enclosing entity it
	 * belongs to.
	 */
	public class TimeToRobDetail implements Serializable {

		/**
		 * Declared explicitly, so the inner class's serialized identity does not shift when fields
		 * are added.
		 */
		private static final long serialVersionUID = 1L;

		private Long id; // 活动id

		private String name; // 活动名称

		private String pic_path; // 活动图片

		private String start_time; // 活动开始时间

		private String end_time; // 活动结束时间

		/**
		 * Stored as a String, while the fees are Long; parse before doing arithmetic.
		 */
		private String cost_score; // 兑换积分

		private String exchange_time; // 兑换周期

		private Long exchange_num; // 可兑换次数

		private Long medal_level; // 勋章等级限制

		private String memo; // 奖品说明

		private String gift_name; // 奖品名称

		private List<String> gift_pic; // 奖品图片

		private String price; // 市场通用价

		private String detail; // 奖品规格

		private String parameter; // 技术参数

		/**
		 * Flag fields are Strings; no values are enforced here.
		 */
		private String if_real_gift; // 是否实体奖励

		private String if_mail; // 是否支持虚拟币邮寄

		/**
		 * Boxed Long, null when absent; unboxing null into a primitive throws
		 * NullPointerException.
		 */
		private Long mail_score; // 邮寄费用

		private String if_own;// 是否支持虚拟币自领

		private Long own_score; // 自领费用

		private String if_deliver;// 是否支持虚拟币递送

		private Long deliver_score; // 递送费用

		/**
		 * Read together with cycle_num: the unit is a String and the count a boxed Long, and
		 * either may be null on its own.
		 */
		private String cycle_unit; // 循环周期单位

		private Long cycle_num; // 循环周期次数

		/**
		 * A primitive double in hours, so it defaults to 0.0 and an unset duration cannot be told
		 * apart from a zero one. Fractions are allowed, for example 1.5 for ninety minutes.
		 */
		private double duration; // 每轮活动前多长时间活动时间（单位：小时）

		/**
		 * Round timing is kept as raw strings, so any comparison or arithmetic needs parsing by
		 * the caller.
		 */
		private String every_start_time; // 每轮开始时间

		private String rest_time; // 休息时间

		private String distance_time; // 距离可参与时间

		public Long getId() {
			return id;
		}

		public void setId(Long id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPic_path() {
			return pic_path;
		}

		public void setPic_path(String pic_path) {
			this.pic_path = pic_path;
		}

		public String getStart_time() {
			return start_time;
		}

		public void setStart_time(String start_time) {
			this.start_time = start_time;
		}

		public String getEnd_time() {
			return end_time;
		}

		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}

		public String getCost_score() {
			return cost_score;
		}

		public void setCost_score(String cost_score) {
			this.cost_score = cost_score;
		}

		public String getExchange_time() {
			return exchange_time;
		}

		public void setExchange_time(String exchange_time) {
			this.exchange_time = exchange_time;
		}

		public Long getExchange_num() {
			return exchange_num;
		}

		public void setExchange_num(Long exchange_num) {
			this.exchange_num = exchange_num;
		}

		public Long getMedal_level() {
			return medal_level;
		}

		public void setMedal_level(Long medal_level) {
			this.medal_level = medal_level;
		}

		public String getMemo() {
			return memo;
		}

		public void setMemo(String memo) {
			this.memo = memo;
		}

		public String getGift_name() {
			return gift_name;
		}

		public void setGift_name(String gift_name) {
			this.gift_name = gift_name;
		}

		/**
		 * Returns the stored list itself, not a copy.
		 */
		public List<String> getGift_pic() {
			return gift_pic;
		}

		public void setGift_pic(List<String> gift_pic) {
			this.gift_pic = gift_pic;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getDetail() {
			return detail;
		}

		public void setDetail(String detail) {
			this.detail = detail;
		}

		public String getParameter() {
			return parameter;
		}

		public void setParameter(String parameter) {
			this.parameter = parameter;
		}

		public String getIf_real_gift() {
			return if_real_gift;
		}

		public void setIf_real_gift(String if_real_gift) {
			this.if_real_gift = if_real_gift;
		}

		public String getIf_mail() {
			return if_mail;
		}

		public void setIf_mail(String if_mail) {
			this.if_mail = if_mail;
		}

		public Long getMail_score() {
			return mail_score;
		}

		public void setMail_score(Long mail_score) {
			this.mail_score = mail_score;
		}

		public String getIf_own() {
			return if_own;
		}

		public void setIf_own(String if_own) {
			this.if_own = if_own;
		}

		public Long getOwn_score() {
			return own_score;
		}

		public void setOwn_score(Long own_score) {
			this.own_score = own_score;
		}

		public String getIf_deliver() {
			return if_deliver;
		}

		public void setIf_deliver(String if_deliver) {
			this.if_deliver = if_deliver;
		}

		public Long getDeliver_score() {
			return deliver_score;
		}

		public void setDeliver_score(Long deliver_score) {
			this.deliver_score = deliver_score;
		}

		public String getCycle_unit() {
			return cycle_unit;
		}

		public void setCycle_unit(String cycle_unit) {
			this.cycle_unit = cycle_unit;
		}

		public Long getCycle_num() {
			return cycle_num;
		}

		public void setCycle_num(Long cycle_num) {
			this.cycle_num = cycle_num;
		}

		/**
		 * Returns 0.0 when setDuration was never called, never null.
		 */
		public double getDuration() {
			return duration;
		}

		public void setDuration(double duration) {
			this.duration = duration;
		}

		public String getEvery_start_time() {
			return every_start_time;
		}

		public void setEvery_start_time(String every_start_time) {
			this.every_start_time = every_start_time;
		}

		public String getRest_time() {
			return rest_time;
		}

		public void setRest_time(String rest_time) {
			this.rest_time = rest_time;
		}

		/**
		 * Returned exactly as stored, with no computation from the other time fields.
		 */
		public String getDistance_time() {
			return distance_time;
		}

		public void setDistance_time(String distance_time) {
			this.distance_time = distance_time;
		}

	}

}
