/*
 * Downloads an update package in a background service and opens the installer when it finishes.
 * startDownload requests storage write permission and starts the service with the URL in the
 * http_file_url extra. onStartCommand marks the service busy, shows a notification and downloads
 * into the downloads cache. The callbacks throttle notification updates. On completion or failure
 * they dismiss the notification, record the outcome in resultCode and stop the service.
 * stopDownload stops it from outside.
 */
package com.youth.weibang.upgrade;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.pomelo.ConnectionCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.CacheFileHelper;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.ToastHelper;

import java.io.File;

import timber.log.Timber;

public class UpgradeServices extends Service {

    private UpgradeNotification notification;
    /**
     * Percent last pushed to the notification; 0 means none yet.
     */
    private int lastPercent = 0;
    // -3 downloading, -2 finished, -1 failed
    private int resultCode = 0;

    public UpgradeServices() {
        super();
        Timber.i("UpgradeServices");
    }

    public static void startDownload(final Activity activity, final String url) {

        PermissionHelper.requestSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                Intent intent = new Intent(activity, UpgradeServices.class);
                intent.putExtra("http_file_url", url);
                activity.startService(intent);

                ToastHelper.showToastText(activity, "更新安装包后台下载中");
            }
        });
    }

    public static void stopDownload(Context context) {
        Intent intent = new Intent(context,
                UpgradeServices.class);
        context.stopService(intent);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        Timber.i("onBind");
        return null;
    }

    @Override
    public void onCreate() {
        Timber.i("onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Timber.i("onDestroy");
        this.stopSelf();
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Timber.i("onStart");
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        Timber.i("onStartCommand");

        try {
            // A second start while this instance is downloading only shows a toast, so one
            // download runs at a time.
            if (this.resultCode == -3) {
                ToastHelper.showToastText(getApplicationContext(), "正在下载");
                return super.onStartCommand(intent, flags, startId);
            }

            this.resultCode = -3;
            notification = new UpgradeNotification(getApplicationContext());
            notification.show();

            // A null intent throws here, and the catch below handles it as a failed download.
            String httpUrl = intent.getStringExtra("http_file_url");
            String fileName = FileUtil.getFileName(httpUrl);
            File uploadFile = CacheFileHelper.getDownloadsCacheFile(getApplicationContext(), fileName);
            // An empty path means no cache file was available, and onConnect reports that as a
            // failure.
            final String apkPath = uploadFile != null ? uploadFile.getAbsolutePath() : "";

            Timber.i("onStartCommand >>> apkPath = %s", apkPath);

            ApiRequests.uploadFile(httpUrl, uploadFile, new ConnectionCallback() {
                @Override
                public void onConnect() {

                    notification.dismiss();

                    if (TextUtils.isEmpty(apkPath)) {
                        ToastHelper.showToastText(getApplicationContext(), "文件下载失败");
                        resultCode = -1;
                    } else {
                        Uri apkUri = Uri.fromFile(new File(apkPath));
                        Intent installIntent = new Intent(Intent.ACTION_VIEW);
                        // Starting an activity from a Service context requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        startActivity(installIntent);

                        resultCode = -2;
                    }

                    // stopSelf ends this instance, so resultCode does not carry over to a later
                    // start, which gets a fresh instance.
                    stopSelf();
                }



                @Override
                public void onProgress(int current, int total) {

                    // Percent ranges from 0 to 100, or is -1 when the total is unknown. Example:
                    // 130 of 1,000 gives 13.
                    int percent = (int) (total > 0 ? ((double)current * 1.0 / (double) total) * 100 : -1);
                    // Updates fire on the first call and then only after a jump of more than 5
                    // points: after 13, the next update comes at 19 or above.
                    if (lastPercent == 0 || (percent - lastPercent) > 5) {
                        Timber.i("progress = %s", percent);
                        lastPercent = percent;
                        notification.updateProgress(total, current);
                    }
                }

                @Override
                public void onDisconnect() {

                    notification.dismiss();
                    ToastHelper.showToastText(getApplicationContext(), "文件下载失败");

                    resultCode = -1;
                    stopSelf();
                }
            });

        } catch (Exception e) {
            // The notification is still null if the exception came before it was created.
            if (notification != null) {
                notification.dismiss();
            }
            ToastHelper.showToastText(getApplicationContext(), "文件下载失败");
            ThrowableExtension.printStackTrace(e);
            resultCode = -1;
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }

}
