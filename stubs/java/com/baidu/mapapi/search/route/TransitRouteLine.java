// Stand-in for the Baidu map SDK's transit route (the SDK is not served).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.List;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

	TransitRouteLine(RouteNode starting, RouteNode terminal, int distance, int duration, List<TransitStep> steps) {
		super(starting, terminal, distance, duration, steps);
	}

	public static class TransitStep extends RouteStep {

		private final VehicleInfo vehicle;

		/** vehicle is null for a walking leg */
		TransitStep(String instructions, RouteNode entrance, RouteNode exit, VehicleInfo vehicle) {
			super(instructions, entrance, exit);
			this.vehicle = vehicle;
		}

		public VehicleInfo getVehicleInfo() {
			return vehicle;
		}
	}
}
