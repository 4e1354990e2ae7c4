/*
 * Payment info for one account: the default payment type, the list of selectable types and the
 * user record. Each type carries its fee, period and bandwidth as strings, together with its own
 * list of bills.
 */
package com.branobex.activity.autopay.entity;

import com.branobex.activity.index.entity.UserInfoResponseEntity;
import com.branobex.base.entity.FKResponseBaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 *  get账户缴费信息
 */

public class UserPayInfoResponseEntity extends FKResponseBaseEntity {
    public String accountId; // 当前用户账号ID
    public DefaultAccountType default_account_type; //默认缴费类型
    public List<DefaultAccountType> account_type_list; // 缴费类型列表
    public UserInfoResponseEntity.User user;

    /**
     * A non-static inner class, so every instance is tied to an enclosing
     * UserPayInfoResponseEntity instance.
     */
    public class DefaultAccountType implements Serializable{

        public String type_id; // 缴费类型ID
        public String status; //缴费状态
        public String pay_fee; // 缴费金额
        public String time_length;

        public String type_name;
        public String time_type;
        public String end_date;
         public String bandwidth;

        public List<UserInfoResponseEntity.User.PayBill> bill_list; // 账单信息
    }
}
