/*
 * Holds the personal-information reply: a user object whose fields are all strings, including the
 * numeric current_state and usableScore, plus an optional pay bill. The activity treats a null
 * user as not yet loaded and a null pay_bill as having no payment row.
 */
package com.branobex.activity.personalinformation.entity;

import com.branobex.base.entity.FKResponseBaseEntity;

import java.io.Serializable;

public class PersonalinformationResponseEntity extends FKResponseBaseEntity{
	
	public User user;
	
	public class User implements Serializable{
		public String medalLevel;
		public String user_name;
		public String accountId;
		public String account_type;
		public String bandwidth;
		public String current_state;
		public String usableScore;
		public String rank;
		public PayBill pay_bill;
		public String kaitong_date;
		public String end_date;
		public String medalName;
		public String levelPic;
	}
	
	public class PayBill implements Serializable{
		public String pay_fee;
		public String pay_date;
	}
	
}
