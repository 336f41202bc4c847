/*
 * Holds an in-memory list of organization news read from the local org_news_list table, newest
 * first by createTime, and grows it page by page. The constructor fills it with the first pageSize
 * rows. loadNextPage and expandPage use the caller-set pageIndex and pageSize to add or reload
 * rows, after checking AppAndNewsSync.countOrgNews. requestPage only asks AppAndNewsSync to fetch
 * from the server and leaves the list alone.
 */
package com.youth.weibang.api;

import com.youth.weibang.common.AppLogger;
import com.youth.weibang.def.OrgNewsListDef;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地缓存的组织资讯分页类
 *
 */
public class OrgNewsPager {
    public final static String TAG = "s";

    private String userId = "";
    private int pageIndex = 0;
    private int pageSize = 0;



    private long lastLoadTime = 0;

    /**
     * The list getNewsList hands out. The constructor replaces it with the query result when that
     * result is non-empty, and no later method swaps the object.
     */
    private List<OrgNewsListDef> newsList = null;

    public OrgNewsPager(String userId, int pageSize) {
        this.setUserId(userId);
        this.setPageSize(pageSize);

        if (null == newsList) {
            newsList = new ArrayList<>();
        }

        // 读取本地组织资讯数据
        List<OrgNewsListDef> defs =
                OrgNewsListDef.findAllBySql("SELECT * FROM org_news_list ORDER BY createTime DESC LIMIT " + this.getPageSize());

        if (null != defs && defs.size() > 0) {
            newsList = defs;
        }
    }

    /**
     * 判断是否加载下一页
     * @return
     */
    private boolean appendNextPage() {

        // Page 0 starts a fresh list.
        if (this.getPageIndex() == 0) {
            newsList.clear();
        }

        // With pageSize 10 and pageIndex 2 the offset is 20, so the query below reads the 21st to
        // 30th rows through LIMIT 20, 10.
        int offset = this.getPageIndex() * this.getPageSize();

        // 本地的数据已经全部加载完了
        if (AppAndNewsSync.countOrgNews() <= offset) {
            return false;
        }

        // 加载本地数据
        List<OrgNewsListDef> defs =
                OrgNewsListDef.findAllBySql("SELECT * FROM org_news_list ORDER BY createTime DESC LIMIT " + offset + ", " + this.getPageSize());

        if (null != defs && defs.size() > 0) {
            // Rows already held at these positions are replaced; if newsList holds fewer than
            // offset rows, the rows are appended at the end.
            int insertAt = Math.min(offset, newsList.size());
            newsList.subList(insertAt, Math.min(newsList.size(), offset + defs.size())).clear();
            newsList.addAll(insertAt, defs);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 根据页码发起请求
     * @param pageIndex
     */
    public void requestPage(int pageIndex) {
        if (pageIndex < 0) {
            return;
        }

        AppLogger.log(TAG, "requestPage pageindex = " + pageIndex);

        // 第一次请求
        if (pageIndex == 0) {
            AppAndNewsSync.fetchLatestOrgNews();
        } else {
            AppAndNewsSync.fetchOrgNewsList(pageIndex, this.getPageSize());
        }
    }

    /**
     * 设置当前用户ID
     * @param userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 扩充页大小
     * @return
     */
    public boolean expandPage() {
        // Reloads every row up to and including the current page: pageIndex 1 with pageSize 10
        // reads the newest 20 rows.
        int offset = (this.getPageIndex() + 1) * this.getPageSize();
        // Returns false only when the table holds fewer rows than that. An empty query result
        // leaves the list unchanged but still returns true.
        if (offset > AppAndNewsSync.countOrgNews()) {
            return false;
        }

        // 加载本地数据
        List<OrgNewsListDef> defs =
                OrgNewsListDef.findAllBySql("SELECT * FROM org_news_list ORDER BY createTime DESC LIMIT " + offset);

        if (null != defs && defs.size() > 0) {
            newsList.clear();
            newsList.addAll(defs);
        }

        return true;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * 加载下一页数据
     * @return
     */
    public boolean loadNextPage() {
        return appendNextPage();
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<OrgNewsListDef> getNewsList() {
        return newsList;
    }
}
