/*
 * Request for user info, with a numeric account id and a city code.
 */
package com.branobex.activity.index.entity;

import java.io.Serializable;

//	accountId 帐户id
//	cityCode		城市代码
public class UserInfoRequestEntity implements Serializable {
	public int accountId;
	public String cityCode;
}
