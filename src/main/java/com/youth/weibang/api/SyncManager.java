/*
 * Keeps the logged-in user's local data in step with the server. syncLoginData picks one of three
 * paths after login: a full rebuild, a normal resync, or an incremental pull of offline pushes; it
 * then always asks for system config. Server replies arrive through JsonCallback, and most are
 * parsed on a ThreadPoolUtils worker. The parsed values go into SecurityPreferences or def tables,
 * and the UI is told through WbEvent codes. Offline pushes and live notifications both end in
 * distributeNotify, which saves sync tags, acks, drops repeats by hash and routes by "type". The
 * static timestamps and offlineUnreadCount tie these steps together across calls.
 */
package com.youth.weibang.api;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.AppContext;
import com.youth.weibang.common.AppVersionUtils;
import com.youth.weibang.common.NotificationHelper;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.MapAttenSettingDef;
import com.youth.weibang.def.NotifyOriginalDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.UserAdditionalDef;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.def.UserFuncSwitchDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.def.WBCommonDef;
import com.youth.weibang.marriage.internal.MarriageNotifyHandler;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.pomelo.WbSessionClient;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.swagger.UserDetailSwaggerRequest;
import com.youth.weibang.util.CryptoUtil;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.ThreadPoolUtils;
import com.youth.weibang.util.TimeUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * <p>Description : 同步数据</p>
 */

public class SyncManager {


    /******************************************************************************
     *                              同步
     ******************************************************************************/

    /**
     * 当前登录用户的uid，会话中没有时取本地存储的uid
     */
    public static String getUid() {
        // Every request in this class sends this uid. Until the session client has one, the uid
        // kept in secure preferences is used, so requests made early in start-up still carry the
        // last known account.
        String uid = WbSessionClient.getInstance().getUserUid();
        return TextUtils.isEmpty(uid) ? SecurityPreferences.getSpUid(AppContext.getInstance()) : uid;
    }

    /**
     * Reads the upgrade-version-info preference. updateVersionInfo and dealNotifyAppUpgradeConfig
     * both write it, so the value returned is whatever the later of those two stored.
     */
    public static String getDeviceId(Context context) {
        return SecurityPreferences.getUpgradeVersionInfo(context);
    }

    /**
     * Reads the name straight from the session client, with no fallback to stored preferences,
     * unlike getUid.
     */
    public static String getUserName() {
        return WbSessionClient.getInstance().getUserName();
    }

    /**
     * 取消登录(from: 调用方)，断开当前会话
     */
    public static void cancel(String from) {
        Timber.i("cancel from = %s", from);
        // Only the caller tag is logged. The session is ended through the client's uiLogout, the
        // same call startPomelo makes.
        WbSessionClient.getInstance().uiLogout();
    }

    public static final String getSessionKey() {
        // Passes through to the session client's getPassword. Nothing is cached here, so each call
        // reflects the client's current state.
        return WbSessionClient.getInstance().getPassword();
    }

    public static final String getServerUrl() {
        // Returns the gate host held by the session client.
        return WbSessionClient.getInstance().getGateHost();
    }

    public static final String encryptString(String url) {
        // The argument goes to the session client's setPassword, and that call's return value is
        // handed back unchanged.
        return WbSessionClient.getInstance().setPassword(url);
    }

    public static final String getPomeloStatus() {
        // Returns the session client's access token string.
        return WbSessionClient.getInstance().getAccessToken();
    }

    public static String getConnectionInfo() {
        // Passes through to the session client's connection description.
        return WbSessionClient.getInstance().getConnectionInfo();
    }

    public static final void startPomelo() {
        // Delegates to uiLogout on the session client, the same as cancel but without the log
        // line.
        WbSessionClient.getInstance().uiLogout();
    }

    public static final void stopPomelo() {
        // Delegates to restoreConnection on the session client.
        WbSessionClient.getInstance().restoreConnection();
    }

    public static final void ensureWsSession() {
        Timber.i("uiEnsureWsSession.");
        // Runs before the session is checked. If a login sync happened after the last
        // online-status refresh, contact presence and the user detail are refreshed first.
        screenOnContactsListOnlineStatus();

        // ensureWsSession comes before checkTokenValid, so the token check runs against a session
        // the client has just been asked to (re)establish.
        WbSessionClient.getInstance().ensureWsSession();
        WbSessionClient.getInstance().checkTokenValid();

    }

    public static final void setPomeloAuth(String username, String password) {
        // Hands the credentials to the client's uiLogin. The login result comes back through the
        // client, not through this method.
        WbSessionClient.getInstance().uiLogin(username, password);

    }

    public static final void updateVersionInfo(String clientId) {

        // clientId is used only in this log line. It plays no part in the request.
        Timber.i("updateVersionInfo: from = %s", clientId);

        // This callback parses on whichever thread loadGateConfig calls it on. Unlike the other
        // callbacks in this class, it is not moved onto ThreadPoolUtils.
        WbSessionClient.getInstance().loadGateConfig(new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("uiHttpVersionInfo responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                // Every preference write below happens only for code 200. Any other code skips
                // them, but the event at the end still fires.
                if (200 == code) {
                    JSONObject dataRootObj = JsonUtil.getJsonObject(responseData, "data");
                    JSONObject phoneResultObj = JsonUtil.getJsonObject(dataRootObj, "phone");
                    JSONObject systemConfigObj = JsonUtil.getJsonObject(dataRootObj, "systemConfig");

                    String versionInfo = JsonUtil.getString(phoneResultObj, "android");
                    // The phone.android string is stored as-is. getDeviceId later returns this
                    // same preference.
                    SecurityPreferences.setUpgradeVersionInfo(AppContext.getInstance(), versionInfo);

                    String for_fast_regValue = JsonUtil.getString(dataRootObj, "fast_reg_no", "");
                    // A missing or empty fast_reg_no leaves the stored value unchanged, so an
                    // older server setting survives a reply that omits it.
                    if (!TextUtils.isEmpty(for_fast_regValue)) {
                        SecurityPreferences.setQuickRegistration(AppContext.getInstance(), for_fast_regValue);
                    }

                    /**
                     * 存储重置密码开关配置
                     */
                    String reset_pwd_no = JsonUtil.getString(dataRootObj, "reset_pwd_no", "");
                    // Same keep-old-on-empty rule as fast_reg_no.
                    if (!TextUtils.isEmpty(reset_pwd_no)) {
                        SecurityPreferences.setQuickResetPwdNo(AppContext.getInstance(), reset_pwd_no);
                    }

                    //存储是否需要切权能站TAB的开关
                    int is_show_qnzs_tab = JsonUtil.getInt(dataRootObj, "is_show_qnzs_tab");
                    // From here on, each value is written on every 200 reply, even when the key is
                    // missing, so an absent key replaces the stored setting with JsonUtil's
                    // fallback.
                    SecurityPreferences.setIsShowQnzsTab(AppContext.getInstance(), is_show_qnzs_tab);

                    // 解析个人注册开关的状态，默认是关闭注册的
                    int disable_reg_status = JsonUtil.getInt(systemConfigObj, "disable_person_reg_status", 1);
                    Timber.i("uiHttpVersionInfo >>> disable_reg_status = %s", disable_reg_status);
                    // The explicit fallback of 1 applies when the key is absent, so a reply
                    // without it stores 1, matching the default the comment above gives.
                    SecurityPreferences.setDisableRegStatus(AppContext.getInstance(), disable_reg_status);

                    // 解析是否可以短信快速注册的状态
                    int disable_sms_fast_reg_status = JsonUtil.getInt(systemConfigObj, "disable_sms_fast_reg_status");
                    SecurityPreferences.setDisableSmsFastRegStatus(AppContext.getInstance(), disable_sms_fast_reg_status);

                    // 是否关闭验证码方式注册
                    int disable_sms_validate_reg_status = JsonUtil.getInt(systemConfigObj, "disable_sms_validate_reg_status");
                    // No explicit fallback here, unlike the person-registration and validate-reset
                    // flags, which fall back to 1.
                    SecurityPreferences.setDisableSmsValidateRegStatus(AppContext.getInstance(), disable_sms_validate_reg_status);

                    // 是否关闭快速用短信重置密码
                    int disable_sms_fast_reset_password_status = JsonUtil.getInt(systemConfigObj, "disable_sms_fast_reset_password_status");
                    SecurityPreferences.setDisableSmsFastResetPasswordStatus(AppContext.getInstance(), disable_sms_fast_reset_password_status);

                    // 是否关闭验证码重置密码
                    int disable_sms_reset_password_status = JsonUtil.getInt(systemConfigObj, "disable_sms_validate_reset_password_status", 1);
                    // Read with a fallback of 1, so a systemConfig without this key stores 1.
                    SecurityPreferences.setDisableSmsValidateResetPasswordStatus(AppContext.getInstance(), disable_sms_reset_password_status);

                    // 解析默认切换换肤的时段
                    int default_app_face_type = JsonUtil.getInt(systemConfigObj, "default_app_face_type", 4);
                    // Example: a systemConfig with no default_app_face_type stores 4.
                    SecurityPreferences.setDefaultAppFaceType(AppContext.getInstance(), default_app_face_type);

                    // 访客登录的账号
                    String visitor_login_no = JsonUtil.getString(systemConfigObj, "visitor_login_no", "");
                    // Stored even when empty, so a reply without visitor_login_no clears any
                    // earlier visitor account.
                    SecurityPreferences.setVisitorLoginNo(AppContext.getInstance(), visitor_login_no);

                    // 是否关闭访客登录
                    int disable_visitor_login = JsonUtil.getInt(systemConfigObj, "disable_visitor_login");
                    SecurityPreferences.setDisableVisitorLogin(AppContext.getInstance(), disable_visitor_login);

                    // 是否举报、投诉
                    int is_show_report = JsonUtil.getInt(systemConfigObj, "is_show_report");
                    SecurityPreferences.setIsShowReport(AppContext.getInstance(), is_show_report);


                }

                // Posted for every reply, with the reply's own code, so listeners must check for
                // 200 themselves before relying on the preferences above.
                WbEvent.postCode(WbEvent.ActionType.WB_UPDATE_VERSION_INFO, code);
            }
        });
    }

    /**
     * 同步登录数据，包括离线消息、好友、系统配置
     */
    public static final void syncLoginData(int code) {

        Timber.i("syncLoginData >>> ");
        // Stamped before any branch runs. screenOnContactsListOnlineStatus compares it with
        // contactsOnlineStatusTime to decide whether presence still needs a refresh after this
        // login.
        loginSyncTime = System.currentTimeMillis();

        // The tag is read here only for the log line. getPushBox reads it again itself.
        String push_msg_sync_tag = SecurityPreferences.getPushMsgSyncTag(AppContext.getInstance());

        boolean isContactsEmpty = ApiManager.isDataTablesEmpty();
        boolean isSessionEmpty = SessionListDef1.getCount() <= 0;
        // isVersionCodeUpgrade stores the new version code as it returns true. It is called on
        // every login, even when the first branch wins, so an upgrade is reported to this method
        // once only.
        boolean isVersionCodeUpgrade = isVersionCodeUpgrade();
        // The click-login flag is cleared by both of the first two branches, so it forces a resync
        // on one login only.
        boolean isClickLogin = SecurityPreferences.isClickLoginSyncTag(AppContext.getInstance());

        Timber.i("syncLoginData push_msg_sync_tag = %s, isDatabaseEmpty = %s, isSessionEmpty = %s isVersionCodeUpgrade = %s, isClickLogin = %s",
                push_msg_sync_tag,
                isContactsEmpty,
                isSessionEmpty,
                isVersionCodeUpgrade,
                isClickLogin);


        // Full rebuild when both contacts and sessions are empty, or when the caller passes code
        // 215. Example: a fresh install has empty tables and a session count of 0, so this branch
        // runs even if the version also went up.
        if ((isContactsEmpty && isSessionEmpty) || 215 == code) {
            Timber.i("syncLoginData >>> isDatabaseEmpty");
            SecurityPreferences.setClickLoginSyncTag(AppContext.getInstance(), false);

            // 拉取自己信息
            syncUserDetail(true);

            // 删除全部会话
            SessionListUtils.clearAllSessions();

            // 同步联系人列表
            ApiManager.syncContactsWithLastMsg();
            // Marking presence as fresh here means a later ensureWsSession finds loginSyncTime not
            // newer and skips a second online-status pull.
            SyncManager.contactsOnlineStatusTime = System.currentTimeMillis();

        } else if (isClickLogin || isVersionCodeUpgrade) {

            Timber.i("syncLoginData >>> isClickLogin || isVersionCodeUpgrade");
            SecurityPreferences.setClickLoginSyncTag(AppContext.getInstance(), false);

            // 拉取自己信息
            syncUserDetail(true);

            // Unlike the first branch, sessions are kept. Contacts are resynced without the
            // last-message variant.
            ApiManager.syncContactsNormal();
            SyncManager.contactsOnlineStatusTime = System.currentTimeMillis();

        } else {

            // Incremental path. The online refresh below runs only in the foreground. In the
            // background the timestamp stays old, so the next ensureWsSession does it instead.
            if (AppVersionUtils.isAppForeground(AppContext.getInstance())) {
                Timber.i("syncLoginData >>> isAppForeground");
                SyncManager.contactsOnlineStatusTime = System.currentTimeMillis();
                // false sends the stored user-detail tag, so the server can reply with changes
                // only.
                syncUserDetail(false);
                ApiManager.syncOnlineUidsStatus();
            }

            // Runs in this branch whether or not the app is in front. Only this branch pulls the
            // push box; the first two rely on the contacts sync instead.
            UserDetailSwaggerRequest.requestMyUserDetail("", SyncManager.getUid());
            getPushBox();
        }

        // Every login path ends here with an incremental (tag-based) system-config request.
        getSystemConfig(false);
    }

    /**
     * 拉取离线消息
     */
    public static final void getPushBox() {

        Timber.i("getPushBoxApi >>> ");

        String push_msg_sync_tag = SecurityPreferences.getPushMsgSyncTag(AppContext.getInstance());
        // 判断是否是baseline优化的标识，是才传停
        if (!push_msg_sync_tag.contains("system_msg_modify_time")) {
            push_msg_sync_tag = "";
        }
        Timber.i("syncLoginData >>> syncTag = %s", push_msg_sync_tag);
        ApiRequests.getPushBox(SyncManager.getUid(), push_msg_sync_tag, new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseData) {

                Timber.i("getPushBoxApi responseData");

                // Parsing is moved off the callback thread. Non-200 replies are dropped without
                // any event.
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtil.getInt(responseData, "code");
                        if (200 == code) {
                            JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                            parsePushBoxResponse(data);
                        }
                    }
                });
            }
        });
    }

    /**
     * 同步最新会话列表
     */
    public static void getBrandNewConversation() {

        // The reply goes through parsePushBoxResponse, so it resets offlineUnreadCount, dispatches
        // notifications and may overwrite the push sync tag, just like getPushBox.
        ApiRequests.getNewConversation(SyncManager.getUid(), new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseData) {

                Timber.i("getBrandNewConversationApi >>> responseData = %s", responseData);

                // As with getPushBox, parsing runs on a pool worker, and any code other than 200
                // is ignored.
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtil.getInt(responseData, "code");
                        if (200 == code) {
                            JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                            parsePushBoxResponse(data);
                        }
                    }
                });
            }
        });

    }

    /**
     * Set at the start of each syncLoginData. Together with contactsOnlineStatusTime it marks
     * whether presence has been refreshed since the last login sync.
     */
    public static long loginSyncTime = 0;

    /**
     * Set whenever contact presence is pulled. Example: syncLoginData at t=1000 takes the
     * background branch and leaves this at 0, so the next ensureWsSession refreshes and sets it to
     * "now" (for example 1500). Later calls then skip until another login moves loginSyncTime past
     * 1500.
     */
    public static long contactsOnlineStatusTime = 0;

    private static void screenOnContactsListOnlineStatus() {

        Timber.i("screenOnContactsListOnlineStatus: mLoginSuccessTime = %s, mContactsListOnlineStatusTime = %s",
                loginSyncTime, contactsOnlineStatusTime);

        // Strictly greater. When both stamps were set in the same syncLoginData, the login stamp
        // is earlier, so nothing runs.
        if (loginSyncTime > contactsOnlineStatusTime) {
            // The stamp is moved before the requests go out, so overlapping calls during the
            // request do not start a second refresh.
            contactsOnlineStatusTime = System.currentTimeMillis();

            ApiManager.syncOnlineUidsStatus();

            syncUserDetail(false);
        }
    }


    /**
     * 解析离线消息返回数据
     *
     * @param data
     */
    public static final void parsePushBoxResponse(final JSONObject data) {
        Timber.i("parsePushBoxResponseData >>> ");
        // A reply with no data object changes nothing: the counter, tag and events are all left
        // alone.
        if (data == null) {
            return;
        }

        // Reset before dispatch, so the counter holds only the unread counts added while this
        // reply is processed.
        offlineUnreadCount = 0;
        Timber.i("offlineMsgCount = %s", offlineUnreadCount);

        // Dispatch comes before the tag below is saved. Per-message tags written inside
        // distributeNotify are then overwritten by the reply's own sync_tag when it has one.
        processPushBox(JsonUtil.getJsonObject(data, "push_box"));

        String syncTag = JsonUtil.getString(data, "sync_tag");
        // An empty or missing sync_tag keeps the previous tag, so the next getPushBox resumes from
        // the last known point.
        if (!TextUtils.isEmpty(syncTag)) {
            SecurityPreferences.setPushMsgSyncTag(AppContext.getInstance(), syncTag);
            Timber.i("getPushBoxApi push_msg_sync_tag = %s", syncTag);
        }

        if (!AppVersionUtils.isAppForeground(AppContext.getInstance())) {
            noop(offlineUnreadCount);
        }

        // Both refresh events fire even when push_box was absent, so views reload after every
        // non-null reply.
        WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);
        WbEvent.postCode(WbEvent.ActionType.WB_CONTACTS_LIST, 200);
    }

    /**
     * 同步用户信息
     */
    public static final void syncUserDetail(final boolean isAlways) {

        // With isAlways true the stored tag is not sent and the request carries an empty tag. With
        // false the stored tag is sent.
        String user_detail_sync_tag = "";
        if (!isAlways) {
            user_detail_sync_tag = SecurityPreferences.getUserDetailSyncTag(AppContext.getInstance());
        }

        ApiRequests.getUserDetail(SyncManager.getUid(), user_detail_sync_tag, new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("getUserDetailApi responseData = %s", responseData);

                // A null reply stops here, before any worker is used.
                if (responseData == null) {
                    return;
                }

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Every write below needs code 200. Other codes leave the stored detail,
                        // tag and switches untouched.
                        if (200 == JsonUtil.getInt(responseData, "code")) {
                            JSONObject dataRootObj = JsonUtil.getJsonObject(responseData, "data");

                            // The new tag is saved before the user data is parsed, so it is stored
                            // even if a later step fails.
                            if (dataRootObj != null && dataRootObj.has("user_detail_sync_tag")) {
                                String detailSyncTag = JsonUtil.getString(dataRootObj, "user_detail_sync_tag");
                                SecurityPreferences.setUserDetailSyncTag(AppContext.getInstance(), detailSyncTag);
                                Timber.i("getUserDetailApi user_detail_sync_tag = %s", detailSyncTag);
                            }

                            if (dataRootObj != null && dataRootObj.has("user_info")) {
                                JSONObject userInfoObj = JsonUtil.getJsonObject(dataRootObj, "user_info");

                                // 存储个人基本信息
                                UserInfoDef userInfoDef = UserInfoDef.parseLoginObject(userInfoObj);
                                // The extra data and the base info are saved only when the parsed
                                // info has a uid. Status is set to 1 before saving, so the stored
                                // row always carries that status.
                                if (userInfoDef != null && !TextUtils.isEmpty(userInfoDef.getUid())) {
                                    // 个人扩展信息的获取
                                    UserAdditionalDef item = UserAdditionalDef.parseObject(userInfoDef.getUid(), dataRootObj);

                                    UserAdditionalDef.save(item);

                                    userInfoDef.setStatus(1);
                                    UserInfoDef.saveSafely(userInfoDef);
                                }

                                // 存储个人配置信息
                                if (userInfoObj != null && userInfoObj.has("user_config_info")) {
                                    JSONObject configObj = JsonUtil.getJsonObject(userInfoObj, "user_config_info");
                                    saveUserConfig(configObj);
                                }

                                // Runs whenever user_info exists, even if parsing gave no uid. The
                                // avatar list below returns early on a null user.
                                LabelApi.syncDiscussionGroup(userInfoObj);
                                // 存储用户头像列表
                                saveLoginedUserAvatarList(userInfoDef);
                            }

                            String web_create_activity_url = "";
                            String youzan_url_settings_url = "";

                            // funcOpenClose is read before serverConfig because
                            // web_create_activity_url taken from it is stored inside the
                            // serverConfig block further down.
                            JSONObject funcFpenClose = JsonUtil.getJsonObject(dataRootObj, "funcOpenClose");
                            {
                                // 是否使用对接有赞的界面
                                web_create_activity_url = JsonUtil.getString(
                                        funcFpenClose,
                                        "web_create_activity_url",
                                        "http://service.example/webpage_sapi/share_activity/create/:uid/:phone/:platform/:theme/:orgid/:httphost/:httpport/:token/:spid");
                                youzan_url_settings_url = JsonUtil.getString(
                                        funcFpenClose,
                                        "youzanUrlSettings",
                                        "");
                                // Written even when empty, so a reply without youzanUrlSettings
                                // clears the stored setting.
                                SecurityPreferences.setYouZanUrlSettings(AppContext.getInstance(), youzan_url_settings_url);

                                // 存储各种开关配置
                                UserFuncSwitchDef userFuncSwitchDef = UserFuncSwitchDef.parseObject(SyncManager.getUid(), funcFpenClose);
                                // The switches are stored against a where clause built from the
                                // current uid, tying the row to this account.
                                UserFuncSwitchDef.saveSafelyByWhere(userFuncSwitchDef, "uid = '" + SyncManager.getUid() + "'");
                            }

                            // 存储服务器提供的配置信息
                            JSONObject serverConfigObj = JsonUtil.getJsonObject(dataRootObj, "serverConfig");
                            {
                                String lbs_manager_url = JsonUtil.getString(serverConfigObj, "lbsManagerPath");
                                String tempResourcePath = JsonUtil.getString(serverConfigObj, "tempResourcePath");
                                String indexActivityPath = JsonUtil.getString(serverConfigObj, "indexActivityPath");
                                String lbsShowServicePointPath = JsonUtil.getString(serverConfigObj, "lbsShowServicePointPath");
                                String lbsShowMyServicePath = JsonUtil.getString(serverConfigObj, "lbsShowMyServicePath");
                                String lbsShowActivityPath = JsonUtil.getString(serverConfigObj, "lbsShowActivityPath");

                                // These three paths are stored without an emptiness check, so a
                                // serverConfig missing a key overwrites the stored address.
                                SecurityPreferences.setTopAdListHttpAddress(AppContext.getInstance(), indexActivityPath);
                                SecurityPreferences.setUploadResourceHttpAddress(AppContext.getInstance(), tempResourcePath);
                                SecurityPreferences.setLbsManagerPath(AppContext.getInstance(), lbs_manager_url);

                                // The three lbs paths and the activity URL go into WBCommonDef
                                // rows keyed by type and uid, not into preferences.
                                WBCommonDef.saveWBCommonDef(WBCommonDef.WbCommonType.LBS_SHOW_SERVICE_POINT_PATH, SyncManager.getUid(), lbsShowServicePointPath);

                                WBCommonDef.saveWBCommonDef(WBCommonDef.WbCommonType.LBS_SHOW_MY_SERVICE_PATH, SyncManager.getUid(), lbsShowMyServicePath);

                                WBCommonDef.saveWBCommonDef(WBCommonDef.WbCommonType.LBS_SHOW_ACTIVITY_PATH, SyncManager.getUid(), lbsShowActivityPath);

                                WBCommonDef.saveWBCommonDef(WBCommonDef.WbCommonType.WEB_CREATE_ACTIVITY_URL, SyncManager.getUid(), web_create_activity_url);

                            }

                            String industryConfig = JsonUtil.getString(dataRootObj, "industryConfig");
                            // Stored without a check, like the serverConfig paths.
                            SecurityPreferences.setIndustryConfig(AppContext.getInstance(), industryConfig);

                            // Posted only after every write above, so listeners read the new
                            // switches and config.
                            WbEvent.postCode(WbEvent.ActionType.WB_SYNC_FUNC_CLOSE_USER_CONFIG, 200);
                        }
                    }
                });
            }
        });

        return;
    }

    /**
     * Reset by parsePushBoxResponse and raised by addOfflineUnreadCount and
     * syncAllOfflineMessages. It is written from ThreadPoolUtils worker tasks, not only from one
     * thread.
     */
    public static int offlineUnreadCount = 0;

    private static void noop(int offlineMsgCount) {
    }


    /**
     * Adds exactly one per call when isAdd is true. notify is used only in the log line, and a
     * false call only logs.
     */
    public static void addOfflineUnreadCount(final String notify, boolean isAdd) {
        if (isAdd) {
            offlineUnreadCount++;
        }

        Timber.i("syncPushBox offlineUnreadCountAutoAdd : notify = %s, offline = %s, mOfflineUnreadCount = %s",
                notify,
                isAdd,
                offlineUnreadCount);
    }

    private static final void processPushBox(JSONObject pushBoxObj) {

        // A reply without push_box skips both the system list and the message sections.
        if (pushBoxObj == null) {

            Timber.i("syncPushBox push_box = null, return");
            return;
        }

        JSONObject systemObj = JsonUtil.getJsonObject(pushBoxObj, "system");
        // The system unread_count is only logged. It is not added to offlineUnreadCount.
        int systemUnreadCount = JsonUtil.getInt(systemObj, "unread_count");

        Timber.i("syncPushBox system unreadCount = %s, mOfflineUnreadCount = %s", systemUnreadCount, offlineUnreadCount);

        JSONArray unreadListArray = JsonUtil.getJsonArray(systemObj, "unread_list");
        if (unreadListArray != null && unreadListArray.length() > 0) {

            Timber.i("syncPushBox system unreadArray.size = %s", unreadListArray.length());

            // Each system entry is dispatched as offline with an unread count of 0. Return values
            // are ignored, so system entries never raise the counter here.
            for (int i = 0; i < unreadListArray.length(); i++) {

                JSONObject dataObj = JsonUtil.getJsonObject(unreadListArray, i);
                distributeNotify(dataObj, 0, true);
            }
        }

        // allMessageList
        JSONObject message = JsonUtil.getJsonObject(pushBoxObj, "message");

        // Chat and notice sections are handled after the system list, so system notifications are
        // applied first.
        syncAllOfflineMessages(message);
    }

    private static final void syncAllOfflineMessages(JSONObject message) {
        Timber.i("syncPushBox AllOfflineMessageList >>> mOfflineUnreadCount = %s", offlineUnreadCount);

        // No message object means no per-section counts are added, and the counter keeps what
        // earlier steps left.
        if (message == null) {
            Timber.i("");
            return;
        }

        // Shared by all sections below and reassigned for every entry before use, so no value
        // carries over between entries.
        int unreadCount = 0;

        JSONObject allMessageList;

        // tag_group
        {
            // Each section is a map of conversation key to an object holding unread_count and
            // latest_msg. Only the latest message is dispatched, with the whole unread count.
            allMessageList = JsonUtil.getJsonObject(message, "tag_group");
            if (allMessageList != null) {
                for (Iterator iter = allMessageList.keys(); iter.hasNext(); ) {
                    String key = (String) iter.next();
                    JSONObject object = JsonUtil.getJsonObject(allMessageList, key);

                    unreadCount = JsonUtil.getInt(object, "unread_count");

                    JSONObject dataObj = JsonUtil.getJsonObject(object, "latest_msg");
                    boolean isOffline = distributeNotify(dataObj, unreadCount, true);

                    // The count is added only when distributeNotify returns true: message present,
                    // hash not seen before, and type recognized. Example: two entries with counts
                    // 3 and 5, where the first latest_msg was already seen, add 0 + 5 = 5.
                    if (isOffline) {
                        Timber.i("syncPushBox tag_group unread_count = %s, mOfflineUnreadCount = %s", unreadCount, offlineUnreadCount);
                        offlineUnreadCount += unreadCount;
                    }
                }
            }
        }

        // org_notice_board
        {
            // Notice-board section, handled the same way: one dispatch per key and the count added
            // only on a true return.
            allMessageList = JsonUtil.getJsonObject(message, "org_notice_board");
            if (allMessageList != null) {
                for (Iterator iter = allMessageList.keys(); iter.hasNext(); ) {
                    String key = (String) iter.next();
                    JSONObject object = JsonUtil.getJsonObject(allMessageList, key);

                    unreadCount = JsonUtil.getInt(object, "unread_count");

                    JSONObject dataObj = JsonUtil.getJsonObject(object, "latest_msg");
                    boolean isOffline = distributeNotify(dataObj, unreadCount, true);

                    if (isOffline) {
                        Timber.i("syncPushBox org_notice_board unread_count = %s, mOfflineUnreadCount = %s", unreadCount, offlineUnreadCount);
                        offlineUnreadCount += unreadCount;
                    }
                }
            }
        }

        // group
        {
            // Group section with the same per-key rule.
            allMessageList = JsonUtil.getJsonObject(message, "group");
            if (allMessageList != null) {
                for (Iterator iter = allMessageList.keys(); iter.hasNext(); ) {
                    String key = (String) iter.next();
                    JSONObject object = JsonUtil.getJsonObject(allMessageList, key);

                    unreadCount = JsonUtil.getInt(object, "unread_count");

                    JSONObject dataObj = JsonUtil.getJsonObject(object, "latest_msg");
                    boolean isOffline = distributeNotify(dataObj, unreadCount, true);

                    if (isOffline) {
                        Timber.i("syncPushBox group unread_count = %s, mOfflineUnreadCount = %s", unreadCount, offlineUnreadCount);
                        offlineUnreadCount += unreadCount;
                    }
                }
            }
        }

        // activity
        {
            // Activity section with the same per-key rule.
            allMessageList = JsonUtil.getJsonObject(message, "activity");
            if (allMessageList != null) {
                for (Iterator iter = allMessageList.keys(); iter.hasNext(); ) {
                    String key = (String) iter.next();
                    JSONObject object = JsonUtil.getJsonObject(allMessageList, key);

                    unreadCount = JsonUtil.getInt(object, "unread_count");

                    JSONObject dataObj = JsonUtil.getJsonObject(object, "latest_msg");
                    boolean isOffline = distributeNotify(dataObj, unreadCount, true);
                    if (isOffline) {
                        Timber.i("syncPushBox activity unread_count = %s, mOfflineUnreadCount = %s", unreadCount, offlineUnreadCount);
                        offlineUnreadCount += unreadCount;
                    }
                }
            }
        }

        // org
        {
            // Org section with the same per-key rule.
            allMessageList = JsonUtil.getJsonObject(message, "org");
            if (allMessageList != null) {
                for (Iterator iter = allMessageList.keys(); iter.hasNext(); ) {
                    String key = (String) iter.next();
                    JSONObject object = JsonUtil.getJsonObject(allMessageList, key);

                    unreadCount = JsonUtil.getInt(object, "unread_count");

                    JSONObject dataObj = JsonUtil.getJsonObject(object, "latest_msg");
                    boolean isOffline = distributeNotify(dataObj, unreadCount, true);
                    if (isOffline) {
                        Timber.i("syncPushBox org unread_count = %s, mOfflineUnreadCount = %s", unreadCount, offlineUnreadCount);
                        offlineUnreadCount += unreadCount;
                    }
                }
            }
        }

        // o2o
        {
            // Last section, keyed as written here, with the same per-key rule as the sections
            // above.
            allMessageList = JsonUtil.getJsonObject(message, "");
            if (allMessageList != null) {
                for (Iterator iter = allMessageList.keys(); iter.hasNext(); ) {
                    String key = (String) iter.next();
                    JSONObject object = JsonUtil.getJsonObject(allMessageList, key);

                    unreadCount = JsonUtil.getInt(object, "unread_count");

                    JSONObject dataObj = JsonUtil.getJsonObject(object, "latest_msg");
                    boolean isOffline = distributeNotify(dataObj, unreadCount, true);
                    if (isOffline) {
                        Timber.i("syncPushBox o2o unread_count = %s, mOfflineUnreadCount = %s", unreadCount, offlineUnreadCount);
                        offlineUnreadCount += unreadCount;
                    }
                }
            }
        }

        Timber.i("", offlineUnreadCount);
    }


    private static void saveUserConfig(final JSONObject config) {
        // Without user_config_info there is nothing to store and no map-attention event.
        if (config == null) {
            return;
        }

        UserConfigDef userConfigDef = UserConfigDef.parseObject(SyncManager.getUid(), config);
        // Saved before the read below. The face type is taken back from the stored def table by
        // uid, not from the JSON.
        UserConfigDef.saveDef(userConfigDef);
        int currentAppFaceType = UserConfigDef.getConfigValue(SyncManager.getUid(), "current_app_face_type");
        // Mirrors the stored face type into preferences on every config sync.
        SecurityPreferences.setCurrentAppFaceType(AppContext.getInstance(), currentAppFaceType);

        // Map-attention settings are stored and announced only when the key is present. A missing
        // key leaves earlier settings untouched.
        if (config.has("map_attention")) {
            JSONObject mapAttention = JsonUtil.getJsonObject(config, "map_attention");
            MapAttenSettingDef mapAttenSettingDef = MapAttenSettingDef.parseObj(SyncManager.getUid(), mapAttention);
            MapAttenSettingDef.saveDB(mapAttenSettingDef);
            WbEvent.postAction(WbEvent.ActionType.WB_SYNC_MAP_ATTENTION_CONFIG);
        }
    }

    /**
     * 存储登录成功的个人头像列表
     *
     * @param user
     */
    public static final void saveLoginedUserAvatarList(UserInfoDef user) {
        Timber.i("saveLoginedUserAvatarList >>> ");
        // Three early exits: no user, no avatar URL, or no stored login name. In each case the
        // saved list stays as it was.
        if (user == null) {
            return;
        }

        if (TextUtils.isEmpty(user.getAvatarUrl())) {
            return;
        }

        String userNameString = SecurityPreferences.getStoredUserName(AppContext.getInstance());
        Timber.i("saveLoginedUserAvatarList >>> userNameString = %s", userNameString);
        if (TextUtils.isEmpty(userNameString)) {
            return;
        }

        // The list is one JSON object in preferences, mapping a stored login name to an avatar
        // URL. Example: {"userA":"u1"} with userA logging in with avatar u2 becomes
        // {"userA":"u2"}; with userB it becomes {"userA":"u1","userB":"u2"}.
        JSONObject object;
        try {
            String avatarList = SecurityPreferences.getLoginedUserAvatarList(AppContext.getInstance());
            Timber.i("saveLoginedUserAvatarList >>> avatarMapString = %s", avatarList);
            // An empty stored list starts a fresh object holding only the current user.
            if (!TextUtils.isEmpty(avatarList)) {
                // A stored string that isn't valid JSON throws here. The catch below means nothing
                // is written and the old text stays.
                object = new JSONObject(avatarList);
                if (object != null) {
                    object.put(userNameString, user.getAvatarUrl());
                    Timber.i("saveLoginedUserAvatarList >>> object = %s", object);
                    SecurityPreferences.setLoginedUserAvatarList(AppContext.getInstance(), object.toString());
                } else {
                    object = new JSONObject();
                    object.put(userNameString, user.getAvatarUrl());
                    Timber.i("saveLoginedUserAvatarList >>> object = %s", object);
                    SecurityPreferences.setLoginedUserAvatarList(AppContext.getInstance(), object.toString());
                }
            } else {
                object = new JSONObject();
                object.put(userNameString, user.getAvatarUrl());
                Timber.i("saveLoginedUserAvatarList >>> object = %s", object);
                SecurityPreferences.setLoginedUserAvatarList(AppContext.getInstance(), object.toString());
            }
        } catch (JSONException e) {
            // Only JSONException is caught, and it is only printed.
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static boolean isVersionCodeUpgrade() {

        int appVersionCode = AppVersionUtils.getVersionCode(AppContext.getInstance());
        int storedVersionCode = SecurityPreferences.getVersionCode(AppContext.getInstance());

        // Only a higher build counts. Example: installed 120, stored 110 gives true and stores
        // 120, so the next call (120 > 120) gives false. A downgrade to 100 gives false and keeps
        // 120 stored.
        if (appVersionCode > storedVersionCode) {

            SecurityPreferences.setVersionCode(AppContext.getInstance(), appVersionCode);
            return true;

        } else {

            return false;
        }
    }


    /**
     * 拉去系统配置信息
     */
    public static final void getSystemConfig(final boolean isAlways) {

        // Same tag rule as syncUserDetail. dealNotifySystemConfig passes true, so a server push
        // always sends an empty tag.
        String sync_tag = "";
        if (!isAlways) {
            sync_tag = SecurityPreferences.getSystemConfigSyncTag(AppContext.getInstance());
        }

        Timber.i("getSystemConfigApi >>> syncTagPre = %s", sync_tag);

        ApiRequests.getSystemConfig(SyncManager.getUid(), sync_tag, new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("getSystemConfigApi responseData = %s", responseData);

                // A null reply is dropped before any worker is used.
                if (responseData == null) {
                    return;
                }

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Non-200 replies leave the tag and every stored switch unchanged.
                        if (200 == JsonUtil.getInt(responseData, "code")) {
                            JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");

                            String sync_tag = JsonUtil.getString(dataObj, "sync_tag");
                            // The tag is saved before the android section is checked, so it moves
                            // forward even when that section is missing.
                            if (!TextUtils.isEmpty(sync_tag)) {
                                // 返回了sync_tag则更新本地的sync_tag
                                SecurityPreferences.setSystemConfigSyncTag(AppContext.getInstance(), sync_tag);
                            }

                            JSONObject androidObj = JsonUtil.getJsonObject(dataObj, "android");
                            // Returning here ends only this worker task. The tag above is already
                            // stored.
                            if (androidObj == null) {
                                return;
                            }

                            // 解析文件发送的大小
                            if (androidObj.has("send_file_max_size")) {
                                int send_file_max_size = JsonUtil.getInt(androidObj, "send_file_max_size");
                                // A size of 0 is ignored, so the stored limit is never set to
                                // zero.
                                if (send_file_max_size != 0) {
                                    SecurityPreferences.setSendFileMaxSize(AppContext.getInstance(), send_file_max_size);
                                }
                            }

                            // 是否关闭撤回手机
                            if (androidObj.has("is_disable_recall_phone")) {
                                // Any non-zero number means disabled. Example: 2 stores true, 0
                                // stores false.
                                boolean is_disable_recall_phone = JsonUtil.getInt(androidObj, "is_disable_recall_phone") != 0;
                                SecurityPreferences.setDisableRecallPhone(AppContext.getInstance(), is_disable_recall_phone);
                            }

                            // 是否关闭权能站
                            if (androidObj.has("is_disable_qnzs")) {
                                // Same non-zero rule as the recall flag.
                                boolean is_disable_qnzs = JsonUtil.getInt(androidObj, "is_disable_qnzs") != 0;
                                SecurityPreferences.setDisableQnzs(AppContext.getInstance(), is_disable_qnzs);
                            }

                            //存储权能站系统组织的id
                            if (androidObj.has("")) {
                                String qnzs_sys_org_id = JsonUtil.getString(androidObj, "");
                                Timber.i("getSystemConfigApi >>> qnzs_sys_org_id = %s", qnzs_sys_org_id);
                                SecurityPreferences.setQnzsSysOrgId(AppContext.getInstance(), qnzs_sys_org_id);
                            }

                            // 是否关闭地图附近好友
                            if (androidObj.has("is_disable_map_nearby_friend")) {
                                // Same non-zero rule. Stored as a boolean flag.
                                boolean is_disable_map_nearby_friend = JsonUtil.getInt(androidObj, "is_disable_map_nearby_friend") != 0;
                                SecurityPreferences.setDisableMapNearbyFriend(AppContext.getInstance(), is_disable_map_nearby_friend);
                            }

                            // 保存服务器视频的自动刷新秒数
                            if (androidObj.has("video_live_autorefresh_timeinterval")) {
                                int videoLiveTimeinterval = JsonUtil.getInt(androidObj, "video_live_autorefresh_timeinterval");
                                Timber.i("getSystemConfigApi >>> videoLiveTimeinterval = %s", videoLiveTimeinterval);
                                // Stored through the generic putInt under a literal key equal to
                                // the JSON key, rather than a dedicated setter, so readers must
                                // use the same literal.
                                SecurityPreferences.putInt(AppContext.getInstance(), SecurityPreferences.securityPrefsName, "video_live_autorefresh_timeinterval", videoLiveTimeinterval);
                            }

                            // 保存热词
                            if (androidObj.has("hot_words")) {
                                String hot_words = JsonUtil.getString(androidObj, "hot_words");
                                // Hot words are stored as the raw string the server sent.
                                SecurityPreferences.setVideoHotWords(AppContext.getInstance(), hot_words);
                            }
                        }
                    }
                });
            }
        });

        return;
    }

    /**
     * 处理更新应用的通知
     *
     * @param object
     */
    public static final void dealNotifyAppUpgradeConfig(JSONObject object) {
        Timber.i("dealNotifyAppUpgradeConfig object = %s", object);
        // A null content skips both the stored version info and the notification.
        if (null == object) {
            return;
        }
        JSONObject versionData = JsonUtil.getJsonObject(object, "phone");
        JSONObject androidObj = JsonUtil.getJsonObject(versionData, "android");
        if (androidObj != null && !TextUtils.isEmpty(androidObj.toString())) {
            // The phone.android object is stored as JSON text in the same preference
            // updateVersionInfo writes.
            SecurityPreferences.setUpgradeVersionInfo(AppContext.getInstance(), androidObj.toString());
        }

        JSONObject version_config = JsonUtil.getJsonObject(androidObj, "version_config");
        int version = JsonUtil.getInt(version_config, "version");
        int status = JsonUtil.getInt(version_config, "status");
        // Notifies only when the server build is newer and status is 1. Example: version 130 over
        // installed 120 with status 1 notifies; status 0 or version 120 does not.
        if (version > AppVersionUtils.getVersionCode(AppContext.getInstance()) && 1 == status) {
            // 通知效果
            ContentValues contentValues = NotificationHelper.buildContentValues(10, "", "", "",
                    "", "新版本更新通知", TimeUtils.getCurrentTimeMillis());
            NotificationHelper.getInstance().notifyAll(contentValues);
        }
    }

    /**
     * 处理系统配置的通知
     *
     * @param object
     */
    public static void dealNotifySystemConfig(JSONObject object) {
        Timber.i("dealNotifySystemConfig object = %s", object);
        // The content is checked for null but not otherwise read. Any non-null push triggers a
        // refetch.
        if (null == object) {
            return;
        }

        // true sends an empty tag, so the server is asked for config without the stored tag.
        SyncManager.getSystemConfig(true);
    }

    /**
     * 处理强制同步的通知
     *
     * @param object
     */
    public static void dealNotifyAppForceSync(final JSONObject object) {
        Timber.i("dealNotifyAppForceSync object = %s", object);
        // A null push does nothing. Otherwise contacts get a normal resync and the user detail is
        // pulled without a tag.
        if (null == object) {
            return;
        }
        ApiManager.syncContactsNormal();
        syncUserDetail(true);
    }

    public static void pushMsgAck(String mid) {

        // The reply is only logged. There is no retry or event, so a failed ack is not reported to
        // the caller.
        ApiRequests.ackPushMsg(SyncManager.getUid(), mid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("pushMsgAckApi responseData = %s", responseData);

            }
        });
    }


    /******************************************************************************
     *                              REQUEST
     ******************************************************************************/

    public static final void register(String phone, String passWord, String captcha, String name) {

        // Phone and password go through encodeBase64 before sending. Captcha and name are sent as
        // given.
        ApiRequests.registerSafe(SyncManager.encodeBase64(phone), SyncManager.encodeBase64(passWord), captcha, name, new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("registerEncryptApi msg = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String errorMsg = JsonUtil.getString(responseData, "");
                // The outcome reaches the UI only through this event, carrying the server code and
                // text.
                WbEvent.postCodeText(WbEvent.ActionType.WB_REGISTER, code, errorMsg);

            }
        });
    }

    public static final void sendSms(String phone, int msg_template_type) {

        // Only the phone is encoded. The template type is passed through unchanged.
        ApiRequests.sendSms(SyncManager.encodeBase64(phone), msg_template_type, new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("sendSmsApi msg = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String errorMsg = JsonUtil.getString(responseData, "error_string");
                // The error string travels as the event payload next to the code.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_SMS, code, errorMsg);

            }
        });
    }


    public static void resetPasswordByMobile(String phone, String passWord) {

        // The phone is encoded and the password is sent as given. The boolean shows only whether
        // the request was started.
        boolean success = ApiRequests.resetPasswordByMobile(SyncManager.encodeBase64(phone), passWord, new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("resetPasswordByMobileApi msg = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                WbEvent.postCode(WbEvent.ActionType.WB_RESET_PASSWORD_BY_MOBILE, code);

            }
        });


        // When the helper returns false, the same action type is posted without a code, so
        // listeners get a bare event instead of the callback's coded one.
        if(!success){

            WbEvent.postAction(WbEvent.ActionType.WB_RESET_PASSWORD_BY_MOBILE);
        }
    }

    /**
     * 分发系统通知
     */
    public static boolean distributeNotify(final JSONObject msg, final int unreadCount, final boolean offline) {

        // Returns true only when msg is non-null, its hash is new and its type matches a branch
        // below. syncAllOfflineMessages uses that result to decide whether to add unread counts.
        Timber.i("notifyDistribution object = %s, unreadCount = %s", msg, unreadCount);

        if (null == msg) {
            return false;
        }

        String user_detail_sync_tag = JsonUtil.getString(msg, "user_detail_sync_tag");
        // Tags are saved before the duplicate check, so even a repeated message moves the stored
        // tags forward.
        if (!TextUtils.isEmpty(user_detail_sync_tag)) {
            // 如果有传用户信息的更新标识则更新
            user_detail_sync_tag = msg.optString("user_detail_sync_tag");
            SecurityPreferences.setUserDetailSyncTag(AppContext.getInstance(), user_detail_sync_tag);
            Timber.i("notifyDistribution user_detail_sync_tag = %s", user_detail_sync_tag);
        }

        String sync_tag = JsonUtil.getString(msg, "sync_tag");
        if (!TextUtils.isEmpty(sync_tag)) {
            // 如果有传离线通知更新标识则更新
            sync_tag = msg.optString("sync_tag");
            // Live notifications move the push tag too, so the next getPushBox starts after this
            // message.
            SecurityPreferences.setPushMsgSyncTag(AppContext.getInstance(), sync_tag);
            Timber.i("notifyDistribution push_msg_sync_tag = %s", sync_tag);
        } else {
            Timber.i("notifyDistribution null == object || !object.has(sync_tag)");
        }

        String route = JsonUtil.getString(msg, "type");

        // All types except user-status changes are acked, and the ack happens before the duplicate
        // check, so repeats are acked again.
        if (!TextUtils.equals(route, "notify_user_status_changed")) {

            String ackId = JsonUtil.getString(msg, "");
            if (!TextUtils.isEmpty(ackId)) {
                Timber.i("notifyDistribution pushMsgAck route = %s, ackId = %s", route, ackId);
                pushMsgAck(ackId);
            }
        } else {
            Timber.i("notifyDistribution not call pushMsgAck.");
        }

        // The hash covers the whole message text. Identical text is dropped as a repeat, while any
        // differing field, such as a new timestamp, makes it count as new.
        String notifyHash = CryptoUtil.sha1Hex(msg.toString());
        boolean isExist = NotifyOriginalDef.isExist(notifyHash);
        if (isExist) {
            Timber.i("notifyDistribution >>> isExist is true");
            return false;
        }

        // The hash is stored before the handler runs, so a message is marked seen even if its
        // handler fails.
        NotifyOriginalDef notifyOriginalDef = NotifyOriginalDef.newDef(notifyHash);
        NotifyOriginalDef.saveDef(notifyOriginalDef);

        JSONObject content = JsonUtil.getJsonObject(msg, "content");

        if (TextUtils.equals(route, "notify_user_status_changed")) {

            // Routing is by exact, case-sensitive match on the type. The first matching branch
            // wins, and each handler receives only the content object.
            ApiManager.dealNotifyUserStatusChanged(content);

        } else if (TextUtils.equals(route, "notify_mobile_phone_call_msg")) {

            // Handlers given offline can tell push-box replays from live pushes. Live callers pass
            // their own flag.
            ApiManager.dealMobilePhoneCalling(content, offline);

        } else if (TextUtils.equals(route, "notify_android_update_config")) {

            dealNotifyAppUpgradeConfig(content);

        } else if (TextUtils.equals(route, "notify_system_config")) {

            // A system-config push always leads to a tag-less config request.
            dealNotifySystemConfig(content);

        } else if (TextUtils.equals(route, "notify_delete_friend")) {

            ApiManager.dealDeleteFriend(content, offline);

        } else if (TextUtils.equals(route, "notify_user_info")) {

            ChatApiHelper.dealNotifyUserInfo(content);

        } else if (TextUtils.equals(route, "notify_user_create_info")) {

            ApiManager.dealUserCreateInfo(content);

        } else if (TextUtils.equals(route, "notify_user_change")) {

            ApiManager.dealUserChange(content);

        } else if (TextUtils.equals(route, "notify_app_force_sync")) {

            // 处理强制同步的通知
            dealNotifyAppForceSync(content);

        } else if (TextUtils.equals(route, "notify_sync_app_list")) {
            // 下发更新应用通知
            WbEvent.postCode(WbEvent.ActionType.WB_SYNC_APP_LIST, 200);
        } else if (TextUtils.equals(route, "notify_industry_system_msg")
                || TextUtils.equals(route, "notify_system_url_text_msg")
                || TextUtils.equals(route, "notify_system_action_msg")
                ) {

            // 处理行业系统公告的通知
            ApiManager.dealNotifyIndustrySystemMsg(content, offline);

        } else if (TextUtils.equals(route, "notify_set_normal_manager_msg")
                || TextUtils.equals(route, "notify_remove_normal_manager_msg")
                ) {

            // 设置普通管理员的通知/移除普通管理员的通知
            ApiManager.dealNotifyUserAuthority(content);

        } else if (TextUtils.equals(route, "notify_my_user_authority")) {
            // 个人获取权限变更时

            ApiManager.dealNotifyMyUserAuthority(content);
            // 处理通话状态的通知
        } else if (TextUtils.equals(route, "notify_call_status")) {
            // This handler gets neither the offline flag nor the unread count.
            ApiManager.dealCallStatus(content);
            // 处理添加好友的通知
        } else if (TextUtils.equals(route, "notify_add_friend")) {
            ApiManager.dealAddFriend(content, offline);

        } else if (TextUtils.equals(route, "notify_agree_add_friend")) {
            // 处理好友同意添加好友的通知
            ApiManager.dealAgreeAddFriend(content, offline);

        } else if (TextUtils.equals(route, "notify_refuse_add_friend")) {
            // 处理好友拒绝添加好友的通知
            ApiManager.dealNotifyRefuseAddFriend(content, offline);

        } else if (TextUtils.equals(route, "notify_text_msg")
                || TextUtils.equals(route, "notify_sound_msg")
                || TextUtils.equals(route, "notify_video_msg")
                || TextUtils.equals(route, "notify_pic_msg")
                || TextUtils.equals(route, "notify_file_msg")
                || TextUtils.equals(route, "notify_o2o_pos_msg")
                || TextUtils.equals(route, "notify_o2o_share_media_msg")
                || TextUtils.equals(route, "notify_o2o_card_msg")
                || TextUtils.equals(route, "notify_o2o_img_msg") || TextUtils.equals(route,
                "notify_o2o_standard_share_msg")
                || TextUtils.equals(route, "notify_o2o_file_download_finish_msg")

                ) {
            // Person chat is one of the few routes that also receive the unread count, so a
            // replayed latest message can carry the conversation's total.
            ApiManager.sendPersonChat(content, offline, unreadCount);

        } else if (TextUtils.equals(route, "notify_kick")) {
            //被踢下线
            ApiManager.dealKick(content);

        } else if (TextUtils.equals(route, "notify_recall_phone_msg")) {
            ApiManager.handleRecallPhoneNotify(content, offline);
        } else if (TextUtils.equals(route, "notify_wallet_order_result_msg")) {
            // Wallet order results are told whether the message came from the offline list.
            ApiManager.handleWalletOrderResultNotify(content, offline);
        } else if (TextUtils.equals(route, "notify_share_wallet_to_lower_org_all")) {
            //所有红包

        } else if (TextUtils.equals(route, "notify_org_text_msg")
                || TextUtils.equals(route, "notify_org_pos_msg")
                || TextUtils.equals(route, "notify_org_pic_msg")
                || TextUtils.equals(route, "notify_org_sound_msg")
                || TextUtils.equals(route, "notify_org_video_msg")
                || TextUtils.equals(route, "notify_org_file_msg")
                || TextUtils.equals(route, "notify_org_share_media_msg")
                || TextUtils.equals(route, "notify_org_card_msg")
                || TextUtils.equals(route, "notify_org_img_msg") || TextUtils.equals(route,
                "notify_org_standard_share_msg")
                || TextUtils.equals(route, "notify_org_file_download_finish_msg")

                ) {

            // Org chat messages, like person chat, receive the unread count alongside the offline
            // flag.
            OrgApi.handleOrgMsgNotify(content, offline, unreadCount);
            // 有新用户加入到组织能通知
        } else if (TextUtils.equals(route, "notify_add_user_to_org")) {

            // Joining users and invitations are passed the offline flag only.
            OrgApi.notifyAddUserToOrg(content, offline);
        } else if (TextUtils.equals(route, "notify_invite_join_org")) {
            //邀请加入组织的通知
            OrgApi.handleInviteJoinOrgNotify(content, offline);
        } else if (TextUtils.equals(route, "notify_org_reset_users")
                || TextUtils.equals(route, "notify_org_add_users")) {
            // 用户进入组织信息列表

            ApiManager.dealNotifyAddUsersToOrg(content, route, offline);

        } else if (TextUtils.equals(route, "notify_user_leave_from_org")) {
            //用户离开
            ApiManager.dealNotifyUserLeaveFromOrg(content, offline);
        } else if (TextUtils.equals(route, "notify_disband_org")) {
            //处理解散组织的通知
            ApiManager.dealNotifyDisbandOrg(content, offline);
        } else if (TextUtils.equals(route, "notify_org_notice_board_text2")
                || TextUtils.equals(route, "notify_org_notice_board_pic2")
                || TextUtils.equals(route, "notify_org_notice_board_voice2")
                || TextUtils.equals(route, "notify_org_notice_board_video2")
                || TextUtils.equals(route, "notify_org_notice_board_file2")
                || TextUtils.equals(route, "notify_org_notice_board_vote")
                || TextUtils.equals(route, "notify_org_notice_board_signup")
                || TextUtils.equals(route, "notify_org_notice_board_score")
                || TextUtils.equals(route, "notify_org_notice_board_share")
                || TextUtils.equals(route, "notify_org_more_file_notice")
                || TextUtils.equals(route, "notify_org_share_media_notice")
                || TextUtils.equals(route, "notify_org_notice_board_sms")
                ) {

            // Notice-board messages receive the unread count. syncAllOfflineMessages'
            // org_notice_board section feeds this route.
            OrgApi.dealNotifyNoticeMsg(content, offline, unreadCount);

        } else if (TextUtils.equals(route, "notify_org_user_status")) {

            // 处理组织用户状态改变的通知
            ApiManager.handleOrgUserStatusNotify(content, offline);
        } else if (TextUtils.equals(route, "notify_my_org_authority")) {

            // 处理个人组织权限变更的通知
            ApiManager.handleOrgUserAuthorityNotify(content, offline);

        } else if (TextUtils.equals(route, "notify_org_info")) {

            // 处理组织信息变更的通知
            ApiManager.handleOrgInfoNotify(content, offline);

        } else if (TextUtils.equals(route, "notify_org_chat_mode_changed")) {
            // 处理组织聊天模式发生变化的通知
            ApiManager.handleOrgChatModeChangedNotify(content, offline);

        } else if (TextUtils.equals(route, "notify_attorn_org_msg")) {

            // 处理转让组织的通知
            ApiManager.handleTransferOrgUserAuthorityNotify(content, offline);

        } else if (TextUtils.equals(route, "notify_apply_to_become_a_subordinate_organization")) {

            // 处理申请组织成为子组织的通知

        } else if (TextUtils.equals(route, "notify_agree_apply_to_become_a_subordinate_organization")) {

            // 处理同意申请组织成为子组织的通知

        } else if (TextUtils.equals(route, "notify_refuse_apply_to_become_a_subordinate_organization")) {

            // 处理拒绝申请组织成为子组织的通知

        } else if (TextUtils.equals(route, "notify_remove_the_lower_organizations_relationship")) {

            // 处理移除组织间关系的通知

        } else if (TextUtils.equals(route, "notify_invite_user_to_qun")) {

            //邀请加入讨论组通知
            GroupManager.notifyInviteUserToGroup(content, offline);
        } else if (TextUtils.equals(route, "notify_agree_invite_add_to_qun")) {
            // 处理同意邀请添加讨论组的通知
            GroupManager.notifyAgreeInviteAddToQun(content, offline);

        } else if (TextUtils.equals(route, "notify_refuse_invite_add_to_qun")) {

            // 处理拒绝邀请添加讨论组的通知
            GroupManager.notifyRefuseInviteAddToQun(content, offline);

        } else if (TextUtils.equals(route, "notify_kick_user_from_qun")) {

            // 处理踢出讨论组的通知
            GroupManager.notifyKickUserFromQun(content, offline);

        } else if (TextUtils.equals(route, "notify_disband_qun")) {
            // 处理解散讨论组的通知
            GroupManager.notifyDisbandQun(content, offline);
        } else if (TextUtils.equals(route, "notify_user_quit_from_qun")) {

            // 处理退出讨论组的通知

            GroupManager.notifyUserQuitFromQun(SyncManager.getUid(), content, offline);
        } else if (TextUtils.equals(route, "notify_qun_user_status")) {
            //讨论组用户状态的通知
            ApiManager.dealNotifyQunUserStatus(content, offline);

        } else if (TextUtils.equals(route, "notify_qun_text_msg")
                || TextUtils.equals(route, "notify_qun_pos_msg")
                || TextUtils.equals(route, "notify_qun_pic_msg")
                || TextUtils.equals(route, "notify_qun_sound_msg")
                || TextUtils.equals(route, "notify_qun_video_msg")
                || TextUtils.equals(route, "notify_qun_file_msg")
                || TextUtils.equals(route, "notify_qun_share_media_msg")
                || TextUtils.equals(route, "notify_qun_card_msg")
                || TextUtils.equals(route, "notify_qun_img_msg") || TextUtils.equals(route,
                "notify_qun_standard_share_msg")
                || TextUtils.equals(route, "notify_qun_file_download_finish_msg")

                ) {

            // Group messages receive the unread count, matching the group section of the offline
            // list.
            GroupManager.dealNotifyGroupMsg(content, offline, unreadCount);
            // 处理标签频道消息的通知
        } else if (TextUtils.equals(route, "notify_tag_group_text_msg")
                || TextUtils.equals(route, "notify_tag_group_pos_msg")
                || TextUtils.equals(route, "notify_tag_group_voice_msg")
                || TextUtils.equals(route, "notify_tag_group_pic_msg")
                || TextUtils.equals(route, "notify_tag_group_video_msg")) {

            // Tag messages take the count before the offline flag, the reverse of the other
            // handlers' argument order.
            LabelApi.dealNotifyTagMsg(content, unreadCount, offline);

            // 处理加入标签维护的讨论组的通知
        } else if (TextUtils.equals(route, "notify_enter_discussion_group")) {
            // Entering and leaving tag discussion groups are handled by LabelApi, with the offline
            // flag.
            LabelApi.dealEnterTagDiscussionGroupMsg(content, offline);

            // 处理离开标签维护的讨论组的通知
        } else if (TextUtils.equals(route, "notify_exit_discussion_group")) {

            LabelApi.dealExitTagDiscussionGroupMsg(content, offline);
        } else if (TextUtils.equals(route, "notify_launch_map_attention") || TextUtils.equals(route, "notify_disband_map_attention")
                || TextUtils.equals(route, "notify_agree_map_attention") || TextUtils.equals(route, "notify_refuse_map_attention")) {
            // All four map-attention routes share one handler, which is given the route to tell
            // them apart.
            MapAttentionManager.dealNotifyMapAttention(content, route, offline);
        } else if (TextUtils.equals(route, "notify_action_msg")) {

            MsgApiHelper.notifyActionMsg(content, offline);

        } else if (TextUtils.equals(route, "notify_activity_msg")) {

            // Activity messages receive the unread count, matching the activity section of the
            // offline list.
            ActionMsgSender.dealNotifyActionMsg(content, offline, unreadCount);

            // 处理创建活动的通知
        } else if (TextUtils.equals(route, "notify_promotional_activity")) {

            ApiManager.dealNotifyCreateAction(content, offline);

        } else if (TextUtils.equals(route, "notify_disband_activity")) {

            ApiManager.dealDisbandAction(content, offline);

            // 处理系统单发通知
        } else if (TextUtils.equals(route, "notify_system_text_msg")) {
            // Single system text notifications are given the offline flag.
            ApiManager.handleSystemTextNotify(content, offline);
        } else if (TextUtils.equals(route, "notify_signup_reconfirm")
                || TextUtils.equals(route, "notify_signup_reconfirm_result")
                || TextUtils.equals(route, "notify_signup_receipt")
                ) {

            // 处理二次确认报名的通知
            // 处理二次确认报名操作的通知
            // 上报报名回执
            OrgApi.notifySignup(route, content, offline);

        } else if (TextUtils.equals(route, "notify_friend_category_users_all_sync")) {//全量获取分组列表

            // These sync routes hand content plus the offline flag to ApiManager, one handler per
            // route.
            ApiManager.handleGroupSyncMsg(content, offline);

        } else if (TextUtils.equals(route, "notify_friend_category_users_sync")) {//全量获取单个分组内用户信息

            ApiManager.handleGroupUsersMsg(content, offline);

        } else if (TextUtils.equals(route, "notify_friend_categories_sync")) {//获取分组列表的列表

            ApiManager.handleGroupsMsg(content, offline);

        } else if (TextUtils.equals(route, "notify_group_users_all_sync")) {//全量获取群的列表

            ApiManager.handleQidMsg(content, offline);

        } else if (TextUtils.equals(route, "notify_group_users_sync")) {//全量获取单个群信息

            ApiManager.notifyGroupUsersSync(content, offline);

        } else if (TextUtils.equals(route, "notify_groups_sync")) {//通过mtime方式获取群列表

            ApiManager.notifyGroupsSync(content, offline);

        } else if (TextUtils.equals(route, "notify_org_users_all_sync")) {//全量获取组织列表

            ApiManager.handleOrgUsersSync(content, offline);

        } else if (TextUtils.equals(route, "notify_org_users_sync")) {//全量获取单个组织信息

            ApiManager.handleOrgUserIdsSync(content, offline);

        } else if (TextUtils.equals(route, "notify_orgs_sync")) {//通过mtime方式获取组织列表

            ApiManager.handleOrgsSync(content, offline);

        } else if (TextUtils.equals(route, "notify_users_sync")) {//通过mtime方式获取联系人信息

            ApiManager.handleUidsSync(content, offline);

        } else if (TextUtils.equals(route, "notify_revoke_msg")) {//撤销一条消息

            // A revoke is handled like any other notification, so it is deduplicated by hash as
            // well.
            MsgApiHelper.notifyRevokeMsg(content, offline);

        } else if (TextUtils.equals(route, "notify_org_users_top_seqs")) {

            OrgApi.notifyOrgUsersTopSeqs(content, offline);

        } else if (TextUtils.equals(route, "notify_apply_join_org")) {//申请加入组织

            OrgApi.notifyApplyJoinOrg(content, offline);

        } else if (TextUtils.equals(route, "notify_dispose_apply_join_org")) {//处置申请的通知

            OrgApi.notifyDisposeApplyJoinOrg(content, offline);

        } else if (TextUtils.equals(route, "notify_apply_join_qun")) {//申请加入讨论组

            GroupManager.notifyApplyJoinQun(content, offline);

        } else if (TextUtils.equals(route, "notify_dispose_apply_join_qun")) {//处置申请加入讨论组的通知

            GroupManager.notifyDisposeApplyJoinQun(content, offline);

        } else if (TextUtils.equals(route, "notifyUserMobileModify")) {//个人手机号发生变化的通知

            // Several ChatApiHelper routes receive only the content, with no offline flag.
            ChatApiHelper.updateUserMobileFromNotify(content);

        } else if (TextUtils.equals(route, "notify_enter_o2o_dialog")) {//加入点对点聊天

            ChatApiHelper.notifyEnterO2ODialog(content);

        } else if (TextUtils.equals(route, "notify_upload_pos")) {//轨迹上报变更
            ChatApiHelper.notifyUploadPos(content);
        } else if (TextUtils.equals(route, "notifyAddTopicEntities") || TextUtils.equals(route, "notifyModifyTopic")) {
            //话题内容新增/修改
            MsgApiHelper.notifyTopicAndEntitiesUnread(route, content);
        } else if (TextUtils.equals(route, "notifyRemoveConversationApp")) {

            //删除会话
            MsgApiHelper.notifyRemoveConversationApp(content);

        } else if (TextUtils.equals(route, "notifyRemoveOrgMsgs")) {
            // Message deletions take only the content. Replaying them offline or live makes no
            // difference to the call.
            OrgApi.deleteOrgMsgs(content);
        } else if (TextUtils.equals(route, "notifyRemoveOrgMsgAll")) {

            OrgApi.deleteOrgChatHistory(content);
        } else if (TextUtils.equals(route, "notifyRemoveQunMsgAll")) {
            // 处理讨论组消息记录都删除
            GroupManager.notifyDeleteQunAllMsg(content);

        } else if (TextUtils.equals(route, "notifyMarriageMatch")) {
            // 新增或更新的用户
            MarriageNotifyHandler.notifyMarriageMatch(content, offline);
        } else if (TextUtils.equals(route, "notifyMarriageRemove")) {
            // 删除用户
            MarriageNotifyHandler.notifyMarriageRemove(content, offline);
        } else if (TextUtils.equals(route, "notifyMarriageUserChange")) {
            // 用户发生变化
            MarriageNotifyHandler.notifyMarriageUserChange(content);
        } else if (TextUtils.equals(route, "notifyMarriageMatchDataSync")) {
            // 配对同步
            MarriageNotifyHandler.notifyMarriageMatchDataSync(content);
        } else if (TextUtils.equals(route, "notifyMarriageRemoveDataSync")) {
            // 删除数据的同步
            MarriageNotifyHandler.notifyMarriageRemoveDataSync(content);
        } else if (TextUtils.equals(route, "notifyMarriageLikeMe")) {
            // like me
            MarriageNotifyHandler.notifyMarriageLikeMe(content, offline);
        } else if (TextUtils.equals(route, "notifyMarriageLikeMeAdd")) {
            // like me add
            MarriageNotifyHandler.notifyMarriageLikeMeAdd(content);
        } else if (TextUtils.equals(route, "notifyMarriageLikeMeSubtraction")) {
            // like me subtraction
            MarriageNotifyHandler.notifyMarriageLikeMeSubtraction(content);
        } else if (TextUtils.equals(route, "notifyMarriageClear")) {
            // 清除数据
            MarriageNotifyHandler.notifyMarriageClear(content);
        } else if (TextUtils.equals(route, "notifyMyMarriageUserInfo")) {
            // 个人婚恋信息
            MarriageNotifyHandler.notifyMyMarriageUserInfo(content);
        } else if (TextUtils.equals(route, "notifyMarriageSystemAction")) {
            // 单点推送并自动执行
            MarriageNotifyHandler.notifyMarriageSystemAction(content, offline);
        } else if (TextUtils.equals(route, "notifyAppMsg")) {
            // 聊天预览数据
        } else if (TextUtils.equals(route, "notifyAppLastMsg")) {
            // 最新消息

        } else if (TextUtils.equals(route, "notifyCurrencyMsg")) {
        } else {

            // An unrecognized type ends here. Its hash is already stored, so a later identical
            // copy is dropped as a repeat, and the caller adds no unread count.
            return false;
        }

        // Every matched branch reaches here, so a recognized type counts as handled and its unread
        // count is added by syncAllOfflineMessages.
        return true;
    }


    public static String encodeBase64(String password) {

        // The input goes through CryptoUtil.rc4Crypt. Register, sendSms and resetPasswordByMobile
        // pass phone numbers and passwords through here.
        String sha1Hex = CryptoUtil.rc4Crypt("", password);
        // getBytes uses the platform default charset. Base64.DEFAULT wraps lines at 76 characters
        // and adds a trailing newline, so the result contains line breaks.
        return Base64.encodeToString(sha1Hex.getBytes(), Base64.DEFAULT);
    }
}
