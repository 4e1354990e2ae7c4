/*
 * Paged response for the draw and exchange history list: echoed paging fields, totalNum and
 * activity_list of LuckDrawExchangeHistory records. Static converters turn the code strings in
 * those records (if_change, delivery_mode, delivery_status) into Chinese display labels. Each
 * returns an empty string for null, empty or unrecognised codes, so callers can show the result
 * without checks. Paging values and the total are strings, so any arithmetic needs parsing first.
 */
package com.branobex.activity.luckdrawrecord.entity;

import android.text.TextUtils;

import com.branobex.base.entity.FKResponseBaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 
 *		描述: 获取转动记录列表Entity
 */
public class LuckDrawExchangeHistoryResponse extends FKResponseBaseEntity{

	private static final long serialVersionUID = 1L;
	/**页码*/
	public String pageNum;
	/**每页记录条数*/
	public String pageSize;
	/**用户账号id*/
	public String accountId;
	/**兑换或抽奖ID*/
	public String exchangeId;
	/**活动列表*/
	public List<LuckDrawExchangeHistory> activity_list;
	/**总记录数*/
	public String totalNum;
	
	/**
	 * Codes for if_change, matching the field's own doc comment.
	 */
	private static final String STATE_YI_DUI_HUAN = "1";
	private static final String STATE_WEI_DUI_HUAN = "0";
	
	/**兑换状态标识:0：未兑换；1：已兑换*/
	public static String convertIfChangeFromIdToStrings(String param){
		String result = "";
		if(TextUtils.isEmpty(param)){
			result = "";
		}else if(STATE_YI_DUI_HUAN.equals(param)){
			result = "已兑换";
		}else if(STATE_WEI_DUI_HUAN.equals(param)){
			result = "未兑换";
		}
		return result;
	}
	
	/**
	 * Codes for delivery_mode, in the same order as the labels in the method doc below.
	 */
	private static final String STATE_DELIVERY_MODE_TUI_SONG = "1";
	private static final String STATE_DELIVERY_MODE_ZI_TI = "2";
	private static final String STATE_DELIVERY_MODE_YOU_JI = "3";
	private static final String STATE_DELIVERY_MODE_GONGCHENGSHI_SONG_HUO = "4";
	/**1:推送；2:自提；3:邮寄;4:工程师送货上门*/
	public static String convertDeliveryModeFromIdToStrings(String param){
		String result = "";
		if(TextUtils.isEmpty(param)){
			result = "";
		}else if(STATE_DELIVERY_MODE_TUI_SONG.equals(param)){
			result = "推送";
		}else if(STATE_DELIVERY_MODE_ZI_TI.equals(param)){
			result = "自提";
		}else if(STATE_DELIVERY_MODE_YOU_JI.equals(param)){
			result = "邮寄";
		}else if(STATE_DELIVERY_MODE_GONGCHENGSHI_SONG_HUO.equals(param)){
			result = "工程师送货上门";
		}
		return result;
	}
	
	/**
	 * Same codes and labels as the converter in AddExchangePrizeResponseEntity, and the two must
	 * change together.
	 */
	private static final String STATE_DELIVERY_STATUS_DENG_DAI_PEI_SONG = "1";
	private static final String STATE_DELIVERY_STATUS_PEI_SONG_ZHONG = "2";
	private static final String STATE_DELIVERY_STATUS_PEI_SONG_WAN_CHENG = "3";
	
	/**
	 * 根据ID转换成配送状态汉字
	 * @param param
	 * @return
	 */
	public static String convertDeliveryStatusFromIdToStrings(String param){
		String result = "";
		if(TextUtils.isEmpty(param)){
			result = "";
		}else if(STATE_DELIVERY_STATUS_DENG_DAI_PEI_SONG.equals(param)){
			result = "等待配送";
		}else if(STATE_DELIVERY_STATUS_PEI_SONG_ZHONG.equals(param)){
			result = "配送中";
		}else if(STATE_DELIVERY_STATUS_PEI_SONG_WAN_CHENG.equals(param)){
			result = "配送完成";
		}
		return result;
	}

	/**
	 * Non-static inner class, so each record instance is tied to an enclosing
	 * LuckDrawExchangeHistoryResponse instance. Flag fields such as if_mail, if_own and if_deliver
	 * hold "0" or "1" as strings, not booleans.
	 */
	public class LuckDrawExchangeHistory implements Serializable{
		/**id*/
		public Long id;
		/**活动名称*/
		public String  activity_name;
		/**活动id*/
		public Long exchange_id;
		/**赠送积分*/
		public Long deliver_score;
		/**已使用积分*/
		public Long own_score;
		/**剩余积分*/
		public Long total_score;
		/**兑换次数*/
		public Long exchange_num;
		/**最后兑换时间*/
		public String exchange_last_time;
		/**参数名称*/
		public String  parameter;
		/**是否邮寄:0：否；1：是*/
		public String if_mail;
		/**邮寄地址*/
		public String delivery_address;
		/**邮寄积分*/
		public Long mail_score;
		/**是否能兑换:0：否；1：是*/
		public String if_own;
		/**是否配送:0：否；1：是*/
		public String if_deliver;
		/**配送方式:1：推送；2：自提；3：邮寄；4：工程师送货上门*/
		public String  delivery_mode;
		/**配送状态:1:等待配送；2：配送中；3：配送完成*/
		public String delivery_status; 
		/**奖品名称*/
		public String gift_name;
		/**详情*/
		public String  detail;
		/**奖品类型*/
		public String giftType;
		/**奖励码列表*/
		public List<GiftCode> gift_code;
		/**兑换状态:0：未兑换；1：已兑换*/
		public String if_change;
		/**抽奖时间*/
		public String  draw_time;
		/**兑换时间*/
		public String exchange_time;
		/**领奖人*/
		public String receiver_man;
		/**邮箱地址*/
		public String email;
		/**手机号码*/
		public String mobile_phone;
		/**家庭固话*/
		public String phone;
		/**是否已抽奖*/
		public String if_start_luck;
		/**奖励图片*/
		public String picPath;
		/**配送人*/
		public String  delivery_man;
		/**配送时间*/
		public String delivery_time;
		/**此处用一个对象表示一个奖励码*/
		public class GiftCode implements Serializable{
			/**奖励码类型*/
			public String type;
			/**奖励码*/
			public String code_number;
			public String password;
		}
		/**图片列表*/
		public List<String> gift_pic;
	}
}
