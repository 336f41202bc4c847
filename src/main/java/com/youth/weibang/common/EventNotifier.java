package com.youth.weibang.common;

/**
 * WbEvent 的另一个名字
 */
public class EventNotifier extends WbEvent {
}
