/*
 * Stores rows in vote_relational_list that link a relationalId to a voteId, with a copy of the
 * vote's title and content. VoteListDef.getDbVoteListDef uses getDbVoteRelationalDef to turn a
 * relation id into the vote it points to. Lookups return a fresh default instance on a miss, while
 * newInstance returns null for missing ids. Database errors are printed rather than thrown.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "vote_relational_list")
public class VoteRelationalDef {

    private int id                              = 0;
    private String voteId                       = "";
    private String voteTitle                    = "";
    private String voteContent                  = "";
    /**
     * relationalId is the key that getDbVoteRelationalDef matches on; voteId is what it hands back
     * to VoteListDef.
     */
    private String relationalId                 = "";
    private int relationalType                  = 0;
    private String extraId						= "";		// 扩展ID
    private String extraType					= "";		// 扩展类型
    private String extraDesc					= "";		// 扩展描述

    public String getExtraDesc() {
        return extraDesc;
    }

    public String getExtraId() {
        return extraId;
    }

    public String getExtraType() {
        return extraType;
    }

    public void setExtraDesc(String extraDesc) {
        this.extraDesc = extraDesc;
    }

    public void setExtraId(String extraId) {
        this.extraId = extraId;
    }

    public void setExtraType(String extraType) {
        this.extraType = extraType;
    }

    public int getId() {
        return id;
    }

    public String getRelationalId() {
        return relationalId;
    }

    public int getRelationalType() {
        return relationalType;
    }

    public String getVoteContent() {
        return voteContent;
    }

    public String getVoteId() {
        return voteId;
    }

    public String getVoteTitle() {
        return voteTitle;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRelationalId(String relationalId) {
        this.relationalId = relationalId;
    }

    public void setRelationalType(int relationalType) {
        this.relationalType = relationalType;
    }

    public void setVoteContent(String voteContent) {
        this.voteContent = voteContent;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public void setVoteTitle(String voteTitle) {
        this.voteTitle = voteTitle;
    }




    /**
     * Passes the row straight to DbHelper.save without a null check; any exception is printed and
     * dropped.
     */
    public static void save(final VoteRelationalDef voteRelationalDef) {
        try {
            DbHelper.save(voteRelationalDef);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * An empty where clause, an exception and a null result all produce an empty list instead of
     * null.
     */
    public static List<VoteRelationalDef> findAllByWhere(String where) {
        if (TextUtils.isEmpty(where)) {
            return new ArrayList<>();
        }

        List<VoteRelationalDef> list = null;

        try {
            list = DbHelper.findAllByWhereArgs(VoteRelationalDef.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        if (list != null) {
            return list;
        }

        return new ArrayList<>();
    }

    /**
     * An empty id or no matching row gives a default instance whose voteId is "", which is what
     * VoteListDef checks for.
     */
    public static VoteRelationalDef getDbVoteRelationalDef(String relationId) {
        if (TextUtils.isEmpty(relationId)) {
            return new VoteRelationalDef();
        }

        // Single quotes are doubled so the id stays inside the literal: r'1 becomes 'r''1'. LIMIT
        // 1 asks for only the first match.
        List<VoteRelationalDef> list = findAllByWhere("relationalId = '" + relationId.replace("'", "''") + "' LIMIT 1");

        if (list != null && list.size() > 0) {
            return list.get(0);
        }

        return new VoteRelationalDef();
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(VoteRelationalDef.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Returns null when either id is empty, unlike the lookup methods, so callers must check the
     * result before passing it to save. relationalType and the extra fields keep their defaults.
     */
    public static VoteRelationalDef newInstance(String voteId, String relationalId, String voteTitle, String voteContent) {
        if (TextUtils.isEmpty(voteId) || TextUtils.isEmpty(relationalId)) {
            return null;
        }
        VoteRelationalDef voteRelationalDef = new VoteRelationalDef();
        voteRelationalDef.setVoteId(voteId);
        voteRelationalDef.setRelationalId(relationalId);
        voteRelationalDef.setVoteTitle(voteTitle);
        voteRelationalDef.setVoteContent(voteContent);

        return voteRelationalDef;
    }

}
