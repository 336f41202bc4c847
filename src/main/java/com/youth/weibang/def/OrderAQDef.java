/*
 * Turns server JSON records about an order into OrderAQDef objects, mapping snake_case keys such
 * as aq_id, aq_type and ct onto fields. parseArray walks the array and hands each element to
 * parseObject, which fills a fresh object field by field through JsonUtil.
 */
package com.youth.weibang.def;

import com.youth.weibang.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderAQDef {

    /**
     * Fields start as empty strings and zeros, so an object built from null JSON still returns
     * non-null strings.
     */
    private String aqId = "";
    private String myUid = "";
    private String myNickname = "";
    private String orderId = "";
    private String aqText = "";
    private String aqTypeDesc = "";
    private int delete = 0;
    private int aqType = 0;
    private long createTime = 0L;

    public static List<OrderAQDef> parseArray(JSONArray jsonArray) {
        List<OrderAQDef> orderAQDefs = new ArrayList<>();
        // A null or empty array yields an empty list, never null.
        if (jsonArray == null) {
            return orderAQDefs;
        }

        if (jsonArray.length() <= 0) {
            return orderAQDefs;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = JsonUtil.getJsonObject(jsonArray, i);
            // parseObject never returns null, so this check drops nothing and each index yields
            // one entry, including a default object when the element is null.
            OrderAQDef orderAQDef = parseObject(jsonObject);
            if (orderAQDef != null) {
                orderAQDefs.add(orderAQDef);
            }
        }

        return orderAQDefs;
    }

    public static OrderAQDef parseObject(JSONObject jsonObject) {
        OrderAQDef def = new OrderAQDef();
        // Null input returns a default object rather than null, so parseArray keeps a placeholder
        // for that position.
        if (jsonObject == null) {
            return def;
        }

        def.setAqId(JsonUtil.getString(jsonObject, "aq_id"));
        def.setMyUid(JsonUtil.getString(jsonObject, "my_uid"));
        def.setMyNickname(JsonUtil.getString(jsonObject, "my_nickname"));
        def.setOrderId(JsonUtil.getString(jsonObject, "order_id"));
        def.setAqText(JsonUtil.getString(jsonObject, "aq_text"));
        def.setAqTypeDesc(JsonUtil.getString(jsonObject, "aq_type_desc"));
        def.setAqType(JsonUtil.getInt(jsonObject, "aq_type"));
        // The del key maps to the delete field and ct to createTime; these field names differ from
        // the JSON keys.
        def.setDelete(JsonUtil.getInt(jsonObject, "del"));
        def.setCreateTime(JsonUtil.getLong(jsonObject, "ct"));

        return def;
    }

    public String getAqId() {
        return aqId;
    }

    public String getAqText() {
        return aqText;
    }

    public int getAqType() {
        return aqType;
    }

    public String getAqTypeDesc() {
        return aqTypeDesc;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDelete() {
        return delete;
    }

    public String getMyNickname() {
        return myNickname;
    }

    public String getMyUid() {
        return myUid;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setAqId(String aqId) {
        this.aqId = aqId;
    }

    public void setAqText(String aqText) {
        this.aqText = aqText;
    }

    public void setAqType(int aqType) {
        this.aqType = aqType;
    }

    public void setAqTypeDesc(String aqTypeDesc) {
        this.aqTypeDesc = aqTypeDesc;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDelete(int delete) {
        this.delete = delete;
    }

    public void setMyNickname(String myNickname) {
        this.myNickname = myNickname;
    }

    public void setMyUid(String myUid) {
        this.myUid = myUid;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
