// Stand-in for the Baidu map SDK's SearchResult (the SDK is not served).
package com.baidu.mapapi.search.core;

public class SearchResult {

	public enum ERRORNO {
		NO_ERROR, AMBIGUOUS_ROURE_ADDR, RESULT_NOT_FOUND
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
