/*
 * Response that adds only an order number to the shared base response fields.
 */
package com.branobex.activity.autopay.entity;

import com.branobex.base.entity.FKResponseBaseEntity;

public class AddPhonePayBillResponseEntity extends FKResponseBaseEntity {
    public String order_no;  // string 订单号
}
