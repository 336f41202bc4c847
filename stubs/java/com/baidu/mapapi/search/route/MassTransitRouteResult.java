// Stand-in for Baidu search SDK: MassTransitRouteResult.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {
    public MassTransitRouteResult(ERRORNO error) {
        super(error);
    }
}
