// Stand-in for the Baidu map SDK's walking route (the SDK is not served).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {

	WalkingRouteLine(RouteNode starting, RouteNode terminal, int distance, int duration, List<WalkingStep> steps) {
		super(starting, terminal, distance, duration, steps);
	}

	public static class WalkingStep extends RouteStep {

		WalkingStep(String instructions, RouteNode entrance, RouteNode exit) {
			super(instructions, entrance, exit);
		}
	}
}
