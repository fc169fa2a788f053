// Stand-in for the Baidu map SDK's geocode result (the SDK is not served); never produced here.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
