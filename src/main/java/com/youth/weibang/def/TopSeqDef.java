package com.youth.weibang.def;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.JsonUtil;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 置顶顺序
 */
@Table(name = "top_seq_def")
public class TopSeqDef {

    private int id = 0;
    private String targetId = "";
    private String subId = "";
    private int topType = 0;
    private int topSeq = 0;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public int getTopType() {
        return topType;
    }

    public void setTopType(int topType) {
        this.topType = topType;
    }

    public int getTopSeq() {
        return topSeq;
    }

    public void setTopSeq(int topSeq) {
        this.topSeq = topSeq;
    }

    public enum TopType {
        NONE,
        ORG
    }

    public static int getTopSeq(String targetId, String subId, int topType) {
        List<TopSeqDef> list = DbHelper.findAllByWhereArgs(TopSeqDef.class, "targetId = ? AND subId = ? AND topType = ?",
                targetId, subId == null ? "" : subId, topType);
        return list != null && list.size() > 0 ? list.get(0).getTopSeq() : 0;
    }

    /**
     * 用服务器给的组织置顶列表替换本地的 [{org_id, top_seq}]
     */
    public static void parseOrgArray(JSONArray array) {
        DbHelper.deleteByWhere(TopSeqDef.class, "topType = ?", TopType.ORG.ordinal());
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject obj = JsonUtil.getJsonObject(array, i);
            TopSeqDef def = new TopSeqDef();
            def.setTargetId(JsonUtil.getString(obj, "org_id"));
            def.setTopType(TopType.ORG.ordinal());
            def.setTopSeq(JsonUtil.getInt(obj, "top_seq"));
            DbHelper.save(def);
        }
    }
}
