package com.youth.weibang.webjs;

/**
 * 执行页面 JS 后的返回值（JSON 形式的字符串）
 */
public interface JavascriptCallback {

    /**
     * The value is the script result encoded as JSON, so a string result arrives quoted.
     */
    void onReceiveValue(String value);
}
