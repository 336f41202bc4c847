/*
 * Routes a tap on a third-party app entry, a chat card or a scanned code to the screen or web page
 * for that app. onItemClick, onMessageClick and schemeJump look the app up in the local database,
 * and executeAppActions dispatches on its app type. When the record is absent, a detail fetch is
 * issued instead, and its result comes back through onEvent, which resumes at executeAppActions.
 * The appInfo field holds the last app chosen and is read later by openAppUrl, openIndustry and
 * getAppUrl. The class does not register for events itself, so its owner must forward each event
 * to onEvent.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.text.TextUtils;
import android.view.View;

import com.example.weibang.swaggerclient.model.ResBodyCheckUserInfoCompletenessByDiscover;
import com.example.weibang.swaggerclient.model.ThirdUserDatum;
import com.example.weibang.swaggerclient.model.UrlDetail;
import com.youth.weibang.chat.model.ChatMessage;
import com.youth.weibang.api.AppAndNewsSync;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.DiscoverVisitTracker;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.library.zxing.CaptureActivity;
import com.youth.weibang.marriage.ui.MarriageDatingActivity;
import com.youth.weibang.marriage.ui.MarriageInitUserInfoActivity;
import com.youth.weibang.swagger.ShareMediaParser;
import com.youth.weibang.swagger.ShareTopicSwaggerRequests;
import com.youth.weibang.swagger.ShareUrlBuilder;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.webjs.WebViewNormalActivity;
import com.youth.weibang.widget.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 政务动态、青年动态等各类第三方应用入口辅助类
 */
public class AppEntryHelper {

    /**
     * Context for every navigation, dialog, toast and preference call made by this helper.
     */
    private Activity  activity;
    /**
     * Holds the groupId given to the constructor; it is sent with application detail fetches,
     * visit records and the profile-completeness check.
     */
    private String sessionId = "";
    /**
     * Passed to visit tracking and to the list screens; the two-argument constructor sets it to
     * "EnterDiscover".
     */
    private String fromPage = "";
    /**
     * Last app passed to onItemClick or executeAppActions, kept for asynchronous steps that finish
     * later; while it is null, openAppUrl does nothing and getAppUrl returns "".
     */
    private AppListDef appInfo = null;

    /**
     * Delegates with the default fromPage "EnterDiscover".
     */
    public AppEntryHelper(Activity activity, String groupId) {
        this(activity, groupId, "EnterDiscover");
    }

    public AppEntryHelper(Activity activity, String groupId, String fromPage) {
        Timber.i("ThirdAppHelper >>> ");

        this.activity = activity;
        this.sessionId = groupId;
        this.fromPage = fromPage;
    }

    /**
     * 处理青年行业应用
     */
    private void openIndustry () {

        // Looks up the industry by appInfo's industry id; a map screen takes priority over a web
        // page when both flags are set, and a missing industry or one with neither flag falls
        // through to the error toast.
        IndustryDef industry = LabelApi.findIndustryById(appInfo.getIndustryId());
        if (null != industry) {
            if (industry.isHasMap()) {
                TagIndustryActivity.startTagIndustry(this.activity, appInfo.getIndustryId());
                return;
            } else if (industry.isHasWeb()) {
                WebViewNormalActivity.startWeb(this.activity, appInfo.getAppTitle(), appInfo.getIndustryId());
                return;
            }
        }

        ToastUtils.showToastText(this.activity, "行业信息错误，进入失败");
    }

    /**
     * 执行应用的前置与后置操作
     * @param appId 应用ID
     */
    public static void runAppActions(Activity activity, String appId) {

        // Runs only the stored before and after action strings, in that order, without dispatching
        // on app type; an app missing from the local database or with an empty id does nothing.
        Timber.i("onSessionItemClick >>> appId = %s", appId);

        // 获取应用信息
        AppListDef app = AppListDef.getDbAppDef(appId);
        if (null == app || TextUtils.isEmpty(app.getAppId())) {
            return;
        }

        // 执行操作
        if (!TextUtils.isEmpty(app.getBeforeAction())) {
            AppNavigator.handleWbAction(activity, app.getBeforeAction());
        }

        if (!TextUtils.isEmpty(app.getAfterAction())) {
            AppNavigator.handleWbAction(activity, app.getAfterAction());
        }
    }

    /**
     * Shows a consent dialog; accepting stores the location permission in preferences so later
     * calls to executeAppActions skip the dialog, then runs onAccept with a null View; refusing
     * has no listener, so nothing opens.
     */
    private void checkLocationPermission(final View.OnClickListener onAccept) {

        // 地图应用的定位权限检查
        DialogUtil.showTwoButtonTextDialog(activity, "温馨提示", "该功能需要获取您的位置信息", "同意", "拒绝", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SecurityPreferences.setPermissionAccessLocation(activity, true);
                if (null != onAccept) {
                    onAccept.onClick(null);
                }
            }
        }, null);
    }

    /**
     * 处理完善个人资料完成情况的函数
     * @param resBody
     */
    private void onUserInfoCompletenessChecked(ResBodyCheckUserInfoCompletenessByDiscover resBody) {
        // Reached from onEvent once the completeness check started by a WEB_URL app returns; a
        // missing body or data ends the flow without opening anything.
        if (null == resBody || null == resBody.getData()) return;

        Timber.i("onCheckUserInfoCompletenessByDiscoverApi >>> %s", resBody.getData());

        // Any nonzero completeness flag counts as complete: for example 2 maps to 1 and the app
        // URL opens at once, while 0 shows the list of missing profile items.
        int userIfo = resBody.getData().getIsCompleteness() == 0 ? 0 : 1;

        if (0 == userIfo) {
            showCompletenessDialog(resBody.getData().getDisplayTitle(),
                    resBody.getData().getDisplayMessage(),
                    resBody.getData().getThirdUserDatums());
        } else {
            Timber.i("onCheckUserInfoCompletenessByDiscoverApi >>> startWebView");
            openAppUrl();
        }
    }

    /**
     * 处理打开网页的函数
     * @param urlDetail
     */
    private void openUrlDetail(UrlDetail urlDetail) {
        if (null == urlDetail) return;

        // Wraps the detail in a QR action so it opens through the same handler as scanned codes.
        AppNavigator.handleQrAction(this.activity, QRActionDef.newInsDef(urlDetail, null));
    }

    /**
     * 显示用户资料完善情况的列表对话框
     * @param title
     * @param subTitle
     * @param datums
     */
    private void showCompletenessDialog(String title, String subTitle, List<ThirdUserDatum> datums) {
        // Builds one row per profile item with its name and whether it is mandatory, for the list
        // dialog.
        List<ContentValues> dataList = new ArrayList<>();
        boolean isMust = false;

        if (null != datums && 0 < datums.size()) {
            for (ThirdUserDatum datum : datums) {
                ContentValues values = new ContentValues();
                values.put("title", datum.getName());
                values.put("must", datum.getIsMust() == 0 ? false : true);
                dataList.add(values);

                // isMust becomes true as soon as any single item is mandatory.
                if (datum.getIsMust() != 0) {
                    isMust = true;
                }
            }
        }

        // With no items no dialog is shown, and the app URL is not opened either.
        if (0 < dataList.size()) {

            final boolean is_must = isMust;

            // The first button opens personal settings; the second opens the app URL only when no
            // item is mandatory, e.g. with three items of which one is mandatory it does nothing.
            DialogUtil.showZhenAiListDialog(activity, title, subTitle, dataList, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsPersonalInfoActivity.start(activity);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!is_must) {
                        openAppUrl();
                    }
                }
            });
        }
    }

    /**
     * 跳转到应用URL网页
     */
    private void openAppUrl() {
        // Prefers the parsed URL detail JSON when present; otherwise it builds a QR action from
        // the separate title, type, target and outer URL fields.
        if (null == appInfo) {return;}

        if (!TextUtils.isEmpty(appInfo.getUrlDetailJson())) {
            AppNavigator.openUrlDetail(this.activity, ShareMediaParser.parseUrlDetail(appInfo.getUrlDetailJson()), null);
        } else {
            AppNavigator.handleQrAction(this.activity, QRActionDef.newInsDef(appInfo.getUrlTitle(), appInfo.getUrlType(), appInfo.getTargetUrl(), appInfo.getOutUrl()));
        }

    }

    /**
     * Makes the same choice as openAppUrl but returns only the URL string: the target URL when
     * there is no detail JSON, the parsed URL otherwise, and "" when appInfo is null or parsing
     * yields null.
     */
    private String getAppUrl() {
        String url = "";

        if (null == appInfo) {return url;}

        if (TextUtils.isEmpty(appInfo.getUrlDetailJson())) {
            url = appInfo.getTargetUrl();
        } else {
            UrlDetail urlDetail = ShareMediaParser.parseUrlDetail(appInfo.getUrlDetailJson());
            if (null != urlDetail) {
                url = urlDetail.getUrl();
            }
        }

        return url;
    }

    /**
     * 处理获取应用详情的函数
     * @param app
     */
    private void onAppDetailLoaded(AppListDef app) {

        // Receives the result of fetchApplicationDetail via onEvent and continues with the same
        // type dispatch as a locally found app.
        Timber.i("onGetApplicationDetail >>> ");

        if (null == app || TextUtils.isEmpty(app.getAppId())) {
            return;
        }

        executeAppActions(app);
    }

    /**
     * 处理会话消息的函数
     * @param chatMessage
     */
    public void onMessageClick(ChatMessage chatMessage) {
        Timber.i("onMessageClick >>> ");

        if (null == chatMessage) return;

        // Card actions of type OpenThirdApplication treat the currency id as an app id; every
        // other action type hands the raw action JSON to the generic action handler.
        SchemeCardDef def = SchemeCardDef.parseJson(chatMessage.getContentJson());
        if (null == def) return;

        if (null == def || def.getActionDef() == null) return;

        QRActionDef actionDef = def.getActionDef();
        if (TextUtils.equals(actionDef.getActionType(), "OpenThirdApplication")) {
            AppListDef app = AppListDef.getDbAppDef(actionDef.getCurrencyId());
            if (null != app && !TextUtils.isEmpty(app.getAppId())) {
                executeAppActions(app);
            } else {
                // App not stored locally: the fetch result returns later as
                // WB_GET_APPLICATION_DETAIL and continues in onAppDetailLoaded.
                AppAndNewsSync.fetchApplicationDetail(this.sessionId, actionDef.getCurrencyId());
            }
        } else {
            AppNavigator.handleWbAction(this.activity, def.getActionJson());
        }
    }

    /**
     * 处理点击的函数
     */
    public void onItemClick(AppListDef app) {
        Timber.i("onItemClick >>> ");

        // Assigned before the null check, so a null app also clears the previously chosen one.
        this.appInfo = app;

        if (null == app) return;

        SecurityPreferences.setCurrentThirdAppId(activity, app.getAppId());

        // getAppUrl reads appInfo, so the assignment above must come first for the visit to carry
        // this app's URL.
        DiscoverVisitTracker.recordVisitWithIds(sessionId, fromPage, getAppUrl(), app.getAppId());

        // 执行前置操作
        if (!TextUtils.isEmpty(app.getBeforeAction())) {
            AppNavigator.handleWbAction(this.activity, app.getBeforeAction());
        } else {
            executeAppActions(app);
        }

        // 执行后置操作
        if (!TextUtils.isEmpty(app.getAfterAction())) {
            AppNavigator.handleWbAction(this.activity, app.getAfterAction());
        }
    }


    /**
     * 处理第三方应用扫码跳转
     * @param qrActionDef
     */
    public void schemeJump(QRActionDef qrActionDef) {
        Timber.i("schemeJump >>> ");

        if (null == qrActionDef) return;

        // The scanned code's currency id is used as the app id, falling back to a server fetch
        // exactly like onMessageClick.
        AppListDef app = AppListDef.getDbAppDef(qrActionDef.getCurrencyId());
        if (null != app && !TextUtils.isEmpty(app.getAppId())) {
            executeAppActions(app);
        } else {
            AppAndNewsSync.fetchApplicationDetail(this.sessionId, qrActionDef.getCurrencyId());
        }
    }

    /**
     * 处理打开第三方内容的操作
     * @param app
     */
    protected void executeAppActions(AppListDef app) {
        Timber.i("executeSpecificActions >>> ");
        if (null == app) return;

        // Stored before dispatch because openIndustry, openAppUrl and the deferred map launches
        // read appInfo rather than the argument.
        this.appInfo = app;

        SecurityPreferences.setCurrentThirdAppId(this.activity, app.getAppId());

        // Read once up front; it decides whether the map apps launch immediately or only after the
        // consent dialog.
        boolean hasLocationPermission = SecurityPreferences.isPermissionAccessLocation(this.activity);

        /** 政务动态类 */
        if (app.getAppType() == AppListDef.AppType.ORG_NEWS.ordinal()) {
            ApplicationContentActivity.start(this.activity);

        /** 青年动态类 */
        } else if (app.getAppType() == AppListDef.AppType.YOUTH_QUORA.ordinal()) {
             YouthQuoraListActivity.start(activity, app.getAppId(), app.getAppTitle(), fromPage);

        /** 基于地图的各种应用 */
        } else if (   app.getAppType() == AppListDef.AppType.MAP_NEARBY_FRIEND.ordinal()
                   || app.getAppType() == AppListDef.AppType.MAP_ATTEN.ordinal()
                   || app.getAppType() == AppListDef.AppType.HOBBIES.ordinal()
                   || app.getAppType() == AppListDef.AppType.TUTOR.ordinal()
                   || app.getAppType() == AppListDef.AppType.VOLUNTEER.ordinal()
                   || app.getAppType() == AppListDef.AppType.INDUSTRY.ordinal()
                   || app.getAppType() == AppListDef.AppType.MAP_SERVICE.ordinal()
                   || app.getAppType() == AppListDef.AppType.YOUTH_MAP.ordinal()
                ) {
            // Without permission the launch is deferred into the consent callback; the two branch
            // lists do the same launches and must be kept in step.
            if (!hasLocationPermission) {
                checkLocationPermission(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (app.getAppType() == AppListDef.AppType.MAP_NEARBY_FRIEND.ordinal()) {
                            FriendMapActivity1.launch(activity);
                        } else if (app.getAppType() == AppListDef.AppType.MAP_ATTEN.ordinal()) {
                            MapAttentionActivity.startWithCalledUid(activity, "");
                        } else if (app.getAppType() == AppListDef.AppType.HOBBIES.ordinal()) {
                            LabelActivity.launch(activity, LabelActivity.MapUsage.HOBBY);
                        } else if (app.getAppType() == AppListDef.AppType.TUTOR.ordinal()) {
                            LabelActivity.launch(activity, LabelActivity.MapUsage.TUTOR);
                        } else if (app.getAppType() == AppListDef.AppType.VOLUNTEER.ordinal()) {
                            LabelActivity.launch(activity, LabelActivity.MapUsage.VOLUNTEER);
                        } else if (app.getAppType() == AppListDef.AppType.INDUSTRY.ordinal()) {
                            openIndustry();
                        } else if (app.getAppType() == AppListDef.AppType.MAP_SERVICE.ordinal()) {
                            AppNavigator.openMapServiceAfterPermission(activity, "");
                        } else if (app.getAppType() == AppListDef.AppType.YOUTH_MAP.ordinal()) {
                            YouthQuoraMapActivity.startYouthQuoraMap(activity, appInfo.getAppTitle());
                        }
                    }
                });
            } else {

                if (app.getAppType() == AppListDef.AppType.MAP_NEARBY_FRIEND.ordinal()) {
                    FriendMapActivity1.launch(activity);
                } else if (app.getAppType() == AppListDef.AppType.MAP_ATTEN.ordinal()) {
                    MapAttentionActivity.startWithCalledUid(activity, "");
                } else if (app.getAppType() == AppListDef.AppType.HOBBIES.ordinal()) {
                    LabelActivity.launch(activity, LabelActivity.MapUsage.HOBBY);
                } else if (app.getAppType() == AppListDef.AppType.TUTOR.ordinal()) {
                    LabelActivity.launch(activity, LabelActivity.MapUsage.TUTOR);
                } else if (app.getAppType() == AppListDef.AppType.VOLUNTEER.ordinal()) {
                    LabelActivity.launch(activity, LabelActivity.MapUsage.VOLUNTEER);
                } else if (app.getAppType() == AppListDef.AppType.INDUSTRY.ordinal()) {
                    openIndustry();
                } else if (app.getAppType() == AppListDef.AppType.MAP_SERVICE.ordinal()) {
                    AppNavigator.openMapServiceAfterPermission(this.activity, "");
                } else if (app.getAppType() == AppListDef.AppType.YOUTH_MAP.ordinal()) {
                    YouthQuoraMapActivity.startYouthQuoraMap(activity, appInfo.getAppTitle());
                }
            }

            // 视频直播推荐列表
        } else if (app.getAppType() == AppListDef.AppType.VIDEO_LIVE_LIST.ordinal()) {
            // Appends a fixed chain of placeholder path segments to the target URL, e.g. a target
            // ending in "/live" becomes
            // ".../live/:httphost/:httpport/:uid/:token/:theme/:isorg/:platform"; an empty target
            // shows a failure toast instead.
            if (!TextUtils.isEmpty(app.getTargetUrl())) {

                // 拼接参数
                String fullUrl = app.getTargetUrl() + "/:httphost/:httpport/:uid/:token/:theme/:isorg/:platform";
                AppNavigator.openUrlDetail(activity, ShareUrlBuilder.buildUrlDetail(fullUrl,
                        "WBBridageUrl",
                        "",
                        app.getAppTitle(),
                        null,
                        null), null);
            } else {
                ToastUtils.showToastText(this.activity, "进入视频直播失败");
            }

            // 青年问途
        } else if (app.getAppType() == AppListDef.AppType.YOUTH_WEB.ordinal()) {
            // Only starts the auth sync; the page opens when WB_YOUTH_QUORA_USER_AUTH reaches
            // onEvent with a UrlDetail payload.
            LabelApi.syncYouthQuoraUserAuth();

            // 扫一扫
        } else if (app.getAppType() == AppListDef.AppType.QR_CODE.ordinal()) {
            CaptureActivity.start(this.activity, 60, true, "", "");

            // WEB应用：先检查用户资料完善情况
        } else if (app.getAppType() == AppListDef.AppType.WEB_URL.ordinal()) {
            Timber.i("discoverCheckUserInfoCompletenessByDiscoverPostAsync >>> getTargetUrl = %s", app.getTargetUrl());
            // The answer arrives as SWG_CHECK_USER_INFO_COMPLETENESS_BY_DISCOVER_API in onEvent,
            // which leads either to the missing-items dialog or straight to openAppUrl.
            ShareTopicSwaggerRequests.checkUserInfoCompletenessByDiscover("", this.sessionId, app.getTargetUrl());

        } else if (app.getAppType() == AppListDef.AppType.APP_SUBS.ordinal()) {
            YouthQuoraListActivity.start(this.activity, app.getAppId(), app.getAppTitle(), fromPage);

            // 会员捐赠
        } else if (app.getAppType() == AppListDef.AppType.CONTRIBUTION.ordinal()) {
            DonationListActivity.start(this.activity);
            // 爱情签到
        } else if (app.getAppType() == AppListDef.AppType.MARRIAGE.ordinal()) {
            // A stored preference flag chooses between the dating screen and the initial profile
            // setup; both receive the action to run after entry.
            boolean isUsedMarriage = SecurityPreferences.getBoolean(activity, SecurityPreferences.securityPrefsName, "isUsedMarriage");
            if (isUsedMarriage) {
                MarriageDatingActivity.startWithAction(activity, "", app.getActionAfterEnter());
            } else {
                MarriageInitUserInfoActivity.start(activity, app.getActionAfterEnter());
            }

        }else if (app.getAppType() == AppListDef.AppType.ENTER_ACTION_TEST.ordinal()) {


            // Runs the after-enter action string directly through the generic action handler.
            AppNavigator.handleWbAction(activity, app.getActionAfterEnter());
        }
    }

    /**
     * Handles three event actions and ignores the rest; any code other than 200 ends handling,
     * with a toast only for the auth event, and payload types are checked before casting.
     */
    public void onEvent(WbEvent event) {
        
        if (WbEvent.ActionType.WB_YOUTH_QUORA_USER_AUTH == event.getAction()) {

            if (event.getCode() != 200) {
                // Shows the event's key object as the toast text, or the fallback text when there
                // is none.
                ToastUtils.showToastObjectWithFallback(activity, event.getKey(), "打开网页失败");
                return;
            }

            if (event.getPayload() == null || !(event.getPayload() instanceof UrlDetail)) {
                return;
            }

            openUrlDetail((UrlDetail)event.getPayload());

        } else if (WbEvent.ActionType.SWG_CHECK_USER_INFO_COMPLETENESS_BY_DISCOVER_API == event.getAction()) {

            if (event.getCode() != 200) {
                return;
            }

            if (event.getPayload() != null
                    && event.getPayload() instanceof ResBodyCheckUserInfoCompletenessByDiscover) {

                // 处理用户资料完善的情况
                onUserInfoCompletenessChecked((ResBodyCheckUserInfoCompletenessByDiscover)event.getPayload());
            }

        } else if (WbEvent.ActionType.WB_GET_APPLICATION_DETAIL == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }

            if (event.getPayload() != null && event.getPayload() instanceof AppListDef) {

                onAppDetailLoaded((AppListDef)event.getPayload());
            }
        }
    }

}
