/*
 * Decides whether to offer an app upgrade by comparing the installed version code with version
 * numbers stored as JSON under "version_config" in preferences, then shows dialogs or starts
 * downloads. One shared instance is reused, and each getInstance call rebinds it to the calling
 * activity, so every method works against the activity most recently passed in. checkUpgrade,
 * autoUpgrade, showUpgradePrompt, isUpgradeForced and forceUpgradeIfNeeded each parse the stored
 * JSON on their own. showUpgradeDialog is the shared dialog for offering a release or dev package,
 * and the dialog field keeps a second one from stacking on top. Downloads go through
 * UpgradeServices or, for silent auto-download, ApkUpdater.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.AppVersionUtils;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.upgrade.ApkUpdater;
import com.youth.weibang.upgrade.UpgradeServices;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.NetworkUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class UpgradeManager {

    /**
     * Created lazily on the first getInstance call and kept for the life of the process, together
     * with the last activity set on it.
     */
    private static UpgradeManager instance = null;
    /**
     * Activity used for dialogs, toasts, preferences and downloads; replaced on every getInstance
     * call.
     */
    private Activity activity;
    /**
     * Dialog opened by showUpgradeDialog; dismissDialog sets it back to null only if it was
     * showing.
     */
    private CustomDialog dialog;


    /**
     * Returns the shared instance after pointing it at act, so code that kept the instance from an
     * earlier call also sees the newest activity.
     */
    public static UpgradeManager getInstance(Activity act){

        if(null == instance){
            instance = new UpgradeManager();
        }

        instance.setActivity(act);

        return instance;
    }

    /**
     * 显示更新提示
     * @param contentMsg 更新提示语
     * @param url Apk下载的url
     * @param curClientVersion 当前的客户版本号
     */
    private void showUpgradeDialog(String contentMsg, String url, int curClientVersion, int lowestVersion) {

        // Returns early when a dialog is already up, so repeated checks never stack a second
        // upgrade dialog; isDialogShowing is false while no activity is set.
        if (isDialogShowing()){
            return;
        }
        dismissDialog();
        dialog = new CustomDialog(activity);
        dialog.show();
        // With cancelable off, back presses and outside taps cannot close the dialog, so the user
        // must press one of its two buttons.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_upgrade);
        Window w = dialog.getWindow();
        TextView updateInfo = (TextView) w.findViewById(R.id.dialog_tuan_content_tv);
        TextView upgradeForceInfo = (TextView) w.findViewById(R.id.dialog_upgrade_lowest_version_tv);
        TextView gsmTip = (TextView) w.findViewById(R.id.dialog_upgrade_gsm_tip_tv);

        updateInfo.setText(contentMsg);

        // The mobile-data warning is shown only when Wi-Fi is not connected.
        if (NetworkUtils.isWifiConnected(activity)) {
            gsmTip.setVisibility(View.GONE);
        } else {
            gsmTip.setText("[温馨提示]您现在处于移动网络，升级会消耗您的手机流量。");
            gsmTip.setVisibility(View.VISIBLE);
        }

        // Forced case, for example client 100 and lowest 105: the warning is visible and cancel
        // exits the app; with client 105 the text is hidden and cancel only closes the dialog.
        if (curClientVersion < lowestVersion) {
            upgradeForceInfo.setText("[温馨提示]您的示例课堂版本过低，取消升级将会退出应用");
            upgradeForceInfo.setVisibility(View.VISIBLE);

        } else {
            upgradeForceInfo.setVisibility(View.GONE);
        }

        w.findViewById(R.id.dialog_tuan_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();

                // Calls stopDownload before startDownload for the chosen url, the same order used
                // by every other confirm path in this class.
                UpgradeServices.stopDownload(activity);
                UpgradeServices.startDownload(activity, url);
            }
        });

        w.findViewById(R.id.dialog_tuan_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                // Repeats the forced test from the dialog setup, so the cancel behaviour matches
                // the warning text the user saw.
                if (curClientVersion < lowestVersion) {
                    activity.finish();
                    AppContext.getInstance().exitApp();
                }
            }
        });
    }

    /**
     * Clears the field only when the dialog is showing; a dialog closed some other way keeps its
     * reference, but isDialogShowing still reports false for it.
     */
    private void dismissDialog() {
        Timber.i("destoryDialog >>> ");
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Reports false whenever no activity is bound, even if the dialog field is set.
     */
    private boolean isDialogShowing(){
        if(null == activity){
            return false;
        }
        return null != dialog && dialog.isShowing();
    }

    /**
     * 检查升级
     */
    public void checkUpgrade(){
        Timber.i("appUpgradeNormal: ");

        if(isDialogShowing()) {
            Timber.i("appUpgradeNormal >>> isShowing");
            return;
        }

        JSONObject baseObj = null;
        // The stored upgrade info must be a JSON object string; if parsing fails the user sees a
        // toast and the check stops.
        try {
            baseObj = new JSONObject(SecurityPreferences.getUpgradeVersionInfo(activity));
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            ToastUtils.showToastText(activity, "检查更新失败");
            return;
        }
        JSONObject upgradeObj = JsonUtil.getJsonObject(baseObj, "version_config");

        // 正式版本
        int relVersion = JsonUtil.getInt(upgradeObj, "version");
        // 开发版本
        int devVersion = JsonUtil.getInt(upgradeObj, "version_dev");
        // 发布状态
        int releaseStatus = JsonUtil.getInt(upgradeObj, "status");
        // 最低版本
        int lowestVersion = JsonUtil.getInt(upgradeObj, "lowest_version");
        // 客户端版本
        int clientVersion = AppVersionUtils.getVersionCode(activity);
        // 下载链接（正式包）
        final String url = JsonUtil.getString(upgradeObj, "url");
        // 更新内容（正式包）
        final String content = JsonUtil.getString(upgradeObj, "content");
        // 下载链接（内部测试包）
        final String devUrl = JsonUtil.getString(upgradeObj, "url_dev");
        // 更新内容（内部测试包）
        final String devContent = JsonUtil.getString(upgradeObj, "content_dev");

        Timber.i("appUpgradeNormal: >>> clientVersion = %s, devVersion = %s, relVersion = %s， lowestVersion = %s", clientVersion, devVersion, relVersion, lowestVersion);

        // 发布版下载
        // 满足2种条件任意一种即可弹升级对话框，
        // 1. 客户端版本小于最低版本；
        // 2. 客户端版本小于最新发布版本且有升级标志
        if (clientVersion < lowestVersion ||  (clientVersion < relVersion && 1 == releaseStatus)) {
            showUpgradeDialog(content, url, clientVersion, lowestVersion);
            return;

        } else if (clientVersion < devVersion) {
            // 开发版下载
            DialogUtil.showNormalTextDialog(activity, "温馨提示", "该版本为开发测试版，是否确定下载更新", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In this branch clientVersion is already at least lowestVersion, so the dev
                    // dialog never shows the forced text and its cancel never exits the app.
                    showUpgradeDialog(devContent, devUrl, clientVersion, lowestVersion);
                }
            });

            return;
        }
        ToastUtils.showToastText(activity, "没有可以升级版本");
    }

    /**
     * 显示弹出式升级对话框
     */
    public void showUpgradePrompt(String message){

        Timber.i("appUpgrade715 >>> ");

        // A null or empty message means no prompt is shown.
        if(TextUtils.isEmpty(message)){
            return;
        }

        if(isDialogShowing()){
            return;
        }

        JSONObject baseObj;
        try {
            baseObj = new JSONObject(SecurityPreferences.getUpgradeVersionInfo(activity));
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return;
        }

        JSONObject upgradeObj = JsonUtil.getJsonObject(baseObj, "version_config");
        // Only the release url is read here; the prompt text comes from message, not from the
        // stored content.
        final String url = JsonUtil.getString(upgradeObj, "url");

        DialogUtil.showTwoButtonTextDialog(activity, "温馨提示", message,
                "升 级",
                "取 消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!TextUtils.isEmpty(url)) {
                            UpgradeServices.stopDownload(activity);
                            UpgradeServices.startDownload(activity, url);
                        } else {
                            ToastUtils.showToastText(activity, "应用下载链接错误");
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling this prompt always finishes the activity and exits the app,
                        // whatever the version numbers are.
                        activity.finish();
                        AppContext.getInstance().exitApp();
                    }
                });
    }

    /**
     * 自动提示升级
     */
    public void autoUpgrade(){
        Timber.i("autoUpgradeReleaseVersion >>> ");

        if(isDialogShowing()) {
            Timber.i("appUpgradeReleaseVersion >>> isShowing");
            return;
        }

        // Unlike checkUpgrade, a parse failure returns without a toast, and when no branch below
        // matches, nothing is shown at all.
        JSONObject baseObj = null;
        try {
            baseObj = new JSONObject(SecurityPreferences.getUpgradeVersionInfo(activity));
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return;
        }
        JSONObject upgradeObj = JsonUtil.getJsonObject(baseObj, "version_config");

        // 正式版本
        int relVersion = JsonUtil.getInt(upgradeObj, "version");
        // 开发版本
        int devVersion = JsonUtil.getInt(upgradeObj, "version_dev");
        // 发布状态
        int releaseStatus = JsonUtil.getInt(upgradeObj, "status");
        // 最低版本
        int lowestVersion = JsonUtil.getInt(upgradeObj, "lowest_version");
        // 客户端版本
        int clientVersion = AppVersionUtils.getVersionCode(activity);
        // 下载链接（正式包）
        final String url = JsonUtil.getString(upgradeObj, "url");
        // 更新内容（正式包）
        final String content = JsonUtil.getString(upgradeObj, "content");
        // 下载链接（内部测试包）
        final String devUrl = JsonUtil.getString(upgradeObj, "url_dev");
        // 更新内容（内部测试包）
        final String devContent = JsonUtil.getString(upgradeObj, "content_dev");

        Timber.i("autoUpgradeReleaseVersion: >>> clientVersion = %s, devVersion = %s, relVersion = %s， lowestVersion = %s", clientVersion, devVersion, relVersion, lowestVersion);

        // As in checkUpgrade, the forced branch ignores releaseStatus; the release branch needs
        // status 1.
        if (clientVersion < lowestVersion) {
            // 强制更新
            showUpgradeDialog(content, url, clientVersion, lowestVersion);
            return;
        }else if(clientVersion < relVersion && 1 == releaseStatus){

            // 非强制更新，是否自动下载Apk
            boolean isAutoDownload = SecurityPreferences.isAutoDownloadApk(activity);
            Timber.i("autoUpgradeReleaseVersion >>> autoDown = %s", isAutoDownload);
            if(isAutoDownload){
                // 自动下载Apk

                ApkUpdater apkUpdater = new ApkUpdater(activity);
                apkUpdater.startDownload(url);

                return;
            }else{

                // 提示下载新版本
                DialogUtil.showReplaceableTextDialog(activity, "温馨提示", "发现新版本，下载更新", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UpgradeServices.stopDownload(activity);
                        UpgradeServices.startDownload(activity, url);
                    }
                });
            }
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Unlike checkUpgrade and autoUpgrade, this counts as forced only when status is also 1:
     * client 100, lowest 105 and status 0 gives false. A parse failure also gives false.
     */
    public boolean isUpgradeForced(){

        Timber.i("isUpgradeForce: ");

        JSONObject baseObj = null;
        try {
            baseObj = new JSONObject(SecurityPreferences.getUpgradeVersionInfo(activity));
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
        JSONObject upgradeObj = JsonUtil.getJsonObject(baseObj, "version_config");

        // 正式版本
        int relVersion = JsonUtil.getInt(upgradeObj, "version");
        // 开发版本
        int devVersion = JsonUtil.getInt(upgradeObj, "version_dev");
        // 发布状态
        int releaseStatus = JsonUtil.getInt(upgradeObj, "status");
        // 最低版本
        int lowestVersion = JsonUtil.getInt(upgradeObj, "lowest_version");
        // 客户端版本
        int clientVersion = AppVersionUtils.getVersionCode(activity);
        // 下载链接（正式包）
        final String url = JsonUtil.getString(upgradeObj, "url");
        // 更新内容（正式包）
        final String content = JsonUtil.getString(upgradeObj, "content");

        Timber.i("appUpgradeForce: >>> clientVersion = %s, devVersion = %s, relVersion = %s， lowestVersion = %s", clientVersion, devVersion, relVersion, lowestVersion);

        // Both conditions must hold; a client at or above lowestVersion is never forced, whatever
        // the status.
        if (clientVersion < lowestVersion && 1 == releaseStatus) {
            return true;
        }

        return false;
    }

    /**
     * 强制升级
     * @return 是否需要升级
     */
    public boolean forceUpgradeIfNeeded() {

        Timber.i("appUpgradeForce: ");

        JSONObject baseObj = null;
        try {
            baseObj = new JSONObject(SecurityPreferences.getUpgradeVersionInfo(activity));
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
        JSONObject upgradeObj = JsonUtil.getJsonObject(baseObj, "version_config");

        // 正式版本
        int relVersion = JsonUtil.getInt(upgradeObj, "version");
        // 开发版本
        int devVersion = JsonUtil.getInt(upgradeObj, "version_dev");
        // 发布状态
        int releaseStatus = JsonUtil.getInt(upgradeObj, "status");
        // 最低版本
        int lowestVersion = JsonUtil.getInt(upgradeObj, "lowest_version");
        // 客户端版本
        int clientVersion = AppVersionUtils.getVersionCode(activity);
        // 下载链接（正式包）
        final String url = JsonUtil.getString(upgradeObj, "url");
        // 更新内容（正式包）
        final String content = JsonUtil.getString(upgradeObj, "content");

        Timber.i("appUpgradeForce: >>> clientVersion = %s, devVersion = %s, relVersion = %s， lowestVersion = %s", clientVersion, devVersion, relVersion, lowestVersion);

        // Same test as isUpgradeForced. Because client is below lowest, the dialog shows the
        // forced text and its cancel exits the app. The method returns true even when
        // showUpgradeDialog skipped opening because a dialog was already showing.
        if (clientVersion < lowestVersion && 1 == releaseStatus) {

            showUpgradeDialog(content, url, clientVersion, lowestVersion);

            return true;
        }
        return false;
    }




}
