/*
 * Holds one organization service record, fills it from a server JSON object and caches it in the
 * org_service_list table. parseArray walks a JSONArray and hands each element to parseObject.
 * parseObject copies the flat keys into fields, then reads city, address and GPS from the nested
 * s_pos object. The static helpers build SQL where strings with single quotes doubled and pass
 * them to findAllByWhere, deleteByWhere or saveSafelyByWhere. Each of those wraps one DbHelper
 * call and prints any exception instead of rethrowing it. Lookups by serviceId or orgId return
 * null for empty input or no match.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 组织的服务列表定义
 */

@Table(name = "org_service_list")
public class OrgServiceDef {
    private int id                          = 0;
    /**
     * These four flags are booleans here, but parseObject reads them as ints, and any nonzero
     * value becomes true.
     */
    private boolean isDelete                = false;
    private boolean isOpen                  = false;
    private boolean isUAllOpen              = false;
    private boolean isLAllOpen              = false;

    /**
     * orgId, myUid, serviceId and createOrgId feed equals and hashCode, which call methods on them
     * directly, so they must stay non-null; they start as empty strings.
     */
    private String orgId                    = "";
    private String myUid                    = "";
    /**
     * serviceId is the key for single-row lookup, delete and save; the where strings below name
     * the columns serviceId, orgId and modifyTime exactly as these fields are named.
     */
    private String serviceId                = "";
    private String serviceName              = "";
    private String serviceIntroduction      = "";
    private String serviceOriginUrl         = "";
    private String serviceThumbUrl          = "";
    private String servicePhones            = "";
    private String cityId                   = "";
    private String cityName                 = "";
    private String address                  = "";
    private String createOrgId              = "";
    private String createOrgName            = "";
    private String topPicUrl                = "";
    private String tagsName                 = "";
    /**
     * Three counts come from different keys: servicePointsCount from sp_count,
     * orgServicePointsCount from org_sp_count and spAllCount from org_sp_all_count.
     */
    private int servicePointsCount          = 0;
    private int toLowerType                 = 0;
    /**
     * Holds a ServiceDisplayType ordinal, 0 (ALL_USER) by default; setDtp accepts any int, and
     * ServiceDisplayType.getType maps out-of-range values back to ALL_USER.
     */
    private int dtp                         = ServiceDisplayType.ALL_USER.ordinal();
    private long createTime                 = 0L;
    private long modifyTime                 = 0L;
    /**
     * Both coordinates stay 0.0 unless parseObject finds a usable gps entry for them.
     */
    private double longitude                = 0.0;
    private double latitude                 = 0.0;
    private int orgServicePointsCount       = 0;                    //组织的服务点个数
    private int visitCount                  = 0;
    private int spAllCount                   = 0;

    public OrgServiceDef() {

    }

    /**
     * Returns null for a null or empty array, but an empty list when the array has elements and
     * every one parses to null, so callers must handle both.
     */
    public static List<OrgServiceDef> parseArray(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }

        List<OrgServiceDef> orgServiceDefList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = JsonUtil.getJSONObjectAt(jsonArray, i);
            OrgServiceDef org = parseObject(jsonObject);
            if (org != null) {
                orgServiceDefList.add(org);
            }
        }

        return orgServiceDefList;
    }

    /**
     * Each field is copied from its JSON key through JsonUtil; int flags become booleans by
     * comparing with zero, and ct and mt are read as longs into createTime and modifyTime.
     */
    public static OrgServiceDef parseObject(JSONObject json) {
        if (json == null) {
            return null;
        }

        OrgServiceDef orgServiceDef = new OrgServiceDef();

        orgServiceDef.setOrgId(JsonUtil.getString(json, "org_id"));
        orgServiceDef.setMyUid(JsonUtil.getString(json, "my_uid"));
        orgServiceDef.setServiceId(JsonUtil.getString(json, "sid"));
        orgServiceDef.setServiceName(JsonUtil.getString(json, "s_name"));
        orgServiceDef.setServiceIntroduction(JsonUtil.getString(json, "s_introduction"));
        orgServiceDef.setServiceOriginUrl(JsonUtil.getString(json, "s_o_a_url"));
        orgServiceDef.setServiceThumbUrl(JsonUtil.getString(json, "s_b_a_url"));
        orgServiceDef.setServicePhones(JsonUtil.getString(json, "s_phones"));
        orgServiceDef.setServicePointsCount(JsonUtil.getInt(json, "sp_count"));
        // For example del = 1 or del = -1 sets isDelete true, and del = 0 leaves it false.
        orgServiceDef.setIsDelete(JsonUtil.getInt(json, "del") != 0);
        orgServiceDef.setIsOpen(JsonUtil.getInt(json, "is_open") != 0);
        orgServiceDef.setIsUAllOpen(JsonUtil.getInt(json, "is_ua_open") != 0);
        orgServiceDef.setIsLAllOpen(JsonUtil.getInt(json, "is_la_open") != 0);
        orgServiceDef.setToLowerType(JsonUtil.getInt(json, "to_lower_type"));
        orgServiceDef.setCreateOrgId(JsonUtil.getString(json, "create_org_id"));
        orgServiceDef.setCreateOrgName(JsonUtil.getString(json, "create_org_name"));
        orgServiceDef.setDtp(JsonUtil.getInt(json, "dtp"));
        orgServiceDef.setVisitCount(JsonUtil.getInt(json, "v_count"));
        orgServiceDef.setOrgServicePointsCount(JsonUtil.getInt(json, "org_sp_count"));
        orgServiceDef.setSpAllCount(JsonUtil.getInt(json, "org_sp_all_count"));
        orgServiceDef.setTopPicUrl(JsonUtil.getString(json, "s_top_pic_url"));
        orgServiceDef.setTagsName(JsonUtil.getString(json, "c_name"));

        orgServiceDef.setCreateTime(JsonUtil.getLong(json, "ct"));
        orgServiceDef.setModifyTime(JsonUtil.getLong(json, "mt"));

        // City, address and coordinates live in the nested s_pos object rather than at the top
        // level of the record.
        JSONObject posJsonObj = JsonUtil.getJSONObject(json, "s_pos");

        orgServiceDef.setCityId(JsonUtil.getString(posJsonObj, "city_id"));
        orgServiceDef.setCityName(JsonUtil.getString(posJsonObj, "city_name"));
        orgServiceDef.setAddress(JsonUtil.getString(posJsonObj, "address"));
        // gps is read as strings with latitude at index 0 and longitude at index 1; an array
        // shorter than two entries is ignored entirely.
        String[] gps = JsonUtil.getStringArray(posJsonObj, "gps");
        if (gps != null && gps.length > 1) {
            // Empty entries and the literal text null are skipped, so that coordinate keeps 0.0;
            // for example ["30.5", "null"] sets latitude 30.5 and leaves longitude at 0.0. Other
            // text goes to Double.parseDouble, which throws NumberFormatException if it is not a
            // number.
            if (!TextUtils.isEmpty(gps[0]) && !TextUtils.equals(gps[0], "null")) {
                orgServiceDef.setLatitude(Double.parseDouble(gps[0]));
            }
            if (!TextUtils.isEmpty(gps[1]) && !TextUtils.equals(gps[1], "null")) {
                orgServiceDef.setLongitude(Double.parseDouble(gps[1]));
            }
        }

        return orgServiceDef;
    }

    public static void deleteByWhereBySId(String serviceId) {
        if (TextUtils.isEmpty(serviceId)) {
            return;
        }
        // Single quotes are doubled so the id stays inside the SQL literal; an id of a'b becomes
        // the clause serviceId = 'a''b'.
        deleteByWhere("serviceId = '" + serviceId.replace("'", "''") + "'");
    }

    /**
     * Removes every cached service whose orgId matches; empty input deletes nothing.
     */
    public static void deleteByWhereByOrgId(String orgId) {
        if (TextUtils.isEmpty(orgId)) {
            return;
        }
        deleteByWhere("orgId = '" + orgId.replace("'", "''") + "'");
    }

    public static OrgServiceDef getDbOrgServiceDef(String serviceId) {
        if (TextUtils.isEmpty(serviceId)) {
            return null;
        }
        // LIMIT 1 is appended to the where text, so at most one row comes back and that first
        // match is returned.
        List<OrgServiceDef> orgs = findAllByWhere("serviceId = '" + serviceId.replace("'", "''") + "' LIMIT 1");

        if (orgs != null && orgs.size() > 0) {
            return orgs.get(0);
        } else {
            return null;
        }
    }

    public static List<OrgServiceDef> getDbOrgServiceDefs(String orgId) {
        if (TextUtils.isEmpty(orgId)) {
            return null;
        }
        // Rows come back newest first by modifyTime; an empty result is turned into null, so
        // callers must test for null rather than for an empty list.
        List<OrgServiceDef> orgs = findAllByWhere("orgId = '" + orgId.replace("'", "''") + "' ORDER BY modifyTime DESC");

        if (orgs != null && orgs.size() > 0) {
            return orgs;
        } else {
            return null;
        }
    }

    /**
     * Never returns null. Database errors are reported through ThrowableExtension.printStackTrace and produce an empty list.
     */
    public static List<OrgServiceDef> findAllByWhere(String where) {
        // An empty where returns an empty list without touching the database.
        if (TextUtils.isEmpty(where)) {
            return new ArrayList<>();
        }

        List<OrgServiceDef> models = null;

        try {
            models = DbHelper.findAllByWhere(OrgServiceDef.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return models != null? models : new ArrayList<>();
    }

    /**
     * Unlike the other helpers, this one does not check where for emptiness; the text goes to
     * DbHelper.deleteByWhere as given, and any exception is printed and swallowed.
     */
    public static void deleteByWhere(String where) {
        try {
           DbHelper.deleteByWhere(OrgServiceDef.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Uses serviceId as the match key, so a model without one is never saved; the two-argument
     * overload makes the DbHelper call.
     */
    public static void saveSafelyByWhere(OrgServiceDef model) {
        if (model == null) {
            return;
        }
        if (TextUtils.isEmpty(model.getServiceId())) {
            return;
        }
        saveSafelyByWhere(model, "serviceId = '" + model.getServiceId().replace("'", "''") + "'");
    }

    /**
     * model and where are passed to DbHelper.saveSafelyByWhere together with the class; failures
     * are only printed, so the caller cannot tell whether the row was written.
     */
    public static void saveSafelyByWhere(OrgServiceDef model, String where) {
        if (model == null) {
            return;
        }
        try {
            DbHelper.saveSafelyByWhere(model,  where, OrgServiceDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setIsDelete(boolean delete) {
        isDelete = delete;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean open) {
        isOpen = open;
    }

    public boolean isUAllOpen() {
        return isUAllOpen;
    }

    public void setIsUAllOpen(boolean UAllOpen) {
        isUAllOpen = UAllOpen;
    }

    public boolean isLAllOpen() {
        return isLAllOpen;
    }

    public void setIsLAllOpen(boolean LAllOpen) {
        isLAllOpen = LAllOpen;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getMyUid() {
        return myUid;
    }

    public void setMyUid(String myUid) {
        this.myUid = myUid;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceIntroduction() {
        return serviceIntroduction;
    }

    public void setServiceIntroduction(String serviceIntroduction) {
        this.serviceIntroduction = serviceIntroduction;
    }

    public String getServiceOriginUrl() {
        return serviceOriginUrl;
    }

    public void setServiceOriginUrl(String serviceOriginUrl) {
        this.serviceOriginUrl = serviceOriginUrl;
    }

    public String getServiceThumbUrl() {
        return serviceThumbUrl;
    }

    public void setServiceThumbUrl(String serviceThumbUrl) {
        this.serviceThumbUrl = serviceThumbUrl;
    }

    public String getServicePhones() {
        return servicePhones;
    }

    public void setServicePhones(String servicePhones) {
        this.servicePhones = servicePhones;
    }

    public int getServicePointsCount() {
        return servicePointsCount;
    }

    public void setServicePointsCount(int servicePointsCount) {
        this.servicePointsCount = servicePointsCount;
    }

    public int getToLowerType() {
        return toLowerType;
    }

    public void setToLowerType(int toLowerType) {
        this.toLowerType = toLowerType;
    }

    public String getCreateOrgId() {
        return createOrgId;
    }

    public void setCreateOrgId(String createOrgId) {
        this.createOrgId = createOrgId;
    }

    public String getCreateOrgName() {
        return createOrgName;
    }

    public void setCreateOrgName(String createOrgName) {
        this.createOrgName = createOrgName;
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

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getDtp() {
        return dtp;
    }

    public void setDtp(int dtp) {
        this.dtp = dtp;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getOrgServicePointsCount() {
        return orgServicePointsCount;
    }

    public void setOrgServicePointsCount(int orgServicePointsCount) {
        this.orgServicePointsCount = orgServicePointsCount;
    }

    public int getSpAllCount() {
        return spAllCount;
    }

    public void setSpAllCount(int spAllCount) {
        this.spAllCount = spAllCount;
    }

    public String getTopPicUrl() {
        return topPicUrl;
    }

    public void setTopPicUrl(String topPicUrl) {
        this.topPicUrl = topPicUrl;
    }

    public String getTagsName() {
        return tagsName;
    }

    public void setTagsName(String tagsName) {
        this.tagsName = tagsName;
    }

    /**
     * Two records are equal when orgId, myUid, serviceId and createOrgId all match; id, names,
     * counts and times are ignored, so a reparsed copy with newer data still equals the cached
     * one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OrgServiceDef)) return false;

        OrgServiceDef that = (OrgServiceDef) o;

        if (!orgId.equals(that.orgId)) return false;
        if (!myUid.equals(that.myUid)) return false;
        if (!serviceId.equals(that.serviceId)) return false;
        return createOrgId.equals(that.createOrgId);

    }

    @Override
    public int hashCode() {
        // Combines the same four fields with the usual multiply-by-31 step, so records that are
        // equal get equal hashes.
        int result = orgId.hashCode();
        result = 31 * result + myUid.hashCode();
        result = 31 * result + serviceId.hashCode();
        result = 31 * result + createOrgId.hashCode();
        return result;
    }

    /**
     * 服务的应用范围类型
     */
    public enum ServiceDisplayType {
        /**
         * dtp stores these constants by ordinal, so reordering or inserting a constant changes the
         * meaning of values already held in dtp and in the table.
         */
        ALL_USER,           //所有用户可以看到
        ORG_USER,           //组织成员可以看到
        ANZS_USER;          //组织或服务内的用户可以看到

        /**
         * Maps a stored ordinal back to a constant: getType(1) gives ORG_USER, while getType(-1)
         * or getType(3) falls back to ALL_USER.
         */
        public static ServiceDisplayType getType(int i) {
            if (i < 0 || i >= values().length) {
               return ALL_USER;
            }
            return values()[i];
        }
    }
}
