/*
 * Stand-in for the xUtils fork's HTTP error (the library is not served): a failed request, that
 * is no connection or a status other than 200.
 */
package com.lidroid.xutils.exception;

public class HttpException2 extends Exception {
	public HttpException2(String msg) {
		super(msg);
	}
}
