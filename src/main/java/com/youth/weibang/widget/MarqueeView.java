/*
 * Sets a TextView to one line with a marquee that repeats without end and keeps running, because
 * the view always reports focus.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line TextView whose text scrolls sideways when it is too long.
 */
public class MarqueeView extends TextView {

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }

    /**
     * TextView runs its marquee only while focused or selected, so this keeps the text moving even
     * when another view holds focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
