/*
 * Stand-in for the Baidu LBS cloud search (the SDK and its cloud tables are not served): a nearby
 * search reads the table /geotable.json from the class path, keeps the POIs within the radius, nearest
 * first, and answers the requested page later on the main thread.
 */
package com.baidu.mapapi.cloud;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CloudManager {

	private static final CloudManager INSTANCE = new CloudManager();
	private CloudListener listener;

	public static CloudManager getInstance() {
		return INSTANCE;
	}

	public void init(CloudListener listener) {
		this.listener = listener;
	}

	public void nearbySearch(NearbySearchInfo info) {
		final CloudSearchResult result = new CloudSearchResult();
		final int error = info.location == null ? 1 : 0;
		if (error == 0) {
			List<CloudPoiInfo> found = new ArrayList<CloudPoiInfo>();
			for (CloudPoiInfo poi : readTable()) {
				poi.distance = (int) DistanceUtil.getDistance(info.location, new LatLng(poi.latitude, poi.longitude));
				if (poi.distance <= info.radius) {
					found.add(poi);
				}
			}
			Collections.sort(found, new Comparator<CloudPoiInfo>() {
				@Override
				public int compare(CloudPoiInfo a, CloudPoiInfo b) {
					return a.distance - b.distance;
				}
			});
			result.total = found.size();
			int from = Math.min(info.pageIndex * info.pageSize, found.size());
			result.poiList.addAll(found.subList(from, Math.min(from + info.pageSize, found.size())));
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onGetSearchResult(result, error);
			}
		});
	}

	private static CloudPoiInfo[] readTable() {
		try {
			InputStream in = CloudManager.class.getResourceAsStream("/geotable.json");
			try {
				return JSON.parseObject(in, CloudPoiInfo[].class);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
