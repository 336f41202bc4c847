package com.youth.weibang.widget.timewheel;

public interface OnWheelScrollListener {
}
