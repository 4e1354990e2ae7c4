/*
 * Serializable holder for a title, a content string and a path URL.
 */
package com.branobex.activity.fault.entity;

import java.io.Serializable;

public class FaultBundle implements Serializable {
	/**
	 * 数据接收
	 */
	public String title;
	public String content;
	public String pathurl;
}
