/*
 * Stand-in for xUtils' HTTP error (the library is not served): a failed request, that
 * is no connection or a status other than 200.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	public HttpException(String msg) {
		super(msg);
	}
}
