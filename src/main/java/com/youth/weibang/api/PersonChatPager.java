/*
 * Pages one-to-one chat history between userId and a target in blocks of 20, caching one pager per
 * target in a static map. refreshData records the requested page index. For page 0 it compares the
 * local first page with the stored O2O page info and returns true when they agree; otherwise it
 * asks ChatApiHelper for the page. The local readers query by both user and target and reverse
 * each result.
 */
package com.youth.weibang.api;

import android.text.TextUtils;

import com.youth.weibang.def.MsgPageInfoDef;
import com.youth.weibang.def.PersonChatHistoryListDef;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class PersonChatPager {
    public final static String TAG = "u";

    /**
     * Created on the first getOrCreate call, shared by every pager of this class and emptied only
     * by clearCache.
     */
    protected static HashMap<String, PersonChatPager> cache;

    private String userId = "";
    private String targetId = "";
    private int pageIndex = 0;

    public PersonChatPager(String userId, String targetId) {
        this.userId = userId;
        this.targetId = targetId;
    }

    /**
     * An empty target id gives null. The cache key is the target id alone, so a later call with
     * another userId gets the pager holding the first userId.
     */
    public static PersonChatPager getOrCreate(String userId, String targetId, int pageSize) {
        if (TextUtils.isEmpty(targetId)) {
            return null;
        }

        if (null == cache) {
            cache = new HashMap<>();
        }

        // 如果有对象在缓存中，则使用此对象
        if (cache.containsKey(targetId)) {
            PersonChatPager current = cache.get(targetId);
            if (null != current) {
                return current;
            }
        }

        // 如果没有缓存对象，则创建对象并缓存
        PersonChatPager current = new PersonChatPager(userId, targetId);
        cache.put(targetId, current);

        return current;
    }

    public static void clearCache() {
        if (null != cache) {
            cache.clear();
        }
    }

    public List<PersonChatHistoryListDef> loadLatestHistory() {
        // pageIndex 1 gives offset 40: the newest 40 messages in one list, not a single page.
        int offset = (pageIndex + 1) * 20;
        List<PersonChatHistoryListDef> defs = PersonChatHistoryListDef.getFirstPersonHistoryDefs(userId, targetId, offset);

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
        //分页数据判断是否已经存在
        if (pageIndex < 0) {
            return false;
        }
        this.pageIndex = pageIndex;//给分页索引赋上新值
        boolean isUpToDate = false;

        if (pageIndex == 0) {
            //最新数据，判断第一页的数据时间是不是和本地一致
            List<PersonChatHistoryListDef> loadList = loadHistoryPage(pageIndex);
            if (loadList != null && loadList.size() > 0) {
                // Begin and end times come from the first and last items of the reversed list,
                // which holds at most 20 messages.
                PersonChatHistoryListDef firstDef = loadList.get(0);
                long pageBeginTime = firstDef.getMsgTime();
                PersonChatHistoryListDef endDef = loadList.get(loadList.size() - 1);
                long pageEndTime = endDef.getMsgTime();
                int pageMsgCount = loadList.size();
                MsgPageInfoDef pageInfoDef = MsgPageInfoDef.getDbMsgPageInfoDef(targetId,
                        MsgPageInfoDef.PageType.O2O.ordinal());
                // With no stored info, a new empty object is compared instead.
                if (pageInfoDef == null) {
                    pageInfoDef = new MsgPageInfoDef();
                }
                Timber.i("refreshData >>> pageBeginTime = %s, pageEndTime = %s, pageMsgCount = %s", pageInfoDef.getBeginTime(), pageInfoDef.getEndTime(), pageInfoDef.getMsgCount());
                Timber.i("refreshData >>> dbFirstTime = %s, dbEndTime = %s, dbMsgCount = %s", pageBeginTime, pageEndTime, pageMsgCount);
                // Only an exact match of begin time, end time and count counts as up to date.
                isUpToDate = pageInfoDef.getBeginTime() == pageBeginTime &&
                        pageInfoDef.getEndTime() == pageEndTime &&
                        pageInfoDef.getMsgCount() == pageMsgCount;
            }

            // 本地数据与分页信息一致，无需请求
            if (isUpToDate) {
                return true;
            }

        }
        // Reads the field assigned at the top of the method, so it equals the argument. Every page
        // other than 0 reaches this call.
        ChatApiHelper.getPersonMsgListByPage(PersonChatPager.this.userId, PersonChatPager.this.targetId, PersonChatPager.this.pageIndex, 20);

        return false;
    }

    /**
     * 加载指定页数据
     *
     * @param pageIndex
     * @return
     */
    public List<PersonChatHistoryListDef> loadHistoryPage(int pageIndex) {
        // pageIndex 2 starts at offset 40 and reads at most 20 messages.
        int offset = pageIndex * 20;
        List<PersonChatHistoryListDef> defs = PersonChatHistoryListDef.getHistoryDefsByPage(userId, targetId, offset, 20);

        if (null != defs && defs.size() > 0) {
            // 按时间顺序排序
            Collections.reverse(defs);
        }

        return defs;
    }


    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
