// Stand-in for Baidu search SDK: PlanNode, a start or end of a route search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class PlanNode {
    final LatLng location;
    final String city, name;

    private PlanNode(LatLng location, String city, String name) {
        this.location = location;
        this.city = city;
        this.name = name;
    }

    public static PlanNode withLocation(LatLng ll) { return new PlanNode(ll, null, null); }
    public static PlanNode withCityNameAndPlaceName(String city, String name) { return new PlanNode(null, city, name); }
    public LatLng getLocation() { return location; }
}
