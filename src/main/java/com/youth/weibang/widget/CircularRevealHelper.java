/*
 * Builds and runs a circular reveal (show) or hide animation on a view. revealIn and revealOut
 * create a builder that fixes one radius at zero, and setEndRadius can fix the other. start picks
 * a center and derives any radius still null from the distance to the far edges. It then runs
 * ViewAnimationUtils.createCircularReveal. When the animation ends or fails, or the platform is
 * below Lollipop, finishReveal applies the final visibility and calls the listener, so callers get
 * one end callback on every path.
 */
package com.youth.weibang.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * @Description:  圆形揭露动画
 */

public class CircularRevealHelper {

    private static Long defaultDuration;
    /**
     * Returns defaultDuration when it is non-null, otherwise 618; the value is passed to
     * Animator.setDuration, so it is in milliseconds.
     */
    private static long getDefaultDuration(){
        if(defaultDuration != null) return defaultDuration;
        return 618;
    }
    public static CircularRevealBuilder revealIn(View target){
        return new CircularRevealBuilder(target, true);
    }
    public static CircularRevealBuilder revealOut(View target){
        return new CircularRevealBuilder(target, false);
    }
    
    public static interface OnRevealEndListener{
        void onRevealEnd();
    }

    @SuppressLint("NewApi")
    public static class CircularRevealBuilder{
        private View target;
        private boolean isReveal;
        /**
         * Read once when the builder is constructed.
         */
        private long duration = getDefaultDuration();
        private View anchor;
        /**
         * Float rather than float so that null can mean "compute in start()". The constructor sets
         * exactly one of the two radii to zero, and start fills in whichever is still null.
         */
        private Float startRadius;
        private Float endRadius;
        private OnRevealEndListener listener;
        
        /**
         * A reveal grows from radius 0 and a hide shrinks to radius 0. The opposite radius stays
         * null until setEndRadius or start supplies it.
         */
        public CircularRevealBuilder(View target, boolean isReveal){
            this.target = target;
            this.isReveal = isReveal;
            if(isReveal){
                startRadius = 0.0f;
            }else{
                endRadius = 0.0f;
            }
        }
        
        /**
         * For a reveal this replaces the computed final radius. For a hide it replaces the 0 end
         * radius set by the constructor.
         */
        public CircularRevealBuilder setEndRadius(float radius){
            endRadius = radius;
            return this;
        }
        
        /**
         * A hide ends as INVISIBLE rather than GONE, so the target keeps its place in the layout.
         */
        private void finishReveal(){
            target.setVisibility(isReveal? View.VISIBLE : View.INVISIBLE);
            if(listener != null) listener.onRevealEnd();
        }
        
        public void start(){
            start(null);
        }
        
        public void start(OnRevealEndListener listener){
            this.listener = listener;
            // Circular reveal needs Lollipop or later. Older devices skip straight to the final
            // visibility and still get the end callback.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                finishReveal();
                return;
            }
            final int cx, cy, rw, rh; 
            // With an anchor, the circle starts at the anchor's center, clamped into the target's
            // bounds, so it grows out of the anchor. Both centers are measured in window
            // coordinates, which makes them comparable.
            if(anchor != null){
                int[] location = new int[2];
                anchor.getLocationInWindow(location);//需要用View-A自己左上角的坐标包括状态栏、标题栏，表示为绝对坐标

                int ax = location[0], ay = location[1];
                int acx =  ax + anchor.getWidth()/2;
                int acy = ay + anchor.getHeight()/2;
                location = new int[2];
                target.getLocationInWindow(location);
                int cx0 = location[0], cy0 = location[1];
                int cx1 = cx0 + target.getWidth(), cy1 = cy0 + target.getHeight();
                // Clamps the anchor center to the target rectangle. Example: target at (100,200)
                // sized 200x100 and anchor center (150,350) give px=150 and py=300.
                int px = Math.min(Math.max(cx0, acx), cx1);
                int py = Math.min(Math.max(cy0, acy), cy1);
                int w = target.getWidth();
                int h = target.getHeight();
                // 圆心换算为相对于target自身的坐标
                cx = px - cx0;
                cy = py - cy0;
                int rw0 = cx;
                int rw1 = w - rw0;
                int rh0 = cy;
                int rh1 = h - rh0;
                // Uses the larger distance from the center to the left or right edge, and to the
                // top or bottom edge. Continuing the example, cx=50 and cy=100 give
                // rw=max(50,150)=150 and rh=max(100,0)=100.
                rw  = Math.max(rw0,  rw1);
                rh = Math.max(rh0,  rh1);
            }else{
                cx = (target.getLeft() + target.getRight()) / 2;
                cy = (target.getTop() + target.getBottom()) / 2;
                // Without an anchor, the full width and height are used as the radius components.
                rw = target.getWidth();
                rh = target.getHeight();
            }
            // The diagonal over rw and rh, plus 1 to make up for the int truncation. Example:
            // rw=150 and rh=100 give sqrt(32500)=180.27, which becomes 181.
            int radius = ((int)Math.sqrt(rw*rw + rh*rh) + 1);
            // Fills in only the radius the caller left unset, so a value from setEndRadius is
            // kept.
            if(isReveal && endRadius == null){
                endRadius = radius + 0.0f;
            }else if(!isReveal && startRadius == null){
                startRadius = radius + 0.0f;
            }
            try{
                Animator anim = ViewAnimationUtils.createCircularReveal(target, cx, cy, startRadius, endRadius);
                // The target must be visible while it animates, otherwise a reveal-in would draw
                // nothing. A hide sets INVISIBLE in finishReveal.
                target.setVisibility(View.VISIBLE);//set target visible before animation so that it could display
                anim.setDuration(duration);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        finishReveal();
                    }
                });
                anim.start();
            }catch(Exception e){
                ThrowableExtension.printStackTrace(e);
                finishReveal();
            }
        }
    }
}
