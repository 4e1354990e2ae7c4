/*
 * Holds the login reply's account and community IDs, which LoginActivity saves and uses to build
 * the JPush alias and tag.
 */
package com.branobex.activity.login.entity;

import com.branobex.base.entity.FKResponseBaseEntity;

/**
 * 登录响应实体类
 * 
 */
public class LoginResponseEntity extends FKResponseBaseEntity{

	private static final long serialVersionUID = 1L;
	
	
	public String account_id; // 用户ID
	public String comm_id; // 社区ID
	
	@Override
	public String toString() {
		return "LoginResponseEntity [account_id=" + account_id + ", comm_id=" + comm_id + "]";
	}
	
}
