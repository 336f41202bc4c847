/*
 * Holds one user's feature switches as a string of digit characters, one per FuncSwitchType
 * constant, and stores it in the user_func_switch_list table through DbHelper. parseObject reads
 * one server JSON key per switch and appends the values in enum order, so the character at a
 * constant's ordinal is that switch's value. isFuncDisable reads that character back.
 * getDbUserFuncSwitchDef loads the row for a uid, and isFuncSwitch joins that load with the
 * lookup. The static save, delete and find helpers print any exception instead of rethrowing it,
 * so a failed query looks the same as having no row.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * <p>用户功能开关的信息结构定义类</p>
 * 修改：
  * 1、新加键值时，注意需要修改parseObject()方法与FuncSwitchType枚举类
 */
@Table(name = "user_func_switch_list")
public class UserFuncSwitchDef {
    @Transient
    private static final long serialVersionUID = 1L;


    /**
     * Each constant's ordinal is its index into userFuncSwitchStr, so the declared order is part
     * of the stored data. Moving or removing a constant would make every later one read the
     * character meant for its neighbour, in rows already saved as well as new ones. A new constant
     * therefore goes at the end, after CONTRIBUTION_MARKET_REVIEW_DISABLE at index 41.
     */
    public enum FuncSwitchType {
        DISABLE_ADD_FRIEND_USER_BY_PHONE,               // 0-不允许通过手机号加好友
        DISABLE_ADD_FRIEND_USER_BY_USERNAME,            // 1-不允许通过微邦号加好友
        DISABLE_ADD_FRIEND_USER_BY_WB_CONTACT,          // 2-不允许通过微邦联系人加好友
        DISABLE_ADD_FRIEND_USER_BY_MOBILE_CONTACT,      // 3-不允许通过通信录加好友
        DISABLE_ADD_QUN_USER_BY_PHONE,                  // 4-不允许通过手机号加入群
        DISABLE_ADD_QUN_USER_BY_USERNAME,               // 5-不允许通过微邦号加入群
        DISABLE_ADD_QUN_USER_BY_WB_CONTACT,             // 6-不允许通过微邦联系人加入群
        DISABLE_ADD_QUN_USER_BY_MOBILE_CONTACT,         // 7-不允许通过通信录加入群
        DISABLE_ADD_ORG_USER_BY_PHONE,                  // 8-不允许通过手机号加入机构
        DISABLE_ADD_ORG_USER_BY_USERNAME,               // 9-不允许通过微邦号加入机构
        DISABLE_ADD_ORG_USER_BY_WB_CONTACT,             // 10-不允许通过微邦联系人加入机构
        DISABLE_ADD_ORG_USER_BY_MOBILE_CONTACT,         // 11-不允许通过通信录加入机构
        SHOW_DIRECTLY_LOWER_ORG_STATISTICS_BY_NO_REPEAT,// 12-机构页是否显示直属子机构的统计人数（统计人数直接加和，不需要去重）
        SHOW_MAP_STATISTICS_ZERO,                       // 13-机构页地图卡片是否显示统计人数（0人机构的显示，单独的开关）
        OPEN_TRAFFIC_PURCHASE,                          // 14-开启流量信息购买入口（展开和收起时功能展示一致，该功能引起的流量展示即可）
        IS_USER_ONLINE_FOREVER,                         // 15-用户是否常年在线
        SHOW_ALIPAY_TRAFFIC_PURCHASE,                   // 16-流量包购买是否显示支付宝
        SHOW_WEIBANGPAY_TRAFFIC_PURCHASE,               // 17-流量包购买是否显示微邦
        USE_WEB_CREATE_ACTIVITY,                        // 18-是否使用网页端，创建活动
        TOP_ACTIVITY_SHOW_MORE,                         // 19-首页置顶活动是否需要展开按钮
        SHOW_ALIPAY_ASSOCIATOR_BUY,                     // 20-是否显示支付宝购买会员入口
        SHOW_WEIBANGPAY_ASSOCIATOR_BUY,                 // 21-是否显示微邦购买会员入口
        DISABLE_WEIBANG_CALL_PHONE,                     // 22-微邦打电话是否被禁用
        GBDJ_MARKET_REVIEW_STATUS,                      // 23-是否过审本机版本（返回true：整体属于不过审状态；false：整体属于过审状态）
        GBDJ_ANZHI_MARKET_REVIEW_STATUS,                // 24-是否过审：安智渠道（返回true：渠道版属于不过审状态；false：渠道版属于过审状态）
        GBDJ_APPCHINA_MARKET_REVIEW_STATUS,             // 25-是否过审：应用汇渠道（返回true：渠道版属于不过审状态；false：渠道版属于过审状态）
        GBDJ_SOGOU_MARKET_REVIEW_STATUS,                // 26-是否过审：搜狗手机助手渠道（返回true：渠道版属于不过审状态；false：渠道版属于过审状态）
        GBDJ_QQAPP_MARKET_REVIEW_STATUS,                // 27-是否过审：应用宝渠道（返回true：渠道版属于不过审状态；false：渠道版属于过审状态）
        GBDJ_BAIDU_MARKET_REVIEW_STATUS,                // 28-是否过审：百度应用搜索渠道（返回true：渠道版属于不过审状态；false：渠道版属于过审状态）
        GBDJ_360_MARKET_REVIEW_STATUS,                  // 29-是否过审：360应用市场渠道（返回true：渠道版属于不过审状态；false：渠道版属于过审状态）
        GBDJ_XIAOMI_MARKET_REVIEW_STATUS,               // 30-是否过审：小米渠道（返回true：渠道版属于不过审状态；false：渠道版属于过审状态）
        GBDJ_HUAWEI_MARKET_REVIEW_STATUS,               // 31-是否过审：华为应用市场渠道（返回true：渠道版属于不过审状态；false：渠道版属于过审状态）
        GBDJ_ALIAPP_MARKET_REVIEW_STATUS,               // 32-是否过审：支付宝应用市场渠道（返回true：渠道版属于不过审状态；false：渠道版属于过审状态）
        VIDEO_MARKET_REVIEW_DISABLE,                    // 33-是否过审：是否屏蔽视频（返回true：表示不过审，屏蔽；false：表示过审，不屏蔽）
        THIRD_MARKET_REVIEW_DISABLE,                    // 34-是否过审：是否屏蔽第三方服务全部（返回true：表示不过审，屏蔽；false：表示过审，不屏蔽）
        QNZS_MARKET_REVIEW_DISABLE,                     // 35-是否过审：是否屏蔽qnzs全部（返回true：表示不过审，屏蔽；false：表示过审，不屏蔽）
        HOME_RECOMMEND_TAB_MARKET_REVIEW_DISABLE,       // 36-是否过审：是否屏蔽首页推荐tab全部（返回true：表示不过审，屏蔽；false：表示过审，不屏蔽）
        HOME_AD_MARKET_REVIEW_DISABLE,                  // 37-是否过审：是否屏蔽首页广告栏全部（返回true：表示不过审，屏蔽；false：表示过审，不屏蔽）
        NEARBY_FRIEND_MARKET_REVIEW_DISABLE,            // 38-是否过审：是否屏蔽附近的人全部（返回true：表示不过审，屏蔽；false：表示过审，不屏蔽）
        NEARBY_FOOTPRINT_MARKET_REVIEW_DISABLE,         // 39-是否过审：是否屏蔽附近的足迹全部（返回true：表示不过审，屏蔽；false：表示过审，不屏蔽）
        MAP_SERVICE_MARKET_REVIEW_DISABLE,              // 40-是否过审：是否屏蔽地图服务圈全部（返回true：表示不过审，屏蔽；false：表示过审，不屏蔽）
        CONTRIBUTION_MARKET_REVIEW_DISABLE,             // 41-是否过审：是否屏蔽贡献值功能全部（返回true：表示不过审，屏蔽；false：表示过审，不屏蔽）
    }


    /**
     * Row key for the table; parseObject and the no-argument constructor both leave it at 0.
     */
    @Id
    private int id = 0;
    /**
     * Owner of the row: getDbUserFuncSwitchDef matches on this column, and parseObject fills it
     * from its myUid argument.
     */
    private String uid = "";
    // 0或1的串，表示每个位置
    private String userFuncSwitchStr = "";
    // 服务端原始配置
    private String serverConfig = "";

    public UserFuncSwitchDef() {}



    /**
     * 返回功能禁用状态
     *
     * @param type 禁用状态枚举
     */
    public boolean isFuncDisable(FuncSwitchType type) {

        // Reads the one character at the type's ordinal and returns true only when it is "1"; any
        // other digit gives false. An empty string, or one too short to reach the ordinal, also
        // gives false, so a row saved before a switch existed reads that switch as not disabled.
        // Example: with "0100…", ordinal 1 (DISABLE_ADD_FRIEND_USER_BY_USERNAME) gives true and
        // ordinal 0 gives false.
        if (!TextUtils.isEmpty(userFuncSwitchStr) && type.ordinal() < userFuncSwitchStr.length()) {
            if (TextUtils.equals(userFuncSwitchStr.substring(type.ordinal(), type.ordinal() + 1), "1")) {
                return true;
            }
        }

        return false;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserFuncSwitchStr() {
        return userFuncSwitchStr;
    }

    public void setUserFuncSwitchStr(String userFuncSwitchStr) {
        this.userFuncSwitchStr = userFuncSwitchStr;
    }

    public String getServerConfig() {
        return serverConfig;
    }

    public void setServerConfig(String serverConfig) {
        this.serverConfig = serverConfig;
    }


    /**
     * Returns null for null JSON or an empty uid. Otherwise it returns a new, unsaved def whose id
     * stays 0 and serverConfig stays empty; only uid and the switch string are filled.
     */
    public static UserFuncSwitchDef parseObject(String myUid, JSONObject jsonObject){

        Timber.i("parseObject >>> object = %s", jsonObject);

        // Because of this check no def is built for an empty uid, which fits
        // getDbUserFuncSwitchDef, since that method never queries for an empty uid.
        if (jsonObject == null || TextUtils.isEmpty(myUid)) {
            return null;
        }

        UserFuncSwitchDef funcSwitchDef = new UserFuncSwitchDef();
        funcSwitchDef.setUid(myUid);

        // Each JSON key is the enum constant's name in lower case, with one exception:
        // topActivityShowMore is camel case in the JSON.
        int disableADByPhone = JsonHelper.getInt(jsonObject, "disable_add_friend_user_by_phone");
        int disableADByUsername = JsonHelper.getInt(jsonObject, "disable_add_friend_user_by_username", 1);
        int disableADByWbContact = JsonHelper.getInt(jsonObject, "disable_add_friend_user_by_wb_contact");
        int disableADByMobileContract = JsonHelper.getInt(jsonObject, "disable_add_friend_user_by_mobile_contact");
        int disableQunByPhone = JsonHelper.getInt(jsonObject, "disable_add_qun_user_by_phone", 1);
        int disableQunByUsername = JsonHelper.getInt(jsonObject, "disable_add_qun_user_by_username", 1);
        int disableQunByWbContact = JsonHelper.getInt(jsonObject, "disable_add_qun_user_by_wb_contact");
        int disableQunByMobileContract = JsonHelper.getInt(jsonObject, "disable_add_qun_user_by_mobile_contact");
        int disableOrgByPhone = JsonHelper.getInt(jsonObject, "disable_add_org_user_by_phone");
        int disableOrgByUsername = JsonHelper.getInt(jsonObject, "disable_add_org_user_by_username");
        int disableOrgByWbContact = JsonHelper.getInt(jsonObject, "disable_add_org_user_by_wb_contact");
        int disableOrgByMobileContract = JsonHelper.getInt(jsonObject, "disable_add_org_user_by_mobile_contact");
        int showDirectlyLowerOrgStatisticsByNoRepeat = JsonHelper.getInt(jsonObject, "show_directly_lower_org_statistics_by_no_repeat");
        int showMapStatisticsZero = JsonHelper.getInt(jsonObject, "show_map_statistics_zero");
        int openTrafficPurchase = JsonHelper.getInt(jsonObject, "open_traffic_purchase", 1);
        int isUserOnlineForever = JsonHelper.getInt(jsonObject, "is_user_online_forever");
        int showAlipayTrafficPurchase = JsonHelper.getInt(jsonObject, "show_alipay_traffic_purchase", 1);
        int showWeibangPayTrafficPurchase = JsonHelper.getInt(jsonObject, "show_weibangpay_traffic_purchase", 1);
        int useWebCreateActivity = JsonHelper.getInt(jsonObject, "use_web_create_activity", 1);
        // This key is camel case, unlike every other key read here, and feeds position 19
        // (TOP_ACTIVITY_SHOW_MORE).
        int topActivityShowMore = JsonHelper.getInt(jsonObject, "topActivityShowMore");
        int showAlipayAssociatorBuy = JsonHelper.getInt(jsonObject, "show_alipay_associator_buy");
        int showWeibangPayAssociatorBuy = JsonHelper.getInt(jsonObject, "show_weibangpay_associator_buy");
        int disableWeibangCallPhoneCode = JsonHelper.getInt(jsonObject, "disable_weibang_call_phone", 1);
        int gbdjMarketReviewStatus = JsonHelper.getInt(jsonObject, "gbdj_market_review_status");
        int gbdjAnzhiMarketReviewStatus = JsonHelper.getInt(jsonObject, "gbdj_anzhi_market_review_status");
        int gbdjAppchinaMarketReviewStatus = JsonHelper.getInt(jsonObject, "gbdj_appchina_market_review_status");
        int gbdjSogouMarketReviewStatus = JsonHelper.getInt(jsonObject, "gbdj_sogou_market_review_status");
        int gbdjQqappMarketReviewStatus = JsonHelper.getInt(jsonObject, "gbdj_qqapp_market_review_status");
        int gbdjBaiduMarketReviewStatus = JsonHelper.getInt(jsonObject, "gbdj_baidu_market_review_status");
        int gbdj360MarketReviewStatus = JsonHelper.getInt(jsonObject, "gbdj_360_market_review_status");
        int gbdjXiaomiMarketReviewStatus = JsonHelper.getInt(jsonObject, "gbdj_xiaomi_market_review_status");
        int gbdjHuaweiMarketReviewStatus = JsonHelper.getInt(jsonObject, "gbdj_huawei_market_review_status");
        int gbdjAliAppMarketReviewStatus = JsonHelper.getInt(jsonObject, "gbdj_aliapp_market_review_status");
        int videoMarketReviewDisable = JsonHelper.getInt(jsonObject, "video_market_review_disable");
        int thirdMarketReviewDisable = JsonHelper.getInt(jsonObject, "third_market_review_disable");
        int qnzsMarketReviewDisable = JsonHelper.getInt(jsonObject, "qnzs_market_review_disable");
        int homeRecommendTabMarketReviewDisable = JsonHelper.getInt(jsonObject, "home_recommend_tab_market_review_disable");
        int homeAdMarketReviewDisable = JsonHelper.getInt(jsonObject, "home_ad_market_review_disable");
        int nearbyFriendMarketReviewDisable = JsonHelper.getInt(jsonObject, "nearby_friend_market_review_disable");
        int nearbyFootprintMarketReviewDisable = JsonHelper.getInt(jsonObject, "nearby_footprint_market_review_disable");
        int mapServiceMarketReviewDisable = JsonHelper.getInt(jsonObject, "map_service_market_review_disable");
        int contributionMarketReviewDisable = JsonHelper.getInt(jsonObject, "contribution_market_review_disable", 1);

        // Appends exactly in the enum's declared order, one int per constant and 42 in all, so
        // position i of the result belongs to the constant with ordinal i. Each int is appended as
        // its decimal text: 0 or 1 takes one character, but a value such as 10 or -1 takes two and
        // moves every later switch one position right. The layout therefore holds only while every
        // value is a single digit.
        StringBuffer sb = new StringBuffer();
        sb.append(disableADByPhone);
        sb.append(disableADByUsername);
        sb.append(disableADByWbContact);
        sb.append(disableADByMobileContract);
        sb.append(disableQunByPhone);
        sb.append(disableQunByUsername);
        sb.append(disableQunByWbContact);
        sb.append(disableQunByMobileContract);
        sb.append(disableOrgByPhone);
        sb.append(disableOrgByUsername);
        sb.append(disableOrgByWbContact);
        sb.append(disableOrgByMobileContract);
        sb.append(showDirectlyLowerOrgStatisticsByNoRepeat);
        sb.append(showMapStatisticsZero);
        sb.append(openTrafficPurchase);
        sb.append(isUserOnlineForever);
        sb.append(showAlipayTrafficPurchase);
        sb.append(showWeibangPayTrafficPurchase);
        sb.append(useWebCreateActivity);
        sb.append(topActivityShowMore);
        sb.append(showAlipayAssociatorBuy);
        sb.append(showWeibangPayAssociatorBuy);
        // Position 22 is stored like every other switch, but isFuncSwitch inverts it when reading.
        sb.append(disableWeibangCallPhoneCode);
        sb.append(gbdjMarketReviewStatus);
        sb.append(gbdjAnzhiMarketReviewStatus);
        sb.append(gbdjAppchinaMarketReviewStatus);
        sb.append(gbdjSogouMarketReviewStatus);
        sb.append(gbdjQqappMarketReviewStatus);
        sb.append(gbdjBaiduMarketReviewStatus);
        sb.append(gbdj360MarketReviewStatus);
        sb.append(gbdjXiaomiMarketReviewStatus);
        sb.append(gbdjHuaweiMarketReviewStatus);
        sb.append(gbdjAliAppMarketReviewStatus);
        sb.append(videoMarketReviewDisable);
        sb.append(thirdMarketReviewDisable);
        sb.append(qnzsMarketReviewDisable);
        sb.append(homeRecommendTabMarketReviewDisable);
        sb.append(homeAdMarketReviewDisable);
        sb.append(nearbyFriendMarketReviewDisable);
        sb.append(nearbyFootprintMarketReviewDisable);
        sb.append(mapServiceMarketReviewDisable);
        // Index 41, the last position; a value for a new constant is appended after this one.
        sb.append(contributionMarketReviewDisable);

        // With single-digit values the logged length is 42, one per constant.
        Timber.i("parseObject >>> sb = %s, length = %s", sb.toString(), sb.toString().length());

        funcSwitchDef.setUserFuncSwitchStr(sb.toString());

        return funcSwitchDef;
    }

    /**
     * Never returns null. An empty uid, no matching row or a failed query each yield a fresh def
     * with an empty switch string, which isFuncDisable reads as false for every type.
     */
    public static UserFuncSwitchDef getDbUserFuncSwitchDef(String myUid) {

        if (TextUtils.isEmpty(myUid)) {
            return new UserFuncSwitchDef();
        }

        // 转义单引号，避免拼接SQL时被注入
        String strWhere = "uid = '" + myUid.replace("'", "''") + "' LIMIT 1";

        // The where text carries LIMIT 1 so the query asks for one row. findAllByWhere turns a
        // null or failed result into an empty list, so only the size needs checking before taking
        // the first element.
        List<UserFuncSwitchDef> list = UserFuncSwitchDef.findAllByWhere(strWhere);

        if (list != null && list.size() > 0) {
            return list.get(0);
        }

        return new UserFuncSwitchDef();
    }


    /**
     * Exceptions are caught and passed to ThrowableExtension.printStackTrace, so the caller sees no sign that the write failed.
     */
    public static void saveSafelyByWhere(UserFuncSwitchDef def, String strWhere) {

        Timber.i("saveSafelyByWhere >>> strWhere = %s", strWhere);

        try {
            DbHelper.replaceWhereArgs(def, strWhere, UserFuncSwitchDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    /**
     * Like the save helper, any exception is printed and dropped, so a failed delete returns
     * normally.
     */
    public static void deleteByWhere(String strWhere) {
        try {
            DbHelper.deleteByWhere(UserFuncSwitchDef.class, strWhere);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Returns an empty list instead of null when DbHelper returns null or throws, so callers can
     * iterate without a null check. A query failure and a query with no matching rows look the
     * same to the caller.
     */
    public static List<UserFuncSwitchDef> findAllByWhere(String strWhere) {
        List<UserFuncSwitchDef> list = null;

        try {
            list = DbHelper.findAllByWhere(UserFuncSwitchDef.class, strWhere);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return list == null ? new ArrayList<UserFuncSwitchDef>() : list;
    }


    /**
     * 通用功能开关方法
     */
    public static boolean isFuncSwitch(String uid, FuncSwitchType functionType) {

        // With no stored row this is a blank def, so every type reads as not disabled.
        UserFuncSwitchDef funcSwitchDef = UserFuncSwitchDef.getDbUserFuncSwitchDef(uid);

        // 部分功能借用打开功能开关接口
        if (FuncSwitchType.DISABLE_WEIBANG_CALL_PHONE == functionType) {
            // Inverted for this one type. A stored "1" gives false, while "0", a short string or
            // no row at all gives true, so calling counts as on unless the server disables it. For
            // every other type the result equals isFuncDisable.
            return !funcSwitchDef.isFuncDisable(functionType);
        }

        return funcSwitchDef.isFuncDisable(functionType);
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }





}
