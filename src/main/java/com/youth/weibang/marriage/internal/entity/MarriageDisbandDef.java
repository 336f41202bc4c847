/*
 * Persists uids in the marriage_disband_match_list table through DbUtil and answers whether a uid
 * is present there. Each public method first rejects an empty uid. It then builds a where clause
 * on disbandUid, with single quotes doubled, and hands it to a private wrapper around DbUtil. Read
 * and delete exceptions are caught and printed, so callers see an empty result or no change rather
 * than an exception. MarriageMatchDef.isDisband and hadMatched both rely on isExist.
 */
package com.youth.weibang.marriage.internal.entity;

import android.text.TextUtils;

import com.youth.weibang.common.DbUtil;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "marriage_disband_match_list")
public class MarriageDisbandDef {
    private int id = 0;
    private String disbandUid = "";

    public static MarriageDisbandDef newDef(String uid) {
        MarriageDisbandDef def = new MarriageDisbandDef();
        def.setDisbandUid(uid);
        return def;
    }

    private static void saveSafelyByWhere(MarriageDisbandDef baseDef, String where) {
        DbUtil.saveSafelyByWhere(baseDef, where, MarriageDisbandDef.class);
    }

    public static void saveDef(MarriageDisbandDef baseDef) {
        if (null == baseDef || TextUtils.isEmpty(baseDef.getDisbandUid())) {
            return;
        }
        // Doubling each quote keeps the uid inside the SQL literal: a uid of a'b becomes
        // disbandUid = 'a''b'.
        String where = "disbandUid = '" + baseDef.getDisbandUid().replace("'", "''") + "'";
        saveSafelyByWhere(baseDef, where);
    }

    /**
     * Exceptions from DbUtil are printed and swallowed, so deleteDef gives no sign of failure.
     */
    private static void deleteByWhere(String where) {
        try {
            DbUtil.deleteByWhere(MarriageDisbandDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static List<MarriageDisbandDef> findAllByWhere(String where) {
        try {
            return DbUtil.findAllByWhere(MarriageDisbandDef.class, where);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void deleteDef(String disbandUid) {
        if (TextUtils.isEmpty(disbandUid)) {
            return;
        }
        String where = "disbandUid = '" + disbandUid.replace("'", "''") + "'";
        deleteByWhere(where);
    }



    public static boolean isExist(String uid) {
        boolean exist = false;
        if (TextUtils.isEmpty(uid)) {
            return exist;
        }
        // LIMIT 1 follows the quoted literal because only whether any row comes back matters, not
        // how many.
        String where = "disbandUid = '" + uid.replace("'", "''") + "' LIMIT 1";
        List<MarriageDisbandDef> disbandDefList = findAllByWhere(where);
        // A null list, which findAllByWhere returns after a caught query exception, counts as not
        // present.
        if (null != disbandDefList && disbandDefList.size() > 0) {
            exist = true;
        }
        return exist;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDisbandUid() {
        return disbandUid;
    }

    public void setDisbandUid(String disbandUid) {
        this.disbandUid = disbandUid;
    }

}
