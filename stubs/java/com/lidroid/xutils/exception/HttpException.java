// Stand-in for xUtils 2's com.lidroid.xutils.exception.HttpException: a failed request (an HTTP status other than 2xx, or an I/O error).
package com.lidroid.xutils.exception;

/**
 * exceptionCode is ignored here; xUtils keeps it and returns it from getExceptionCode().
 */
public class HttpException extends Exception {
	public HttpException(int exceptionCode, String msg) {
		super(msg);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
