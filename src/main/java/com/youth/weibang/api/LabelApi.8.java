package com.youth.weibang.api;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.def.IndustryRelationDef;
import com.youth.weibang.def.LabelDiscussionGroupChatsDef;
import com.youth.weibang.def.LabelDiscussionGroupDef;
import com.youth.weibang.def.LabelDiscussionGroupUserListDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.TagIndustryDef;
import com.youth.weibang.def.TagIndustryRelationDef;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.TimeUtils;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class LabelApi {

    public static final String TAG;

    private static final String TAG_INDUSTRY_TABLE = "tag_industry_def_list";
    private static final String TAG_INDUSTRY_RELATION_TABLE = "tag_industry_relation_list";

    //清除行业群已经不存在的聊天记录
    private static void cleanupDiscussionSessions() {
        List<SessionListDef1> xlist = SessionListDef1.getSessionListByType(SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);
        if (xlist != null && xlist.size() > 0) {
            for (SessionListDef1 xsessionListDef1 : xlist) {
                LabelDiscussionGroupDef tmp = findDiscussionGroup(xsessionListDef1.getSessionId());
                if (tmp == null || TextUtils.isEmpty(tmp.getIndustryId())) {
                    continue;
                }
                if (!hasIndustryRelation(SyncManager.getUid(), tmp.getIndustryId())) {
                    SessionListUtils.deleteSessionItem(xsessionListDef1.getSessionId(), SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);
                }
            }
        }
    }

    //获取下一条消息的排序timestamp
    public static long getNextMsgTime(String discussionGroupId) {
        long currentMsgTime = TimeUtils.getCurrentTimeMillis();
        if (TextUtils.isEmpty(discussionGroupId)) {
            return currentMsgTime;
        }
        LabelDiscussionGroupChatsDef chatsDef = getLatestDiscussionGroupMsg(discussionGroupId);
        if (null != chatsDef) {
            if (currentMsgTime > chatsDef.getMsgTime()) {
                return currentMsgTime;
            }
            return chatsDef.getMsgTime() + 1;
        }
        return currentMsgTime;
    }

    //获取用户的标签
    public static List<TagIndustryDef> getTagIndustryDefs(String uid, String industryId) {
        if (TextUtils.isEmpty(industryId) || TextUtils.isEmpty(uid)) {
            return null;
        }

        List<TagIndustryDef> tagIndustryDefList = new ArrayList<>();

        List<TagIndustryRelationDef> tagIndustryRelationDefs = findTagIndustryRelations(uid, industryId);
        if (null != tagIndustryRelationDefs && tagIndustryRelationDefs.size() > 0) {
            for (TagIndustryRelationDef tagIndustryRelationDef : tagIndustryRelationDefs) {
                TagIndustryDef tagIndustryDef = findTagIndustry(tagIndustryRelationDef.getTagIndustryId());
                if (tagIndustryDef != null && !TextUtils.isEmpty(tagIndustryDef.getTagIndustryId())) {
                    tagIndustryDefList.add(tagIndustryDef);
                }
            }
        }
        return tagIndustryDefList;
    }


    public static LabelDiscussionGroupChatsDef findFirstChatByWhere(String where) {
        if (TextUtils.isEmpty(where))
            return null;

        List<LabelDiscussionGroupChatsDef> result = LabelDiscussionGroupChatsDef.findAllByWhere(where);
        if (result != null && result.size() > 0) {
            return result.get(0);
        } else {
            return null;
        }
    }


    //API 添加标签到特定用户
    public static void addTagIndustryByUid(String uid, String tagIndustryId) {
        if (TextUtils.isEmpty(tagIndustryId) || TextUtils.isEmpty(uid)) {
            WbEvent.postCode(WbEvent.ActionType.WB_ADD_TAG_INDUSTRY, 1);
            return;
        }
        ApiRequests.addTagIndustryByUidApi(SyncManager.getUid(), uid, tagIndustryId, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                Timber.i("addTagIndustryByUidApi responseData = %s", jsonObject);

                if (200 == JsonUtil.getInt(jsonObject, "code")) {
                    JSONObject jsonData = JsonUtil.getJsonObject(jsonObject, "data");
                    TagIndustryRelationDef tagIndustryRelationDef = TagIndustryRelationDef.parseObject(jsonData);
                    JSONObject tagJson = JsonUtil.getJsonObject(jsonData, "tag_industry_info");
                    TagIndustryDef tagIndustryDef = TagIndustryDef.parseObject(tagJson);

                    if (tagIndustryRelationDef != null && !TextUtils.isEmpty(tagIndustryRelationDef.getUserTagIndustryId())) {
                        TagIndustryRelationDef.save(tagIndustryRelationDef);
                    }
                    if (tagIndustryDef != null && !TextUtils.isEmpty(tagIndustryDef.getTagIndustryId())) {
                        TagIndustryDef.saveSafely(tagIndustryDef);
                    }
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_ADD_TAG_INDUSTRY, JsonUtil.getInt(jsonObject, "code"), tagIndustryRelationDef.getTagIndustryId());
                } else {
                    WbEvent.postCode(WbEvent.ActionType.WB_ADD_TAG_INDUSTRY, JsonUtil.getInt(jsonObject, "code"));
                }
            }
        });
    }


    //API 获取用户标签列表
    public static void fetchTagIndustryInfoList(String uid, final String industryId) {

        String uidOwner = SyncManager.getUid();

        ApiRequests.getTagIndustryInfoListByUidApi(uidOwner, TextUtils.isEmpty(uid) ? uidOwner : uid, industryId, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                Timber.i("getTagIndustryInfoListByUidApi responseData = %s", jsonObject);

                if (200 == JsonUtil.getInt(jsonObject, "code")) {
                    JSONObject jsonData = JsonUtil.getJsonObject(jsonObject, "data");

                    TagIndustryRelationDef.deleteByWhere("uid = " + quoteSql(JsonUtil.getString(jsonData, "uid")) + " AND industryId = " + quoteSql(industryId));
                    TagIndustryDef.deleteByWhere("industryId = " + quoteSql(industryId));

                    JSONArray tagArray = JsonUtil.getJsonArray(jsonData, "user_tag_industry_relation");
                    if (tagArray == null || tagArray.length() <= 0) {
                        WbEvent.postCode(WbEvent.ActionType.WB_GET_TAG_INDUSTRY_INFO_LIST_BY_UID, JsonUtil.getInt(jsonObject, "code"));
                        return;
                    }

                    for (int i = 0; i < tagArray.length(); i++) {
                        JSONObject tagItem = JsonUtil.getJsonObject(tagArray, i);

                        TagIndustryRelationDef tagIndustryRelationDef = TagIndustryRelationDef.parseObject(tagItem);
                        if (tagIndustryRelationDef != null && !TextUtils.isEmpty(tagIndustryRelationDef.getUserTagIndustryId())) {
                            TagIndustryRelationDef.save(tagIndustryRelationDef);
                        }

                        JSONObject tagJson = JsonUtil.getJsonObject(tagItem, "tag_industry_info");
                        TagIndustryDef tagIndustryDef = TagIndustryDef.parseObject(tagJson);
                        if (tagIndustryDef != null && !TextUtils.isEmpty(tagIndustryDef.getTagIndustryId())) {
                            TagIndustryDef.save(tagIndustryDef);
                        }
                    }

                    WbEvent.postCode(WbEvent.ActionType.WB_GET_TAG_INDUSTRY_INFO_LIST_BY_UID, JsonUtil.getInt(jsonObject, "code"));
                } else {
                    WbEvent.postCode(WbEvent.ActionType.WB_GET_TAG_INDUSTRY_INFO_LIST_BY_UID, JsonUtil.getInt(jsonObject, "code"));
                }

            }
        });
    }

    public static boolean hasDiscussionGroup(String sessionId) {
        if (StringUtils2.isBlank(sessionId))
            return false;
        LabelDiscussionGroupChatsDef def = findFirstChatByWhere(sessionId);
        return def != null && (!StringUtils2.isBlank(def.getDiscussionGroupId()));
    }

    //获取会话的最后一条消息
    public static String getLastMessagePreview(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return "";
        }

        String sessionDesc = "";

        LabelDiscussionGroupChatsDef chatsDef = getLatestDiscussionGroupMsg(sessionId);
        if (null != chatsDef) {
            if (TextUtils.equals(SyncManager.getUid(), chatsDef.getUid())) {
                sessionDesc = "我: " + chatsDef.getSessionDesc();
            } else if (TextUtils.isEmpty(chatsDef.getNickname())) {
                String uDisplayName = ApiManager.getUserDisplayName(chatsDef.getUid());
                if (!TextUtils.isEmpty(uDisplayName)) {
                    sessionDesc = uDisplayName + ": " + chatsDef.getSessionDesc();
                } else {
                    sessionDesc = chatsDef.getSessionDesc();
                }
            } else {
                sessionDesc = chatsDef.getNickname() + ": " + chatsDef.getSessionDesc();
            }
        }

        if (TextUtils.isEmpty(sessionDesc)) {
            sessionDesc = "进入热聊";
        }

        return sessionDesc;
    }

    //修改自我评价
    public static void modifySelfAssessment(String userTagIndustryId, String selfAssessment) {
        if (TextUtils.isEmpty(userTagIndustryId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_MODIFY_SELFASSESSMENT_BY_USER_TAG_INDUSTRY_ID, 1);
            return;
        }

       ApiRequests.modifySelfAssessmentByUserTagIndustryIdApi(SyncManager.getUid(), userTagIndustryId, selfAssessment, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                Timber.i("modifySelfAssessmentByUserTagIndustryIdApi responseData = %s", jsonObject);

                if (200 == JsonUtil.getInt(jsonObject, "code")) {
                    JSONObject jsonData = JsonUtil.getJsonObject(jsonObject, "data");
                    String selfAssessment = JsonUtil.getString(jsonData, "self_assessment", "").replace("'", "");
                    String userTagIndustryId = JsonUtil.getString(jsonData, "_id", "");
                    Timber.i("modifySelfAssessmentByUserTagIndustryIdApi selfAssessment = %s, userTagIndustryId = %s", selfAssessment, userTagIndustryId);
                    if (!TextUtils.isEmpty(userTagIndustryId)) {
                        String updateSql = "UPDATE tag_industry_relation_list SET selfAssessment = " + quoteSql(selfAssessment) + " WHERE userTagIndustryId = " + quoteSql(userTagIndustryId);
                        TagIndustryRelationDef.update(updateSql);
                    }
                }
                WbEvent.postCode(WbEvent.ActionType.WB_MODIFY_SELFASSESSMENT_BY_USER_TAG_INDUSTRY_ID, JsonUtil.getInt(jsonObject, "code"));
            }
        });
    }

    //获取群会话的最近时间
    public static long getSessionMsgTime(String discussionGroupId) {
        LabelDiscussionGroupChatsDef chatsDef = getLatestDiscussionGroupMsg(discussionGroupId);
        if (null != chatsDef) {
            return chatsDef.getMsgTime();
        }
        return TimeUtils.getCurrentTimeMillis();
    }

    // API 删除指定认证管理员
    public static void deleteIndustryAuthOrgManager(final String industryId, String targetUid) {
        ApiRequests.deleteIndustryAuthOrgManagerApi(SyncManager.getUid(), industryId, targetUid, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                Timber.i("deleteIndustryAuthOrgManagerApi responseData = %s", jsonObject);

                JsonUtil.getInt(jsonObject, "code");

                WbEvent.postCodePayload(WbEvent.ActionType.WB_DELETE_INDUSTRY_AUTH_ORG_MANAGER, JsonUtil.getInt(jsonObject, "code"), industryId);
            }
        });
    }

    //根据行业群id获取logo的url
    public static String getIndustryLogoByGroupId(String groupId) {
        LabelDiscussionGroupDef groupDef = findDiscussionGroup(groupId);
        if (groupDef == null || TextUtils.isEmpty(groupDef.getIndustryId())) {
            return "";
        }
        IndustryDef def = findIndustryById(groupDef.getIndustryId());
        if (def != null) {
            if (!TextUtils.isEmpty(def.getIndustryLogo())) {
                return def.getIndustryLogo();
            } else {
                return "industry_logo";
            }
        }
        return "industry_logo";
    }

    //根据从用户端获取会话描述
    public static String getSessionDescByUid(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return "";
        }
        String sessionDesc = "";
        LabelDiscussionGroupChatsDef chatsDef = getLatestDiscussionGroupMsg(sessionId);
        if (null != chatsDef) {
            String uDisplayName = ApiManager.getUserDisplayName(chatsDef.getUid());
            if (!TextUtils.isEmpty(uDisplayName)) {
                sessionDesc = "同城热聊-" + uDisplayName + ": " + chatsDef.getSessionDesc();
            } else {
                sessionDesc = chatsDef.getSessionDesc();
            }

        }
        return sessionDesc;
    }

    //根据行业id获取多端会话的标题
    public static String getSessionTitleByIndustryId(String industryId) {
        Timber.i("getSessionItemTitleByIndustryId industryId = %s", industryId);
        if (TextUtils.isEmpty(industryId)) {
            return "兴趣爱好-同城热聊";
        }
        IndustryDef def = findIndustryById(industryId);
        if (def != null && !TextUtils.isEmpty(def.getIndustryName())) {
            return def.getIndustryName() + "-同城热聊";
        } else {
            return "同城热聊";
        }
    }

    //根据标签群id获取多端会话的标题
    public static String getSessionTitleByTagGroupId(String tagGroupId) {
        Timber.i("getSessionItemTitleByTagGroupId tagGroupId = %s", tagGroupId);
        LabelDiscussionGroupDef def = findDiscussionGroup(tagGroupId);
        if (def != null) {
            return getSessionTitleByIndustryId(def.getIndustryId());
        } else {
            return "同城热聊";
        }
    }


    public static void fetchDiscussionGroupDetail(String discussionGroupId) {
        if (!ApiRequests.getDiscussionGroupDetailApi(SyncManager.getUid(), discussionGroupId, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                Timber.i("getDiscussionGroupDetailApi responseData = %s", jsonObject);

                if (200 == JsonUtil.getInt(jsonObject, "code")) {
                    JSONObject jsonData = JsonUtil.getJsonObject(jsonObject, "data");
                    LabelDiscussionGroupDef labelDiscussionGroupDef = LabelDiscussionGroupDef.parseObject(jsonData);
                    if (labelDiscussionGroupDef != null) {
                        LabelDiscussionGroupDef.deleteByWhere("discussionGroupId = " + quoteSql(labelDiscussionGroupDef.getDiscussionGroupId()));
                        Timber.i("getDiscussionGroupDetailApi city_name = %s", labelDiscussionGroupDef.getCityName());
                        LabelDiscussionGroupDef.save(labelDiscussionGroupDef);
                    }
                }

                WbEvent.postCode(WbEvent.ActionType.WB_GET_DISCUSSION_GROUP_DETAIL, JsonUtil.getInt(jsonObject, "code"));

            }
        })) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_DISCUSSION_GROUP_DETAIL, 1);
        }
    }

    public static void fetchDiscussionGroupUserList(String discussionGroupId) {
        if (!ApiRequests.getDiscussionGroupUserListApi(SyncManager.getUid(), discussionGroupId, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                Timber.i("getDiscussionGroupUserListApi responseData = %s", jsonObject);

                List<LabelDiscussionGroupUserListDef> defList = new ArrayList<>();

                if (200 == JsonUtil.getInt(jsonObject, "code")) {
                    JSONArray jsonArray = JsonUtil.getJsonArray(jsonObject, "data");
                    if (jsonArray == null || jsonArray.length() <= 0) {
                        WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_DISCUSSION_GROUP_USER_LIST, JsonUtil.getInt(jsonObject, "code"), defList);
                        return;
                    }

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = JsonUtil.getJsonObject(jsonArray, i);

                        JSONObject jsonTagGroupUserInfo = JsonUtil.getJsonObject(item, "tag_group_user_info");
                        JSONObject jsonTagGroup = JsonUtil.getJsonObject(item, "tag_group_info");


                        String labelNames = "";
                        LabelDiscussionGroupDef discussionGroupDef = findDiscussionGroup(discussionGroupId);
                        if (discussionGroupDef != null && !TextUtils.isEmpty(discussionGroupDef.getIndustryId())) {
                            JSONArray jsonUserTagArray = JsonUtil.getJsonArray(jsonTagGroupUserInfo, "user_tag_industry_relation");
                            if (jsonUserTagArray != null) {
                                for (int i1 = 0; i1 < jsonUserTagArray.length(); i1++) {
                                    JSONObject jsonTagItem = JsonUtil.getJsonObject(jsonUserTagArray, i1);
                                    JSONObject jsonTag = JsonUtil.getJsonObject(jsonTagItem, "tag_industry_info");

                                    String labelName = JsonUtil.getString(jsonTag, "tag_industry_name");
                                    labelNames += labelName + ",";
                                }
                            }
                        } else {
                            JSONArray jsonUserTagArray = JsonUtil.getJsonArray(jsonTagGroupUserInfo, "user_hobby_relation");
                            if (jsonUserTagArray != null) {
                                for (int i1 = 0; i1 < jsonUserTagArray.length(); i1++) {
                                    JSONObject jsonTagItem = JsonUtil.getJsonObject(jsonUserTagArray, i1);
                                    JSONObject jsonTag = JsonUtil.getJsonObject(jsonTagItem, "hobby_info");

                                    String labelName = JsonUtil.getString(jsonTag, "hobby_name", "");
                                    labelNames += labelName + ",";
                                }
                            }
                        }


                        LabelDiscussionGroupUserListDef groupUserListDef = new LabelDiscussionGroupUserListDef();
                        groupUserListDef.setAvatarThumbnailUrl(JsonUtil.getString(jsonTagGroupUserInfo, "thumbnail_avatar_url"));
                        groupUserListDef.setNickname(JsonUtil.getString(jsonTagGroupUserInfo, "nickname"));
                        groupUserListDef.setUid(JsonUtil.getString(jsonTagGroupUserInfo, "uid"));
                        groupUserListDef.setDiscussionGroupId(JsonUtil.getString(jsonTagGroup, "_id"));
                        groupUserListDef.setIndustryId(JsonUtil.getString(jsonTagGroup, "industry_id"));
                        groupUserListDef.setLabelIds(JsonUtil.getString(jsonTagGroup, "tag_ids"));
                        groupUserListDef.setAllLabelNames(labelNames);
                        defList.add(groupUserListDef);
                    }
                }

                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_DISCUSSION_GROUP_USER_LIST, JsonUtil.getInt(jsonObject, "code"), defList);
            }
        })) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_DISCUSSION_GROUP_USER_LIST, 1);
        }
    }

    // 主动退出同城热聊-标签群
    public static void exitDiscussionGroup(String discussionGroupId) {
        if (!ApiRequests.exitDiscussionGroupApi(SyncManager.getUid(), discussionGroupId, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                Timber.i("exitDiscussionGroupApi responseData = %s", jsonObject);

                if (200 == JsonUtil.getInt(jsonObject, "code")) {
                    LabelDiscussionGroupDef.deleteByWhere("discussionGroupId = " + quoteSql(discussionGroupId));
                    SessionListUtils.deleteSessionItem(discussionGroupId, SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);
                }
                WbEvent.postCode(WbEvent.ActionType.WB_EXIT_DISCUSSION_GROUP, JsonUtil.getInt(jsonObject, "code"));
            }
        })) {
            WbEvent.postCode(WbEvent.ActionType.WB_EXIT_DISCUSSION_GROUP, 1);
        }
    }

    public static boolean hasIndustryDef(String industryId) {

        if (TextUtils.isEmpty(industryId)) {
            return false;
        }

        List<IndustryDef> tmpDefs = IndustryDef.findAllBySql("SELECT 1 FROM industry_def_list WHERE industryId = " + quoteSql(industryId) + " LIMIT 1");
        return tmpDefs != null && tmpDefs.size() > 0;
    }

    public static IndustryDef findIndustryById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        List<IndustryDef> defList = IndustryDef.findAllByWhere("industryId = " + quoteSql(id) + " LIMIT 1");
        if (defList != null && defList.size() > 0) {
            return defList.get(0);
        }
        return null;
    }

    public static String getIndustryLogoById (String industryId) {
        IndustryDef tmpDef = findIndustryById(industryId);
        if (null == tmpDef) {
            return "";
        }
        return tmpDef.getIndustryLogo();
    }

    //获取用户绑定的行业，按修改时间倒序
    public static List<IndustryDef> getDbIndustryDefs(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        List<IndustryDef> industryDefList = new ArrayList<>();

        List<IndustryRelationDef> relationDefs = IndustryRelationDef.findAllByWhere("uid = " + quoteSql(uid) + " ORDER BY modifyTime DESC");
        if (null != relationDefs && relationDefs.size() > 0) {
            for (IndustryRelationDef relationDef : relationDefs) {
                IndustryDef industryDef = findIndustryById(relationDef.getIndustryId());
                if (industryDef != null && !TextUtils.isEmpty(industryDef.getIndustryId())) {
                    industryDefList.add(industryDef);
                }
            }
        }
        return industryDefList;
    }

    //获取用户可授权管理员的行业
    public static List<IndustryDef> getDbAuthorizeManagerIndustryDefs(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        List<IndustryDef> industryDefList = new ArrayList<>();

        List<IndustryRelationDef> relationDefs = findAuthorizeManagerIndustryRelations(uid);
        if (null != relationDefs && relationDefs.size() > 0) {
            for (IndustryRelationDef relationDef : relationDefs) {
                IndustryDef industryDef = findIndustryById(relationDef.getIndustryId());
                if (industryDef != null && !TextUtils.isEmpty(industryDef.getIndustryId())) {
                    industryDefList.add(industryDef);
                }
            }
        }
        return industryDefList;
    }

    //获取用户可创建组织的行业
    public static List<IndustryDef> getDbCreateOrgIndustryDefs(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        List<IndustryDef> industryDefList = new ArrayList<>();

        List<IndustryRelationDef> relationDefs = findCreateOrgIndustryRelations(uid);
        if (null != relationDefs && relationDefs.size() > 0) {
            for (IndustryRelationDef relationDef : relationDefs) {
                Timber.i("getDbCreateOrgIndustryDefs uid = %s, industryId = %s, maxOrgCount = %s", relationDef.getUid(),
                        relationDef.getIndustryId(), relationDef.getMaxOrgCount());
                IndustryDef industryDef = findIndustryById(relationDef.getIndustryId());
                if (industryDef != null && !TextUtils.isEmpty(industryDef.getIndustryId())) {
                    industryDefList.add(industryDef);
                }
            }
        }
        return industryDefList;
    }

    //用户可授权普通管理员的行业绑定记录
    public static List<IndustryRelationDef> findAuthorizeManagerIndustryRelations(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        List<IndustryRelationDef> relationDefs = IndustryRelationDef.findAllByWhere("uid = " + quoteSql(uid) + " AND maxAuthorizeNormalManagerCount > 0");
        if (relationDefs != null && relationDefs.size() > 0) {
            return relationDefs;
        }
        return null;
    }

    //用户可创建组织的行业绑定记录
    public static List<IndustryRelationDef> findCreateOrgIndustryRelations(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        List<IndustryRelationDef> relationDefs = IndustryRelationDef.findAllByWhere("uid = " + quoteSql(uid) + " AND maxOrgCount > 0");
        if (relationDefs != null && relationDefs.size() > 0) {
            return relationDefs;
        }
        return null;
    }

    public static boolean hasTagIndustryDef(String tagIndustryId) {

        if (TextUtils.isEmpty(tagIndustryId)) {
            return false;
        }


        List<TagIndustryDef> tmpDef = TagIndustryDef.findAllBySql("SELECT 1 FROM " + TAG_INDUSTRY_TABLE + " WHERE tagIndustryId = " + quoteSql(tagIndustryId) + " LIMIT 1");
        return tmpDef != null && tmpDef.size() > 0;
    }

    public static TagIndustryRelationDef findTagIndustryRelation(String userTagIndustryId) {
        if (TextUtils.isEmpty(userTagIndustryId)) {
            return null;
        }
        List<TagIndustryRelationDef> tagDefs = TagIndustryRelationDef.findAllBySql("SELECT * FROM " + TAG_INDUSTRY_RELATION_TABLE + " WHERE userTagIndustryId = " + quoteSql(userTagIndustryId) + " LIMIT 1");

        if(tagDefs != null && tagDefs.size() > 0) {
            return tagDefs.get(0);
        } else {
            return null;
        }
    }

    private static String quoteSql(String value) {
        return DatabaseUtils.sqlEscapeString(value == null ? "null" : value);
    }
}
