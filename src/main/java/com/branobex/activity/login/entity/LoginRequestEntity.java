/*
 * Carries login request fields; LoginActivity fills name, password, city code and type and leaves
 * certificateNo and phone null.
 */
package com.branobex.activity.login.entity;

/**
 * 登录请求实体类
 * 
 */
public class LoginRequestEntity {

	public String loginName;// 登录名称
	public String password; // 登录密码
	public String certificateNo; // 证件号码
	public String phone; // 手机号码
	public String cityCode; // 城市编码
	public String loginType; // 登录类型
}
