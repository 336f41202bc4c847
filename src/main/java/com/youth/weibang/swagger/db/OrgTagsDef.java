/*
 * Stores organisation group-tag JSON in the org_tag_list table, with one row kept per orgId,
 * through the afinal-annotated entity and DbHelper. newDef builds an entity. saveDef turns its
 * orgId into a quoted where condition and passes it to saveSafelyByWhere, and getJsonString reads
 * the first matching row back as text. Every database call is wrapped so that errors are printed
 * by ThrowableExtension.printStackTrace instead of thrown. Reads therefore fall back to an empty
 * list or string, and writes give no sign of failure.
 */
package com.youth.weibang.swagger.db;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * OrgTagsDef
 */
@Table(name = "org_tag_list")
public class OrgTagsDef implements Serializable {
    // 生成的JAVA 序列化号的UID
    @Transient
    private static final long serialVersionUID = 905938874102714250L;
    //主键
    private int id = 0;
    //组织id
    private String orgId = "";
    //组织下群组标签json
    private String tagsJson = "";

    /**
     * OrgTagsDef
     */
    public OrgTagsDef() {
    }

    /**
     * 获取OrgTags对象
     * @return
     */
    public static OrgTagsDef newDef(String orgId,String tagsJson) {
        OrgTagsDef tagsDef = new OrgTagsDef();
        tagsDef.setOrgId(orgId);
        tagsDef.setTagsJson(tagsJson);
        return tagsDef;
    }

    /**
     * 获取判空后的列表数据
     * @return
     */
    public static List<OrgTagsDef> findAllByWhere(String where) {
        // Starts as null so that a failed query leaves the fallback below in effect.
        List<OrgTagsDef> tagList = null;

        try {
            tagList = DbHelper.findAllByWhereArgs(OrgTagsDef.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // Callers always get a list, because a null result or a caught exception yields a new
        // empty list, so they can iterate without a null check.
        return tagList != null ? tagList : new ArrayList<OrgTagsDef>(0);
    }

    /**
     * 清除用户的组织群组标签列表
     */
    public static void clear() {
        // Passes an empty condition to deleteByWhere, and DbHelper.deleteByWhere decides what that
        // removes.
        deleteByWhere("");
    }

    /**
     * 删除用户群组列表
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(OrgTagsDef.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 保存用户组织群组列表
     */
    public static void saveDef(OrgTagsDef tagsDef) {
        if (tagsDef == null) {
            return;
        }

        // Matches the row by orgId after doubling any single quote, so the value stays one SQL
        // string literal; for example, org'1 becomes orgId = 'org''1'.
        saveSafelyByWhere(tagsDef, "orgId = '" + escapeQuotes(tagsDef.getOrgId()) + "'");
    }

    /**
     * 通过条件安全保存完整信息列表
     * @param tagsDef
     * @param where
     */
    public static void saveSafelyByWhere(OrgTagsDef tagsDef, String where) {
        try {
            // Errors are reported through ThrowableExtension.printStackTrace and not rethrown, so the caller cannot tell
            // whether the save happened.
            DbHelper.replaceWhereArgs(tagsDef, where, OrgTagsDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 通过条件获取完整信息列表
     * @param orgId
     * @return
     */
    public static String getJsonString(String orgId) {
        // LIMIT 1 caps the query at one row, so only the first row for this orgId is read; when no
        // row matches, the method returns an empty string.
        List<OrgTagsDef> myUserDetailDefList = findAllByWhere("orgId = '" + escapeQuotes(orgId) + "' LIMIT 1");
        if (myUserDetailDefList != null && myUserDetailDefList.size() > 0) {
            return myUserDetailDefList.get(0).getTagsJson();
        }
        return "";
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeQuotes(String value) {
        // Null passes through unchanged; otherwise each ' becomes '', as SQL string literals
        // require.
        return value == null ? null : value.replace("'", "''");
    }

    public int getId() {
        return id;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getTagsJson() {
        return tagsJson;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setTagsJson(String tagsJson) {
        this.tagsJson = tagsJson;
    }
}
