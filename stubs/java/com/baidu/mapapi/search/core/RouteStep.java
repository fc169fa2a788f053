// Stand-in for the Baidu map SDK's RouteStep (the SDK is not served): one leg of a route.
package com.baidu.mapapi.search.core;

public class RouteStep {

	private final String instructions;
	private final RouteNode entrance;
	private final RouteNode exit;

	protected RouteStep(String instructions, RouteNode entrance, RouteNode exit) {
		this.instructions = instructions;
		this.entrance = entrance;
		this.exit = exit;
	}

	public String getInstructions() {
		return instructions;
	}

	public RouteNode getEntrace() {
		return entrance;
	}

	public RouteNode getExit() {
		return exit;
	}
}
