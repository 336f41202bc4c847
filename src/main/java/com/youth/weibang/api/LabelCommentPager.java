/*
 * Reads and requests comments on one label, filtered by label id and label type. fetchComments and
 * fetchCommentsBySort build SQL over label_comment_list and run it through
 * LabelCommentsDef.findAllBySql, while requestPage asks LabelApi for up to pageSize comments from
 * offset 0 with the given time stamp and interval. The owner, label id and type come from the
 * constructor, and the page size starts at 10.
 */
package com.youth.weibang.api;

import android.text.TextUtils;

import com.youth.weibang.def.LabelCommentsDef;
import com.youth.weibang.def.LabelsDef;

import java.util.List;

import timber.log.Timber;

public class LabelCommentPager {
    public static final String TAG = "i";
    private String ownerUserId = "";
    private String labelId = "";
    private LabelsDef.LabelType labelType = LabelsDef.LabelType.HOBBY;
    private int reservedCount = 0;
    private int pageSize = 0;

    public LabelCommentPager(String userId, LabelsDef.LabelType type, String id) {
        setPageSize(10);
        setLabelType(type);
        setLabelId(id);
        setOwnerUserId(userId);
    }

    public List<LabelCommentsDef> fetchComments(long timeStamp) {
        String strSQL = "";
        // A non-positive time stamp means the newest pageSize rows; otherwise every row at or
        // after the time stamp is returned oldest first, with no limit.
        if (timeStamp <= 0) {
            strSQL = "SELECT * FROM label_comment_list WHERE userLabelId = '" + escapeSql(labelId) + "' AND labelType = " + labelType.ordinal() + " ORDER BY commentTime DESC LIMIT " + pageSize;
        } else {
            strSQL = "SELECT * FROM label_comment_list WHERE userLabelId = '" + escapeSql(labelId) + "' AND labelType = " + labelType.ordinal()+ " AND commentTime >= " + timeStamp + " ORDER BY commentTime";
        }
        List<LabelCommentsDef> list = null;
        if (!TextUtils.isEmpty(strSQL)) {
            list = LabelCommentsDef.findAllBySql(strSQL);
        }
        return list;
    }

    public void setPageSize(int size) {
        pageSize = size;
    }

    public void requestPage(long timeStamp, String interval) {
        Timber.i("requestPage >>> timestamp = %s, sortType = %s", timeStamp, interval);
        // Offset is always 0, so paging rests on the time stamp and interval passed through.
        LabelApi.fetchUserLabelComments(ownerUserId, labelType, labelId, 0, pageSize, timeStamp,interval);
    }

    public void setLabelType(LabelsDef.LabelType type) {
        labelType = type;
    }

    public void setLabelId(String id) {
        labelId = id;
    }

    /**
     * Same newest-page query when timeStamp is 0 or less; a positive time stamp selects one page
     * strictly after it ("timeasc") or strictly before it ("timedesc"), excluding the row at that
     * exact time, unlike the >= in fetchComments.
     */
    public List<LabelCommentsDef> fetchCommentsBySort(long timeStamp, String sort) {
        String strSQL = "";
        if (timeStamp <= 0) {
            strSQL = "SELECT * FROM label_comment_list WHERE userLabelId = '" + escapeSql(labelId) +
                    "' AND labelType = " + labelType.ordinal() + " ORDER BY commentTime DESC LIMIT " + pageSize;
        } else if (timeStamp > 0 && (TextUtils.equals(sort,"timeasc"))) {
            // Oldest first, so these are the pageSize comments that follow the time stamp.
            strSQL = "SELECT * FROM label_comment_list WHERE userLabelId = '" + escapeSql(labelId)
                    + "' AND labelType = " + labelType.ordinal() + " AND commentTime > " + timeStamp
                    + " ORDER BY commentTime"+" LIMIT "+pageSize;

        } else if (timeStamp > 0 && ((TextUtils.equals(sort,"timedesc")))) {
            // Newest first, so these are the pageSize comments just older than the time stamp.
            strSQL = "SELECT * FROM label_comment_list WHERE userLabelId = '" + escapeSql(labelId) + "' AND labelType = " + labelType.ordinal()
                    + " AND commentTime < " + timeStamp
                    + " ORDER BY commentTime DESC LIMIT " + pageSize;
        }
        List<LabelCommentsDef> list = null;
        // strSQL stays empty when timeStamp is positive and sort is neither "timeasc" nor
        // "timedesc", so the method returns null without querying.
        if (!TextUtils.isEmpty(strSQL)) {
            list = LabelCommentsDef.findAllBySql(strSQL);
        }
        return list;
    }

    public void setOwnerUserId(String id) { ownerUserId = id; }

    private static String escapeSql(String value) {
        // Doubles single quotes so the value stays inside its SQL string literal
        return value == null ? null : value.replace("'", "''");
    }

}
