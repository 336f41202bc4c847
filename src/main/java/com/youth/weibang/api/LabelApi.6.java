package com.youth.weibang.api;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.NotificationHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.IndustryRelationDef;
import com.youth.weibang.def.LabelDiscussionGroupChatsDef;
import com.youth.weibang.def.LabelDiscussionGroupDef;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.MsgUnreadDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.TagIndustryDef;
import com.youth.weibang.def.TagIndustryRelationDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.BitmapUtil;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.GeoUtil;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.StringUtils2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class LabelApi {

    public static final String TAG = LabelApi.class.getSimpleName();

    /**
     公开标签搜索用户列表
     */
    public static void getRandomUserListByTagIndustryName(String myUid, List<String> exceptUidList, int groupType, String tagIndustryNameOrId, boolean adFrom, List<String> labelList) {

        ApiRequests.a(SyncManager.getUid(), myUid, exceptUidList, groupType, tagIndustryNameOrId, adFrom, labelList, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("getUserListByTagIndustryNameRandomApi responseData = %s", responseData);

                List<ContentValues> dataList = new ArrayList<>();

                int code = JsonUtil.getInt(responseData, "code");

                if (200 == code) {
                    JSONObject dataObject = JsonUtil.getJsonObject(responseData, "data");
                    JSONObject infoObject = JsonUtil.getJsonObject(dataObject, "map_info");
                    String[] gps = JsonUtil.getStringArray(infoObject, "gps");

                    // The requester's own position defaults to 0,0 when gps is missing or has
                    // fewer than two entries. Distances are then measured from that point.
                    double userLatitude = 0;
                    double userLongitude = 0;

                    if (gps != null && gps.length > 1) {
                        // An empty coordinate string becomes 0 rather than reaching parseDouble.
                        userLatitude = !TextUtils.isEmpty(gps[0]) ? Double.parseDouble(gps[0]) : 0;
                        userLongitude = !TextUtils.isEmpty(gps[1]) ? Double.parseDouble(gps[1]) : 0;
                    }

                    JSONArray dataArray = JsonUtil.getJsonArray(dataObject, "random_tag_industry_user_list");
                    if (dataArray != null && dataArray.length() > 0) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            // Every key gets a default first, so the UI always finds all seven
                            // keys even when parts of the element are missing.
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("praise_total_count", 0);
                            contentValues.put("label_names", "");
                            contentValues.put("user_id", "");
                            contentValues.put("avatar_thumbnail_url", "");
                            contentValues.put("distance", 0);
                            contentValues.put("latitude", 0);
                            contentValues.put("longitude", 0);

                            StringBuffer sbTagName = new StringBuffer();

                            JSONObject elementObject = JsonUtil.getJsonObject(dataArray, i);
                            JSONArray userTagIndustryRelationArray = JsonUtil.getJsonArray(elementObject, "user_tag_industry_relation");
                            if (userTagIndustryRelationArray != null && userTagIndustryRelationArray.length() > 0) {
                                int praiseCount = 0;
                                for (int j = 0; j < userTagIndustryRelationArray.length(); j++) {
                                    JSONObject tagRelationObject = JsonUtil.getJsonObject(userTagIndustryRelationArray, j);
                                    TagIndustryRelationDef tagIndustryRelationDef = TagIndustryRelationDef.parseObject(tagRelationObject);
                                    if (tagIndustryRelationDef != null) {
                                        // Praise counts from all of the user's tag relations are
                                        // summed, e.g. 3 + 5 gives praise_total_count 8.
                                        praiseCount += tagIndustryRelationDef.getPraiseCount();
                                    }

                                    JSONObject tagObject = JsonUtil.getJsonObject(tagRelationObject, "tag_industry_info");
                                    TagIndustryDef tagIndustryDef = TagIndustryDef.parseObject(tagObject);
                                    if (tagIndustryDef != null) {
                                        sbTagName.append(tagIndustryDef.getTagIndustryName()).append(",");
                                    }
                                }

                                contentValues.put("praise_total_count", praiseCount);

                                if (sbTagName.length() > 0) {
                                    // Drops the trailing separator, e.g. "a,b," becomes "a,b".
                                    // label_names stays "" when no tag name was parsed.
                                    sbTagName.deleteCharAt(sbTagName.length() - 1);
                                    contentValues.put("label_names", sbTagName.toString());
                                }
                            }

                            UserInfoDef userInfoDef = UserInfoDef.parseBaseObject(elementObject);
                            if (userInfoDef != null && !TextUtils.isEmpty(userInfoDef.getUid())) {

                                // 本地用户不存在且不是自己时保存用户，否则只更新createTypes
                                if (!ApiManager.isUserExist(userInfoDef.getUid()) &&
                                        !TextUtils.equals(userInfoDef.getUid(), SyncManager.getUid())) {
                                    UserInfoDef.saveSafely(userInfoDef);
                                } else {
                                    String userCreateTypeUpdateSql = UserInfoDef.getUpdateCreateTypesSQL(userInfoDef.getUid(), userInfoDef.getCreateTypes());
                                    if (!StringUtils2.isBlank(userCreateTypeUpdateSql)) {
                                        UserInfoDef.update(userCreateTypeUpdateSql);
                                    }
                                }

                                contentValues.put("user_id", userInfoDef.getUid());
                                contentValues.put("avatar_thumbnail_url", userInfoDef.getAvatarThumbnailUrl());
                            }

                            JSONObject object = JsonUtil.getJsonObject(elementObject, "map_info");
                            String[] gps2 = JsonUtil.getStringArray(object, "gps");

                            if (gps2 != null && gps2.length > 1) {

                                double userLatitude2 = !TextUtils.isEmpty(gps2[0]) ? Double.parseDouble(gps2[0]) : 0;
                                double userLongitude2 = !TextUtils.isEmpty(gps2[1]) ? Double.parseDouble(gps2[1]) : 0;

                                // Distance runs from the requester's map_info point to this user's
                                // point. Latitude and longitude are stored as strings, unlike the
                                // numeric defaults above.
                                contentValues.put("distance", GeoUtil.getDistance(userLatitude, userLongitude, userLatitude2, userLongitude2));
                                contentValues.put("latitude", String.valueOf(userLatitude2));
                                contentValues.put("longitude", String.valueOf(userLongitude2));
                            }

                            Timber.i("contentValue = %s", contentValues);

                            dataList.add(contentValues);
                        }
                    }
                }

                // Posted on every response. For a non-200 code the list is empty.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_USER_LIST_BY_TAG_INDUSTRY_NAME_RANDOM, JsonUtil.getInt(responseData, "code"), dataList);
            }
        });

    }

    /**
     进入公开标签的讨论组（服务器执行）
     */
    public static void enterDiscussionGroup(String tagIndustryId, List<String> exceptUidList, String labelOrId, String groupType) {

        ApiRequests.a(SyncManager.getUid(), tagIndustryId, exceptUidList, labelOrId, groupType, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("enterDiscussionGroupApi responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String result = "";

                // The payload is the discussion group id on success and the server's ds text on
                // failure. It stays "" when the code is 200 but no group parsed.
                if (200 == code) {
                    JSONObject dataObject = JsonUtil.getJsonObject(responseData, "data");
                    JSONObject tagGroupInfoObject = JsonUtil.getJsonObject(dataObject, "tag_group_info");
                    LabelDiscussionGroupDef groupDef = LabelDiscussionGroupDef.parseObject(tagGroupInfoObject);

                    if (groupDef != null) {
                        result = groupDef.getDiscussionGroupId();

                        Timber.i("enterDiscussionGroupApi tagNames = %s", groupDef.getLabelNames());

                        // Upsert keyed by discussionGroupId, so entering the same group again does
                        // not duplicate it.
                        LabelDiscussionGroupDef.saveSafelyByWhere(groupDef, "discussionGroupId = '" + escapeSqlValue(groupDef.getDiscussionGroupId()) + "'");

                        // 更新SESSION列表表
                        SessionManager.appendSessionItemWithoutExtra(groupDef.getDiscussionGroupId(), SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);
                    }
                } else {
                    result = JsonUtil.getString(responseData, "ds");
                }

                // 返回讨论组Id或错误描述
                WbEvent.postCodePayload(WbEvent.ActionType.WB_ENTER_DISCUSSION_GROUP, code, (Object) result);

            }
        });

    }

    /**
     关闭/打开公开标签评论（服务器执行）
     */
    public static void disableTagIndustryComments(String uid, final boolean type) {

        // An empty uid posts code 1 at once without any request.
        if (TextUtils.isEmpty(uid)) {
            WbEvent.postCode(WbEvent.ActionType.WB_DISABLE_TAG_INDUSTRY_COMMENTS, 1);
            return;
        }

        ApiRequests.c(SyncManager.getUid(), uid, type, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("disableTagIndustryCommentsApi responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");

                if (200 == code) {
                    JSONObject dataObject = JsonUtil.getJsonObject(responseData, "data");
                    String tagIndustryId = JsonUtil.getString(dataObject, "_id");
                    // The server's is_forbid_comment value is written as returned. The row is
                    // matched on userTagIndustryId, which holds the returned _id.
                    int disableCommentsType = JsonUtil.getInt(dataObject, "is_forbid_comment");

                    // 更新本地disableComments字段
                    if (!TextUtils.isEmpty(tagIndustryId)) {
                        String strSQl = "UPDATE tag_industry_relation_list SET disableComments = " + disableCommentsType + " WHERE userTagIndustryId = '" + escapeSqlValue(tagIndustryId) + "'";
                        Timber.i("disableTagIndustryCommentsApi strSQl = %s", strSQl);
                        TagIndustryRelationDef.update(strSQl);
                    }
                }

                WbEvent.postCode(WbEvent.ActionType.WB_DISABLE_TAG_INDUSTRY_COMMENTS, JsonUtil.getInt(responseData, "code"));
            }
        });

    }

    /**
     更新分组免打扰设置
     */
    public static void setLabelDisturb(HashMap<String, Boolean> paramsMap) {

        // A null or empty map posts code 1 without a request.
        if (paramsMap == null || paramsMap.size() <= 0) {
            WbEvent.postCode(WbEvent.ActionType.WB_LABEL_DISTURB, 1);
            return;
        }

        ApiRequests.a(SyncManager.getUid(), SyncManager.getUid(), paramsMap, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                // A missing code is reported as 1, never as 0.
                WbEvent.postCode(WbEvent.ActionType.WB_LABEL_DISTURB, JsonUtil.getInt(responseData, "code", 1));

            }
        });

    }

    /**
     获取公开标签的免打扰信息
     */
    public static void getTagIndustryDisturbInfo(List<String> keyList) {

        String uid = SyncManager.getUid();
        ApiRequests.c(uid, uid, keyList, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("getTagIndustryDisturbInfo responseData = %s", responseData);

                ContentValues contentValues = new ContentValues();

                int code = JsonUtil.getInt(responseData, "code");
                if (200 == code) {
                    JSONObject dataObject = JsonUtil.getJsonObject(responseData, "data");
                    JSONObject userTagInfoObject = JsonUtil.getJsonObject(dataObject, "user_tag_info");
                    JSONObject userTagIndustryDoNotDisturbObject = JsonUtil.getJsonObject(userTagInfoObject, "user_tag_industry_donot_disturb");

                    // Every do-not-disturb key is copied as a string. The payload is empty on any
                    // non-200 code.
                    Iterator<String> keys= userTagIndustryDoNotDisturbObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        contentValues.put(key, JsonUtil.getString(userTagIndustryDoNotDisturbObject, key));
                    }

                }

                Timber.i("getTagIndustryDisturbInfo values = %s", contentValues);

                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_TAG_INDUSTRY_DISTURB_INFO, JsonUtil.getInt(responseData, "code"), contentValues);
            }
        });

    }

    /**
     * Enters by label names only, with an empty tag industry id.
     */
    public static void enterDiscussionGroupForTags(List<String> exceptUidList, String labelNames, String groupType) {
        LabelApi.enterDiscussionGroup("", exceptUidList, labelNames, groupType);
    }

    /**
     * 同步讨论组
     * @param dataObject    data数据
     */
    public static void syncDiscussionGroup(JSONObject dataObject) {

        if (null == dataObject) {
            return;
        }

        JSONArray currentUserTagIndustryGroupInfosArray = JsonUtil.getJsonArray(dataObject, "current_user_tag_industry_group_infos");
        if (currentUserTagIndustryGroupInfosArray != null && currentUserTagIndustryGroupInfosArray.length() > 0) {
            // The local discussion groups are replaced wholesale only when the server sends a
            // non-empty list. An empty or missing list keeps the local groups. The wipe must run
            // before the saves below, or the groups just saved would be deleted.
            LabelDiscussionGroupDef.deleteByWhere("");
            // 设置会话状态为已读
            SessionManager.setAllMsgToReadedForType(SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);
        }

        JSONObject currentUserTagGroupRelationObject = JsonUtil.getJsonObject(dataObject, "current_user_tag_group_relation");
        JSONObject tagGroupInfoObject = JsonUtil.getJsonObject(currentUserTagGroupRelationObject, "tag_group_info");
        LabelDiscussionGroupDef labelDiscussionGroupDef = LabelDiscussionGroupDef.parseObject(tagGroupInfoObject);

        if (labelDiscussionGroupDef != null && !TextUtils.isEmpty(labelDiscussionGroupDef.getDiscussionGroupId())) {
            Timber.i("syncDiscussionGroup do save, discussionGroupId = %s, city_name = %s",
                    labelDiscussionGroupDef.getDiscussionGroupId(), labelDiscussionGroupDef.getCityName());
            // 更新标签讨论组信息
            LabelDiscussionGroupDef.saveSafelyByWhere(labelDiscussionGroupDef, "discussionGroupId = '" + escapeSqlValue(labelDiscussionGroupDef.getDiscussionGroupId()) + "'");
        }

        JSONObject lastMsgObject = JsonUtil.getJsonObject(currentUserTagGroupRelationObject, "last_user_tag_group_msg");
        int unReadCount = JsonUtil.getInt(currentUserTagGroupRelationObject, "unread_count");

        // 处理最后一条的消息
        if (lastMsgObject != null && !TextUtils.isEmpty(JsonUtil.getString(lastMsgObject, "tag_group_id"))) {
            // The current group's last message goes through the sync path (fromSync true), so it
            // never raises a notification.
            dealNotifyTagMsg(lastMsgObject, unReadCount, true);
        } else {
            Timber.i("syncDiscussionGroup lastMsgObject = null");
            // With no last message, the group still gets a session entry, and its unread count is
            // forced to 0.
            if (null != labelDiscussionGroupDef) {
                // 更新SESSION列表表
                SessionManager.appendSessionItemWithoutExtra(labelDiscussionGroupDef.getDiscussionGroupId(), SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);
                WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);

                MsgUnreadDef.setMsgUnreadCount(SessionListDef1.SessionType.SESSION_DISCUSS_GROUP, labelDiscussionGroupDef.getDiscussionGroupId(), 0);
            }
        }

        // 保存离线讨论组信息
        if (currentUserTagIndustryGroupInfosArray != null && currentUserTagIndustryGroupInfosArray.length() > 0) {
            List<LabelDiscussionGroupDef> labelDiscussionGroupDefList = LabelDiscussionGroupDef.parseArray(currentUserTagIndustryGroupInfosArray);
            if (labelDiscussionGroupDefList != null && labelDiscussionGroupDefList.size() > 0) {
                for (LabelDiscussionGroupDef groupDef : labelDiscussionGroupDefList) {
                    LabelDiscussionGroupDef.saveSafelyByWhere(groupDef, "discussionGroupId = '" + escapeSqlValue(groupDef.getDiscussionGroupId()) + "'");
                    SessionManager.appendSessionItemWithoutExtra(groupDef.getDiscussionGroupId(), SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);
                    WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);
                }
            }
        }

    }

    /**
     *  处理标签最后一条消息
     * @param lastMsgObject 最后一条消息Json对象
     * @param unReadCount 未读消息数
     * @param fromSync 是否来自同步,true为是
     */
    public static void dealNotifyTagMsg(JSONObject lastMsgObject, int unReadCount, boolean fromSync) {

        Timber.i("dealNotifyTagMsg object = %s", lastMsgObject);

        if (null == lastMsgObject) {
            return;
        }

        String myUid = JsonUtil.getString(lastMsgObject, "my_uid");

        LabelDiscussionGroupChatsDef labelDiscussionGroupChatsDef = LabelDiscussionGroupChatsDef.parseObject(lastMsgObject);

        if (labelDiscussionGroupChatsDef == null || TextUtils.isEmpty(labelDiscussionGroupChatsDef.getDiscussionGroupId())) {
            return;
        }

        // 检测guid或者msgid是否存在
        if (StringUtils2.isBlank(labelDiscussionGroupChatsDef.getMsgGuid())
                && StringUtils2.isBlank(labelDiscussionGroupChatsDef.getMsgId())) {
            Timber.w("dealNotifyTagMsg guid and msgid all null, return.");
            return;
        } else if (!TextUtils.isEmpty(labelDiscussionGroupChatsDef.getMsgId())) {

            // Duplicate check: a message whose msgId is already stored for this group is dropped.
            // LIMIT 1 stops the lookup at the first match.
            String where = "discussionGroupId = '" + escapeSqlValue(labelDiscussionGroupChatsDef.getDiscussionGroupId())
                    + "' AND msgId = '" + escapeSqlValue(labelDiscussionGroupChatsDef.getMsgId()) + "' LIMIT 1";

            if (hasDiscussionGroup(where)) {
                Timber.w("dealNotifyTagMsg msgid exist, return.");
                return;
            }
        }

        // The guid is checked as well, even when a msgId is present, so a locally sent message
        // that comes back from the server is not stored twice.
        if (!TextUtils.isEmpty(labelDiscussionGroupChatsDef.getMsgGuid())) {

            String where = "discussionGroupId = '" + escapeSqlValue(labelDiscussionGroupChatsDef.getDiscussionGroupId())
                    + "' AND msgGuid = '" + escapeSqlValue(labelDiscussionGroupChatsDef.getMsgGuid()) + "' LIMIT 1";

            if (hasDiscussionGroup(where)) {
                Timber.w("dealNotifyTagMsg msgGuid exist, return.");
                return;
            }
        }

        // 更新消息表
        String whereStr = "discussionGroupId = '" + escapeSqlValue(labelDiscussionGroupChatsDef.getDiscussionGroupId())
                + "' AND msgId = '" + escapeSqlValue(labelDiscussionGroupChatsDef.getMsgId()) + "'";
        LabelDiscussionGroupChatsDef.saveSafelyByWhere(labelDiscussionGroupChatsDef, whereStr);

        MsgUnreadDef.setMsgUnreadCount(SessionListDef1.SessionType.SESSION_DISCUSS_GROUP,
                labelDiscussionGroupChatsDef.getDiscussionGroupId(), unReadCount);

        // 更新SESSION列表表
        SessionManager.appendSessionItemWithoutExtra(labelDiscussionGroupChatsDef.getDiscussionGroupId(), SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);

        // Synced messages update storage, the unread count and the session list, but skip the
        // notification and both refresh events. The caller's sync pass is expected to refresh
        // once.
        if (fromSync) {
            return;
        }

        // No system notification for messages sent by the current user.
        if (!TextUtils.equals(myUid, SyncManager.getUid())) {

            String title = getSessionTitleByTagGroupId(labelDiscussionGroupChatsDef.getDiscussionGroupId());

            // 发起通知
            ContentValues contentValues = NotificationHelper.buildContentValues(5,
                    labelDiscussionGroupChatsDef.getDiscussionGroupId(),
                    title,
                    "",
                    labelDiscussionGroupChatsDef.getNickname(),
                    labelDiscussionGroupChatsDef.getSessionDesc(),
                    labelDiscussionGroupChatsDef.getMsgTime()
            );

            NotificationHelper.getInstance().notifyAll(contentValues);
        }

        // 通知刷新会话显示
        WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);

        // 通知帖吧刷新发帖标签数据
        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, (Object) labelDiscussionGroupChatsDef.getDiscussionGroupId());

    }

    /**
     处理进入标签讨论组的消息
     */
    public static void dealEnterTagDiscussionGroupMsg(JSONObject object, boolean fromSync) {

        Timber.i("dealEnterTagDiscussionGroupMsg object = %s", object);

        if (object == null) {
            return;
        }

        JSONObject tagGroupInfoObject = JsonUtil.getJsonObject(object, "tag_group_info");
        LabelDiscussionGroupDef labelDiscussionGroupDef = LabelDiscussionGroupDef.parseObject(tagGroupInfoObject);

        // 更新标签讨论组信息
        if (labelDiscussionGroupDef != null) {
            // Upsert by discussionGroupId. When synced, the refresh event is left out.
            LabelDiscussionGroupDef.saveSafelyByWhere(labelDiscussionGroupDef, "discussionGroupId = '" + escapeSqlValue(labelDiscussionGroupDef.getDiscussionGroupId()) + "'");

            // 更新SESSION列表表
            SessionManager.appendSessionItemWithoutExtra(labelDiscussionGroupDef.getDiscussionGroupId(), SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);

            if (fromSync) {
                return;
            }

            // 通知刷新会话显示
            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);

        }

    }

    /**
     * 压缩图片
     */
    public static byte[] compressImageToBytes(String sessionId, MessageHub.MessageType mmt) {
        if (TextUtils.isEmpty(sessionId)) {
            return null;
        }

        //读取图片
        String fileName = FileUtil.getFileName(sessionId);
        // Decoding is bounded to roughly 480x800 to limit memory before compression.
        Bitmap bitmap = BitmapUtil.decodeSampledBitmap(sessionId, 480, 800);
        if (bitmap == null) {
            return null;
        }

        //判断图片是否翻转
        int angle = BitmapUtil.getExifRotation(sessionId);
        if (angle > 0) {
            bitmap = BitmapUtil.rotateBitmap(bitmap, angle);
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap.CompressFormat compressFormat = null;
        try {
            //压缩图片
            String fullName = fileName.toLowerCase(Locale.US);
            //图片以样式名保持
            if (fullName.endsWith("jpg") || fullName.endsWith("jpeg")) {
                compressFormat = Bitmap.CompressFormat.JPEG;
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);

            } else if (fullName.endsWith("png")) {
                compressFormat = Bitmap.CompressFormat.PNG;
                bitmap.compress(Bitmap.CompressFormat.PNG, 70, baos);
            }

        } finally {
            // ByteArrayOutputStream.close has no effect on the buffer, so toByteArray still
            // returns the data after the finally block.
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }

        return baos.toByteArray();
    }

    /**
     查找某个组织机构的定向拉人数

     @return IndustryRelationDef，行业关联对象
     */
    public static IndustryRelationDef findIndustryRelation(String orgId, String industryId){
        IndustryRelationDef relation = null;
        // Only relations with maxOrgCount above 0 count. With several matches, the first row
        // returned wins. Returns null when there is none.
        List<IndustryRelationDef> list = IndustryRelationDef.findAllByWhere("uid = '" + escapeSqlValue(orgId) + "' AND industryId = '" + escapeSqlValue(industryId) + "' AND maxOrgCount > 0");
        if(list != null && list.size() > 0){
            relation = list.get(0);
        }
        return relation;
    }

    /**
     按行业Id查找标签讨论组

     @return LabelDiscussionGroupDef，讨论组对象
     */
    public static LabelDiscussionGroupDef findDiscussionGroupByIndustry(String industryId){
        LabelDiscussionGroupDef groupDef = null;
        // Returns the first group for the industry, or null.
        List<LabelDiscussionGroupDef> list = LabelDiscussionGroupDef.findAllByWhere("industryId = '" + escapeSqlValue(industryId) + "' LIMIT 1");
        if(list != null && list.size() > 0){
            groupDef = list.get(0);
        }
        return groupDef;
    }

    public static void checkYouthQuoraUserBanned() {

        ApiRequests.J(SyncManager.getUid(), SyncManager.getUid(), new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("YouthQuoraUserBannedApi responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                if (200 == code) {
                    // Only a banned result posts an event. A non-banned user or an error posts
                    // nothing.
                    boolean isBanned = JsonUtil.getBoolean(responseData, "data");
                    if (isBanned) {
                        WbEvent.postCodePayload(WbEvent.ActionType.WB_YOUTH_QUORA_USER_BANNED, 200, Boolean.valueOf(isBanned));
                    }
                }

            }
        });

    }

    /**
     添加标签
     */
    public static void addLabel(final LabelsDef.LabelType labelType, final String labelName) {

        ApiRequests.a(SyncManager.getUid(), labelType, labelName, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("addLabelApi responseData = %s", responseData);

                ContentValues contentValues = new ContentValues();

                int code = JsonUtil.getInt(responseData, "code");
                if (200 == code) {
                    JSONObject dataObject = JsonUtil.getJsonObject(responseData, "data");

                    // 获取关系表部分对象
                    LabelRelationDef labelRelationDef = LabelRelationDef.parseObject(dataObject, labelType);
                    // 获取标签表部分对象
                    LabelsDef labelsDef = LabelsDef.parseRelationObject(dataObject, labelType);
                    String uid = JsonUtil.getString(dataObject, "uid", "");

                    // Both parts must parse before anything is saved. Otherwise a 200 is still
                    // posted, with empty values.
                    if (labelRelationDef != null && labelsDef != null) {
                        // 保存标签
                        labelsDef.setUid(uid);
                        LabelsDef.save(labelsDef);

                        // 保存标签与用户的关系
                        LabelRelationDef.save(labelRelationDef);

                        contentValues.put("label_id", labelRelationDef.getLabelId());
                        // label_type carries the enum ordinal, so reordering LabelType changes
                        // what receivers see.
                        contentValues.put("label_type", labelType.ordinal());
                    }

                    WbEvent.postCodePayload(WbEvent.ActionType.WB_ADD_LABEL, code, contentValues);
                } else {
                    String ds = JsonUtil.getString(responseData, "ds");
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_ADD_LABEL, code, (Object) ds);
                }

            }
        });

    }

    /**
     * Nothing happens for an empty guid. The guid goes into the values under the key w_msgGuid.
     */
    private static void updateChatMsgSendSucceed(String guid, int sendSucceed) {
        if (TextUtils.isEmpty(guid)) {
            return;
        }
        ContentValues updateValues = new ContentValues();
        updateValues.put("msgSendSucceed", sendSucceed);

        String strWhere = "w_msgGuid";
        updateValues.put(strWhere, guid);
        LabelDiscussionGroupChatsDef.update(LabelDiscussionGroupChatsDef.getUpdateSQL(updateValues));
    }

    /**
     * Doubles every single quote so the value can sit inside a '…' SQL literal, e.g. O'Neil
     * becomes O''Neil. A null input returns null, and string concatenation then writes it as the
     * text null.
     */
    private static String escapeSqlValue(String value) {
        return value == null ? null : value.replace("'", "''");
    }

}
