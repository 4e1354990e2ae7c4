/*
 * Public-field record for one map point, with coordinates and distance all kept as strings.
 */
package com.branobex.activity.aroundlocation.entity;

public class GisPoint
{
	public int id;
	public String latitude;
	public String longitude;
	public String name;
	public String memo;
	public String grade;
    public String distance;
}
