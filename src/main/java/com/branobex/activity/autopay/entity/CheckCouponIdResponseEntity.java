/*
 * Coupon check result, carrying the same two price strings as the WeChat bill response.
 */
package com.branobex.activity.autopay.entity;

import com.branobex.base.entity.FKResponseBaseEntity;

public class CheckCouponIdResponseEntity extends FKResponseBaseEntity {
    public String discountPrice;  //    String  优惠券使用或有账户金额使用后的费用
    public String duePrice;   //  String  实际所要缴存的费用
}
