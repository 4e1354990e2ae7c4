/*
 * Response body for the discount listing: a total count plus two lists of the same DiscountInfo
 * item, one for discounts and one for notices, on top of the base response fields.
 */
package com.branobex.activity.index.entity;

import com.branobex.base.entity.FKResponseBaseEntity;

import java.io.Serializable;
import java.util.List;

public class IndexDiscountResponseEntity extends FKResponseBaseEntity {

	public long totalNum;
	public List<DiscountInfo> discountList;
	public List<DiscountInfo> noticeList;

	/**
	 * Non-static inner class, so each instance is tied to an enclosing response; toString prints
	 * every field for logging.
	 */
	public class DiscountInfo implements Serializable {

		public int id;
		public String small_pic;
		public String top_pic;
		public String title;
		public String content;
		public String release_time;
		public String topFlag;

		@Override
		public String toString() {
			return "DiscountInfo [id=" + id + ", small_pic=" + small_pic
					+ ", top_pic=" + top_pic + ", title=" + title + ", content="
					+ content + ", release_time=" + release_time + ", topFlag="
					+ topFlag + "]";
		}
	}
}
