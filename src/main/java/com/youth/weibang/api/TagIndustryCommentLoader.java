/*
 * Pages through one user's comments under a workplace tag: loadPage asks the server for a page,
 * whose result arrives as an event, and reload then reads every page loaded so far from the local
 * database into one list. The caller keeps pageIndex in step with setPageIndex before reload and
 * isLoadComplete, because loadPage does not change it.
 */
package com.youth.weibang.api;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.def.TagIndustryCommentsDef;

import java.util.ArrayList;
import java.util.List;

/**
 * 某用户职场圈标签下的评论：按页从服务器拉取（结果事件 WB_GET_COMMENTS_BY_USER_TAG_INDUSTRY_ID），从本地库读出已加载的页
 */
public class TagIndustryCommentLoader {

    private static final int PAGE_SIZE = 10;

    private final String ownerUid;
    private final String userTagIndustryId;
    private final List<TagIndustryCommentsDef> comments = new ArrayList<>();
    private int pageIndex = 0;

    public TagIndustryCommentLoader(String ownerUid, String userTagIndustryId) {
        this.ownerUid = ownerUid;
        this.userTagIndustryId = userTagIndustryId;
    }

    /** 读出当前页及之前各页的本地评论到同一个列表 */
    public void reload() {
        List<TagIndustryCommentsDef> list = DbHelper.findAllByWhereArgs(TagIndustryCommentsDef.class,
                "userTagIndustryId = ? ORDER BY commentTime DESC LIMIT ?", userTagIndustryId, (pageIndex + 1) * PAGE_SIZE);
        // The same list object is cleared and refilled, so a list taken earlier from getComments
        // sees the new contents.
        comments.clear();
        if (list != null) comments.addAll(list);
    }

    public List<TagIndustryCommentsDef> getComments() {
        return comments;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void loadPage(int pageIndex) {
        LabelApi.getCommentsByUserTagIndustryId(ownerUid, userTagIndustryId, pageIndex, PAGE_SIZE);
    }

    /** 已加载的评论不足当前页之前的页数时，说明没有更多 */
    public boolean isLoadComplete() {
        // Example: pageIndex 2 with 15 comments gives 15 < 20, so loading is complete; at
        // pageIndex 0 this is always false.
        return comments.size() < pageIndex * PAGE_SIZE;
    }
}
