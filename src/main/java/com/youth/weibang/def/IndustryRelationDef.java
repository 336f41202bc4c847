/*
 * Converts server JSON that links a user id to an industry id into rows of
 * industry_relation_def_list. Each row also carries authorising-user data, roles, a remark and
 * pairs of current counts and limits. parseObject and parseArray build instances; save and
 * saveSafelyByWhere write them; deleteByWhere removes rows; and the two finders read rows back.
 * The int @Id is never set by parseObject, so the where clause supplied by the caller is the only
 * row condition the write and delete methods receive. Every DbHelper call prints and swallows its
 * exceptions, so failures never reach callers.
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

@Table(name = "industry_relation_def_list")
public class IndustryRelationDef {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * parseObject leaves this at 0; within this class only setId changes it.
     */
    @Id
    private int id = 0;
    private String uid = "";                 // 用户id
    private String industryId = "";          // 单位id
    private String authorizeUid = "";        // 授权用户id
    private String industryUserRoles = "";    // 单位用户角色
    private String industryRemark = "";       // 行业备注
    /**
     * The current counts and their maximums are independent fields, and nothing in this class
     * compares them, so callers must keep orgCount within maxOrgCount and the manager count within
     * its maximum.
     */
    private int orgCount = 0;                // 当前组织数量
    private int maxOrgCount = 0;             //最大组织数量
    private int authorizeNormalManagerCount = 0;     // 授权普通办事员数量（创建普通城市管理员数量）
    private int maxAuthorizeNormalManagerCount = 0;  // 最大授权普通办事员数量（最大创建普通城市管理员数量）
    private int authorizeNormalManagerLevel = 0;  // 授权办事员级别
    /**
     * parseObject never reads this, so every freshly parsed relation holds false until setIsDelete
     * is called.
     */
    private boolean isDelete = false;        //是否已经解除授权
    private long modifyTime = 0L; // 修改时间
    private long createTime = 0L; // 创建时间

    /**
     * Unlike the finders, this method has no empty check, so a null or empty where clause reaches
     * DbHelper.deleteByWhere unchanged. Failures are printed and swallowed.
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(IndustryRelationDef.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * An empty where clause, a thrown exception or a null result each produce a fresh empty list,
     * so this never returns null. It also cannot show whether the query failed.
     */
    public static List<IndustryRelationDef> findAllByWhere(String where) {
        if (TextUtils.isEmpty(where)) {
            return new ArrayList<>();
        }

        List<IndustryRelationDef> industryRelationDefList = null;

        try {
            industryRelationDefList = DbHelper.findAllByWhereArgs(IndustryRelationDef.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return (industryRelationDefList == null) ? new ArrayList<>() : industryRelationDefList;
    }

    /**
     * Same never-null contract as findAllByWhere, but the string is a complete statement passed to
     * DbHelper.findAllBySql.
     */
    public static List<IndustryRelationDef> findAllBySql(String sql) {
        if (TextUtils.isEmpty(sql)) {
            return new ArrayList<>();
        }

        List<IndustryRelationDef> industryRelationDefList = null;

        try {
            industryRelationDefList = DbHelper.findAllBySql(IndustryRelationDef.class, sql);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return (industryRelationDefList == null) ? new ArrayList<>() : industryRelationDefList;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Null for a null or empty array; otherwise a list holding only the elements that parsed. For
     * example, a two-element array whose second entry yields no JSONObject gives a one-element
     * list.
     */
    public static List<IndustryRelationDef> parseArray(JSONArray array) {
        if (array == null || array.length() <= 0) {
            return null;
        }

        List<IndustryRelationDef> industryRelationDefList = new ArrayList<>();

        for (int index = 0; index < array.length(); index++) {
            IndustryRelationDef industryRelationDef = parseObject(JsonUtil.getJsonObject(array, index));
            if (industryRelationDef != null) {
                industryRelationDefList.add(industryRelationDef);
            }
        }

        return industryRelationDefList;
    }

    /**
     * Reads twelve server keys into fields; id and isDelete keep their defaults of 0 and false.
     * Key names differ from field names in places, for example industry_user_roles into
     * industryUserRoles.
     */
    public static IndustryRelationDef parseObject(JSONObject object) {
        if (object == null) {
            return null;
        }

        IndustryRelationDef industryRelationDef = new IndustryRelationDef();

        industryRelationDef.setIndustryId(JsonUtil.getString(object, "industry_id"));
        industryRelationDef.setUid(JsonUtil.getString(object, "uid"));
        industryRelationDef.setAuthorizeUid(JsonUtil.getString(object, "authorize_uid"));
        industryRelationDef.setIndustryRemark(JsonUtil.getString(object, "industry_remark"));
        industryRelationDef.setIndustryUserRoles(JsonUtil.getString(object, "industry_user_roles"));
        industryRelationDef.setOrgCount(JsonUtil.getInt(object, "org_count"));
        // maxOrgCount is the only field read with a third argument, 5000; every other count uses
        // the two-argument getInt.
        industryRelationDef.setMaxOrgCount(JsonUtil.getInt(object, "max_org_count", 5000));
        industryRelationDef.setAuthorizeNormalManagerCount(JsonUtil.getInt(object, "authorize_normal_manager_count"));
        industryRelationDef.setMaxAuthorizeNormalManagerCount(JsonUtil.getInt(object, "max_authorize_normal_manager_count"));
        industryRelationDef.setAuthorizeNormalManagerLevel(JsonUtil.getInt(object, "authorize_normal_manager_level"));
        industryRelationDef.setCreateTime(JsonUtil.getLong(object, "create_time"));
        industryRelationDef.setModifyTime(JsonUtil.getLong(object, "modify_time"));

        return industryRelationDef;
    }

    /**
     * Passes the object to DbHelper.save with no condition. saveSafelyByWhere is the variant that
     * also hands over a caller-built clause. A null argument is ignored and exceptions are
     * swallowed.
     */
    public static void save(IndustryRelationDef industryRelationDef) {
        if (industryRelationDef == null) {
            return;
        }

        try {
            DbHelper.save(industryRelationDef);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * The object and the caller's where clause go to DbHelper.replaceWhereArgs. Only the object is
     * null-checked; the clause is passed as given, and because the id is never parsed it is the
     * only row condition supplied.
     */
    public static void saveSafelyByWhere(IndustryRelationDef industryRelationDef, String where) {
        if (industryRelationDef == null) {
            return;
        }

        try {
            DbHelper.replaceWhereArgs(industryRelationDef, where, IndustryRelationDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public int getAuthorizeNormalManagerCount() {
        return authorizeNormalManagerCount;
    }

    public int getAuthorizeNormalManagerLevel() {
        return authorizeNormalManagerLevel;
    }

    public String getAuthorizeUid() {
        return authorizeUid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getIndustryId() {
        return industryId;
    }

    public String getIndustryRemark() {
        return industryRemark;
    }

    public String getIndustryUserRoles() {
        return industryUserRoles;
    }

    public int getMaxAuthorizeNormalManagerCount() {
        return maxAuthorizeNormalManagerCount;
    }

    public int getMaxOrgCount() {
        return maxOrgCount;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public int getOrgCount() {
        return orgCount;
    }

    public String getUid() {
        return uid;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setAuthorizeNormalManagerCount(int authorizeNormalManagerCount) {
        this.authorizeNormalManagerCount = authorizeNormalManagerCount;
    }

    public void setAuthorizeNormalManagerLevel(int authorizeNormalManagerLevel) {
        this.authorizeNormalManagerLevel = authorizeNormalManagerLevel;
    }

    public void setAuthorizeUid(String authorizeUid) {
        this.authorizeUid = authorizeUid;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public void setIndustryRemark(String industryRemark) {
        this.industryRemark = industryRemark;
    }

    public void setIndustryUserRoles(String industryUserRoles) {
        this.industryUserRoles = industryUserRoles;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public void setMaxAuthorizeNormalManagerCount(int maxAuthorizeNormalManagerCount) {
        this.maxAuthorizeNormalManagerCount = maxAuthorizeNormalManagerCount;
    }

    public void setMaxOrgCount(int maxOrgCount) {
        this.maxOrgCount = maxOrgCount;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setOrgCount(int orgCount) {
        this.orgCount = orgCount;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
