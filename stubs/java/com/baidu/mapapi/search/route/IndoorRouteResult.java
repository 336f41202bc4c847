// Stand-in for Baidu search SDK: IndoorRouteResult.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
    public IndoorRouteResult(ERRORNO error) {
        super(error);
    }
}
