/*
 * Animates chat rows horizontally. Removed rows slide left by the root view's width.
 * preAnimateAddImpl places added rows one root width off screen and makes them transparent: even
 * view types 0–18 start on the left and odd types 1–19 on the right. animateAddImpl then slides
 * them back to zero while fading them in. BaseItemAnimator supplies the durations, delays,
 * interpolator and listeners.
 */
package com.youth.weibang.animation;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

import com.youth.weibang.widget.recycler.animator.BaseItemAnimator;

import timber.log.Timber;

public class ChatItemAnimator extends BaseItemAnimator {

    @Override
    protected void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView).translationX(-holder.itemView.getRootView().getWidth()).
                setDuration(getRemoveDuration()).setInterpolator(interpolator).setListener(new ItemAnimatorListener(holder)).setStartDelay(getRemoveDelay(holder)).start();
    }

    @Override
    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
        int viewType = holder.getItemViewType();

        // Stays 0 for view types outside 0–19, so those rows are only made transparent and then
        // fade in without sliding.
        int flag = 0;

        // 偶数类型从左侧进入，奇数类型从右侧进入
        switch (viewType) {
            case 0:
            case 2:
            case 4:
            case 6:
            case 8:
            case 10:
            case 12:
            case 14:
            case 16:
            case 18:
                flag = -1;
                break;
            case 1:
            case 3:
            case 5:
            case 7:
            case 9:
            case 11:
            case 13:
            case 15:
            case 17:
            case 19:
                flag = 1;
                break;

            default:
                break;
        }

        if (flag == -1) {
            ViewCompat.setTranslationX(holder.itemView, -holder.itemView.getRootView().getWidth());
        } else if (flag == 1) {
            ViewCompat.setTranslationX(holder.itemView, holder.itemView.getRootView().getWidth());
        }
        ViewCompat.setAlpha(holder.itemView, 0);
    }

    @Override
    protected void animateAddImpl(RecyclerView.ViewHolder holder) {
        Timber.i("animateAddImpl >>> ");
        long delay = getAddDelay(holder);
        // Only the slide carries AddAnimatorListener. The fade lasts three times the add duration
        // and has no listener, so with a 300 ms add duration the row is still fading for 600 ms
        // after the slide ends.
        ViewCompat.animate(holder.itemView).translationX(0).
                setDuration(getAddDuration()).setInterpolator(interpolator).setListener(new BaseItemAnimator.AddAnimatorListener(holder)).setStartDelay(delay).start();
        ViewCompat.animate(holder.itemView).alpha(1).
                setDuration(getAddDuration() * 3).setStartDelay(delay).start();
    }
}
