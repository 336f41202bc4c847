/*
 * Turns service point (store) records from server JSON into objects, stores them in the
 * afinal-mapped table "org_service_point_list", and reads, replaces and deletes rows there through
 * DbHelper. parseObject fills every persisted field from one JSON object and, as a side effect,
 * rewrites the banner link rows kept for that point. Queries and deletes build SQL where strings
 * from a pointId or serviceId wrapped in single quotes after escapeSql, so the table is keyed in
 * practice by pointId. Fields marked Transient stay in memory only. Two objects are equal when
 * both serviceId and pointId match.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.JsonHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 *
 func: // 门店信息
     {
     sid: 服务id
     my_uid: 我的id,
     s_name: 服务名称,
     spid: 门店id,
     sp_name: 门店名称,
     sp_introduction: 门店介绍,
     sp_o_a_url: 门店原图url,
     sp_b_a_url: 门店缩略图url,
     distance:距离,
     industry_id:对应行业
     org_id : 对应组织
     is_end:是否在营业时间, 1: 是, 0: 否
     del:是否删除, 1: 是, 0: 否
     ct:创建时间,
     mt:最近修改时间,
     overwrite:是否覆盖, 1: 是, 0: 否
     keepoutview:是否继承背景, 1: 是, 0: 否
     }
 */


@Table(name = "org_service_point_list")
public class OrgServicePointDef implements Serializable {

    /**
     * Row id; parseObject never sets it, so parsed objects keep 0, and it plays no part in equals
     * or hashCode.
     */
    private int id = 0;

    /**
     * Together with pointId this is the identity used by equals and hashCode; the "" default keeps
     * both non-null there as long as setters are given non-null values.
     */
    private String serviceId = "";              // 服务id
    private String myUid = "";
    private String serviceName = "";            // 服务名称
    private String pointId = "";                // 门店id
    private String pointName = "";              // 门店名称
    private String pointIntroduction = "";      // 门店介绍
    private String pointOriginUrl = "";         // 门店原图url
    private String pointThumbUrl = "";          // 门店缩略图url
    private String pointPhones = "";            // 门店电话
    private String orgId = "";                  // 组织id
    private String industryID = "";             // 行业ID
    /**
     * Filled from "is_end", where any non-zero number counts as true.
     */
    private boolean isEnd = false;              // 是否在营业时间
    private boolean isDelete = false;           // 是否已删除
    private int distance = 0;                   // 距离
    /**
     * createTime and modifyTime come from the "ct" and "mt" longs; getDbOrgServicePointDefs sorts
     * on modifyTime, newest first.
     */
    private long createTime = 0;
    private long modifyTime = 0;
    private String tagsName = "";               // 标签名
    private String orgName = "";                // 组织名
    private int saCount = 0;                    // 收藏数量
    private int visitCount = 0;                 // 访问数量
    private int csCount = 0;                    // 客服数量
    /**
     * Holds the raw string read from "sp_top_pic_url", the same key parseObject also reads as an
     * array to build link rows.
     */
    private String topPicUrl = "";              // 首页广告图
    private int callCount = 0;                  // 呼叫次数
    private String actFirstImgUrls = "";        // 活动资讯头图

    private boolean shareOnOff = false;        // 是否可以分享
    private String shareIntro = "";             // 分享简介

    private boolean showVisitCount = false;     //是否显示门店的浏览量

    private String showType = "";               // 显示类型
    private String showUrl = "";                // 显示的H5的Url地址
    private String showName = "";               // 显示名称

    private boolean openFastReg = false;       //快速注册

    private String cityId = "";                 // 门店城市id
    private String cityName = "";               // 门店城市名称
    private String address = "";                // 门店地址
    private String addressTitle = "";           // 门店地址标题
    /**
     * Longitude and latitude stay 0 when the JSON carries no usable "gps" pair.
     */
    private double longitude = 0;               // 门店经度
    private double latitude = 0;                // 门店纬度



    private boolean overWrite = false;
    private boolean keepOutView = false;


    /**
     * Transient, so it is not a column; parseObject sets it true, while an object created any
     * other way keeps false.
     */
    @Transient
    private boolean isNewCacheData = false;

    /**
     * Neither avatar field is filled by parsing or stored in the table.
     */
    @Transient
    private String avatarBase64 = "";
    @Transient
    private String avatarName = "";


    /**
     * Stays null unless setLinkDefs is called; parseObject saves banner links as separate
     * NoticeExternalLinkDef rows and does not attach them here.
     */
    @Transient
    private List<NoticeExternalLinkDef> linkDefs = null;



    ///////////////////////////////////////////////////////////////////////////
    // Save, Query And Delete From Database
    ///////////////////////////////////////////////////////////////////////////

    // Escapes single quotes for use inside a quoted SQL string literal
    private static String escapeSql(String value) {
        // Doubling each quote keeps an id inside one SQL string literal, e.g. "a'b" becomes
        // "a''b". The value must not be null; every caller checks for an empty id first.
        return value.replace("'", "''");
    }

    /**
     * The where text reaches DbHelper unchanged, so ids inside it must already be escaped; any
     * exception is printed and swallowed, and the caller gets no sign of failure.
     */
    public static void deleteByWhere(String where) {

        try {
            DbHelper.deleteByWhere(OrgServicePointDef.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    /**
     * 按门店id删除服务门店
     */
    public static void deleteByWhereByPointId(String pointId) {

        // An empty or null id returns without a delete, so rows whose pointId is "" are never
        // removed this way.
        if (TextUtils.isEmpty(pointId))
            return;

        // For pointId "p1" this builds pointId = 'p1' and deletes every row with that point id.
        String where = "pointId = '" + escapeSql(pointId) + "'";

        deleteByWhere(where);
    }

    /**
     * 按serviceId删除服务门店
     */
    public static void deleteByWhereByServiceId(String serviceId) {

        // Same guard as the pointId delete: no id, no delete.
        if (TextUtils.isEmpty(serviceId))
            return;

        // Removes all points of one service, e.g. serviceId = 's9' drops every store of service
        // s9.
        String where = "serviceId = '" + escapeSql(serviceId) + "'";

        deleteByWhere(where);
    }

    /**
     * The result is never null: a failed query or a null result from DbHelper gives a new empty
     * list.
     */
    public static List<OrgServicePointDef> findAllByWhere(String where) {

        if (TextUtils.isEmpty(where)) {
            new ArrayList<OrgServicePointDef>();
        }

        List<OrgServicePointDef> list = null;

        try {
            // The where string may carry trailing clauses such as ORDER BY or LIMIT, as the
            // callers below append them.
            list = DbHelper.findAllByWhereArgs(OrgServicePointDef.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        if (list != null) {

            return list;
        }

        return new ArrayList<OrgServicePointDef>();
    }


    /**
     * 查询具体的门店信息
     */
    public static OrgServicePointDef getDbOrgServicePointDef(String pointId) {

        // Unlike findAllByWhere, this returns null, not an empty result, for an empty id or no
        // match.
        if (TextUtils.isEmpty(pointId)) {
            return null;
        }

        // LIMIT 1 is appended inside the where text, so if several rows share a pointId only the
        // first one returned is used.
        List<OrgServicePointDef> pointDefList = findAllByWhere("pointId = '" + escapeSql(pointId) + "' LIMIT 1");

        if (pointDefList != null && pointDefList.size() > 0) {
            return pointDefList.get(0);
        }

        return null;
    }


    /**
     * Returns null both for an empty serviceId and for a service with no stored points, so callers
     * must check for null rather than emptiness.
     */
    public static List<OrgServicePointDef> getDbOrgServicePointDefs(String serviceId) {

        if (TextUtils.isEmpty(serviceId)) {
            return null;
        }

        // Sorting on modifyTime descending puts a point with mt 200 before one with mt 100.
        List<OrgServicePointDef> pointDefList = findAllByWhere("serviceId = '" + escapeSql(serviceId) + "' ORDER BY modifyTime DESC");

        if (pointDefList != null && pointDefList.size() > 0) {
            return pointDefList;
        }

        return null;

    }



    ///////////////////////////////////////////////////////////////////////////
    // Parser JSON To OrgServicePointDef
    ///////////////////////////////////////////////////////////////////////////

    public static List<OrgServicePointDef> parseArray(JSONArray jsonArray) {

        // A null or empty array gives null rather than an empty list.
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }

        List<OrgServicePointDef> pointDefList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject jsonObject = JsonHelper.getJsonObject(jsonArray, i);
            OrgServicePointDef pointDef = parseObject(jsonObject);
            // Elements for which parseObject returns null are skipped, so the result can be
            // shorter than the array.
            if (pointDef == null) {
                continue;
            }

            pointDefList.add(pointDef);

        }

        return pointDefList;
    }

    public static OrgServicePointDef parseObject(JSONObject jsonObject) {

        if (jsonObject == null) {
            return null;
        }

        OrgServicePointDef pointDef = new OrgServicePointDef();

        // String fields are copied from the keys listed in the class comment, e.g. "spid" into
        // pointId.
        pointDef.setServiceId(JsonHelper.getString(jsonObject, "sid"));
        pointDef.setMyUid(JsonHelper.getString(jsonObject, "my_uid"));
        pointDef.setServiceName(JsonHelper.getString(jsonObject, "s_name"));
        pointDef.setPointId(JsonHelper.getString(jsonObject, "spid"));
        pointDef.setPointName(JsonHelper.getString(jsonObject, "sp_name"));
        pointDef.setPointIntroduction(JsonHelper.getString(jsonObject, "sp_introduction"));
        pointDef.setPointOriginUrl(JsonHelper.getString(jsonObject, "sp_o_a_url"));
        pointDef.setPointThumbUrl(JsonHelper.getString(jsonObject, "sp_b_a_url"));

        pointDef.setOrgId(JsonHelper.getString(jsonObject, "org_id"));
        pointDef.setIndustryID(JsonHelper.getString(jsonObject, "industry_id"));


        pointDef.setDistance(JsonHelper.getInt(jsonObject, "distance"));
        // Flag fields arrive as numbers; any non-zero value gives true, so 1 becomes true and 0
        // becomes false.
        pointDef.setIsEnd(JsonHelper.getInt(jsonObject, "is_end") != 0);
        pointDef.setIsDelete(JsonHelper.getInt(jsonObject, "del") != 0);
        pointDef.setCreateTime(JsonHelper.getLong(jsonObject, "ct"));
        pointDef.setModifyTime(JsonHelper.getLong(jsonObject, "mt"));
        pointDef.setOverWrite(JsonHelper.getInt(jsonObject, "overwrite") != 0);
        pointDef.setKeepOutView(JsonHelper.getInt(jsonObject, "keepoutview") != 0);
        // Marks the object as freshly parsed; this flag is never stored.
        pointDef.setNewCacheData(true);


        // Names and counters for display; keys such as "sa_count" and "v_count" fill the matching
        // int fields.
        pointDef.setOrgName(JsonHelper.getString(jsonObject, "org_name"));
        pointDef.setSaCount(JsonHelper.getInt(jsonObject, "sa_count"));
        pointDef.setVisitCount(JsonHelper.getInt(jsonObject, "v_count"));
        pointDef.setCsCount(JsonHelper.getInt(jsonObject, "cs_count"));
        pointDef.setTagsName(JsonHelper.getString(jsonObject, "c_name"));
        pointDef.setPointPhones(JsonHelper.getString(jsonObject, "sp_phones"));
        pointDef.setCallCount(JsonHelper.getInt(jsonObject, "call_count"));


        // Sharing is allowed when "whether_can_share" is non-zero; the intro text comes with it.
        pointDef.setShareOnOff(JsonHelper.getInt(jsonObject, "whether_can_share") != 0);
        pointDef.setShareIntro(JsonHelper.getString(jsonObject, "share_introduction"));

        Timber.i("shareonoff = %s, intro = %s", pointDef.isShareOnOff(), pointDef.getShareIntro());

        pointDef.setShowVisitCount(JsonHelper.getInt(jsonObject, "whether_show_visit_count") != 0);
        pointDef.setOpenFastReg(JsonHelper.getInt(jsonObject, "open_fast_reg") != 0);

        pointDef.setShowType(JsonHelper.getString(jsonObject, "show_type"));
        pointDef.setShowName(JsonHelper.getString(jsonObject, "show_name"));
        pointDef.setShowUrl(JsonHelper.getString(jsonObject, "show_url"));


        // Link

        String[] picUrlsArray   = JsonHelper.getStringArray(jsonObject, "sp_top_pic_url");      //首页广告图
        // Banner pictures and their target links come as two arrays that are paired by position.
        String[] picLinksArray = JsonHelper.getStringArray(jsonObject, "sp_top_pic_link");          //首页广告图跳转链接

        // Every stored link row for this point is deleted before new ones are saved, so parsing
        // the same point twice replaces its links instead of piling them up, and a point whose
        // JSON has no pictures ends with none stored. This needs pointId already set, which
        // happened above, and it means parsing writes to the database even if the point itself is
        // never saved.
        NoticeExternalLinkDef.deleteBySpId(pointDef.getPointId());

        if (picUrlsArray != null && picUrlsArray.length > 0) {
            for (int i=0; i<picUrlsArray.length; i++) {
                String picUrl = picUrlsArray[i];
                // The link for picture i is looked up from the link array by the same index, e.g.
                // the second picture pairs with position 1.
                String link = OrgServicePointActDef.getImgLinkString(i, picLinksArray);
                NoticeExternalLinkDef linkDef = NoticeExternalLinkDef.newPointDef(pointDef.getPointId(), picUrl, link);
                // One row is saved per picture, keyed by this point's id.
                NoticeExternalLinkDef.save(linkDef);
            }
        }

        // The same "sp_top_pic_url" key is kept here as a single string next to the link rows
        // saved above.
        pointDef.setTopPicUrl(JsonHelper.getString(jsonObject, "sp_top_pic_url"));
        pointDef.setActFirstImgUrls(JsonHelper.getString(jsonObject, "act_first_img_urls"));

        // Location fields sit in a nested "sp_pos" object and are all read from it.
        JSONObject spPosObj = JsonHelper.getJsonObject(jsonObject, "sp_pos");
        pointDef.setCityId(JsonHelper.getString(spPosObj, "city_id"));
        pointDef.setCityName(JsonHelper.getString(spPosObj, "city_name"));
        pointDef.setAddress(JsonHelper.getString(spPosObj, "address"));
        pointDef.setAddressTitle(JsonHelper.getString(spPosObj, "address_title"));

        // The pair is read as latitude first, then longitude: ["30.5","114.3"] gives latitude 30.5
        // and longitude 114.3. An entry that is empty or the literal text "null" is skipped and
        // leaves 0, and an array with fewer than two entries skips both.
        String[] gpsArray = JsonHelper.getStringArray(spPosObj, "gps");
        if (gpsArray != null && gpsArray.length > 1) {
            if (!TextUtils.isEmpty(gpsArray[0]) && !TextUtils.equals(gpsArray[0], "null")) {
                pointDef.setLatitude(Double.parseDouble(gpsArray[0]));
            }
            if (!TextUtils.isEmpty(gpsArray[1]) && !TextUtils.equals(gpsArray[1], "null")) {
                pointDef.setLongitude(Double.parseDouble(gpsArray[1]));
            }
        }

        return pointDef;
    }

    /**
     * A null object is ignored; otherwise DbHelper replaces the row matched by where, and any
     * exception is printed and swallowed.
     */
    public static void saveSafelyByWhere(OrgServicePointDef pointDef, String where) {

        if (pointDef == null) {
            return;
        }

        try {
            DbHelper.replaceWhereArgs(pointDef, where, OrgServicePointDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Keys the replace on pointId so each point keeps one row; an object without a pointId is not
     * saved at all.
     */
    public static void saveSafelyByWhere(OrgServicePointDef pointDef) {

        if (pointDef == null || TextUtils.isEmpty(pointDef.getPointId())) {
            return;
        }

        // The id is escaped before being quoted, as in every where string built here.
        saveSafelyByWhere(pointDef, "pointId = '" + escapeSql(pointDef.getPointId()) + "'");
    }


    ///////////////////////////////////////////////////////////////////////////
    // equals && hashCode
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public boolean equals(Object o) {

        // Identity is checked first; a non-matching type, including null, is never equal.
        if (this == o) return true;

        if (!(o instanceof OrgServicePointDef)) return false;

        OrgServicePointDef that = (OrgServicePointDef)o;

        // Only serviceId and pointId are compared, so two objects for the same point with
        // different names or counts are equal.
        if (!serviceId.equals(that.serviceId)) return false;

        return pointId.equals(that.pointId);
    }

    @Override
    public int hashCode() {

        // Built from the same two fields as equals, so equal objects share a hash: serviceId ""
        // (hash 0) and pointId "a" (hash 97) give 31*0+97 = 97.
        int result = serviceId.hashCode();

        result = 31 * result + pointId.hashCode();

        return result;
    }


    ///////////////////////////////////////////////////////////////////////////
    // 成员变量 Get && Set
    ///////////////////////////////////////////////////////////////////////////

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getPointIntroduction() {
        return pointIntroduction;
    }

    public void setPointIntroduction(String pointIntroduction) {
        this.pointIntroduction = pointIntroduction;
    }

    public String getPointOriginUrl() {
        return pointOriginUrl;
    }

    public void setPointOriginUrl(String pointOriginUrl) {
        this.pointOriginUrl = pointOriginUrl;
    }

    public String getPointThumbUrl() {
        return pointThumbUrl;
    }

    public void setPointThumbUrl(String pointThumbUrl) {
        this.pointThumbUrl = pointThumbUrl;
    }

    public String getPointPhones() {
        return pointPhones;
    }

    public void setPointPhones(String pointPhones) {
        this.pointPhones = pointPhones;
    }

    /**
     * True when the server sent a non-zero "is_end".
     */
    public boolean isEnd() {
        return isEnd;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getIndustryID() {
        return industryID;
    }

    public void setIndustryID(String industryID) {
        this.industryID = industryID;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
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

    public boolean isOverWrite() {
        return overWrite;
    }

    public void setOverWrite(boolean overWrite) {
        this.overWrite = overWrite;
    }

    public boolean isKeepOutView() {
        return keepOutView;
    }

    public void setKeepOutView(boolean keepOutView) {
        this.keepOutView = keepOutView;
    }

    public boolean isNewCacheData() {
        return isNewCacheData;
    }

    /**
     * Only parseObject sets this to true.
     */
    public void setNewCacheData(boolean newCacheData) {
        isNewCacheData = newCacheData;
    }

    public String getAvatarName() {
        return avatarName;
    }

    public void setAvatarName(String avatarName) {
        this.avatarName = avatarName;
    }

    public String getAvatarBase64() {
        return avatarBase64;
    }

    public void setAvatarBase64(String avatarBase64) {
        this.avatarBase64 = avatarBase64;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getSaCount() {
        return saCount;
    }

    public void setSaCount(int saCount) {
        this.saCount = saCount;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public int getCsCount() {
        return csCount;
    }

    public void setCsCount(int csCount) {
        this.csCount = csCount;
    }

    public String getTagsName() {
        return tagsName;
    }

    public void setTagsName(String tagsName) {
        this.tagsName = tagsName;
    }

    /**
     * Returns the held list itself, which is null until setLinkDefs is called.
     */
    public List<NoticeExternalLinkDef> getLinkDefs() {
        return linkDefs;
    }

    public void setLinkDefs(List<NoticeExternalLinkDef> linkDefs) {
        this.linkDefs = linkDefs;
    }

    public String getTopPicUrl() {
        return topPicUrl;
    }

    public void setTopPicUrl(String topPicUrl) {
        this.topPicUrl = topPicUrl;
    }

    public int getCallCount() {
        return callCount;
    }

    public void setCallCount(int callCount) {
        this.callCount = callCount;
    }

    public String getActFirstImgUrls() {
        return actFirstImgUrls;
    }

    public void setActFirstImgUrls(String actFirstImgUrls) {
        this.actFirstImgUrls = actFirstImgUrls;
    }

    public boolean isShareOnOff() {
        return shareOnOff;
    }

    public void setShareOnOff(boolean shareOnOff) {
        this.shareOnOff = shareOnOff;
    }

    public String getShareIntro() {
        return shareIntro;
    }

    public void setShareIntro(String shareIntro) {
        this.shareIntro = shareIntro;
    }

    public boolean isShowVisitCount() {
        return showVisitCount;
    }

    public void setShowVisitCount(boolean showVisitCount) {
        this.showVisitCount = showVisitCount;
    }

    public boolean isOpenFastReg() {
        return openFastReg;
    }

    public void setOpenFastReg(boolean openFastReg) {
        this.openFastReg = openFastReg;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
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

    public String getAddressTitle() {
        return addressTitle;
    }

    public void setAddressTitle(String addressTitle) {
        this.addressTitle = addressTitle;
    }

    /**
     * Reads 0 when parsing found no usable second "gps" entry.
     */
    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Reads 0 when parsing found no usable first "gps" entry.
     */
    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
