/*
 * Pages through one group's chat history 20 rows at a time, keeping one pager per group id in a
 * static map so every caller for that group shares the same page index. loadPage stores the
 * requested index and, for page 0 only, compares the locally stored first page against the saved
 * page info (begin time, end time and row count); when all three match it skips the server
 * request, otherwise it asks GroupManager for the page. fetchPage and fetchUpToCurrentPage read
 * rows back from local storage and reverse them before returning. The index set by loadPage or
 * setPageIndex decides how many rows fetchUpToCurrentPage returns.
 */
package com.youth.weibang.api;

import android.text.TextUtils;

import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.MsgPageInfoDef;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class GroupChatHistoryPager {
    public static final String TAG = "h";
    private String userId = "";
    private String groupId = "";
    private int pageIndex = 0;


    /**
     * Keyed by group id alone and created on first use, so a later call with a different userId
     * still gets the pager built with the first one until clearCache empties the map.
     */
    protected static HashMap<String, GroupChatHistoryPager> instances;

    public static void clearCache() {
        if (instances != null) {
            instances.clear();
        }
    }

    /**
     * Returns null for a null or empty group id; otherwise returns the cached pager or creates and
     * caches one.
     */
    public static GroupChatHistoryPager getOrCreate(String userId, String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }

        if (instances == null) {
            instances = new HashMap<>();
        }

        if (instances.containsKey(groupId)) {
            GroupChatHistoryPager pager = instances.get(groupId);
            if (pager != null) {
                return pager;
            }
        }

        GroupChatHistoryPager pager = new GroupChatHistoryPager(userId, groupId);
        instances.put(groupId, pager);
        return pager;
    }

    public GroupChatHistoryPager(String userId, String groupId) {
        this.userId = userId;
        this.groupId = groupId;
    }

    public List<GroupChatHistoryListDef> fetchUpToCurrentPage() {
        // Row count grows with the page index, e.g. pageIndex 2 gives (2 + 1) * 20 = 60 rows.
        int currentCount = (this.pageIndex + 1) * 20;
        List<GroupChatHistoryListDef> groupChatHistoryListDefList = GroupChatHistoryListDef.getFirstHistoryDefs(groupId, currentCount);
        if (groupChatHistoryListDefList != null && groupChatHistoryListDefList.size() > 0) {
            Collections.reverse(groupChatHistoryListDefList);
        }
        return groupChatHistoryListDefList;
    }

    /**
     * @param index The index of page, start from 0
     */
    public boolean loadPage(int index) {
        if (index < 0) return false;
        boolean pageExists = false;
        // The index is stored before any check, so it changes even when no request is sent.
        this.pageIndex = index;
        if (index == 0) {
            // Page No. 0 has special logic
            List<GroupChatHistoryListDef> defList = fetchPage(0);
            if (defList != null && defList.size() > 0) {
                // Times are read after fetchPage has reversed the rows, so they come from the
                // first and last rows of the reversed list.
                long fristTime = defList.get(0).getMsgTime();
                long lastTime = defList.get(defList.size() - 1).getMsgTime();
                int msgCount = defList.size();

                // First, compare the message data of the first page in the database and the page information list.
                MsgPageInfoDef infoDef = MsgPageInfoDef.getDbMsgPageInfoDef(groupId, MsgPageInfoDef.PageType.GROUP.ordinal());
                // With no saved page info, a freshly built def is compared instead of returning
                // early.
                if (infoDef == null) {
                    infoDef = new MsgPageInfoDef();
                }
                // If the message of the first page is the same as our request,
                // the page data group exists in the database,
                // and there is no need to send a request to the service.
                if (infoDef.getBeginTime() == fristTime &&
                        infoDef.getEndTime() == lastTime &&
                        infoDef.getMsgCount() == msgCount) {
                    pageExists = true;
                }
            }

            if (pageExists) return pageExists;
        }
        // Reached for every page above 0 and for page 0 when the local rows are empty or differ
        // from the saved info; returns false even though a request was sent.
        GroupManager.getGroupMsgListByPage(userId, groupId, index, 20);
        return pageExists;
    }

    public List<GroupChatHistoryListDef> fetchPage(int index) {
        // Offset is index * 20, e.g. index 3 reads up to 20 rows starting at row 60.
        List<GroupChatHistoryListDef> groupChatHistoryListDefList = GroupChatHistoryListDef.getHistoryDefsByPage(groupId, index * 20, 20);
        if (groupChatHistoryListDefList != null && groupChatHistoryListDefList.size() > 0) {
            Collections.reverse(groupChatHistoryListDefList);
        }
        return groupChatHistoryListDefList;
    }

    public void setPageIndex(final int index) {
        pageIndex = index;
    }
}
