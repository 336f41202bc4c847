/*
 * Pairs two strings, sign and signStr, that Gson maps to the JSON keys of the same names, and both
 * start as null. Each field has a plain setter and a fluent setter that returns this for chained
 * building. equals, hashCode and toString each cover both fields in the same order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResDataGetAliPayShareUserInfoSign implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("sign")
    private String sign = null;

    @SerializedName("signStr")
    private String signStr = null;

    private String toIndentedString(Object obj) {
        if (obj == null) {
            return "null";
        }
        return obj.toString().replace("\n", "\n    ");
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ResDataGetAliPayShareUserInfoSign resDataGetAliPayShareUserInfoSign = (ResDataGetAliPayShareUserInfoSign) o;
        // Both fields must match, and the getClass check above means an instance of a subclass is
        // never equal to this one.
        return Objects.equals(this.sign, resDataGetAliPayShareUserInfoSign.sign) &&
                Objects.equals(this.signStr, resDataGetAliPayShareUserInfoSign.signStr);
    }

    /**
     * Get sign
     *
     * @return sign
     **/
    public String getSign() {
        return sign;
    }

    public String getSignStr() {
        return signStr;
    }

    @Override
    public int hashCode() {
        // With both fields null, Objects.hash starts at 1 and folds in 0 twice: 31*1+0=31, then
        // 31*31+0=961.
        return Objects.hash(sign, signStr);
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignStr(String signStr) {
        this.signStr = signStr;
    }

    public ResDataGetAliPayShareUserInfoSign sign(String sign) {
        this.sign = sign;
        return this;
    }

    public ResDataGetAliPayShareUserInfoSign signStr(String signStr) {
        this.signStr = signStr;
        return this;
    }

    @Override
    public String toString() {

        // toIndentedString prints a null field as the word null, not as an empty value.
        String sb = "class ResDataGetAliPayShareUserInfoSign {\n" +
                "    sign: " + toIndentedString(this.sign) + "\n" +
                "    signStr: " + toIndentedString(this.signStr) + "\n" +
                "}";
        return sb;
    }

}
