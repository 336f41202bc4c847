/*
 * Maps entries of the app_list table, keyed by appId, and builds them from server JSON.
 * parseArray, parseObject and parseString turn server objects into instances, and saveDef and save
 * write them through DbHelper. updateValues changes the subscription state of rows chosen by a
 * where clause, and the getDb queries read rows back through findAllBySql, which never returns
 * null. Subscription state and app kind are stored as enum ordinals, so SubStatus and AppType must
 * keep their constant order. getThemeIconUrl picks one icon URL out of a JSON map according to the
 * current skin style.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.R;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

@Table(name = "app_list")
public class AppListDef {

    /**
     * Stored as an ordinal in subscribe: 0 not subscribed, 1 subscribed, 2 unsubscribed; these raw
     * numbers appear in getDbSubscribeAppList and isSubscribe.
     */
    public enum SubStatus {
        NO_SUBSCRIBE,   /* 未订阅 */
        HAS_SUBSCRIBE,  /* 已订阅 */
        CANCEL_SUBSCRIBE,   /* 退订 */
        ;

        /**
         * Indexes outside 0..2 fall back to NO_SUBSCRIBE.
         */
        public static SubStatus getType(int index) {
            if (index >= 0 && index < SubStatus.values().length) {
                return SubStatus.values()[index];
            }

            return SubStatus.NO_SUBSCRIBE;
        }
    }

    /**
     * appType stores this ordinal, taken from the server's type number; the 21 constants make
     * 0..20 valid, and parseArray drops anything that maps to APP_NONE.
     */
    public enum AppType {
        APP_NONE,
        ORG_NEWS,               // 机构通知
        MAP_NEARBY_FRIEND,      // 地图附近的人
        MAP_ATTEN,              // 地图关注
        HOBBIES,                // 兴趣
        TUTOR,                  // 课程
        VOLUNTEER,              // 义工
        YOUTH_QUORA,             // 分享
        INDUSTRY,               // 行业应用
        YOUTH_MAP,               // 地图
        YOUTH_WEB,               // 微语web
        VIDEO_LIVE_LIST,        // 视频直播列表
        MAP_SERVICE,            // 地图生活圈
        TWO_DIMENSION_CODE,     // 二维码识别
        WEB_URL,                // web地址
        QR_CODE,                // 扫一扫
        YOUZAN_MALL,              // 有赞商城
        APP_SUBS,               // 我的推荐服务
        CONTRIBUTION,           // 贡献
        MARRIAGE,               // 婚恋
        ENTER_ACTION_TEST   // 测试

        ;

        /**
         * Logs every call; any index outside 0..20 maps to APP_NONE, so getType(14) is WEB_URL and
         * getType(21) is APP_NONE.
         */
        public static AppType getType(int index) {
            Timber.i("getType >>> typeIndex = %s， length = %s", index, values().length);
            if (index >= 0 && index < AppType.values().length) {
                return AppType.values()[index];
            }

            return AppType.APP_NONE;
        }
    }

    @Id
    private String appId = "";
    private String industryId = "";
    private int appType = AppType.APP_NONE.ordinal();
    private String appTitle = "";
    private String appDesc = "";
    private int seq = 0;
    private int groupSeq = 0;
    /**
     * SubStatus ordinal, copied straight from the server's subStatus without a range check.
     */
    private int subscribe = SubStatus.NO_SUBSCRIBE.ordinal();
    /**
     * Nonzero means default-subscribed; getDbSubscribeAppList shows such apps while subscribe is
     * still 0.
     */
    private int subscribeDef = 0;
    /**
     * Filled from isClose. The list queries keep only rows where it is 0, while isSubscribeValid
     * treats every value except 1 as open.
     */
    private int subscribeValid = 0; // 1:关闭
    private long createTime = 0;
    private long modifyTime = 0;
    private long subscribeTime = 0;

    /**
     * getDbAppList treats rows whose parentId is the string 0 as top-level.
     */
    private String parentId = "";   // 父ID
    private String targetUrl = "";
    private String urlType = "";
    private String urlTitle = "";
    /**
     * Text of the server's normalIconUrlMap value, kept unparsed.
     */
    private String themeIconUrls = "";
    private String iconUrl = "";
    private boolean useServerIcon = false;
    private String outUrl = "";
    private String svgDefaultIcon = "";
    private String svgIconMap = "";
    private String urlDetailJson = "";

    private String actionAfterEnter = "";
    private String beforeAction = "";
    private String afterAction = "";

    private String conversationChildId = "";


    /**
     * Delegates to DbHelper.createTable for this class; a failure is printed and swallowed.
     */
    public static void deleteAll() {
        try {
            DbHelper.createTable(AppListDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Empty SQL, a thrown exception and a null result from DbHelper all become a new empty list,
     * so callers need no null check.
     */
    public static List<AppListDef> findAllBySql(String strSQL) {

        if (TextUtils.isEmpty(strSQL)) {
            return new ArrayList<>();
        }

        List<AppListDef> list = null;
        try {
            list = DbHelper.findAllBySql(AppListDef.class, strSQL);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        if (list == null) {
            list = new ArrayList<>();
        }

        return list;
    }

    /**
     * Null is ignored, and DbHelper.save errors are printed rather than thrown; saveDef adds the
     * empty-appId check.
     */
    public static void save(AppListDef appDef) {
        if (appDef != null) {
            try {
                DbHelper.save(appDef);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Empty SQL is skipped; otherwise the statement runs unchanged, so the caller must escape any
     * embedded values.
     */
    public static void update(String strSql) {
        try {
            if (!TextUtils.isEmpty(strSql)) {
                DbHelper.update(strSql, AppListDef.class);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    /**
     * Doubles single quotes so the id stays one SQL literal; a null id becomes appId = 'null'.
     */
    public static String getWhereAppId(String appId) {
        return "appId = '" + String.valueOf(appId).replace("'", "''") + "'";
    }

    /**
     * Only the subscribe key becomes SQL; every other key in contentValues is ignored, and without
     * a subscribe key nothing runs. where is appended as given, e.g. from getWhereAppId.
     */
    public static void updateValues(ContentValues contentValues, String where) {

        if (contentValues == null) {
            return;
        }

        String contentSQL = "";

        if (contentValues.containsKey("subscribe")) {
            // Each part starts with a space so it can follow SET, and ends with a comma for a
            // following part.
            contentSQL += " subscribe = " + contentValues.getAsInteger("subscribe") + ",";
        }

        Timber.i("updateValues >>> contentSQL = %s", contentSQL);
        if (!TextUtils.isEmpty(contentSQL)) {
            // drop the trailing comma
            contentSQL = contentSQL.substring(0, contentSQL.length() - 1);
            Timber.i("updateValues >>> substring contentSQL = %s", contentSQL);

            // For subscribe 2 and where appId = 'x' this yields UPDATE app_list SET subscribe = 2
            // WHERE appId = 'x'.
            String strSQl = "UPDATE app_list SET" + contentSQL + " WHERE " + where;

            Timber.i("updateValues >>> strSQl = %s", strSQl);

            update(strSQl);
        }
    }


    /**
     * Matches on the type ordinal and takes the first row, and a null appType throws at ordinal().
     * With no match it returns an empty instance rather than null, so callers check getAppId.
     */
    public static AppListDef getDbAppDef(AppType appType) {
        String strSQl = "SELECT * FROM app_list WHERE appType = " + appType.ordinal() + " LIMIT 1";
        List<AppListDef> list = findAllBySql(strSQl);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }

        return new AppListDef();
    }

    /**
     * An empty id, or no matching row, gives a fresh empty instance rather than null.
     */
    public static AppListDef getDbAppDef(String appId) {

        if (TextUtils.isEmpty(appId)) {
            return new AppListDef();
        }

        String strSQl = "SELECT * FROM app_list WHERE appId = '" + appId.replace("'", "''") + "' LIMIT 1";
        List<AppListDef> list = findAllBySql(strSQl);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }

        return new AppListDef();
    }

    /**
     * Top-level apps (parentId '0') that are not closed, in seq order.
     */
    public static List<AppListDef> getDbAppList() {
        String strSQl = "SELECT * FROM app_list WHERE subscribeValid = 0 AND parentId = '0' ORDER BY seq";
        return findAllBySql(strSQl);
    }

    public static List<AppListDef> getDbSubscribeAppList(String parentId) {
        // Keeps open children of parentId that are subscribed (1), or not subscribed (0) but
        // default-subscribed. Subscribe 0 with subscribeDef 1 is shown; subscribe 2 with
        // subscribeDef 1 is not, so an explicit unsubscribe overrides the default.
        String strSQl = "SELECT * FROM app_list WHERE subscribeValid = 0 AND (subscribe = 1 OR (subscribe = 0 AND subscribeDef = 1)) AND parentId = '" + String.valueOf(parentId).replace("'", "''") + "' ORDER BY seq";
        return findAllBySql(strSQl);
    }

    /**
     * Returns null for a null or empty array. Otherwise it drops null entries and any whose type
     * maps to APP_NONE, such as type 0 or 25.
     */
    public static List<AppListDef> parseArray(JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() > 0) {

            List<AppListDef> list = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject tmpObj = JsonUtil.getJsonObject(jsonArray, i);

                AppListDef appDef = parseObject(tmpObj);

                if (appDef != null && AppType.APP_NONE != AppType.getType(appDef.getAppType())) {
                    list.add(appDef);
                }
            }

            return list;
        }

        return null;
    }

    /**
     * Server keys differ from the field names: id feeds appId, subStatus feeds subscribe, isDefSub
     * feeds subscribeDef, isClose feeds subscribeValid, sortSeq feeds seq, pid feeds parentId,
     * insideUrl feeds targetUrl and outsideUrl feeds outUrl. Any nonzero useServerIcon becomes
     * true.
     */
    public static AppListDef parseObject(JSONObject jsonObject) {

        if (jsonObject == null) {
            return null;
        }

        AppListDef appDef = new AppListDef();

        appDef.setAppId(JsonUtil.getString(jsonObject, "id"));
        appDef.setIndustryId(JsonUtil.getString(jsonObject, "industryId"));
        appDef.setAppTitle(JsonUtil.getString(jsonObject, "title"));
        appDef.setIconUrl(JsonUtil.getString(jsonObject, "normalDefIconUrl"));
        appDef.setSubscribeTime(JsonUtil.getLong(jsonObject, "subTime"));
        appDef.setCreateTime(JsonUtil.getLong(jsonObject, "ct"));
        appDef.setModifyTime(JsonUtil.getLong(jsonObject, "mt"));
        appDef.setSubscribe(JsonUtil.getInt(jsonObject, "subStatus"));
        appDef.setSubscribeDef(JsonUtil.getInt(jsonObject, "isDefSub"));
        appDef.setSubscribeValid(JsonUtil.getInt(jsonObject, "isClose"));
        appDef.setSeq(JsonUtil.getInt(jsonObject, "sortSeq"));
        appDef.setGroupSeq(JsonUtil.getInt(jsonObject, "groupSeq"));
        appDef.setAppType(JsonUtil.getInt(jsonObject, "type"));
        appDef.setAppDesc(JsonUtil.getString(jsonObject, "desc"));

        appDef.setParentId(JsonUtil.getString(jsonObject, "pid"));
        appDef.setTargetUrl(JsonUtil.getString(jsonObject, "insideUrl"));
        appDef.setUrlType(JsonUtil.getString(jsonObject, "urlType"));
        appDef.setThemeIconUrls(JsonUtil.getString(jsonObject, "normalIconUrlMap"));
        appDef.setUrlTitle(JsonUtil.getString(jsonObject, "urlTitle"));
        appDef.setUseServerIcon(0 != JsonUtil.getInt(jsonObject, "useServerIcon"));
        appDef.setOutUrl(JsonUtil.getString(jsonObject, "outsideUrl"));

        appDef.setSvgDefaultIcon(JsonUtil.getString(jsonObject, "svgDefIconUrl"));
        appDef.setSvgIconMap(JsonUtil.getString(jsonObject, "svgIconUrlMap"));

        appDef.setUrlDetailJson(JsonUtil.getString(jsonObject, "urlDetail"));
        appDef.setActionAfterEnter(JsonUtil.getString(jsonObject, "actionAfterEnter"));
        appDef.setBeforeAction(JsonUtil.getString(jsonObject, "beforeAction"));
        appDef.setAfterAction(JsonUtil.getString(jsonObject, "afterAction"));

        // The conversation child id comes from the id key of the nested conversationChild object,
        // not from the top level.
        appDef.setConversationChildId(JsonUtil.getString(JsonUtil.getJsonObject(jsonObject, "conversationChild"), "id"));

        return appDef;
    }

    /**
     * Parses the text through JsonUtil and passes the object to parseObject, which returns null if
     * no object results.
     */
    public static AppListDef parseString(String jsonText) {

        JSONObject jsonObject = JsonUtil.parseJsonObject(jsonText);
        return parseObject(jsonObject);
    }

    /**
     * Rows without an appId are never written, because appId is the key.
     */
    public static void saveDef(AppListDef appDef) {
        if (appDef != null && !TextUtils.isEmpty(appDef.getAppId())) {
            save(appDef);
        }
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getGroupSeq() {
        return groupSeq;
    }

    public void setGroupSeq(int groupSeq) {
        this.groupSeq = groupSeq;
    }

    /**
     * True only for ordinal 1; default subscription through subscribeDef does not count here.
     */
    public boolean isSubscribe() {
        return SubStatus.HAS_SUBSCRIBE.ordinal() == subscribe;
    }

    public boolean isSubscribeDef() {
        return subscribeDef != 0;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    public int getSubscribeDef() {
        return subscribeDef;
    }

    public void setSubscribeDef(int subscribeDef) {
        this.subscribeDef = subscribeDef;
    }

    public int getSubscribeValid() {
        return subscribeValid;
    }

    public void setSubscribeValid(int subscribeValid) {
        this.subscribeValid = subscribeValid;
    }

    /**
     * Every value except 1 counts as open, the inverse of the server's isClose flag.
     */
    public boolean isSubscribeValid() {
        return 1 != subscribeValid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public long getSubscribeTime() {
        return subscribeTime;
    }

    public void setSubscribeTime(long subscribeTime) {
        this.subscribeTime = subscribeTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getThemeIconUrls() {
        return themeIconUrls;
    }

    public void setThemeIconUrls(String themeIconUrls) {
        this.themeIconUrls = themeIconUrls;
    }

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public String getUrlTitle() {
        return urlTitle;
    }

    public void setUrlTitle(String urlTitle) {
        this.urlTitle = urlTitle;
    }

    public boolean isUseServerIcon() {
        return useServerIcon;
    }

    public void setUseServerIcon(boolean useServerIcon) {
        this.useServerIcon = useServerIcon;
    }

    public String getOutUrl() {
        return outUrl;
    }

    public void setOutUrl(String outUrl) {
        this.outUrl = outUrl;
    }

    public String getSvgDefaultIcon() {
        return svgDefaultIcon;
    }

    public void setSvgDefaultIcon(String svgDefaultIcon) {
        this.svgDefaultIcon = svgDefaultIcon;
    }

    public String getSvgIconMap() {
        return svgIconMap;
    }

    public void setSvgIconMap(String svgIconMap) {
        this.svgIconMap = svgIconMap;
    }

    public String getUrlDetailJson() {
        return urlDetailJson;
    }

    public void setUrlDetailJson(String urlDetailJson) {
        this.urlDetailJson = urlDetailJson;
    }

    /**
     * Each known skin style resource maps to a key from 1 to 5, and any other style uses 4; e.g.
     * youth_weibang_Skin_Weibang4 looks up key 2 in the JSON object given in txtUrls. Empty text,
     * or text that is not a JSON object, yields an empty string.
     */
    public static String getThemeIconUrl(int skinStyleId, String txtUrls) {

        if (TextUtils.isEmpty(txtUrls)) {
            return "";
        }

        // 获取key
        String key = "4";

        if (R.style.youth_weibang_Skin_Weibang5 == skinStyleId) {
            key = "1";
        } else if (R.style.youth_weibang_Skin_Weibang4 == skinStyleId) {
            key = "2";
        } else if (R.style.youth_weibang_Skin_Weibang6 == skinStyleId) {
            key = "3";
        } else if (R.style.youth_weibang_Skin_Weibang7 == skinStyleId) {
            key = "4";
        } else if (R.style.youth_weibang_Skin_Weibang8 == skinStyleId) {
            key = "5";
        }

        Timber.i("getThemeIconUrl >>> key = %s, urlsString = %s", key, txtUrls);

        // A parse failure is printed and falls through to the empty string below.
        try {
            JSONObject jsonObject = new JSONObject(txtUrls);
            return JsonUtil.getString(jsonObject, key);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return "";
    }

    public String getActionAfterEnter() {
        return actionAfterEnter;
    }

    public void setActionAfterEnter(String actionAfterEnter) {
        this.actionAfterEnter = actionAfterEnter;
    }

    public String getBeforeAction() {
        return beforeAction;
    }

    public void setBeforeAction(String beforeAction) {
        this.beforeAction = beforeAction;
    }

    public String getAfterAction() {
        return afterAction;
    }

    public void setAfterAction(String afterAction) {
        this.afterAction = afterAction;
    }

    public String getConversationChildId() {
        return conversationChildId;
    }

    public void setConversationChildId(String conversationChildId) {
        this.conversationChildId = conversationChildId;
    }
}
