/*
 * Response envelope for a map-service search, mapped to JSON by Gson through the @SerializedName
 * keys: a return code, the request command ID, error text, a signature and the nested result data.
 * String fields start empty and data starts null, so a reply that lacks a key keeps that default.
 * Each field has a getter, a plain setter and a chaining setter that returns this.
 */
package com.youth.weibang.swagger.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 地图服务搜索结果的返回体JSON对象定义
 */
public class ResBodySearchMapServicesCollection390  implements Serializable {

    /**
     * Fixed at 1 so that Java serialization treats instances as compatible while the field set
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 返回代码
     */
    @SerializedName("code")
    private String code = "";

    /**
     * 请求命令ID
     */
    @SerializedName("client_cmd_id")
    private String clientCmdId = "";

    /**
     * 错误说明
     */
    @SerializedName("error_string")
    private String errorString = "";

    /**
     * 数字签名
     */
    @SerializedName("ds")
    private String ds = "";

    /**
     * 具体的数据
     */
    @SerializedName("data")
    private ResDataSearchMapServicesCollection390 data = null;

    /**
     * Chaining setter that returns this so calls can be strung together, e.g. new
     * ResBodySearchMapServicesCollection390().code(c).data(d).
     */
    public ResBodySearchMapServicesCollection390 clientCmdId(String clientCmdId) {
        this.clientCmdId = clientCmdId;
        return this;
    }

    /**
     * 请求命令ID
     */

    public String getClientCmdId() {
        return clientCmdId;
    }

    public ResBodySearchMapServicesCollection390 code(String code) {
        this.code = code;
        return this;
    }

    /**
     * 返回代码
     */

    public String getCode() {
        return code;
    }

    public ResBodySearchMapServicesCollection390 data(ResDataSearchMapServicesCollection390 data) {
        this.data = data;
        return this;
    }

    /**
     * Returns the held reference rather than a copy, and returns null when no data has been set.
     */
    public ResDataSearchMapServicesCollection390 getData() {
        return data;
    }

    public ResBodySearchMapServicesCollection390 ds(String ds) {
        this.ds = ds;
        return this;
    }

    /**
     * 数字签名
     */

    public String getDs() {
        return ds;
    }

    public ResBodySearchMapServicesCollection390 errorString(String errorString) {
        this.errorString = errorString;
        return this;
    }

    /**
     * 错误说明
     */

    public String getErrorString() {
        return errorString;
    }

    public void setClientCmdId(String clientCmdId) {
        this.clientCmdId = clientCmdId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(ResDataSearchMapServicesCollection390 data) {
        this.data = data;
    }

    public void setDs(String ds) {
        this.ds = ds;
    }

    public void setErrorString(String errorString) {
        this.errorString = errorString;
    }

}
