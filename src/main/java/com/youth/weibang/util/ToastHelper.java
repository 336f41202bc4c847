package com.youth.weibang.util;

/**
 * 与 ToastUtils 同一件事的另一名称
 */
public class ToastHelper extends ToastUtils {
}
