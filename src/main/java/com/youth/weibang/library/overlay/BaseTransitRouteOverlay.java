package com.youth.weibang.library.overlay;

public class BaseTransitRouteOverlay {
}
