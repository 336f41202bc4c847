/*
 * Pages through one discussion group's chat messages: loadPage records the page and asks LabelApi
 * for it, then fetchFromDb or reloadUpToCurrentPage rebuild the shared chats list from the local
 * table label_discussion_group_chat_list. Rows are read newest first and each is inserted at the
 * front, so chats holds older messages ahead of newer ones. fetchFromDb adds one page at the
 * front, clearing first on page 0, while reloadUpToCurrentPage replaces the list with every row up
 * to the current page; both read currentPage, so it must be set first.
 */
package com.youth.weibang.api;

import com.youth.weibang.common.AppLogger;
import com.youth.weibang.def.LabelDiscussionGroupChatsDef;

import java.util.ArrayList;
import java.util.List;

public class LabelDiscussionChatPager {
    public static final String TAG = "k";
    private String discussionGroupId = "";
    private int currentPage = 0;
    private int pageSize = 0;
    private long lastLoadTime = 0;
    /**
     * getChats returns this same list, so callers see every later clear and insert.
     */
    private List<LabelDiscussionGroupChatsDef> chats = null;

    public LabelDiscussionChatPager(int size, String id) {
        setPageSize(size);
        setDiscussionGroupId(id);
        if (chats == null) {
            chats = new ArrayList<>();
        }
    }

    public void loadPage(int index) {
        if (index < 0) return;
        setCurrentPage(index);

        // Offset is index * pageSize, e.g. index 2 with pageSize 20 starts at row 40.
        LabelApi.fetchDiscussionGroupMsgs(discussionGroupId, index * pageSize, pageSize);
    }

    public void setDiscussionGroupId(String id) {
        discussionGroupId = id;
    }

    public boolean fetchFromDb() {

        // Page 0 starts from an empty list so reloading the first page does not duplicate rows.
        if (currentPage == 0) {
            chats.clear();
        }
        // LIMIT offset, count: page 1 with pageSize 20 reads rows 20 to 39 of the newest-first
        // order.
        int currentCount = currentPage * pageSize;
        String strSQL = "SELECT * FROM label_discussion_group_chat_list WHERE " + "discussionGroupId = '" + escapeSql(discussionGroupId) + "' ORDER BY msgTime DESC LIMIT " + currentCount + ", " + pageSize;
        AppLogger.log(TAG, "fetchDBLabelComments >>> strSQL = " + strSQL);
        List<LabelDiscussionGroupChatsDef> tempDiscussionGroupChatList = LabelDiscussionGroupChatsDef.findAllBySql(strSQL);

        // No rows leaves chats as it was, apart from the clear on page 0.
        if (tempDiscussionGroupChatList == null || tempDiscussionGroupChatList.size() <= 0) return false;
        AppLogger.log(TAG, "fetchDBLabelComments >>> tempDiscussionGroupChatList.size() = " + tempDiscussionGroupChatList.size());
        for (LabelDiscussionGroupChatsDef chatsDef : tempDiscussionGroupChatList) {
            // Inserting each row at index 0 reverses the newest-first batch and places it ahead of
            // the newer messages already held.
            chats.add(0, chatsDef);
        }
        return true;
    }

    public void setCurrentPage(int page) {
        currentPage = page;
    }

    public boolean reloadUpToCurrentPage() {
        // Page 2 with pageSize 20 reads the newest 60 rows.
        int currentCount = (currentPage + 1) * pageSize;
        String strSQL = "SELECT * FROM label_discussion_group_chat_list WHERE " + "discussionGroupId = '" + escapeSql(discussionGroupId) + "' ORDER BY msgTime DESC LIMIT " + currentCount;
        AppLogger.log(TAG, "getDiscussionGroupChatListBySql >>> strSQL = " + strSQL);
        List<LabelDiscussionGroupChatsDef> tempDiscussionGroupChatList = LabelDiscussionGroupChatsDef.findAllBySql(strSQL);
        // Cleared before the result is checked, so an empty query leaves chats empty.
        chats.clear();
        if (tempDiscussionGroupChatList != null && tempDiscussionGroupChatList.size() > 0) {
            AppLogger.log(TAG, "getDiscussionGroupChatListBySql >>> tempDiscussionGroupChatList.size() = " + tempDiscussionGroupChatList.size());
            for (LabelDiscussionGroupChatsDef chatsDef : tempDiscussionGroupChatList) {
                chats.add(0, chatsDef);
            }
            return true;
        }
        return false;
    }

    public List<LabelDiscussionGroupChatsDef> getChats() { return chats; }

    public void setPageSize(int size) { pageSize = size; }

    private static String escapeSql(String value) {
        // Doubles single quotes so the value stays inside its SQL string literal
        return value == null ? null : value.replace("'", "''");
    }

}
