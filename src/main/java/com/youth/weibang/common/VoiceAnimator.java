/*
 * Tracks one pair of views for the voice message being played. The shown view's background
 * AnimationDrawable loops while its partner view is hidden. switchView first restores the previous
 * pair, making its hidden view visible and its shown view gone, before storing and starting the
 * new pair. hideAndShow stops one view's animation and swaps visibility without touching the
 * stored pair.
 */
package com.youth.weibang.common;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class VoiceAnimator {

    private View shownView;
    private View hiddenView;

    /**
     * 开始播放动画
     * @param source 播放源
     */
    private void startBackgroundAnimation(View source){
        // If the background is not an AnimationDrawable, the cast fails and is caught. Stopping
        // before starting makes the animation restart from its first frame, and setOneShot(false)
        // makes it loop.
        try{
            AnimationDrawable anim = (AnimationDrawable) source.getBackground();
            anim.setOneShot(false);
            anim.stop();
            anim.start();
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 停止播放动画
     * @param source 播放源
     */
    private void stopBackgroundAnimation(View source){
        try {
            AnimationDrawable anim = (AnimationDrawable) source.getBackground();
            anim.stop();
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 切换正在播放的语音view
     * @param newShownView 新的播放目标
     * @param newHiddenView 新的停止目标
     */
    public void switchView(View newShownView, View newHiddenView){
        if(hiddenView != null){
            hiddenView.setVisibility(View.VISIBLE);
        }

        if(shownView != null){
            shownView.setVisibility(View.GONE);
        }

        shownView = newShownView;
        hiddenView = newHiddenView;

        // Both new views are dereferenced, so neither may be null.
        hiddenView.setVisibility(View.GONE);
        shownView.setVisibility(View.VISIBLE);
        startBackgroundAnimation(newShownView);
    }

    /**
     * 隐藏传递的view并显示另一个view
     * @param sourceToHidden   要隐藏的view
     * @param sourceToShow     要显示的view
     */
    public void hideAndShow(View sourceToHidden, View sourceToShow){
        // Stops the animation before hiding the view, so no animation keeps running on a view that
        // is gone.
        stopBackgroundAnimation(sourceToHidden);
        sourceToHidden.setVisibility(View.GONE);
        sourceToShow.setVisibility(View.VISIBLE);
    }
}
