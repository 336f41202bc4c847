/*
 * Image view that shows a text-glyph icon and can flip through a sequence of glyph frames as an
 * animation. The setters only store values; onSizeChanged turns them into drawables, clamping the
 * icon size to the view, building one frame per id in textArray and showing the background icon.
 * startAnimation and showIcon then switch between the animation and the static icon. Both act only
 * once onSizeChanged has built the animation.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.youth.weibang.library.print.IconDrawable;

public class PrintAnimImageView extends ImageView {

    private int height = 0;
    private int width  = 0;
    private Context context = null;

    /**
     * Resource ids of the glyph texts; each id becomes one animation frame, in array order.
     */
    private int[] textArray         = null;
    private AnimationDrawable animationDrawable = null;
    private int backgroundIconId    = 0;
    private int color               = Color.GREEN;
    /**
     * Icon size in pixels; 0 or any value larger than the view's shorter side means "fit the
     * shorter side".
     */
    private int iconSize            = 0;
    /**
     * Time each frame is shown, in milliseconds, as passed to AnimationDrawable.addFrame.
     */
    private int during              = 300;
    private boolean isPrinting      = false;
    private IconDrawable printDrawable = null;

    public PrintAnimImageView(Context context) {
        this(context, null);
    }

    public PrintAnimImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrintAnimImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    private int min(int x, int y) {
        return x < y ? x : y;
    }

    /**
     * A single empty state set matches every view state, so the glyph keeps the same color whether
     * pressed, focused or disabled.
     */
    private ColorStateList createColorStateList(@ColorInt int normal) {
        int[] colors = new int[] {normal};
        int[][] states = new int[1][0];
        states[0] = new int[0];
        return new ColorStateList(states, colors);
    }

    private IconDrawable createPrintDrawable(Context context, @StringRes int leftText, int color, int size) {
        IconDrawable.IconDrawableBuilder builder =
                new IconDrawable.IconDrawableBuilder(context);
        builder.iconSize(0, size);
        builder.iconTextRes(leftText);
        builder.iconColor(createColorStateList(color));
        builder.inEditMode(false);
        return builder.build();
    }


    /**
     * If no background icon id was set, printDrawable is null, and this clears the image instead
     * of showing an icon.
     */
    public void showIcon() {
        if (animationDrawable != null) {
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            this.setImageDrawable(printDrawable);
        }
    }

    /**
     * Any running animation is stopped before the drawable is swapped in and started again.
     */
    public void startAnimation(boolean oneShot) {
        if (animationDrawable != null) {
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            this.setImageDrawable(animationDrawable);
            animationDrawable.start();
            animationDrawable.setOneShot(oneShot);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the frame callbacks once the view leaves the window.
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        width = w;
        // Example: on a 100×80 view, an iconSize of 120 or 0 becomes 80, while 50 is kept.
        if (iconSize > min(h, w) || iconSize <= 0) {
            iconSize = min(h, w);
        }
        // The frames are rebuilt on every size change, so changes to textArray, color, during or
        // iconSize take effect only at the next layout.
        if (textArray != null) {
            animationDrawable = new AnimationDrawable();
            //创建动画
            for (int text : textArray) {
                animationDrawable.addFrame(createPrintDrawable(context, text, color, iconSize), during);
            }
        }
        // The static icon is shown after each size change and stays on screen until startAnimation
        // is called.
        if (backgroundIconId != 0) {
            printDrawable = createPrintDrawable(context, backgroundIconId, color, iconSize);
            this.setImageDrawable(printDrawable);
        }
    }


    public void startPlayAnim(boolean oneShot) {
        startAnimation(oneShot);
    }

    public void setAnimating(boolean oneShot) {
        startAnimation(oneShot);
    }

    public void stopPlayAnim() {
        showIcon();
    }

    public void stopAnimation() {
        showIcon();
    }

    /**
     * Like the other setters, this only stores the value; onSizeChanged builds the drawable from
     * it.
     */
    public void setBackgroundIconId(int backgroundIconId) {
        this.backgroundIconId = backgroundIconId;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDuring(int during) {
        this.during = during;
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    public void setTextArray(int[] textArray) {
        this.textArray = textArray;
    }
}
