/*
 * Wallet account record for a user, org or group, stored in the account_info_def table and parsed
 * from server JSON. Rows are keyed by relationId together with accountType: saves bind the
 * record's own two values into the shared WHERE text, and reads use the same text. Balances are
 * kept as strings and parsed only when a number is needed.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.JsonUtil;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import org.json.JSONObject;

/**
 * 账户信息(个人/组织/群的钱包账户)
 */
@Table(name = "account_info_def")
public class AccountInfoDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;
    private int id = 0;
    private String accountId = "";
    private String relationId = "";
    /**
     * The type is stored as the AccountType ordinal, so reordering the enum changes the meaning of
     * saved rows.
     */
    private int accountType = AccountType.NONE.ordinal();
    /**
     * Balances stay as server strings with default "0"; only the account balance has a numeric
     * getter.
     */
    private String accountBalance = "0";
    private String contributionBalance = "0";
    private String subscriptionBalance = "0";
    private String totalAsset = "0";
    @Transient
    private boolean isChecked = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getContributionBalance() {
        return contributionBalance;
    }

    public void setContributionBalance(String contributionBalance) {
        this.contributionBalance = contributionBalance;
    }

    public String getSubscriptionBalance() {
        return subscriptionBalance;
    }

    public void setSubscriptionBalance(String subscriptionBalance) {
        this.subscriptionBalance = subscriptionBalance;
    }

    public String getTotalAsset() {
        return totalAsset;
    }

    public void setTotalAsset(String totalAsset) {
        this.totalAsset = totalAsset;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public double getAccountBalanceDouble() {
        try {
            // Example: "12.5" gives 12.5; a null or non-numeric string makes the parse throw and
            // the method returns 0.
            return Double.parseDouble(accountBalance);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 账户类型, 以序号存库
     */
    public enum AccountType {
        NONE,
        USER,
        ORG,
        GROUP;

        /**
         * Maps a stored ordinal back to the enum, e.g. 2 gives ORG; negative or out-of-range
         * values such as 7 give NONE.
         */
        public static AccountType getType(int v) {
            if (v >= 0 && v < values().length) {
                return values()[v];
            }
            return NONE;
        }
    }

    /**
     * A null object gives null; missing balance fields default to "0", and account_type is stored
     * as received with no range check.
     */
    public static AccountInfoDef parseObject(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        AccountInfoDef def = new AccountInfoDef();
        def.setAccountId(JsonUtil.getString(obj, "account_id"));
        def.setRelationId(JsonUtil.getString(obj, "relation_id"));
        def.setAccountType(JsonUtil.getInt(obj, "account_type"));
        def.setAccountBalance(JsonUtil.getString(obj, "account_balance", "0"));
        def.setContributionBalance(JsonUtil.getString(obj, "contribution_balance", "0"));
        def.setSubscriptionBalance(JsonUtil.getString(obj, "subscription_balance", "0"));
        def.setTotalAsset(JsonUtil.getString(obj, "total_asset", "0"));
        return def;
    }

    public static ContentValues newContentValues(String relationId, int accountType) {
        ContentValues values = new ContentValues();
        values.put("w_relationId", relationId);
        values.put("w_accountType", accountType);
        return values;
    }

    /**
     * Two placeholders, bound in the order relationId then accountType by both the save and the
     * lookup below.
     */
    private static final String WHERE = "relationId = ? AND accountType = ?";

    /** 按 relationId 与 accountType 查找的条件, 值用 ? 占位(保存时绑定 def 自身的这两个值) */
    public static String getWhereSQL(ContentValues values) {
        return WHERE;
    }

    public static void saveSafelyByWhere(AccountInfoDef def, String where) {
        if (def != null) {
            // The where text must hold exactly these two placeholders in that order, since the
            // def's own relationId and accountType are bound to them; a null def is ignored.
            DbHelper.replaceWhereArgs(def, where, AccountInfoDef.class, def.getRelationId(), def.getAccountType());
        }
    }

    public static AccountInfoDef getDbAccountInfoDef(String relationId, int accountType) {
        // An empty relationId returns null without querying.
        if (TextUtils.isEmpty(relationId)) {
            return null;
        }
        List<AccountInfoDef> list = DbHelper.findAllByWhereArgs(AccountInfoDef.class, WHERE, relationId, accountType);
        // When several rows match, only the first one returned by the query is used; no match
        // gives null.
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public static AccountInfoDef getDbAccountInfoDef(String relationId, AccountType accountType) {
        return getDbAccountInfoDef(relationId, accountType.ordinal());
    }
}
