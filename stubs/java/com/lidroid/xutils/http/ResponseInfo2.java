/*
 * Stand-in for the xUtils fork's response holder (the library is not served): the reply body of
 * one request, handed to SinoHttpRequestResult.onSuccess.
 */
package com.lidroid.xutils.http;

public class ResponseInfo2<T> {
	public final T result;

	public ResponseInfo2(T result) {
		this.result = result;
	}
}
