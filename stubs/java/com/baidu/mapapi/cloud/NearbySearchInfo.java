// Stand-in for the Baidu LBS cloud nearby search request (the SDK is not served).
package com.baidu.mapapi.cloud;

import com.baidu.mapapi.model.LatLng;

public class NearbySearchInfo {

	public LatLng location;
	/** metres */
	public int radius;
	/** 0-based */
	public int pageIndex;
	public int pageSize;
}
