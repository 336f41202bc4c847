/*
 * Gives the rest of the app one static entry point for named settings kept in two preference
 * files: an app-wide file named by securityPrefsName and a per-user file named by userPrefsName.
 * Each public setter and getter pair fixes a file name and a key, then forwards to the typed
 * put/get helpers near the end, which hand the file name, key and value to ViewUtils. No value is
 * transformed on the way except the login-user list, which is serialised to a JSON array. The
 * per-user file name is shared mutable static state: setUserSecurityPrefsSuffix rewrites it, so
 * user-scoped calls made before that call reach the unsuffixed file. A few methods at the end
 * derive values from stored keys or from the current user held by ApiManager.
 */
package com.youth.weibang.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.utils.ViewUtils;

import timber.log.Timber;

/**
 * 保护SharedPreferences，用静态方法封装存取、读取SharedPreferences，如需修改加密方式等，只需修改这个类的代码
 */
public class SecurityPreferences {

    /**
     * App-wide file name used by most accessors below. It is public and non-final, so reassigning
     * it would move every later read and write that names it to a different file, leaving earlier
     * values behind.
     */
    public static String securityPrefsName = "app_security_prefs";
    /**
     * Per-user file name. It starts without a suffix and is replaced by
     * setUserSecurityPrefsSuffix, e.g. suffix "42" gives "user_security_prefs_42". Values written
     * before that call stay in the unsuffixed file and are no longer seen by the user-scoped
     * getters afterwards.
     */
    public static String userPrefsName = "user_security_prefs";

    /**
     * Single key shared by setLoginStatus and isLoginStatus, so the pair always reads back what
     * was last written.
     */
    public static String loginStatusKey = "sp_login_status";

    /**
     * 设置用户是登录还是登出
     * @param ctx
     * @param isLogin
     */
    public static void setLoginStatus(Context ctx, boolean isLogin) {
        // Kept in the app-wide file, so the flag is unaffected when the per-user suffix changes.
        putBoolean(ctx, securityPrefsName, loginStatusKey, isLogin);
    }

    /**
     * 返回用户是登录还是登出
     * @param ctx
     * @return 是登录，返回true,否则返回false
     */
    public static boolean isLoginStatus(Context ctx) {
        // Defaults to true, so with nothing stored, e.g. on a fresh install, this reports logged
        // in until setLoginStatus(ctx, false) has been called at least once.
        return getBoolean(ctx, securityPrefsName, loginStatusKey, true);
    }

    /**
     * 获取自动登录状态
     * @param ctx
     * @param defaultVal 默认值
     * @return
     */
    public static boolean isAutoStart(Context ctx, boolean defaultVal) {
        // Reads key "auto_start", which is separate from the "auto_start_lifecycle" key used by
        // the lifecycle pair below; the caller supplies the fallback for when the key is absent.
        return getBoolean(ctx, securityPrefsName, "auto_start", defaultVal);
    }

    /**
     * 设置自动跟随生命周期启动状态
     * @param ctx
     * @param isAuto
     */
    public static void setAutoStartLifecycle(Context ctx, boolean isAuto) {
        // Writes the key that isAutoStartLifecycle reads; it is kept in the app-wide file.
        putBoolean(ctx, securityPrefsName, "auto_start_lifecycle", isAuto);
    }

    /**
     * 获取自动跟随生命周期启动状态
     * @param ctx
     * @param defaultVal 默认值
     * @return
     */
    public static boolean isAutoStartLifecycle(Context ctx, boolean defaultVal) {
        // Falls back to the caller's defaultVal only when the key has never been written.
        return getBoolean(ctx, securityPrefsName, "auto_start_lifecycle", defaultVal);
    }

    /**
     * 设置用户名
     * @param ctx
     * @param username
     */
    public static void setUserName(Context ctx, String username) {
        // Writes the same "user_name" key that both getUserName and getStoredUserName read, so one
        // write is visible through both getters.
        putString(ctx, securityPrefsName, "user_name", username);
    }

    /**
     * 获取用户名
     * @param ctx
     * @return
     */
    public static String getUserName(Context ctx) {
        // Returns "" rather than null when no name has been stored.
        return getStringWithDefault(ctx, securityPrefsName, "user_name", "");
    }

    /**
     * 设置密码
     * @param ctx
     * @param pw
     */
    public static void setPassword(Context ctx, String pw) {
        // The string is passed to ViewUtils.putString as given; nothing in this method transforms
        // it before storage.
        putString(ctx, securityPrefsName, "password", pw);
    }

    /**
     * 获取密码
     * @param ctx
     * @return
     */
    public static String getPassword(Context ctx) {
        // Returns "" when no password has been stored.
        return getStringWithDefault(ctx, securityPrefsName, "password", "");
    }

    /**
     * 设置sp用户id
     * @param ctx
     * @param uid
     */
    public static void setSpUid(Context ctx, String uid) {
        // Stored in the app-wide file, not the per-user one, so it is readable before a user
        // suffix has been set.
        putString(ctx, securityPrefsName, "sp_uid", uid);
    }

    /**
     * 获取sp用户id
     * @param ctx
     * @return
     */
    public static String getSpUid(Context ctx) {
        // Returns "" when no id has been stored.
        return getStringWithDefault(ctx, securityPrefsName, "sp_uid", "");
    }

    /**
     * 设置是否在FragmentTabs下登录
     *
     * @param ctx
     * @param isLoginInFragmentTabs
     */
    public static void setLoginInFragmentTabs(Context ctx, boolean isLoginInFragmentTabs) {
        // Kept in the app-wide file alongside the other login flags.
        putBoolean(ctx, securityPrefsName, "login_in_fragmenttabs", isLoginInFragmentTabs);
    }

    /**
     * 获取是否在FragmentTabs下登录
     *
     * @param ctx
     * @return
     */
    public static boolean isLoginInFragmentTabs(Context ctx) {
        // Reads false when the flag has never been written.
        return getBoolean(ctx, securityPrefsName, "login_in_fragmenttabs", false);
    }

    /**
     * 设置发送附件最大的大小, 字段值的单位为M(兆)
     * @param ctx
     * @param maxSize
     */
    public static void setSendFileMaxSize(Context ctx, int maxSize) {
        // Stored as a plain int with no range check; the unit is megabytes per the doc above.
        putInt(ctx, securityPrefsName, "send_file_max_size", maxSize);
    }

    /**
     * 获取发送附件最大的大小, 单位为M(兆)
     * @param ctx
     * @return
     */
    public static int getSendFileMaxSize(Context ctx) {
        // Falls back to 10 (megabytes) only when the key is absent; a stored 0 or negative value
        // is returned as is.
        return getInt(ctx, securityPrefsName, "send_file_max_size", 10);
    }

    /**
     * 设置登录主题样式
     * @param ctx
     * @param style
     */
    public static void setLoginThemeStyle(Context ctx, String style) {
        Timber.i("setLoginThemeStyle >>> style = %s", style);
        // Stored after the value is logged; any string, including "", is accepted.
        putString(ctx, securityPrefsName, "login_theme_style", style);
    }

    /**
     * 获取登录主题样式
     * @param ctx
     * @return
     */
    public static String getLoginThemeStyle(Context ctx) {
        // Goes through getString, so an unset style comes back as "".
        return getString(ctx, securityPrefsName, "login_theme_style");
    }

    /**
     * 设置在“设置中心”是否需要显示“使用帮助”项
     * @param ctx
     * @param isShow
     */
    public static void setUsingHelpShow(Context ctx, boolean isShow) {
        // Kept in the app-wide file.
        putBoolean(ctx, securityPrefsName, "using_help_show", isShow);
    }

    /**
     * 获取在“设置中心”是否需要显示“使用帮助”项
     * @param ctx
     * @return
     */
    public static boolean isUsingHelpShow(Context ctx) {
        // Defaults to false, so the item stays hidden until a true value is stored.
        return getBoolean(ctx, securityPrefsName, "using_help_show", false);
    }

    /**
     * 设置是否为快速注册，0为普通注册，1为快速注册，2为不需要添加手机快速注册
     *
     * @param ctx
     * @param isQuickReg
     */
    public static void setQuickRegistration(Context ctx, String isQuickReg) {
        // Stored as a string code ("0", "1" or "2" per the doc above); the value is not checked
        // against those codes.
        putString(ctx, securityPrefsName, "quick_registration", isQuickReg);
    }

    /**
     * 获取是否为快速注册，0为普通注册，1为快速注册，2为不需要添加手机快速注册
     *
     * @param ctx
     * @return
     */
    public static String getQuickRegistration(Context ctx) {
        // Returns "" when unset, which is none of the three documented codes, so callers must
        // handle it separately.
        return getString(ctx, securityPrefsName, "quick_registration");
    }

    /**
     * 设置青年之声的系统名称
     * @param ctx
     * @param qnzsOrgId
     */
    public static void setQnzsSysOrgId(Context ctx, String qnzsOrgId) {
        // Kept in the app-wide file under "qnzs_sys_org_id"; getOrgServiceTagsParam returns this
        // same value.
        putString(ctx, securityPrefsName, "qnzs_sys_org_id", qnzsOrgId);
    }

    /**
     * 获取青年之声的系统名称
     * @param ctx
     * @return
     */
    public static String getQnzsSysOrgId(Context ctx) {
        // Returns "" when unset.
        return getString(ctx, securityPrefsName, "qnzs_sys_org_id");
    }

    /**
     * 设置已登录用户的头像列表
     * @param ctx
     * @param avatarList
     */
    public static void setLoginedUserAvatarList(Context ctx, String avatarList) {
        // The whole list is kept as one string; any parsing is left to the caller.
        putString(ctx, securityPrefsName, "logined_user_avatar_list", avatarList);
    }

    /**
     * 获取已登录用户的头像列表
     * @param ctx
     * @return
     */
    public static String getLoginedUserAvatarList(Context ctx) {
        // Returns "" when no list has been stored.
        return getString(ctx, securityPrefsName, "logined_user_avatar_list");
    }

    /**
     * 设置首页近期列表动态id集合
     * @param ctx
     * @param ids
     */
    public static void setHomeNewlistIds(Context ctx, String ids) {
        // The id collection is stored as a single string; its separator is decided by the caller.
        putString(ctx, securityPrefsName, "home_newlist_ids", ids);
    }

    /**
     * 获取首页近期列表动态id集合
     * @param ctx
     * @return
     */
    public static String getHomeNewlistIds(Context ctx) {
        // Returns "" when unset.
        return getString(ctx, securityPrefsName, "home_newlist_ids");
    }

    /**
     * 设置首页话题列表动态id集合
     * @param ctx
     * @param ids
     */
    public static void setHomeTopicListIds(Context ctx, String ids) {
        // Stored as one string in the app-wide file.
        putString(ctx, securityPrefsName, "home_topic_list_ids", ids);
    }

    /**
     * 获取首页话题列表动态id集合
     * @param ctx
     * @return
     */
    public static String getHomeTopicListIds(Context ctx) {
        // Returns "" when unset.
        return getString(ctx, securityPrefsName, "home_topic_list_ids");
    }

    /**
     * 设置首页话题详情动态id集合
     * @param ctx
     * @param ids
     */
    public static void setHomeTopicDetialIds(Context ctx, String ids) {
        // Stored as one string in the app-wide file.
        putString(ctx, securityPrefsName, "home_topic_detial_ids", ids);
    }

    /**
     * 获取首页话题详情动态id集合
     * @param ctx
     * @return
     */
    public static String getHomeTopicDetialIds(Context ctx) {
        // Returns "" when unset.
        return getString(ctx, securityPrefsName, "home_topic_detial_ids");
    }

    /**
     * 设置是否显示青年之声的入口
     * @param ctx
     * @param showFlag
     */
    public static void setIsShowQnzsTab(Context ctx, int showFlag) {
        // Stored as an int flag rather than a boolean.
        putInt(ctx, securityPrefsName, "is_show_qnzs_tab", showFlag);
    }

    /**
     * 获取是否显示青年之声的入口
     * @param ctx
     * @return
     */
    public static int getIsShowQnzsTab(Context ctx) {
        // Uses the three-argument getInt, so an unset flag reads as 0.
        return getInt(ctx, securityPrefsName, "is_show_qnzs_tab");
    }

    /**
     * 设置是否显示举报功能入口, 1：显示，0：不显示
     * @param ctx
     * @param showFlag
     */
    public static void setIsShowReport(Context ctx, int showFlag) {
        // Stored as an int; 1 and 0 carry the meanings given in the doc above.
        putInt(ctx, securityPrefsName, "is_show_report", showFlag);
    }

    /**
     * 获取是否显示举报功能入口, 1：显示，0：不显示
     * @param ctx
     * @return
     */
    public static int getIsShowReport(Context ctx) {
        // An unset key reads as 0, which the doc above treats as not shown.
        return getInt(ctx, securityPrefsName, "is_show_report");
    }

    /**
     * 设置有赞链接
     * @param ctx
     * @param youZanUrl
     */
    public static void setYouZanUrlSettings(Context ctx, String youZanUrl) {
        Timber.i("setYouZanUrlSettings >>> you_zan_url_settings = %s", youZanUrl);
        // Logged and then stored unchanged.
        putString(ctx, securityPrefsName, "you_zan_url_settings", youZanUrl);
    }

    /**
     * 获取有赞链接
     * @param ctx
     * @return
     */
    public static String getYouZanUrlSettings(Context ctx) {
        // Returns "" when no link has been stored.
        return getString(ctx, securityPrefsName, "you_zan_url_settings");
    }

    /**
     * 设置是否启用游客登录, 0：不启用，1：启用
     * @param ctx
     * @param isVisitorLogin
     */
    public static void setDisableVisitorLogin(Context ctx, int isVisitorLogin) {
        // Stored as an int in the app-wide file.
        putInt(ctx, securityPrefsName, "disable_visitor_login", isVisitorLogin);
    }

    /**
     * 获取是否启用游客登录, 0：不启用，1：启用
     * @param ctx
     * @return
     */
    public static int getDisableVisitorLogin(Context ctx) {
        // An unset key reads as 0.
        return getInt(ctx, securityPrefsName, "disable_visitor_login");
    }

    /**
     * 设置游客登录的手机号
     * @param ctx
     * @param visitorNo
     */
    public static void setVisitorLoginNo(Context ctx, String visitorNo) {
        // Stored as given in the app-wide file.
        putString(ctx, securityPrefsName, "visitor_login_no", visitorNo);
    }

    /**
     * 获取游客登录的手机号
     * @param ctx
     * @return
     */
    public static String getVisitorLoginNo(Context ctx) {
        // Returns "" when unset.
        return getString(ctx, securityPrefsName, "visitor_login_no");
    }

    /**
     * 设置快速密码重置短信号码
     * @param ctx
     * @param no
     */
    public static void setQuickResetPwdNo(Context ctx, String no) {
        // Stored as given in the app-wide file.
        putString(ctx, securityPrefsName, "quick_reset_pwd_no", no);
    }

    /**
     * 获取快速密码重置短信号码
     * @param ctx
     * @return
     */
    public static String getQuickResetPwdNo(Context ctx) {
        // Returns "" when unset.
        return getString(ctx, securityPrefsName, "quick_reset_pwd_no");
    }

    /**
     * 设置sapi服务器地址
     * @param ctx
     * @param url
     */
    public static void setSapiBaseUrl(Context ctx, String url) {
        // Stored as given; no URL validation happens here.
        putString(ctx, securityPrefsName, "sapi_base_url", url);
    }

    /**
     * 获取sap服务器地址
     * @param ctx
     * @return
     */
    public static String getSapiBaseUrl(Context ctx) {
        // Returns "" when unset, so callers building requests from it need their own fallback.
        return getString(ctx, securityPrefsName, "sapi_base_url");
    }

    /**
     * 设置隐藏讯息模块的uid集合
     * @param ctx
     * @param uids
     */
    public static void setHideSessionUids(Context ctx, String uids) {
        Timber.i("setHideSessionUids >>> uids = %s", uids);
        // This comma-separated string is what getBlackList splits into individual uids.
        putString(ctx, securityPrefsName, "hide_session_uids", uids);
    }

    /**
     * 获取隐藏讯息模块的uid集合
     * @param ctx
     * @return
     */
    public static String getHideSessionUids(Context ctx) {
        // Returns "" when unset, which getBlackList turns into an empty list.
        return getString(ctx, securityPrefsName, "hide_session_uids");
    }

    /**
     * 记录自动升级提醒的时间戳
     *
     * @param ctx
     * @param lastTime
     */
    public static void setAutoUpgradeDlgShowInterval(Context ctx, long lastTime) {
        Timber.i("setAutoUpgradeDlgShow >>> lastTime = %s", lastTime);
        // Stored as the long passed in; the key name says interval but the value written is
        // whatever timestamp the caller supplies.
        putLong(ctx, securityPrefsName, "auto_upgrade_dlg_show_interval", lastTime);
    }

    /**
     * 获取上次自动升级提醒的时间戳
     *
     * @param ctx
     * @return
     */
    public static long getAutoUpgradeDlgShowInterval(Context ctx) {

        // Returns 0L when nothing has been stored.
        return getLong(ctx, securityPrefsName, "auto_upgrade_dlg_show_interval");
    }

    /**
     * 设置升级版本信息
     * @param ctx
     */
    public static void setUpgradeVersionInfo(Context ctx, String value) {

        // Stored as a raw string; any structure inside it is for the caller to interpret.
        putString(ctx, securityPrefsName, "upgrade_version_info", value);
    }

    /**
     * 获取升级版本信息
     * @param ctx
     * @return
     */
    public static String getUpgradeVersionInfo(Context ctx) {

        // Returns "" when no version info has been stored.
        return getString(ctx, securityPrefsName, "upgrade_version_info");
    }



    /**
     * 存放用户名和uid的map字符串，格式为[{'username':'uid'}]
     *
     * @param ctx
     * @param spLoginUserList
     */
    public static void setSpLoginUserMap(Context ctx, List<Pair<String, String>> spLoginUserList) {
        // A null or empty list clears the entry by writing "" rather than "[]", so readers of
        // getSpLoginUserMap must accept both an empty string and a JSON array.
        if (null != spLoginUserList && spLoginUserList.size() > 0) {
            // Each pair becomes its own single-key object, so [("u1","100"), ("u2","200")] is
            // stored as [{"u1":"100"},{"u2":"200"}]; a repeated username produces a second object
            // instead of overwriting the first.
            JSONArray spLoginUserArray = new JSONArray();
            for (Pair<String, String> p : spLoginUserList) {
                JSONObject spLoginUserObj = new JSONObject();
                try {
                    // The object is added to the array only after put succeeds. If put throws, the
                    // stack trace is printed, only this pair is left out, and the loop continues
                    // with the rest.
                    spLoginUserObj.put(p.first, p.second);
                    spLoginUserArray.put(spLoginUserObj);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            // The array is written once, after the loop, replacing any previous value in full.
            putString(ctx, securityPrefsName, "sp_login_user_map", spLoginUserArray.toString());
        } else {
            putString(ctx, securityPrefsName, "sp_login_user_map", "");
        }
    }

    /**
     * 获取存放用户名和uid的map字符串，格式为[{'username':'uid'}]
     *
     * @param ctx
     * @return
     */
    public static String getSpLoginUserMap(Context ctx) {
        // Returns the raw JSON text, or "" when unset or cleared; parsing is left to the caller.
        return getStringWithDefault(ctx, securityPrefsName, "sp_login_user_map", "");
    }

    /**
     * 设置登录页是否记住密码
     * @param ctx
     * @param isRememberPw
     */
    public static void setLoginRememberPw(Context ctx, boolean isRememberPw) {
        // Kept in the app-wide file.
        putBoolean(ctx, securityPrefsName, "login_remember_pw", isRememberPw);
    }

    /**
     * 获取存储的用户名
     * @param ctx
     * @return
     */
    public static String getStoredUserName(Context ctx) {
        // Same key and default as getUserName, so the two getters always return the same value.
        return getStringWithDefault(ctx, securityPrefsName, "user_name", "");
    }

    /**
     * 设置快速注册不校验验证码状态
     * @param ctx
     * @param status 1为关闭，0为开启,2为开启动态短信码
     */
    public static void setDisableSmsValidateRegStatus(Context ctx, int status) {
        // Stored as an int code; the meanings of 0, 1 and 2 are given in the doc above.
        putInt(ctx, securityPrefsName, "disable_sms_validate_reg_status", status);
    }

    /**
     * 获取快速注册不校验验证码状态
     * @param ctx
     * @return
     */
    public static int getDisableSmsValidateRegStatus(Context ctx) {
        // An unset key reads as 0.
        return getInt(ctx, securityPrefsName, "disable_sms_validate_reg_status");
    }

    /**
     * 设置快速注册无需验证码状态
     * @param ctx
     * @param status 1为关闭，0为开启,2为开启动态短信码
     */
    public static void setDisableSmsFastRegStatus(Context ctx, int status) {
        // Stored as an int code in the app-wide file.
        putInt(ctx, securityPrefsName, "disable_sms_fast_reg_status", status);
    }

    /**
     * 获取快速注册无需验证码状态
     * @param ctx
     * @return
     */
    public static int getDisableSmsFastRegStatus(Context ctx) {
        // An unset key reads as 0.
        return getInt(ctx, securityPrefsName, "disable_sms_fast_reg_status");
    }

    /**
     * 设置快速重置密码不校验验证码状态
     * @param ctx
     * @param status 1为关闭，0为开启
     */
    public static void setDisableSmsValidateResetPasswordStatus(Context ctx, int status) {
        // Stored as an int code in the app-wide file.
        putInt(ctx, securityPrefsName, "disable_sms_validate_reset_password_status", status);
    }

    /**
     * 获取快速重置密码不校验验证码状态
     * @param ctx
     * @return
     */
    public static int getDisableSmsValidateResetPasswordStatus(Context ctx) {
        // An unset key reads as 0.
        return getInt(ctx, securityPrefsName, "disable_sms_validate_reset_password_status");
    }

    /**
     * 设置快速重置密码无需验证码状态
     * @param ctx
     * @param status 1为关闭，0为开启
     */
    public static void setDisableSmsFastResetPasswordStatus(Context ctx, int status) {
        // Stored as an int code in the app-wide file.
        putInt(ctx, securityPrefsName, "disable_sms_fast_reset_password_status", status);
    }

    /**
     * 获取快速重置密码无需验证码状态
     * @param ctx
     * @return
     */
    public static int getDisableSmsFastResetPasswordStatus(Context ctx) {
        // An unset key reads as 0.
        return getInt(ctx, securityPrefsName, "disable_sms_fast_reset_password_status");
    }

    /**
     * 设置注册时是否不需要选择组织及输入用户名
     * @param ctx
     * @param status 1为关闭，0为开启
     */
    public static void setDisableRegStatus(Context ctx, int status) {
        // Stored as an int code in the app-wide file.
        putInt(ctx, securityPrefsName, "disable_reg_status", status);
    }

    /**
     * 获取注册时是否不需要选择组织及输入用户名
     * @param ctx
     * @return
     */
    public static int getDisableRegStatus(Context ctx) {
        // Unlike the sibling status getters, this one defaults to 1 when unset, which the doc
        // above maps to closed.
        return getInt(ctx, securityPrefsName, "disable_reg_status", 1);
    }

    /**
     * 设置后台的借贷业务是否体验测试
     * @param ctx
     * @param isTest
     */
    public static void setMarriageIsTest(Context ctx, boolean isTest) {
        // Written to the per-user file, so the flag is kept separately for each suffix set by
        // setUserSecurityPrefsSuffix.
        putBoolean(ctx, userPrefsName, "marriage_is_test", isTest);
    }

    /**
     * 获取后台的借贷业务是否体验测试
     * @param ctx
     * @return
     */
    public static boolean isMarriageIsTest(Context ctx) {
        // Reads the per-user file and defaults to false.
        return getBoolean(ctx, userPrefsName, "marriage_is_test");
    }

    /**
     * 设置最后更新用户城市位置的时间
     * @param ctx
     * @param lastTime
     */
    public static void setUpdateUserCityPosLasttime(Context ctx, Long lastTime) {
        // The boxed Long is unboxed for putLong, so passing null throws NullPointerException
        // before anything is stored.
        putLong(ctx, securityPrefsName, "update_user_city_pos_lasttime", lastTime);
    }

    /**
     * 获取最后更新用户城市位置的时间
     * @param ctx
     * @return
     */
    public static Long getUpdateUserCityPosLasttime(Context ctx) {
        // The primitive result is boxed, so this never returns null; an unset key gives 0L.
        return getLong(ctx, securityPrefsName, "update_user_city_pos_lasttime");
    }

    /**
     * 设置push和相关用户消息的同步标志
     * @param ctx
     * @param syncTag
     */
    public static void setPushMsgSyncTag(Context ctx, String syncTag) {
        // Per-user file, so each user suffix keeps its own sync tag.
        putString(ctx, userPrefsName, "push_msg_sync_tag", syncTag);
    }

    /**
     * 获取push和相关用户消息的同步标志
     * @param ctx
     * @return
     */
    public static String getPushMsgSyncTag(Context ctx) {
        // Returns "" when the current per-user file holds no tag.
        return getStringWithDefault(ctx, userPrefsName, "push_msg_sync_tag", "");
    }

    /**
     * 设置用户信息的同步tag
     * @param ctx
     * @param syncTag
     */
    public static void setUserDetailSyncTag(Context ctx, String syncTag) {
        // Per-user file.
        putString(ctx, userPrefsName, "user_detail_sync_tag", syncTag);
    }

    /**
     * 获取用户信息的同步tag
     * @param ctx
     * @return
     */
    public static String getUserDetailSyncTag(Context ctx) {
        // Returns "" when the current per-user file holds no tag.
        return getStringWithDefault(ctx, userPrefsName, "user_detail_sync_tag", "");
    }

    /**
     * 设置系统或用户本地设置的同步标签
     * @param ctx
     * @param syncTag
     */
    public static void setSystemConfigSyncTag(Context ctx, String syncTag) {
        // Per-user file.
        putString(ctx, userPrefsName, "system_config_sync_tag", syncTag);
    }

    /**
     * 获取系统或用户本地设置的同步标签
     * @param ctx
     * @return
     */
    public static String getSystemConfigSyncTag(Context ctx) {

        // Returns "" when the current per-user file holds no tag.
        return getStringWithDefault(ctx, userPrefsName, "system_config_sync_tag", "");
    }

    /**
     * 设置地图关注是否耗电量模式, true为耗电严重模式
     * @param ctx
     * @param value
     */
    public static void setMapAttentionPowerHungry(Context ctx, boolean value) {
        // Per-user file, so each user suffix keeps its own mode.
        putBoolean(ctx, userPrefsName, "map_attention_power_hungry", value);
    }

    /**
     * 获取地图关注是否耗电量模式, true为耗电严重模式
     * @param ctx
     * @return
     */
    public static boolean isMapAttentionPowerHungry(Context ctx) {

        // Defaults to false when unset for the current user.
        return getBoolean(ctx, userPrefsName, "map_attention_power_hungry");
    }

    /**
     * 设置一键登录按钮同步标志tag
     * @param ctx
     * @param value
     */
    public static void setClickLoginSyncTag(Context ctx, boolean value) {
        // Kept in the app-wide file, not the per-user one.
        putBoolean(ctx, securityPrefsName, "click_login_sync_tag", value);
    }

    /**
     * 获取一键登录按钮同步标志tag
     * @param ctx
     * @return
     */
    public static boolean isClickLoginSyncTag(Context ctx) {

        // Defaults to false when unset.
        return getBoolean(ctx, securityPrefsName, "click_login_sync_tag", false);
    }

    /**
     * 设置服务器SSL证书(AES256加密)
     * @param ctx
     * @param cer
     */
    public static void setServerSslCertificate(Context ctx, String cer) {
        Timber.i("setServerSSLCertificate >>> ca = %s", cer);
        // The certificate string is logged and stored as passed in; nothing in this method
        // encrypts or decrypts it.
        putString(ctx, securityPrefsName, "server_ssl_certificate_aes256", cer);
    }

    /**
     * 获取服务器SSL证书(AES256加密)
     * @param ctx
     * @return
     */
    public static String getServerSslCertificateAes256(Context ctx) {

        // Returns "" when no certificate has been stored.
        return getString(ctx, securityPrefsName, "server_ssl_certificate_aes256");
    }

    /**
     * 设置服务器SSL证书同步tag
     * @param ctx
     * @param syncTag
     */
    public static void setServerSslCertificateSyncTag(Context ctx, String syncTag) {
        Timber.i("setServerSSLCertificateSyncTag >>> syncTag = %s", syncTag);
        // Stored next to the certificate under its own key, so the two are written and read
        // independently.
        putString(ctx, securityPrefsName, "server_ssl_certificate_aes256_synctag", syncTag);
    }

    /**
     * 获取服务器SSL证书同步tag
     * @param ctx
     * @return
     */
    public static String getServerSslCertificateAes256SyncTag(Context ctx) {

        // Returns "" when unset.
        return getString(ctx, securityPrefsName, "server_ssl_certificate_aes256_synctag");
    }

    /**
     * 设置证书加密串的sha256
     * @param ctx
     * @param sha256
     */
    public static void setSslCerEncryptSha256(Context ctx, String sha256) {
        Timber.i("setSslCerEncryptSha256 >>> sha256 = %s", sha256);
        // Logged and stored as passed in; no hash is computed here.
        putString(ctx, securityPrefsName, "ssl_cer_encrypt_sha256", sha256);
    }

    /**
     * 获取证书加密串的sha256
     * @param ctx
     * @return
     */
    public static String getSslCerEncryptSha256(Context ctx) {

        // Returns "" when unset.
        return getString(ctx, securityPrefsName, "ssl_cer_encrypt_sha256");
    }

    /**
     * 设置证书解密串的sha256
     * @param ctx
     * @param sha256
     */
    public static void setSslCerDecryptSha256(Context ctx, String sha256) {
        Timber.i("setSslCerDecryptSha256 >>> sha256 = %s", sha256);
        // Logged and stored as passed in; no hash is computed here.
        putString(ctx, securityPrefsName, "ssl_cer_decrypt_sha256", sha256);
    }

    /**
     * 获取证书解密串的sha256
     * @param ctx
     * @return
     */
    public static String getSslCerDecryptSha256(Context ctx) {

        // Returns "" when unset.
        return getString(ctx, securityPrefsName, "ssl_cer_decrypt_sha256");
    }

    /**
     * 设置校验网络请求URL_NAMES的字符串表现形式
     *
     * @param ctx
     * @param legalHostNamesVerifier
     */
    public static void setLegalHostNamesVerifier(Context ctx, String legalHostNamesVerifier) {
        Timber.i("setLegalHostNamesVerifier >>> legalHosts = %s", legalHostNamesVerifier);
        // The host list is kept as a single string representation; it is logged and stored as
        // given.
        putString(ctx, securityPrefsName, "legal_host_names_verifier", legalHostNamesVerifier);
    }

    /**
     * 获取校验网络请求URL_NAMES的字符串表现形式
     *
     * @param ctx
     * @return
     */
    public static String getLegalHostNamesVerifier(Context ctx) {

        // Returns "" when unset.
        return getString(ctx, securityPrefsName, "legal_host_names_verifier");
    }

    /**
     * 设置视频搜索的热词
     * @param ctx
     * @param videoWords
     */
    public static void setVideoHotWords(Context ctx, String videoWords) {
        Timber.i("setVideoHotWords >>> hotWords = %s", videoWords);
        // Key "VIDEO_HOT_WORDS" is upper-case unlike the other keys; getSlotAwareTagIds and
        // getVideoHotWords read it back under exactly this spelling.
        putString(ctx, securityPrefsName, "VIDEO_HOT_WORDS", videoWords);
    }

    /**
     * 获取视频搜索的热词
     * @param ctx
     * @return
     */
    public static String getSlotAwareTagIds(Context ctx) {

        // Reads the hot-word key written by setVideoHotWords and returns "" when unset.
        return getStringWithDefault(ctx, securityPrefsName, "VIDEO_HOT_WORDS", "");
    }

    /**
     * 设置接收地图上传GPS时间限制，单位为秒
     * @param ctx
     * @param limit
     */
    public static void setReceiverMapUploadGpsLimit(Context ctx, long limit) {
        // Stored as a long; per the doc above the unit is seconds.
        putLong(ctx, securityPrefsName, "receiver_map_upload_gps_limit", limit);
    }

    /**
     * 获取接收地图上传GPS时间限制，单位为秒
     * @param ctx
     * @return
     */
    public static long getReceiverMapUploadGpsLimit(Context ctx) {

        // Returns 0L when no limit has been stored.
        return getLong(ctx, securityPrefsName, "receiver_map_upload_gps_limit");
    }

    /**
     * 设置行业id的相关tagIds
     * @param ctx
     * @param industryId
     * @param tagIds
     */
    public static void setTagIndustryIds(Context ctx, String industryId, String tagIds) {

        // The key is built by plain concatenation with no separator, e.g. industryId "5" gives
        // "tag_industry_ids5"; a null industryId gives "tag_industry_idsnull". Kept in the
        // per-user file.
        putString(ctx, userPrefsName, "tag_industry_ids" + industryId, tagIds);
    }

    /**
     * 获取行业id的相关tagIds
     * @param ctx
     * @param industryId
     * @return
     */
    public static String getTagIndustryIds(Context ctx, String industryId) {

        // Builds the key the same way as setTagIndustryIds and returns "" when that key is unset.
        return getStringWithDefault(ctx, userPrefsName, "tag_industry_ids" + industryId, "");
    }

    /**
     * 设置我已经赞过的标签IDS
     * @param ctx
     * @param tagids
     */
    public static void setMyParisedTagIds(Context ctx, String tagids) {
        // Per-user file, so each user suffix keeps its own set.
        putString(ctx, userPrefsName, "my_parised_tag_ids", tagids);
    }

    /**
     * 获取我已经赞过的标签IDS
     * @param ctx
     * @return
     */
    public static String getMyParisedTagIds(Context ctx) {
        // Returns "" when unset for the current user.
        return getString(ctx, userPrefsName, "my_parised_tag_ids");
    }

    /**
     * 设置行业的配置信息JSON
     * @param ctx
     * @param industryConfig
     */
    public static void setIndustryConfig(Context ctx, String industryConfig) {
        // Kept in the app-wide file under the camel-case key "industryConfig".
        putString(ctx, securityPrefsName, "industryConfig", industryConfig);
    }


    /**
     * 设置是否需要同步组织ids
     * @param ctx
     * @param isNeedSync
     */
    public static void setNeedSyncOrgIds(Context ctx, boolean isNeedSync) {
        // Kept in the app-wide file.
        putBoolean(ctx, securityPrefsName, "need_sync_org_ids", isNeedSync);
    }

    /**
     * 获取是否需要同步组织ids
     * @param ctx
     * @return
     */
    public static boolean isNeedSyncOrgIds(Context ctx) {
        // Defaults to false when unset.
        return getBoolean(ctx, securityPrefsName, "need_sync_org_ids");
    }

    /**
     * 设置当前的第三方AppId
     * @param ctx
     * @param thirdAppId
     */
    public static void setCurrentThirdAppId(Context ctx, String thirdAppId) {
        // Kept in the app-wide file under the camel-case key "currentThirdAppId".
        putString(ctx, securityPrefsName, "currentThirdAppId", thirdAppId);
    }

    /**
     * 获取当前的第三方AppId
     * @param ctx
     * @return
     */
    public static String getCurrentThirdAppId(Context ctx) {
        // Returns "" when unset.
        return getString(ctx, securityPrefsName, "currentThirdAppId");
    }

    /**
     * 设置是否线程控制权限访问地理位置
     * @param ctx
     * @param isPermission
     */
    public static void setPermissionAccessLocation(Context ctx, boolean isPermission) {
        // Per-user file, so each user suffix keeps its own setting.
        putBoolean(ctx, userPrefsName, "permission_access_location", isPermission);
    }

    /**
     * 获取是否线程控制权限访问地理位置
     * @param ctx
     * @return
     */
    public static boolean isPermissionAccessLocation(Context ctx) {
        // Defaults to false when unset for the current user.
        return getBoolean(ctx, userPrefsName, "permission_access_location");
    }

    /**
     * 设置是否禁止使用快速注册手机
     * @param ctx
     * @param disable
     */
    public static void setDisableRecallPhone(Context ctx, boolean disable) {
        // Kept in the app-wide file.
        putBoolean(ctx, securityPrefsName, "is_disable_recall_phone", disable);
    }

    /**
     * 获取是否禁止使用快速注册手机
     * @param ctx
     * @return
     */
    public static boolean isDisableRecallPhone(Context ctx) {
        // Defaults to false when unset.
        return getBoolean(ctx, securityPrefsName, "is_disable_recall_phone", false);
    }

    /**
     * 是否开启皮肤切换
     * @param ctx
     * @param isEnable
     */
    public static void setAppChangeSkin(Context ctx, boolean isEnable) {
        // Kept in the app-wide file.
        putBoolean(ctx, securityPrefsName, "app_change_skin", isEnable);
    }

    /**
     * 获取是否开启皮肤切换
     * @param ctx
     * @return
     */
    public static boolean isAppChangeSkin(Context ctx) {
        // Defaults to false when unset.
        return getBoolean(ctx, securityPrefsName, "app_change_skin", false);
    }

    /**
     * 设置是否启用青年之声
     * @param ctx
     * @param isEnable
     */
    public static void setDisableQnzs(Context ctx, boolean isEnable) {
        // Writes the boolean to key "is_disable_qnzs" exactly as passed in.
        putBoolean(ctx, securityPrefsName, "is_disable_qnzs", isEnable);
    }

    /**
     * 设置是否启用地图上的好友定位
     * @param ctx
     * @param isEnable
     */
    public static void setDisableMapNearbyFriend(Context ctx, boolean isEnable) {
        // Writes the boolean to key "is_disable_map_nearby_friend" exactly as passed in.
        putBoolean(ctx, securityPrefsName, "is_disable_map_nearby_friend", isEnable);
    }

    /**
     * 设置当前APP界面样式
     * @param ctx
     * @param appFaceType
     */
    public static void setCurrentAppFaceType(Context ctx, int appFaceType) {
        // Stored as an int in the app-wide file, separate from the default face type.
        putInt(ctx, securityPrefsName, "current_app_face_type", appFaceType);
    }

    /**
     * 获取当前APP界面样式
     * @param ctx
     * @return
     */
    public static int getCurrentAppFaceType(Context ctx) {
        // An unset key reads as 0.
        return getInt(ctx, securityPrefsName, "current_app_face_type");
    }

    /**
     * 设置默认APP界面样式
     * @param ctx
     * @param appFaceType
     */
    public static void setDefaultAppFaceType(Context ctx, int appFaceType) {
        // Stored under its own key, so the current and default face types can differ.
        putInt(ctx, securityPrefsName, "default_app_face_type", appFaceType);
    }

    /**
     * 获取默认APP界面样式
     * @param ctx
     * @return
     */
    public static int getDefaultAppFaceType(Context ctx) {
        // An unset key reads as 0.
        return getInt(ctx, securityPrefsName, "default_app_face_type");
    }

    /**
     * 设置APP版本号
     * @param ctx
     * @param versionCode APP版本号
     */
    public static void setVersionCode(Context ctx, int versionCode) {
        // Per-user file, so the recorded version is kept separately for each user suffix.
        putInt(ctx, userPrefsName, "version_code", versionCode);
    }

    /**
     * 获取APP版本号
     * @param ctx
     */
    public static int getVersionCode(Context ctx) {
        // Reads 0 when the current per-user file has no version recorded.
        return getInt(ctx, userPrefsName, "version_code");
    }

    /**
     * 设置首页广告列表URL地址
     * @param ctx
     * @param url
     */
    public static void setTopAdListHttpAddress(Context ctx, String url) {
        // Stored as given in the app-wide file.
        putString(ctx, securityPrefsName, "top_ad_list_http_address", url);
    }

    /**
     * 获取首页广告列表URL地址
     * @param ctx
     * @return
     */
    public static String getTopAdListHttpAddress(Context ctx) {
        // Returns "" when unset.
        return getString(ctx, securityPrefsName, "top_ad_list_http_address");
    }

    /**
     * 设置上传附件URL地址
     * @param ctx
     * @param url
     */
    public static void setUploadResourceHttpAddress(Context ctx, String url) {
        // Stored as given; getConnId also returns this value.
        putString(ctx, securityPrefsName, "upload_resource_http_address", url);
    }

    /**
     * 获取上传附件URL地址
     * @param ctx
     * @return
     */
    public static String getUploadResourceHttpAddress(Context ctx) {
        // Returns "" when unset.
        return getString(ctx, securityPrefsName, "upload_resource_http_address");
    }

    /**
     * 设置地图同事圈同步服务路径
     * @param ctx
     * @param url
     */
    public static void setLbsManagerPath(Context ctx, String url) {
        // Stored as given in the app-wide file.
        putString(ctx, securityPrefsName, "lbs_manager_path", url);
    }

    /**
     * 获取地图同事圈同步服务路径
     * @param ctx
     * @return
     */
    public static String getLbsManagerPath(Context ctx) {
        // Returns "" when unset.
        return getString(ctx, securityPrefsName, "lbs_manager_path");
    }

    /**
     * 设置APP-SynTag
     * @param ctx
     * @param syncTag
     */
    public static void setAppSyncTag(Context ctx, String syncTag) {
        Timber.i("setAppSyncTag >>> syncTag = %s", syncTag);
        // The tag is stored under "sync_app_list", the key that getSyncAppList reads.
        putString(ctx, securityPrefsName, "sync_app_list", syncTag);
    }

    /**
     * 获取APP-SynTag
     * @param ctx
     * @return
     */
    public static String getSyncAppList(Context ctx) {
        // Returns "" when unset.
        return getString(ctx, securityPrefsName, "sync_app_list");
    }


    /**
     * 设置自动下载APK
     * @param ctx
     * @param isDownload
     */
    public static void setAutoDownloadApk(Context ctx, boolean isDownload) {
        Timber.i("setAutoDownloadApk >>> download = %s", isDownload);
        // Logged and then stored in the app-wide file.
        putBoolean(ctx, securityPrefsName, "auto_download_apk", isDownload);
    }

    /**
     * 获取是否自动下载APK
     * @param ctx
     * @return
     */
    public static boolean isAutoDownloadApk(Context ctx) {
        // Defaults to true, so with nothing stored, automatic download counts as on.
        return getBoolean(ctx, securityPrefsName, "auto_download_apk", true);
    }

    /**
     * 设置用户SP模块安全本地配置文件后缀
     * @param namePrefix
     */
    public static void setUserSecurityPrefsSuffix(String namePrefix) {

        // Rebuilds the name from the fixed base on each call rather than appending to the current
        // value, so calling with "a" and then "b" gives "user_security_prefs_b", not "..._a_b". A
        // null argument yields "user_security_prefs_null". Call it before any per-user accessor
        // for the intended user.
        userPrefsName = "user_security_prefs" + "_" + namePrefix;
    }

    /**
     * The typed helpers from here on are the single path to ViewUtils; each passes the file name,
     * key and value through unchanged and returns ViewUtils' boolean result.
     */
    public static boolean putFloat(Context ctx, String name, String key, float value) {
        return ViewUtils.putFloat(ctx, name, key, value);
    }

    public static float getFloat(Context ctx, String name, String key, float def_value) {
        return ViewUtils.getFloat(ctx, name, key, def_value);
    }

    public static boolean putInt(Context ctx, String name, String key, int value) {
        return ViewUtils.putInt(ctx, name, key, value);
    }

    /**
     * Two-argument-style overload that fixes the fallback at 0.
     */
    public static int getInt(Context ctx, String name, String key) {
        return getInt(ctx, name, key, 0);
    }

    public static int getInt(Context ctx, String name, String key, int def_value) {
        return ViewUtils.getInt(ctx, name, key, def_value);
    }

    public static boolean putLong(Context ctx, String name, String key, long value) {
        return ViewUtils.putLong(ctx, name, key, value);
    }

    /**
     * Fixes the fallback at 0L.
     */
    public static long getLong(Context ctx, String name, String key) {
        return getLong(ctx, name, key, 0L);
    }

    public static long getLong(Context ctx, String name, String key, long def_value) {
        return ViewUtils.getLong(ctx, name, key, def_value);
    }

    public static boolean putString(Context ctx, String name, String key, String value) {
        return ViewUtils.putString(ctx, name, key, value);
    }

    /**
     * Fixes the fallback at "", which is why string getters built on it never return null for a
     * missing key.
     */
    public static String getString(Context ctx, String name, String key) {
        return getStringWithDefault(ctx, name, key, "");
    }

    public static String getStringWithDefault(Context ctx, String name, String key, String defValue) {
        return ViewUtils.getString(ctx, name, key, defValue);
    }

    public static boolean putBoolean(Context ctx, String name, String key, boolean value) {
        return ViewUtils.putBoolean(ctx, name, key, value);
    }

    /**
     * Fixes the fallback at false.
     */
    public static boolean getBoolean(Context ctx, String name, String key) {
        return getBoolean(ctx, name, key, false);
    }

    public static boolean getBoolean(Context ctx, String name, String key, boolean def_value) {
        return ViewUtils.getBoolean(ctx, name, key, def_value);
    }

    /** 黑名单: 隐藏了会话的 uid */
    public static List<String> getBlackList(Context ctx) {
        // A fresh list is built on each call, so callers may modify it without affecting stored
        // data.
        List<String> list = new ArrayList<>();
        // Splits the stored string on commas and skips empty parts, e.g. "a,,b" gives ["a", "b"];
        // an unset value "" splits to [""] and so yields an empty list.
        for (String uid : getHideSessionUids(ctx).split(",")) {
            if (!TextUtils.isEmpty(uid)) {
                list.add(uid);
            }
        }
        return list;
    }

    /**
     * Returns the stored upload-resource address unchanged; it reads the same key as
     * getUploadResourceHttpAddress.
     */
    public static String getConnId(Context ctx) {
        return getUploadResourceHttpAddress(ctx);
    }

    /** 当前用户所在城市 */
    public static String getCityCode(Context ctx) {
        // The ctx argument is not used; the city comes from the user returned by
        // ApiManager.getCurrentUser, and "" is returned when that user is null.
        UserInfoDef user = ApiManager.getCurrentUser();
        return user != null ? user.getCityId() : "";
    }

    public static String getOrgServiceTagsParam(Context ctx) {
        // Returns the value stored under "qnzs_sys_org_id", the same as getQnzsSysOrgId.
        return getQnzsSysOrgId(ctx);
    }

    public static String getPhone(Context ctx) {
        // Returns the stored "user_name" value, the same as getUserName.
        return getUserName(ctx);
    }

    public static String getVideoHotWords(Context ctx) {
        // Delegates to getSlotAwareTagIds, which reads the "VIDEO_HOT_WORDS" key written by
        // setVideoHotWords.
        return getSlotAwareTagIds(ctx);
    }
}
