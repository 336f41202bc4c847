/*
 * Pages through my comments in one industry. loadPage asks the server for one slice by offset, and
 * load reads back from the local database every stored page up to pageIndex into a single list
 * that getComments hands out. isComplete compares that list with pageIndex, so setPageIndex must
 * be kept in step with the pages requested.
 */
package com.youth.weibang.api;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.def.TagIndustryMyCommentsDef;

import java.util.ArrayList;
import java.util.List;

/**
 * 我在某职场圈的评论：按页从服务器拉取（结果事件 WB_GET_TAG_INDUSTRY_COMMENTS_BY_UID），从本地库读出已加载的页
 */
public class CommentsLoader {

    private final String industryId;
    private final int pageSize;
    private final List<TagIndustryMyCommentsDef> comments = new ArrayList<>();
    private int pageIndex = 0;

    public CommentsLoader(String industryId, int pageSize) {
        this.industryId = industryId;
        this.pageSize = pageSize;
    }

    /** 读出当前页及之前各页的本地评论到同一个列表 */
    public boolean load() {
        // The LIMIT covers all pages up to and including pageIndex, newest first: with pageIndex 2
        // and pageSize 20 it reads up to 60 rows.
        List<TagIndustryMyCommentsDef> list = DbHelper.findAllByWhereArgs(TagIndustryMyCommentsDef.class,
                "industryId = ? ORDER BY commentTime DESC LIMIT ?", industryId, (pageIndex + 1) * pageSize);
        // On a null result the earlier list is kept unchanged and false is returned.
        if (list == null) return false;
        comments.clear();
        comments.addAll(list);
        return true;
    }

    public List<TagIndustryMyCommentsDef> getComments() {
        return comments;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void loadPage(int pageIndex) {
        // The offset comes from the argument, not the pageIndex field: page 3 of size 20 asks for
        // 20 rows from offset 60.
        LabelApi.loadTagIndustryCommentsByUid(industryId, pageIndex * pageSize, pageSize);
    }

    /** 已加载的评论不足当前页之前的页数时，说明没有更多 */
    public boolean isComplete() {
        // With pageIndex 2 and pageSize 20, fewer than 40 loaded rows means complete; at pageIndex
        // 0 the result is always false.
        return comments.size() < pageIndex * pageSize;
    }
}
