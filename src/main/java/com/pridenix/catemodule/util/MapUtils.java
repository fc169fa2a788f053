package com.pridenix.catemodule.util;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

public class MapUtils {

	/**
	 * Distance in metres between two points, -1 when one is missing.
	 */
	public static double getDistance(LatLng start, LatLng end) {
		return DistanceUtil.getDistance(start, end);
	}
}
