/*
 * Request body for adding a phone pay bill. Every value, including the fee and the coded choices,
 * is sent as a string, and all seven fields are marked required.
 */
package com.branobex.activity.autopay.entity;

import java.io.Serializable;

public class AddPhonePayBillRequestEntity implements Serializable {
    public String typeId;  // String   必需  套餐ID（1:1号百兆宽带 2:2号五十兆宽带 3:3号二十兆宽带 4:4号十兆宽带 5:5号十六兆宽带 6:6号八兆宽带 7:7号六兆宽带 8:8号四兆宽带 9:800M特惠宽带 10:600M特惠宽带 11:200M特惠宽带 12:100M特惠宽带 13:2兆体验宽带）
    public String payFee; //  String   必需  缴费的金额
    public String payStyle; //     String   必需  01-银联支付 02- 支付宝支付  03-微信支付
    public String cityCode; //  String   必需  缴费地区
    public String accountId; //  String   必须    账号ID
    public String loginType; //   String  必须 登录类型 1：手机号登录，2：邮箱登录，3：账号登录
    public String source;  // String  必需   调用渠道  1:NGOSS翼您网App来源 2:微信缴费来源 3:APP报纸来源
}
