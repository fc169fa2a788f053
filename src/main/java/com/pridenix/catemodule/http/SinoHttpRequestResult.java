package com.pridenix.catemodule.http;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Receives the reply of a request on the main thread. tag tells which request of the caller it
 * answers.
 */
public interface SinoHttpRequestResult<T> {

	void onSuccess(int tag, SinoHttpQueue queue, ResponseInfo<T> responseInfo);

	void onFailure(int tag, SinoHttpQueue queue, HttpException error, String msg);
}
