/*
 * Event object wrapping one message string, set at construction, with no setter.
 */
package com.branobex.activity.main;

public class TopPicEventBus {
	/**消息*/
	private String mMsg;

	public TopPicEventBus(String msg) {
		this.mMsg = msg;
	}

	public String getMsg() {
		return mMsg;
	}
}
