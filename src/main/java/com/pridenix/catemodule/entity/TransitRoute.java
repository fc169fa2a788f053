/*
 * Holds one route for listing: its name, time and distance as ready-made text, the map route it
 * came from, and two lists of step text.
 */
package com.pridenix.catemodule.entity;

import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;

/**
 * One walking or transit route as listed: its name, time, distance and steps.
 */
public class TransitRoute {

	private String time;
	private String distance;
	private String name;
	private RouteLine routeLine;
	/**
	 * Both lists are stored as passed, with no copy, so later changes to those lists show here.
	 */
	private ArrayList<String> stepList;
	private ArrayList<String> stepListstart;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRouteLine(RouteLine routeLine) {
		this.routeLine = routeLine;
	}

	public ArrayList<String> getStepList() {
		return stepList;
	}

	public void setStepList(ArrayList<String> stepList) {
		this.stepList = stepList;
	}

	public ArrayList<String> getStepListstart() {
		return stepListstart;
	}

	public void setStepListstart(ArrayList<String> stepListstart) {
		this.stepListstart = stepListstart;
	}
}
