// Stand-in for the Baidu map SDK's driving search result (the SDK is not served); never produced here.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {
}
