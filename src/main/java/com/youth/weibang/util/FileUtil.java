package com.youth.weibang.util;

/**
 * FileUtils 的另一个名字
 */
public class FileUtil extends FileUtils {
}
