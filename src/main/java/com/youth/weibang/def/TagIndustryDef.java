/*
 * Describes one tag-industry label, stored in the tag_industry_def_list table keyed by the string
 * tagIndustryId and marked Serializable. parseObject maps a single JSON object, turning the
 * integer flags is_delete, is_invalide and is_auth into booleans, and parseArray runs it over each
 * array element. save, saveSafely, deleteByWhere and findAllBySql pass the class to DbHelper and
 * only print exceptions. save calls DbHelper.save, while saveSafely calls DbHelper.replaceWhere
 * with the record's tagIndustryId.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONObject;

@Table(name = "tag_industry_def_list")
public class TagIndustryDef implements Serializable{

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * String primary key filled from the JSON "_id"; saveSafely passes it to DbHelper.replaceWhere
     * alongside the record.
     */
    @Id
    private String tagIndustryId = "";              /** 我方（行业）标签主键id */

    private String industryId = "";                 /** 行业id */

    private String tagIndustryName = "";            /** 我方（行业）标签名 */

    private String introduction = "";               /** 标签名简介 */

    private String createUid = "";                  /** 我方（行业）标签创建者uid */

    private String modifyUid = "";                  /** 此记录最后一次修改者uid */

    private String createType = "";

    /**
     * parseObject never fills this, so it stays "" until a caller sets it.
     */
    private String modelName = "";

    private boolean isDelete = false;                /** 是否删除 布尔值 */

    private boolean isInvalide = false;              /** 是否失效 布尔值 */

    /**
     * True when "is_auth" is any non-zero integer.
     */
    private boolean isAuth = false;

    private long modifyTime = 0l;                    /** 记录修改时间 */

    private long createTime = 0l;                    /** 记录创建日期 */

    public static TagIndustryDef parseObject(JSONObject jobj) {
        // Null input returns null, and parseArray relies on this to skip missing elements.
        if (jobj == null) {
            return null;
        }

        TagIndustryDef def = new TagIndustryDef();
        def.setTagIndustryId(JsonUtil.getString(jobj, "_id"));
        def.setIndustryId(JsonUtil.getString(jobj, "industry_id"));
        def.setTagIndustryName(JsonUtil.getString(jobj, "tag_industry_name"));
        def.setIntroduction(JsonUtil.getString(jobj, "tag_industry_introduction"));
        def.setCreateUid(JsonUtil.getString(jobj, "create_uid"));
        def.setModifyUid(JsonUtil.getString(jobj, "modify_uid"));
        def.setCreateType(JsonUtil.getString(jobj, "create_type"));
        // Each flag maps 0 to false and any other integer to true; for example "is_invalide": 2
        // gives true.
        def.setIsDelete(JsonUtil.getInt(jobj, "is_delete") == 0 ? false : true);
        def.setIsInvalide(JsonUtil.getInt(jobj, "is_invalide") == 0 ? false : true);
        def.setIsAuth(JsonUtil.getInt(jobj, "is_auth") == 0 ? false : true);
        def.setCreateTime(JsonUtil.getLong(jobj, "create_time"));
        def.setModifyTime(JsonUtil.getLong(jobj, "modify_time"));

        return def;
    }

    public static List<TagIndustryDef> parseArray(JSONArray jarr) {
        // A null or empty array returns null rather than an empty list, so callers must check for
        // null before iterating.
        if (jarr == null || jarr.length() <= 0) {
            return null;
        }

        List<TagIndustryDef> defList = new ArrayList<>();

        for (int i = 0; i < jarr.length(); i++) {
            // Each element is fetched through JsonUtil and parsed independently, in array order.
            JSONObject jobj = JsonUtil.getJsonObject(jarr, i);

            TagIndustryDef def = parseObject(jobj);

            // Elements that parse to null are dropped, so the list can be shorter than the array;
            // three elements with one null give a list of two.
            if (def != null) {
                defList.add(def);
            }
        }

        return defList;
    }

    /**
     * 保存
     */
    public static void save(TagIndustryDef def) {
        // A null record is ignored without touching the database.
        if (def == null) {
            return;
        }

        try {
            // Exceptions are printed and swallowed, so a failed save is invisible to the caller.
            DbHelper.save(def);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除
     */
    public static void deleteByWhere(String where) {
        try {
            // The where string is handed to DbHelper unchanged; failures are only printed.
            DbHelper.deleteByWhere(TagIndustryDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<TagIndustryDef> findAllBySql(String sql) {
        if (TextUtils.isEmpty(sql)) {
            new ArrayList<>();
        }
        List<TagIndustryDef> list = null;
        try {
            list = DbHelper.findAllBySql(TagIndustryDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns a new empty list when DbHelper returned null or threw, so the method never
        // returns null.
        return list != null ? list : new ArrayList<TagIndustryDef>();
    }

    public static void saveSafely(TagIndustryDef def) {
        if (def == null) {
            return;
        }
        try {
            // Passes the record together with its own tagIndustryId and class to
            // DbHelper.replaceWhere, unlike save, which calls DbHelper.save with the record alone.
            DbHelper.replaceWhere(def, def.getTagIndustryId(), TagIndustryDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCreateType() {
        return createType;
    }

    public void setCreateType(String createType) {
        this.createType = createType;
    }

    public String getCreateUid() {
        return createUid;
    }

    public void setCreateUid(String createUid) {
        this.createUid = createUid;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public boolean isAuth() {
        return isAuth;
    }

    public void setIsAuth(boolean auth) {
        isAuth = auth;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setIsDelete(boolean delete) {
        isDelete = delete;
    }

    public boolean isInvalide() {
        return isInvalide;
    }

    public void setIsInvalide(boolean invalide) {
        isInvalide = invalide;
    }

    /**
     * Always "" on a parsed object, since parseObject does not read a model name.
     */
    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getModifyUid() {
        return modifyUid;
    }

    public void setModifyUid(String modifyUid) {
        this.modifyUid = modifyUid;
    }

    /**
     * This key is also the identifier saveSafely hands to DbHelper.replaceWhere.
     */
    public String getTagIndustryId() {
        return tagIndustryId;
    }

    public void setTagIndustryId(String tagIndustryId) {
        this.tagIndustryId = tagIndustryId;
    }

    public String getTagIndustryName() {
        return tagIndustryName;
    }

    public void setTagIndustryName(String tagIndustryName) {
        this.tagIndustryName = tagIndustryName;
    }

}
