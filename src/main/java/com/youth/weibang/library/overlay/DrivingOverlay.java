package com.youth.weibang.library.overlay;

public class DrivingOverlay {
}
