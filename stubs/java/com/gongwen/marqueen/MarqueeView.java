// Stand-in for Marqueen (com.gongwen.marqueen): a ViewFlipper that flips through a MarqueeFactory's item views.
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

public class MarqueeView extends ViewFlipper {
    private long animDuration = -1;

    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the in and out animations (anim resources). */
    public void setAnimInAndOut(int inAnimRes, int outAnimRes) {
        setInAnimation(getContext(), inAnimRes);
        setOutAnimation(getContext(), outAnimRes);
        setAnimDuration(animDuration);
    }

    public void setAnimDuration(long duration) {
        animDuration = duration;
        if (duration < 0) return;
        if (getInAnimation() != null) getInAnimation().setDuration(duration);
        if (getOutAnimation() != null) getOutAnimation().setDuration(duration);
    }

    public void setInterval(int interval) {
        setFlipInterval(interval);
    }

    public void setMarqueeFactory(MarqueeFactory<? extends View, ?> factory) {
        factory.attach(this);
        removeAllViews();
        for (View v : factory.getMarqueeViews()) {
            if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
            addView(v);
        }
    }
}
