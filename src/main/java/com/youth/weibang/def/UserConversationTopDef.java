/*
 * Records which conversations are pinned: one row per pair of relationId and type in
 * user_conversation_top_list, with topSeq holding the pin order value. newDef builds a row in
 * memory, save writes it with that pair as the condition, getTopSeqDef reads it back, and clear
 * and deleteByWhere remove rows. Database exceptions are printed and swallowed, and reads fall
 * back to an empty list or a default row.
 */
package com.youth.weibang.def;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * 会话置顶实体类
 */

@Table(name = "user_conversation_top_list")
public class UserConversationTopDef {

    @Transient
    private static final long serialVersionUID = 1L;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    private int id = 0;
    private String topId = "";
    private String type = "";
    private String relationId = "";
    /**
     * Boxed Integer, so setTopSeq accepts null, although newDef always passes a primitive int.
     */
    private Integer topSeq = 0;

    /**
     * Passes an empty condition to deleteByWhere; DbHelper.deleteByWhere decides which rows that
     * covers.
     */
    public static void clear() {

        deleteByWhere("");

    }

    public static void deleteByWhere(String where) {

        try {

            DbHelper.deleteByWhere(UserConversationTopDef.class, where);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * where is not checked before the query. An exception or a null result yields an empty list,
     * so callers never receive null.
     */
    public static List<UserConversationTopDef> findAllByWhere(String where) {

        List<UserConversationTopDef> defList = null;

        try {
            defList = DbHelper.findAllByWhereArgs(UserConversationTopDef.class, where);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        if (null != defList) {
            return defList;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Both values are escaped, and LIMIT 1 is appended to the condition text. When no row matches,
     * the caller gets a default with topSeq 0.
     */
    public static UserConversationTopDef getTopSeqDef(String relationId, String type) {

        String where = "relationId = '" + escapeSql(relationId) + "' AND type = '" + escapeSql(type) + "' LIMIT 1";

        List<UserConversationTopDef> defList = findAllByWhere(where);

        if (null != defList && defList.size() > 0)
            return defList.get(0);

        return new UserConversationTopDef();
    }

    /**
     * Only fills the fields; nothing reaches the database until save is called.
     */
    public static UserConversationTopDef newDef(String relationId, String topId, String type, int topSeq) {

        UserConversationTopDef def = new UserConversationTopDef();

        def.setRelationId(relationId);
        def.setType(type);
        def.setTopSeq(topSeq);
        def.setTopId(topId);

        return def;
    }

    // 单引号加倍，使值可放入SQL字符串常量
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * The pair relationId and type forms the condition passed to DbHelper.replaceWhereArgs, so a
     * def with the same pair targets the same row. def must be non-null.
     */
    public static void save(UserConversationTopDef def) {

        saveSafelyByWhere(def, "relationId = '" + escapeSql(def.getRelationId()) + "' AND type = '" + escapeSql(def.getType()) + "'");
    }

    /**
     * Failures are passed to ThrowableExtension.printStackTrace and not rethrown, so callers cannot tell whether the write
     * happened.
     */
    public static void saveSafelyByWhere(UserConversationTopDef def, String where) {

        try {
            DbHelper.replaceWhereArgs(def, where, UserConversationTopDef.class);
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

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public Integer getTopSeq() {
        return topSeq;
    }

    public void setTopSeq(Integer topSeq) {
        this.topSeq = topSeq;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTopId() {
        return topId;
    }

    public void setTopId(String topId) {
        this.topId = topId;
    }
}
