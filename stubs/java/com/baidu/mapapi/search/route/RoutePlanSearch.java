/*
 * Stand-in for the Baidu map SDK's route search (the SDK and its map service are not served): it plans
 * one straight-line route between two points at most 100 km apart, timed at a fixed speed, and
 * answers later on the main thread as the SDK does.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch {

	/** metres per second */
	private static final double WALK_SPEED = 1.2, TRANSIT_SPEED = 6;
	/** metres: farther points have no walking or city transit route */
	private static final double MAX_DISTANCE = 100000;

	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	/** Answers that have not come yet are dropped. */
	public void destroy() {
		listener = null;
	}

	public void walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result = new WalkingRouteResult();
		LatLng from = location(option.from), to = location(option.to);
		if (from == null || to == null || DistanceUtil.getDistance(from, to) > MAX_DISTANCE) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			int distance = (int) DistanceUtil.getDistance(from, to);
			RouteNode start = new RouteNode("起点", from), end = new RouteNode("终点", to);
			List<WalkingRouteLine.WalkingStep> steps = new ArrayList<WalkingRouteLine.WalkingStep>();
			steps.add(new WalkingRouteLine.WalkingStep("朝终点方向步行" + distance + "米", start, end));
			result.routeLines.add(new WalkingRouteLine(start, end, distance, (int) (distance / WALK_SPEED), steps));
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetWalkingRouteResult(result);
				}
			}
		});
	}

	/** A walk of a tenth of the way to a stop, a ride on one line, and a walk to the end. */
	public void transitSearch(TransitRoutePlanOption option) {
		final TransitRouteResult result = new TransitRouteResult();
		LatLng from = location(option.from), to = location(option.to);
		if (from == null || to == null || DistanceUtil.getDistance(from, to) > MAX_DISTANCE || option.city == null || option.city.length() == 0) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			int distance = (int) DistanceUtil.getDistance(from, to), walk = distance / 10;
			RouteNode start = new RouteNode("起点", from), end = new RouteNode("终点", to);
			RouteNode on = new RouteNode("上车站", between(from, to, 0.1)), off = new RouteNode("下车站", between(from, to, 0.9));
			List<TransitRouteLine.TransitStep> steps = new ArrayList<TransitRouteLine.TransitStep>();
			steps.add(new TransitRouteLine.TransitStep("步行" + walk + "米到上车站", start, on, null));
			steps.add(new TransitRouteLine.TransitStep("乘坐1路，经" + (distance - 2 * walk) + "米到下车站", on, off, new VehicleInfo("1路")));
			steps.add(new TransitRouteLine.TransitStep("步行" + walk + "米到终点", off, end, null));
			result.routeLines.add(new TransitRouteLine(start, end, distance, (int) (distance / TRANSIT_SPEED), steps));
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetTransitRouteResult(result);
				}
			}
		});
	}

	private static LatLng location(PlanNode node) {
		return node == null ? null : node.location;
	}

	private static LatLng between(LatLng a, LatLng b, double f) {
		return new LatLng(a.latitude + (b.latitude - a.latitude) * f, a.longitude + (b.longitude - a.longitude) * f);
	}
}
