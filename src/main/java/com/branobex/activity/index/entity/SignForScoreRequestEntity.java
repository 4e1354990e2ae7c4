/*
 * Request body for signing in for score, with every field sent as a string.
 */
package com.branobex.activity.index.entity;

import java.io.Serializable;

public class SignForScoreRequestEntity implements Serializable {
	public String accountId;
	public String cityCode;
	public String loginType;
}
