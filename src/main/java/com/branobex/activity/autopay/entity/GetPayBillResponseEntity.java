/*
 * Bill-history response. A null or empty pay_bill_list makes UserPayHistoryActivity show its
 * no-data retry button instead of the list.
 */
package com.branobex.activity.autopay.entity;

import com.branobex.activity.index.entity.UserInfoResponseEntity;
import com.branobex.base.entity.FKResponseBaseEntity;

import java.util.List;

/**
 * 缴费历史数据model
 */
public class GetPayBillResponseEntity extends FKResponseBaseEntity {

    public List<UserInfoResponseEntity.User.PayBill> pay_bill_list;

}
