/*
 * Response carrying one user record whose fields are all strings, including one nested payment
 * bill and medal data. The STATE_ constants give the numeric codes 1 to 7 for account states.
 * Because current_state is a String, callers must parse it before comparing it with those
 * constants.
 */
package com.branobex.activity.index.entity;

import com.branobex.base.entity.FKResponseBaseEntity;

import java.io.Serializable;

public class UserInfoResponseEntity extends FKResponseBaseEntity {
	public User user;
	public class User implements Serializable {
		public String accountId;
		public String kaitong_date;
		public String end_date;
		public String current_state;
		public String allow_pay;
		public String user_name;
		public String comm_id;
		public String bandwidth;
		public String accountType;
		public String usableScore;
		public String rank;
		public String levelPic;
		/**
		 * Holds a single PayBill, not a list, even though the name is bill_list.
		 */
		public PayBill bill_list;
		
		public String medalLevel;
		public String medalName;
				
		public class PayBill  implements Serializable {
			public String pay_date;
			public String pay_fee;
			public String bill_name;
			public String bill_desc;
			public String bill_fee;
			public String pay_style;
		}
		/**
		 * Compile-time int codes for current_state; they are allowed in this inner class because
		 * they are constant variables.
		 */
		public static final int STATE_KAI_HU = 1;// 开户中
		public static final int STATE_KAI_TONG = 2;// 正常开通
		public static final int STATE_ZAN_TING = 3;// 暂停
		public static final int STATE_SHI_YONG = 4;//试用
		public static final int STATE_TUI_WANG = 5;//退网
		public static final int STATE_DUAN_WANG = 6;//断网
		public static final int STATE_QIAN_ZAI = 7;//欠费

	}
}
