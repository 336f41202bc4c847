/*
 * Notified with the wheel plus its previous and new values.
 */
package com.youth.weibang.widget.timewheel;

public interface WheelChangeListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
