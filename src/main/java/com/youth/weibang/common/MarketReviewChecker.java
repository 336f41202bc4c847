/*
 * Decides whether app features should be held back while this build is under review in an app
 * market. The channel comes from the MTA_CHANNEL meta-data entry. isMarketReviewing maps that
 * channel to a per-channel function switch and reads it for the user id from SyncManager.
 * isVersionUnderReview compares the local version code with a version code held by LoginHelper.
 * Each feature check needs both tests to pass before it reads one more feature-specific switch, so
 * a feature is disabled only when the version test, the channel switch and the feature switch all
 * agree.
 */
package com.youth.weibang.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.def.UserFuncSwitchDef;
import com.youth.weibang.def.UserFuncSwitchDef.FuncSwitchType;
import com.youth.weibang.util.LoginHelper;

import timber.log.Timber;

/**
 *
 * 应用市场审核辅助器
 */

public class MarketReviewChecker {

    /**
     * 获取渠道
     */
    public static String getChannelName(Context context){
        // Stays "" when the package lookup throws NameNotFoundException; isMarketReviewing treats
        // an empty channel as not reviewing.
        String channel = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo != null) {
                // Application-level meta-data is only filled because GET_META_DATA is passed to
                // the lookup above.
                channel = appInfo.metaData.getString("MTA_CHANNEL");
            }

        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return channel;
    }

    /**
     * 获取渠道中是否在审核
     */
    public static boolean isMarketReviewing(Context context) {

        String channelName = getChannelName(context);

        if (TextUtils.isEmpty(channelName)) return false;

        boolean mIsMarketReviewing = false;

        FuncSwitchType mFuncSwitchType = null;

        // Each recognised channel name selects its own review-status switch, except that chnmuseum
        // and chnmuseumdev share GBDJ_MARKET_REVIEW_STATUS. Any other channel leaves the type
        // null, so the result stays false and no switch is read.
        switch (channelName) {
            case "chnmuseum":
                mFuncSwitchType = FuncSwitchType.GBDJ_MARKET_REVIEW_STATUS;
                break;

            case "chnmuseumdev":
                mFuncSwitchType = FuncSwitchType.GBDJ_MARKET_REVIEW_STATUS;
                break;

            case "aliapp":
                mFuncSwitchType = FuncSwitchType.GBDJ_ALIAPP_MARKET_REVIEW_STATUS;
                break;

            case "anzhi":
                mFuncSwitchType = FuncSwitchType.GBDJ_ANZHI_MARKET_REVIEW_STATUS;
                break;

            case "appchina":
                mFuncSwitchType = FuncSwitchType.GBDJ_APPCHINA_MARKET_REVIEW_STATUS;
                break;

            case "sogou":
                mFuncSwitchType = FuncSwitchType.GBDJ_SOGOU_MARKET_REVIEW_STATUS;
                break;

            case "qqapp":
                mFuncSwitchType = FuncSwitchType.GBDJ_QQAPP_MARKET_REVIEW_STATUS;
                break;

            case "qihu360":
                mFuncSwitchType = FuncSwitchType.GBDJ_360_MARKET_REVIEW_STATUS;
                break;

            case "xiaomi":
                mFuncSwitchType = FuncSwitchType.GBDJ_XIAOMI_MARKET_REVIEW_STATUS;
                break;

            case "huawei":
                mFuncSwitchType = FuncSwitchType.GBDJ_HUAWEI_MARKET_REVIEW_STATUS;
                break;

            case "baidu":
                mFuncSwitchType = FuncSwitchType.GBDJ_BAIDU_MARKET_REVIEW_STATUS;
                break;
        }

        if (mFuncSwitchType != null) {
            // The switch is read for the id returned by SyncManager.getUid().
            mIsMarketReviewing = UserFuncSwitchDef.isFuncSwitch(SyncManager.getUid(), mFuncSwitchType);
        }

        Timber.i("isMarketReviewing >>> channelName = %s, reviewing = %s", channelName, mIsMarketReviewing);

        return mIsMarketReviewing;
    }

    /**
     * 当前版本是否在审核中
     */
    public static boolean isVersionUnderReview(Context context) {
        /*
            对比提供的号与本地版本号
            如果当前版本小于远程版本, 则本地版本审核完毕
            如果当前版本等于远程版本, 则本地版本正在审核中
         */
        int mRemoteMarketReviewVersionCode = LoginHelper.getVersionCode(context);
        // Version code of the installed app, from AppVersionUtils, compared against the stored
        // review code above.
        int mLocalVersionCode = AppVersionUtils.getAppVersionCode(context);

        Timber.i("isMarketReviewVersionCode >>> remoteCode = %s, nativeCode = %s", mRemoteMarketReviewVersionCode, mLocalVersionCode);

        // Example: local 305 with remote 305 gives true, local 306 with remote 305 also gives
        // true, and local 304 with remote 305 gives false. Any build at or above the stored code
        // therefore counts as under review.
        return mLocalVersionCode >= mRemoteMarketReviewVersionCode;
    }

    /**
     * 当前版本和渠道是否都在审核中
     */
    public static boolean isInMarketReview(Context context) {

        boolean isVerUnderReview = isVersionUnderReview(context);

        // The && short-circuits, so the package lookup and switch read in isMarketReviewing run
        // only after the version check passes.
        if (isVerUnderReview && isMarketReviewing(context)) {
            return true;
        }

        return false;
    }

    /**
     * 是否禁用视频
     */
    public static boolean isVideoMarketReviewDisable(Context context) {

        boolean isMarketReviewDisable = false;

        // Same gate as isInMarketReview, written inline: the video switch is read only when both
        // checks pass, and otherwise the method returns false whatever that switch holds. Each
        // method below follows this pattern with its own FuncSwitchType.
        if (isVersionUnderReview(context) && isMarketReviewing(context)) {
            isMarketReviewDisable = UserFuncSwitchDef.isFuncSwitch(SyncManager.getUid(), FuncSwitchType.VIDEO_MARKET_REVIEW_DISABLE);
        }

        Timber.i("isVideoMarketReviewDisable >>> disable = %s", isMarketReviewDisable);

        return isMarketReviewDisable;
    }

    /**
     * 是否禁用第三方
     */
    public static boolean isThirdMarketReviewDisable(Context context) {

        boolean isMarketReviewDisable = false;

        // Third-party gate: THIRD_MARKET_REVIEW_DISABLE is consulted only under review.
        if (isVersionUnderReview(context) && isMarketReviewing(context)) {
            isMarketReviewDisable = UserFuncSwitchDef.isFuncSwitch(SyncManager.getUid(), FuncSwitchType.THIRD_MARKET_REVIEW_DISABLE);
        }

        Timber.i("isThirdMarketReviewDisable >>> disable = %s", isMarketReviewDisable);

        return isMarketReviewDisable;
    }

    /**
     * Qnzs 是否禁用
     */
    public static boolean isQnzsMarketReviewDisable(Context context) {

        boolean isMarketReviewDisable = false;

        // Qnzs gate: QNZS_MARKET_REVIEW_DISABLE is consulted only under review.
        if (isVersionUnderReview(context) && isMarketReviewing(context)) {
            isMarketReviewDisable = UserFuncSwitchDef.isFuncSwitch(SyncManager.getUid(), FuncSwitchType.QNZS_MARKET_REVIEW_DISABLE);
        }

        Timber.i("isQnzsMarketReviewDisable >>> disable = %s", isMarketReviewDisable);

        return isMarketReviewDisable;
    }

    /**
     * NearbyFriend 是否禁用
     */
    public static boolean isNearbyFriendMarketReviewDisable(Context context) {

        boolean isMarketReviewDisable = false;

        // Nearby-friend gate: its switch is read only when the version and channel checks both
        // pass.
        if (isVersionUnderReview(context) && isMarketReviewing(context)) {
            isMarketReviewDisable = UserFuncSwitchDef.isFuncSwitch(SyncManager.getUid(), FuncSwitchType.NEARBY_FRIEND_MARKET_REVIEW_DISABLE);
        }

        Timber.i("isNearbyFriendMarketReviewDisable >>> disable = %s", isMarketReviewDisable);

        return isMarketReviewDisable;
    }

    /**
     * NearbyFootprint 渠道是否禁用
     */
    public static boolean isNearbyFootprintMarketReviewDisable(Context context) {

        boolean isMarketReviewDisable = false;

        // Nearby-footprint gate: its switch is read only when the version and channel checks both
        // pass.
        if (isVersionUnderReview(context) && isMarketReviewing(context)) {
            isMarketReviewDisable = UserFuncSwitchDef.isFuncSwitch(SyncManager.getUid(), FuncSwitchType.NEARBY_FOOTPRINT_MARKET_REVIEW_DISABLE);
        }

        Timber.i("isNearbyFootprintMarketReviewDisable >>> disable = %s", isMarketReviewDisable);

        return isMarketReviewDisable;
    }

    /**
     * MapService 渠道是否禁用
     */
    public static boolean isMapServiceMarketReviewDisable(Context context) {

        boolean isMarketReviewDisable = false;

        // Map-service gate: its switch is read only when the version and channel checks both pass.
        if (isVersionUnderReview(context) && isMarketReviewing(context)) {
            isMarketReviewDisable = UserFuncSwitchDef.isFuncSwitch(SyncManager.getUid(), FuncSwitchType.MAP_SERVICE_MARKET_REVIEW_DISABLE);
        }

        Timber.i("isMapServiceMarketReviewDisable >>> disable = %s", isMarketReviewDisable);

        return isMarketReviewDisable;
    }

    /**
     * Contribution 是否禁用
     */
    public static boolean isContributionMarketReviewDisable(Context context) {

        boolean isMarketReviewDisable = false;

        // Each gate repeats the version read, package lookup and channel switch read on every
        // call, so checking several features in a row repeats that work.
        if (isVersionUnderReview(context) && isMarketReviewing(context)) {
            isMarketReviewDisable = UserFuncSwitchDef.isFuncSwitch(SyncManager.getUid(), FuncSwitchType.CONTRIBUTION_MARKET_REVIEW_DISABLE);
        }

        Timber.i("isContributionMarketReviewDisable >>> disable = %s", isMarketReviewDisable);

        return isMarketReviewDisable;
    }
}
