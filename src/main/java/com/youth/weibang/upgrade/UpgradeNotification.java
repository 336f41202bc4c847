/*
 * Shows download progress for an app upgrade as a status-bar notification built from a custom
 * layout. Call show() first, because it creates the notification that updateProgress() then edits
 * and reposts. All three methods use the same notification id, so each repost replaces the one
 * entry and dismiss() removes it.
 */
package com.youth.weibang.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.youth.weibang.R;
import com.youth.weibang.common.NotificationHelper;
import com.youth.weibang.util.TimeUtils;

import java.util.Locale;

public class UpgradeNotification {

    private NotificationManager notificationManager;
    private Notification notification;
    private Context context;

    private RemoteViews remoteViews = null;

    public UpgradeNotification(Context context) {

        this.context = context;
        this.notificationManager = NotificationHelper.getInstance().getNotificationManager();
    }

    public void show() {

        notification = new Notification(R.drawable.chinesemuseum_log, "国博党建E课开始下载",
                System.currentTimeMillis());

        // The notification alerts only on its first posting, not on each progress repost, and the
        // user cannot swipe it away.
        notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
        notification.flags |= Notification.FLAG_NO_CLEAR;

        if (remoteViews == null) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.notify_upgrade_progress);
            remoteViews.setTextViewText(R.id.notify_time_tv, TimeUtils.formatNowWithPattern("HH:mm"));
            notification.contentView = remoteViews;
        }
        if (this.notificationManager != null) {
            this.notificationManager.notify(R.string.app_upgrade_progress, notification);
        }
    }

    /**
     * Must follow show(), because notification is only assigned there.
     */
    public void updateProgress(int total, int current) {

        if (notification.contentView != null) {

            // The ratio is rounded to a whole percent; for example, total 200 and current 50 give
            // 25.0 and the text "25%", while total 0 gives "-1%".
            String percentDesc = String.format(Locale.US, "%2.0f%%",
                    total > 0 ?
                            (((double) current * 1.0 /
                                    (double) total) * 100) :
                            -1);

            notification.contentView.setTextViewText(R.id.notify_percent_tv, percentDesc);
            notification.contentView.setProgressBar(R.id.notify_progress_bar, total, current, false);
        }

        if (this.notificationManager != null) {
            this.notificationManager.notify(R.string.app_upgrade_progress, notification);
        }
    }

    /**
     * This cancels the notification posted by show() and updateProgress().
     */
    public void dismiss() {
        if (this.notificationManager != null) {
            this.notificationManager.cancel(R.string.app_upgrade_progress);
        }
    }
}
