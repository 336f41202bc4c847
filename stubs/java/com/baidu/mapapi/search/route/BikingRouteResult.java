// Stand-in for Baidu search SDK: BikingRouteResult.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
    public BikingRouteResult(ERRORNO error) {
        super(error);
    }
}
