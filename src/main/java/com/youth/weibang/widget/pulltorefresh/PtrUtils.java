package com.youth.weibang.widget.pulltorefresh;

public class PtrUtils {
}
