/*
 * Address-list response: the shared base response plus a list of address records. Each record
 * exposes its fields only through getters and has no setters. Region parts come both as numeric
 * ids (province, city, district) and as name text, next to the full joined address.
 */
package com.branobex.activity.action.entity;

import com.branobex.base.entity.FKResponseBaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址列表实体bean
 */
public class DeliveryAddressEntity extends FKResponseBaseEntity {

	private static final long serialVersionUID = 1L;

	public List<DeliveryAddress> address_list; // 收货地址列表

	/**
	 * Non-static inner class, so every record holds a reference to its enclosing
	 * DeliveryAddressEntity. Serializing a record therefore also pulls in that outer object.
	 */
	public class DeliveryAddress implements Serializable {

		private static final long serialVersionUID = 1L;

		private Long id; // 地址id

		private String receiver_man; // 收货人

		private String mobile_phone; // 手机

		private String phone; // 固定电话

		private String email; // 邮箱

		private String memo; // 备注

		private Long province; // 省id

		private Long city; // 市id

		private Long district; // 区县id

		private String address; // 省市区名称

		private String delivery_address; // 完整收货地址（省市区名称+详细地址）

		public Long getId() {
			return id;
		}

		public String getReceiver_man() {
			return receiver_man;
		}

		public String getMobile_phone() {
			return mobile_phone;
		}

		public String getPhone() {
			return phone;
		}

		public String getEmail() {
			return email;
		}

		public String getMemo() {
			return memo;
		}

		public Long getProvince() {
			return province;
		}

		public Long getCity() {
			return city;
		}

		public Long getDistrict() {
			return district;
		}

		public String getAddress() {
			return address;
		}

		public String getDelivery_address() {
			return delivery_address;
		}
	}

}
