/*
 * Holds one entry of a mixed list of service points and activities as a single flat record, with
 * type set to "Point" or "Activity" to tell them apart. Records are built from existing point or
 * activity objects by the two from-converters, or from server JSON through parseArray, which hands
 * each element to parseObject. parseObject picks the point or activity body parser by the
 * element's "type" and then lays the envelope's position data over the result. The JSON parsers
 * also store side data as they run: activity parsing saves user input items, and both parsers
 * replace stored image link records keyed by activity ID or point ID. Equality and hashing use
 * only serviceId and pointId.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.util.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every field is a String or a primitive, so a whole record can travel through Java serialization.
 * String fields start as "" rather than null, and equals and hashCode call methods on serviceId
 * and pointId, so those two must not be set to null.
 */
public class OrgServicePointMergeActDef implements Serializable {

    /*id*/
    private int id = 0;

    /*我的用户ID*/
    private String myUid = "";

    /*服务ID*/
    private String serviceId = "";

    /*服务站点ID*/
    private String pointId = "";

    /*活动ID*/
    private String actId = "";

    /*组织ID*/
    private String orgId = "";

    /*industry ID*/
    private String industryId = "";

    /*组织名称*/
    private String orgName = "";


    /*类似 Point 或者 Activity*/
    private String type = "";

    /*是否结束*/
    private boolean isEnd = false;

    /*是否删除*/
    private boolean isDelete = false;

    /*创建时间*/
    private long createTime = 0L;

    /*修改时间*/
    private long modifyTime = 0L;

    /*是否覆盖*/
    private boolean overWrite = false;

    /*服务浏览次数*/
    private int visitCount = 0;

    /*是否过期*/
    private boolean isOverdue = false;

    /*针对站点*/
    private boolean keepOutView = false;

    /**
     * Set to true by parsePointObject and copied from the source by fromPointDef; activity records
     * leave it false.
     */
    private boolean newCacheData = false;

    /**
     * Filled only on point records, by parsePointObject and fromPointDef.
     */
    private String serviceName = "";
    /*站点名称*/
    private String pointName = "";
    /*站点简介*/
    private String pointIntroduction = "";
    /*图片地址*/
    private String pointOriginUrl = "";
    /*图片地址*/
    private String pointThumbUrl = "";
    /*电话*/
    private String pointPhones = "";
    /*距离*/
    private int distance = 0;
    /*标签*/
    private String tagsName = "";
    /*关注数量*/
    private int saCount = 0;
    /*交流数量*/
    private int csCount = 0;
    /*顶部图片地址*/
    private String topPicUrl = "";
    /*拨打电话次数*/
    private int callCount = 0;
    /*活动首图地址*/
    private String actFirstImgUrls = "";

    /*城市id*/
    private String cityId = "";
    /*城市name*/
    private String cityName = "";
    /*服务地址*/
    private String address = "";
    /*经度*/
    private double longitude = 0;
    /*纬度*/
    private double latitude = 0;
    //活动相关
    private String actName = "";
    /**
     * The activity text and time fields below are filled by parseActObject and fromActDef; point
     * records leave them at their defaults.
     */
    private String actIntroduction = "";
    private String actIntroductionMarkdown = "";
    private String actFunc = "";
    private long actBeginTime = 0L;
    private long actEndTime = 0L;
    private String cuid = "";
    private String muid = "";
    private String actImgUrls = "";
    private String actImgLinks = "";
    private String actBigPic = "";
    private String actPic = "";
    private String actFunData = "";

    /**
     * Sign-up limits are read only by parseActObject, from the first element of "act_fun_data".
     * fromActDef does not copy them, so there they stay 0.
     */
    private int signpeopleNumberLimit = 0;
    private long signEndTimeLimit = 0L;
    private int maleNumberLimit = 0;
    private int femaleNumberLimit = 0;

    /**
     * Copies an activity object field by field. Source getters named differently map here by
     * meaning, for example isDel to delete and getCtime to createTime. A null source gives an
     * empty record whose type stays "", not null. Position, point names and sign-up limits are not
     * copied.
     */
    public static OrgServicePointMergeActDef fromActDef(OrgServicePointActDef s) {
        OrgServicePointMergeActDef def = new OrgServicePointMergeActDef();
        if (s == null) {
            return def;
        }

        // The type is set here, whereas parseActObject leaves it to parseObject.
        def.setType("Activity");

        def.setActId(s.getActId());
        def.setServiceId(s.getServiceId());
        def.setPointId(s.getPointId());
        def.setOrgId(s.getOrgId());
        def.setActName(s.getActName());
        def.setActIntroduction(s.getActIntroduction());
        def.setActIntroductionMarkdown(s.getActIntroductionMarkdown());
        def.setActBeginTime(s.getActBeginTime());
        def.setActEndTime(s.getActEndTime());
        def.setDelete(s.isDel());
        def.setEnd(s.isEnd());
        def.setCreateTime(s.getCtime());
        def.setModifyTime(s.getMtime());
        def.setCuid(s.getCuid());
        def.setMuid(s.getMuid());
        def.setActBigPic(s.getActBigPic());
        def.setActPic(s.getActPic());
        def.setVisitCount(s.getVisitCount());
        def.setOverdue(s.isOverdue());
        def.setActFunc(s.getActFunc());

        return def;
    }

    /**
     * Copies a point object field by field, including city, address and coordinates. A null source
     * gives an empty record with type "". actId is not copied, so it stays "".
     */
    public static OrgServicePointMergeActDef fromPointDef(OrgServicePointDef s) {
        OrgServicePointMergeActDef def = new OrgServicePointMergeActDef();
        if (s == null) {
            return def;
        }
        def.setType("Point");

        def.setServiceId(s.getServiceId());
        def.setMyUid(s.getMyUid());
        def.setServiceName(s.getServiceName());
        def.setPointId(s.getPointId());
        def.setPointName(s.getPointName());
        def.setPointIntroduction(s.getPointIntroduction());
        def.setPointOriginUrl(s.getPointOriginUrl());
        def.setPointThumbUrl(s.getPointThumbUrl());
        def.setOrgId(s.getOrgId());
        def.setIndustryId(s.getIndustryID());
        def.setDistance(s.getDistance());
        def.setEnd(s.isEnd());
        def.setDelete(s.isDelete());
        def.setCreateTime(s.getCreateTime());
        def.setModifyTime(s.getModifyTime());
        def.setOverWrite(s.isOverWrite());
        def.setKeepOutView(s.isKeepOutView());
        def.setNewCacheData(s.isNewCacheData());
        def.setOrgName(s.getOrgName());
        def.setSaCount(s.getSaCount());
        def.setVisitCount(s.getVisitCount());
        def.setCsCount(s.getCsCount());
        def.setTagsName(s.getTagsName());
        def.setPointPhones(s.getPointPhones());
        def.setCallCount(s.getCallCount());
        def.setTopPicUrl(s.getTopPicUrl());
        def.setActFirstImgUrls(s.getActFirstImgUrls());
        def.setCityId(s.getCityId());
        def.setCityName(s.getCityName());
        def.setAddress(s.getAddress());
        def.setLatitude(s.getLatitude());
        def.setLongitude(s.getLongitude());

        return def;
    }

    /**
     * Reads an activity body using the server's activity key names, which differ from the point
     * keys (for example "s_id" against "sid", and "ctime" against "ct"). A null body gives an
     * empty record, not null, and causes no side effects. The type is not set here. Side effects:
     * user input items are saved under the activity ID, and image link records for that ID are
     * replaced.
     */
    public static OrgServicePointMergeActDef parseActObject(JSONObject actJson) {
        if (actJson == null) {
            return new OrgServicePointMergeActDef();
        }

        OrgServicePointMergeActDef def = new OrgServicePointMergeActDef();
        def.setActId(JsonUtil.getString(actJson, "id"));
        def.setServiceId(JsonUtil.getString(actJson, "s_id"));
        def.setPointId(JsonUtil.getString(actJson, "sp_id"));
        def.setOrgId(JsonUtil.getString(actJson, "org_id"));
        def.setActName(JsonUtil.getString(actJson, "act_name"));
        def.setActIntroduction(JsonUtil.getString(actJson, "act_introduction"));
        def.setActIntroductionMarkdown(JsonUtil.getString(actJson, "act_introduction_markdown"));
        def.setActBeginTime(JsonUtil.getLong(actJson, "act_beginTime"));
        def.setActEndTime(JsonUtil.getLong(actJson, "act_endTime"));
        // Flags arrive as integers and any nonzero value counts as true, so "del": 2 gives delete
        // true and a missing or 0 value gives false.
        def.setDelete(JsonUtil.getInt(actJson, "del") != 0);
        def.setEnd(JsonUtil.getInt(actJson, "isEnd") != 0);
        def.setCreateTime(JsonUtil.getLong(actJson, "ctime"));
        def.setModifyTime(JsonUtil.getLong(actJson, "mtime"));
        def.setCuid(JsonUtil.getString(actJson, "cuid"));
        def.setMuid(JsonUtil.getString(actJson, "muid"));
        def.setActBigPic(JsonUtil.getString(actJson, "act_bigPic"));
        def.setActPic(JsonUtil.getString(actJson, "act_pic"));
        def.setVisitCount(JsonUtil.getInt(actJson, "vCount"));
        def.setOverdue(JsonUtil.getInt(actJson, "is_overdue") != 0);

        // Only the first entry of "act_fun" is kept. For ["a","b"], actFunc becomes "a". For an
        // absent or empty array, actFunc stays "".
        String[] actFuncArray = JsonUtil.getStringArray(actJson, "act_fun");
        if (actFuncArray != null && actFuncArray.length >0) {
            def.setActFunc(actFuncArray[0]);
        }

        //act_fun_data：报名人数、截止时间、男女人数限制及用户输入项
        JSONArray actFunArray = JsonUtil.getJsonArray(actJson, "act_fun_data");
        if (actFunArray != null && actFunArray.length() > 0) {
            // Only the first element of "act_fun_data" is read and any later elements are ignored.
            JSONObject funArrayData = JsonUtil.getJsonObject(actFunArray, 0);
            def.setSignpeopleNumberLimit(JsonUtil.getInt(funArrayData, "peopleNumberLimit"));
            def.setSignEndTimeLimit(JsonUtil.getLong(funArrayData, "endTimeLimit"));
            def.setMaleNumberLimit(JsonUtil.getInt(funArrayData, "maleNumberLimit"));
            def.setFemaleNumberLimit(JsonUtil.getInt(funArrayData, "femaleNumberLimit"));

            // User input items are not kept on this record. They are saved separately under actId,
            // which parseActObject has already set above. When the parsed list is null or empty,
            // nothing is saved.
            JSONArray userInputItems = JsonUtil.getJsonArray(funArrayData, "userInputItems");
            List<VideoTagDef> videoTagDefList = VideoTagDef.parseArray(userInputItems);
            if (videoTagDefList != null && videoTagDefList.size() > 0) {
                VideoTagDef.save(def.getActId(), videoTagDefList);
            }
        }

        String[] imgUrls = JsonUtil.getStringArray(actJson, "act_img_urls");
        String[] imgLinks = JsonUtil.getStringArray(actJson, "act_img_links");

        // The removal keyed by actId runs before the saves below and runs even when the URL array
        // is absent or empty.
        NoticeExternalLinkDef.deleteByActId(def.getActId());

        if (imgUrls != null && imgUrls.length > 0) {
            // Each URL at index i is paired with a link through
            // OrgServicePointActDef.getImgLinkString, which receives the whole links array (which
            // may be null) and the index. Each pair is stored as its own record tied to the
            // activity ID.
            for (int i = 0; i < imgUrls.length; i++) {
                String url = imgUrls[i];
                String link = OrgServicePointActDef.getImgLinkString(i, imgLinks);
                NoticeExternalLinkDef externalLinkDef = NoticeExternalLinkDef.newActDef(def.getActId(), url, link);
                NoticeExternalLinkDef.save(externalLinkDef);
            }
        }


        return def;
    }

    /**
     * Returns null, not an empty list, when the array is null or empty, so callers must check for
     * null. Elements that parseObject rejects are dropped, so the list can be shorter than the
     * input and can be empty. For example, elements typed "Point", "Other" and "Activity" give a
     * list of two records.
     */
    public static List<OrgServicePointMergeActDef> parseArray(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }

        List<OrgServicePointMergeActDef> defList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            OrgServicePointMergeActDef def = parseObject(JsonUtil.getJsonObject(jsonArray, i));
            if (def != null) {
                defList.add(def);
            }
        }

        return defList;
    }

    /**
     * Reads an envelope with "type", "body" and "pos". A type other than "Point" or "Activity"
     * gives null. A null body behaves differently by type: with "Point" it gives null, because
     * parsePointObject returns null, but with "Activity" it gives an empty record, because
     * parseActObject never returns null.
     */
    public static OrgServicePointMergeActDef parseObject(JSONObject json) {
        if (json == null) {
            return null;
        }

        String type = JsonUtil.getString(json, "type");
        JSONObject bodyJson = JsonUtil.getJsonObject(json, "body");

        OrgServicePointMergeActDef def = null;

        if (TextUtils.equals(type, "Point")) {
            def = parsePointObject(bodyJson);
        } else if (TextUtils.equals(type, "Activity")) {
            def = parseActObject(bodyJson);
        }

        if (def != null) {
            // The type is copied from the envelope here, which is how activity records get their
            // "Activity" tag.
            def.setType(type);

            // Position comes from the envelope's "pos" object and replaces whatever the body
            // parser set, including the values a point body read from its own "sp_pos".
            JSONObject posJson = JsonUtil.getJsonObject(json, "pos");
            /*城市id*/
            def.setCityId(JsonUtil.getString(posJson, "city_id"));
            /*城市name*/
            def.setCityName(JsonUtil.getString(posJson, "city_name"));
            /*服务地址*/
            def.setAddress(JsonUtil.getString(posJson, "address"));

            // gps holds [latitude, longitude] as strings and needs at least two entries. Each side
            // is skipped when it is empty or the literal "null", which leaves it at its previous
            // value. For example, ["30.5","null"] sets latitude to 30.5 and leaves longitude
            // untouched. Non-numeric text makes Double.parseDouble throw NumberFormatException.
            // That exception is not caught here, so it propagates out of parseObject and
            // parseArray.
            String[] gpsArray = JsonUtil.getStringArray(posJson, "gps");
            if (gpsArray != null && gpsArray.length > 1) {
                if (!TextUtils.isEmpty(gpsArray[0]) && !TextUtils.equals(gpsArray[0], "null")) {
                    def.setLatitude(Double.parseDouble(gpsArray[0]));
                }

                if (!TextUtils.isEmpty(gpsArray[1]) && !TextUtils.equals(gpsArray[1], "null")) {
                    def.setLongitude(Double.parseDouble(gpsArray[1]));
                }
            }
        }

        return def;
    }

    /**
     * Reads a point body using the point key names and returns null for a null body, unlike
     * parseActObject. Every record built here is marked as new cache data. Image link records
     * keyed by the point ID are replaced as a side effect.
     */
    public static OrgServicePointMergeActDef parsePointObject(JSONObject json) {
        if (json == null) {
            return null;
        }

        OrgServicePointMergeActDef pointDef = new OrgServicePointMergeActDef();
        /*服务ID*/
        pointDef.setServiceId(JsonUtil.getString(json, "sid"));
        /*用户ID*/
        pointDef.setMyUid(JsonUtil.getString(json,  "my_uid"));
        /*服务名称*/
        pointDef.setServiceName(JsonUtil.getString(json, "s_name"));
        /*站点ID*/
        pointDef.setPointId(JsonUtil.getString(json, "spid"));
        /*站点名称*/
        pointDef.setPointName(JsonUtil.getString(json, "sp_name"));
        /*站点简介*/
        pointDef.setPointIntroduction(JsonUtil.getString(json, "sp_introduction"));
        /*图片地址*/
        pointDef.setPointOriginUrl(JsonUtil.getString(json, "sp_o_a_url"));
        /*图片地址*/
        pointDef.setPointThumbUrl(JsonUtil.getString(json, "sp_b_a_url"));
        /*组织ID*/
        pointDef.setOrgId(JsonUtil.getString(json, "org_id"));
        /*industry ID*/
        pointDef.setIndustryId(JsonUtil.getString(json, "industry_id"));
        /*距离*/
        pointDef.setDistance(JsonUtil.getInt(json, "distance"));
        /*是否结束*/
        pointDef.setEnd(JsonUtil.getInt(json, "is_end") != 0);
        /*是否删除*/
        pointDef.setDelete(JsonUtil.getInt(json, "del") != 0);
        /*创建时间*/
        pointDef.setCreateTime(JsonUtil.getLong(json, "ct"));
        /*修改时间*/
        pointDef.setModifyTime(JsonUtil.getLong(json, "mt"));
        /*是否覆盖*/
        pointDef.setOverWrite(JsonUtil.getInt(json, "overwrite") != 0);
        // Any nonzero value counts as true, like the other integer flags.
        pointDef.setKeepOutView(JsonUtil.getInt(json, "keepoutview") != 0);
        /*解析出的数据标记为新数据*/
        pointDef.setNewCacheData(true);
        /*组织名字*/
        pointDef.setOrgName(JsonUtil.getString(json, "org_name"));
        /*关注数*/
        pointDef.setSaCount(JsonUtil.getInt(json, "sa_count"));
        /*浏览数*/
        pointDef.setVisitCount(JsonUtil.getInt(json, "v_count"));
        /*交流数*/
        pointDef.setCsCount(JsonUtil.getInt(json, "cs_count"));
        /*标签名字*/
        pointDef.setTagsName(JsonUtil.getString(json, "c_name"));
        /*电话*/
        pointDef.setPointPhones(JsonUtil.getString(json, "sp_phones"));
        /*拨打次数*/
        pointDef.setCallCount(JsonUtil.getInt(json, "call_count"));
        /*获取图片地址和链接*/
        String[] imgUrls = JsonUtil.getStringArray(json, "sp_top_pic_url");
        String[] imgLinks = JsonUtil.getStringArray(json, "sp_top_pic_link");

        // The removal keyed by point ID runs before the saves below, even when no URLs arrive,
        // following the same pattern as parseActObject.
        NoticeExternalLinkDef.deleteBySpId(pointDef.getPointId());

        // Each URL is paired by index with a link through getImgLinkString and stored as a record
        // tied to the point ID.
        if (imgUrls != null && imgUrls.length > 0) {
            for (int i = 0; i < imgUrls.length; i++) {
                String url = imgUrls[i];
                String link = OrgServicePointActDef.getImgLinkString(i, imgLinks);
                NoticeExternalLinkDef externalLinkDef = NoticeExternalLinkDef.newPointDef(pointDef.getPointId(), url, link);
                NoticeExternalLinkDef.save(externalLinkDef);
            }
        }

        // The "sp_top_pic_url" key is read again, this time through getString, into the topPicUrl
        // field alongside the per-image records saved above.
        pointDef.setTopPicUrl(JsonUtil.getString(json, "sp_top_pic_url"));
        pointDef.setActFirstImgUrls(JsonUtil.getString(json, "act_first_img_urls"));

        // These values are overwritten by the envelope's "pos" object when the point is parsed
        // through parseObject.
        JSONObject posJson = JsonUtil.getJsonObject(json, "sp_pos");
        /*城市id*/
        pointDef.setCityId(JsonUtil.getString(posJson, "city_id"));
        /*城市name*/
        pointDef.setCityName(JsonUtil.getString(posJson, "city_name"));
        /*服务地址*/
        pointDef.setAddress(JsonUtil.getString(posJson, "address"));

        // Follows the same rule as parseObject: there must be at least two entries, an empty or
        // "null" side is skipped, and non-numeric text throws NumberFormatException.
        String[] gpsArray = JsonUtil.getStringArray(posJson, "gps");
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
     * Two records are equal when serviceId and pointId match; type, actId and every other field
     * are ignored. So two activities at the same point are equal to each other and to that point's
     * own record, and a set of these records keeps only one of them. A null argument fails the
     * instanceof test and gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof OrgServicePointMergeActDef)) {
            return false;
        }

        OrgServicePointMergeActDef that = (OrgServicePointMergeActDef) obj;

        if (!this.serviceId.equals(that.serviceId)) {
            return false;
        }

        if (!this.pointId.equals(that.pointId)) {
            return false;
        }

        return true;
    }

    /**
     * Matches equals by hashing only serviceId and pointId, as 31 * hash(serviceId) +
     * hash(pointId); with both fields "", the result is 0. Changing either field while the record
     * sits in a hash-based collection leaves it filed under its old hash.
     */
    @Override
    public int hashCode() {
        int result = serviceId.hashCode();
        result = result * 31 + pointId.hashCode();
        return result;
    }

    public int getId() {
        return id;
    }

    /**
     * No parser or converter here sets id, so it stays 0 unless a caller sets it.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getPointId() {
        return pointId;
    }

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getMyUid() {
        return myUid;
    }

    public void setMyUid(String myUid) {
        this.myUid = myUid;
    }

    public boolean isOverWrite() {
        return overWrite;
    }

    public void setOverWrite(boolean overWrite) {
        this.overWrite = overWrite;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public boolean isOverdue() {
        return isOverdue;
    }

    public void setOverdue(boolean overdue) {
        isOverdue = overdue;
    }

    public boolean isKeepOutView() {
        return keepOutView;
    }

    public void setKeepOutView(boolean keepOutView) {
        this.keepOutView = keepOutView;
    }

    public boolean isNewCacheData() {
        return newCacheData;
    }

    public void setNewCacheData(boolean newCacheData) {
        this.newCacheData = newCacheData;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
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

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public String getTagsName() {
        return tagsName;
    }

    public void setTagsName(String tagsName) {
        this.tagsName = tagsName;
    }

    public int getSaCount() {
        return saCount;
    }

    public void setSaCount(int saCount) {
        this.saCount = saCount;
    }

    public int getCsCount() {
        return csCount;
    }

    public void setCsCount(int csCount) {
        this.csCount = csCount;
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

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public String getActIntroduction() {
        return actIntroduction;
    }

    public void setActIntroduction(String actIntroduction) {
        this.actIntroduction = actIntroduction;
    }

    public String getActIntroductionMarkdown() {
        return actIntroductionMarkdown;
    }

    public void setActIntroductionMarkdown(String actIntroductionMarkdown) {
        this.actIntroductionMarkdown = actIntroductionMarkdown;
    }

    public String getActFunc() {
        return actFunc;
    }

    public void setActFunc(String actFunc) {
        this.actFunc = actFunc;
    }

    public long getActBeginTime() {
        return actBeginTime;
    }

    public void setActBeginTime(long actBeginTime) {
        this.actBeginTime = actBeginTime;
    }

    public long getActEndTime() {
        return actEndTime;
    }

    public void setActEndTime(long actEndTime) {
        this.actEndTime = actEndTime;
    }

    public String getCuid() {
        return cuid;
    }

    public void setCuid(String cuid) {
        this.cuid = cuid;
    }

    public String getMuid() {
        return muid;
    }

    public void setMuid(String muid) {
        this.muid = muid;
    }

    public String getActImgUrls() {
        return actImgUrls;
    }

    /**
     * The JSON parsers send image URLs and links to stored link records rather than to this field
     * or actImgLinks.
     */
    public void setActImgUrls(String actImgUrls) {
        this.actImgUrls = actImgUrls;
    }

    public String getActImgLinks() {
        return actImgLinks;
    }

    public void setActImgLinks(String actImgLinks) {
        this.actImgLinks = actImgLinks;
    }

    public String getActBigPic() {
        return actBigPic;
    }

    public void setActBigPic(String actBigPic) {
        this.actBigPic = actBigPic;
    }

    public String getActPic() {
        return actPic;
    }

    public void setActPic(String actPic) {
        this.actPic = actPic;
    }

    public String getActFunData() {
        return actFunData;
    }

    /**
     * The parsers do not fill this field; the contents of "act_fun_data" go to the four sign-up
     * limit fields instead.
     */
    public void setActFunData(String actFunData) {
        this.actFunData = actFunData;
    }

    public int getSignpeopleNumberLimit() {
        return signpeopleNumberLimit;
    }

    /**
     * The values stored here and in the three limit fields below are whatever the first
     * "act_fun_data" element held, or 0 when it held nothing.
     */
    public void setSignpeopleNumberLimit(int signpeopleNumberLimit) {
        this.signpeopleNumberLimit = signpeopleNumberLimit;
    }

    public long getSignEndTimeLimit() {
        return signEndTimeLimit;
    }

    public void setSignEndTimeLimit(long signEndTimeLimit) {
        this.signEndTimeLimit = signEndTimeLimit;
    }

    public int getMaleNumberLimit() {
        return maleNumberLimit;
    }

    public void setMaleNumberLimit(int maleNumberLimit) {
        this.maleNumberLimit = maleNumberLimit;
    }

    public int getFemaleNumberLimit() {
        return femaleNumberLimit;
    }

    public void setFemaleNumberLimit(int femaleNumberLimit) {
        this.femaleNumberLimit = femaleNumberLimit;
    }
}
