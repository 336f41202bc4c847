/*
 * Links a relation id (relaId) to a vote's scoreId in the local score_relation_list table.
 * ScoreListDef.getDbScoreListDefByRelId calls getDbScoreRelaDef to turn a relaId into a scoreId
 * before it loads the vote itself. Rows are built with newInstance and saved through DbHelper with
 * a condition on relaId.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 表决框的relaId对应的scoreId
 */
@Table(name = "score_relation_list")
public class ScoreRelationDef {
    
    /**
     * This is the local row id; newInstance leaves it at 0.
     */
    private int id = 0;
    private String relaId = "";
    private String scoreId = "";
    
    public ScoreRelationDef() {
        
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRelaId() {
        return relaId;
    }

    public void setRelaId(String relaId) {
        this.relaId = relaId;
    }

    public String getScoreId() {
        return scoreId;
    }

    public void setScoreId(String scoreId) {
        this.scoreId = scoreId;
    }
    
    
    
    /*****************************************
     * 以下的是数据库操作
     *****************************************/
    
    /** 转义SQL字符串中的单引号 */
    private static String sqlEscape(String value) {
        // Escapes the same way as in ScoreListDef: each ' becomes '', so the id stays inside its
        // quoted literal.
        return value == null ? null : value.replace("'", "''");
    }
    
    /**
     * 构造ScoreRelationDef
     */
    public static ScoreRelationDef newInstance(String scoreId, String relaId) {
        // Returns null unless both ids are non-empty, so callers must check for null before
        // saving.
        if (TextUtils.isEmpty(scoreId) || TextUtils.isEmpty(relaId))
            return null;
        
        ScoreRelationDef relationDef = new ScoreRelationDef();
        relationDef.setScoreId(scoreId);
        relationDef.setRelaId(relaId);
        
        return relationDef;
    }
    
    /**
     * 根据relaId取得ScoreRelationDef对象
     */
    public static ScoreRelationDef getDbScoreRelaDef(String relaId) {
        if (TextUtils.isEmpty(relaId))
            return null;
        
        // For relaId r1 the clause is relaId = 'r1' LIMIT 1, which gives at most one row.
        String whereState = "relaId = '" + sqlEscape(relaId) + "' LIMIT 1";
        // This query has no try/catch, so an exception from DbHelper reaches the caller, including
        // ScoreListDef.getDbScoreListDefByRelId.
        List<ScoreRelationDef> relationDefs = DbHelper.findAllByWhere(ScoreRelationDef.class, whereState);
        
        if (relationDefs != null && relationDefs.size() > 0) {
            return relationDefs.get(0);
        }
        
        return null;
    }
    
    /*****************************************
     * 以下操作为插入/更新ScoreRelationDef
     *****************************************/
    
    /**
     * 按relaId保存一个ScoreRelationDef
     */
    public static void saveSafelyByWhere(ScoreRelationDef scoreRelaDef) {
        if (scoreRelaDef == null)
            return;
        
        // Requires a non-empty scoreId, yet the row is matched by relaId: relaId r1 gives relaId =
        // 'r1'.
        if (TextUtils.isEmpty(scoreRelaDef.getScoreId())) {
            return;
        }
        
        saveSafelyByWhere(scoreRelaDef, "relaId = '" + sqlEscape(scoreRelaDef.getRelaId()) + "'");
    }
    
    /**
     * 按条件保存ScoreRelationDef
     */
    public static void saveSafelyByWhere(ScoreRelationDef scoreRelaDef, String where) {
        if (scoreRelaDef == null)
            return;
        
        // Exceptions from DbHelper are printed and swallowed, so the caller gets no sign of
        // failure.
        try {
            DbHelper.saveSafelyByWhere(scoreRelaDef, where, ScoreRelationDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        
    }
}
