/*
 * Stores the last visit time for each visit id in the discover_visit_list table through the afinal
 * annotation and DbHelper. saveDef replaces the row whose visitId matches. getVisitDef reads one
 * row back with a raw SQL query. Both embed the id inside single quotes after doubling any quote
 * in it. Database errors are printed and swallowed, so a failed read comes back as null, the same
 * as a missing row.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * The SQL in getVisitDef names this table literally, so the annotation and that string must change
 * together.
 */
@Table(name = "discover_visit_list")
public class DiscoverVisitDef {
    private int id = 0;
    private String visitId = "";

    /**
     * A boxed Long defaulting to 0. The setter accepts null.
     */
    private Long lastTime = 0l;

    public static DiscoverVisitDef newDef(String visitId, Long lastTime) {
        DiscoverVisitDef def = new DiscoverVisitDef();
        def.setVisitId(visitId);
        def.setLastTime(lastTime);

        return def;
    }

    // 数据库操作

    private static void saveSafelyByWhere(DiscoverVisitDef def, String where) {
        if (def == null) return;

        // Replaces the row matching the where clause with this object. Any exception is only
        // printed, so callers cannot tell that a save failed.
        try {
            DbHelper.replaceWhereArgs(def, where, DiscoverVisitDef.class);
        } catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }

    private static void deleteByWhere(String where) {
        // Exceptions are printed and swallowed, as in the save helper.
        try {
            DbHelper.deleteByWhere(DiscoverVisitDef.class, where);
        } catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static List<DiscoverVisitDef> findAllBySql(String sql) {
        try {
            // Null means the query threw. An empty list means it ran and matched nothing.
            return DbHelper.findAllBySql(DiscoverVisitDef.class, sql);
        } catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    public static void saveDef(DiscoverVisitDef def) {
        // A null def or an empty visit id is silently ignored, so no row is written without a key.
        if (def == null || TextUtils.isEmpty(def.getVisitId())) return;

        // 单引号转义，防止SQL注入
        String condition = "visitId = '" + def.getVisitId().replace("'", "''") + "'";
        // An id a'b becomes the condition visitId = 'a''b'.
        saveSafelyByWhere(def, condition);
    }

    public static DiscoverVisitDef getVisitDef(String visitId) {
        // An empty or null id returns null without running a query.
        if (TextUtils.isEmpty(visitId)) return null;

        // 单引号转义，防止SQL注入
        String sql = "SELECT * FROM " +
                "discover_visit_list "+
                "WHERE " +
                "visitId = '" + visitId.replace("'", "''") + "'" +
                " LIMIT 1";

        List<DiscoverVisitDef> defList = findAllBySql(sql);

        // Returns the first row, or null when there are no rows or the query failed.
        return defList != null && defList.size() > 0 ? defList.get(0) : null;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVisitId() {
        return visitId;
    }

    public void setVisitId(String visitId) {
        this.visitId = visitId;
    }

    public Long getLastTime() {
        return lastTime;
    }

    public void setLastTime(Long lastTime) {
        this.lastTime = lastTime;
    }
}
