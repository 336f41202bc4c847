/*
 * Keeps a list of transfer targets per transferer in the "wallet_transfer_history_list" table,
 * with all database work done through DbHelper. save, delete and append identify a row by four
 * values: transferId, accountType, targetId and targetType. getWalletTransferHistoryList reads
 * every row for one transferer and account type, newest modifyTime first, and compareTo sorts
 * in-memory lists in the same order. Failures are printed and swallowed, and the query methods
 * return an empty list instead of null.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 钱包转账历史记录实体类
 */
@Table(name = "wallet_transfer_history_list")
public class WalletTransferHistoryDef implements Comparable<WalletTransferHistoryDef> {

    private int id = 0;
    private String targetId = "";
    private String transferId = "";
    /**
     * Account and target types are stored as enum ordinals, so reordering the AccountType
     * constants would change the meaning of rows already saved.
     */
    private int targetType = AccountInfoDef.AccountType.NONE.ordinal();
    private int accountType = AccountInfoDef.AccountType.NONE.ordinal();
    private String industryId = "";
    private String avatarThumUrl = "";
    private String displayName = "";
    private long modifyTime = 0;


    public WalletTransferHistoryDef() {
    }

    /**
     * 用单引号包裹字符串值，并转义其中的单引号
     */
    private static String makeSqlValue(String value) {
        // Same quoting as in the invoice class: a ' inside the value becomes '', and a null value
        // becomes 'null'.
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }


    /**
     * 追加转账历史记录
     */
    public static void append(String transferId, int account_type, String targetId, int target_type, String avatarThumUrl, String displayName, String industryId, long modifyTime) {


        // The arguments go to newInsDef in the same order, so swapping two adjacent parameters of
        // the same type, such as the avatar URL and the display name, would go unnoticed at
        // compile time.
        WalletTransferHistoryDef history = newInsDef(transferId, account_type, targetId, target_type, avatarThumUrl, displayName, industryId, modifyTime);

        save(history);
    }

    /**
     * 保存转账历史记录
     */
    public static void save(WalletTransferHistoryDef history) {

        if (history != null) {


            // The four-part key must match the one delete builds, or a saved row cannot be removed
            // by the same values. For transferId "u1", accountType 2, targetId "t'9" and
            // targetType 1 the condition is transferId = 'u1' AND accountType = 2 AND targetId =
            // 't''9' AND targetType = 1.
            saveSafelyByWhere(history,
                    "transferId = " + makeSqlValue(history.getTransferId()) +
                            " AND accountType = " + String.valueOf(history.getAccountType()) +
                            " AND targetId = " + makeSqlValue(history.getTargetId()) +
                            " AND targetType = " + String.valueOf(history.getTargetType()));
        }
    }

    /**
     * 按条件保存，出错时只记录异常
     */
    public static void saveSafelyByWhere(WalletTransferHistoryDef definition, String strWhere) {
        try {
            DbHelper.saveByWhere(definition, strWhere, WalletTransferHistoryDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 更新转账历史记录
     */
    public static void update(WalletTransferHistoryDef history, String strWhere) {

        // A null record is ignored. The condition is passed through unchecked.
        if (history == null) {
            return;
        }

        try {
            DbHelper.update(history, strWhere);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 根据筛选条件查询
     */
    public static List<WalletTransferHistoryDef> findAllByWhere(String strWhere) {

        // An empty or null filter returns an empty list without querying, unlike the invoice
        // class's findAllByWhere.
        if (TextUtils.isEmpty(strWhere)) {
            return new ArrayList<>();
        }

        List<WalletTransferHistoryDef> result = null;

        try {
            result = DbHelper.findAllByWhere(WalletTransferHistoryDef.class, strWhere);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        if (result != null) {
            return result;
        }

        result = new ArrayList<>();

        return result;
    }

    /**
     * 根据SQL语句查询
     */
    public static List<WalletTransferHistoryDef> findAllBySql(String strSql) {

        // Same guard as findAllByWhere: an empty statement returns an empty list and no query is
        // run.
        if (TextUtils.isEmpty(strSql)) {
            return new ArrayList<>();
        }

        List<WalletTransferHistoryDef> result = null;

        try {
            result = DbHelper.findAllBySql(WalletTransferHistoryDef.class, strSql);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        if (result != null) {
            return result;
        }

        result = new ArrayList<>();

        return result;
    }

    /**
     * 删除转账历史记录
     */
    public static void delete(String transferId, int accountType, String targetId, int target_type) {
        // Uses the same four-column key as save, with the string values quoted and the integers
        // written bare.
        deleteByWhere("transferId = " + makeSqlValue(transferId) +
                " AND accountType = " + String.valueOf(accountType) +
                " AND targetId = " + makeSqlValue(targetId) +
                " AND targetType = " + String.valueOf(target_type));
    }

    /**
     * 按条件删除，条件为空时不删除
     */
    public static void deleteByWhere(String strWhere) {

        try {

            // The emptiness check sits inside the try block, so an empty condition just does
            // nothing.
            if (!TextUtils.isEmpty(strWhere)) {
                DbHelper.deleteByWhere(WalletTransferHistoryDef.class, strWhere);
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    /**
     * 生成一个转账历史记录实例
     */
    public static WalletTransferHistoryDef newInsDef(String transferId, int accountType, String targetId, int target_type, String avatarThumUrl, String name, String industry_id, long modifyTime) {


        // The id field is left at 0 and is not set by this factory.
        WalletTransferHistoryDef history = new WalletTransferHistoryDef();

        history.setTransferId(transferId);
        history.setAccountType(accountType);
        history.setTargetId(targetId);
        history.setTargetType(target_type);
        history.setDisplayName(name);
        history.setIndustryId(industry_id);
        history.setAvatarThumUrl(avatarThumUrl);
        history.setModifyTime(modifyTime);

        return history;
    }


    /**
     * 获取转账历史记录，按修改时间倒序
     */
    public static List<WalletTransferHistoryDef> getWalletTransferHistoryList(String account_id, int accountType) {

        // The ORDER BY is carried inside the condition string, giving rows for this transferer and
        // account type with the largest modifyTime first.
        List<WalletTransferHistoryDef> list = findAllByWhere("transferId = " + makeSqlValue(account_id) +
                " AND accountType = " + String.valueOf(accountType) + " ORDER BY modifyTime DESC");

        if (list != null && list.size() > 0) {
            return list;
        }

        return new ArrayList<>();
    }

    public int getAccountType() {
        return accountType;
    }

    public String getAvatarThumUrl() {
        return avatarThumUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getId() {
        return id;
    }

    public String getIndustryId() {
        return industryId;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getTransferId() {
        return transferId;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setAvatarThumUrl(String avatarThumUrl) {
        this.avatarThumUrl = avatarThumUrl;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setTransferId(String transferId) {
        this.transferId = transferId;
    }

    @Override
    public int compareTo(WalletTransferHistoryDef o) {

        // Sorts in descending order of modifyTime: a record at 200 compared with one at 100
        // returns -1, so it comes first. Comparing the values directly, rather than subtracting,
        // avoids casting a long difference to int.
        if (this.getModifyTime() > o.getModifyTime()) {
            return -1;
        } else if (this.getModifyTime() < o.getModifyTime()) {
            return 1;
        }

        return 0;
    }
}
