package com.youth.weibang.util;

public class GzipUtil {
}
