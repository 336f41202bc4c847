/*
 * Maps rows of the advertisement_list table through the afinal @Table annotation and builds them
 * from server JSON. parseArray and parseObject turn a JSON array into instances. saveSafelyByWhere
 * writes one through DbHelper using a where clause such as the one from getWhereActivityId. The
 * query helpers read rows back through findAllBySql, which never returns null. SQL is assembled as
 * plain strings, with string ids placed in single-quoted literals and each quote doubled.
 * activityType holds an ADType ordinal, and database failures are printed and swallowed rather
 * than thrown.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

@Table(name = "advertisement_list")
public class AdvertisementDef {

    /**
     * Kind of advertisement; activityType stores its ordinal, so reordering these constants
     * changes how existing rows and server values are read.
     */
    public enum ADType {
        NONE,
        INTERNAL,
        THIRD_PARTY;

        /**
         * Maps a stored ordinal back to a constant; anything outside 0..2 falls back to NONE, so
         * getType(2) is THIRD_PARTY while getType(3) and getType(-1) are NONE.
         */
        public static ADType getType(int index) {
            if (index >= 0 && index < ADType.values().length) {
                return ADType.values()[index];
            }

            return ADType.NONE;
        }
    }

    /**
     * Filter for getDbTopAdvertisementList: VALID and INVALID select on the isValidActivity
     * column, and ALL applies no filter.
     */
    public enum ADValidType {
        ALL,
        VALID,
        INVALID;

        /**
         * Out-of-range indexes fall back to ALL, the widest filter, e.g. getType(7) returns ALL.
         */
        public static ADValidType getType(int index) {
            if (index >= 0 && index < ADValidType.values().length) {
                return ADValidType.values()[index];
            }

            return ADValidType.ALL;
        }
    }

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Numeric id that parseObject never sets; the server's id key goes into activityId instead.
     */
    private int id = 0;
    /**
     * String id used by every per-activity lookup and update; it is quoted into SQL with single
     * quotes doubled.
     */
    private String activityId = "";
    private String title = "";
    private String indexPicture = "";
    private String indexUrl = "";

    private String visitUrl = "";
    private String subTitle = "";
    private String optHistory = "";

    private String source = "";
    private String sponsor = "";

    private int needWeibangID = 0;
    private String extraId = "";
    private int extraType = 0;
    private String extraDesc = "";

    private String outUrl = "";
    private String urlDetail = "";

    /**
     * Holds an ADType ordinal, defaulting to NONE (0); parseObject copies the server's int without
     * a range check, so read it through ADType.getType.
     */
    private int activityType = ADType.NONE.ordinal();

    private int sortNumber = 0;

    /**
     * Stored and queried as 1 or 0; getDbTopAdvertisementList uses it to split VALID rows from
     * INVALID ones.
     */
    private boolean isValidActivity = false;

    private long startTime = 0;
    private long endTime = 0;
    private long createTime = 0;
    /**
     * Sort key for getDbTopAdvertisementList, newest first.
     */
    private long publishTime = 0;

    /**
     * parseObject never sets this flag; hasNewHomeADInTop looks for any row where it is 1, and
     * updateNewHomeAD clears it for one activity.
     */
    private boolean hasNewHomeAD = false;


    /**
     * SELECT 1 with LIMIT 1 builds at most one row, so this is true as soon as any row still
     * carries the flag.
     */
    public static boolean hasNewHomeADInTop() {
        String strSql = "SELECT 1 FROM advertisement_list WHERE hasNewHomeAD = 1 LIMIT 1";


        List<AdvertisementDef> list = findAllBySql(strSql);
        if (list != null && list.size() > 0) {
            return true;
        }

        return false;
    }

    /**
     * A null or empty id is ignored; otherwise single quotes are doubled, so an id like a'b
     * becomes the literal 'a''b' and stays inside the string.
     */
    public static void updateNewHomeAD(String activityId) {
        if (TextUtils.isEmpty(activityId)) {
            return;
        }

        String strSql = "UPDATE advertisement_list SET hasNewHomeAD = 0 WHERE activityId = '" + activityId.replace("'", "''") +"'";
        update(strSql);
    }


    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * String.valueOf turns a null id into the text null, giving activityId = 'null' instead of
     * throwing; the result serves as the where argument of saveSafelyByWhere.
     */
    public static String getWhereActivityId(String activityId) {
        return "activityId = '" + String.valueOf(activityId).replace("'", "''") + "'";
    }

    /**
     * Delegates to DbHelper.createTable for this class; a failure is printed and swallowed, so
     * callers never see it.
     */
    public static void deleteAll() {
        try {
            DbHelper.createTable(AdvertisementDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Runs the statement unchanged through DbHelper, so callers must escape any values they embed;
     * errors are only printed.
     */
    public static void update(String strSql) {
        try {
            DbHelper.update(strSql, AdvertisementDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * An empty id returns false without touching the database; otherwise one matching row is
     * enough for true.
     */
    public static boolean existInTopList(String activityId) {

        if (!TextUtils.isEmpty(activityId)) {
            String strSql = "SELECT 1 FROM advertisement_list WHERE activityId = '" + activityId.replace("'", "''") + "' LIMIT 1";

            List<AdvertisementDef> list = findAllBySql(strSql);
            if (list != null && list.size() > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Writes the instance through DbHelper.replaceWhereArgs with the caller's where clause; a null
     * instance is a no-op and errors are only printed.
     */
    public static void saveSafelyByWhere(AdvertisementDef advertisementDef, String where) {
        if (advertisementDef == null) {
            return;
        }

        try {
            DbHelper.replaceWhereArgs(advertisementDef, where, AdvertisementDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Counts by loading one placeholder row per table row and taking the list size, e.g. 12 rows
     * give 12; a failed query yields 0 because findAllBySql returns an empty list.
     */
    public static int getDbTopAdTotalCount() {

        String strSQL = "SELECT 1 FROM advertisement_list";

        List<AdvertisementDef> list = findAllBySql(strSQL);

        if (list != null && list.size() > 0) {
            return list.size();
        }

        return 0;
    }

    /**
     * limit applies only to VALID and INVALID, while ALL returns every row. A null type leaves the
     * SQL empty, so no query runs. The result is never null; e.g. VALID with limit 5 returns at
     * most the five most recently published valid rows.
     */
    public static List<AdvertisementDef> getDbTopAdvertisementList(ADValidType type, int limit) {

        Timber.i("getDbTopAdvertisementList >>> type = %s, limit = %s", type, limit);
        String strSQL = "";

        if (ADValidType.VALID == type) {
            strSQL = "SELECT * FROM advertisement_list WHERE isValidActivity = 1 ORDER BY publishTime DESC LIMIT " + limit;
        } else if (ADValidType.ALL == type) {
            strSQL = "SELECT * FROM advertisement_list ORDER BY publishTime DESC";
        } else if (ADValidType.INVALID == type) {
            strSQL = "SELECT * FROM advertisement_list WHERE isValidActivity = 0 ORDER BY publishTime DESC LIMIT " + limit;
        }

        Timber.i("getDbTopAdvertisementList >>> strSQL = %s", strSQL);

        if (!TextUtils.isEmpty(strSQL)) {
            List<AdvertisementDef> list = findAllBySql(strSQL);
            if (list != null && list.size() > 0) {
                return list;
            }
        }

        return new ArrayList<>();
    }

    /**
     * Callers always get a list: empty SQL, a thrown exception and a null result from DbHelper all
     * become a new empty list.
     */
    public static List<AdvertisementDef> findAllBySql(String strSQl) {

        if (TextUtils.isEmpty(strSQl)) {
            return new ArrayList<>();
        }
        List<AdvertisementDef> list = null;
        try {
            list = DbHelper.findAllBySql(AdvertisementDef.class, strSQl);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        if (list == null) {
            list = new ArrayList<>();
        }

        return list;
    }


    /**
     * Returns null for a null or empty array but a list, possibly empty, otherwise; an element
     * that does not come back as a JSON object is skipped, because parseObject returns null for
     * it.
     */
    public static List<AdvertisementDef> parseArray(JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() > 0) {

            List<AdvertisementDef> list = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject tmpObj = JsonUtil.getJsonObject(jsonArray, i);

                AdvertisementDef advertisementDef = parseObject(tmpObj);

                if (advertisementDef != null) {
                    list.add(advertisementDef);
                }
            }

            return list;
        }

        return null;
    }

    /**
     * The server key id fills activityId, any nonzero isValidActivity becomes true, and out_url
     * and url_detail feed outUrl and urlDetail; the extra fields and hasNewHomeAD keep their
     * defaults.
     */
    public static AdvertisementDef parseObject(JSONObject jsonObject) {

        if (jsonObject == null) {
            return null;
        }

        AdvertisementDef advertisementDef = new AdvertisementDef();

        advertisementDef.setActivityId(JsonUtil.getString(jsonObject, "id"));
        advertisementDef.setActivityType(JsonUtil.getInt(jsonObject, "activityType"));
        advertisementDef.setTitle(JsonUtil.getString(jsonObject, "title"));
        advertisementDef.setIndexPicture(JsonUtil.getString(jsonObject, "indexPicture"));
        advertisementDef.setIndexUrl(JsonUtil.getString(jsonObject, "indexUrl"));
        advertisementDef.setVisitUrl(JsonUtil.getString(jsonObject, "visitUrl"));
        advertisementDef.setSubTitle(JsonUtil.getString(jsonObject, "subTitle"));

        advertisementDef.setOptHistory(JsonUtil.getString(jsonObject, "optHistory"));

        advertisementDef.setSource(JsonUtil.getString(jsonObject, "source"));
        advertisementDef.setSponsor(JsonUtil.getString(jsonObject, "sponsor"));

        advertisementDef.setSortNumber(JsonUtil.getInt(jsonObject, "sortNumber"));
        advertisementDef.setIsValidActivity(0 != JsonUtil.getInt(jsonObject, "isValidActivity"));
        advertisementDef.setStartTime(JsonUtil.getLong(jsonObject, "startTime"));
        advertisementDef.setEndTime(JsonUtil.getLong(jsonObject, "endTime"));
        advertisementDef.setCreateTime(JsonUtil.getLong(jsonObject, "createTime"));

        advertisementDef.setNeedWeibangID(JsonUtil.getInt(jsonObject, "needWeibangID"));
        advertisementDef.setPublishTime(JsonUtil.getLong(jsonObject, "publishTime"));
        advertisementDef.setOutUrl(JsonUtil.getString(jsonObject, "out_url"));
        advertisementDef.setUrlDetail(JsonUtil.getString(jsonObject, "url_detail"));
        return advertisementDef;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIndexPicture() {
        return indexPicture;
    }

    public void setIndexPicture(String indexPicture) {
        this.indexPicture = indexPicture;
    }

    public String getIndexUrl() {
        return indexUrl;
    }

    public void setIndexUrl(String indexUrl) {
        this.indexUrl = indexUrl;
    }

    public String getVisitUrl() {
        return visitUrl;
    }

    public void setVisitUrl(String visitUrl) {
        this.visitUrl = visitUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public int getSortNumber() {
        return sortNumber;
    }

    public void setSortNumber(int sortNumber) {
        this.sortNumber = sortNumber;
    }

    public boolean isValidActivity() {
        return isValidActivity;
    }

    /**
     * Used by parseObject; it writes the same flag as setValidActivity.
     */
    public void setIsValidActivity(boolean validActivity) {
        isValidActivity = validActivity;
    }

    public void setValidActivity(boolean validActivity) {
        isValidActivity = validActivity;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }


    public int getNeedWeibangID() {
        return needWeibangID;
    }

    public void setNeedWeibangID(int needWeibangID) {
        this.needWeibangID = needWeibangID;
    }

    public String getExtraId() {
        return extraId;
    }

    public void setExtraId(String extraId) {
        this.extraId = extraId;
    }

    public int getExtraType() {
        return extraType;
    }

    public void setExtraType(int extraType) {
        this.extraType = extraType;
    }

    public String getExtraDesc() {
        return extraDesc;
    }

    public void setExtraDesc(String extraDesc) {
        this.extraDesc = extraDesc;
    }

    public String getOptHistory() {
        return optHistory;
    }

    public void setOptHistory(String optHistory) {
        this.optHistory = optHistory;
    }

    public String getOutUrl() {
        return outUrl;
    }

    public void setOutUrl(String outUrl) {
        this.outUrl = outUrl;
    }

    public String getUrlDetail() {
        return urlDetail;
    }

    public void setUrlDetail(String urlDetail) {
        this.urlDetail = urlDetail;
    }

    public boolean isHasNewHomeAD() {
        return hasNewHomeAD;
    }

    public void setHasNewHomeAD(boolean hasNewHomeAD) {
        this.hasNewHomeAD = hasNewHomeAD;
    }
}
