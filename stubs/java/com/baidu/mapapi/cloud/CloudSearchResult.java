// Stand-in for the Baidu LBS cloud search result (the SDK is not served).
package com.baidu.mapapi.cloud;

import java.util.ArrayList;
import java.util.List;

public class CloudSearchResult {

	/** the requested page */
	public List<CloudPoiInfo> poiList = new ArrayList<CloudPoiInfo>();
	/** all matches within the radius */
	public int total;
}
