// Stand-in for xUtils 2's com.lidroid.xutils.http.HttpHandler: a running request; after cancel() the transfer stops
// at the next block and no further callback is made.
package com.lidroid.xutils.http;

public class HttpHandler<T> {
	private volatile boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void cancel() {
		cancelled = true;
	}
}
