/*
 * Turns sensor angles into portrait, landscape or reverse-landscape requests. It also lets the
 * fullscreen toggle ask for the opposite of the current orientation. Both paths end in
 * notifyListener. enable must run before any readings arrive, and disable stops them. The sensor
 * listener is created once and reused.
 */
package com.youth.weibang.zqplayer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.OrientationEventListener;

/**
 * 根据重力感应和全屏按钮决定横竖屏，结果交给 Listener（ActivityInfo.SCREEN_ORIENTATION_*）
 */
public class OrientationHelper {

    public interface Listener {
        void onOrientationChanged(int orientation);
    }

    private Activity activity;
    private Listener listener;
    private OrientationEventListener sensorListener;
    /**
     * -1 matches none of the three constants produced below, so the first recognised reading is
     * always reported.
     */
    private int lastOrientation = -1;

    public OrientationHelper(Activity activity) {
        this.activity = activity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void enable(Activity activity) {
        this.activity = activity;
        if (sensorListener == null) {
            // Built with the activity from the first enable call; later calls only update the
            // activity field that rotate reads.
            sensorListener = new OrientationEventListener(activity) {
                @Override
                public void onOrientationChanged(int degrees) {
                    if (degrees == ORIENTATION_UNKNOWN) {
                        return;
                    }
                    int orientation;
                    // The bands leave gaps: 270 gives landscape, 90 reverse landscape and 10
                    // portrait, while 45 or 200 falls in a gap and keeps the last result.
                    if (degrees <= 30 || degrees >= 330) {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    } else if (degrees >= 240 && degrees <= 300) {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    } else if (degrees >= 60 && degrees <= 120) {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    } else {
                        return;
                    }
                    // Reports only changes, so small wobbles inside one band are not reported
                    // again.
                    if (orientation != lastOrientation) {
                        lastOrientation = orientation;
                        notifyListener(orientation);
                    }
                }
            };
        }
        if (sensorListener.canDetectOrientation()) {
            sensorListener.enable();
        }
    }

    public void disable() {
        if (sensorListener != null) {
            sensorListener.disable();
        }
    }

    /** 全屏按钮/返回键：横竖屏互换 */
    public void rotate() {
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Reads the applied configuration rather than lastOrientation, and leaves lastOrientation
        // unchanged.
        notifyListener(landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private void notifyListener(int orientation) {
        if (listener != null) {
            listener.onOrientationChanged(orientation);
        }
    }
}
