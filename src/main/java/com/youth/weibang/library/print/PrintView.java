package com.youth.weibang.library.print;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class PrintView extends TextView {
    public PrintView(Context context, AttributeSet attrs) { super(context, attrs); }
}
