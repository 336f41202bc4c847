/*
 * Models one trade record and keeps it in the local trade_list table. A record holds an order's
 * type, status, payment mode, amount and balances, as read from server JSON. parseArray calls
 * parseObject once per array element and stamps each result with the caller's invoice id. The
 * static save, saveSafelyByWhere, update, deleteByWhere and find methods pass instances or SQL
 * strings to DbHelper, then print and swallow any exception, and the find methods return an empty
 * list rather than null. Type, status and mode live as enum ordinals in int fields and are decoded
 * through each enum's getType.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 注释：交易记录定义
 */
@Table(name = "trade_list")
public class TradeListDef implements Serializable{
    @Transient
    private static final long serialVersionUID = 1L;
    /** 表id */
    private int id = 0;
    /** 关联id */
    private String relationId = "";
    /** 账号类型 */
    private int accountType = AccountInfoDef.AccountType.NONE.ordinal();
    /** 订单ID */
    private String orderId = "";
    /** 我的uid */
    private String myUid = "";
    /** 我的账号ID */
    private String myAccountId = "";
    /** 操作的账号id */
    private String optAccountId = "";
    /** 关联账号id */
    private String relationAccountId = "";
    /** 所属单据id */
    private String invoiceId = "";
    /** 订单类型 */
    private int orderType = OrderType.NONE.ordinal();
    /** 交易类型 */
    private int tradeType = TradeType.NONE.ordinal();
    /** 支付类型 */
    private int paymentMode = PaymentMode.NONE.ordinal();
    /** 支付宝签名 */
    private String alipaySign = "";
    /** 微信支付签名 */
    private String wxSign = "";
    /** 第三方支付平台订单ID */
    private String paymentPlatformOrderId = "";
    /** 充值金额 */
    private double money = 0;
    /** 微邦余额 */
    private String accountBalance = "0";
    /** 订单标题(比如:春运快递订单 北站) */
    private String orderName = "";
    /** 订单描述(比如:130****1234) */
    private String orderDesc = "";
    /** 订单状态描述 */
    private String orderStatusDesc = "";
    /** 交易结果状态 */
    private int orderStatus = OrderStatus.NONE.ordinal();
    /** 是否删除标识 */
    private boolean isDelete = false;
    /** 创建时间 */
    private long createTime = 0;
    /** 修改时间 */
    private long modifyTime = 0;
    /** 手机号 */
    private String mobile = "";
    /** 转账类型 */
    private int transferType = TransferType.NONE.ordinal();
    /** 优惠描述 */
    private String preferentialDes = "";
    /** 备注 */
    private String remarks = "";
    /** 是否申请发票 */
    private boolean isApplyInvoice = false;
    /** 贡献值名称 */
    private String contributionPaymentName = "";
    /** 贡献值余额 */
    private String contributionBalance = "0";
    /** 朋友圈圈子币余额 */
    private String shareMediaBalance = "0";
    /** 朋友圈圈子币名称 */
    private String shareMediaTitle = "0";
    /** 优惠信息(不存库) */
    @Transient
    public PreferentialDef preferentialDef = null;



    /**
     * 操作类型: 充值
     */
    public enum OrderType {
        /**
         * Position matters here: orderType stores the ordinal as an int taken straight from the
         * server's order_type number. Inserting or reordering constants would change the meaning
         * of stored rows and incoming values.
         */
        NONE,
        WB_CHARGE,              //微邦充值
        WB_DEDUCT,              //微邦扣款
        THIRD_PAY_OTHER,        //第三方支付给别人
        WB_DEDUCT_OTHER,        //微邦扣款给别人
        THIRD_PAY_MY,           //第三方支付充值到自己
        WB_DEDUCT_MY,           //微邦扣款到自己
        WB_TRANSFER;            //微邦转账给别人

        /**
         * Maps an int back to a constant by position, and anything outside 0..7 yields NONE
         * instead of throwing. For example, getType(7) gives WB_TRANSFER, while getType(8) or
         * getType(-1) gives NONE.
         */
        public static OrderType getType(int v) {
            if (v >= 0 && v < values().length) {
                return OrderType.values()[v];
            }
            return OrderType.NONE;
        }
    }

    /**
     * 条目交易类型
     */
    public enum TradeType {
        /**
         * tradeType holds one of these ordinals, parsed from the JSON key app_type, so the
         * constant order has to line up with the incoming numbers.
         */
        NONE,                   //其它
        RECALL_PHONE,           //回拨
        ACTION_SMS,             //活动短信支出
        ORG_NOTICE_SMS,         //班级/群公告短信
        REQUEST_BILL,           //单据短信
        ORG_SIGNUP_SMS,         //机构创建短信
        ORG_SMS,                //代发短信
        TRAFFIC_BUY,            //购买流量
        SHARE_MEDIA_SMS,        //富媒体短信
        NOTICE_READED_SMS,      //公告已读回执
        PRODUCT_BUY,            //购买微井
        FLOWER_BUY,             //购买鲜花
        TRANSFER,               //转账
        REBATE,                 //返点
        CONTRIBUTION,           //贡献值
        CONTRIBUTION_WITHDRAW,  //贡献值提现
        SUBSCRIPTION,           //收费订阅
        SUBSCRIPTION_WITHDRAW;  //收费订阅提现

        /**
         * Uses the same bounds check as OrderType.getType. Values 0..17 map to a constant by
         * position, and anything else maps to NONE, which here also serves as the "other"
         * category.
         */
        public static TradeType getType(int v) {
            if (v >= 0 && v < values().length) {
                return TradeType.values()[v];
            }
            return TradeType.NONE;
        }
    }

    /**
     * 订单状态
     */
    public enum OrderStatus {
        /**
         * orderStatus stores these ordinals from the JSON key order_status and also takes part in
         * equals and hashCode. Two copies of one order whose status differs therefore compare
         * unequal.
         */
        NONE,
        PAYMENT_PROCESSING,             //充值中
        CONFIRM_PAYMENT_SUCCEED,        //充值确认完成
        CONFIRM_PAYMENT_FAIL,           //充值确认失败
        INSUFFICIENT_BALANCE,           //余额不足
        PAYMENT_SUCCEED,                //支付成功
        PAYMENT_FAIL,                   //支付失败
        PAYMENT_ABORT,                  //支付撤销
        WB_SERVICE_LOGIC_FAIL;          //出现其它业务逻辑错误

        /**
         * Out-of-range ints such as 9 or -1 fall back to NONE.
         */
        public static OrderStatus getType(int v) {
            if (v >= 0 && v < values().length) {
                return OrderStatus.values()[v];
            }
            return OrderStatus.NONE;
        }
    }

    /**
     * 支付类型
     */
    public enum PaymentMode {
        /**
         * Unlike the other enums, paymentMode is not parsed from an int. parseObject compares the
         * payment_mode string, ignoring case, against alipay, wxpay and weibang, and stores the
         * matching ordinal.
         */
        NONE,    //无
        ALIPAY,  //支付宝充值
        WXPAY,   //微信充值
        WEIBANG; //微邦支付(微邦扣款给别人)

        /**
         * Indices 0..3 map to constants, and anything else maps to NONE.
         */
        public static PaymentMode getType(int v ) {
            if (v >= 0 && v < values().length) {
                return PaymentMode.values()[v];
            }

            return PaymentMode.NONE;
        }
    }


    /**
     * 转账类型
     */
    public enum TransferType {
        /**
         * Ordinals come from the transfer_type number inside the order_detail JSON object. IN and
         * OUT constants alternate, so an odd ordinal is an inflow and an even nonzero one is an
         * outflow: 1 is P2P_IN and 8 is O2P_OUT.
         */
        NONE, //无
        P2P_IN, //个人之间, 流入
        P2P_OUT, //个人之间, 流出
        O2O_IN, // 机构之间, 流入
        O2O_OUT, // 机构之间, 流出
        P2O_IN, //个人转给机构, 流入
        P2O_OUT, //个人转给机构, 流出
        O2P_IN, //机构转给个人, 流入
        O2P_OUT; //机构转给个人, 流出

        /**
         * Values 0..8 map by position, and any other transfer_type decodes as NONE.
         */
        public static TransferType getType(int v) {
            if (v >= 0 && v < values().length) {
                return TransferType.values()[v];
            }

            return TransferType.NONE;
        }
    }


    /**
     * 通过where条字符串来删除符合条件的记录
     * @param strWhere
     */
    public static void deleteByWhere(String strWhere) {
        // The where string goes to DbHelper unchanged. Any exception is printed and dropped, so
        // the caller cannot tell whether rows were deleted.
        try {
            DbHelper.deleteByWhere(TradeListDef.class, strWhere);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过where条件字符串来获取符合条件的记录
     * @param strWhere
     * @return
     */
    public static List<TradeListDef> findAllByWhere(String strWhere) {
        // An empty or null condition returns an empty list at once, without reaching DbHelper, so
        // it never stands for "all rows".
        if (TextUtils.isEmpty(strWhere)) return new ArrayList<>();
        
        List<TradeListDef> list = null;
        try {
            list = DbHelper.findAllByWhere(TradeListDef.class, strWhere);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // A thrown query error and a null result both come back as an empty list, so callers never
        // need a null check.
        return list != null ? list : new ArrayList<TradeListDef>();
    }

    /**
     * 通过sql字符串来获取符合条件的记录
     * @param strSql    Sql语句字符串(例如:select orderId,count(*) num1,max(modifyTime) modifyTime1 from trade_list group by orderId order by modifyTime1 desc)
     * @return
     */
    public static List<TradeListDef> findAllBySql(String strSql) {
        // Follows the same contract as findAllByWhere: empty SQL, a thrown exception or a null
        // result all give an empty list.
        if (TextUtils.isEmpty(strSql)) return new ArrayList<>();

        List<TradeListDef> list = null;
        try {
            list = DbHelper.findAllBySql(TradeListDef.class, strSql);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list != null ? list : new ArrayList<TradeListDef>();
    }

    /**
     * 通过单据id来获取所有符合条件的条目记录
     * @param invoiceId
     * @return
     */
    public static List<TradeListDef> getDbTradeListByInvoiceId(String invoiceId) {
        if (TextUtils.isEmpty(invoiceId)) return new ArrayList<>();
        
        // Single quotes in the id are doubled before it goes into the literal, so a'b becomes
        // invoiceId = 'a''b' ORDER BY modifyTime. Rows come back oldest modification first,
        // because ORDER BY defaults to ascending.
        List<TradeListDef> list = TradeListDef.findAllByWhere("invoiceId = '" + invoiceId.replace("'", "''") + "' ORDER BY modifyTime");
        // findAllByWhere already returns a non-null list, so this yields the same rows or an empty
        // list.
        return list != null && list.size() > 0 ? list : new ArrayList<TradeListDef>();
    }
    
    
    /**
     * 用来解析从服务器上返回的 json格式的数据
    */
    public static List<TradeListDef> parseArray(JSONArray jArray) {
        // Delegates with an empty invoice id, so every parsed record gets invoiceId "".
        return parseArray(jArray, "");
    }
    /**
     * 用来解析从服务器上返回的 json格式的数据
     * @param invoiceId 单据id
     * @param jArray
     * @return
     */
    public static List<TradeListDef> parseArray(JSONArray jArray, String invoiceId) {

        // Returns null, not an empty list, for a null or zero-length array, unlike the find
        // methods, so callers must null-check the result.
        if (jArray == null || jArray.length() <= 0) return null;

        List<TradeListDef> list = new ArrayList<>();

        // Elements are parsed in array order. Any element for which parseObject returns null is
        // skipped, so the result can be shorter than the array.
        for (int i = 0; i < jArray.length(); i++) {
            JSONObject jsonObject = JsonUtil.getJsonObject(jArray, i);
            TradeListDef info = parseObject(jsonObject, invoiceId);
            if (info != null) list.add(info);
        }

        return list;
    }

    /**
     * 用来解析从服务器上返回的 json格式的数据
    */
    public static TradeListDef parseObject(JSONObject jsonObject) {
        // Equivalent to parseObject(jsonObject, "").
        return parseObject(jsonObject, "");
    }
   
    /**
     * 用来解析从服务器上返回的 json格式的数据
     * @param invoiceId 单据Id
     * @param jsonObject
     * @return
     */
    public static TradeListDef parseObject(JSONObject jsonObject, String invoiceId){
        // Only a null object yields null. Any other object, even one lacking every key, produces
        // an instance filled with whatever JsonUtil returns for the absent keys.
        if(jsonObject == null) return null;
        // relationId, accountType and preferentialDef are not read from JSON and keep their
        // defaults.
        TradeListDef result = new TradeListDef();
        // 订单Id
        result.setOrderId(JsonUtil.getString(jsonObject, "_id"));
        // 我的uid
        result.setMyUid(JsonUtil.getString(jsonObject, "my_uid"));
        // 我的账号Id
        result.setMyAccountId(JsonUtil.getString(jsonObject, "my_account_id"));
        // 操作的账号id
        result.setOptAccountId(JsonUtil.getString(jsonObject, "opt_account_id"));
        // 关联账号id
        result.setRelationAccountId(JsonUtil.getString(jsonObject, "relation_account_id"));
        // 订单类型
        result.setOrderType(JsonUtil.getInt(jsonObject, "order_type"));
        // 第三方支付平台订单Id
        result.setPaymentPlatformOrderId(JsonUtil.getString(jsonObject, "payment_platform_order_id"));
        // 充值金额
        result.setMoney(JsonUtil.getDouble(jsonObject, "money"));
        // 交易标题
        result.setOrderName(JsonUtil.getString(jsonObject, "order_name"));
        // 交易描述
        result.setOrderDesc(JsonUtil.getString(jsonObject, "order_description"));
        // 交易结果状态描述
        result.setOrderStatusDesc(JsonUtil.getString(jsonObject, "order_status_description"));
        // 交易结果状态
        result.setOrderStatus(JsonUtil.getInt(jsonObject, "order_status"));
        // 创建时间
        result.setCreateTime(JsonUtil.getLong(jsonObject, "create_time"));
        // 修改时间
        result.setModifyTime(JsonUtil.getLong(jsonObject, "modify_time"));
        // 是否删除
        result.setDelete(JsonUtil.getBoolean(jsonObject, "is_delete"));
        // 交易类型
        result.setTradeType(JsonUtil.getInt(jsonObject, "app_type"));
        // 优惠描述
        result.setPreferentialDes(JsonUtil.getString(jsonObject, "current_preferential_des"));
        // 是否申请发票
        result.setApplyInvoice(JsonUtil.getBoolean(jsonObject, "is_apply_invoice"));
        // 单据id
        result.setInvoiceId(invoiceId);

        // 支付类型
        if ("alipay".equalsIgnoreCase(JsonUtil.getString(jsonObject, "payment_mode"))) {
            // Each branch reads payment_mode again. Matching ignores case, so ALIPAY also matches,
            // and any value other than the three names leaves paymentMode at the NONE ordinal 0.
            result.setPaymentMode(PaymentMode.ALIPAY.ordinal());
        } else if ("wxpay".equalsIgnoreCase(JsonUtil.getString(jsonObject, "payment_mode"))) {
            result.setPaymentMode(PaymentMode.WXPAY.ordinal());
        } else if ("weibang".equalsIgnoreCase(JsonUtil.getString(jsonObject, "payment_mode"))) {
            result.setPaymentMode(PaymentMode.WEIBANG.ordinal());
        }

        //支付接口签名信息
        JSONObject paymentInfoObj = JsonUtil.getJsonObject(jsonObject, "payment_info");
        //支付宝签名
        JSONObject aliJsonObj = JsonUtil.getJsonObject(paymentInfoObj, "ali_payment_info");
        // The signatures sit two levels down, at payment_info.ali_payment_info.alipay_sign and
        // payment_info.wx_payment_info.wxpay_sign.
        result.setAlipaySign(JsonUtil.getString(aliJsonObj, "alipay_sign"));
        //微信签名
        JSONObject wxJsonObj = JsonUtil.getJsonObject(paymentInfoObj, "wx_payment_info");
        result.setWxSign(JsonUtil.getString(wxJsonObj, "wxpay_sign"));

        // 订单对应当前账户信息
        JSONObject accountObj = JsonUtil.getJsonObject(jsonObject, "order_current_account_info");
        // Balances are copied only when AccountInfoDef.parseObject returns an object; otherwise
        // accountBalance and contributionBalance stay at "0".
        AccountInfoDef accountInfoDef = AccountInfoDef.parseObject(accountObj);
        if (accountInfoDef != null) {
            result.setAccountBalance(accountInfoDef.getAccountBalance());
            result.setContributionBalance(accountInfoDef.getContributionBalance());
        }
        
        // 转账类型
        JSONObject orderDetailObj = JsonUtil.getJsonObject(jsonObject, "order_detail");
        // transfer_type, mobile, contributionPaymentName, shareMediaBalance and shareMediaTitle
        // come from the nested order_detail object, while remarks is read from the top level.
        result.setTransferType(JsonUtil.getInt(orderDetailObj, "transfer_type"));
        // 备注
        result.setRemarks(JsonUtil.getString(jsonObject, "remarks"));
        // 手机号
        result.setMobile(JsonUtil.getString(orderDetailObj, "mobile"));
        // 贡献值名称
        result.setContributionPaymentName(JsonUtil.getString(orderDetailObj, "contributionPaymentName"));
        // 朋友圈圈子币余额
        result.setShareMediaBalance(JsonUtil.getString(orderDetailObj, "shareMediaBalance"));
        // 朋友圈圈子币名称
        result.setShareMediaTitle(JsonUtil.getString(orderDetailObj, "shareMediaTitle"));
        
        return result;
    }
    
    /**
     * 保存记录到aFinalDB中
     * @param inComingDef
     */
    public static void save(TradeListDef inComingDef) {
        // A null record is ignored. Otherwise DbHelper.save is called, and any exception is
        // printed and swallowed.
        if(inComingDef == null) return;
        try {
            DbHelper.save(inComingDef);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用orderId来安全的保存aFinalDB中的一条记录
     * @param inComingDef
     */
    public static void saveSafelyByWhere(TradeListDef inComingDef) {
        // A record without an orderId is not saved at all, since it would leave no key to match
        // on. An orderId of O'1, for example, becomes the condition orderId = 'O''1'.
        if (TextUtils.isEmpty(inComingDef.getOrderId())) return;

        String strWhere = "orderId = '" + inComingDef.getOrderId().replace("'", "''") + "'";
        saveSafelyByWhere(inComingDef, strWhere);
    }

    /**
     * 指定where字符串来安全的保存DB中的一条记录
     * @param inComingDef
     * @param strWhere
     */
    public static void saveSafelyByWhere(TradeListDef inComingDef, String strWhere) {
        // The condition is logged before the write. DbHelper.replaceWhereArgs receives the record,
        // the condition and the class, and its exceptions are printed and dropped.
        Timber.i("saveSafelyByWhere >>> strWhere = %s", strWhere);
        try {
            DbHelper.replaceWhereArgs(inComingDef, strWhere, TradeListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新数据库记录
     * @param inComingDef
     * @param strWhere
     */
    public static void update(TradeListDef inComingDef, String strWhere) {
        // Null records are skipped, and strWhere is passed to DbHelper.update as given.
        if(inComingDef == null) return;
        try {
            DbHelper.update(inComingDef, strWhere);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    
    /**
     * Identity rests on seven fields: orderId, myUid, myAccountId, optAccountId,
     * relationAccountId, paymentPlatformOrderId and orderStatus. Amounts, times, invoiceId and the
     * table id are ignored, so a stored row with a different id still equals a freshly parsed copy
     * with the same seven values.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        TradeListDef other = (TradeListDef) obj;
        // Each string field counts as equal when both sides are null or both hold equal strings.
        if (myAccountId == null) {
            if (other.myAccountId != null)
                return false;
        } else if (!myAccountId.equals(other.myAccountId))
            return false;
        if (myUid == null) {
            if (other.myUid != null)
                return false;
        } else if (!myUid.equals(other.myUid))
            return false;
        if (optAccountId == null) {
            if (other.optAccountId != null)
                return false;
        } else if (!optAccountId.equals(other.optAccountId))
            return false;
        if (orderId == null) {
            if (other.orderId != null)
                return false;
        } else if (!orderId.equals(other.orderId))
            return false;
        if (orderStatus != other.orderStatus)
            return false;
        if (relationAccountId == null) {
            if (other.relationAccountId != null)
                return false;
        } else if (!relationAccountId.equals(other.relationAccountId))
            return false;
        if (paymentPlatformOrderId == null) {
            if (other.paymentPlatformOrderId != null)
                return false;
        } else if (!paymentPlatformOrderId.equals(other.paymentPlatformOrderId))
            return false;
        return true;
    }

    /**
     * Hashes the same seven fields as equals, so equal records hash alike. Changing either
     * method's field set without the other would break HashMap and HashSet lookups.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((myAccountId == null) ? 0 : myAccountId.hashCode());
        result = prime * result + ((myUid == null) ? 0 : myUid.hashCode());
        result = prime * result + ((optAccountId == null) ? 0 : optAccountId.hashCode());
        result = prime * result + ((orderId == null) ? 0 : orderId.hashCode());
        result = prime * result + orderStatus;
        result = prime * result + ((relationAccountId == null) ? 0 : relationAccountId.hashCode());
        result = prime * result + ((paymentPlatformOrderId == null) ? 0 : paymentPlatformOrderId.hashCode());
        return result;
    }
    
    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }
    
    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getMyUid() {
        return myUid;
    }

    public void setMyUid(String myUid) {
        this.myUid = myUid;
    }

    public int getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(int paymentMode) {
        this.paymentMode = paymentMode;
    }

    /**
     * money is a double parsed from the money key, whereas the balance fields are kept as strings.
     */
    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Mirrors the server's is_delete flag; no method in this class filters on it.
     */
    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    /**
     * modifyTime is the sort key used by getDbTradeListByInvoiceId.
     */
    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getMyAccountId() {
        return myAccountId;
    }

    public void setMyAccountId(String myAccountId) {
        this.myAccountId = myAccountId;
    }

    public String getOptAccountId() {
        return optAccountId;
    }

    public void setOptAccountId(String optAccountId) {
        this.optAccountId = optAccountId;
    }

    public String getRelationAccountId() {
        return relationAccountId;
    }

    public void setRelationAccountId(String relationAccountId) {
        this.relationAccountId = relationAccountId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getOrderStatusDesc() {
        return orderStatusDesc;
    }

    public void setOrderStatusDesc(String orderStatusDesc) {
        this.orderStatusDesc = orderStatusDesc;
    }

    public String getPaymentPlatformOrderId() {
        return paymentPlatformOrderId;
    }

    public void setPaymentPlatformOrderId(String paymentPlatformOrderId) {
        this.paymentPlatformOrderId = paymentPlatformOrderId;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public double getAccountBalanceDouble(){
        // Parses the stored string, so the default "0" gives 0.0. A null balance throws
        // NullPointerException, and a non-numeric one throws NumberFormatException.
        return Double.parseDouble(accountBalance);
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    
    public int getTransferType() {
        return transferType;
    }

    
    public void setTransferType(int transferType) {
        this.transferType = transferType;
    }

    
    public String getMobile() {
        return mobile;
    }

    
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    
    public String getAlipaySign() {
        return alipaySign;
    }

    
    public void setAlipaySign(String alipaySign) {
        this.alipaySign = alipaySign;
    }

    
    public String getWxSign() {
        return wxSign;
    }

    
    public void setWxSign(String wxSign) {
        this.wxSign = wxSign;
    }

    
    /**
     * Set from the parse argument, not from JSON, and queried by getDbTradeListByInvoiceId.
     */
    public String getInvoiceId() {
        return invoiceId;
    }

    
    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    
    public int getTradeType() {
        return tradeType;
    }

    
    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    
    public String getPreferentialDes() {
        return preferentialDes;
    }

    
    public void setPreferentialDes(String preferentialDes) {
        this.preferentialDes = preferentialDes;
    }

    
    public String getRemarks() {
        return remarks;
    }

    
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    
    public boolean isApplyInvoice() {
        return isApplyInvoice;
    }

    
    public void setApplyInvoice(boolean isApplyInvoice) {
        this.isApplyInvoice = isApplyInvoice;
    }
    
    public String getContributionPaymentName() {
        return contributionPaymentName;
    }


    public void setContributionPaymentName(String contributionPaymentName) {
        this.contributionPaymentName = contributionPaymentName;
    }


    public String getContributionBalance() {
        return contributionBalance;
    }


    public void setContributionBalance(String contributionBalance) {
        this.contributionBalance = contributionBalance;
    }


    public String getShareMediaBalance() {
        return shareMediaBalance;
    }


    public void setShareMediaBalance(String shareMediaBalance) {
        this.shareMediaBalance = shareMediaBalance;
    }


    public String getShareMediaTitle() {
        return shareMediaTitle;
    }


    public void setShareMediaTitle(String shareMediaTitle) {
        this.shareMediaTitle = shareMediaTitle;
    }
    
    


}
