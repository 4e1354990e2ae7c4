/*
 * Carries the city code and account id sent with the personal-information query.
 */
package com.branobex.activity.personalinformation.entity;

import java.io.Serializable;

public class PersonalinformationRequestEntity implements Serializable{

	public String cityCode;
	public String accountId;
	
}
