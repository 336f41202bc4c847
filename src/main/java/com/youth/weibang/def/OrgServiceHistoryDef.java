/*
 * Records recent search entries, either services or organizations, in the org_service_history_list
 * table. newInstance builds an entry and saveSafelyByWhere stores it, matched on name and type.
 * getDbOrgServiceHistoryDefs reads one type back newest first, and deleteDbHistoryDefs clears the
 * table. Each database call is wrapped so that exceptions are printed rather than thrown.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 服务搜索历史记录定义
 */
@Table(name = "org_service_history_list")
public class OrgServiceHistoryDef {
    private int id               = 0;

    private String serviceName;         //服务key名
    private String serviceID;           //服务ID
    private long createTime      = 0L;  //创建时间
    /**
     * Stored as a HistoryType ordinal, SERVICE_TYPE (0) by default; the queries below compare it
     * as a plain integer.
     */
    private int historyType      = HistoryType.SERVICE_TYPE.ordinal();  //历史类型

    public OrgServiceHistoryDef() {

    }

    /**
     * 实例化 OrgServiceHistoryDef
     * @param serviceName 为空时返回 null
     */
    public static OrgServiceHistoryDef newInstance(String serviceID, String serviceName, long createTime, int historyType) {
        if (TextUtils.isEmpty(serviceName)) {
            return null;
        }
        OrgServiceHistoryDef model = new OrgServiceHistoryDef();

        // serviceID is not checked, so an entry may carry an empty or null id.
        model.setServiceID(serviceID);
        model.setServiceName(serviceName);
        model.setCreateTime(createTime);
        model.setHistoryType(historyType);

        return model;
    }

    /**
     * 通过完整的 SQL 查询语句, 查询所有数据库的 OrgServiceHistoryDef 对象
     * @param whereString 查询语句
     */
    public static List<OrgServiceHistoryDef> findAllBySql(String whereString) {
        // Empty text or a database error yields an empty list, never null.
        if (TextUtils.isEmpty(whereString)) {
            return new ArrayList<>();
        }

        List<OrgServiceHistoryDef> models = null;

        try {
            models = DbHelper.findAllBySql(OrgServiceHistoryDef.class, whereString);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return models != null? models : new ArrayList<>();
    }

    /**
     * 获取本地数据库的 OrgServiceHistoryDef 列表
     * @param historyType 历史记录类型 HistoryType
     */
    public static List<OrgServiceHistoryDef> getDbOrgServiceHistoryDefs(HistoryType historyType) {
        // historyType must be non-null because ordinal() is called on it; rows are sorted with the
        // newest createTime first, and an empty result becomes null.
        List<OrgServiceHistoryDef> historyDefs = findAllBySql("SELECT * FROM org_service_history_list WHERE historyType = " + historyType.ordinal() + " ORDER BY createTime DESC");

        return historyDefs != null && historyDefs.size() > 0? historyDefs : null;
    }

    /**
     * 清除本地数据库OrgServiceHistoryDef
     */
    public static void deleteDbHistoryDefs() {
        // Clears the entries of both history types, not only one.
        deleteAll();
    }

    /**
     *
     * 属性匹配保存对象
     *
     * @param model 数据对象
     */
    public static void saveSafelyByWhere(OrgServiceHistoryDef model) {
        if (model == null) {
            return;
        }
        if (TextUtils.isEmpty(model.getServiceName())) {
            return;
        }
        // Matching on name plus type keeps one row per name within a type, so the same name
        // searched as a service and as an organization gives two rows; for example name a'b with
        // type 1 produces serviceName = 'a''b' AND historyType = 1.
        saveSafelyByWhere(model, "serviceName = '" + model.getServiceName().replace("'", "''") + "' AND historyType = " + model.getHistoryType());
    }

    /**
     * 通过条件更新对象, 如果没有发现则插入
     * @param model
     * @param whereStr
     */
    public static void saveSafelyByWhere(OrgServiceHistoryDef model, String whereStr) {
        // Unlike the one-argument form, whereStr is not checked here and goes to DbHelper as
        // given.
        if (model == null) {
            return;
        }
        try {
            DbHelper.saveSafelyByWhere(model,  whereStr, OrgServiceHistoryDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 删除所有数据库记录
     */
    public static void deleteAll() {
        try {
            DbHelper.deleteAll(OrgServiceHistoryDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getHistoryType() {
        return historyType;
    }

    public void setHistoryType(int historyType) {
        this.historyType = historyType;
    }

    public String getServiceID() {
        return serviceID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    /**
     * 历史类型
     */
    public enum HistoryType {
        /**
         * historyType holds these constants by ordinal, so their order must stay fixed for rows
         * already stored.
         */
        SERVICE_TYPE,       //服务
        ORG_TYPE            //组织
    }
}
