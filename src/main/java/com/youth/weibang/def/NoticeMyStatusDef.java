/*
 * Stores one boolean, isDoGood, per notice in notice_my_status_list, with noticeId as the key.
 * Saving replaces by noticeId, reading returns the first matching row or null, and deleting
 * removes by noticeId.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 公告我的状态
 */

@Table(name = "notice_my_status_list")
public class NoticeMyStatusDef {

    private int id = 0;
    private String noticeId = "";
    private boolean isDoGood = false;

    public NoticeMyStatusDef() {
    }

    // 转义SQL字符串中的单引号
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * A null def or an empty noticeId writes nothing, since the where clause is built from the
     * noticeId.
     */
    public static void saveSafelyByWhere(NoticeMyStatusDef def) {
        if (def == null) {
            return;
        }
        if (TextUtils.isEmpty(def.getNoticeId())) {
            return;
        }
        String where = "noticeId = '" + escapeSql(def.getNoticeId()) +"'";
        try {
            DbHelper.replaceWhereArgs(def, where, NoticeMyStatusDef.class);
        } catch (Exception e1) {
            ThrowableExtension.printStackTrace(e1);
        }
    }

    public static NoticeMyStatusDef getDbNoticeMyStatusDef(String noticeId) {

        if (TextUtils.isEmpty(noticeId)) {
            return null;
        }

        // LIMIT 1 is carried inside the where string, so at most one row is read.
        String where = "noticeId = '" + escapeSql(noticeId) + "' LIMIT 1";

        // This call sits outside any try, so an exception from DbHelper reaches the caller, unlike
        // in the save and delete methods.
        List<NoticeMyStatusDef> defList = DbHelper.findAllByWhereArgs(NoticeMyStatusDef.class, where);

        if (defList == null || defList.size() <= 0) {
            return null;
        }

        return defList.get(0);
    }

    /**
     * Takes a noticeId, not a where clause, and builds the clause itself; an empty noticeId
     * deletes nothing.
     */
    public static void deleteByWhere(String noticeId) {

        if (TextUtils.isEmpty(noticeId)) {
            return;
        }

        String where = "noticeId = '" + escapeSql(noticeId) + "'";

        if (!TextUtils.isEmpty(where)) {
            try {
                DbHelper.deleteByWhere(NoticeMyStatusDef.class, where);
            } catch (Exception e1) {
                ThrowableExtension.printStackTrace(e1);
            }
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public boolean isDoGood() {
        return isDoGood;
    }

    public void setIsDoGood(boolean isDoGood) {
        this.isDoGood = isDoGood;
    }

}
