package com.youth.weibang.library.print;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class PrintCheck extends CheckBox {
    public PrintCheck(Context context, AttributeSet attrs) { super(context, attrs); }
}
