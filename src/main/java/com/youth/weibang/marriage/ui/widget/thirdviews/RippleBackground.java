/*
 * Draws three expanding, fading circles centred in the layout. One repeating three-second animator
 * stores its 0-to-1 value in progress and redraws on every frame. Stopping clears the animator,
 * and onDraw draws nothing while it is null.
 */
package com.youth.weibang.marriage.ui.widget.thirdviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.youth.weibang.R;

/**
 * 从中心向外扩散的水波纹背景
 */
public class RippleBackground extends RelativeLayout {
    private static final int RIPPLE_COUNT = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float progress = 0f;

    public RippleBackground(Context context) {
        this(context, null);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw unless this flag is cleared, so the rings would never appear.
        setWillNotDraw(false);
        paint.setColor(getResources().getColor(R.color.marriage_main_color));
    }

    public void startRippleAnimation() {
        // This keeps a second call from stacking another animator on the running one.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopRippleAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        progress = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            // The rings are a third of a cycle apart and wrap at 1: with progress 0.8, ring 1 has
            // p = 0.13, a radius of 0.13 of the half-size and an alpha of 104.
            float p = (progress + (float) i / RIPPLE_COUNT) % 1f;
            paint.setAlpha((int) (120 * (1 - p)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * p, paint);
        }
    }
}
