package com.youth.weibang.widget.timewheel;

/**
 * Told when a wheel starts and stops scrolling. a/b are the same two calls under the short names
 * some callers implement.
 */
public interface OnWheelScrollListener {

    /**
     * The defaults forward to a and b, so either name can be implemented. Overriding these methods
     * means a and b are no longer called.
     */
    default void onScrollingStarted(WheelView wheel) {
        a(wheel);
    }

    default void onScrollingFinished(WheelView wheel) {
        b(wheel);
    }

    default void a(WheelView wheel) {
    }

    default void b(WheelView wheel) {
    }
}
