/*
 * Plays a one-shot bounce on a TextView: it rises and settles while scaling up from 0.3 past full
 * size and back to 1.0. A view that was GONE is first shrunk and shown, and the caller's callback
 * fires shortly after the animation starts, not when it ends.
 */
package com.youth.weibang.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import timber.log.Timber;

/**
 * 跳动的心脏
 */
public class HeartbeatAnimator {

    public static void playHeartbeat(final TextView view, final AnimationCallback callback) {
        final AnimatorSet mAnimatorSet = new AnimatorSet();

        // The keyframes are evenly spaced over the run, so each of the four steps of the bounce
        // takes a quarter of the 1200 ms.
        ObjectAnimator transY1 = ObjectAnimator.ofFloat(view, "translationY", 0, -25, 5, -5, 0);

        ObjectAnimator scaleBigX = ObjectAnimator.ofFloat(view, "scaleX", 0.3f, 1.2f, 0.8f, 1.2f, 1.0f);
        ObjectAnimator scaleBigY = ObjectAnimator.ofFloat(view, "scaleY", 0.3f, 1.2f, 0.8f, 1.2f, 1.0f);

        mAnimatorSet.playTogether(transY1, scaleBigX, scaleBigY);

        mAnimatorSet.setInterpolator(new DecelerateInterpolator());
        // The set applies this duration to all three children, so the lift and both scales move in
        // step.
        mAnimatorSet.setDuration(1200);
        mAnimatorSet.setStartDelay(200);//设置动画开始执行前的延迟，单位ms
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                Timber.i("playHeartbeatAnimation >>> onAnimationStart");
                super.onAnimationStart(animation);
                //隐藏的控件从0.3倍大小开始显示
                if (view.getVisibility() == View.GONE) {
                    // This matches the first scale keyframe, so the view does not flash at full
                    // size before the animation takes over.
                    view.setScaleX(0.3f);
                    view.setScaleY(0.3f);
                    view.setVisibility(View.VISIBLE);
                }
                // 动画开始200ms后回调
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This runs 200 ms after the start, about 1000 ms before the bounce ends.
                        // The Handler posts to the looper of the thread that started the
                        // animation.
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }
                }, 200);
            }
        });
        mAnimatorSet.start();

    }



    public interface AnimationCallback {
        void onFinish();
    }
}
