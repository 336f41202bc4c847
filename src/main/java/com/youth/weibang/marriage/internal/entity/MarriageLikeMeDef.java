/*
 * Stores uids in the marriage_like_me_list table and offers a save, a per-uid delete, a bulk clear
 * and a row count. Saves and deletes are keyed by likeMeUid, with single quotes doubled inside the
 * literal. Query and delete exceptions are caught and printed instead of propagating, so callers
 * see zero or no change.
 */
package com.youth.weibang.marriage.internal.entity;

import android.text.TextUtils;

import com.youth.weibang.common.DbUtil;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

import timber.log.Timber;

/**
 * 喜欢我的人的数据对象
 */
@Table(name = "marriage_like_me_list")
public class MarriageLikeMeDef {

    private int id = 0;
    private String likeMeUid = "";

    public static MarriageLikeMeDef newDef(String uid) {
        MarriageLikeMeDef likeMeDef = new MarriageLikeMeDef();
        likeMeDef.setLikeMeUid(uid);
        return likeMeDef;
    }

    private static void saveSafelyByWhere(MarriageLikeMeDef likeMeDef, String where) {
        DbUtil.saveSafelyByWhere(likeMeDef, where, MarriageLikeMeDef.class);
    }

    /**
     * Null defs and empty uids are dropped before any database work; otherwise DbUtil gets a where
     * clause selecting this uid's row.
     */
    public static void saveDef(MarriageLikeMeDef likeMeDef) {
        if (null == likeMeDef || TextUtils.isEmpty(likeMeDef.getLikeMeUid())) {
            return;
        }
        String where = "likeMeUid = '" + likeMeDef.getLikeMeUid().replace("'", "''") + "'";
        saveSafelyByWhere(likeMeDef, where);
    }

    private static void deleteByWhere(String where) {
        try {
            DbUtil.deleteByWhere(MarriageLikeMeDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null instead of throwing when DbUtil fails, which getCount treats as zero rows.
     */
    private static List<MarriageLikeMeDef> findAllBySql(String sql) {
        try {
            return DbUtil.findAllBySql(MarriageLikeMeDef.class, sql);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getCount() {
        int count = 0;
        // The count is the size of the list DbUtil returns for this query; a caught exception
        // yields null and so a count of 0.
        String sql = "SELECT 1 FROM marriage_like_me_list";
        List<MarriageLikeMeDef> likeMeDefList = findAllBySql(sql);
        if (null != likeMeDefList) {
            count = likeMeDefList.size();
        }
        return count;
    }

    public static void clearAll() {
        Timber.i("clearAll >>> ");
        String where = "";
        deleteByWhere(where);
    }

    /**
     * An empty or null uid returns early; a uid like a'b is matched as likeMeUid = 'a''b'.
     */
    public static void delete(String likeMeUid) {
        if (TextUtils.isEmpty(likeMeUid)) {
            return;
        }
        String where = "likeMeUid = '" + likeMeUid.replace("'", "''") + "'";
        deleteByWhere(where);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLikeMeUid() {
        return likeMeUid;
    }

    public void setLikeMeUid(String likeMeUid) {
        this.likeMeUid = likeMeUid;
    }
}
