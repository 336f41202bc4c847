/*
 * Stores recent forward targets as rows identified by forwardId together with forwardType, with a
 * display name, avatar, source entry and a modifyTime for recency. appendForwardHistoryItem builds
 * a row via newForwardDef and hands DbHelper.replaceWhereArgs the where clause for that key pair.
 * deleteDef removes rows by the same clause. Reads come back newest first through findAllOrderBy,
 * either capped by getDbForwardHistoryList or in full by listForwardDefs. equals and hashCode use
 * the same key pair, and compareTo orders by modifyTime descending, so in-memory sorting matches
 * the database order.
 */
package com.youth.weibang.def;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import timber.log.Timber;

/**
 * Description:
 * 1.转发历史实体
 */
@Table(name = "forward_history_list")
public class ForwardHistoryDef implements Comparable<ForwardHistoryDef> {

    @Transient
    private static final long serialVersionUID = 1L;
    private int id = 0;
    private String forwardId = "";
    /**
     * Holds the ordinal of SessionListDef1.SessionType, so reordering that enum changes how stored
     * rows are read.
     */
    private int forwardType = 0;
    private String forwardPId = "";
    private String avatarThumbnailImgUrl = "";
    private String displayName = "";
    /**
     * Recency stamp; every read here sorts on it, newest first.
     */
    private long modifyTime = 0;
    private String enterId = "";
    private String enterName = "";
    /**
     * Holds the ordinal of PersonChatHistoryListDef.EnterType, with the same dependence on that
     * enum's order.
     */
    private int enterType = 0;

    /**
     * Both enum arguments are stored as ordinals, so a null forwardType or enterType throws
     * NullPointerException here.
     */
    public static ForwardHistoryDef newForwardDef(
            String forwardId,
            String forwardPId,
            SessionListDef1.SessionType forwardType,
            String avatarThumbnailImgUrl,
            String displayName,
            long modifyTime,
            String enterId,
            String enterName,
            PersonChatHistoryListDef.EnterType enterType) {

        ForwardHistoryDef def = new ForwardHistoryDef();

        def.setForwardId(forwardId);
        def.setForwardPId(forwardPId);
        def.setForwardType(forwardType.ordinal());
        def.setDisplayName(displayName);
        def.setAvatarThumbnailImgUrl(avatarThumbnailImgUrl);
        def.setModifyTime(modifyTime);
        def.setEnterId(enterId);
        def.setEnterName(enterName);
        def.setEnterType(enterType.ordinal());

        return def;

    }

    /**
     * 写入转发联系人Db
     */
    public static void appendForwardHistoryItem(
            String forwardId,
            String forwardPId,
            SessionListDef1.SessionType forwardType,
            String avatarThumbnailImgUrl,
            String displayName,
            long modifyTime,
            String enterId,
            String enterName,
            PersonChatHistoryListDef.EnterType enterType
    ) {

        ForwardHistoryDef def = newForwardDef(forwardId, forwardPId, forwardType, avatarThumbnailImgUrl, displayName, modifyTime, enterId, enterName, enterType);

        // Builds the same key clause that deleteDef uses, so a later delete for this forwardId and
        // type matches this row.
        String strWhere = getWhereForwardIdAndType(forwardId, forwardType.ordinal());

        Timber.i("appendForwardHistoryItem >>> strWhere = %s, avatarThumbnailImgUrl = %s", strWhere, avatarThumbnailImgUrl);
        saveSafelyByWhere(def, strWhere);
    }

    /**
     * 按条件删除数据
     */
    public static void deleteByWhere(String strWhere) {
        // Database errors are printed and swallowed; callers get no sign that nothing was deleted.
        try {
            DbHelper.deleteByWhere(ForwardHistoryDef.class, strWhere);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 删除一条转发记录
     */
    public static void deleteDef(String forwardId, int forwardType) {
        Timber.i("deleteDef >>> forwardId = %s", forwardId);
        deleteByWhere(getWhereForwardIdAndType(forwardId, forwardType));
    }

    /**
     * 查询所有数据
     */
    public static List<ForwardHistoryDef> findAllOrderBy(String orderBy) {
        List<ForwardHistoryDef> tempList = null;
        try {
            // orderBy is passed to DbHelper as the ordering text; an exception or a null result
            // both come back as an empty list.
            tempList = DbHelper.findAllOrderBy(ForwardHistoryDef.class, orderBy);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        if(tempList == null) {
            return new ArrayList<>();
        }
        return tempList;
    }

    /**
     * 从数据库获取转发历史记录
     */
    public static List<ForwardHistoryDef> getDbForwardHistoryList(int LIMIT) {
        // The LIMIT rides inside the order text: a LIMIT of 20 gives modifyTime DESC LIMIT 20, the
        // 20 newest rows.
        return findAllOrderBy("modifyTime DESC" + " LIMIT " + LIMIT);
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * 以{@link #forwardId}和 {@link #forwardType}为条件拼写where子句
     */
    public static String getWhereForwardIdAndType(String forwardId, int forwardType) {
        // 转义单引号，避免拼接的where子句被破坏
        return "forwardId = '" + String.valueOf(forwardId).replace("'", "''") + "' AND forwardType = " + forwardType;
    }

    /**
     * 获取转发列表
     */
    public static List<ForwardHistoryDef> listForwardDefs() {

        List<ForwardHistoryDef> tempList = null;

        tempList = findAllOrderBy("modifyTime DESC");

        // Unlike findAllOrderBy, an empty result comes back as null here, so callers must
        // null-check.
        if(tempList != null && tempList.size() > 0) {
            return tempList;
        } else {
            return null;
        }
    }

    /**
     * 安全的保存到db
     */
    public static void saveSafelyByWhere(ForwardHistoryDef def, String strWhere) {
        if(def == null) {
            return;
        }

        // strWhere selects the row to replace; any failure is printed and swallowed.
        try {
            DbHelper.replaceWhereArgs(def, strWhere, ForwardHistoryDef.class);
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

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getForwardId() {
        return forwardId;
    }

    public void setForwardId(String forwardId) {
        this.forwardId = forwardId;
    }

    public String getForwardPId() {
        return forwardPId;
    }

    public void setForwardPId(String forwardPId) {
        this.forwardPId = forwardPId;
    }

    public int getForwardType() {
        return forwardType;
    }

    public void setForwardType(int forwardType) {
        this.forwardType = forwardType;
    }

    public String getAvatarThumbnailImgUrl() {
        return avatarThumbnailImgUrl;
    }

    public void setAvatarThumbnailImgUrl(String avatarThumbnailImgUrl) {
        this.avatarThumbnailImgUrl = avatarThumbnailImgUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEnterId() {
        return enterId;
    }

    public void setEnterId(String enterId) {
        this.enterId = enterId;
    }

    public String getEnterName() {
        return enterName;
    }

    public void setEnterName(String enterName) {
        this.enterName = enterName;
    }

    public int getEnterType() {
        return enterType;
    }

    public void setEnterType(int enterType) {
        this.enterType = enterType;
    }

    /**
     * Newer stamps sort first: for stamps 200 and 100 the 200 row returns -1 and lands ahead.
     */
    @Override
    public int compareTo(ForwardHistoryDef o) {
        if (this.getModifyTime() > o.getModifyTime()) {
            return -1;
        } else if (this.getModifyTime() == o.getModifyTime()) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Two entries are equal when forwardId and forwardType match, whatever their names or times; a
     * null forwardId on this side throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ForwardHistoryDef)) return false;

        ForwardHistoryDef that = (ForwardHistoryDef) o;

        if (forwardType != that.forwardType) return false;
        return forwardId.equals(that.forwardId);

    }

    /**
     * Combines the same two fields that equals compares, which keeps hash-based sets consistent
     * with it.
     */
    @Override
    public int hashCode() {
        int result = forwardId.hashCode();
        result = 31 * result + forwardType;
        return result;
    }
}
