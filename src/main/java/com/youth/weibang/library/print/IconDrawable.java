package com.youth.weibang.library.print;

import android.graphics.drawable.Drawable;

public abstract class IconDrawable extends Drawable {
}
