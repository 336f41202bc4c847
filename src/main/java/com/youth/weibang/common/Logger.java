package com.youth.weibang.common;

/**
 * AppLogger 的另一个名字
 */
public class Logger extends AppLogger {
}
