/*
 * Pages an organization's notice board five items at a time within a scope, which defaults to
 * onlyMy. loadPage asks ApiManager for the server page at pageIndex. loadOlderNotices and
 * loadLatestNotices read local notices for the same index and reverse them from query order.
 */
package com.youth.weibang.api;

import com.youth.weibang.def.OrgNoticeBoardListDef1;

import java.util.Collections;
import java.util.List;

public class OrgNoticePager {
    public static final String TAG = "t";

    private String orgId = "";
    private String scope = "onlyMy";
    private String userId = "";
    private int pageIndex = 0;
    private long lastTime = 0;

    public OrgNoticePager(String userId, String orgId, String scope) {
        this.userId = userId;
        this.orgId = orgId;
        this.scope = scope;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void loadPage() {
        // A negative index sends no request.
        if (pageIndex < 0) {
            return;
        }

        ApiManager.getOrgNoticeBoardList(userId, orgId, scope,pageIndex, 5);
    }

    public List<OrgNoticeBoardListDef1> loadOlderNotices() {
        // pageIndex 2 starts at offset 10, and null is returned when the stored count is 10 or
        // less.
        int offset = pageIndex * 5;
        int total = ApiManager.getOrgNoticeBoardCount(orgId);
        if (total <= offset) {
            return null;
        }

        List<OrgNoticeBoardListDef1> defs = OrgNoticeBoardListDef1.listNotice(orgId, scope, offset, 5);
        if (null != defs && defs.size() > 0) {
            // 按时间顺序排序
            Collections.reverse(defs);
        }

        return defs;
    }

    public List<OrgNoticeBoardListDef1> loadLatestNotices() {

        // Reads all pages up to the current one: pageIndex 2 gives the first 15 notices.
        int offset = (pageIndex + 1) * 5;
        // 读取本地公告数据
        List<OrgNoticeBoardListDef1> defs = OrgNoticeBoardListDef1.listNotice(orgId, scope, offset);

        if (null != defs && defs.size() > 0) {
            // 按时间顺序排序
            Collections.reverse(defs);
        }

        return defs;
    }

}
