/*
 * Pages the action-chat history of one chat, 20 messages per page, oldest first within each
 * result. A static map caches one pager per chat id, so callers share its page index. refreshPage
 * first checks page 0 against the stored MsgPageInfoDef for that chat. It returns true when they
 * match, otherwise it asks ApiManager for the page from the server and returns false.
 */
package com.youth.weibang.api;

import android.text.TextUtils;

import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.MsgPageInfoDef;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * 说明: 会话记录分页器
 */
public class ChatHistoryPager {

    /**
     * Static cache of pagers keyed by chat id; entries stay until clearPagers is called.
     */
    public static final String TAG = "b";
    // 缓存分页器
    protected static HashMap<String, ChatHistoryPager> pagerCache;


    private String sessionName = "";
    private String chatId = "";
    private int pageIndex = 0;

    /**
     * 构造函数
     * @param sn 会话名称
     * @param cid 会话ID
     */
    public ChatHistoryPager(String sn, String cid) {
        this.sessionName = sn;
        this.chatId = cid;
    }


    /**
     * An empty chat id yields null. When a pager for the id is cached, it is returned and the
     * session name passed here is ignored.
     */
    public static ChatHistoryPager getPager(String sn, String cid) {
        if (TextUtils.isEmpty(cid)) {
            return null;
        }

        if (pagerCache == null) {
            pagerCache = new HashMap<String, ChatHistoryPager>();
        }

        if (pagerCache.containsKey(cid)) {
            ChatHistoryPager pager = pagerCache.get(cid);
            if (pager != null) {
                return pager;
            }
        }

        ChatHistoryPager newPager = new ChatHistoryPager(sn, cid);
        pagerCache.put(cid, newPager);

        return newPager;
    }

    public static void clearPagers() {
        if (pagerCache != null) {
            pagerCache.clear();
        }
    }


    public List<ActionChatHistoryListDef> loadLatestPage() {

        // Loads pages 0 through pageIndex in one query. For example, pageIndex 2 fetches up to 60
        // rows, reversed so the oldest comes first.
        List<ActionChatHistoryListDef> list = ActionChatHistoryListDef.getFirstHistoryDefs(chatId, (1 + this.pageIndex) * 20);

        if (list != null && list.size() > 0) {
            //时间从小到大
            Collections.reverse(list);
        }

        return list;
    }

    /**
     * A negative index returns false without changing state. Any other index is stored as the
     * current page. Only page 0 can skip the server request.
     */
    public boolean refreshPage(int pageIndex) {
        if (pageIndex < 0) {
            return false;
        }

        this.pageIndex = pageIndex;

        boolean hasChange = false;

        if (pageIndex == 0) {
            List<ActionChatHistoryListDef> list = loadPage(pageIndex);

            if (list != null && list.size() > 0) {
                // 查询数据库中的消息起始时间
                long beginTime = list.get(0).getMsgTime();
                // 查询数据库中的消息结止时间
                long endTime = list.get(list.size() - 1).getMsgTime();
                // 消息数
                int msgCount = list.size();

                MsgPageInfoDef pageInfoDef = MsgPageInfoDef.getDbMsgPageInfoDef(chatId, MsgPageInfoDef.PageType.ACTION.ordinal());

                // With no stored record a blank one is compared, so the check only matches if its
                // default fields equal the loaded values.
                if (pageInfoDef == null) {
                    pageInfoDef = new MsgPageInfoDef();
                }


                Timber.i("refreshData >>> pageBeginTime = %s, pageEndTime = %s, pageMsgCount = %s", pageInfoDef.getBeginTime(), pageInfoDef.getEndTime(), pageInfoDef.getMsgCount());
                Timber.i("refreshData >>> dbFirstTime = %s, dbEndTime = %s, dbMsgCount = %s", beginTime, endTime, msgCount);


                // 若数据库记录和分页记录完全吻合的话，表示数据未发生改变
                if (pageInfoDef.getBeginTime() == beginTime && pageInfoDef.getEndTime() == endTime && pageInfoDef.getMsgCount() == msgCount) {
                    hasChange = true;
                }
            }

            if (hasChange) {
                return hasChange;
            }

        }

        // Reached for every page other than 0 and for a page 0 that did not match; the result
        // arrives through ApiManager, not this return value.
        ApiManager.getActionMsgByPage(this.chatId, pageIndex, 20);


        return hasChange;
    }

    public List<ActionChatHistoryListDef> loadPage(int pageIndex) {
        // The offset is pageIndex times 20; for example, page 3 reads rows 60 to 79, reversed to
        // oldest first.
        List<ActionChatHistoryListDef> list = ActionChatHistoryListDef.getHistoryDefsByPage(this.chatId, pageIndex * 20, 20);

        if (list != null && list.size() > 0) {
            //时间从小到大
            Collections.reverse(list);
        }

        return list;
    }

    /**
     * 设置页码数
     * @param pageIndex 页码数
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
