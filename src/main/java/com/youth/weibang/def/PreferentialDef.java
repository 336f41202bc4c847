/*
 * Holds discount records kept in the preferential_list table, each tied to a relation id and an
 * account type stored as enum ordinals. Records arrive from server JSON through parseArray and
 * parseObject. Neither fills relationId or accountType, so both must be set before insertDef
 * writes the row if listDefs, deleteDefs and getMiniUnitPriceDef are to find it by that pair.
 * Database calls go through DbHelper and log and swallow exceptions. The query helpers report both
 * failure and no match as null rather than an empty list.
 */
package com.youth.weibang.def;

import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 优惠信息实体
 */
@Table(name = "preferential_list")
public class PreferentialDef {

    private int id = 0;
    private String relationId = "";                                             //关联ID(如群ID)
    /**
     * Stored as the ordinal of AccountInfoDef.AccountType, and the queries filter with that same
     * ordinal, so reordering the enum's constants changes what existing rows mean.
     */
    private int accountType = AccountInfoDef.AccountType.NONE.ordinal();        //账户类型
    private String preferentialId = "";                                         //优惠信息ID
    private String accountId = "";                                              //账户ID
    /**
     * parseObject copies the server's app_type number straight in, while getMiniUnitPriceDef
     * compares it with TradeType.ordinal(), so the two numberings have to line up.
     */
    private int tradeType = TradeListDef.TradeType.NONE.ordinal();              //交易类型
    private double unitPrice = 0.0;                                             //单价
    private String desc = "";                                                   //优惠描述
    private String cause = "";                                                  //优惠原因
    private long createTime = 0L;                                               //优惠信息创建时间
    private long modifyTime = 0L;                                               //优惠信息修改时间
    private long duration = 0L;                                                 //优惠期限
    private long expirationTime = 0L;                                           //过期时间
    private boolean isDelete = false;                                           //优惠信息是否删除

    @Transient
    private static final long serialVersionUID = 1L;
    @Transient
    public static final double RECALL_DEDUCT = 0.4;

    private static String quote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    protected static void deleteByWhere(String strWhere) {
        try {
            DbHelper.deleteByWhere(PreferentialDef.class, strWhere);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static void deleteDefs(String relationId, int accountType) {
        // Takes accountType as a raw int, unlike listDefs and getMiniUnitPriceDef, which take the
        // enum and convert it with ordinal().
        String strWhere = "relationId = " + quote(relationId) + " AND accountType = " + accountType;
        Timber.i("deleteDefs >>> strWhere = %s", strWhere);
        deleteByWhere(strWhere);

    }

    /**
     * Returns null both on failure and when DbHelper returns null, so every caller here checks for
     * null before calling size.
     */
    protected static List<PreferentialDef> findAllByWhere(String strWhere) {
        try {
            return DbHelper.findAllByWhereArgs(PreferentialDef.class, strWhere);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return null;
    }

    public static PreferentialDef getMiniUnitPriceDef(String relationId, AccountInfoDef.AccountType accountType, TradeListDef.TradeType tradeType) {
        // An empty relationId returns null before any query runs, the same value a query with no
        // match gives.
        if (TextUtils.isEmpty(relationId)) {return null;}

        // ORDER BY unitPrice with no direction sorts ascending, so LIMIT 1 picks the cheapest
        // record. For example, rows priced 5.0 and 3.5 give the 3.5 one.
        String strWhere = "relationId = " + quote(relationId)
                + " AND accountType = " + accountType.ordinal()
                + " AND tradeType = " + tradeType.ordinal()
                + " ORDER BY unitPrice LIMIT 1";
        Timber.i("getMiniUnitPrice >>> strWhere = %s", strWhere);
        List<PreferentialDef> list = findAllByWhere(strWhere);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Plain insert with no where clause: unlike PosMsgDef's replace, nothing already stored is
     * removed first. deleteDefs is the shown way to clear a relation's rows.
     */
    public static void insertDef(PreferentialDef def) {
        save(def);
    }

    /**
     * 查询关联ID和账户类型对应的优惠信息
     * @param relationId 关联ID(群ID)
     * @param accountType 账户类型
     * @return 优惠信息, 没有时为null
     */
    public static List<PreferentialDef> listDefs(String relationId, AccountInfoDef.AccountType accountType) {
        // An empty relationId returns null before querying, on top of the documented null for no
        // match.
        if (TextUtils.isEmpty(relationId)) {return null;}
        String strWhere = "relationId = " + quote(relationId) + " AND accountType = " + accountType.ordinal();
        List<PreferentialDef> list = findAllByWhere(strWhere);
        if (list != null && list.size() > 0) {
            return list;
        }
        return null;
    }

    /**
     * Returns null for a null or empty array rather than an empty list. Entries whose parseObject
     * result is null are skipped, so the list can be shorter than the array.
     */
    public static List<PreferentialDef> parseArray(JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() > 0) {
            List<PreferentialDef> list = new ArrayList<PreferentialDef>();
            for (int i = 0; i < jsonArray.length(); i++) {
                PreferentialDef def = parseObject(JsonUtil.getJsonObject(jsonArray, i));
                if (def != null) {
                    list.add(def);
                }

            }

            return list;

        }

        return null;
    }

    /**
     * relationId and accountType are not read from the JSON and stay at their defaults, the empty
     * string and NONE's ordinal.
     */
    public static PreferentialDef parseObject(JSONObject jsonObject) {
        if (jsonObject == null) {return null;}

        PreferentialDef def = new PreferentialDef();
        def.setPreferentialId(JsonUtil.getString(jsonObject, "_id"));
        def.setAccountId(JsonUtil.getString(jsonObject, "account_id"));
        def.setTradeType(JsonUtil.getInt(jsonObject, "app_type"));
        def.setUnitPrice(JsonUtil.getDouble(jsonObject, "unit_price"));
        def.setDesc(JsonUtil.getString(jsonObject, "preferential_description"));
        def.setCreateTime(JsonUtil.getLong(jsonObject, "create_time"));
        def.setModifyTime(JsonUtil.getLong(jsonObject, "modify_time"));
        def.setDuration(JsonUtil.getLong(jsonObject, "duration"));
        def.setExpirationTime(JsonUtil.getLong(jsonObject, "expiration_time"));
        // is_delete is read as an integer flag: any value above zero, such as 1, gives true, while
        // 0 or a negative value gives false.
        def.setDelete(JsonUtil.getInt(jsonObject, "is_delete") > 0);
        def.setCause(JsonUtil.getString(jsonObject, "preferential_cause"));

        return def;

    }

    protected static void save(PreferentialDef def) {
        try {
            DbHelper.save(def);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public String getAccountId() {
        return accountId;
    }

    public int getAccountType() {
        return accountType;
    }

    public String getCause() {
        return cause;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDesc() {
        return desc;
    }

    public long getDuration() {
        return duration;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public int getId() {
        return id;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getPreferentialId() {
        return preferentialId;
    }


    public String getRelationId() {
        return relationId;
    }

    public int getTradeType() {
        return tradeType;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDelete(boolean aDelete) {
        isDelete = aDelete;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setPreferentialId(String preferentialId) {
        this.preferentialId = preferentialId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }
}
