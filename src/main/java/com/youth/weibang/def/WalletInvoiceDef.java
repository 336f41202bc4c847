/*
 * Maps a server reply to an invoice record and stores it in the "wallet_invoice_list" table
 * through DbHelper. parseObject reads most fields from the reply's nested "invoice" object and
 * takes the order ID from the caller. saveSafelyByWhere then writes the record, matching it by
 * that order ID. The two getDb lookups read it back by invoice ID or by order ID. Database errors
 * are caught and printed rather than thrown. Lookups that find nothing return a blank instance or
 * an empty list, never null.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 钱包发票信息实体类
 */
@Table(name = "wallet_invoice_list")
public class WalletInvoiceDef {


    /**
     * Row id. parseObject does not set it, so parsed instances keep 0.
     */
    private int id = 0;
    private String invoiceId = "";
    private String accountId = "";
    private String orderId = "";
    private String projectName = "";
    private String invoiceTitle = "";
    private String invoiceContent = "";
    /**
     * Money amounts are plain doubles, copied as parsed with no rounding.
     */
    private double money = 0;
    private double standardPostage = 0;
    private double realPostage = 0;
    private double orderTotalPrice = 0;
    private String address = "";
    private String phone = "";
    private String remarks = "";
    private String addressee = "";
    private int disposeStatus = 0;
    private int smsSendCount = 0;
    private String expressCompany = "";
    private String expressOrderId = "";
    private String applyName = "";
    private String applyUserName = "";
    private String disposeName = "";
    private String postageDesc = "";
    private long createTime = 0;
    private long modifyTime = 0;

    /**
     * The no-argument constructor yields the blank record that every "not found" path returns,
     * with all strings empty and all numbers zero.
     */
    public WalletInvoiceDef() {
    }

    /**
     * 用单引号包裹字符串值，并转义其中的单引号
     */
    private static String makeSqlValue(String value) {
        // Doubles each single quote and wraps the result, so "O'Brien" becomes 'O''Brien'.
        // String.valueOf turns a null value into the text "null", which is then quoted.
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * 按票据ID从数据库获取票据信息，找不到时返回空实例
     */
    public static WalletInvoiceDef getDbWalletInvoiceDef(String invoiceId) {
        // An empty or null ID skips the query and returns a blank instance. Callers therefore get
        // a non-null object and must check its fields to tell a miss from a hit.
        if (TextUtils.isEmpty(invoiceId)) {
            return new WalletInvoiceDef();
        }

        List<WalletInvoiceDef> list = findAllByWhere("invoiceId = " + makeSqlValue(invoiceId));

        if (list != null && list.size() > 0) {
            // If several rows share the invoice ID, only the first returned by the query is used.
            return list.get(0);
        }

        return new WalletInvoiceDef();
    }

    /**
     * Same lookup as getDbWalletInvoiceDef, but keyed on orderId, which is the column
     * saveSafelyByWhere(definition) saves by.
     */
    public static WalletInvoiceDef getDbWalletInvoiceDefByOrderID(String orderId) {

        Timber.i("getDbWalletInvoiceDefByOrderID >>> orderId = %s", orderId);

        if (TextUtils.isEmpty(orderId)) {
            return new WalletInvoiceDef();
        }

        List<WalletInvoiceDef> list = WalletInvoiceDef.findAllByWhere("orderId = " + makeSqlValue(orderId));

        if (list != null && list.size() > 0) {
            return list.get(0);
        }

        return new WalletInvoiceDef();
    }


    /**
     * 根据筛选条件查询
     */
    public static List<WalletInvoiceDef> findAllByWhere(String strWhere) {

        // Any exception from DbHelper is printed and swallowed. A failed query and an empty table
        // both end as an empty list.
        List<WalletInvoiceDef> result = null;

        try {
            result = DbHelper.findAllByWhere(WalletInvoiceDef.class, strWhere);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        if (result == null) {
            result = new ArrayList<>();
        }
        return result;
    }

    /**
     * 按条件删除
     */
    public static void deleteByWhere(String strWhere) {

        try {
            // The condition is passed through as given, with no empty check before DbHelper is
            // called.
            DbHelper.deleteByWhere(WalletInvoiceDef.class, strWhere);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 从JSONObject解析票据信息
     */
    public static WalletInvoiceDef parseObject(JSONObject jReplyObj, String orderId) {

        // A null reply gives a blank instance whose orderId is empty, so the one-argument
        // saveSafelyByWhere would skip saving it.
        if (jReplyObj == null) {
            return new WalletInvoiceDef();
        }

        // Invoice fields come from this nested object. Only total_price (below) is read from the
        // top-level reply.
        JSONObject jInvoiceSubObj = JsonHelper.getJSONObject(jReplyObj, "invoice");

        WalletInvoiceDef invoiceDef = new WalletInvoiceDef();
        // The order ID comes from the caller, not from the JSON, so the saved row is keyed by
        // whatever the caller passes.
        invoiceDef.setOrderId(orderId);
        invoiceDef.setInvoiceId(JsonHelper.getString(jInvoiceSubObj, "invoice_id"));
        invoiceDef.setAccountId(JsonHelper.getString(jInvoiceSubObj, "account_id"));
        invoiceDef.setProjectName(JsonHelper.getString(jInvoiceSubObj, "project_name"));
        invoiceDef.setInvoiceTitle(JsonHelper.getString(jInvoiceSubObj, "invoice_title"));
        invoiceDef.setMoney(JsonHelper.getDouble(jInvoiceSubObj, "money"));
        invoiceDef.setAddress(JsonHelper.getString(jInvoiceSubObj, "address"));
        invoiceDef.setPhone(JsonHelper.getString(jInvoiceSubObj, "phone"));
        invoiceDef.setRemarks(JsonHelper.getString(jInvoiceSubObj, "remarks"));
        invoiceDef.setCreateTime(JsonHelper.getLong(jInvoiceSubObj, "create_time"));
        invoiceDef.setModifyTime(JsonHelper.getLong(jInvoiceSubObj, "modify_time"));
        invoiceDef.setAddressee(JsonHelper.getString(jInvoiceSubObj, "addressee"));
        invoiceDef.setInvoiceContent(JsonHelper.getString(jInvoiceSubObj, "invoice_content"));
        invoiceDef.setStandardPostage(JsonHelper.getDouble(jInvoiceSubObj, "standard_postage"));
        invoiceDef.setRealPostage(JsonHelper.getDouble(jInvoiceSubObj, "real_postage"));
        invoiceDef.setDisposeStatus(JsonHelper.getInt(jInvoiceSubObj, "dispose_status"));
        invoiceDef.setSmsSendCount(JsonHelper.getInt(jInvoiceSubObj, "sms_send_count"));
        invoiceDef.setExpressCompany(JsonHelper.getString(jInvoiceSubObj, "express_company"));
        // The JSON key here is express_order_no, unlike the field name.
        invoiceDef.setExpressOrderId(JsonHelper.getString(jInvoiceSubObj, "express_order_no"));
        invoiceDef.setApplyName(JsonHelper.getString(jInvoiceSubObj, "apply_name"));
        invoiceDef.setDisposeName(JsonHelper.getString(jInvoiceSubObj, "dispose_name"));
        invoiceDef.setPostageDesc(JsonHelper.getString(jInvoiceSubObj, "postage_desc"));
        invoiceDef.setApplyUserName(JsonHelper.getString(jInvoiceSubObj, "apply_user_name"));

        // total_price is read from the outer reply, not from the "invoice" object.
        invoiceDef.setOrderTotalPrice(JsonHelper.getDouble(jReplyObj, "total_price"));

        return invoiceDef;
    }

    /**
     * The definition must not be null, since its order ID is read before any check. A record
     * without an order ID is not saved.
     */
    public static void saveSafelyByWhere(WalletInvoiceDef definition) {

        if (TextUtils.isEmpty(definition.getOrderId())) {
            return;
        }

        // Builds the match condition from the quoted order ID. For orderId "A1" the condition is
        // orderId = 'A1'.
        saveSafelyByWhere(definition, "orderId = " + makeSqlValue(definition.getOrderId()));
    }

    /**
     * 按条件保存，出错时只记录异常
     */
    public static void saveSafelyByWhere(WalletInvoiceDef definition, String strWhere) {

        // The condition is logged before the write so that a failed save can be traced to its key.
        Timber.i("saveSafelyByWhere >>> strWhere = %s", strWhere);

        try {
            // Hands the record and its match condition to DbHelper. Exceptions are printed and
            // dropped, so callers get no signal that the write failed.
            DbHelper.saveByWhere(definition, strWhere, WalletInvoiceDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressee() {
        return addressee;
    }

    public String getApplyName() {
        return applyName;
    }

    public String getApplyUserName() {
        return applyUserName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDisposeName() {
        return disposeName;
    }

    public int getDisposeStatus() {
        return disposeStatus;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public String getExpressOrderId() {
        return expressOrderId;
    }

    public int getId() {
        return id;
    }

    public String getInvoiceContent() {
        return invoiceContent;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public double getMoney() {
        return money;
    }

    public String getOrderId() {
        return orderId;
    }

    public double getOrderTotalPrice() {
        return orderTotalPrice;
    }

    public String getPhone() {
        return phone;
    }

    public String getPostageDesc() {
        return postageDesc;
    }

    public String getProjectName() {
        return projectName;
    }

    public double getRealPostage() {
        return realPostage;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getSmsSendCount() {
        return smsSendCount;
    }

    public double getStandardPostage() {
        return standardPostage;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressee(String addressee) {
        this.addressee = addressee;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    public void setApplyUserName(String applyUserName) {
        this.applyUserName = applyUserName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDisposeName(String disposeName) {
        this.disposeName = disposeName;
    }

    public void setDisposeStatus(int disposeStatus) {
        this.disposeStatus = disposeStatus;
    }

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    public void setExpressOrderId(String expressOrderId) {
        this.expressOrderId = expressOrderId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInvoiceContent(String invoiceContent) {
        this.invoiceContent = invoiceContent;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderTotalPrice(double orderTotalPrice) {
        this.orderTotalPrice = orderTotalPrice;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPostageDesc(String postageDesc) {
        this.postageDesc = postageDesc;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setRealPostage(double realPostage) {
        this.realPostage = realPostage;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSmsSendCount(int smsSendCount) {
        this.smsSendCount = smsSendCount;
    }

    public void setStandardPostage(double standardPostage) {
        this.standardPostage = standardPostage;
    }

    /**
     * invoiceId 与 accountId 都相同时视为相等
     */
    @Override
    public boolean equals(Object obj) {

        if (this == obj) return true;
        if (!(obj instanceof WalletInvoiceDef)) return false;

        WalletInvoiceDef newObj = (WalletInvoiceDef) obj;
        // Both invoiceId and accountId must be non-null here, because equals is called on this
        // object's values.
        return this.invoiceId.equals(newObj.invoiceId) &&
                this.accountId.equals(newObj.accountId);

    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals, so equal objects hash alike. For invoiceId "a"
        // (97) and accountId "b" (98) the result is 97 * 31 + 98 = 3105.
        return invoiceId.hashCode() * 31 + accountId.hashCode();
    }

}
