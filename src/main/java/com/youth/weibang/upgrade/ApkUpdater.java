/*
 * Fetches an update package and asks the user to install it. startDownload requests storage write
 * permission, then doDownloading derives the file name from the URL. If LocalFileCache already
 * points to an existing file, it goes straight to the install prompt. Otherwise it downloads into
 * the downloads cache and prompts when the transfer's onConnect fires. apkFile is the state shared
 * between the download call and its callback.
 */
package com.youth.weibang.upgrade;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.youth.weibang.module.LocalFileCache;
import com.youth.weibang.pomelo.ConnectionCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.CacheFileHelper;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.widget.DialogUtil;

import java.io.File;

import timber.log.Timber;

public class ApkUpdater {

    private Activity activity;
    private File apkFile;

    public ApkUpdater (Activity activity) {
        this.activity = activity;
    }

    private String getApkPath() {
        return apkFile != null ? apkFile.getAbsolutePath() : "";
    }

    private void doDownloading(final String downUrl) {

        // An empty name stops the method here, since there would be nothing to look up or save.
        final String apkName = FileUtil.getFileName(downUrl);

        Timber.i("doDownloading >>> apkName = %s", apkName);

        if (TextUtils.isEmpty(apkName)) {
            return;
        }

        String localPath = checkApkFilePathExists(apkName);

        if (!TextUtils.isEmpty(localPath)) {
            dlgInstall(localPath);
            return;
        }

        apkFile = CacheFileHelper.getDownloadsCacheFile(activity, apkName);

        ApiRequests.uploadFile(downUrl, apkFile, new ConnectionCallback() {
            @Override
            public void onConnect() {
                // Reads apkFile when the callback runs; a null cache file gives an empty path,
                // which dlgInstall ignores.
                dlgInstall(getApkPath());
            }

            @Override
            public void onDisconnect() {

            }

            @Override
            public void onProgress(int current, int total) {

            }
        });
    }

    private String checkApkFilePathExists(String apkName) {
        String apkPath = "";

        String localUrl = LocalFileCache.getInstance().getLocalPath(apkName);
        if (!TextUtils.isEmpty(localUrl)) {

            apkPath = Uri.parse(localUrl).getPath();

            Timber.i("checkApkFilePathExists >>> localApkPath = %s", apkPath);

            if (!TextUtils.isEmpty(apkPath)) {
                // A cache entry whose file no longer exists falls through to a fresh download.
                if (FileUtil.fileExists(apkPath)) {
                    return apkPath;
                }
            }
        }

        return "";
    }

    private void dlgInstall(final String apkPath) {

        Timber.i("dlgInstall >>> apkPath = %s", apkPath);

        if (TextUtils.isEmpty(apkPath)) {
            return;
        }

        // The cancel button gets no callback, so declining does nothing further here.
        DialogUtil.showDialogWithCallbacks(this.activity, "温馨提示", "已在wifi为您下载新版本安装包，点击安装", "安装", "取消", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                install(apkPath);
            }
        }, null);
    }

    private void install(String apkPath) {

        Timber.i("install >>> apkPath = %s", apkPath);

        if (TextUtils.isEmpty(apkPath)) {
            return;
        }

        Uri apkUri = Uri.fromFile(new File(apkPath));
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package-archive MIME type is what routes the VIEW intent to the system installer.
        installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");

        this.activity.startActivity(installIntent);

    }

    public void startDownload(final String downUrl) {

        Timber.i("startDownload >>> downUrl = %s", downUrl);

        if (TextUtils.isEmpty(downUrl)) {
            return;
        }

        PermissionHelper.requestSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                doDownloading(downUrl);
            }
        });
    }

}
