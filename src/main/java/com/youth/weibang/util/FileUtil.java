package com.youth.weibang.util;

public class FileUtil {
}
