/*
 * Response for a WeChat bill: the two price strings left after discounts, plus the signed WeChat
 * payment parameters. All values are kept as strings, including the timestamp.
 */
package com.branobex.activity.autopay.entity;

import com.branobex.base.entity.FKResponseBaseEntity;

public class AddWeChatPayBillResponseEntity extends FKResponseBaseEntity {
    public String discountPrice;  //    String  优惠券使用或有账户金额使用后的费用
    public String duePrice;   //  String  实际所要缴存的费用

    public String appid; //       微信公众号的AppId
    public String partnerid; //        商户号
    public String prepay_id;  //  交易会话ID
    public String packageValue;   //  扩展字段，暂填写固定值：Sign=WXPay
    public String nonce_str; //    随即字符串，不长于32位
    public String timestamp;  //      时间戳
    public String sign; //   签名，对于空值不参与签名


}
