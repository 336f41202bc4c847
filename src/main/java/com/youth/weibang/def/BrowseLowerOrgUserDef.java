/*
 * Records, per member uid, the organisation pair through which that member was reached. newDef
 * builds the record, save stores it keyed by toUid, isExist and getDbBrowseLowerOrgUserDef read it
 * back, and delete removes it.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 通过下级组织浏览到的成员(查看其手机号时需带上组织关系)
 */
@Table(name = "browse_lower_org_user_def")
public class BrowseLowerOrgUserDef {

    private int id = 0;
    private String fromOrgId = "";
    private String toOrgId = "";
    private String toUid = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFromOrgId() {
        return fromOrgId;
    }

    public void setFromOrgId(String fromOrgId) {
        this.fromOrgId = fromOrgId;
    }

    public String getToOrgId() {
        return toOrgId;
    }

    public void setToOrgId(String toOrgId) {
        this.toOrgId = toOrgId;
    }

    public String getToUid() {
        return toUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public static BrowseLowerOrgUserDef newDef(String fromOrgId, String toOrgId, String toUid) {
        BrowseLowerOrgUserDef def = new BrowseLowerOrgUserDef();
        def.setFromOrgId(fromOrgId);
        def.setToOrgId(toOrgId);
        def.setToUid(toUid);
        return def;
    }

    public static void save(BrowseLowerOrgUserDef def) {
        // Keyed by toUid alone: fromOrgId and toOrgId play no part in which row is matched, and an
        // empty toUid stores nothing.
        if (def != null && !TextUtils.isEmpty(def.getToUid())) {
            DbHelper.replaceWhereArgs(def, "toUid = ?", BrowseLowerOrgUserDef.class, def.getToUid());
        }
    }

    public static BrowseLowerOrgUserDef getDbBrowseLowerOrgUserDef(String uid) {
        List<BrowseLowerOrgUserDef> list = DbHelper.findAllByWhereArgs(BrowseLowerOrgUserDef.class, "toUid = ?", uid);
        // Never returns null: with no row, a fresh object with empty strings comes back, which is
        // why isExist tests toUid and not null.
        return list != null && list.size() > 0 ? list.get(0) : new BrowseLowerOrgUserDef();
    }

    public static boolean isExist(String uid) {
        // An empty uid gives false without a query.
        return !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(getDbBrowseLowerOrgUserDef(uid).getToUid());
    }

    public static void delete(String uid) {
        // Removes every row for that uid, with no empty check, unlike save.
        DbHelper.deleteByWhere(BrowseLowerOrgUserDef.class, "toUid = ?", uid);
    }
}
