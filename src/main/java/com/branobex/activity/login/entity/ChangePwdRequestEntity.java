/*
 * Carries the fields of a password change request as public strings.
 */
package com.branobex.activity.login.entity;

/**
 * 修改密码请求实体类
 * 
 */
public class ChangePwdRequestEntity {

	public String accountId;// 用户ID
	public String oldPWD; // 老密码
	public String newPWD; // 新密码
	public String confirmPWD; // 确认密码
	public String cityCode; // 城市编码
}
