/*
 * Request fields for paging through the user's message list, filtered by type and read status.
 */
package com.branobex.activity.uerinformation.entity;

import java.io.Serializable;

/**
 * 我的 —— 消息 请求实体类
 */
public class FragUserNoticeRequestEntity implements Serializable {
	public String accountId;
	public String pageNum;
	public String pageSize;
	public String cityCode;
	public String type;
	public String readStatus;
}
