// Stand-in for Baidu map SDK: BaiduMapRoutePlan; the Baidu Map app is not on this machine, so nothing opens.
package com.baidu.mapapi.utils.route;

import android.content.Context;

public class BaiduMapRoutePlan {
    public static boolean openBaiduMapWalkingRoute(RouteParaOption option, Context context) { return false; }
    public static boolean openBaiduMapDrivingRoute(RouteParaOption option, Context context) { return false; }
    public static boolean openBaiduMapTransitRoute(RouteParaOption option, Context context) { return false; }
    public static void finish(Context context) { }
}
