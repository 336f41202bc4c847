/*
 * Stores chat drafts keyed by relationId in the chat_draf_list table through DbHelper. newInsDef
 * builds a timestamped draft, saveDef writes it, getChatDraftDef and isExist read it back, and
 * deleteDef removes it. Each of these builds its where clause with single quotes doubled. Database
 * errors are printed and swallowed, so reads report them as null.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.TimeUtils;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

import timber.log.Timber;

/**
 * 聊天草稿
 */
@Table(name="chat_draf_list")
public class ChatDraftDef implements Serializable {

    //记录id
    private int id = 0;

    // 与Chat相关的id
    private String relationId = "";

    // 草稿类型
    private int draftType = 0;

    // 草稿内容
    private String drafText = "";

    // 创建时间
    private long createTime = 0;



    /**
     * createTime is taken when the draft is built, not when it is saved.
     */
    public static ChatDraftDef newInsDef(String relationId, int draftType, String draftText) {
        ChatDraftDef def = new ChatDraftDef();
        def.setRelationId(relationId);
        def.setDraftType(draftType);
        def.setDrafText(draftText);
        def.setCreateTime(TimeUtils.getCurrentTimeMillis());
        return def;
    }


    /**
     * Drafts with no relationId or with empty text are not written, so clearing a draft has to go
     * through deleteDef. The where clause is built on relationId alone, so draftType plays no part
     * in matching.
     */
    public static void saveDef(ChatDraftDef def) {
        if (def == null) return;
        if (TextUtils.isEmpty(def.getRelationId())) return;
        if (TextUtils.isEmpty(def.getDrafText())) return;
        Timber.i("saveDef >>> draftText = %s", def.getDrafText());

        String whereSql = "relationId = '" + def.getRelationId().replace("'", "''") + "'";

        saveSafelyByWhere(def, whereSql);

    }


    /**
     * An empty relationId is logged and then ignored, so no delete with an empty condition is
     * issued.
     */
    public static void deleteDef(String relationId) {
        Timber.i("deleteDef >>> relationId = %s", relationId);
        if (TextUtils.isEmpty(relationId)) return;

        String whereSql = "relationId = '" + relationId.replace("'", "''") + "'";

        deleteByWhere(whereSql);
    }


    /**
     * LIMIT 1 is appended to the where text, so for relationId x the condition is relationId = 'x'
     * LIMIT 1 and only the first match is returned. Null means no draft, an empty id or a query
     * failure.
     */
    public static ChatDraftDef getChatDraftDef(String relationId) {
        if (TextUtils.isEmpty(relationId)) return null;
        String whereSql = "relationId = '" + relationId.replace("'", "''") + "'";
        whereSql += " LIMIT 1";
        List<ChatDraftDef> defList = findAllByWhere(whereSql);

        if (defList != null && defList.size() > 0) return defList.get(0);

        return null;
    }


    /**
     * Same lookup as getChatDraftDef, reduced to whether any row came back.
     */
    public static boolean isExist(String relationId) {
        if (TextUtils.isEmpty(relationId)) return false;
        String whereSql = "relationId = '" + relationId.replace("'", "''") + "'";
        whereSql += " LIMIT 1";
        List<ChatDraftDef> defList = findAllByWhere(whereSql);

        if (defList != null && defList.size() > 0) return true;

        return false;
    }

    /**
     * Returns null, not an empty list, when nothing is found.
     */
    public static List<ChatDraftDef> listChatDraftDefs() {
        List<ChatDraftDef> defList = findAllByWhere("");

        if (defList != null && defList.size() > 0) return defList;

        return null;
    }


    /**
     * There is no null check here; saveDef validates the draft before calling this method.
     */
    public static void saveSafelyByWhere(ChatDraftDef def, String whereSql) {
        try {
            DbHelper.replaceWhereArgs(def, whereSql, ChatDraftDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static void deleteByWhere(String where){
        try {
            DbHelper.deleteByWhere(ChatDraftDef.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * An empty condition returns null without querying, and an exception also gives null, so
     * callers check for null as well as size.
     */
    public static List<ChatDraftDef> findAllByWhere(String where){
        if (TextUtils.isEmpty(where)) return null;
        try {
            return DbHelper.findAllByWhereArgs(ChatDraftDef.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return null;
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

    public int getDraftType() {
        return draftType;
    }

    public void setDraftType(int draftType) {
        this.draftType = draftType;
    }

    public String getDrafText() {
        return drafText;
    }

    public void setDrafText(String drafText) {
        this.drafText = drafText;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
