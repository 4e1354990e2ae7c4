/*
 * Response entity that carries the login cities returned by the city-list request;
 * CityListActivity reads them through getLoginCityList.
 */
package com.branobex.activity.city.entity;

import com.branobex.base.entity.FKResponseBaseEntity;

import java.util.List;

/**
 * 城市信息的实体类
 */
public class CityListInfo extends FKResponseBaseEntity {

	private static final long serialVersionUID = -5146894377671577761L;
	/** 城市集合 */
	List<CityInfo> loginCityList;

	public List<CityInfo> getLoginCityList() {
		return loginCityList;
	}

	public void setLoginCityList(List<CityInfo> loginCityList) {
		this.loginCityList = loginCityList;
	}

}
