package com.youth.weibang.youthbuildcloud.util;

public class DashStrings {

    public static String prefixBeforeDash(String value) {
        int dashIndex = value.indexOf("-");
        return dashIndex > 0 ? value.substring(0, dashIndex) : value;
    }
}
