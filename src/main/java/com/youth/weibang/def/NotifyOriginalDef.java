/*
 * Persists digest keys with their creation times in the notify_original_list table through
 * DbHelper, so callers can ask whether a key was already stored. newDef stamps a key with the
 * current time. saveDef writes it by replacing against rows with the same sha1Key, then trims the
 * table. Every query helper prints and swallows database exceptions and returns an empty list or
 * an empty DbModel instead of null, so on a database failure the count and earliest-time checks
 * read 0.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.DbModel;

import timber.log.Timber;

@Table(name = "notify_original_list")
public class NotifyOriginalDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 4314465235966861263L;
    // 主键
    private int id = 0;
    // 消息摘要
    private String sha1Key = "";
    // 创建时间
    private long ctime = 0L;

    public long getCtime() {
        return ctime;
    }

    public int getId() {
        return id;
    }

    public String getSha1Key() {
        return sha1Key;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSha1Key(String sha1Key) {
        this.sha1Key = sha1Key;
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(NotifyOriginalDef.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static List<NotifyOriginalDef> findAllBySql(String sql) {
        List<NotifyOriginalDef> list = null;
        try {
            list = DbHelper.findAllBySql(NotifyOriginalDef.class, sql);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // A null result from a failed query becomes an empty list, so callers can check size
        // without a null test.
        return list == null ? new ArrayList<NotifyOriginalDef>(0) : list;
    }

    public static List<NotifyOriginalDef> findAllByWhere(String where) {
        List<NotifyOriginalDef> list = null;
        try {
            list = DbHelper.findAllByWhereArgs(NotifyOriginalDef.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return list == null ? new ArrayList<NotifyOriginalDef>(0) : list;
    }

    /**
     * 通过sql语句查找出DbModel
     */
    public static DbModel findDbModelBySQL(String sql) {

        // Empty SQL short-circuits to an empty DbModel, which getTableCount reads as having no
        // count column and turns into 0.
        if (TextUtils.isEmpty(sql)) {
            return new DbModel();
        }

        DbModel dbModel = null;
        try {
            dbModel = DbHelper.queryDbModel(sql, NotifyOriginalDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return dbModel == null ? new DbModel() : dbModel;
    }

    /**
     * 获取最早时间
     */
    public static long getEarliestTime() {

        long earliestTime = 0;

        // Ascending order by ctime with LIMIT 1 picks the oldest row; an empty table leaves the
        // result at 0.
        List<NotifyOriginalDef> defList = findAllBySql("SELECT * FROM notify_original_list ORDER BY ctime LIMIT 1");
        if (defList != null && defList.size() > 0) {
            earliestTime = defList.get(0).getCtime();
        }

        return earliestTime;
    }

    /**
     * 查询总行数
     */
    public static int getTableCount() {
        int count = 0;
        DbModel dbModel = findDbModelBySQL("SELECT COUNT(1) AS num_count FROM notify_original_list");
        // A missing num_count column, as in the empty DbModel returned on failure, counts as zero
        // rows.
        if (dbModel == null || dbModel.get("num_count") == null) {
            return 0;
        }
        count = dbModel.getInt("num_count");
        return count;
    }

    public static boolean isExist(String sha1Key) {
        Timber.i("isExist >>> sha1Key = %s", sha1Key);
        // The key is quoted straight into the where clause, and LIMIT 1 stops after the first
        // match because only presence matters.
        List<NotifyOriginalDef> list = findAllByWhere("sha1Key = '" + sha1Key + "' LIMIT 1");
        return (list != null && list.size() > 0);
    }

    public static NotifyOriginalDef newDef(String sha1Key) {
        Timber.i("newDef >>> sha1Key = %s", sha1Key);
        NotifyOriginalDef def = new NotifyOriginalDef();
        def.setSha1Key(sha1Key);
        def.setCtime(System.currentTimeMillis());
        return def;
    }

    public static void saveDef(NotifyOriginalDef def) {
        if (def != null) {
            // Rows with the same sha1Key are the target of the replace, so repeated saves of one
            // key aim at its existing row.
            saveSafelyByWhere(def, "sha1Key = '" + def.getSha1Key() + "'");
        }
        // Trimming runs on every call, even when def is null, so each save costs a count query.
        sizeLimitCheck();
    }

    /**
     * 防止重复存入的put操作
     */
    public static void saveSafelyByWhere(NotifyOriginalDef def, String where) {
        try {
            DbHelper.replaceWhereArgs(def, where, NotifyOriginalDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static void sizeLimitCheck() {

        int totalCount = getTableCount();
        Timber.i("sizeLimitCheck >>> totalCount = %s", totalCount);
        // Only more than 1000 rows triggers trimming; at exactly 1000 nothing is deleted.
        if (totalCount > 1000) {
            long earliestTime = getEarliestTime();
            // Deletes every row less than one hour (3,600,000 ms) newer than the oldest one. With
            // an earliest ctime of 1,000,000 the clause is ctime <4600000. How many rows go
            // depends on how many fall inside that hour, so the table can stay above 1000.
            deleteByWhere("ctime <" + (earliestTime + 60 * 60 * 1000L));
        }

    }
}
