// Stand-in for Sina Weibo SDK: ErrorInfo, an open API error parsed from its JSON.
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONObject;

public class ErrorInfo {
    public String error, error_code, request;

    public static ErrorInfo parse(String json) {
        ErrorInfo e = new ErrorInfo();
        try {
            JSONObject o = new JSONObject(json);
            e.error = o.optString("error");
            e.error_code = o.optString("error_code");
            e.request = o.optString("request");
        } catch (Exception ex) {
            e.error = json;
        }
        return e;
    }

    @Override
    public String toString() {
        return "error: " + error + ", error_code: " + error_code + ", request: " + request;
    }
}
