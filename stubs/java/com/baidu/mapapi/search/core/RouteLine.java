// Stand-in for Baidu search SDK: RouteLine, a planned route made of steps.
package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.List;

public class RouteLine<T extends RouteStep> {
    protected int distance, duration;
    protected RouteNode starting, terminal;
    protected List<T> steps = new ArrayList<>();

    public int getDistance() { return distance; }
    public int getDuration() { return duration; }
    public RouteNode getStarting() { return starting; }
    public RouteNode getTerminal() { return terminal; }
    public List<T> getAllStep() { return steps; }
}
