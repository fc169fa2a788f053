/*
 * Stand-in for xUtils' response holder (the library is not served): the reply body of
 * one request, handed to SinoHttpRequestResult.onSuccess.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
