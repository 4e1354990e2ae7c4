/*
 * Event object wrapping one message string, set at construction, with no setter.
 */
package com.branobex.activity.main;

public class ScoreEventBus {
	/**消息*/
	private String mMsg;

	public ScoreEventBus(String msg) {
		this.mMsg = msg;
	}

	public String getMsg() {
		return mMsg;
	}
}
