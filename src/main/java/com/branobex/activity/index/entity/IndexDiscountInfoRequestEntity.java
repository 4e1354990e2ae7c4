/*
 * Serializable request holder whose parameters, including the paging values, are all kept as
 * strings.
 */
package com.branobex.activity.index.entity;

import java.io.Serializable;

public class IndexDiscountInfoRequestEntity implements Serializable {
	public String topFlag;
	public String cityCode;
	public String pageSize;
	public String pageNum;

}
