package com.youth.weibang.def;

import com.youth.weibang.common.DbHelper;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 未读的通知
 */
@Table(name = "notice_unread_def")
public class NoticeUnReadDef {

    private int id = 0;
    private String orgId = "";
    private String noticeBoardId = "";
    private int noticeBoardType = 0;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getNoticeBoardId() {
        return noticeBoardId;
    }

    public void setNoticeBoardId(String noticeBoardId) {
        this.noticeBoardId = noticeBoardId;
    }

    public int getNoticeBoardType() {
        return noticeBoardType;
    }

    public void setNoticeBoardType(int noticeBoardType) {
        this.noticeBoardType = noticeBoardType;
    }

    public static NoticeUnReadDef newDef(String orgId, String noticeBoardId, int noticeBoardType) {
        NoticeUnReadDef def = new NoticeUnReadDef();
        def.setOrgId(orgId);
        def.setNoticeBoardId(noticeBoardId);
        def.setNoticeBoardType(noticeBoardType);
        return def;
    }

    private static final String WHERE = "orgId = ? AND noticeBoardId = ? AND noticeBoardType = ?";

    public static void save(NoticeUnReadDef def) {
        if (def != null) {
            DbHelper.replaceWhereArgs(def, WHERE, NoticeUnReadDef.class, def.getOrgId(), def.getNoticeBoardId(), def.getNoticeBoardType());
        }
    }

    public static boolean isExist(String orgId, String noticeBoardId, int noticeBoardType) {
        List<NoticeUnReadDef> list = DbHelper.findAllByWhereArgs(NoticeUnReadDef.class, WHERE, orgId, noticeBoardId, noticeBoardType);
        return list != null && list.size() > 0;
    }

    public static void deleteDef(String orgId, String noticeBoardId, int noticeBoardType) {
        DbHelper.deleteByWhere(NoticeUnReadDef.class, WHERE, orgId, noticeBoardId, noticeBoardType);
    }
}
