/*
 * Builds the URL, query parameters and HTTP headers for opening a web page described by a
 * UrlDetail. A UrlDetail is built from JSON (newUrlDetail, then parseUrlDetail), from explicit
 * fields (buildUrlDetail), or taken from a share object after its title is set to the type
 * description plus 详情. buildRequestParams collects the current user's session, device and theme
 * values into a ContentValues, merges them with caller ids such as those from buildOrgValues or
 * buildIdValues, and fillPlaceholders substitutes them for :name tokens in the URL. buildFullUrl
 * and buildHeaderMap separately turn the postfix and header lists into appended URL parameters and
 * a header map.
 */
package com.youth.weibang.swagger;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.example.weibang.swaggerclient.model.UrlDetail;
import com.youth.weibang.api.ChatApiHelper;
import com.youth.weibang.common.AppVersionUtils;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.swagger.model.ShareMediaMsgDef;
import com.youth.weibang.util.ContentValuesUtil;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.NetworkUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.UrlParamUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 把url中的参数进行替换，使用:name形式的占位符替换
 */

public class ShareUrlBuilder {

    //---------------------------------------------------------------------------------
    // region 构造ContentValues值, 主要用于替换为url的参数, 以:作为前缀的变量
    //---------------------------------------------------------------------------------

    /** 构造所属组织与所在组织的参数,用户url导航 */
    public static ContentValues buildOrgValues(String orgId) {
        // The same org id fills both :orgid and :enterorg, so a URL using either placeholder
        // resolves to this organization.
        ContentValues values = new ContentValues();
        values.put("orgid", orgId);
        values.put("enterorg", orgId);
        return values;
    }

    /** 构造id参数,用于url导航 */
    public static ContentValues buildIdValues(String orgId, String sid, String spid, String actId) {
        // A null argument is stored as a null value; fillPlaceholders then finds it empty and
        // leaves that placeholder in the URL unchanged.
        ContentValues values = new ContentValues();
        values.put("orgid", orgId);
        values.put("sid", sid);
        values.put("spid", spid);
        values.put("actid", actId);
        return values;
    }

    //---------------------------------------------------------------------------------
    // endregion 构造ContentValues值
    //---------------------------------------------------------------------------------

    // region 新的url解析

    public static UrlDetail shareInfoUrlDetail(ShareMediaInfo info) {
        // The title is written into the UrlDetail that the info object holds, so the share object
        // itself is changed, and the very same UrlDetail instance is returned. For example,
        // typeDesc 活动 gives the title 活动详情.
        if (info != null) {
            String urlDetailTitle = info.getTypeDesc() + "详情";
            info.getUrlDetail().setUrlTitle(urlDetailTitle);
            return info.getUrlDetail();
        } else {
            return new UrlDetail();
        }
    }

    /**
     * Mirrors shareInfoUrlDetail for ShareMediaMsgDef: it sets the title on the def's own
     * UrlDetail and returns that instance, or a new empty UrlDetail for a null def.
     */
    public static UrlDetail msgDefUrlDetail(ShareMediaMsgDef def) {
        if (def != null) {
            String urlDetailTitle = def.getTypeDesc() + "详情";
            def.getUrlDetail().setUrlTitle(urlDetailTitle);
            return def.getUrlDetail();
        } else {
            return new UrlDetail();
        }
    }

    /**
     * 构建UrlDetail
     */
    public static UrlDetail buildUrlDetail(String url,
                                           String urlType,
                                           String outUrl,
                                           String urlTitle,
                                           List<String> httpHeaders,
                                           List<String> urlPostfix) {
        // The header and postfix lists are stored as given, so later changes to them by the caller
        // show through this UrlDetail.
        UrlDetail tmpUrlDetail = new UrlDetail();
        tmpUrlDetail.setUrl(url);
        tmpUrlDetail.setUrlType(urlType);
        tmpUrlDetail.setOutUrl(outUrl);
        tmpUrlDetail.setUrlTitle(urlTitle);
        tmpUrlDetail.setHttpHeaders(httpHeaders);
        tmpUrlDetail.setUrlPostfix(urlPostfix);
        return tmpUrlDetail;
    }

    /**
     * 根据JSON数据构建UrlDetail
     */
    public static UrlDetail parseUrlDetail(JSONObject obj) {
        // A null JSON object yields an empty UrlDetail rather than null, which lets newUrlDetail
        // pass through any conversion result.
        UrlDetail urlDetail = new UrlDetail();
        if (obj == null) {
            return urlDetail;
        }
        urlDetail.setUrl(JsonUtil.getString(obj, "url"));
        urlDetail.setUrlType(JsonUtil.getString(obj, "url_type"));
        urlDetail.setOutUrl(JsonUtil.getString(obj, "out_url"));
        urlDetail.setUrlTitle(JsonUtil.getString(obj, "url_title"));

        // Headers and postfixes are set only when the array exists; otherwise they keep the
        // UrlDetail default. Arrays.asList gives a fixed-size list backed by the array.
        String[] headers = JsonUtil.getStringArray(obj, "http_headers");
        if (headers != null) {
            urlDetail.setHttpHeaders(Arrays.asList(headers));
        }

        String[] postfix = JsonUtil.getStringArray(obj, "url_postfix");
        if (postfix != null) {
            urlDetail.setUrlPostfix(Arrays.asList(postfix));
        }
        return urlDetail;
    }

    /**
     * 构造实际请求的url和params参数
     */
    public static String buildRequestParams(Context context, String myUid, String url,
                                            Map<String, String> paramsMap,
                                            ContentValues specialValues) {
        // An empty URL returns "" before any preferences are read and before paramsMap is touched.
        if (StringUtils2.isEmpty(url)) {
            return "";
        }

        String phone = SecurityPreferences.getPhone(context);
        String accessToken = SecurityPreferences.getString(context, SecurityPreferences.securityPrefsName, "access_token");
        String apiHost = SecurityPreferences.getString(context, SecurityPreferences.securityPrefsName, "login_api_host");
        int port = SecurityPreferences.getInt(context, SecurityPreferences.securityPrefsName, "login_api_port");
        String nickName = ChatApiHelper.getDisplayName(myUid);
        int isWifi = NetworkUtils.isWifi(context) ? 1 : 0;
        String version = AppVersionUtils.getVersionName(context);
        String platformVersion = Build.VERSION.RELEASE;

        // For example, a theme color "#FF0000" becomes "FF0000", so the value can sit in a URL
        // without a fragment marker.
        String skinColor = SkinResources.getThemeHexColor(SkinResources.getSkinId(context));
        skinColor = skinColor.replace("#", "");

        int isOrg = ChatApiHelper.hasOrgAuthority(myUid) ? 1 : 0;

        // When the caller supplies specialValues, that same object is written into, so after the
        // call it also holds the session values below. A caller key with the same name, such as
        // uid, is overwritten.
        ContentValues values = specialValues == null ? new ContentValues() : specialValues;
        values.put("uid", myUid);
        values.put("phone", phone);
        values.put("token", accessToken);
        values.put("httphost", apiHost);
        // The int port is stored as text, e.g. 8080 becomes "8080", because fillPlaceholders reads
        // string values.
        values.put("httpport", port + "");
        values.put("nickname", nickName);
        values.put("theme", skinColor);
        values.put("isorg", isOrg + "");
        values.put("iswifi", isWifi + "");
        // With Build.VERSION.RELEASE "13" this stores "android13"; clientversion likewise gets the
        // prefix wb_android before the app version name.
        values.put("platformversion", "android"+platformVersion);
        values.put("clientversion", "wb_android"+version);
        values.put("platform", "android");


        // Only the URL is rewritten here; paramsMap is handled separately below, and the two are
        // not merged.
        String replaceUrl = fillPlaceholders(url, values);

        // paramsMap is changed in place and only for keys it already has, so its key set chooses
        // which values to fill. The only key ever added is my-uid, which is set whenever my_uid is
        // present. The method returns only the URL, so callers read the filled parameters back
        // from their own map.
        if (paramsMap != null) {
            if (paramsMap.containsKey("my_uid")) {
                paramsMap.put("my_uid", myUid);
                paramsMap.put("my-uid", myUid);
            }
            if (paramsMap.containsKey("x-access-token")){
                paramsMap.put("x-access-token",accessToken);
            }
            if (paramsMap.containsKey("uid")) {
                paramsMap.put("uid", myUid);
            }
            if (paramsMap.containsKey("my_uid")) {
                paramsMap.put("my_uid", myUid);
                paramsMap.put("my-uid", myUid);
            }
            if (paramsMap.containsKey("phone")) {
                paramsMap.put("phone", phone);
            }
            if (paramsMap.containsKey("token")) {
                paramsMap.put("token", accessToken);
            }
            if (paramsMap.containsKey("x-access-token")) {
                paramsMap.put("x-access-token", accessToken);
            }
            if (paramsMap.containsKey("httphost")) {
                paramsMap.put("httphost", apiHost);
            }
            if (paramsMap.containsKey("httpport")) {
                paramsMap.put("httpport", port+"");
            }
            if (paramsMap.containsKey("platform")) {
                paramsMap.put("platform", "android");
            }
            if (paramsMap.containsKey("nickname")) {
                paramsMap.put("nickname", nickName);
            }
            if (paramsMap.containsKey("iswifi")) {
                paramsMap.put("iswifi", isWifi+"");
            }
            if (paramsMap.containsKey("platformversion")) {
                paramsMap.put("platformversion", "android"+platformVersion);
            }
            if (paramsMap.containsKey("clientversion")) {
                paramsMap.put("clientversion", "wb_android"+version);
            }
        }

        return replaceUrl;
    }

    /**
     * 构造实际请求的url
     */
    public static String buildFullUrl(UrlDetail urlDetail) {
        // A null UrlDetail gives "" so callers always get a non-null string.
        if (urlDetail == null) {
            return "";
        }

        String httpUrl = urlDetail.getUrl();
        Timber.i("url >>> httpUrl = %s", httpUrl);

        // 添加url的参数, app统一加入特定的url参数
        if (urlDetail.getUrlPostfix() != null && urlDetail.getUrlPostfix().size() > 0) {
            for (String fix : urlDetail.getUrlPostfix()) {
                Timber.i("fix = %s", fix);
                // Each postfix entry is passed as both the parameter name and its value. Entries
                // are applied in list order, each to the URL produced by the previous one.
                httpUrl = UrlParamUtils.appendUrlParam(httpUrl, fix, fix);
            }
        }
        Timber.i("httpUrl = %s", httpUrl);
        return httpUrl;
    }

    /**
     * 根据占位符进行填充
     */
    public static String fillPlaceholders(String url, ContentValues valuesMap) {
        // 自带参数: uid, phone, token, httphost, httpport, platform,nickname(昵称), theme
        String replaceUrl = url
                .replace(":uid", firstNonEmpty(ContentValuesUtil.getStringValue(valuesMap, "uid"), ":uid"))
                .replace(":phone", firstNonEmpty(ContentValuesUtil.getStringValue(valuesMap, "phone"), ":phone"))
                .replace(":token", firstNonEmpty(ContentValuesUtil.getStringValue(valuesMap, "token"), ":token"))
                .replace(":httphost", firstNonEmpty(ContentValuesUtil.getStringValue(valuesMap, "httphost"), ":httphost"))
                .replace(":httpport", firstNonEmpty(ContentValuesUtil.getStringValue(valuesMap, "httpport"), ":httpport"))
                .replace(":nickname", firstNonEmpty(ContentValuesUtil.getStringValue(valuesMap, "nickname"), ":nickname"))
                .replace(":theme", firstNonEmpty(ContentValuesUtil.getStringValue(valuesMap, "theme"), ":theme"))
                .replace(":iswifi", firstNonEmpty(ContentValuesUtil.getStringValue(valuesMap, "iswifi"), ":iswifi"))
                .replace(":platformversion", firstNonEmpty(ContentValuesUtil.getStringValue(valuesMap, "platformversion"), ":platformversion"))
                .replace(":clientversion", firstNonEmpty(ContentValuesUtil.getStringValue(valuesMap, "clientversion"), ":clientversion"))
                .replace(":platform", firstNonEmpty(ContentValuesUtil.getStringValue(valuesMap, "platform"), ":platform"))
                
                .replace(":enterorg", firstNonEmpty(ContentValuesUtil.getStringValue(valuesMap, "enterorg"), ":enterorg"))

                .replace(":orgid", firstNonEmpty(ContentValuesUtil.getStringValue(valuesMap, "orgid"), ":orgid"))
                .replace(":sid", firstNonEmpty(ContentValuesUtil.getStringValue(valuesMap, "sid"), ":sid"))
                .replace(":spid", firstNonEmpty(ContentValuesUtil.getStringValue(valuesMap, "spid"), ":spid"))
                .replace(":actid", firstNonEmpty(ContentValuesUtil.getStringValue(valuesMap, "actid"), ":actid"))


                .replace(":lng", firstNonEmpty(ContentValuesUtil.getStringValue(valuesMap, "lng"), ":lng"))
                .replace(":lat", firstNonEmpty(ContentValuesUtil.getStringValue(valuesMap, "lat"), ":lat"))
                .replace(":isorg", firstNonEmpty(ContentValuesUtil.getStringValue(valuesMap, "isorg"), ":isorg"))
                .replace(":qid", firstNonEmpty(ContentValuesUtil.getStringValue(valuesMap, "qid"), ":qid"))
                .replace(":noticeId", firstNonEmpty(ContentValuesUtil.getStringValue(valuesMap, "noticeId"), ":noticeId"))
                .replace(":channelid", firstNonEmpty(ContentValuesUtil.getStringValue(valuesMap, "channelid"), ":channelid"))
                .replace(":shareid", firstNonEmpty(ContentValuesUtil.getStringValue(valuesMap, "shareid"), ":shareid"))
                .replace(":actname", firstNonEmpty(ContentValuesUtil.getStringValue(valuesMap, "actname"), ":actname"))
                .replace(" ", "");

        // The replacements run in the order listed, and :platformversion must come before
        // :platform. Otherwise :platform would match the start of :platformversion and leave
        // "version" behind. A value that is empty or missing keeps its placeholder text. The final
        // step removes every space from the whole result, including spaces inside values such as
        // the nickname. For example, with uid "42", "h/p?u=:uid&n=:qid" becomes "h/p?u=42&n=:qid"
        // when qid is unset.
        return replaceUrl;
    }

    /**
     * 返回第一个不为空的字符串
     */
    public static String firstNonEmpty(String str1, String str2) {
        // Returning the placeholder itself as the fallback turns replace(":x", ":x") into a no-op,
        // so unknown values leave the URL untouched.
        return TextUtils.isEmpty(str1) ? str2 : str1;
    }

    /**
     * 构造UrlDetail
     */
    public static UrlDetail newUrlDetail(String urlStr) {
        Timber.i("newDef >>> urlStr = %s", urlStr);
        // Any conversion result, including null, is handed to parseUrlDetail, which returns an
        // empty UrlDetail for null.
        JSONObject obj = JsonUtil.toJsonObject(urlStr);
        return parseUrlDetail(obj);
    }

    // endregion

    // region 构造头

    /**
     * 构造HTTP头
     */
    public static Map<String, String> buildHeaderMap(UrlDetail urlDetail) {
        // A new map is built on each call, so callers may modify the result freely.
        Map<String, String> headers = new HashMap<>();

        if (urlDetail == null) {
            return headers;
        }

        // 添加头
        if (urlDetail.getHttpHeaders() != null && urlDetail.getHttpHeaders().size() > 0) {
            for (String header : urlDetail.getHttpHeaders()) {
                // Each header string becomes a key with an empty value, so the list names headers
                // without giving their contents. Duplicate entries collapse into one key.
                headers.put(header, "");
            }
        }

        return headers;
    }

    // endregion
}
