/*
 * Request that checks a coupon against a fee of payFee for one account and area.
 */
package com.branobex.activity.autopay.entity;

import java.io.Serializable;

public class CheckCouponIdRequest implements Serializable {
    public String couponId; // String  必须  优惠券ID
    public String payFee; //String  必须  缴费金额
    public String cityCode; // 缴费地区
    public String accountId; //用户账号ID
}
