// Stand-in for Baidu search SDK: RouteStep, one leg of a route line.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class RouteStep {
    protected int distance, duration;
    protected List<LatLng> wayPoints = new ArrayList<>();
    protected RouteNode entrance, exit;
    protected String instructions;

    public int getDistance() { return distance; }
    public int getDuration() { return duration; }
    public List<LatLng> getWayPoints() { return wayPoints; }
    public RouteNode getEntrance() { return entrance; }
    public RouteNode getExit() { return exit; }
    public String getInstructions() { return instructions; }
}
