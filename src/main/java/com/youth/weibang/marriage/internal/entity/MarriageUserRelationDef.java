/*
 * Stores one marriageStatusDesc text per uid in marriage_user_relation_list.
 * MarriageUserInfoDef.saveBaseDefs writes these rows next to its user rows, and getUserRelationDef
 * reads the first row for a uid back. Writes are keyed by uid with single quotes doubled, and read
 * exceptions are printed and turned into null.
 */
package com.youth.weibang.marriage.internal.entity;

import android.text.TextUtils;

import com.youth.weibang.common.DbUtil;
import com.youth.weibang.util.JsonUtil;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

import org.json.JSONObject;

/**
 * 婚恋对象关系数据库对象
 */
@Table(name = "marriage_user_relation_list")
public class MarriageUserRelationDef {

    private int id = 0;
    private String uid = "";
    /**
     * Free text taken from the API model's marriageStatusDesc and stored as received; it is not a
     * MatchStatus ordinal.
     */
    private String marriageStatusDesc = "";

    public static MarriageUserRelationDef newDef(String uid, String statusDesc) {
        MarriageUserRelationDef baseDef = new MarriageUserRelationDef();
        baseDef.setUid(uid);
        baseDef.setMarriageStatusDesc(statusDesc);
        return baseDef;
    }

    private static void saveSafelyByWhere(MarriageUserRelationDef baseDef, String where) {
        DbUtil.saveSafelyByWhere(baseDef, where, MarriageUserRelationDef.class);
    }

    /**
     * Null defs and empty uids are dropped before any database work.
     */
    public static void saveDef(MarriageUserRelationDef baseDef) {
        if (null == baseDef || TextUtils.isEmpty(baseDef.getUid())) {
            return;
        }
        String where = "uid = '" + baseDef.getUid().replace("'", "''") + "'";
        saveSafelyByWhere(baseDef, where);
    }

    private static List<MarriageUserRelationDef> findAllByWhere(String where) {
        try {
            return DbUtil.findAllByWhere(MarriageUserRelationDef.class, where);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * An empty uid, no row or a caught query error all give null; with duplicate rows the first
     * one wins.
     */
    public static MarriageUserRelationDef getUserRelationDef(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        String where = "uid = '" + uid.replace("'", "''") + "'";
        List<MarriageUserRelationDef> userInfoDefList = findAllByWhere(where);
        if (null != userInfoDefList && userInfoDefList.size() > 0) {
            return userInfoDefList.get(0);
        }
        return null;
    }

    /**
     * Reads only the uid and marriageStatusDesc keys; the result is not saved.
     */
    public static MarriageUserRelationDef parseObject(JSONObject jsonObject) {
        MarriageUserRelationDef userInfoDef = new MarriageUserRelationDef();
        userInfoDef.setUid(JsonUtil.getString(jsonObject, "uid"));
        userInfoDef.setMarriageStatusDesc(JsonUtil.getString(jsonObject, "marriageStatusDesc"));
        return userInfoDef;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMarriageStatusDesc() {
        return marriageStatusDesc;
    }

    public void setMarriageStatusDesc(String marriageStatusDesc) {
        this.marriageStatusDesc = marriageStatusDesc;
    }
}
