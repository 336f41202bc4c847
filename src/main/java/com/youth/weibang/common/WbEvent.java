/*
 * Wraps one result or notification in a WbEvent and broadcasts it on greenrobot EventBus's default
 * bus, with ActionType saying which outcome the event reports. Each static post helper builds a
 * fresh WbEvent, fills a fixed subset of action, code, key, param, payload and label, and posts it
 * at once. Any field a helper skips keeps its initial value: WB_NONE, 0, null or an empty string.
 * Subscribers read the fields back through getters, several of which are aliases of one another.
 * The two getContent helpers unpack a ContentValues payload by key, and fall back to an empty
 * string or zero for any other payload type.
 */
package com.youth.weibang.common;

import android.content.ContentValues;

import de.greenrobot.event.EventBus;

/**
 *
 * 事件
 *
 */
public class WbEvent {

    /**
     * Starts at WB_NONE so that an event built by new WbEvent() and never given an action still
     * carries a non-null tag. A caller can still pass null to setAction, and a switch on that null
     * value throws a NullPointerException.
     */
    private ActionType action = ActionType.WB_NONE;          // 事件
    /**
     * Never initialised, so it holds Java's default 0 whenever a helper takes no code argument, as
     * postPayload does. A subscriber cannot tell an explicit code of 0 from an unset one.
     */
    private int code;                   // 返回码
    /**
     * Untyped, so the subscriber must cast it according to the action. A primitive handed to a
     * helper arrives boxed, so an int 50 becomes an Integer. It stays null when the helper takes
     * no payload.
     */
    private Object payload;             // 负载数据
    /**
     * Starts as an empty string rather than null, so getKey and getMessage return "" for events
     * posted without a key. A helper passed a null key stores that null as is.
     */
    private String key = "";            // 关键字
    /**
     * Written only by postCodeParamPayload among the static helpers, or by a direct setParam call.
     * Unlike key and label it has no alias getter.
     */
    private String param = "";          // 参数
    /**
     * Written only by the two static helpers whose names end in Label, or by setLabel. It is read
     * back through getLabel or getTag.
     */
    private String label = "";          // 标签

    /**
     * Posts an event that carries only action and code; key, param and label stay "" and payload
     * stays null. EventBus.getDefault() returns one process-wide bus, so each subscriber
     * registered there for WbEvent receives every event whatever its action, and must filter on
     * getType().
     */
    public static void postCode(ActionType action, int code){
        // A new instance per call means no two posts share an object, so posts made on different
        // threads cannot overwrite one another's fields.
        WbEvent event = new WbEvent();
        event.setCode(code);
        event.setAction(action);
        // All fields are set before post because subscribers delivered on the posting thread run
        // inside this call, and they would see any field not yet set at its default.
        EventBus.getDefault().post(event);
    }

    /**
     * Adds a payload to postCode's fields; key and label remain "". If the payload is a
     * ContentValues, subscribers can read single entries with getContentString or getContentInt.
     */
    public static void postCodePayload(ActionType action, int code, Object payload){
        WbEvent event = new WbEvent();
        event.setCode(code);
        event.setAction(action);
        event.setPayload(payload);
        EventBus.getDefault().post(event);
    }

    /**
     * Does not set code, so the event carries the field's default 0. For example,
     * postPayload(WB_CONTACTS_LIST_BY_LOGIN_PROGRESS, 40) arrives with getCode() equal to 0,
     * getKey() equal to "" and getPayload() equal to Integer 40.
     */
    public static void postPayload(ActionType action, Object payload){
        WbEvent event = new WbEvent();
        event.setAction(action);
        event.setPayload(payload);
        EventBus.getDefault().post(event);
    }

    /**
     * The String argument is stored in the key field, where getKey() and getMessage() both return
     * it. The three-argument post overload forwards here.
     */
    public static void postCodeText(ActionType action, int code, String key){
        WbEvent event = new WbEvent();
        event.setCode(code);
        event.setAction(action);
        event.setKey(key);
        EventBus.getDefault().post(event);
    }

    /**
     * The four-argument post overload forwards here. It fills every field except param and label.
     */
    public static void postCodeTextPayload(ActionType action, int code, String key, Object payload){
        WbEvent event = new WbEvent();
        event.setCode(code);
        event.setAction(action);
        event.setKey(key);
        event.setPayload(payload);
        EventBus.getDefault().post(event);
    }

    /**
     * The only static helper that fills key, payload and label together, which is the combination
     * the WB_SEND_ORG_NOTICE_BOARD_MSG_PROGRESS comment describes. For example, (that action, 0,
     * "SUCC", 75, id) yields getKey() equal to "SUCC", getPayload() equal to Integer 75 and
     * getLabel() equal to id.
     */
    public static void postCodeTextPayloadLabel(ActionType action, int code, String key, Object payload, String label){
        WbEvent event = new WbEvent();
        event.setCode(code);
        event.setAction(action);
        event.setKey(key);
        event.setPayload(payload);
        event.setLabel(label);
        EventBus.getDefault().post(event);
    }

    /**
     * Like postCodeTextPayloadLabel but leaves payload null, so getContentString and getContentInt
     * on this event's payload return "" and 0.
     */
    public static void postCodeTextLabel(ActionType action, int code, String key, String label){
        WbEvent event = new WbEvent();
        event.setCode(code);
        event.setAction(action);
        event.setKey(key);
        event.setLabel(label);
        EventBus.getDefault().post(event);
    }


    /**
     * Posts a bare tag. Setting code to 0 writes the value the field already held, so the event
     * matches one built by postCode(action, 0).
     */
    public static void postAction(ActionType action) {
        WbEvent event = new WbEvent();
        event.setCode(0);
        event.setAction(action);
        EventBus.getDefault().post(event);
    }

    /**
     * The only static helper that writes param; key and label stay "". A subscriber that reads
     * getKey() on such an event gets "" and has to call getParam() instead.
     */
    public static void postCodeParamPayload(ActionType action, int code, String param, Object payload){
        WbEvent event = new WbEvent();
        event.setCode(code);
        event.setAction(action);
        event.setParam(param);
        event.setPayload(payload);
        EventBus.getDefault().post(event);
    }

    /**
     * The post overloads only forward, so they behave exactly like postAction, postCodeText and
     * postCodeTextPayload. No post overload takes a param or a label; those need the longer
     * helpers.
     */
    public static void post(ActionType action) {
        postAction(action);
    }

    public static void post(ActionType action, int code, String key) {
        postCodeText(action, code, key);
    }

    /**
     * Passing null as payload is allowed and gives the same event as the three-argument overload,
     * because null is also the field's default.
     */
    public static void post(ActionType action, int code, String key, Object payload) {
        postCodeTextPayload(action, code, key, payload);
    }

    /**
     * Four getters are aliases of the named accessors: getType returns the same field as
     * getAction, getData the same as getPayload, getMessage the same as getKey, and getTag the
     * same as getLabel. The two names in each pair are interchangeable.
     */
    public ActionType getType() {
        return action;
    }

    public Object getData() {
        return payload;
    }

    /**
     * The message is whatever string the poster passed as key, or "" if none was passed.
     */
    public String getMessage() {
        return key;
    }

    public String getTag() {
        return label;
    }

    public ActionType getAction() {
        return action;
    }

    /**
     * The setters are public, so a subscriber can change an event it receives. EventBus hands the
     * same instance to each subscriber, so such a change is seen by every subscriber delivered
     * after it.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public void setAction(ActionType action) {
        this.action = action;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getCode() {
        return code;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public Object getPayload() {
        return payload;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getKey() {
        return key;
    }

    /**
     * Returns "" for every event except those posted by postCodeParamPayload or changed by an
     * explicit setParam call.
     */
    public String getParam() {
        return param;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns "" when payload is null or of any type other than ContentValues, for example an
     * Integer progress value. For a ContentValues it returns getAsString(key), which turns a
     * stored number into text, so 42 gives "42", and which returns null, not "", when the key is
     * absent. Callers get "" only for a wrong payload type and must still handle null.
     */
    public static String getContentString(Object payload, String key) {
        if (payload == null || !(payload instanceof ContentValues)) {
            return "";
        }

        // getAsString calls toString on whatever is stored, so a Boolean true comes back as "true"
        // and no type check on the stored value is made.
        return ((ContentValues) payload).getAsString(key);
    }

    /**
     * Returns 0 for a null or non-ContentValues payload. For a ContentValues it unboxes the
     * Integer that getAsInteger returns. That call converts a numeric string such as "12" to 12,
     * and yields null for a missing key or an unconvertible value. The key must therefore hold a
     * convertible value before this is called, because unboxing needs a non-null Integer.
     */
    public static int getContentInt(Object payload, String key) {
        if (payload == null || !(payload instanceof ContentValues)) {
            return 0;
        }

        // For a stored Number, getAsInteger takes intValue(), so a Long keeps only its low 32
        // bits: 4294967297 (2^32 + 1) comes back as 1.
        return ((ContentValues) payload).getAsInteger(key);
    }

    /**
     * 事件类型
     */
    public enum ActionType {
        /**
         * The constants carry no fields or behaviour; an event's meaning is only which constant it
         * holds. values() and ordinal() follow this declaration order, so inserting a constant
         * mid-list shifts the ordinal of every later one. WB_NONE is what every new WbEvent holds
         * until setAction runs.
         */
        WB_NONE,
        WB_LOGIN,
        WB_REGISTER,                                // 用户注册
        WB_SEND_SMS,
        WB_GET_PASSWORD_BY_MOBILE,                  // 找回密码
        WB_RESET_PASSWORD_BY_MOBILE,                // 重置密码
        WB_SEND_SMS_BY_MYPHONE,                     // 发送短信
        WB_GET_CONTACTS_LIST_ONLINE_STATUS,         // 获取通讯录的用户的在线状态
        WB_UPDATE_CALL_STATUS,                      // 某个打电话的用户状态变化
        WB_KICK_OFFLINE,                            // 被踢下线
        WB_API_REQUEST_TIMEOUT,                     // API请求超时
        WB_NETWORK_STATE,                           // 网络状态变化(网络断开、重连成功、重连失败)
        WB_JOIN_VOLUNTEER,
        WB_QUIT_VOLUNTEER,
        WB_HIDE_IN_MAP,                             // 隐藏用户，在地图上屏蔽用户
        WB_SHOW_IN_MAP,                             // 显示用户，在地图上显示用户
        WB_UPDATE_VERSION_INFO,                     // 检查有新版本
        WB_UPGRADE_APP,                             // 升级有新版本
        WB_USER_SELECT_CATEGORY,                    // 用户选择新的职业分类
        WB_SIP_CALL_STATUS,
        WB_KEEP_SESSION_ALIVE,                      // 保持sessionID的活动状态-检查
        WB_POMELO_DISCONNECTED,                     // 连接RTM被断开
        WB_MOBILE_PHONE_CALLING,                    // 正在使用手机拨打通话
        WB_RECALL_PHONE_CALLING,                    // 正在使用回拨电话连接中
        WB_SYSTEM_HANDLER_GET_ID_API,               // handler 中获取相关ID的应用
        WB_APP_CANCEL,                              //卸载app
        WB_GET_APP_LIST,                             //获取APP列表
        WB_GET_APPLICATION_DETAIL,
        WB_GET_APP_LIST_MODIFY_TIME,                // 获取app列表更新时间
        WB_SUBSCRIBE_APP,                           // 订阅app
        WB_GET_ORG_NEWS_LIST,                        // 获取机构通知列表
        WB_GET_LAST_ORG_NEWS_LIST,                  // 获取最新机构通知
        WB_GET_ACTION_LIST,
        WB_GET_ACTION_USER_LIST,
        WB_CREATE_ACTION,
        WB_DISBAND_ACTION,
        WB_GET_ACTION_MSG,
        WB_SEND_ACTION_MSG,
        WB_GET_ACTION_MSG_SECTION_COUNT,
        WB_IS_ACTION_VALID,                         // 检查活动id是否有效
        WB_GET_CREATE_ACTION_HISTORY,               // 获得历史创建的活动
        WB_GET_ACTIVE_SMS_DEDUCT_INFO,             //获取活动短信扣费信息
        WB_SEND_ACTIVITY_SHARE_MEDIA_MSG_API,           //发送活动分享文本
        WB_SEND_ACTIVITY_CARD_MSG_API,                  //发送名片消息

        WB_ADD_CATEGORY,
        WB_DELETE_CATEGORY,
        WB_RENAME_CATEGORY,
        WB_GET_USER_STATUS_LIST_BY_CATEGORYID,
        WB_ADD_FRIEND,
        WB_ADD_FRIENDS,
        WB_DELETE_FRIEND,
        WB_MOVE_FRIEND_TO_CATEGORY,
        WB_SYNC_FRIEND_LIST,
        WB_AGREE_INVITE_BY_FRIEND,
        WB_REFUSE_INVITE_BY_FRIEND,
        WB_SYNC_CATEGORY_LIST,
        WB_GET_PERSON_HISTORY_MSG,
        WB_IS_BLACK_MSG,
        WB_AGREE_ADD_FRIEND_NOTIFY,
        WB_GET_USER_DEFAULT_AVATARS_API,
        WB_GET_MY_QR_CODE_API,
        WB_SET_MY_QR_CODE_API,
        WB_MODIFY_USER_ADDITIONAL_ATTR_API,
        WB_SEND_O2O_SHARE_MEDIA_API,
        WB_SEND_O2O_CARD_MSG_API,
        WB_GET_SYS_ADMINISTRATION_COLLECTION_BY_PERSONAPI,
        WB_GET_SYS_ADMINISTRATION_COLLECTION_BY_MARRIAGE,
        WB_CATEGORY_USER_SYNC_BY_ID,
        WB_CATEGORY_SYNC,

        // 群(讨论组)类型
        WB_GET_SYS_ADMINISTRATION_COLLECTION_BY_ORG,
        WB_SYNC_GROUP_LIST,
        WB_SYNC_GROUP_USER_LIST,
        WB_GET_USER_STATUS_LIST_BY_GROUPID,
        WB_CREATE_GROUP,
        WB_DELETE_GROUP,
        /**
         * Paired constants such as WB_DELETE_GROUP and WB_DELETE_GROUP_NOTIFY are distinct values.
         * A subscriber that handles both must test for each, since matching one never matches the
         * other.
         */
        WB_DELETE_GROUP_NOTIFY,
        WB_RENAME_GROUP,
        WB_AGREE_INVITE_BY_GROUP,
        WB_REFUSE_INVITE_BY_GROUP,
        WB_KICK_GROUP_USER,
        WB_KICK_GROUP_USER_NOTIFY,
        WB_QUIT_GROUP,
        WB_ADD_GROUP_USERS,
        WB_GET_GROUP_HISTORY_MSG,
        WB_CHANGE_GROUP_USER_REMARK,
        WB_GET_QUN_QR_CODE_API,
        WB_SET_QUN_QR_CODE_API,
        WB_APPLY_JOIN_QUN_API,
        WB_AGREE_APPLY_JOIN_QUN_API,
        WB_REFUSE_APPLY_JOIN_QUN_API,
        WB_GET_QUN_QRCODE_OPEN,
        WB_SET_QUN_QRCODE_OPEN,
        WB_GET_SCAN_QUN_QR_CODE_JOIN_QUN_VALIDATE_OPEN_CLOSE_API,
        WB_SET_SCAN_QUN_QR_CODE_JOIN_QUN_VALIDATE_OPEN_CLOSE_API,
        WB_GET_QUN_INFO_API,
        WB_GET_QUN_RANDOM_AVATAR_API,
        WB_UPLOAD_QUN_AVATAR_API,
        WB_GET_QUN_DEFAULT_AVATARS_API,

        // 机构群类型
        WB_GROUP_USER_SYNC_BY_ID,
        WB_GROUP_SYNC,
        WB_SYNC_ORG_LIST,
        WB_SYNC_ORG_USER_LIST,
        WB_GET_USER_STATUS_LIST_BY_ORGID,
        WB_CREATE_ORG,
        WB_ADD_ORG_USERS,
        WB_KICK_ORG_USER,
        WB_KICK_ORG_USER_NOTIFY,
        WB_DISBLAND_ORG,
        WB_DISBLAND_ORG_NOTIFY,
        WB_RENAME_ORG_API,
        WB_EDIT_FULLNAME,
        WB_BLACK_MSG_IN_ORG,
        WB_CHAT_MODE_IN_ORG,
        WB_SET_ORG_USER_REMARK,
        WB_SET_ORG_USER_LEVEL,
        WB_TRANSFER_USER_AUTHORITY_IN_ORG,
        WB_GET_ORG_HISTORY_MSG,
        WB_ORG_USER_STATUS,
        WB_ORG_USER_AUTHORITY_NOTIFY,
        WB_AUTHO_ORG_MANAGER_BY_PHONE,
        WB_AUTHO_ORG_MANAGER_BY_UID,
        WB_AUTHO_ORG_MANAGER_NOTIFY,
        WB_GET_AUTHORIZE_ORG_MANAGER_LIST,
        WB_REMOVE_ORG_MANAGER_AUTHORIZE,
        WB_GET_ORG_MEMBERS_NEVER_LOGIN_TO_MOBILE,
        WB_SET_ORG_RECALL_PHONE,
        WB_SET_PHONE_VISIBLE,
        WB_SET_ORG_RECALL_PHONE_OUT,
        WB_SYNC_ORG_INFO,
        WB_SET_SHARE_WALLET_TO_ALL_LOWER_ORG,
        WB_SET_ADMINISTRATIVE_LEVEL,
        WB_SET_ORG_USER_STATUS,
        WB_SET_BANNED_TO_POST_BY_NOTICE_COMMENT_API,
        WB_CANCEL_BANNED_TO_POST_BY_NOTICE_COMMENT_API,
        WB_GET_ORG_BANNED_TO_POST_USERS_API,
        WB_UPLOAD_DEDAULT_ORG_AVATAR_API,
        WB_GET_ORG_DEFAULT_AVATARS_API,
        WB_GET_ORG_RANDOM_AVATAR_API,
        WB_GET_ORG_QR_CODE_API,
        WB_SET_ORG_QR_CODE_API,
        WB_GET_NOTICE_QR_CODE_API,
        WB_GEN_NOTICE_QR_CODE_API,
        WB_SCAN_JUMP_API,
        WB_GET_NOTICE_QR_CODE_OPEN_CLOSE_API,
        WB_SET_NOTICE_QR_CODE_OPEN_CLOSE_API,
        WB_GET_VIDEO_QR_CODE_API,
        WB_GEN_VIDEO_QR_CODE_API,
        WB_GET_VIDEO_CHANNEL_QR_CODE_API,
        WB_GET_SIGN_BY_SIGNUP_NOTICE_QR_CODE_API,
        WB_APPLY_JOIN_ORG_API,
        WB_AGREE_APPLY_JOIN_ORG_API,
        WB_REFUSE_APPLY_JOIN_ORG_API,
        WB_GET_ORG_QRCODE_OPEN,
        WB_SET_ORG_QRCODE_OPEN,
        WB_SET_SCAN_ORG_QRCODE_JOIN,
        WB_GET_SCAN_ORG_QRCODE_JOIN,
        WB_SET_SMS_ORG_QRCODE,
        WB_GET_SMS_ORG_QRCODE,
        WB_SET_VIDEO_QRCODE_OPEN_API,
        WB_GET_VIDEO_QRCODE_OPEN_API,
        WB_SEND_NOTICE_READ_STATISTICS_SMS_NOTIFY_API,
        WB_SEND_NOTICE_READ_STATISTICS_SYSTEM_NOTIFY_API,
        WB_GET_SMS_DEDUCT_INFO_API,
        WB_GET_VIDEO_TAG_ACTION_API,
        WB_SET_ORG_POS_ATTR_API,
        WB_REMOVE_ORG_RELATIONSHIP_SMS_VALIDATEAPI,
        WB_DISBAND_ORG_SMS_VALIDATE_API,
        WB_SET_ORG_TAGS_API,
        /**
         * These constants lack the WB_ prefix, but they belong to the same enum and travel in
         * WbEvent like any other. ActionType.valueOf only accepts a name spelled exactly as
         * declared and throws IllegalArgumentException otherwise.
         */
        GET_ORG_ALIPAY_ACCOUNT,
        BIND_ORG_ALIPAY_ACCOUNT,
        UNBIND_ORG_ALIPAY_ACCOUNT,
        GET_NOTICE_QRCODE_JOIN_ORG_SWITCH,                              //获取"群通知二维码加入机构"权限开关
        SET_NOTICE_QRCODE_JOIN_ORG_SWITCH,                              //设置"群通知二维码加入机构"


        WB_REFRESH_SESSION_VIEW,                    // 刷新会话页面
        WB_REFRESH_TOTAL_UNREAD_COUNT_MSG_NUM_SESSION_VIEW,// 刷新会话视图的总共未读数
        WB_REFRESH_NOTIFY_VIEW,                     // 刷新通知页面
        WB_REFRESH_RECORD_VIEW,                     // 刷新通话记录的视图

        WB_CONTACTS_LIST,
        WB_CONTACTS_LIST_BY_LOGIN,
        /**
         * postPayload fits this constant because it needs no code or key. For example,
         * postPayload(this action, 100) reaches a subscriber with getPayload() equal to Integer
         * 100 and getCode() equal to 0.
         */
        WB_CONTACTS_LIST_BY_LOGIN_PROGRESS,         // 登录成功后，从网络获取电话号码的数据的进度(进度百分比[0-100])，设置payload为进度百分比
        WB_CONTACTS_HIDE_SEARCH,                    // 通讯录隐藏搜索的栏目
        WB_REFRESH_MSG_VIEW,

        WB_USER_STATUS_CHANGED_NOTIFY,
        WB_USER_MODIFY_PASSWORD,
        WB_USER_INFO_SYNC,
        WB_USER_INFO_SYNC_CACHE,
        WB_GET_USER_MOST_DETAIL,
        WB_USER_INFO_UPDATE,                        // 用户信息更新
        WB_USER_REMARK_CHANGED,                     // 用户备注更改
        WB_USER_AVATAR_UPDATE,                      // 用户头像更新
        WB_SEARCH_USERS,
        WB_GET_USER_RELATION,
        WB_USER_SUBMIT_FEEDBACK,
        WB_USER_UPDATE_CONFIG,
        WB_USER_UPDATE_ATTEN_CONFIG,
        WB_USER_AUTHORITY_NOTIFY,                   // 通知身份认证操作
        WB_GET_USER_INFO_BY_PHONE,
        WB_SYNC_FUNC_CLOSE_USER_CONFIG,             // 获取系统不同功能所关闭的用户配置
        WB_USER_INFO_CHANGED_NOTIFY,                // 用户信息变更通知
        WB_USER_UPDATE_CITY_POS,                    // 用户更新cityID和POS,直接更新POS
        WB_GET_USER_LIST_BY_CITY_ID,                // 根据cityID获取用户列表

        WB_LAUNCH_MAP_ATTENTION_MYSELF,
        WB_LAUNCH_MAP_ATTENTION,
        WB_DISBAND_MAP_ATTENTION,
        WB_AGREE_MAP_ATTENTION,
        WB_REFUSE_MAP_ATTENTION,
        WB_AGREE_MAP_ATTENTION_NOTIFY,
        WB_GET_LASTEST_MAP_ATTENTION_INFO_LIST_BY_DAY,
        WB_GET_MAP_ATTENTION_INFO_LIST_BY_TIMEINTERVAL,
        WB_GET_LASTEST_MAP_ATTENTION_INFO_LIST_BY_TIMESTAMP,
        WB_GET_MAP_ATTENTION_USER_COLLECTION,
        WB_UPLOAD_MAP_ATTENTION_INFO,
        WB_DISBAND_MAP_ATTENTION_NOTIFY,
        WB_HIDE_MAP_ATTENTION_ANIMATION,
        WB_SHOW_MAP_ATTENTION_ANIMATION,
        WB_ENABLE_MAP_ATTENTION_ANIMATION,
        WB_STOP_MAP_ATTENTION_ANIMATION,
        WB_DELETE_DISBAND_ATTENTION_USER,
        WB_MAP_ATTENTION_START_UPLOAD_GPS,
        WB_SYNC_MAP_ATTENTION_CONFIG,

        WB_GET_HOBBY_LIST,
        WB_GET_USER_LIST_BY_HID,

        WB_SEND_TEXT_BY_UID,
        WB_SEND_POS_BY_UID,
        WB_SEND_TEXT_BY_GROUPID,
        WB_SEND_POS_BY_GROUPID,
        WB_SEND_TEXT_BY_ORGID,
        WB_SEND_POS_BY_ORGID,
        WB_SEND_SOUND_BY_UID,
        WB_SEND_SOUND_BY_GROUPID,
        WB_SEND_SOUND_BY_ORGID,
        WB_SEND_PIC_BY_UID,
        WB_SEND_O2O_IMG_API,
        WB_SEND_FILE_BY_UID,
        WB_SEND_PIC_BY_GROUPID,
        WB_SEND_QUN_IMG_API,
        WB_SEND_FILE_BY_GROUPID,
        WB_SEND_PIC_BY_ORGID,
        WB_SEND_ORG_PIC_API,
        WB_SEND_FILE_ORGID,
        WB_SEND_VIDEO_BY_UID,
        WB_SEND_VIDEO_BY_GROUPID,
        WB_SEND_VIDEO_BY_ORGID,
        WB_GET_ORG_LAST_SEQ,
        WB_GET_GROUP_LAST_SEQ,
        WB_GET_PERSON_LAST_SEQ,
        WB_GROUP_CHAT_HISTORY_LIST_PAGING,
        WB_ORG_CHAT_HISTORY_LIST_PAGING,
        WB_PERSION_CHAT_HISTORY_LIST_PAGING,
        WB_DELETE_NORMAL_MSG_ONE,
        WB_DELETE_NORMAL_MSG_ALL,
        WB_DELETE_NORMAL_MSG_MANY,
        WB_GET_PERSION_OFFLINE_UNREAD_COUNT,
        WB_SHARE_MSG,
        WB_SCREEN_MSG_NOTIFY,
        WB_GET_O2O_MSG_LIST_PAGE_INFO,
        WB_GET_ORG_MSG_LIST_PAGE_INFO,
        WB_GET_QUN_MSG_LIST_PAGE_INFO,
        WB_GET_ACTION_MSG_LIST_PAGE_INFO,
        /**
         * WB_SHARE_MSG_API is a separate value from WB_SHARE_MSG above, just as
         * WB_REVOKE_MSG_API_NOTIFY is separate from WB_REVOKE_MSG_API below. Handlers keyed on one
         * of these names do not see events posted with the other.
         */
        WB_SHARE_MSG_API,
        WB_COLLECT_MSG_API,
        WB_GET_COLLECT_MSGS_API,
        WB_REMOVE_COLLECT_MSG_MANY_API,
        WB_REMOVE_SERVICE_POINT_API,
        WB_EMPTY_COLLECT_MSG_ALL_API,
        WB_REVOKE_MSG_API,
        WB_REVOKE_MSG_API_NOTIFY,
        WB_ADD_SYS_BLACK_USERS_BY_UIDS_API,     //添加系统黑名单
        WB_SEND_QUN_SHARE_MEDIA_API,           //发送群分享文本
        WB_SEND_ORG_SHARE_MEDIA_API,           //发送机构分享文本
        WB_SEND_ORG_CARD_API,                   //机构发送名片
        WB_SEND_QUN_CARD_API,                   //群组发送名片
        WB_APP_MSG_ORG,
        WB_APP_MSG_NOTICE,
        WB_APP_MSG_O2O,
        WB_APP_MSG_QUN,
        WB_APP_MSG_ACTION,

        WB_SEARCH_ORG_MSG_API,                  //机构聊天记录
        WB_SEARCH_O2O_MSG_API,                  //个人聊天记录
        WB_CLEAR_ORG_ONE_MSG_API,               //删除机构单条消息
        WB_CLEAR_ORG_ALL_MSG_API,               //清空机构所有消息
        WB_CLEAR_ORG_MANY_MSG_API,              //删除机构多条消息
        WB_CLEAR_GROUP_ONE_MSG_API,             //删除群组单条消息
        WB_CLEAR_GROUP_ALL_MSG_API,             //清空群所有消息
        WB_CLEAR_GROUP_MANY_MSG_API,            //删除群多条信息

        WB_DELETE_NOTICE_BOARD,
        WB_GET_ORG_NOTICE_BOARD_LIST,
        WB_GET_LAST_NOTICE_BOARD,
        WB_SEND_NOTICE_BOARD_TEXT_BY_ORG,
        WB_SEND_NOTICE_BOARD_SMS_BY_ORG,
        WB_SEND_NOTICE_BOARD_PIC_BY_ORG,
        WB_SEND_NOTICE_BOARD_VOICE_BY_ORG,
        WB_SEND_NOTICE_BOARD_VIDEO_BY_ORG,
        WB_SEND_NOTICE_BOARD_SHARE_BY_ORG,
        WB_SEND_ORG_NOTICE_BOARD_MSG,
        WB_SEND_ORG_NOTICE_MSG,
        /**
         * The payload here is an int, which arrives boxed as an Integer, not a ContentValues.
         * getContentString and getContentInt would return "" and 0 for it, so read it with
         * getPayload() and a cast.
         */
        WB_SEND_ORG_NOTICE_BOARD_MSG_PROGRESS,          // 发送机构通知的进度，payload为进度百分比(int)，label为id，key为发送活动结果:SUCC/FAIL/OHT
        WB_REPLY_NOTICE_BOARD,
        WB_GET_ORG_NOTICE_BOARD_DETAIL,
        WB_GET_ORG_NOTICE_BOARD_DETAIL_SAMPLE,
        WB_GET_NOTICE_PARAM_API,
        WB_GET_ORG_NOTICE_BOARD_UNREAD_COUNT,
        WB_GET_NOTICE_BOARD_SMS_DEDUCT_INFO,
        WB_SEND_ORG_NOTICE_BOARD_VOTE,
        WB_GET_ORG_NOTICE_BOARD_LIST_0,
        WB_MODIFY_ORG_NOTICE_API,                       //修改机构通知
        WB_MODIFY_NOTICE_SHORTHAND_API,
        WB_MODIFY_NOTICE_TOP_URL_API,

        WB_NOTICE_MSG_NOTIFY,                           //机构通知-通知事件
        WB_EULOGIZE_NOTICE_API,                         //点赞机构通知
        WB_GET_NOTICE_COMMENTS_BY_REFLUSH_API,          //机构通知-获取评论列表
        WB_GET_NOTICE_COMMENTS_DATA_BY_REFLUSH_API,     //机构通知-获取无图评论
        WB_GET_NOTICE_HOT_COMMENTS_BY_REFLUSH_API,      //机构通知-获取热评
        WB_GET_MY_NOTICE_COMMENTS_API,                  //机构通知-获取我的评论列表
        WB_GET_VIDEO_NOTICE_CMCC_URL_API,               //机构通知-获取移动直播地址
        WB_GET_SYSTEM_VIDEOS_API,                       //机构通知-获取分类视屏
        WB_GET_SYSTEM_VIDEOS_DETAIL_API,                //机构通知-获取视屏详情
        WB_GET_FLOWER_RANKING_LIST_API,                 //机构通知-获取排行情况
        WB_GET_FLOWER_RANKING_LIST_SAMPLE_API,          //机构通知-获取排行
        WB_GET_GIVE_FLOWER_BY_VIDEO_LIVE_FREE_PSD_API,  //机构通知-是否需要支付口令
        WB_SET_GIVE_FLOWER_BY_VIDEO_LIVE_FREE_PSD_API,  //机构通知-支付开关设置
        WB_GIVE_FLOWER_BY_VIDEO_LIVE_API,               //机构通知-送花
        WB_GIVE_FLOWER_BY_VIDEO_LIVE_VALIDTE_PASSWORD_API,  //机构通知-支付口令
        WB_GET_GIVE_GLOWER_BY_VIDEO_LIVE_DEDUCT_INFO_API,   //机构通知-送花扣费信息
        WB_GET_MY_GIVE_FLOWER_NUMBER_API,               //机构通知-获取鲜花数量
        WB_GET_NOTICE_SHARE_TYPE_LIST_API,

        WB_SET_TOP_OF_ORG_LIST_API,                     //通知置顶
        WB_SET_TOP_OF_ORG_USER_LIST_API,                //用户置顶
        WB_SET_TOP_OF_ORG_USER_LIST_API_NOTIFY,
        WB_CREATE_NOTICE_ID_API,

        WB_GET_VIDEO_VERIFY_INFOS_API,
        WB_GET_VIDEO_CHANNELS_API,
        WB_GET_HOT_VIDEO_VERIFY_INFO_API,
        WB_APPLY_PUSH_VIDEO_TO_CHANNEL_API,
        WB_APPLY_PUSH_HOT_VIDEO_TO_GLOBAL_API,
        WB_CANCEL_VERIFY_API,
        WB_CANCEL_HOT_VIDEO_VERIFY_API,

        WB_GET_MANAGE_VIDEO_TAGS_API,

        WB_GET_ORG_TICKETS_API,
        WB_VIDEO_CONTACT_TICKET_API,
        WB_AGREE_INVITE_JOIN_ORG_API,
        WB_REFUSE_INVITE_JOIN_ORG_API,
        WB_SEARCH_ORG_NOTICE_API,

        WB_GET_ORG2_INFO,
        WB_GET_MANAGE_ORG_INFO,
        WB_EDIT_ORG2_INTRODUCTION,
        WB_FIND_DIRECTLY_UNDER_HIGHER_LEVEL_ORG2_LIST,
        WB_APPLYFOR_THE_LOWER_ORG2,
        WB_GET_DIRECTLY_UNDER_HIGHER_LEVEL_ORG2_LIST,
        WB_GET_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST,
        WB_GET_DIRECTLY_LOWER_ORG_STATISTICS,
        WB_FIND_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST,
        WB_AGREE_APPLYFOR_THE_LOWER_ORG2,
        WB_REFUSE_APPLYFOR_THE_LOWER_ORG2,
        WB_REMOVE_THE_LOWER_ORG2_RELATIONSHIP,
        WB_UPLOAD_ORG2_AVATAR,
        WB_GET_ORG_STATISTICS,
        WB_ENTER_ORG_NOTICE_INFO,

        WB_ORG_USER_SYNC_BY_ID,
        WB_ORG_SYNC,
        WB_GET_LABELS,
        WB_GET_GOOD_AT_LABELS,
        WB_GET_NEED_LABELS,
        WB_GET_LABEL_USER_LIST_RANDOM,
        WB_GET_RECOMMEND_LABELS_RANDOM,
        WB_ADD_LABEL,
        WB_REMOVE_LABEL,
        WB_GET_USER_LABEL_COMMENTS,
        WB_MODIFY_SELF_ASSESSMENT,
        WB_GET_MY_COMMENTS,
        WB_SEND_LABEL_COMMENT,
        WB_DO_GOOD_OR_BAD_REVIEW,
        WB_LABEL_DISTURB,
        WB_LABEL_ONLY_SHOW_VOLUNTEER,
        WB_GET_RECOMMEND_LABEL_LIST,
        WB_GET_LABEL_USER_INFO,
        WB_DISABLE_COMMENTS,
        WB_YOUTH_QUORA_USER_AUTH,
        WB_YOUTH_QUORA_USER_BANNED,

        WB_GET_LABEL_DISCUSSION_GROUP_MSG_LIST,
        WB_GET_DISCUSSION_GROUP_DETAIL,
        WB_GET_DISCUSSION_GROUP_USER_LIST,
        WB_ENTER_DISCUSSION_GROUP,
        WB_EXIT_DISCUSSION_GROUP,
        WB_SEND_LABEL_DISCUSSION_GROUP_MSG,
        WB_SYNC_DISCUSSION_GROUP,

        WB_ALI_USER_CHARGE,     //支付宝充值用户钱包
        WB_ALI_ORG_CHARGE,    //支付宝充值机构钱包
        WB_ALI_GROUP_CHARGE,    //支付宝充值群组钱包
        WB_USER_ACCOUNT_INFO,       //用户钱包詳情
        WB_ORG_ACCOUNT_INFO,        //机构钱包
        WB_GROUP_ACCOUNT_INFO,      //群钱包
        WB_ORG_ACCOUNT_INFOS,
        WB_MY_SHARE_PAYMENT_TRADE_LIST,     //获得所有分享交易
        WB_USER_TRADE_LIST,         //获得用户钱包交易记录
        WB_ORG_TRADE_LIST,          //获得机构钱包交易记录
        WB_GROUP_TRADE_LIST,        //获得群钱包交易记录
        WB_UPLOAD_ALI_PAYMENT_RESULT,       //上传阿里返回的结果

        WB_TRADE_LIST_NOTIFY,       //获得交易记录通知事件
        WB_ACCOUNT_INFO_NOTIFY,     //金额变动通知

        WB_RECALL_PHONE,                //回拨电话
        WB_TRANSFER_BETWEEN_PERSON,     //个人钱包转个人钱包
        WB_TRANSFER_BETWEEN_ORG,        //机构钱包转机构钱包
        WB_TRANSFER_PERSON_TO_ORG,      //个人钱包转机构钱包
        WB_TRANSFER_ORG_TO_PERSON,      //机构钱包转个人钱包

        WB_GET_INVOICE_DATA_API,                        //获得发票的默认数据
        WB_APPLY_INVOICE_BY_USER_WALLET_API,            //用户钱包申请发票操作
        WB_APPLY_INVOICE_BY_ORG_WALLET_API,             //机构钱包申请发票操作
        WB_APPLY_INVOICE_BY_QUN_WALLET_API,             //群钱包申请发票操作
        WB_GET_SERVICE_STATISTICS_NATION_API,           //查询全国范围内的统计
        WB_GET_SERVICE_STATISTICS_PROVINCE_API,         //查询省的统计
        WB_GET_SERVICE_STATISTICS_CITY_API,             //查询市的统计
        WB_SEARCH_SERVICE_POINTS_COLLECTION_BY_AREAID_API,  //查询地区内的点位集合

        WB_CREATE_INDUSTRY,
        WB_GET_INDUSTRY_LIST,
        WB_GET_MANAGER_INDUSTRY_LIST,
        WB_GET_CREATE_ORG_INDUSTRY_LIST,
        WB_ADD_TAG_INDUSTRY,
        WB_GET_TAG_INDUSTRY_INFO_LIST_BY_UID,
        WB_GET_USER_LIST_BY_TAG_INDUSTRY_NAME_RANDOM,
        WB_GET_RECOMMEND_TAG_INDUSTRY_INFO_LIST,
        WB_REMOVE_TAG_INDUSTRY_BY_USER_TAG_INDUSTRY_ID,
        WB_GET_COMMENTS_BY_USER_TAG_INDUSTRY_ID,
        WB_GET_TAG_INDUSTRY_COMMENTS_BY_UID,
        WB_MODIFY_SELFASSESSMENT_BY_USER_TAG_INDUSTRY_ID,
        WB_SEND_TAG_INDUSTRY_COMMENT,
        WB_DO_TAG_INDUSTRY_GOOD_OR_BAD_REVIEW,
        WB_DISABLE_TAG_INDUSTRY_COMMENTS,
        WB_GET_TAG_INDUSTRY_NAMES_BY_AUTH,
        WB_GET_TAG_INDUSTRY_DISTURB_INFO,
        WB_SET_TAG_INDUSTRY_DISTURB_INFO,
        WB_SET_INDUSTRY_AUTH_ORG_MANAGER,
        WB_DELETE_INDUSTRY_AUTH_ORG_MANAGER,
        WB_GET_AUTHRIZED_INDUSTRY_MANAGER_LIST,
        WB_CREATE_ORG_BY_INDUSTRY_ID,
        WB_SYNC_APP_LIST,
        WB_GET_INDUSTRY_LOGIN_URL,

        WB_GET_COMMENTS_BY_NOTICE_ID,
        WB_SEND_TEXT_COMMENT_BY_NOTICE_ID,
        WB_SEND_VIDEO_COMMENT_BY_NOTICE_ID,
        WB_SEND_PIC_COMMENT_BY_NOTICE_ID,
        WB_SEND_AUDIO_COMMENT_BY_NOTICE_ID,
        WB_SEND_FILE_COMMENT_BY_NOTICE_ID,
        WB_READ_NOTICE_BOARD,
        WB_GET_NOTICE_STATISTICS_BY_DIRECT_ORG,
        WB_GET_NOTICE_STATISTICS,
        WB_GET_NOTICE_FREQUENT_REFRESH,
        WB_GET_ORG_USERS_BY_NOTICE_READ,
        WB_GET_NOTICE_COMMENTS,
        WB_UPDATE_ITEM_VIEW_COMMENT_COUNT,
        WB_GET_COMMENTS_BY_NOTICE_ID_ERROR,
        WB_VIDEO_LIVE_ERROR,    //视频直播错误
        WB_TOP_ADVERTISEMENT_LIST,
        WB_TOP_LOOPER_AD_LIST,
        WB_GET_SYSADMINISTRATION_COLLECTION,                // 获取唯象接口
        WB_UPLOAD_RESOURCE,
        WB_GET_VOTES_BY_ORI_NOTICE_ID,
        WB_GET_VOTE_DETAIL,
        WB_GET_VOTE_ITEM_DETAIL,
        WB_NOTICE_VOTE,
        WB_GET_ORG_NOTICE_VOTED_USERS,
        WB_EXPORT_VOTED_USERS_TO_EXCEL,
        WB_EXPORT_NOTICE_COMMENTS_TO_EXCEL,
        WB_PRAISE_NOTICE_COMMENT,
        WB_IS_SEND_COMMENT_REPLY,
        WB_NOTICE_GET_CREAT_LIST,

        WB_NOTICE_SIGNUPING_API,
        WB_GET_SIGNUP_DETAIL_API,
        WB_GET_NOTICE_SIGNUP_USERS_API,
        WB_GET_CONFIRM_SIGN_USERS_API,
        WB_GET_SIGNUP_AND_IN_USERS_API,
        WB_GET_READY_CONFIRM_USERS_API,
        WB_GET_CONFIRM_YES_USERS_API,
        WB_GET_CONFIRM_NO_USERS_API,
        WB_EXPORT_NOTICE_SIGNUP_USERS_TO_EXCEL_API,
        WB_SEND_SIGNUP_RECONFIRM_MSG_API,
        WB_SEND_SIGNUP_RECEIPT_MSG_API,
        WB_SIGNUP_RECONFIRM_API,
        WB_SEND_SIGNUP_RECONFIRM_SMS_DEDUCT_INFO_API,
        WB_SEND_SIGNUP_RECONFIRM_SMS_API,
        WB_MODIFY_SIGNUP_RECONFIRM_STATUS_MANY_API,

        WB_SEND_NOTICE_SIGNUP_API,
        WB_GET_NOTICE_SMS_DEDUCT_INFO_API,
        WB_USER_SIGN_API,
        WB_MANAGER_SIGN_AGENT_USER_API,

        WB_NOTICE_DOSCORE_API,
        WB_GET_SCORE_DETAIL_API,
        WB_GET_ORG_NOTICE_SCORE_USERS_API,
        WB_EXPORT_NOTICE_SCORE_USERS_TO_EXCEL_API,
        WB_SEND_NOTICE_SCORE_API,

        WB_SEND_NOTICE_TEXT_SHORTHAND_API,
        WB_SEND_NOTICE_PIC_SHORTHAND_API,
        WB_GET_NOTICE_SHORTHANDS_API,
        WB_REMOVE_NOTICE_SHORTHANDS_API,
        WB_REMOVE_ALL_NOTICE_SHORTHANDS_API,
        WB_CHANGE_NOTICE_SHORTHANDS_API,

        WB_UPLOAD_ORG_POS_API,
        WB_GET_ORG_SERVICE_LIST_API,
        WB_GET_ORG_SERVICE_LIST_DEF_API,
        WB_GET_ORG_SERVICE_POINTS_API,
        WB_GET_ORG_SERVICE_POINTS_API_ALL,
        WB_GET_ORG_SERVICE_POINTS_API_ALL_DEF,
        WB_GET_ORG_SERVICE_DETAIL_API,
        WB_GET_ORG_SERVICE_POINT_DETAIL_API,
        WB_GET_ORG_HOT_MAP_SERVICE_API,                //获取热力图服务
        WB_GET_ORG_SERVICE_TAGS_API,
        WB_GET_ACT_TAGS_API,
        WB_SEARCH_ORG_SERVICE_POS_API,
        WB_SEARCH_ORG_SERVICE_POS_API_FORM_SEARCH,
        WB_GET_ORG_SERVICE_POINT_CS_LIST_API,
        WB_GET_GEOCODER_INFO_API,       //通过地址获得经纬度
        WB_SET_ORG_USER_IS_ASSESSOR_API,        //设置机构用户评审权
        WB_GET_NEAR_HOT_TAGS_API,       //获取附近热门标签

        WB_CREATE_ORG_SERVICE_API,      //创建机构服务
        WB_EDIT_SERVICE_API,            //编辑机构服务
        WB_SET_SERVICE_SWITCH_TO_LOWER_ALL_API,         //设置服务切换到全部下级机构操作
        WB_SET_SERVICE_SWITCH_TO_SELF_API,              //设置服务切换到只有自己
        WB_UPLOAD_SERVICE_AVATAR_API,                   //上传服务的头像
        WB_ADD_SERVICE_POINTS_API,                       //新增点位
        WB_EDIT_SERVICE_POINT_API,                      //编辑点位
        WB_UPLOAD_SERVICE_PPOINT_AVATAR_API,             //上传点位的头像
        WB_ADD_ORG_SERVICE_POINT_CS_API,              //添加投诉建议
        WB_REMOVE_ORG_SERVICE_POINT_CS_API,        //删除投诉建议
        WB_UPLOAD_ORG_ALL_SERVICE_POINTS_POS_API,   //一键矫正点位
        WB_ADD_SERVICE_POINT_ACTION_API,        //新建 事件
        WB_MODIFY_SERVICE_POINT_ACTIVITY_API,                //修改事件
        WB_GET_SERVICE_POINT_ACTIVITY_DETAIL_API,           //获取 事件详情
        WB_GET_SERVICE_POINT_ACTIVITIES_API, //获取点位下的 事件活动 列表

        WB_VALIDATE_PASSWORD_API,           //校验密码是否正确
        WB_GET_MODIFY_USER_MOBILE_CODE_API,         //获取更换用户绑定的验证码
        WB_MODIFY_USER_MOBILE_API,                 //根据验证码修改用户绑定的手机号码
        WB_SET_ORG_SMS_JOIN_API,                    //重置机构加入的sms的开关
        WB_GET_ORG_SMS_JOIN_INFO_API,               //获取机构加入的sms的开关配置信息
        WB_GET_VIDEO_DETAIL_API,                         //获取直播/点播 详情
        WB_SET_VIDEO_LAST_WATCH_TIME,                      //更新直播最后观看时间
        WB_ADD_COLLECT_VIDEO_API,                    //关注直播
        WB_GET_MY_NOTICE_DATA_API,                  //我的创建
        WB_REMOVE_COLLECT_VIDEO_API,                    //取消关注
        WB_SET_ORG_USER_IS_DDITOR_API,                //接受/拒绝编辑
        WB_SET_NOTICE_SMS_JOIN_API,                    //设置通知是否sms
        WB_GET_NOTICE_SMS_JOIN_INFO_API,                //获取机构通知是否sms
        WB_GET_THIRD_CATEGORY_PUSH_COLLECTION_API,      //第三方模板数据
        WB_GET_MY_SUB_COLLECTION_API,                    //获取关注日志
        WB_BACK_PRESSED_QNZS_APP_LSIT,                  //回退时根据跳转标识请求相关数据
        WB_DELETE_NOTICE_COMMENTS_API,              // 删除评论
        WB_SUBMIT_FEEDBACK_API,                     // 意见反馈
        WB_MULI_SELECT_AUTH_COLOSE,                 // 通讯录多选
        WB_DELETE_NOTICE_FLOWER_API,                    //删除通知鲜花
        WB_GET_QNZS_CHILD_URL_API,                      //获取混合应用界面
        WB_SELECT_ADMINISTRATIVE,                       //中层接口跳转

        WB_UPLOAD_RES_API_POINT,
        WB_UPLOAD_RES_API_ACT,
        WB_UPLOAD_RES_API,
        WB_GET_FLOW_COLLECTIONS_API,                     //获取一级分类

        WB_ALIPAY_TRAFFIC_PURCHASE_BY_MOBILE_API,
        WB_WEIBANG_TRAFFIC_PURCHASE_BY_MOBILE_API,
        WB_ALIPAY_BUY_VIP_MEMBER_API,
        WB_WEIBANG_BUY_VIP_MEMBER_API,

        WB_ORDER_ANSWER_QUESTION_API,
        WB_APPLY_REFUND_API,
        WB_GET_ORDER_ANSWER_QUESTIONS_API,
        WB_GET_MY_ACCOUNT_CAN_USE_PRICE_API,

        WB_GET_QR_CODE_API,
        WB_QR_SCAN_API,
        WB_LOGIN_QR_SCAN_API,
        WB_SIGNUP_MANAGER_SCAN_API,

        WB_SUBMIT_PIC_REPORT,
        WB_GET_VALIDATE_CODE_PIC,

        WB_ANALYZE_SCHEMA,
        WB_LOCAL_SESSION_SELECT_UNREAD_ITEM,
        WB_SORT_BY_TOP_SEQ,
        WB_HANDLE_REMOVE_CREATE_PAGE,
        WB_NOTICE_CREATE_SELECT_TYPE,
        WB_REMOVE_ORG_DETAIL_CODE_ACTIVITY,
        WB_NOTIFY_ENTER_O2O_DIALOG,
        WB_NOTIFY_UPLOAD_POS,
        WB_CERT_PATH_VALIDATOR_EXCEPTION,
        WB_HANDLE_POP_PAGE_WITH_IDENTIFY,
        WB_SEND_O2O_STANDARD_CARD_API,
        WB_SEND_ORG_SHARE_CARD_API,
        WB_SEND_QUN_SHARE_CARD_API,


        /***********************************    三科分享事件    ***************************************************/

        SWG_GET_RECOMMEND_SHARE_MEDIA_LIST,
        SWG_GET_ORG_SHARE_MEDIA_LIST,
        SWG_GET_ORG_SHARE_MEDIA_INFO,
        SWG_SHARE_MEDIA_GET_CREATE_SHARE_ACTION_LIST_POST_ASYNC,
        SWG_ORG_NOTICE_SEND_ORG_SHARE_MEDIA_NOTICE_POST_ASYNC,
        SWG_ORG_NOTICE_SEND_ORG_SHARE_MEDIA_NOTICE_POST_ASYNC_NOTIFY,
        SWG_DELETE_SHARE_MEDIA_INFO_POST_ASYNC,
        SWG_COLLECT_SHARE_MEDIAS_POST_ASYNC,
        SWG_DEL_SHARE_MEDIA_CONNECT_POST_ASYNC,
        SWG_GET_MAP_ICON_POST_ASYNC,
        WB_GET_SHARE_MEDIAS_BY_POINT,

        /*********************************** 三科详情 **************************************/

        SWG_GET_ORG_SERVICE_POINT_DETAIL_API,
        SWG_GET_SERVICE_POINT_ACTIVITY_DETAIL_API,

        SWG_CHECK_USER_INFO_COMPLETENESS_BY_DISCOVER_API,
        SWG_USER_GET_LOWER_ORG_USER_PHONE_POST_ASYNC,
        SWG_SET_TOP_POST_ASYNC,
        SWG_CANCEL_TOP_POST_ASYNC,
        SWG_GET_MY_USER_DETAIL_POST_ASYNC,
        SWG_GET_YOU_ZAN_ACCESS_TOKEN,
        SWG_WEI_BANG_VISIT,
        SWG_GET_ANDROID_VERSION_LIST,
        SWG_GET_ANDROID_HELP_LIST,

        SWG_USER_COLLECT_IMAGE,
        SWG_DELETE_COLLECT_IMAGES,
        SWG_SET_TOP_COLLECT_IMAGES,
        SWG_GET_TOP_COLLECT_IMAGES,
        SWG_GET_USER_TAGS,
        SWG_SET_USER_TAGS,
        SWG_GET_ORG_TAGS,
        SWG_SET_ORG_TAGS,
        SWG_GET_RANDOM_SYSTEM_TAGS,
        SWG_GET_SEARCH_TAGS,
        SWG_ADD_ORG_TAG,
        SWG_ADD_USER_TAG,
        SWG_REMOVE_ORG_TAG,
        SWG_REMOVE_USER_TAG,
        SWG_UPLOAD_USER_COMMON_CONFIG,
        SWG_HIDE_CONVERSATION,
        SWG_SHOW_CONVERSATION,

        SWG_USER_MODIFY_ORG_USER_EXTEND_ATTRIBUTE,
        SWG_MODIFY_ORG_TAG,
        SWG_MODIFY_USER_TAG,
        SWG_GET_TAG_COMMENTS,
        SWG_PRAISE_TAG,
        SWG_LAUNCH_TAG_COMMENT,
        SWG_GET_TAG_DETAIL,
        SWG_TAG_COMMENTS_DELETE,
        SWG_TAG_COMMENT_DELETE,

        SWG_SET_ORG_EXTEND_ATTRIBUTE,
        SWG_GET_OAUTHTOW_AUTHORIZED_STATUS_LIST,
        SWG_CANCEL_OAUTHTWO_AUTHORIZED_STATUS,

        SWG_GET_SHARE_PAYMENT_LIST_BY_ORG_ID,
        SWG_GET_SHARE_ACTIVITY_LIST_BY_ORG_ID,
        SWG_GET_ALIPAY_SHARE_USER_INFO_SIGN,

        SWG_CURRENCY_GET_CURRENCY_LIST,

        //话题相关
        SWG_ADD_TOPIC_ACTIVITIES,
        SWG_CREATE_TOPIC,
        SWG_GET_CREATE_TOPIC_ACTIVITY_LIST,
        SWG_GET_TOPIC_DETAIL,
        SWG_MODIFY_TOPIC,
        SWG_SEND_TOPIC_NOTIFY,
        SWG_GET_TOPIC_SYSTEM_ICONS,

        //相亲相关
        NOTIFY_MARRIAGE_MATCH,
        NOTIFY_MARRIAGE_REMOVE,
        SWG_MARRAGE_USER_DETAILL,
        SWG_MARRAGE_USER_CONFIG,
        SWG_MARRAGE_SUGGEST_LIST,
        SWG_MARRAGE_INIT_USER_INFO,
        SWG_MARRAGE_IS_USED_MARRIAGE,
        SWG_MARRAGE_GET_MATCH_MARRIAGE_LIST,
        SWG_MARRAGE_GET_LIKE_MARRIAGE_LIST,
        SWG_MARRAGE_GET_LIKE_ME_MARRIAGE_LIST,
        SWG_MARRAGE_GET_WAIT_MARRIAGE_LIST,
        SWG_MARRAGE_GET_PASS_MARRIAGE_LIST,
        SWG_MARRAGE_GET_USER_INFO,
        SWG_MARRAGE_GET_ACTION_LIST,
        SWG_MARRAGE_SERACH_ACTION_LIST,
        SWG_MARRAGE_ADD_ACTION_MANY,
        SWG_MARRAGE_REMOVE_ACTION_MANY,
        SWG_MARRAGE_UPDATE_MY_INFO,
        SWG_MARRAGE_REMOVE_MATCH,
        SWG_MARRAGE_GET_MATCH_LIST_BASIC,
        SWG_MARRAGE_LIKE_MARRIAGE,
        SWG_MARRAGE_WAIT_MARRIAGE,
        SWG_MARRAGE_PASS_MARRIAGE,
        SWG_MARRAGE_MATCH_SUCESS,
        SWG_MARRAGE_CLOSE_RECOMMEND,
        SWG_MARRAGE_SAY_HELLO,
        SWG_MARRAGE_SAY_HELLO_LIST,

        MARRAGE_REPORT,
        MARRAGE_SUGGESTION,
        MARRAGE_MY_USER_INFO_CHANGED,
        MARRIAGE_USER_CHANGE,
        MODIFY_LIST_ITEMS,
        SHOW_DISCOVER_UNREAD,

        /**
         * New constants can be appended after HOME_ORG_USER_AUTHORITY. The trailing comma Java
         * allows there means no existing line changes, and adding at the end keeps every earlier
         * constant's ordinal.
         */
        NOTIFY_TOPIC_AND_ENTITIES,
        HOME_ORG_USER_AUTHORITY,



    }
}
