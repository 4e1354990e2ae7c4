package com.branobex.activity.exchangehistory.entity;

import com.branobex.base.entity.FKResponseBaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of one exchange record. Every field except GiftCode.type is a String, including numbers
 * and flags.
 */
public class ExchangeHistoryDetailResponseEntity extends FKResponseBaseEntity {

	public Detail detail;
	/**
	 * Inner classes are not static, so each instance keeps a reference to its enclosing response
	 * object.
	 */
	public class Detail implements Serializable{

		public String activity_name; // 活动名称
		public String detail;// 活动描述
		public String total_score; // 所需积分
		public String exchange_last_time; // 有效时间
		public String giftType; // 礼品类别
		/**
		 * One entry per code issued with the gift; the list can hold several.
		 */
		public List<GiftCode> gift_code;
		public String gift_name; // 礼品名称
		public List<String> gift_pic; // 图片路径
		public String if_own; // 是否自有礼品（1：是，0：不是
		public String email; // 邮箱
		public String phone; // 电话
		public String id; // 活动id
		public String if_mail; // 是否邮寄 1：是 0否
		public String mobile_phone; // 也是电话
		public String own_score;// 自有积分
		public String exchange_id;// 兑换id
		public String exchange_num; // 兑换数量
		public String exchange_time;// 兑换时间
		public String receiver_man;// 领取人姓名
		public String delivery_man; // 派发人员
		public String delivery_status; // 发货状态
		public String delivery_time; // 派发时间
		public String delivery_mode; // 派发方式
		public String delivery_address; // 派发地址
		public String parameter;// 参数
		public String deliver_score; // 本平台积分
		public String if_start_luck;
		public String if_luck; // 是否开奖标记

		public String if_deliver; // 是否需要派发 0：无需派发；1：需要派发；2：需要派发（无手机号）
		public String mail_score; // 老的平台积分

	}
	public class GiftCode implements Serializable{
		public String code_number; // 代码内容
		public String password; // 密码
		/**
		 * This is the only int in the response; the values are listed in the comment.
		 */
		public int type; // 代码分类（1：手机充值；2：激活码；）
	}
}
