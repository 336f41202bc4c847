/*
 * Pages through the current user's own label comments of one label type. loadPage asks LabelApi
 * for a page at offset index * pageSize but does not change currentPage, so setCurrentPage must be
 * called before fetchFromDb or reloadUpToCurrentPage read my_label_comment_list. fetchFromDb
 * splices one page into the shared comments list at that page's offset, while
 * reloadUpToCurrentPage replaces the list with every row up to the current page. Rows keep the
 * query's newest-first order in both cases.
 */
package com.youth.weibang.api;

import com.youth.weibang.common.AppLogger;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.MyLabelCommentsDef;

import java.util.ArrayList;
import java.util.List;

public class MyLabelCommentPager {
    public static final String TAG = "o";
    private LabelsDef.LabelType labelType = LabelsDef.LabelType.HOBBY;
    private int currentPage = 0;
    private int pageSize = 0;
    private long lastLoadTime = 0;
    /**
     * getComments returns this same list, so callers see every splice and replacement.
     */
    private List<MyLabelCommentsDef> comments = null;

    public MyLabelCommentPager(int size, LabelsDef.LabelType type) {
        setPageSize(size);
        setLabelType(type);
        if (comments == null) {
            comments = new ArrayList<>();
        }
    }

    public void loadPage(int index) {
        if (index < 0) return;

        // Only sends the request; the page index used for local reads is left unchanged.
        LabelApi.getMyComments(labelType, index * pageSize, pageSize);
    }

    public void setLabelType(LabelsDef.LabelType type) {
        labelType = type;
    }

    public boolean fetchFromDb() {
        // Page 0 starts from an empty list so the first page is not stacked on old rows.
        if (currentPage == 0) {
            comments.clear();
        }
        // Offset currentPage * pageSize is used as the SQL offset and, capped at the list size,
        // as the insert position in comments.
        int currentCount = currentPage * pageSize;
        String strSQL = "SELECT * FROM my_label_comment_list WHERE " +
                "labelType = " + labelType.ordinal() + " " +
                "ORDER BY commentTime DESC LIMIT " + currentCount + ", " + pageSize;
        AppLogger.log(TAG, "fetchDBLabelComments >>> strSQL = " + strSQL);
        List<MyLabelCommentsDef> tempCommentList = MyLabelCommentsDef.findAllBySql(strSQL);

        if (tempCommentList != null && tempCommentList.size() > 0) {
            AppLogger.log(TAG, "fetchDBLabelComments >>> tempCommentList.size() = " + tempCommentList.size());
            // Rows already held at these positions are replaced; if comments holds fewer than
            // currentCount items, the rows are appended at the end.
            int insertAt = Math.min(currentCount, comments.size());
            // Example with pageSize 10, currentPage 1 and 10 rows fetched: holding 15 items,
            // positions 10 to 14 are removed and 10 rows inserted, giving 20; holding 5,
            // subList(5, 5) removes nothing and the rows go at position 5.
            comments.subList(insertAt, Math.min(comments.size(), currentCount + tempCommentList.size())).clear();
            comments.addAll(insertAt, tempCommentList);
            // Logs only the first fetched row's image URL.
            AppLogger.log(TAG, "fetchDBLabelComments >>> item avatar url = " + tempCommentList.get(0).getBreviaryImgUrl());
        } else {
            // No rows leaves comments as it was, apart from the clear on page 0.
            return false;
        }

        return true;
    }

    public void setCurrentPage(int page) {
        currentPage = page;
    }

    public boolean reloadUpToCurrentPage() {
        // Page 1 with pageSize 10 reads the newest 20 rows.
        int currentCount = (currentPage + 1) * pageSize;
        String strSQL = "SELECT * FROM my_label_comment_list WHERE " +
                "labelType = " + labelType.ordinal() + " " +
                "ORDER BY commentTime DESC LIMIT " + currentCount;
        AppLogger.log(TAG, "getMyLabelCommentsBySql >>> strSQL = " + strSQL);
        List<MyLabelCommentsDef> tempCommentList = MyLabelCommentsDef.findAllBySql(strSQL);
        if (tempCommentList != null && tempCommentList.size() > 0) {
            AppLogger.log(TAG, "getMyLabelCommentsBySql >>> tempCommentList.size() = " + tempCommentList.size());
            // The list is cleared only once rows are found, so an empty query keeps the previous
            // comments, unlike the page-0 clear in fetchFromDb.
            comments.clear();
            comments.addAll(tempCommentList);
            return true;
        }
        AppLogger.log(TAG, "getMyLabelCommentsBySql >>> tempCommentList.size() = 0");
        return false;
    }

    public List<MyLabelCommentsDef> getComments() { return comments; }

    public void setPageSize(int size) { pageSize = size; }

}
