/*
 * One level of region data as a list of id and name pairs. Province is a non-static inner class,
 * so each entry keeps a reference to its enclosing response.
 */
package com.branobex.activity.action.entity;

import com.branobex.base.entity.FKResponseBaseEntity;

import java.util.List;

/**
 * 省、市、区县列表实体bean（三级共用）
 */
public class ProvinceEntity extends FKResponseBaseEntity {

	private static final long serialVersionUID = 1L;

	public List<Province> list; // 地区列表

	public class Province {

		private Long id; // 地区id

		private String name; // 地区名称

		public Long getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}

}
