// Stand-in for the Baidu LBS cloud search listener (the SDK is not served).
package com.baidu.mapapi.cloud;

public interface CloudListener {

	/** error 0 means success */
	void onGetSearchResult(CloudSearchResult result, int error);
}
