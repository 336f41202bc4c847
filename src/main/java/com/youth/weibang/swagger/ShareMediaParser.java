/*
 * Turns JSON text into the app's API model objects, and turns one object back into JSON, all
 * through the shared serializer from ApiClientProvider. Every parse method follows one pattern: it
 * logs, tests the input with TextUtils.isEmpty (true for null or ""), builds a reflective Type
 * from an anonymous TypeToken, and passes both to deserialize. Most methods return a new empty
 * object or an empty ArrayList for blank input, so callers can skip null checks.
 * parseCurrencyListItems and parseTopicDetail return null instead, so their callers must check for
 * it. The class holds no state, so its methods can be called in any order.
 */
package com.youth.weibang.swagger;

import android.text.TextUtils;

import com.example.weibang.swaggerclient.ApiClientProvider;
import com.example.weibang.swaggerclient.model.CurrencyListItem;
import com.example.weibang.swaggerclient.model.MyUserDetail;
import com.example.weibang.swaggerclient.model.Pos;
import com.example.weibang.swaggerclient.model.ResDataGetOrgTags;
import com.example.weibang.swaggerclient.model.ResDataICONIOSGetMapIcon;
import com.example.weibang.swaggerclient.model.ServicePointActivity;
import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.example.weibang.swaggerclient.model.TopicDetail;
import com.example.weibang.swaggerclient.model.UrlDetail;
import com.example.weibang.swaggerclient.model.WholeMarriageUserInfo;
import com.google.gson.reflect.TypeToken;
import com.youth.weibang.swagger.model.MyCollectDef;
import com.youth.weibang.swagger.model.ResBodySearchMapServicesCollection390;
import com.youth.weibang.swagger.model.ServicePointDef;
import com.youth.weibang.swagger.model.ShareMediaMsgDef;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Stateless holder of static helpers; each method fetches the serializer from the
 * ApiClientProvider singleton on every call rather than caching it.
 */
public class ShareMediaParser {
    /**
     * 反序列化ShareMediaInfo，将json字符串转换为对应对象
     *
     * @param jsonString 传入json字符串
     * @return 如果jsonString为空，返回对象为empty，而不是null
     */
    public static ShareMediaInfo parseShareMediaInfo(String jsonString) {
        // Only a marker is logged here, while most sibling methods also log the raw JSON.
        Timber.i("shareMediaInfo >>> ");
        // Blank input never reaches the deserializer; a default-constructed ShareMediaInfo stands
        // in for it, so callers get an object with unset fields instead of null.
        if (!TextUtils.isEmpty(jsonString)) {
            // The anonymous TypeToken subclass records the target type at runtime. For a plain
            // class this is just ShareMediaInfo, but the same pattern keeps element types for the
            // list methods below.
            Type type = new TypeToken<ShareMediaInfo>() {
            }.getType();
            return ApiClientProvider.getInstance().getJson().deserialize(jsonString, type);
        } else {
            return new ShareMediaInfo();
        }
    }

    /**
     * 序列化Java对象转换为json字符串
     *
     * @param obj 传入的对象
     * @return 返回的字符串，如果返回为空，则没有进行json包装
     */
    public static String toJson(Object obj) {
        // A null object skips serialization, so an empty string tells the caller that nothing was
        // serialized.
        if (obj != null) {
            String jsonString = ApiClientProvider.getInstance().getJson().serialize(obj);
            // The whole serialized JSON goes to the log at info level.
            Timber.i("serialize >>> jsonString = %s", jsonString);
            return jsonString;
        }
        return "";
    }

    /**
     * 反序列化ShareMediaInfo，将json字符串转换为对应对象
     *
     * @param jsonString 传入json字符串
     * @return 如果jsonString为空，返回对象为empty，而不是null
     */
    public static List<ShareMediaInfo> parseShareMediaInfoList(String jsonString) {
        Timber.i("shareMediaInfos >>> ");
        if (!TextUtils.isEmpty(jsonString)) {
            // A generic List type is erased at runtime; the TypeToken subclass keeps
            // ShareMediaInfo as the element type so the deserializer builds ShareMediaInfo items.
            Type type = new TypeToken<List<ShareMediaInfo>>() {
            }.getType();
            return ApiClientProvider.getInstance().getJson().deserialize(jsonString, type);
        } else {
            // A new mutable ArrayList is returned, so callers may add to the result for blank
            // input.
            return new ArrayList<>();
        }
    }

    /**
     * 反序列化URLDetail，将json字符串转换为对应Def
     *
     * @param jsonString json字符串
     * @return 返回的Def，如果jsonString为空，则为empty
     */
    public static UrlDetail parseUrlDetail(String jsonString) {
        Timber.i("urlDetail >>> jsonString = %s", jsonString);
        if (!TextUtils.isEmpty(jsonString)) {
            Type type = new TypeToken<UrlDetail>() {
            }.getType();
            return ApiClientProvider.getInstance().getJson().deserialize(jsonString, type);
        } else {
            return new UrlDetail();
        }
    }

    /**
     * 反序列化ShareMediaMsgDef，将json字符串转换为对应Def
     *
     * @param jsonString 传入json字符串
     * @return 如果jsonString为空，返回对象为empty，而不是null
     */
    public static ShareMediaMsgDef parseShareMediaMsgDef(String jsonString) {
        Timber.i("ShareMediaMsg >>> jsonString = %s", jsonString);
        if (!TextUtils.isEmpty(jsonString)) {
            Type type = new TypeToken<ShareMediaMsgDef>(){}.getType();
            return ApiClientProvider.getInstance().getJson().deserialize(jsonString, type);
        } else {
            return new ShareMediaMsgDef();
        }
    }

    /**
     * Parses the map-services collection response body with the same pattern; blank input yields a
     * default-constructed body.
     */
    public static ResBodySearchMapServicesCollection390 parseResBodySearchMapServicesCollection390(String jsonString) {
        Timber.i("resBodySearchMapServicesCollection390 >>> jsonString = %s", jsonString);
        if (!TextUtils.isEmpty(jsonString)) {
            Type type = new TypeToken<ResBodySearchMapServicesCollection390>() {
            }.getType();
            return ApiClientProvider.getInstance().getJson().deserialize(jsonString, type);
        } else {
            return new ResBodySearchMapServicesCollection390();
        }
    }

    /**
     * 反序列化MyCollectDef，将json字符串转换为对应Def
     *
     * @param jsonString 传入json字符串
     * @return 如果jsonString为空，返回对象为empty，而不是null
     */
    public static List<MyCollectDef> parseMyCollectList(String jsonString) {
        Timber.i("myCollect >>> jsonString = %s", jsonString);
        if (!TextUtils.isEmpty(jsonString)) {
            // The element type MyCollectDef is kept through the TypeToken, as in the other list
            // parsers.
            Type type = new TypeToken<List<MyCollectDef>>(){}.getType();
            return ApiClientProvider.getInstance().getJson().deserialize(jsonString, type);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 反序列的获取标点操作
     *
     * @param jsonString 传入json字符串
     * @return 如果jsonString为空，返回对象为empty，而不是null
     */
    public static ServicePointDef parseServicePointDef(String jsonString) {
        Timber.i("servicePoint >>> jsonString = %s", jsonString);
        if (!TextUtils.isEmpty(jsonString)) {
            // Service-point JSON is mapped onto the app-side ServicePointDef model, not the
            // generated client model.
            Type type = new TypeToken<ServicePointDef>() {
            }.getType();
            return ApiClientProvider.getInstance().getJson().deserialize(jsonString, type);
        } else {
            return new ServicePointDef();
        }
    }

    /**
     * 反序列化 ServicePointActivity 标点活动
     *
     * @param jsonString json字符串，ServicePointActivity的属性
     * @return 返回ServicePointActivity对象，如果jsonString为空则返回empty
     */
    public static ServicePointActivity parseServicePointActivity(String jsonString) {
        Timber.i("servicePointActivity >>> jsonString = %s", jsonString);
        if (!TextUtils.isEmpty(jsonString)) {
            // Same pattern for a service-point activity; blank input yields an empty
            // ServicePointActivity.
            Type type = new TypeToken<ServicePointActivity>() {
            }.getType();
            return ApiClientProvider.getInstance().getJson().deserialize(jsonString, type);
        } else {
            return new ServicePointActivity();
        }
    }

    /**
     * 反序列化MyUserDetail，将json字符串转换为对应MyUserDetail
     *
     * @param jsonString json字符串
     * @return 返回的Def，如果jsonString为空，则为empty
     */
    public static MyUserDetail parseMyUserDetail(String jsonString) {
        Timber.i("myUserDetail >>> jsonString = %s", jsonString);
        if (!TextUtils.isEmpty(jsonString)) {
            Type type = new TypeToken<MyUserDetail>() {
            }.getType();
            return ApiClientProvider.getInstance().getJson().deserialize(jsonString, type);
        } else {
            return new MyUserDetail();
        }
    }

    /**
     * 反序列化Pos，将json字符串转换为对应Pos
     *
     * @param jsonString json字符串
     * @return 返回的Def，如果jsonString为空，则为empty
     */
    public static Pos parsePos(String jsonString) {
        Timber.i("pos >>> jsonString = %s", jsonString);
        if (!TextUtils.isEmpty(jsonString)) {
            // Position JSON is parsed the same way; an empty string gives a Pos with unset fields
            // rather than null.
            Type type = new TypeToken<Pos>() {
            }.getType();
            return ApiClientProvider.getInstance().getJson().deserialize(jsonString, type);
        } else {
            return new Pos();
        }
    }

    /**
     * 反序列化ResDataICONIOSGetMapIcon，将json字符串转换为对应ResDataICONIOSGetMapIcon
     *
     * @param jsonString json字符串
     * @return 返回的Def，如果jsonString为空，则为empty
     */
    public static ResDataICONIOSGetMapIcon parseResDataIconIosGetMapIcon(String jsonString) {
        Timber.i("resDataICONIOSGetMapIcon >>> jsonString = %s", jsonString);
        if (!TextUtils.isEmpty(jsonString)) {
            Type type = new TypeToken<ResDataICONIOSGetMapIcon>() {
            }.getType();
            return ApiClientProvider.getInstance().getJson().deserialize(jsonString, type);
        } else {
            return new ResDataICONIOSGetMapIcon();
        }
    }

    /**
     * 反序列化ResDataGetOrgTags，将json字符串转换为对应ResDataGetOrgTags
     *
     * @param jsonString json字符串
     * @return 返回的Def，如果jsonString为空，则为empty
     */
    public static ResDataGetOrgTags parseResDataGetOrgTags(String jsonString) {
        Timber.i("resDataGetOrgTags >>> jsonString = %s", jsonString);
        if (!TextUtils.isEmpty(jsonString)) {
            Type type = new TypeToken<ResDataGetOrgTags>() {
            }.getType();
            return ApiClientProvider.getInstance().getJson().deserialize(jsonString, type);
        } else {
            return new ResDataGetOrgTags();
        }
    }

    /**
     * 反序列化WholeMarriageUserInfo，将json字符串转换为对应WholeMarriageUserInfo
     * @param jsonString，json字符串
     * @return 返回的Info，如果jsonString为空，则为empty
     */
    public static WholeMarriageUserInfo parseWholeMarriageUserInfo(String jsonString) {
        Timber.i("wholeMarriageUserInfo >>> jsonString = %s", jsonString);
        if (!TextUtils.isEmpty(jsonString)) {
            // Blank input gives a default WholeMarriageUserInfo; otherwise the deserializer maps
            // the JSON fields.
            Type type = new TypeToken<WholeMarriageUserInfo>() {
            }.getType();
            return ApiClientProvider.getInstance().getJson().deserialize(jsonString, type);
        } else {
            return new WholeMarriageUserInfo();
        }
    }

    /**
     * 反序列化CurrencyListItem，将json字符串转换为对应Info
     * @param jsonString，json字符串
     * @return 返回的Info，如果jsonString为空，则为NULL,不为空数组
     */
    public static List<CurrencyListItem> parseCurrencyListItems(String jsonString) {
        Timber.i("desCurrencyListItems >>> jsonString = %s", jsonString);
        // Unlike parseMyCollectList and parseShareMediaInfoList, this list parser does not return
        // an empty list for blank input.
        if (!TextUtils.isEmpty(jsonString)) {
            Type type = new TypeToken<List<CurrencyListItem>>() {
            }.getType();
            return ApiClientProvider.getInstance().getJson().deserialize(jsonString, type);
        } else {
            // Null, not an empty list, comes back for null or "" input, so callers must null-check
            // before iterating.
            return null;
        }
    }

    /**
     * 反序列化TopicDetail，将json字符串转换为对应Info
     * @param jsonString，json字符串
     * @return 返回的Info，如果jsonString为空，则为NULL
     */
    public static TopicDetail parseTopicDetail(String jsonString) {
        Timber.i("deserializeTopicDetail >>> jsonString = %s", jsonString);
        // For example, a call with "" skips the deserializer entirely and goes straight to the
        // null branch.
        if (!TextUtils.isEmpty(jsonString)) {
            Type type = new TypeToken<TopicDetail>() {
            }.getType();
            return ApiClientProvider.getInstance().getJson().deserialize(jsonString, type);
        } else {
            // Like parseCurrencyListItems, this returns null for blank input instead of an empty
            // TopicDetail.
            return null;
        }
    }
}
