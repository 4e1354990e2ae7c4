/*
 * Response of a nearby-location search: the shared base response fields plus a list of GIS points.
 */
package com.branobex.activity.aroundlocation.entity;

import com.branobex.base.entity.FKResponseBaseEntity;

import java.util.List;

/**
 * 附近网点响应实体
 * @description
 *
 */
public class LocationResponseEntity extends FKResponseBaseEntity
{
    public List<GisPoint> gisPointList;
}
