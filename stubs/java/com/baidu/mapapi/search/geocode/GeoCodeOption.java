// Stand-in for Baidu search SDK: GeoCodeOption.
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
    String city, address;

    public GeoCodeOption city(String c) { city = c; return this; }
    public GeoCodeOption address(String a) { address = a; return this; }
}
