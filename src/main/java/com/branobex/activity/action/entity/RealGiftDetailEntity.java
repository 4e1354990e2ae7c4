/*
 * Wraps one real-gift activity detail in an outer response object. The outer class adds only the
 * public activity field, which holds a RealGiftDetail. Because RealGiftDetail is a non-static
 * inner class, every instance is bound to an enclosing RealGiftDetailEntity and is created as
 * outer.new RealGiftDetail(). The inner class stores its fields through plain accessors with no
 * checks, and builds a full-field string in toString.
 */
package com.branobex.activity.action.entity;

import com.branobex.base.entity.FKResponseBaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 实物商品（抢时间活动详情）实体bean
 */
public class RealGiftDetailEntity extends FKResponseBaseEntity {
	/**
	 * Applies only to the outer class; the inner RealGiftDetail declares no serialVersionUID of
	 * its own.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Public and accessor-less, so it is null until a caller or deserializer assigns a
	 * RealGiftDetail.
	 */
	public RealGiftDetail activity; // 获取活动详情

	/**
	 * Being non-static and Serializable, serializing an instance also pulls in its enclosing
	 * RealGiftDetailEntity through the implicit outer reference. With no declared
	 * serialVersionUID, Java derives one from the class shape, so adding or removing a field
	 * changes it.
	 */
	public class RealGiftDetail implements Serializable {
		/**
		 * Boxed Long, so an absent id stays null instead of 0.
		 */
		private Long id; // 活动id

		private String name; // 活动名称

		private String pic_path; // 活动图片

		private String start_time; // 活动开始时间

		private String end_time; // 活动结束时间

		private String draw_time; // 开奖时间

		/**
		 * A String, unlike the Long fees, so numeric use needs parsing.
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
		 * String flags rather than booleans; the accepted values are not fixed here.
		 */
		private String if_real_gift; // 是否实体奖励

		private String if_mail; // 是否支持虚拟币邮寄

		/**
		 * Boxed fee, null when unset; unboxing it to a primitive throws.
		 */
		private Long mail_score; // 邮寄费用

		private String if_own;// 是否支持虚拟币自领

		private Long own_score; // 自领费用

		private String if_deliver;// 是否支持虚拟币递送

		private Long deliver_score; // 递送费用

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

		public String getDraw_time() {
			return draw_time;
		}

		public void setDraw_time(String draw_time) {
			this.draw_time = draw_time;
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
		 * Returns the stored list itself, so callers share it rather than getting a copy.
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

		@Override
		public String toString() {
			// Concatenates every field in declaration order. Null fields print as "null", and
			// gift_pic prints through the list's own toString, for example "[a.jpg, b.jpg]".
			return "RealGiftDetail [id=" + id + ", name=" + name
					+ ", pic_path=" + pic_path + ", start_time=" + start_time
					+ ", end_time=" + end_time + ", draw_time=" + draw_time
					+ ", cost_score=" + cost_score + ", exchange_time="
					+ exchange_time + ", exchange_num=" + exchange_num
					+ ", medal_level=" + medal_level + ", memo=" + memo
					+ ", gift_name=" + gift_name + ", gift_pic=" + gift_pic
					+ ", price=" + price + ", detail=" + detail
					+ ", parameter=" + parameter + ", if_real_gift="
					+ if_real_gift + ", if_mail=" + if_mail + ", mail_score="
					+ mail_score + ", if_own=" + if_own + ", own_score="
					+ own_score + ", if_deliver=" + if_deliver
					+ ", deliver_score=" + deliver_score + "]";
		}

	}

}
