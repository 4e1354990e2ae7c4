/*
 * Request keyed by account ID and area code for the account's payment info.
 */
package com.branobex.activity.autopay.entity;

import java.io.Serializable;

public class UserPayInfoRequestEntity implements Serializable {
    // 账号ID
    public String accountId;
    // cityCode地区
    public String cityCode;
}
