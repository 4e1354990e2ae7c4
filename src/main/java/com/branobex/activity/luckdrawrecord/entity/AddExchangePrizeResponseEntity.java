/*
 * Response to the add-exchange-prize call, carrying the updated exchange record in his. Its helper
 * maps a delivery-status code "1" to "3" to a Chinese label, and null, empty or unknown codes give
 * an empty string.
 */
package com.branobex.activity.luckdrawrecord.entity;

import android.text.TextUtils;

import com.branobex.base.entity.FKResponseBaseEntity;

/**
 * 
 *		描述: 添加邮寄地址返回Entity
 */
public class AddExchangePrizeResponseEntity extends FKResponseBaseEntity{

	private static final long serialVersionUID = 1L;
	public LuckDrawExchangeHistoryResponse.LuckDrawExchangeHistory his;
	/**
	 * Same codes and labels as the delivery-status converter in LuckDrawExchangeHistoryResponse.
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
}
