package com.youth.weibang.def;

import com.youth.weibang.util.JsonUtil;

import org.json.JSONObject;

/**
 * 二维码信息
 */
public class QRCodeDef implements java.io.Serializable {

    private String qrCode = "";
    private long expiredTime = 0;
    private long defExpiredTime = 0;
    private long maxExpiredDuration = 0;
    private String expiredDesc = "";
    private String funcDesc = "";

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public long getDefExpiredTime() {
        return defExpiredTime;
    }

    public void setDefExpiredTime(long defExpiredTime) {
        this.defExpiredTime = defExpiredTime;
    }

    public long getMaxExpiredDuration() {
        return maxExpiredDuration;
    }

    public void setMaxExpiredDuration(long maxExpiredDuration) {
        this.maxExpiredDuration = maxExpiredDuration;
    }

    public String getExpiredDesc() {
        return expiredDesc;
    }

    public void setExpiredDesc(String expiredDesc) {
        this.expiredDesc = expiredDesc;
    }

    public String getFuncDesc() {
        return funcDesc;
    }

    public void setFuncDesc(String funcDesc) {
        this.funcDesc = funcDesc;
    }

    /** 有效期为 0 表示永久有效 */
    public boolean isExpired() {
        return expiredTime > 0 && expiredTime <= System.currentTimeMillis();
    }

    public static QRCodeDef parse(JSONObject obj) {
        QRCodeDef def = new QRCodeDef();
        if (obj == null) {
            return def;
        }
        def.setQrCode(JsonUtil.getString(obj, "qr_code"));
        def.setExpiredTime(JsonUtil.getLong(obj, "expired_time"));
        def.setDefExpiredTime(JsonUtil.getLong(obj, "def_expired_time"));
        def.setMaxExpiredDuration(JsonUtil.getLong(obj, "max_expired_duration"));
        def.setExpiredDesc(JsonUtil.getString(obj, "expired_desc"));
        def.setFuncDesc(JsonUtil.getString(obj, "func_desc"));
        return def;
    }
}
