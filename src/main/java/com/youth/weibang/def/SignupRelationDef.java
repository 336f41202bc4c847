/*
 * Stores links from a relation ID to a signup ID in the signup_relation_list table, which
 * SignupListDef.getDbSignupListDefByRelId reads to find a signup by relation. newInstance builds a
 * link with both IDs set, saveSafelyByWhere writes it matched on relationId, and
 * getDbSignupRelationDef reads one back. Database errors are printed and become no-ops, null or
 * empty lists.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

@Table(name = "signup_relation_list")
public class SignupRelationDef {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String relationId = "";
    private String signupId = "";

    public SignupRelationDef() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getSignupId() {
        return signupId;
    }

    public void setSignupId(String signupId) {
        this.signupId = signupId;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    // 转义单引号, 防止拼接SQL时被注入
    private static String escapeSql(String value) {
        // This uses the same quote doubling as SignupListDef: the relation ID r'1 becomes r''1
        // inside the quoted condition.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 安全的保存到数据库(根据关联ID)
     */
    public static void saveSafelyByWhere(SignupRelationDef signupRelationDef) {

        // The guard checks signupId, but the condition is built from relationId, so saving a
        // second def with the same relationId targets the same condition. A def from newInstance
        // has both IDs set.
        if (signupRelationDef == null || TextUtils.isEmpty(signupRelationDef.getSignupId())) {
            return;
        }

        String whereStr = "relationId = '" + escapeSql(signupRelationDef.getRelationId()) + "'";
        saveSafelyByWhere(signupRelationDef, whereStr);
    }

    /**
     * 安全的保存到数据库(根据参数)
     */
    public static void saveSafelyByWhere(SignupRelationDef signupRelationDef, String whereStr) {

        // The condition is neither checked nor escaped here. Exceptions from DbHelper are printed
        // and swallowed.
        if (signupRelationDef == null) {
            return;
        }

        try {
            DbHelper.replaceWhereArgs(signupRelationDef, whereStr, SignupRelationDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 根据关联ID, 查询数据库中的关联数据
     */
    public static SignupRelationDef getDbSignupRelationDef(String relationId) {

        if (TextUtils.isEmpty(relationId))
            return null;

        // LIMIT 1 is appended to the condition text and the first row is taken; no match or a
        // failed query gives null.
        String where = "relationId = '" + escapeSql(relationId) + "' LIMIT 1";

        List<SignupRelationDef> signupRelationDefList = findAllByWhere(where);

        if (signupRelationDefList != null && signupRelationDefList.size() > 0) {
            return signupRelationDefList.get(0);
        }

        return null;
    }

    /**
     * 根据SQL语句, 查询所有符合条件的数据
     */
    public static List<SignupRelationDef> findAllByWhere(String where) {

        // This method never returns null: an empty condition, a failed query and a null result all
        // become a new empty list.
        if (TextUtils.isEmpty(where)) {
            return new ArrayList<SignupRelationDef>();
        }

        List<SignupRelationDef> dbSignupRelationDefs = null;

        try {
            dbSignupRelationDefs = DbHelper.findAllByWhereArgs(SignupRelationDef.class, where);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        if (dbSignupRelationDefs != null) {
            return dbSignupRelationDefs;
        }

        return new ArrayList<SignupRelationDef>();
    }

    /**
     * 新建一个关联数据
     */
    public static SignupRelationDef newInstance(String signupId, String relationId) {
        // Returns null unless both IDs are non-empty, so check the result before using it;
        // saveSafelyByWhere ignores null in any case.
        if (TextUtils.isEmpty(signupId) || TextUtils.isEmpty(relationId)) {
            return null;
        }

        SignupRelationDef relationDef = new SignupRelationDef();
        relationDef.setSignupId(signupId);
        relationDef.setRelationId(relationId);

        return relationDef;
    }
}
