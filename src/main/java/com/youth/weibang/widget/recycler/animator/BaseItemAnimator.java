package com.youth.weibang.widget.recycler.animator;

import android.support.v7.widget.SimpleItemAnimator;

public abstract class BaseItemAnimator extends SimpleItemAnimator {
}
