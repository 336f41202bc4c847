/*
 * Pages an organization chat's local message history in blocks of 20 and decides when the server
 * must be asked for a page. One pager per target id lives in a static map, so every caller for
 * that target shares its pageIndex. refreshData stores the page index. For page 0 it first
 * compares the local first page with the stored page info, and otherwise it calls OrgApi.
 * loadHistoryPage and loadLatestHistory read the local store and reverse each query result.
 */
package com.youth.weibang.api;

import android.text.TextUtils;

import com.youth.weibang.def.MsgPageInfoDef;
import com.youth.weibang.def.OrgChatHistoryListDef;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class OrgChatPager {
    public final static String TAG = "r";

    /**
     * Created on the first getOrCreate call and emptied by clearCache. It is keyed by target id
     * alone.
     */
    protected static HashMap<String, OrgChatPager> cache;

    private String userId = "";
    private String targetId = "";
    private int pageIndex = 0;

    public OrgChatPager(String userId, String targetId) {
        this.userId = userId;
        this.targetId = targetId;
    }

    /**
     * Returns null for an empty target id. A pager already cached for the target is returned even
     * when userId differs from the one it was built with, and a key mapped to null gets a new
     * pager.
     */
    public static OrgChatPager getOrCreate(String userId, String targetId) {
        if (TextUtils.isEmpty(targetId)) {
            return null;
        }

        if (null == cache) {
            cache = new HashMap<>();
        }

        // 如果有对象在缓存中，则使用此对象
        if (cache.containsKey(targetId)) {
            OrgChatPager current = cache.get(targetId);
            if (null != current) {
                return current;
            }
        }

        // 如果没有缓存对象，则创建对象并缓存
        OrgChatPager current = new OrgChatPager(userId, targetId);
        cache.put(targetId, current);

        return current;
    }

    public static void clearCache() {
        if (null != cache) {
            cache.clear();
        }
    }

    public List<OrgChatHistoryListDef> loadLatestHistory() {
        // Reads every page from the newest up to the current one: pageIndex 2 gives offset 60, so
        // one list of up to 60 messages.
        int offset = (pageIndex + 1) * 20;
        List<OrgChatHistoryListDef> defs = OrgChatHistoryListDef.getFirstHistoryDefs(targetId, offset);

        if (null != defs && defs.size() > 0) {
            // 按时间顺序排序
            Collections.reverse(defs);
        }

        return defs;
    }

    /**
     * 用于判断本地第一页数据是否与分页信息一致，若返回true，则表示一致无需刷新，若返回false，则表示已调用接口刷新或页码无效
     *
     * @param pageIndex
     * @return
     */
    public boolean refreshData(int pageIndex) {
        Timber.i("refreshData >>> pageIndex = %s", pageIndex);
        //分页数据判断是否已经存在
        if (pageIndex < 0) {
            return false;
        }
        this.pageIndex = pageIndex;//给分页索引赋上新值
        boolean isUpToDate = false;

        // Only page 0 can skip the request; higher pages always reach OrgApi below.
        if (pageIndex == 0) {
            //最新数据，判断第一页的数据时间是不是和本地一致
            //本地最新第一页，时间值
            List<OrgChatHistoryListDef> loadList = loadHistoryPage(getPageIndex());
            loadList = loadHistoryPage(pageIndex);
            if (loadList != null && loadList.size() > 0) {
                // After reversal the first element holds the start of the page and the last its
                // end, in the same order as the stored begin and end times.
                OrgChatHistoryListDef firstDef = loadList.get(0);
                long dbFirstTime = firstDef.getMsgTime();
                OrgChatHistoryListDef endDef = loadList.get(loadList.size() - 1);
                long dbEndTime = endDef.getMsgTime();
                int dbMsgCount = loadList.size();
                MsgPageInfoDef pageInfoDef = MsgPageInfoDef.getDbMsgPageInfoDef(
                        targetId,
                        MsgPageInfoDef.PageType.ORG.ordinal());
                // With no stored info, a new empty object is compared instead.
                if (pageInfoDef == null) {
                    pageInfoDef = new MsgPageInfoDef();
                }
                Timber.i("refreshData >>> getBeginTime = %s, getEndTime = %s, getMsgCount = %s", pageInfoDef.getBeginTime(), pageInfoDef.getEndTime(), pageInfoDef.getMsgCount());
                Timber.i("refreshData >>> dbFirstTime = %s, dbEndTime = %s, dbMsgCount = %s", dbFirstTime, dbEndTime, dbMsgCount);
                // All three must match: the same first time, the same last time and the same count
                // of at most 20 messages.
                isUpToDate = (pageInfoDef.getBeginTime() == dbFirstTime)
                        && (pageInfoDef.getEndTime() == dbEndTime)
                        && (pageInfoDef.getMsgCount() == dbMsgCount);
            }

            // 本地数据与分页信息一致，无需请求
            if (isUpToDate) {
                return true;
            }
        }

        // The page size of 20 is the same one loadHistoryPage uses for its local offsets.
        OrgApi.getOrgMsgListByPage(OrgChatPager.this.userId,
                OrgChatPager.this.targetId,
                pageIndex,
                20);

        return false;
    }

    /**
     * 加载指定页数据
     *
     * @param pageIndex
     * @return
     */
    public List<OrgChatHistoryListDef> loadHistoryPage(int pageIndex) {
        // Page 3 starts at offset 60 and covers at most 20 messages, positions 60 to 79 in query
        // order.
        int offset = pageIndex * 20;
        List<OrgChatHistoryListDef> defs = OrgChatHistoryListDef.getHistoryDefsByPage(
                targetId,
                offset,
                20);

        if (null != defs && defs.size() > 0) {
            // 按时间顺序排序
            Collections.reverse(defs);
        }

        return defs;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
