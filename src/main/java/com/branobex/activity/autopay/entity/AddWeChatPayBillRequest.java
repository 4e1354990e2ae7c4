/*
 * Request for creating a WeChat pay bill. Unlike the phone variant it has an optional couponId and
 * no payStyle field.
 */
package com.branobex.activity.autopay.entity;

import java.io.Serializable;

public class AddWeChatPayBillRequest implements Serializable {
  public String typeId;  // String  必需 套餐ID
  public String payFee; //String   必需 缴费的金额
  public String cityCode; // 必需  缴费地区
  public String accountId; //必须  账号ID
  public String couponId; //不必须  优惠券ID
  public String loginType; //必须  登录平台
  public String source;  //   必须 调用渠道  1:NGOSS翼您网App来源 2:微信缴费来源 3:APP报纸来源
}
