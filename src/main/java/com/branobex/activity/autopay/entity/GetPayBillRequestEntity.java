/*
 * Bill-history query; UserPayHistoryActivity fills both fields from the stored preferences.
 */
package com.branobex.activity.autopay.entity;

import java.io.Serializable;

public class GetPayBillRequestEntity implements Serializable {
    public String cityCode;
    public String accountId;

}
