package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import org.json.JSONObject;

/**
 * 用户与行业标签的关系
 */
@Table(name = "tag_industry_relation_list")
public class TagIndustryRelationDef {

    private int id = 0;
    private String userTagIndustryId = "";
    private String tagIndustryId = "";
    private String industryId = "";
    private String uid = "";
    private String selfAssessment = "";
    private int commentsCount = 0;
    private int praiseCount = 0;
    private int badReviewCount = 0;
    private boolean disableComments = false;
    private long modifyTime = 0;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserTagIndustryId() {
        return userTagIndustryId;
    }

    public void setUserTagIndustryId(String userTagIndustryId) {
        this.userTagIndustryId = userTagIndustryId;
    }

    public String getTagIndustryId() {
        return tagIndustryId;
    }

    public void setTagIndustryId(String tagIndustryId) {
        this.tagIndustryId = tagIndustryId;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSelfAssessment() {
        return selfAssessment;
    }

    public void setSelfAssessment(String selfAssessment) {
        this.selfAssessment = selfAssessment;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getBadReviewCount() {
        return badReviewCount;
    }

    public void setBadReviewCount(int badReviewCount) {
        this.badReviewCount = badReviewCount;
    }

    public boolean isDisableComments() {
        return disableComments;
    }

    public void setDisableComments(boolean disableComments) {
        this.disableComments = disableComments;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public static TagIndustryRelationDef parseObject(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        TagIndustryRelationDef def = new TagIndustryRelationDef();
        def.setUserTagIndustryId(JsonUtil.getString(obj, "_id"));
        def.setTagIndustryId(JsonUtil.getString(obj, "tag_industry_id"));
        def.setIndustryId(JsonUtil.getString(obj, "industry_id"));
        def.setUid(JsonUtil.getString(obj, "uid"));
        def.setSelfAssessment(JsonUtil.getString(obj, "self_assessment"));
        def.setCommentsCount(JsonUtil.getInt(obj, "comments_count"));
        def.setPraiseCount(JsonUtil.getInt(obj, "eulogize_count"));
        def.setBadReviewCount(JsonUtil.getInt(obj, "trample_count"));
        def.setDisableComments(JsonUtil.getInt(obj, "disable_comments") != 0);
        def.setModifyTime(JsonUtil.getLong(obj, "modify_time"));
        return def;
    }

    public static void save(TagIndustryRelationDef def) {
        if (def != null) {
            DbHelper.save(def);
        }
    }

    public static void saveSafely(TagIndustryRelationDef def) {
        if (def != null && !TextUtils.isEmpty(def.getUserTagIndustryId())) {
            DbHelper.replaceWhereArgs(def, "userTagIndustryId = ?", TagIndustryRelationDef.class, def.getUserTagIndustryId());
        }
    }

    public static void deleteByWhere(String where) {
        DbHelper.deleteByWhere(TagIndustryRelationDef.class, where);
    }

    public static List<TagIndustryRelationDef> findAllBySql(String sql) {
        List<TagIndustryRelationDef> list = DbHelper.findAllBySql(TagIndustryRelationDef.class, sql);
        return list != null ? list : new ArrayList<TagIndustryRelationDef>();
    }

    public static void update(String sql) {
        if (!TextUtils.isEmpty(sql)) {
            DbHelper.update(sql, TagIndustryRelationDef.class);
        }
    }
}
