/*
 * Moves service-point activity records between the server's JSON, a local SQLite table and the
 * app. parseObject turns one JSON object into a new instance, and along the way writes related
 * rows: it stores the sign-up form items through VideoTagDef and rewrites the image/link rows
 * through NoticeExternalLinkDef, both keyed by actId. parseArray calls parseObject for each
 * element. The activity row itself is stored only when a caller passes it to saveSafelyByWhere.
 * The static helpers build where clauses from actId or pointId and hand them to DbHelper, and they
 * print and swallow any exception.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务点活动表定义
 */
@Table(name = "org_service_point_action_list")
public class OrgServicePointActDef implements Serializable{

    /**
     * parseObject never sets this, so it stays 0 on every parsed instance.
     */
    private int id = 0;

    /* 活动ID 唯一 */
    private String actId = "";

    /* 服务ID */
    private String serviceId = "";

    /* 服务点ID */
    private String pointId = "";

    /* 通行证ID（组织） */
    private String orgId = "";

    /* 活动名称 */
    private String actName = "";

    /* 活动简介 */
    private String actIntroduction = "";

    /* 活动简介MD */
    private String actIntroductionMarkdown = "";

    /* 活动功能 */
    private String actFunc = "";

    /* 活动开始时间 */
    private long actBeginTime = 0;

    /* 活动结束时间 */
    private long actEndTime = 0;

    /* 是否删除 */
    private boolean isDel = false;

    /* 是否已结束 */
    private boolean isEnd = false;

    /* 创建时间 */
    private long ctime = 0;

    /* 修改时间 */
    private long mtime = 0;

    /* 创建者ID */
    private String cuid = "";

    /* 修改者ID */
    private String muid = "";

    /* 活动图片URLS */
    private String actImgUrls = "";

    /* 活动图片URLS对
    存在链接 */
    private String actImgLinks = "";

    /* 活动大图 */
    private String actBigPic = "";

    /* 活动缩略图 */
    private String actPic = "";

    /* 浏览数量 */
    private int visitCount = 0;

    /* 活动功能_data字段 JSONArray */
    private String actFunData = "";

    //服务是否过期
    private boolean isOverdue = false;

    //分享开关
    private boolean shareOnOff = false;

    //活动分享内容
    private String shareIntro = "";

    //参与活动人数限制
    private int signpeopleNumberLimit = 0;

    //活动报名截止时间限制
    private long signEndTimeLimit = 0L;

    //男生人数限制
    private int maleNumberLimit = 0;

    //女生人数限制
    private int femaleNumberLimit = 0;

    /*报名表单模板 扩展字段*/
    @Transient
    private List<VideoTagDef> tagDefs = null;

    /*图片链接 扩展字段*/
    @Transient
    private List<String> imgLinks = null;

    /**
     * Every field starts empty, zero or false, so a bare instance with an empty actId is what the
     * lookups return when nothing is found.
     */
    public OrgServicePointActDef() {
    }

    //批量删除
    public static void deleteByWhere(String where) {
        // The where text goes to DbHelper unchanged. A failure is only printed, so the caller
        // cannot tell whether any rows were deleted.
        try {
            DbHelper.deleteByWhere(OrgServicePointActDef.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static void deleteByWhereByPointId(String pointId) {
        // An empty or null pointId returns here without running any delete.
        if (TextUtils.isEmpty(pointId)) {
            return;
        }

        // Single quotes are doubled so the id stays inside the SQL literal, e.g. a'b becomes
        // pointId = 'a''b'.
        deleteByWhere("pointId = '" + pointId.replace("'", "''") + "'");
    }

    //批量查找
    public static List<OrgServicePointActDef> findAllByWhere(String where) {
        if (TextUtils.isEmpty(where)) {
            new ArrayList<OrgServicePointActDef>();
        }

        // result stays null if DbHelper throws or returns null. Both cases fall to the fresh empty
        // list below, so this method never returns null.
        List<OrgServicePointActDef> result = null;
        try {
            result = DbHelper.findAllByWhere(OrgServicePointActDef.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        if (result != null) {
            return result;
        } else {
            return new ArrayList<OrgServicePointActDef>();
        }

    }

    //安全保存
    public static void saveSafelyByWhere(OrgServicePointActDef def) {
        // A null def or an empty actId saves nothing, because actId is the only key this overload
        // can match on.
        if (def == null) {
            return;
        }

        if (TextUtils.isEmpty(def.getActId())) {
            return;
        }

        // For actId a'b this builds actId = 'a''b', which picks out the stored row of the same
        // activity.
        String where = "actId = '" + def.getActId().replace("'", "''") + "'";

        saveSafelyByWhere(def, where);
    }

    //安全保存
    public static void saveSafelyByWhere(OrgServicePointActDef def, String where) {
        if (def == null) {
            return;
        }

        try {
            // The where clause tells DbHelper which existing row corresponds to def. Exceptions
            // are printed and swallowed, so a failed save is silent.
            DbHelper.saveSafelyByWhere(def, where, OrgServicePointActDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 获取本地数据库存储的活动
     * @param actId
     * @return
     */
    public static OrgServicePointActDef getDbOrgServicePointActDef(String actId) {
        // An empty id gives an empty instance, not null. Callers tell found from not found by
        // checking getActId() for emptiness.
        if (TextUtils.isEmpty(actId)) {
            return new OrgServicePointActDef();
        }

        // LIMIT 1 is appended to the clause text so that at most one row comes back for this
        // actId.
        String where = "actId = '" + actId.replace("'", "''") + "' LIMIT 1";

        List<OrgServicePointActDef> dbDefs = findAllByWhere(where);
        // A miss returns a fresh empty instance, just like the empty-id case above.
        if (dbDefs != null && dbDefs.size() > 0) {
            return dbDefs.get(0);
        } else {
            return new OrgServicePointActDef();
        }
    }

    /**
     * 获取本地数据库存储的活动列表
     * @param pointId
     * @return
     */
    public static List<OrgServicePointActDef> getDbOrgServicePointActDefs(String pointId) {
        if (TextUtils.isEmpty(pointId)) {
            return new ArrayList<OrgServicePointActDef>();
        }

        // ORDER BY is carried in the where text, so the list comes back newest-modified first.
        String where = "pointId = '" + pointId.replace("'", "''") + "' ORDER BY mtime DESC";

        List<OrgServicePointActDef> dbDefs = findAllByWhere(where);
        if (dbDefs != null && dbDefs.size() > 0) {
            return dbDefs;
        } else {
            return new ArrayList<OrgServicePointActDef>();
        }
    }

    /**
     * 获取图片对应的链接地址
     * @param img_pos             下标
     * @param img_array_container 容器
     * @return 图片对应的链接地址
     */
    public static String getImgLinkString(int img_pos, String[] img_array_container) {

        if (img_array_container != null && img_array_container.length > 0) {

            // A position past the end gives "". For example, with two links, position 3 yields "".
            // A null or empty array also yields "".
            if (img_pos < img_array_container.length) {
                return img_array_container[img_pos];
            }
        }

        return "";
    }

    public static OrgServicePointActDef newInstance() {
        return new OrgServicePointActDef();
    }

    /**
     * Reads one activity from server JSON. A null object gives an empty instance, so this method
     * never returns null. The related image-link and form-item rows are written to the database as
     * a side effect.
     */
    public static OrgServicePointActDef parseObject(JSONObject jsonObject) {

        if (jsonObject == null) {
            return new OrgServicePointActDef();
        }

        OrgServicePointActDef def = newInstance();

        // The server's id key becomes actId. The local id field is left at 0.
        def.setActId(JsonUtil.getString(jsonObject, "id"));
        def.setServiceId(JsonUtil.getString(jsonObject, "s_id"));
        def.setPointId(JsonUtil.getString(jsonObject, "sp_id"));
        def.setOrgId(JsonUtil.getString(jsonObject, "org_id"));
        def.setActName(JsonUtil.getString(jsonObject, "act_name"));
        def.setActIntroduction(JsonUtil.getString(jsonObject, "act_introduction"));
        def.setActIntroductionMarkdown(JsonUtil.getString(jsonObject, "act_introduction_markdown"));
        def.setActBeginTime(JsonUtil.getLong(jsonObject, "act_beginTime"));
        def.setActEndTime(JsonUtil.getLong(jsonObject, "act_endTime"));
        // Any nonzero value counts as true. The same rule is used for isEnd and is_overdue.
        def.setDel(JsonUtil.getInt(jsonObject, "del") != 0);
        def.setEnd(JsonUtil.getInt(jsonObject, "isEnd") != 0);
        def.setCtime(JsonUtil.getLong(jsonObject, "ctime"));
        def.setMtime(JsonUtil.getLong(jsonObject, "mtime"));
        def.setCuid(JsonUtil.getString(jsonObject, "cuid"));
        def.setMuid(JsonUtil.getString(jsonObject, "muid"));
        def.setActBigPic(JsonUtil.getString(jsonObject, "act_bigPic"));
        def.setActPic(JsonUtil.getString(jsonObject, "act_pic"));
        def.setVisitCount(JsonUtil.getInt(jsonObject, "vCount"));
        def.setOverdue(JsonUtil.getInt(jsonObject, "is_overdue") != 0 );
        def.setShareIntro(JsonUtil.getString(jsonObject, "share_introduction"));
        // whether_can_share is 0 for false and anything else for true, the same nonzero rule as
        // the other flags.
        def.setShareOnOff(JsonUtil.getInt(jsonObject, "whether_can_share") == 0 ? false:true );

        /*
            funs
         */
        String[] funs = JsonUtil.getStringArray(jsonObject, "act_fun");
        // Only the first entry of act_fun is kept. Further entries are dropped, and a missing or
        // empty array leaves actFunc as "".
        if (funs != null && funs.length > 0) {
            def.setActFunc(funs[0]);
        }

        /*
            报名
         */
        JSONArray funDatas = JsonUtil.getJsonArray(jsonObject, "act_fun_data");
        // Only the first act_fun_data entry is read. It supplies the sign-up limits and the form
        // items. actFunData itself is not filled here.
        if (funDatas != null && funDatas.length() > 0) {

            JSONObject funData = JsonUtil.getJsonObject(funDatas, 0);

            int signpeopleNumberLimit = JsonUtil.getInt(funData, "peopleNumberLimit");
            def.setSignpeopleNumberLimit(signpeopleNumberLimit);

            long signEndTimeLimit = JsonUtil.getLong(funData, "endTimeLimit");
            def.setSignEndTimeLimit(signEndTimeLimit);

            int maleNumberLimit = JsonUtil.getInt(funData, "maleNumberLimit");
            def.setMaleNumberLimit(maleNumberLimit);

            int femaleNumberLimit = JsonUtil.getInt(funData, "femaleNumberLimit");
            def.setFemaleNumberLimit(femaleNumberLimit);

            JSONArray userInputItems = JsonUtil.getJsonArray(funData, "userInputItems");
            List<VideoTagDef> tagDefs = VideoTagDef.parseArray(userInputItems);
            // Form items are written under this actId through VideoTagDef.save rather than kept in
            // the transient tagDefs field, which stays null. An empty list writes nothing.
            if (tagDefs != null && tagDefs.size() > 0) {
                VideoTagDef.save(def.getActId(), tagDefs);
            }
        }


        /*
            img urls
         */
        String[] img_array = JsonUtil.getStringArray(jsonObject, "act_img_urls");
        String[] img_links_array = JsonUtil.getStringArray(jsonObject, "act_img_links");

        // Image-link records for this actId are cleared before the loop. This runs even when
        // act_img_urls is empty or missing.
        NoticeExternalLinkDef.deleteByActId(def.getActId());
        if (img_array != null && img_array.length > 0) {

            // Image i is paired with link i. For example, three urls with one link give the first
            // image that link and the other two "".
            for (int i = 0; i < img_array.length; i ++) {

                String img = img_array[i];
                //获取图片对应的链接地址
                String imgLinkString = getImgLinkString(i, img_links_array);

                NoticeExternalLinkDef imgLinkDef = NoticeExternalLinkDef.newActDef(def.getActId(), img, imgLinkString);

                // Each pair is stored as its own record. actImgUrls and actImgLinks on this object
                // are left at "".
                NoticeExternalLinkDef.save(imgLinkDef);
            }

        }

        return def;
    }

    /**
     * Returns null, not an empty list, when the array is null or empty, so callers must check for
     * null here unlike the lookups above.
     */
    public static List<OrgServicePointActDef> parseArray(JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() > 0) {
            List<OrgServicePointActDef> result = new ArrayList<OrgServicePointActDef>();

            for (int i = 0; i < jsonArray.length(); i++) {

                // parseObject never returns null, so each element adds exactly one entry. A
                // non-object element comes back as an empty instance.
                OrgServicePointActDef def = parseObject(JsonUtil.getJsonObject(jsonArray, i));

                if (def != null) {
                    result.add(def);
                }
            }

            return result;

        } else {
            return null;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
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

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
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

    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean del) {
        isDel = del;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public long getMtime() {
        return mtime;
    }

    public void setMtime(long mtime) {
        this.mtime = mtime;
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

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public String getActFunc() {
        return actFunc;
    }

    public void setActFunc(String actFunc) {
        this.actFunc = actFunc;
    }

    public String getActFunData() {
        return actFunData;
    }

    public void setActFunData(String actFunData) {
        this.actFunData = actFunData;
    }

    public boolean isOverdue() {
        return isOverdue;
    }

    public void setOverdue(boolean overdue) {
        isOverdue = overdue;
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

    public int getSignpeopleNumberLimit() {
        return signpeopleNumberLimit;
    }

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

    /**
     * This stays null unless a caller sets it, because parseObject stores form items through
     * VideoTagDef instead. The field is also not written to the table.
     */
    public List<VideoTagDef> getTagDefs() {
        return tagDefs;
    }

    public void setTagDefs(List<VideoTagDef> tagDefs) {
        this.tagDefs = tagDefs;
    }

    /**
     * Like tagDefs, this is transient and filled only through the setter. Parsed image links go to
     * NoticeExternalLinkDef records instead.
     */
    public List<String> getImgLinks() {
        return imgLinks;
    }

    public void setImgLinks(List<String> imgLinks) {
        this.imgLinks = imgLinks;
    }
}
