/*
 * Maps one label discussion group to a row of label_discussion_group_list and builds instances
 * from server JSON. parseObject reads the group fields and joins the names from the hobby_infos or
 * tag_industry_infos arrays into labelNames; parseArray applies it to each array entry. The static
 * helpers store rows with save or saveSafelyByWhere, read them with findAllByWhere and remove them
 * with deleteByWhere, each catching and printing its exceptions.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONObject;

@Table(name = "label_discussion_group_list")
public class LabelDiscussionGroupDef {

    @Transient
    private static final long serialVersionUID = 1L;

    @Id
    private int id                          = 0;//id
    private String discussionGroupId        = "";//群id
    private String industryId               = "";//行业id
    private String discussionGroupName      = "";//群名
    private int onlineUserCount             = 0;//在线人数
    private int maxUserCount                = 0;//最大人数
    private boolean isDelete                = false;//是否删除
    private int historicalAccessNumber      = 0;//历史访问数量
    private String cityCode                 = "";//城市码
    private String cityName                 = "";//城市名
    private long createTime                 = 0L;
    private long modifyTime                 = 0L;
    private String labelIds                 = "";// 话题id
    private String labelNames               = "";// 话题名


    /**
     * No empty check here: the clause goes to DbHelper as given.
     */
    public static void deleteByWhere(String strWhere) {
        try {
            DbHelper.deleteByWhere(LabelDiscussionGroupDef.class, strWhere);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Returns a new empty list for an empty clause, a thrown exception or a null result, so
     * callers never get null.
     */
    public static List<LabelDiscussionGroupDef> findAllByWhere(String strWhere) {
        if (TextUtils.isEmpty(strWhere)) {
            return new ArrayList<>();
        }

        List<LabelDiscussionGroupDef> def = null;
        try {
            def = DbHelper.findAllByWhereArgs(LabelDiscussionGroupDef.class, strWhere);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return def == null ? new ArrayList<LabelDiscussionGroupDef>() : def;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Returns null for a null or empty array but a list otherwise; entries for which getJsonObject
     * yields null are skipped.
     */
    public static List<LabelDiscussionGroupDef> parseArray(JSONArray array) {

        if (array == null || array.length() <= 0) {
            return null;
        }
        List<LabelDiscussionGroupDef> listDef = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            LabelDiscussionGroupDef def = parseObject(JsonUtil.getJsonObject(array, i));
            if (def != null) {
                listDef.add(def);
            }
        }
        return listDef;
    }

    public static LabelDiscussionGroupDef parseObject(JSONObject jsonObject) {

        if (jsonObject == null) {
            return null;
        }
        LabelDiscussionGroupDef def = new LabelDiscussionGroupDef();
        // The server's _id becomes the group id; the local id field stays at 0.
        def.setDiscussionGroupId(JsonUtil.getString(jsonObject, "_id"));
        def.setIndustryId(JsonUtil.getString(jsonObject, "industry_id"));
        def.setDiscussionGroupName(JsonUtil.getString(jsonObject, "tag_group_name"));
        def.setHistoricalAccessNumber(JsonUtil.getInt(jsonObject, "visit_quantity"));
        def.setMaxUserCount(JsonUtil.getInt(jsonObject, "max_user_count"));
        def.setOnlineUserCount(JsonUtil.getInt(jsonObject, "online_user_count"));
        int isDelete = JsonUtil.getInt(jsonObject, "is_delete");
        // Any nonzero is_delete marks the group deleted.
        def.setDelete(isDelete == 0 ? false : true);
        def.setCreateTime(JsonUtil.getLong(jsonObject, "create_time"));
        def.setModifyTime(JsonUtil.getLong(jsonObject, "modify_time"));
        // 城市信息
        def.setCityCode(JsonUtil.getString(jsonObject, "city_id", "0"));
        def.setCityName(JsonUtil.getString(jsonObject, "city_name"));
        // 话题 ids
        def.setLabelIds(JsonUtil.getString(jsonObject, "tag_ids"));

        // 爱好话题 names
        JSONArray hobbyInfos = JsonUtil.getJsonArray(jsonObject, "hobby_infos");
        // A non-empty hobby list clears industryId and joins the names with a comma after each
        // one, so A and B give A,B, with the trailing comma kept.
        if (hobbyInfos != null && hobbyInfos.length() > 0) {
            def.setIndustryId("");
            String lableNames = "";
            for (int i = 0; i < hobbyInfos.length(); i++) {
                JSONObject hobbyIdNames = JsonUtil.getJsonObject(hobbyInfos, i);
                lableNames = lableNames + JsonUtil.getString(hobbyIdNames, "hobby_name") + ",";
            }
            def.setLabelNames(lableNames);
        }

        String tagNames = "";
        // 行业话题 names
        JSONArray tagIndustryInfos = JsonUtil.getJsonArray(jsonObject, "tag_industry_infos");
        // Industry names are collected separately and, when present, overwrite labelNames, so they
        // win when both arrays are non-empty. With neither array, labelNames keeps its empty
        // default.
        if (tagIndustryInfos != null && tagIndustryInfos.length() > 0) {
            for (int i = 0; i < tagIndustryInfos.length(); i++) {
                JSONObject tagIdNames = JsonUtil.getJsonObject(tagIndustryInfos, i);
                tagNames = tagNames + JsonUtil.getString(tagIdNames, "tag_industry_name") + ",";
            }
            def.setLabelNames(tagNames);
        }

        return def;
    }

    public static void save(LabelDiscussionGroupDef def) {
        if (def == null) {
            return;
        }
        try {
            DbHelper.save(def);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static void saveSafelyByWhere(LabelDiscussionGroupDef def, String strWhere) {
        if (def == null) {
            return;
        }
        try {
            DbHelper.replaceWhereArgs(def,  strWhere, LabelDiscussionGroupDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDiscussionGroupId() {
        return discussionGroupId;
    }

    public String getDiscussionGroupName() {
        return discussionGroupName;
    }

    public int getHistoricalAccessNumber() {
        return historicalAccessNumber;
    }

    public int getId() {
        return id;
    }

    public String getIndustryId() {
        return industryId;
    }

    public String getLabelIds() {
        // Turns a stored JSON-style array string into a plain list on each read, so ["1","2"]
        // becomes 1,2; the field itself keeps the raw text.
        return labelIds.replace("\"", "").replace("[", "").replace("]", "");
    }

    public String getLabelNames() {
        return labelNames;
    }

    public int getMaxUserCount() {
        return maxUserCount;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public int getOnlineUserCount() {
        return onlineUserCount;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public void setDiscussionGroupId(String discussionGroupId) {
        this.discussionGroupId = discussionGroupId;
    }

    public void setDiscussionGroupName(String discussionGroupName) {
        this.discussionGroupName = discussionGroupName;
    }

    public void setHistoricalAccessNumber(int historicalAccessNumber) {
        this.historicalAccessNumber = historicalAccessNumber;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public void setLabelIds(String labelIds) {
        this.labelIds = labelIds;
    }

    public void setLabelNames(String labelNames) {
        this.labelNames = labelNames;
    }

    public void setMaxUserCount(int maxUserCount) {
        this.maxUserCount = maxUserCount;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setOnlineUserCount(int onlineUserCount) {
        this.onlineUserCount = onlineUserCount;
    }
}
