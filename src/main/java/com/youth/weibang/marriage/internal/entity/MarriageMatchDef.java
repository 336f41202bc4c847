/*
 * Keeps one row per other user in marriage_match_list, holding that user's uid and a relationship
 * status stored as a MatchStatus ordinal. Batches from the API models are saved through saveDef,
 * which keys rows by matchUid. Lookups go through getMarriageDef, which returns the first matching
 * row, and the is* predicates compare its stored status with one constant. isDisband and
 * hadMatched ignore a stored DISBAND status and instead combine isMatch with
 * MarriageDisbandDef.isExist. Bulk deletes filter on the status ordinal.
 */
package com.youth.weibang.marriage.internal.entity;

import android.text.TextUtils;

import com.example.weibang.swaggerclient.model.MarriageUserDetail;
import com.example.weibang.swaggerclient.model.MarriageUserDetailBase;
import com.youth.weibang.common.DbUtil;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

import timber.log.Timber;

/**
 * 匹配对象
 */
@Table(name = "marriage_match_list")
public class MarriageMatchDef {

    private int id = 0;
    private String matchUid = "";
    /**
     * Defaults to NONE's ordinal, 0, so a def created without a status reads as NONE.
     */
    private int matchStatus = MatchStatus.NONE.ordinal();

    /**
     * Rows store ordinal(), not the name, so the constants must keep their order: NONE 0, MATCH 1,
     * DISBAND 2, LIKE 3, WAIT 4, DISLIKE 5. Inserting or reordering one changes what existing rows
     * mean.
     */
    public enum MatchStatus {
        NONE,
        MATCH,
        DISBAND,
        LIKE,
        WAIT,
        DISLIKE,
    }

    public static MarriageMatchDef newDef(String uid, int matchStatus) {
        MarriageMatchDef marriageDef = new MarriageMatchDef();
        marriageDef.setMatchUid(uid);
        marriageDef.setMatchStatus(matchStatus);
        return marriageDef;
    }

    private static void saveSafelyByWhere(MarriageMatchDef baseDef, String where) {
        DbUtil.saveSafelyByWhere(baseDef, where, MarriageMatchDef.class);
    }

    /**
     * Every entry is saved with status MATCH; a null or empty list does nothing.
     */
    public static void saveBaseDefs(List<MarriageUserDetailBase> matchBases) {
        if (null == matchBases || matchBases.size() <= 0) {
            return;
        }

        for (MarriageUserDetailBase matchBase : matchBases) {
            saveDef(MarriageMatchDef.newDef(matchBase.getUid(), MatchStatus.MATCH.ordinal()));

        }
    }

    /**
     * Unlike saveBaseDefs, the caller picks the status, passed as a MatchStatus ordinal.
     */
    public static void saveDetailDefs(List<MarriageUserDetail> details, int status) {
        if (null == details || details.size() <= 0) {
            return;
        }

        for (MarriageUserDetail detail : details) {
            saveDef(newDef(detail.getUid(), status));

        }
    }

    /**
     * Skips null defs and empty uids and logs uid and status before handing DbUtil a where clause
     * that selects this user's row.
     */
    public static void saveDef(MarriageMatchDef baseDef) {
        if (null == baseDef || TextUtils.isEmpty(baseDef.getMatchUid())) {
            return;
        }
        Timber.i("saveDef >>> matchUid = %s, matchStatus = %s"
                , baseDef.getMatchUid(), baseDef.getMatchStatus());
        String where = "matchUid = '" + baseDef.getMatchUid().replace("'", "''") + "'";
        saveSafelyByWhere(baseDef, where);
    }

    private static void deleteByWhere(String where) {
        try {
            DbUtil.deleteByWhere(MarriageMatchDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static List<MarriageMatchDef> findAllByWhere(String where) {
        try {
            return DbUtil.findAllByWhere(MarriageMatchDef.class, where);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * If several rows share the uid, the first one returned is used; an empty uid, no row or a
     * caught query error gives null.
     */
    public static MarriageMatchDef getMarriageDef(String matchUid) {
        if (TextUtils.isEmpty(matchUid)) {
            return null;
        }
        String where = "matchUid = '" + matchUid.replace("'", "''") + "'";
        List<MarriageMatchDef> matchDefList = findAllByWhere(where);
        if (null != matchDefList && matchDefList.size() > 0) {
            return matchDefList.get(0);
        }
        return null;
    }

    /**
     * True only when a row is found and its stored matchUid is non-empty; the status is not
     * checked.
     */
    public static boolean isExist(String matchUid) {
        MarriageMatchDef marriageDef = getMarriageDef(matchUid);
        boolean isExist = !(null == marriageDef || TextUtils.isEmpty(marriageDef.getMatchUid()));
        return isExist;
    }

    public static void deleteDef(String matchUid) {
        if (TextUtils.isEmpty(matchUid)) {
            return;
        }
        String where = "matchUid = '" + matchUid.replace("'", "''") + "'";
        deleteByWhere(where);
    }

    public static boolean isMatch(String matchUid) {
        MarriageMatchDef marriageDef = getMarriageDef(matchUid);
        if (null != marriageDef) {
            Timber.i("isMatch >>> matchUid = %s, matchStatus = %s", matchUid, marriageDef.getMatchStatus());
        }
        // Requires both a row with a uid and status MATCH (ordinal 1); a missing row gives false,
        // not an error.
        boolean isMatch = !(null == marriageDef || TextUtils.isEmpty(marriageDef.getMatchUid()))
                && marriageDef.getMatchStatus() == MatchStatus.MATCH.ordinal();
        return isMatch;
    }

    /**
     * Same check as isMatch but against WAIT (ordinal 4), without logging.
     */
    public static boolean isWait(String matchUid) {
        MarriageMatchDef marriageDef = getMarriageDef(matchUid);
        boolean isMatch = !(null == marriageDef || TextUtils.isEmpty(marriageDef.getMatchUid()))
                && marriageDef.getMatchStatus() == MatchStatus.WAIT.ordinal();
        return isMatch;
    }

    /**
     * True only when the stored status is not MATCH and the uid is in MarriageDisbandDef's table.
     * For example, status WAIT plus a disband row gives true, while status MATCH plus a disband
     * row gives false.
     */
    public static boolean isDisband(String matchUid) {
        boolean isDisband;
        boolean isMatch = isMatch(matchUid);
        boolean isExistInDisbandList = MarriageDisbandDef.isExist(matchUid);
        Timber.i("isDisband >>> isMatch = %s, isDisband = %s", isMatch, isExistInDisbandList);
        isDisband = !isMatch
                && isExistInDisbandList;
        return isDisband;
    }

    /**
     * Equivalent to isMatch or present in the disband table. A current match or a disbanded one
     * both count, while LIKE, WAIT or no row, without a disband row, gives false.
     */
    public static boolean hadMatched(String matchUid) {
        boolean isMatch = isMatch(matchUid);
        boolean isDisband = MarriageDisbandDef.isExist(matchUid);
        Timber.i("hadMatched >>> isMatch = %s, isDisband = %s", isMatch, isDisband);
        boolean isHadMatch;
        if (!isMatch) {
            if (isDisband) {
                isHadMatch = true;
            } else {
                isHadMatch = false;
            }
        } else {
            isHadMatch = true;
        }
        return isHadMatch;
    }

    /**
     * Compares against LIKE (ordinal 3); a missing row gives false.
     */
    public static boolean isLike(String matchUid) {
        MarriageMatchDef marriageDef = getMarriageDef(matchUid);
        boolean isLikeMe = !(null == marriageDef || TextUtils.isEmpty(marriageDef.getMatchUid()))
                && marriageDef.getMatchStatus() == MatchStatus.LIKE.ordinal();
        return isLikeMe;
    }
    /**
     * Compares against DISLIKE (ordinal 5); a missing row gives false.
     */
    public static boolean isDislike(String matchUid) {
        MarriageMatchDef marriageDef = getMarriageDef(matchUid);
        boolean isLikeMe = !(null == marriageDef || TextUtils.isEmpty(marriageDef.getMatchUid()))
                && marriageDef.getMatchStatus() == MatchStatus.DISLIKE.ordinal();
        return isLikeMe;
    }

    public static void clearAll() {
        String where = "";
        deleteByWhere(where);
    }

    /**
     * With MATCH the clause reads matchStatus != 1, selecting rows of every other status.
     */
    public static void clearAllExcept(MatchStatus status) {
        String where = "matchStatus != " + status.ordinal();
        deleteByWhere(where);
    }

    /**
     * Selects rows with exactly that status; for example, WAIT gives matchStatus = 4.
     */
    public static void clear(MatchStatus status) {
        String where = "matchStatus = " + status.ordinal();
        deleteByWhere(where);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMatchUid() {
        return matchUid;
    }

    public void setMatchUid(String uid) {
        this.matchUid = uid;
    }

    public int getMatchStatus() {
        return matchStatus;
    }

    /**
     * Takes a raw int, so callers pass MatchStatus.X.ordinal(); no range check is made.
     */
    public void setMatchStatus(int status) {
        this.matchStatus = status;
    }


}
