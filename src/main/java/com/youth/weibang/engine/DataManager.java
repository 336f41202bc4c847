/*
 * Gives static lookups on the local database; the one here fetches a notice by organisation and
 * notice id and reads at most one row.
 */
package com.youth.weibang.engine;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.def.OrgNoticeBoardListDef1;

import java.util.List;

/**
 * 本地数据查询
 */
public class DataManager {

    /** 组织下的某条通知(不分类型), 没有时为空对象 */
    public static OrgNoticeBoardListDef1 getOrgNoticeBoardDef(String orgId, String noticeBoardId) {
        List<OrgNoticeBoardListDef1> list = DbHelper.findAllByWhereArgs(OrgNoticeBoardListDef1.class,
                "orgId = ? AND noticeBoardId = ? LIMIT 1", orgId, noticeBoardId);
        return list != null && list.size() > 0 ? list.get(0) : new OrgNoticeBoardListDef1();
    }
}
