package com.branobex.activity.splash.entity;

/**
 *
 * @类名: UpdateRequestEntity
 * @包名: com.branobex.activity.splash.entity
 * @类的描述: 检测更新的请求Entity类
 */
public class UpdateRequestEntity {
	/**
	 * Fields of the update-check request, all held as plain strings.
	 */
	public String cityCode;// 城市代码
	public String cityId;
	public String provinceId;
}
