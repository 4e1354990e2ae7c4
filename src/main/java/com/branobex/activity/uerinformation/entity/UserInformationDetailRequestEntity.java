/*
 * Fields for the detail query; pushId is added only when the same object is reused for the
 * read-status update.
 */
package com.branobex.activity.uerinformation.entity;

import java.io.Serializable;

/**
 * 消息详情请求实体类
 */
public class UserInformationDetailRequestEntity implements Serializable {

    public String id;
    public String type; // 消息类型
    public String accountId;
    public String cityCode;
    public String pushId; // 更改阅读状态的消息ID
}
