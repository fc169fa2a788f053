// Stand-in for the Baidu LBS cloud POI (the SDK is not served); filled from /geotable.json.
package com.baidu.mapapi.cloud;

import java.util.Map;

public class CloudPoiInfo {

	public String title;
	/** the table's own columns */
	public Map<String, Object> extras;
	public double latitude;
	public double longitude;
	/** metres from the search location */
	public int distance;
}
