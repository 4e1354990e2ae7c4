/*
 * Serializable value holding a numeric code and a content string; the class declares getters but
 * no setters or constructor to fill them.
 */
package com.branobex.base.entity;

import java.io.Serializable;

public class MessageInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;
	private String content;

	public int getCode() {
		return code;
	}

	public String getContent() {
		return content;
	}
}
