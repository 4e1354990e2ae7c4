/*
 * Holds the latitude, longitude, radius, query type code and city code, all as strings, for a
 * nearby-location search.
 */
package com.branobex.activity.aroundlocation.entity;

import java.io.Serializable;

/**
 * 附近网点请求实体
 * @description
 *
 */
public class LocationRequestEntity implements Serializable
{
    public String	latitude;		// 纬度
    public String	longitude;		// 经度
    public String	radius;			// 半径
    public String	typeCode;		// 查询条件 1:密码中心
    //2:器材中心3:工具借用中心4：网点查询 5:故障申报中心 6:自助缴费中心
    public String 	cityCode;			// 城市代码
}
