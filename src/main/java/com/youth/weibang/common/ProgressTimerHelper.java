/*
 * Tracks when pending API requests started and shows or hides a header progress indicator on the
 * current activity. The constructor starts a Timer whose task posts `updateProgressVisibility`
 * onto the UI thread of `AppContext.currentActivity`. `addApi` records a request's start time
 * under its URL, and `removeApi` drops the entry and re-evaluates at once. The indicator shows
 * only while some request has been pending between 1.5 and 30 seconds, so quick requests never
 * make it appear and very old entries no longer keep it visible.
 */
package com.youth.weibang.common;

import android.text.TextUtils;
import android.view.View;

import com.youth.weibang.AppContext;
import com.youth.weibang.library.zxing.CaptureActivity;
import com.youth.weibang.ui.NewPersonDetailActivity;
import com.youth.weibang.ui.OrgDetailActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

/**
 * 进度条辅助类
 */
public class ProgressTimerHelper {
    // api请求时间戳<url, timestamp>
    private HashMap<String, Long> apiTimestamps = null;
    // 计划任务类
    private Timer timer = null;

    /**
     * The timer task runs on the Timer's own thread, so it only posts the visibility update
     * through `runOnUiThread`, where Android requires view changes to happen.
     */
    public ProgressTimerHelper() {
        apiTimestamps = new HashMap<String, Long>();
        timer = new Timer();

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {

                // With no current activity the tick does nothing, and the next tick 1.5 s later
                // tries again.
                if (AppContext.currentActivity != null) {
                    AppContext.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateProgressVisibility();
                        }
                    });
                }
            }
        };

        // The first check runs 1500 ms after construction and then repeats every 1500 ms.
        int delay = 1500,peroid = 1500;
        timer.schedule(timerTask, delay, peroid);
    }

    /**
     * 每隔1.5秒更新一下进度条状态
     */
    private void updateProgressVisibility() {
        boolean visible = false;
        if (null != apiTimestamps && apiTimestamps.size() > 0) {
            for (Map.Entry<String, Long> entry : apiTimestamps.entrySet()) {
                // Elapsed time since the request started, e.g. added at 10000 and checked at 12000
                // gives 2000, which is in range; checked at 41000 gives 31000, which is not
                // counted.
                long timestamp = System.currentTimeMillis() - entry.getValue();
                Timber.i("showHeaderProgressControl >>> key = %s, value = %s, timestamp = %s", entry.getKey(), entry.getValue(), timestamp);

                // timestamp在1500-30000毫秒之间的全部有效，显示进度条
                if (timestamp > 1500 && timestamp < 30000) {
                    visible = true;
                    break;
                }
            }
        }
        if (visible) {
            showHeaderProgress();
        } else {
            hideHeaderProgress();
        }
    }

    /**
     * The indicator is never shown when the current activity's simple name matches one of the
     * three excluded screens.
     */
    private void showHeaderProgress() {
        //某些页面不显示
        if (AppContext.currentActivity != null
                && !TextUtils.equals(AppContext.currentActivityName, NewPersonDetailActivity.class.getSimpleName())
                && !TextUtils.equals(AppContext.currentActivityName, OrgDetailActivity.class.getSimpleName())
                && !TextUtils.equals(AppContext.currentActivityName, CaptureActivity.class.getSimpleName())) {
            AppContext.currentActivity.setHeaderProgressVisible(View.VISIBLE);
        }
    }

    private void hideHeaderProgress() {
        if (AppContext.currentActivity != null) {
            AppContext.currentActivity.setHeaderProgressVisible(View.GONE);
        }
    }

    // 删除api请求
    public void removeApi(String api) {
        Timber.i("delApi >>> url = %s", api);
        if (apiTimestamps.containsKey(api)) {
            apiTimestamps.remove(api);
        }
        // Re-evaluating here lets the indicator hide without waiting for the next tick; this runs
        // on the caller's thread.
        updateProgressVisibility();
    }

    // 添加api请求
    public void addApi(String url, long time) {
        Timber.i("addApi >>> url = %s", url);
        // A repeated URL overwrites the earlier start time, so it counts once with the later time.
        // The time must be on the `System.currentTimeMillis()` scale it is compared against.
        apiTimestamps.put(url, time);
    }
}
