/*
 * Default no-op methods let a listener override only one callback; WheelView calls started at the
 * first drag movement and finished once the wheel has settled with no offset.
 */
package com.youth.weibang.widget.timewheel;

/**
 * Told when a wheel starts and stops scrolling.
 */
public interface OnWheelScrollListener {

    default void onScrollingStarted(WheelView wheel) {
    }

    default void onScrollingFinished(WheelView wheel) {
    }
}
