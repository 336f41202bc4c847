/*
 * Keeps the local org-news table and app list in step with the server and reports each outcome as
 * a WbEvent code. Each fetch method sends a request through ApiRequests. Its JSON callback parses
 * the reply, writes changes through OrgNewsListDef or AppListDef, adjusts session entries via
 * SessionListUtils, and then posts an event. Subscription state lives in the AppListDef subscribe
 * column: subscribing writes 1, cancelling writes 2, and 0 means the row's default flag decides.
 * fetchLatestOrgNews compares the server's newest item with the local newest and calls
 * fetchOrgNewsList when the server is ahead.
 */
package com.youth.weibang.api;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.def.OrgNewsListDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.sqlite.DbModel;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 说明: 应用或新闻相关接口
 */
public class AppAndNewsSync {

    /**
     * 获取最近一条单位新闻列表的时间
     * @return 时间戳
     */
    public static long getLatestOrgNewsTime() {
        // Uses the newest local row by createTime; a row with an empty newsId counts as no data.
        OrgNewsListDef def = getLatestOrgNews();
        if (def != null && !TextUtils.isEmpty(def.getNewsId())) {
            return def.getCreateTime();
        }

        // With no usable local news the current time is returned, so callers always get a
        // timestamp, never 0.
        return TimeUtils.getCurrentTimeMillis();
    }

    /**
     * 获取默认的图标URL
     * @param appDef 应用列表定义
     * @return 图标URL
     */
    public static String getAppIconUrl(Context context, AppListDef appDef) {
        if (appDef == null) {
            return "";
        }

        // Looks up the icon for the current login theme style; when no themed entry exists, the
        // plain icon URL is returned instead.
        String url = AppListDef.getThemeIconUrl(LoginHelper.getDefaultLoginThemeStyle(context), appDef.getThemeIconUrls());
        if (TextUtils.isEmpty(url)) {
            return appDef.getIconUrl();
        }
        return url;
    }

    /**
     * 查询单位新闻列表
     */
    public static void fetchOrgNewsList(int limit, int offset) {
        // The request call returns false when it cannot be sent; that case is reported as code 1
        // at the bottom of this method.
        boolean result = ApiRequests.requestRegimentNewspaperList(SyncManager.getUid(), limit, offset, new JsonCallback() {
            @Override
            public void onResult(JSONObject message) {
                // Set once the change event has been posted, so the fallback post below does not
                // send a second event for the same reply.
                boolean flag = false;
                try {
                    AppLogger.log("getOrgNewsListApi", message.toString());

                    // getInt throws when "code" is missing, which sends control to the catch block
                    // and reports code 1.
                    int code = message.getInt("code");

                    if (200 == code) {
                        JSONObject dataObj = JsonUtil.getJsonObject(message, "data", null);

                        if (dataObj != null) {
                            JSONArray jsonArray = JsonUtil.getJsonArray(dataObj, "regiment_newspaper_list", null);

                            List<OrgNewsListDef> dataList = null;

                            if (jsonArray != null && jsonArray.length() > 0) {
                                dataList = OrgNewsListDef.parse(jsonArray);
                            }

                            if (dataList != null && dataList.size() > 0) {
                                // loadAllOrgNews returns null for an empty table, so an empty list
                                // is substituted before the membership checks.
                                List<OrgNewsListDef> localList = loadAllOrgNews();

                                if (localList == null) {
                                    localList = new ArrayList<>();
                                }

                                boolean isChanged = false;
                                for (OrgNewsListDef def : dataList) {
                                    // Duplicate detection relies on OrgNewsListDef's equals; only
                                    // items not already stored are saved.
                                    if (localList.contains(def)) {
                                        continue;
                                    }

                                    OrgNewsListDef.save(def);
                                    // Added to the in-memory list so that a repeat of the same
                                    // item later in this reply is skipped rather than saved twice.
                                    localList.add(def);
                                    isChanged = true;
                                }

                                if (isChanged) {
                                    // Posts the server code, the same value the fallback would
                                    // post; isChanged only decides which of the two posts runs.
                                    WbEvent.postCode(WbEvent.ActionType.WB_GET_ORG_NEWS_LIST, message.getInt("code"));
                                    flag = true;
                                }

                            }
                        }
                    }

                    if (!flag) {
                        WbEvent.postCode(WbEvent.ActionType.WB_GET_ORG_NEWS_LIST, message.getInt("code"));
                    }
                } catch (Exception e) {
                    // Any exception in parsing or saving reports 1, even if some items were
                    // already saved.
                    WbEvent.postCode(WbEvent.ActionType.WB_GET_ORG_NEWS_LIST, 1);
                }
            }
        });

        if (!result) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_ORG_NEWS_LIST, 1);
        }
    }

    public static void markOrgNewsRead(long newsId) {
        // Rows are matched by their createTime column, not by a news-id column. The long argument
        // is concatenated into the SQL as plain digits.
        String sql = "UPDATE org_news_list SET newsReaded = 1 WHERE createTime = " + newsId;
        OrgNewsListDef.update(sql);
    }

    /**
     * 查询用户可用的应用列表
     */
    public static void fetchAppList(String uid, final String syncTag) {
        Timber.i("getAppListApi syncTag = %s", syncTag);

        // The syncTag from the previous reply is sent; the reply's new syncTag is forwarded in the
        // event and is empty unless the code is 200.
        ApiRequests.getApplicationList(uid, syncTag, new JsonCallback() {
            @Override
            public void onResult(JSONObject message) {
                Timber.i("getAppListApi message = %s", message);

                int code = JsonUtil.getInt(message, "code");
                String ds = JsonUtil.getString(message, "ds");
                String newSyncTag = "";

                if(200 == code){
                    JSONObject jsonData = JsonUtil.getJsonObject(message, "data");
                    newSyncTag = JsonUtil.getString(jsonData, "syncTag");

                    JSONArray applicationList = JsonUtil.getJsonArray(jsonData, "applicationList");
                    if(applicationList != null && applicationList.length() > 0){
                        // The whole table is rebuilt from this reply; a missing or empty
                        // applicationList leaves the existing rows untouched.
                        AppListDef.deleteAll(); // 删除全部

                        for (int i = 0; i < applicationList.length(); i++) {

                            JSONObject jsonObj = JsonUtil.getJsonObject(applicationList, i);

                            AppListDef appDef = AppListDef.parseObject(jsonObj);

                            if(appDef != null){
                                // Top-level apps of type APP_NONE are not saved. Their
                                // conversation child and nested childs are still processed below,
                                // because those calls run regardless of appDef.
                                if(AppListDef.AppType.APP_NONE != AppListDef.AppType.getType(appDef.getAppType())){
                                    AppListDef.save(appDef); // 保存一级应用
                                }
                            }

                            saveConversationApp(jsonObj);

                            saveChildApps(jsonObj);
                        }

                    }
                }

                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_APP_LIST, code, ds, newSyncTag);
            }
        });
    }

    /**
     * Recursively saves every entry in "childs" at any depth. Each entry also gets its
     * conversationChild handled. Unlike the top level, no APP_NONE filter is applied here.
     */
    public static void saveChildApps(JSONObject jsonObj) {
        JSONArray childsArray = JsonUtil.getJsonArray(jsonObj, "childs");

        if (childsArray != null && childsArray.length() > 0) {
            for (int i = 0; i < childsArray.length(); i++) {
                JSONObject jObj = JsonUtil.getJsonObject(childsArray, i);
                AppListDef adef = AppListDef.parseObject(jObj);
                AppListDef.save(adef);
                saveConversationApp(jObj);
                saveChildApps(jObj);
            }
        }
    }

    /**
     * 判断某type类型的应用号是否订阅（是否显示于我的应用号列表）
     * @param type 类型
     * @return 是否订阅
     */
    public static boolean isAppTypeSubscribed(AppListDef.AppType type) {

        // APP_NONE never counts as subscribed and skips the database lookup.
        if (AppListDef.AppType.APP_NONE == type) {
            return false;
        }

        AppListDef appListDef = AppListDef.getDbAppDef(type);

        if (appListDef == null) {
            return false;
        }

        // A row counts as subscribed when its subscribe value is valid and it is either marked
        // subscribed or has subscribe 0 with the default flag set. For example, subscribe 0 with
        // isSubscribeDef true yields true.
        if (appListDef.isSubscribeValid()) {
            return (appListDef.isSubscribe() || (appListDef.getSubscribe() == 0 && appListDef.isSubscribeDef()));
        }

        return false;
    }

    /**
     * 判断应用号是否订阅(是否显示于我的应用号列表)
     * @param appDef 应用号
     * @return 是否订阅
     */
    public static boolean isAppSubscribed(AppListDef appDef) {
        if (appDef == null) {
            return false;
        }

        if (appDef.isSubscribeValid()) {
            return (appDef.isSubscribe() || (appDef.getSubscribe() == 0 && appDef.isSubscribeDef()));
        }

        return false;
    }


    public static boolean isSubscribedById(String appId) {
        // A missing row gives null, which isAppSubscribed turns into false.
        return isAppSubscribed(AppListDef.getDbAppDef(appId));
    }

    public static OrgNewsListDef getLatestOrgNews() {
        // Any query error is swallowed; both an empty table and an error yield null.
        try {
            String sql = "SELECT * FROM org_news_list ORDER BY createTime DESC LIMIT 1";
            List<OrgNewsListDef> list = OrgNewsListDef.findAllBySql(sql);
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 获取默认的图标URL
     * @param appDef 应用列表定义
     * @return 图标URL
     */
    public static String getSvgAppIconUrl(Context context, AppListDef appDef) {
        if (appDef == null) {
            return "";
        }

        // Same fallback scheme as getAppIconUrl, but it reads the SVG icon map and falls back to
        // the SVG default icon.
        String url = AppListDef.getThemeIconUrl(LoginHelper.getDefaultLoginThemeStyle(context), appDef.getSvgIconMap());
        if (TextUtils.isEmpty(url)) {
            return appDef.getSvgDefaultIcon();
        }
        return url;
    }

    /**
     * 标记应用号已订阅
     */
    public static void markAppSubscribed(String appId) {
        ContentValues values = new ContentValues();
        // Stores 1, which is explicit subscribed; markAppUnsubscribed stores 2 and rows never
        // touched keep 0, the "use default" value.
        values.put("subscribe", 1);
        AppListDef.updateValues(values, AppListDef.getWhereAppId(appId));
    }

    /**
     * 查询应用详细信息
     */
    public static void fetchApplicationDetail(String uid, final String appId) {

        // An event is posted only for code 200, carrying the parsed app; replies with other codes
        // post nothing.
        ApiRequests.getApplicationDetail(uid, appId, new JsonCallback() {
            @Override
            public void onResult(JSONObject message) {

                Timber.i("getApplicationDetailApi message = %s", message);

                int code = JsonUtil.getInt(message, "code");
                String ds = JsonUtil.getString(message, "ds");

                if(200 == code){
                    JSONObject jsonObj = JsonUtil.getJsonObject(message, "data");

                    AppListDef appDef = AppListDef.parseObject(jsonObj);

                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_APPLICATION_DETAIL, code, ds, appDef);
                }
            }
        });
    }

    public static void saveConversationApp(JSONObject jsonObj) {
        // The conversation child is saved first, so the subscription check below reads the row
        // just written.
        JSONObject objConversation = JsonUtil.getJsonObject(jsonObj, "conversationChild");
        AppListDef conversation = AppListDef.parseObject(objConversation);
        AppListDef.saveDef(conversation);// 保存会话应用
        if (conversation != null && !TextUtils.isEmpty(conversation.getAppId())) {
            // An unsubscribed conversation app has its third-app session entry removed.
            if (!AppAndNewsSync.isSubscribedById(conversation.getAppId())) {
                SessionListUtils.deleteSessionItem(conversation.getAppId(), SessionListDef1.SessionType.SESSION_THIRD_APP);
            }
        }
    }

    public static List<OrgNewsListDef> loadAllOrgNews() {
        // Returns null rather than an empty list when there are no rows.
        String sql = "SELECT * FROM org_news_list";
        List<OrgNewsListDef> list = OrgNewsListDef.findAllBySql(sql);
        if (list != null && list.size() > 0) {
            return list;
        }
        return null;
    }

    /**
     * 标记应用号未订阅
     */
    public static void markAppUnsubscribed(String appId) {
        ContentValues values = new ContentValues();
        values.put("subscribe", 2);
        AppListDef.updateValues(values, AppListDef.getWhereAppId(appId));
    }

    /**
     * 订阅应用
     */
    public static void subscribeApp(String uid, final String appId) {

        // On success the local row is marked subscribed. An ORG_NEWS app also gains its session
        // entry. The event is posted for every reply code.
        ApiRequests.subscribeApplication(uid, uid, appId, new JsonCallback() {
            @Override
            public void onResult(JSONObject message) {

                Timber.i("subscribeAppApi message = %s", message);

                int code = JsonUtil.getInt(message, "code");
                String ds = JsonUtil.getString(message, "ds");

                if(200 == code){

                    markAppSubscribed(appId);

                    // Re-read after the update so the app type comes from the stored row.
                    AppListDef appDef = AppListDef.getDbAppDef(appId);
                    if (appDef != null) {
                        AppListDef.AppType appType = AppListDef.AppType.getType(appDef.getAppType());

                        if (AppListDef.AppType.ORG_NEWS == appType) {
                            SessionListUtils.appendSessionItemWithoutId(SessionListDef1.SessionType.SESSION_ORG_NEWS);
                        }
                    }
                }

                WbEvent.postCode(WbEvent.ActionType.WB_SUBSCRIBE_APP, code);
            }
        });
    }

    public static OrgNewsListDef findNewestOrgNews() {
        try {
            String sql = "SELECT * FROM org_news_list ORDER BY createTime DESC LIMIT 1";
            List<OrgNewsListDef> list = OrgNewsListDef.findAllBySql(sql);
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 取消订阅应用
     * @param appId
     */
    public static void cancelSubscribeApp(final String appId) {

        // The current user id from SyncManager is sent for both user parameters.
        ApiRequests.cancelSubscribeApplication(SyncManager.getUid(), SyncManager.getUid(), appId, new JsonCallback() {
            @Override
            public void onResult(JSONObject message) {

                Timber.i("cancelSubscribeAppApi message = %s", message);

                int code = JsonUtil.getInt(message, "code");
                String ds = JsonUtil.getString(message, "ds");

                if(200 == code){
                    markAppUnsubscribed(appId);

                    // Re-read after writing 2, so the subscription check below sees the stored
                    // value rather than the one from before cancelling.
                    AppListDef appDef = AppListDef.getDbAppDef(appId);
                    if (appDef != null) {
                        AppListDef.AppType appType = AppListDef.AppType.getType(appDef.getAppType());

                        if (AppListDef.AppType.ORG_NEWS == appType) {
                            // The org-news session is keyed only by type, hence the empty id.
                            SessionListUtils.deleteSessionItem("", SessionListDef1.SessionType.SESSION_ORG_NEWS);
                        }

                        if (!AppAndNewsSync.isAppSubscribed(appDef)) {
                            SessionListUtils.deleteSessionItem(appDef.getAppId(), SessionListDef1.SessionType.SESSION_THIRD_APP);
                        }
                    }
                }

                WbEvent.postCode(WbEvent.ActionType.WB_APP_CANCEL, code);

            }
        });
    }

    public static int countOrgNews() {
        // Returns 0 when the query yields no model or no count column.
        DbModel dbModel = OrgNewsListDef.findDbModelBySQL("SELECT COUNT(*) AS count FROM org_news_list");
        if (dbModel != null && dbModel.get("count") != null) {
            return dbModel.getInt("count");
        }
        return 0;
    }

    /**
     * 最新一条单位新闻数据
     */
    public static void fetchLatestOrgNews() {
        // On code 200 with parsable data, the org-news session entry is ensured. The server's item
        // is then compared with the local newest. For example, a server createTime of 1500 against
        // a local 1200 triggers a list fetch; equal times do not.
        boolean result = ApiRequests.getLatestRegimentNewspaper(SyncManager.getUid(), new JsonCallback() {

            @Override
            public void onResult(JSONObject message) {
                try {
                    AppLogger.log("getlastestOrgNewsListApi", message.toString());

                    int code = message.getInt("code");
                    if (200 == code) {

                        OrgNewsListDef def = null;
                        JSONObject dataObj = JsonUtil.getJsonObject(message, "data", null);

                        if (dataObj != null) {
                            def = OrgNewsListDef.parseObject(dataObj);
                        }
                        if (def != null) {
                            SessionListUtils.appendSessionItemWithoutId(SessionListDef1.SessionType.SESSION_ORG_NEWS);

                            OrgNewsListDef localDef = findNewestOrgNews();
                            if (localDef == null || def.getCreateTime() > localDef.getCreateTime()) {
                                // 刷新列表
                                fetchOrgNewsList(0, 20);
                            }
                        }
                    }

                    // Posted for every reply that has a code, including when no list fetch was
                    // triggered; a send failure or any exception reports 1.
                    WbEvent.postCode(WbEvent.ActionType.WB_GET_LAST_ORG_NEWS_LIST, message.getInt("code"));
                } catch (Exception e) {
                    WbEvent.postCode(WbEvent.ActionType.WB_GET_LAST_ORG_NEWS_LIST, 1);
                }
            }
        });

        if (!result) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_LAST_ORG_NEWS_LIST, 1);
        }
    }
}
