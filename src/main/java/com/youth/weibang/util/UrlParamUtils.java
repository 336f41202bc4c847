/*
 * Inserts a name=:value pair into a URL before any #fragment, joining with & if a ? exists. For
 * example, ("a/p#x","k","v") gives "a/p?k=:v#x".
 */
package com.youth.weibang.util;

public class UrlParamUtils {
    public static String appendUrlParam(String aUrl, String aParams, String aAppendParam) {
        int questionIdx = aUrl.indexOf('?');
        int hashIdx = aUrl.indexOf('#');
        String paramStr = (questionIdx != -1 ? '&' : '?') + aParams +"=:"+ aAppendParam;
        return hashIdx == -1 ? aUrl + paramStr : aUrl.substring(0, hashIdx) + paramStr + aUrl.substring(hashIdx);
    }
}
