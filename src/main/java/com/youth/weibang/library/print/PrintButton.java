package com.youth.weibang.library.print;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class PrintButton extends Button {
    public PrintButton(Context context, AttributeSet attrs) { super(context, attrs); }
}
