/*
 * Syncs user labels, industries, tag industries, label comments and label discussion groups
 * between the server and the local database, and answers local lookups over the same tables.
 * Almost every public API method sends one request through ApiRequests with a JsonCallback. When
 * the response arrives, the callback checks its "code" field for 200, parses the "data" object
 * into Def types, writes them through the static Def save, update and delete helpers, and then
 * posts a WbEvent with an action type, the code and sometimes a payload. Lookups build SQL with
 * quoted literals and return the first row, a list, or null. Discussion-group sends first save a
 * local row keyed by a random GUID and ordered by getNextMsgTime, then post 200 at once, and later
 * update that row by GUID from the server reply or mark it unsent. Local validation failures post
 * code 1 without a request, and several list fetches post 3 when a successful reply holds no
 * items.
 */
package com.youth.weibang.api;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.example.weibang.swaggerclient.model.UrlDetail;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.def.IndustryRelationDef;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.TagIndustryDef;
import com.youth.weibang.def.TagIndustryRelationDef;
import com.youth.weibang.def.UserAdditionalDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.swagger.ShareMediaParser;
import com.youth.weibang.util.JsonUtil;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;
import com.youth.weibang.def.LabelCommentsDef;
import com.youth.weibang.def.MyLabelCommentsDef;
import com.youth.weibang.util.GeoUtil;
import com.youth.weibang.util.StringUtils2;
import java.util.HashMap;
import android.util.Base64;
import com.youth.weibang.def.LabelDiscussionGroupChatsDef;
import com.youth.weibang.util.FileUtil;
import java.io.File;
import java.io.FileInputStream;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.TagIndustryCommentsDef;
import com.youth.weibang.util.CryptoUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.TimeUtils;
import java.util.UUID;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.PosMsgDef;
import android.graphics.Bitmap;
import com.youth.weibang.common.NotificationHelper;
import com.youth.weibang.def.LabelDiscussionGroupDef;
import com.youth.weibang.def.MsgUnreadDef;
import com.youth.weibang.util.BitmapUtil;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;
import com.youth.weibang.common.WbEvent.ActionType;
import com.youth.weibang.def.TagIndustryMyCommentsDef;
import com.youth.weibang.def.LabelDiscussionGroupUserListDef;

/**
 * 用户标签及行业相关Api
 */
public class LabelApi {

    /**
     * Log tag that findLabel hands to AppLogger together with the statement it runs.
     */
    public static final String TAG = "j";

    /**
     * Turns any value into a quoted SQLite string literal. DatabaseUtils.sqlEscapeString wraps the
     * text in single quotes and doubles any inner quote, so O'Neil becomes 'O''Neil'.
     * String.valueOf turns null into the four letters null, so a null uid is matched as the text
     * 'null' instead of raising an exception.
     */
    private static String sqlString(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * 获取用户的行业列表
     */
    public static void syncIndustryList(final String uid) {
        // The current user asks for the industries bound to uid. The callback merges them into the
        // local tables without deleting anything, so industries the server no longer returns stay
        // cached until another sync removes them.
        ApiRequests.getUserIndustries(SyncManager.getUid(), uid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getIndustryListApi responseData = %s", responseData);

                // Only a 200 response is written locally; any other code skips straight to the two
                // events at the end of the callback.
                if (200 == JsonUtil.getInt(responseData, "code")) {
                    JSONArray responseDataArray = JsonUtil.getJsonArray(responseData, "data");
                    List<IndustryDef> srcDefLst = IndustryDef.parseArray(responseDataArray);

                    // A null or empty list leaves the database untouched and also skips the
                    // discussion-session cleanup.
                    if (srcDefLst != null && srcDefLst.size() > 0) {
                        for (IndustryDef industryDef : srcDefLst) {
                            //处理行业关系：没有存在的行业关系数据，则保存
                            if (!hasIndustryRelation(uid, industryDef.getIndustryId())) {
                                // A relation row is inserted only when hasIndustryRelation finds
                                // none for this uid and industry, so an existing row, with any
                                // quota columns it already holds, is left exactly as it is.
                                IndustryRelationDef industryRelationDef = new IndustryRelationDef();
                                industryRelationDef.setIndustryId(industryDef.getIndustryId());
                                industryRelationDef.setUid(uid);
                                IndustryRelationDef.save(industryRelationDef);
                            }

                            //行业的数据保存
                            if (hasDbIndustryDef(industryDef.getIndustryId())) {
                                // A known industry is updated in place with the fresh server
                                // fields, and an unknown one goes through saveSafely. Each item
                                // costs one existence query first.
                                IndustryDef.update(industryDef);
                            } else {
                                IndustryDef.saveSafely(industryDef);
                            }
                        }

                        // Runs once, after all relations for uid are stored. It drops
                        // discuss-group sessions whose group's industry has no relation for the
                        // current user (SyncManager.getUid(), not uid). So a call made for another
                        // user's uid still prunes against the current user's relations.
                        runCleanupDiscussionSessions();
                    }
                }

                // Both events are posted whatever the response. The list event carries the server
                // code, and the session-view refresh always carries 200, so listeners of the
                // session view are told to redraw even after a failure.
                WbEvent.postCode(WbEvent.ActionType.WB_GET_INDUSTRY_LIST, JsonUtil.getInt(responseData, "code"));
                //Api调用返回结束后，刷新会话界面
                WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);
            }
        });
    }

    /**
     * 获取自己的管理行业列表
     */
    public static void syncManagerIndustryList(final String uid) {
        // Fetches the industries in which uid holds manager quotas and replaces that subset of
        // uid's relation rows with what the server returns.
        ApiRequests.getManagerIndustries(SyncManager.getUid(), uid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getManagerIndustryListApi responseData = %s", responseData);
                if (200 == JsonUtil.getInt(responseData, "code")) {
                    // Before the items are parsed, every relation row of uid with
                    // maxAuthorizeNormalManagerCount > 0 is deleted. That delete comes before the
                    // empty check, so a 200 with an empty or missing data array clears all such
                    // rows. Rows whose count is not positive survive.
                    JSONArray responseDataArray = JsonUtil.getJsonArray(responseData, "data");

                    //保存行业列表属性
                    IndustryRelationDef.deleteByWhere("uid = " + sqlString(uid) + " AND maxAuthorizeNormalManagerCount > 0");
                    if (null != responseDataArray && responseDataArray.length() > 0) {
                        for (int i = 0; i < responseDataArray.length(); i++) {
                            // Each array item holds the industry fields at its top level and the
                            // relation fields nested under user_industry_manage_info, so one item
                            // feeds two tables.
                            JSONObject subObject = JsonUtil.getJsonObject(responseDataArray, i);
                            JSONObject industryRelationJsonObj = JsonUtil.getJsonObject(subObject, "user_industry_manage_info");
                            IndustryDef industryDef = IndustryDef.parseObject(subObject);
                            if (industryDef != null && !TextUtils.isEmpty(industryDef.getIndustryId())) {
                                // An industry is saved only when it parses with a non-empty id;
                                // saveSafely is used whether or not the row already exists.
                                IndustryDef.saveSafely(industryDef);
                            }
                            IndustryRelationDef industryRelationDef = IndustryRelationDef.parseObject(industryRelationJsonObj);
                            if (industryRelationDef != null && !TextUtils.isEmpty(industryRelationDef.getIndustryId())) {
                                // The where clause handed to saveSafelyByWhere matches on the
                                // method's uid and the parsed industryId, not on any uid inside
                                // the relation JSON.
                                IndustryRelationDef.saveSafelyByWhere(industryRelationDef, "uid = " + sqlString(uid) + " AND industryId = " + sqlString(industryRelationDef.getIndustryId()));
                            }

                        }
                    }

                }
                // Posted for every outcome with the server's code and no payload; the result lives
                // only in the database.
                WbEvent.postCode(WbEvent.ActionType.WB_GET_MANAGER_INDUSTRY_LIST, JsonUtil.getInt(responseData, "code"));
            }
        });
    }

    /**
     * 获取自己拥有创建机构的行业列表
     */
    public static void syncCreateOrgIndustryList(final String uid) {
        // Same flow as syncManagerIndustryList, but for the industries in which uid may create
        // organizations. The subset of relation rows that gets replaced is chosen by maxOrgCount >
        // 0.
        ApiRequests.getCreateOrgIndustries(SyncManager.getUid(), uid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getCreateOrgIndustryListApi responseData = %s", responseData);
                if (200 == JsonUtil.getInt(responseData, "code")) {
                    // The delete of uid's relation rows with maxOrgCount > 0 follows this line and
                    // runs before the empty check, so a 200 with no items clears every create-org
                    // binding of uid.
                    JSONArray responseDataArray = JsonUtil.getJsonArray(responseData, "data");

                    //保存行业列表属性
                    IndustryRelationDef.deleteByWhere("uid = " + sqlString(uid) + " AND maxOrgCount > 0");
                    if (null != responseDataArray && responseDataArray.length() > 0) {
                        for (int i = 0; i < responseDataArray.length(); i++) {
                            JSONObject subObject = JsonUtil.getJsonObject(responseDataArray, i);
                            JSONObject industryRelationJsonObj = JsonUtil.getJsonObject(subObject, "user_industry_manage_info");
                            IndustryDef industryDef = IndustryDef.parseObject(subObject);
                            if (industryDef != null && !TextUtils.isEmpty(industryDef.getIndustryId())) {
                                IndustryDef.saveSafely(industryDef);
                            }
                            IndustryRelationDef industryRelationDef = IndustryRelationDef.parseObject(industryRelationJsonObj);
                            if (industryRelationDef != null && !TextUtils.isEmpty(industryRelationDef.getIndustryId())) {
                                // Same where clause as the manager sync: the method's uid plus the
                                // relation's own industryId.
                                IndustryRelationDef.saveSafelyByWhere(industryRelationDef, "uid = " + sqlString(uid) + " AND industryId = " + sqlString(industryRelationDef.getIndustryId()));
                            }

                        }
                    }

                }
                // Always posted with whatever code the server returned.
                WbEvent.postCode(WbEvent.ActionType.WB_GET_CREATE_ORG_INDUSTRY_LIST, JsonUtil.getInt(responseData, "code"));
            }
        });
    }

    /**
     * 移除用户某个行业标签(行业标签与用户绑定的id)
     */
    public static void removeTagIndustry(final String userTagIndustryId) {
        // An empty binding id is refused locally with code 1, and no request is sent.
        if (TextUtils.isEmpty(userTagIndustryId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_REMOVE_TAG_INDUSTRY_BY_USER_TAG_INDUSTRY_ID, 1);
            return;
        }

        // The request names the user-to-tag-industry binding (userTagIndustryId), not the tag
        // industry definition.
        ApiRequests.removeTagIndustryByUserTagIndustryId(SyncManager.getUid(), userTagIndustryId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("removeTagIndustryByUserTagIndustryIdApi responseData = %s", responseData);
                ContentValues contentValues = new ContentValues();
                if (200 == JsonUtil.getInt(responseData, "code")) {
                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
                    // The local row to delete is chosen from the server's echo of the binding, not
                    // from the argument. A reply without a usable userTagIndustryId leaves the
                    // local row in place while still reporting 200.
                    TagIndustryRelationDef tagIndustryRelationDef = TagIndustryRelationDef.parseObject(dataObj);
                    if (tagIndustryRelationDef != null && !TextUtils.isEmpty(tagIndustryRelationDef.getUserTagIndustryId())) {
                        //移除关系
                        TagIndustryRelationDef.deleteByWhere("userTagIndustryId = " + sqlString(tagIndustryRelationDef.getUserTagIndustryId()));
                    }

                    // The payload is the tagIndustryId of the removed binding, or null when the
                    // data object could not be parsed, so listeners can tell which tag was
                    // removed.
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_REMOVE_TAG_INDUSTRY_BY_USER_TAG_INDUSTRY_ID,
                            JsonUtil.getInt(responseData, "code"),
                            tagIndustryRelationDef != null ? tagIndustryRelationDef.getTagIndustryId() : null);
                } else {
                    // Non-200 replies post only the code, with no payload.
                    WbEvent.postCode(WbEvent.ActionType.WB_REMOVE_TAG_INDUSTRY_BY_USER_TAG_INDUSTRY_ID, JsonUtil.getInt(responseData, "code"));
                }
            }
        });
    }

    /**
     * 获取行业授权的管理员列表
     */
    public static void syncAuthorizedIndustryManagerList(String industryId) {
        // The current user is both the requester and the subject of the query.
        final String uid = SyncManager.getUid();
        ApiRequests.getAuthorizedIndustryManagerList(uid, uid, industryId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getAuthrizedIndustryManagerListApi responseData = %s", responseData);
                // Starts as an empty list, so a failure still posts a list rather than null.
                List<UserInfoDef> infoDefList = new ArrayList<>();
                if (200 == JsonUtil.getInt(responseData, "code")) {
                    JSONArray jsonArray = JsonUtil.getJsonArray(responseData, "data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject subObject = JsonUtil.getJsonObject(jsonArray, i);
                            // Each item holds the user's base fields at its top level and the
                            // binding quotas under user_industry_relation.
                            UserInfoDef userInfoDef = UserInfoDef.parseBaseObject(subObject);
                            IndustryRelationDef industryRelationDef = IndustryRelationDef.parseObject(JsonUtil.getJsonObject(subObject, "user_industry_relation"));

                            // Items where either part fails to parse are dropped silently; the
                            // rest of the list is still built.
                            if (userInfoDef == null || industryRelationDef == null) {
                                continue;
                            }
                            // The four quota values (maximum and used counts for authorized
                            // managers and for created organizations) are copied from the relation
                            // onto the UserInfoDef. Each posted entry therefore carries both the
                            // user and that user's binding counts.
                            userInfoDef.setOrgMaxCountAuthorizeManager(industryRelationDef.getMaxAuthorizeNormalManagerCount());
                            userInfoDef.setOrgMaxCountCreate(industryRelationDef.getMaxOrgCount());
                            userInfoDef.setOrgCountAuthorizeManager(industryRelationDef.getAuthorizeNormalManagerCount());
                            userInfoDef.setOrgCountCreated(industryRelationDef.getOrgCount());
                            infoDefList.add(userInfoDef);
                        }
                    }
                }
                // Posted with the server code for every outcome; the list is empty on failure or
                // when no item parses.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_AUTHRIZED_INDUSTRY_MANAGER_LIST, JsonUtil.getInt(responseData, "code"), infoDefList);
            }
        });
    }

    /**
     * 获取行业专业版的登录URL
     */
    public static void getIndustryLoginUrl(final String industryId) {
        // Asks the server for the professional-edition login URL of industryId; nothing is stored
        // locally.
        ApiRequests.getIndustryLoginUrl(SyncManager.getUid(), industryId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getIndustryLoginUrlApi responseData = %s", responseData);

                // Defaults to an empty string, so listeners receive that on failure or when data
                // has no url field.
                String dsUrl = "";
                if (200 == JsonUtil.getInt(responseData, "code")) {
                    JSONObject urlObj = JsonUtil.getJsonObject(responseData, "data");

                    dsUrl = JsonUtil.getString(urlObj, "url");
                }

                // The URL travels only in the event payload and is never cached.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_INDUSTRY_LOGIN_URL,
                        JsonUtil.getInt(responseData, "code"),
                        dsUrl);
            }
        });
    }

    /**
     * 获取对方完整资料
     */
    public static void syncUserMostDetail(final String uid) {
        // Loads the fuller profile of uid and rebuilds that user's cached additional info, base
        // info, five label categories and tag-industry bindings from this one response.
        ApiRequests.getUserMostDetail(SyncManager.getUid(), uid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getUserMostDetailApi responseData = %s", responseData);

                // All local writes happen only on 200; otherwise only the final event is posted.
                if (200 == JsonUtil.getInt(responseData, "code")) {
                    JSONObject userMostDetailObj = JsonUtil.getJsonObject(responseData, "data");

                    // The transaction groups the deletes and reinserts that follow, so they commit
                    // together at setTransactionSuccessful and endTransaction; it is opened and
                    // closed only inside this 200 branch. The first write inside it stores the
                    // additional-profile row parsed for uid.
                    DbHelper.beginTransaction();

                    //处理个人资料补充表
                    UserAdditionalDef.save(UserAdditionalDef.parseObject(uid, userMostDetailObj));

                    //保存用户基本信息
                    if (!TextUtils.equals(SyncManager.getUid(), uid)) {
                        // Reached only when uid is someone else, so the current user's own base
                        // row is never rewritten from this response.
                        UserInfoDef userInfoDef = UserInfoDef.parseBaseObject(userMostDetailObj);
                        //本地已有电话时保留，避免被接口返回的数据覆盖
                        UserInfoDef dbInfoDef = ApiManager.getDbUserInfo(userInfoDef.getUid());
                        // A phone number already held locally wins over whatever the response
                        // carries, so a locally known number is kept.
                        if (dbInfoDef != null && !TextUtils.isEmpty(dbInfoDef.getPhone())) {
                            Timber.i("getUserInfoApi dbUserInfoDef.getPhone() = %s", dbInfoDef.getPhone());
                            userInfoDef.setPhone(dbInfoDef.getPhone());
                        }
                        //更新用户基本信息到本地
                        if (!TextUtils.isEmpty(userInfoDef.getUid()) && !TextUtils.equals(userInfoDef.getUid(), SyncManager.getUid())) {
                            // The parsed uid comes from the response, not the argument, so it is
                            // checked again: the row is saved only when it is non-empty and not
                            // the current user.
                            UserInfoDef.saveSafely(userInfoDef);
                        }
                    }
                    // logStr only gathers label names for the log lines, and it is reset before
                    // each category.
                    String logStr = "";
                    //兴趣爱好列表
                    LabelsDef.deleteByWhere("uid = " + sqlString(uid));
                    // Labels and their relations for uid are deleted with no labelType filter.
                    // Every label type of this user is cleared, including YOUTH_QUIZ and
                    // YOUTH_ANS, which this response does not reload; only the five categories
                    // below are written back.
                    LabelRelationDef.deleteByWhere("uid = " + sqlString(uid));
                    // Each category reads one JSON array and parses it twice: once into relation
                    // rows (the user-to-label link) and once into the label definitions.
                    JSONArray hobbyArray = JsonUtil.getJsonArray(userMostDetailObj, "user_hobby_relation");
                    List<LabelRelationDef> hobbyRelations = LabelRelationDef.parseArray(hobbyArray, LabelsDef.LabelType.HOBBY);
                    List<LabelsDef> hobbyLabels = LabelsDef.parseRelationArray(hobbyArray, LabelsDef.LabelType.HOBBY);
                    // A category is saved only when both parses return lists; a null from either
                    // skips it, so it stays empty after the delete. Labels are written before
                    // their relations.
                    if (hobbyRelations != null && hobbyLabels != null) {
                        for (LabelsDef labelsDef : hobbyLabels) {
                            logStr += labelsDef.getLabelName() + ", ";
                            LabelsDef.save(labelsDef);
                        }
                        for (LabelRelationDef relationDef : hobbyRelations) {
                            LabelRelationDef.save(relationDef);
                        }
                    }
                    Timber.i("getUserMostDetailApi hobby: labelNames = %s", logStr);

                    //擅长辅导列表
                    logStr = "";
                    // Same pattern for TUTOR_SUPPLY, read from user_tag_tutor_supply_relation.
                    JSONArray tutorSupplyArray = JsonUtil.getJsonArray(userMostDetailObj, "user_tag_tutor_supply_relation");
                    List<LabelRelationDef> tutorSupplyRelations = LabelRelationDef.parseArray(tutorSupplyArray, LabelsDef.LabelType.TUTOR_SUPPLY);
                    List<LabelsDef> tutorSupplyLabels = LabelsDef.parseRelationArray(tutorSupplyArray, LabelsDef.LabelType.TUTOR_SUPPLY);
                    if (tutorSupplyRelations != null && tutorSupplyLabels != null) {
                        for (LabelsDef labelsDef : tutorSupplyLabels) {
                            logStr += labelsDef.getLabelName() + ", ";
                            LabelsDef.save(labelsDef);
                        }
                        for (LabelRelationDef relationDef : tutorSupplyRelations) {
                            LabelRelationDef.save(relationDef);
                        }
                    }
                    Timber.i("getUserMostDetailApi tutor_supply: labelNames = %s", logStr);

                    //预期辅导列表
                    logStr = "";
                    // Same pattern for TUTOR_DEMAND, read from user_tag_tutor_demand_relation.
                    JSONArray tutorDemandArray = JsonUtil.getJsonArray(userMostDetailObj, "user_tag_tutor_demand_relation");
                    List<LabelRelationDef> tutorDemandRelations = LabelRelationDef.parseArray(tutorDemandArray, LabelsDef.LabelType.TUTOR_DEMAND);
                    List<LabelsDef> tutorDemandLabels = LabelsDef.parseRelationArray(tutorDemandArray, LabelsDef.LabelType.TUTOR_DEMAND);
                    if (tutorDemandRelations != null && tutorDemandLabels != null) {
                        for (LabelsDef labelsDef : tutorDemandLabels) {
                            logStr += labelsDef.getLabelName() + ", ";
                            LabelsDef.save(labelsDef);
                        }
                        for (LabelRelationDef relationDef : tutorDemandRelations) {
                            LabelRelationDef.save(relationDef);
                        }
                    }
                    Timber.i("getUserMostDetailApi tutor_demand: labelNames = %s", logStr);

                    //擅长的内容列表
                    logStr = "";
                    // GOODAT is read from the user_interest_relation array.
                    JSONArray goodatArray = JsonUtil.getJsonArray(userMostDetailObj, "user_interest_relation");
                    List<LabelRelationDef> goodatRelations = LabelRelationDef.parseArray(goodatArray, LabelsDef.LabelType.GOODAT);
                    List<LabelsDef> goodatLabels = LabelsDef.parseRelationArray(goodatArray, LabelsDef.LabelType.GOODAT);
                    if (goodatRelations != null && goodatLabels != null) {
                        for (LabelsDef labelsDef : goodatLabels) {
                            logStr += labelsDef.getLabelName() + ", ";
                            LabelsDef.save(labelsDef);
                        }
                        for (LabelRelationDef relationDef : goodatRelations) {
                            LabelRelationDef.save(relationDef);
                        }
                    }
                    Timber.i("getUserMostDetailApi goodat: labelNames = %s", logStr);

                    //需求列表
                    logStr = "";
                    // NEED is read from the user_need_relation array.
                    JSONArray needArray = JsonUtil.getJsonArray(userMostDetailObj, "user_need_relation");
                    List<LabelRelationDef> needRelations = LabelRelationDef.parseArray(needArray, LabelsDef.LabelType.NEED);
                    List<LabelsDef> needLabels = LabelsDef.parseRelationArray(needArray, LabelsDef.LabelType.NEED);
                    if (needRelations != null && needLabels != null) {
                        for (LabelsDef labelsDef : needLabels) {
                            logStr += labelsDef.getLabelName() + ", ";
                            LabelsDef.save(labelsDef);
                        }
                        for (LabelRelationDef relationDef : needRelations) {
                            LabelRelationDef.save(relationDef);
                        }
                    }
                    Timber.i("getUserMostDetailApi need: labelNames = %s", logStr);

                    //保存行业列表
                    logStr = "";

                    // industryNames gathers industry names for logging, while logStr now gathers
                    // tag-industry names.
                    String industryNames = "";
                    // Tag-industry bindings and industry bindings of uid are both cleared and then
                    // rebuilt only from user_tag_industry_relation. An industry binding that has
                    // no tag in this response is therefore not recreated here.
                    TagIndustryRelationDef.deleteByWhere("uid = " + sqlString(uid));
                    IndustryRelationDef.deleteByWhere("uid = " + sqlString(uid));
                    JSONArray tagIndustryArray = JsonUtil.getJsonArray(userMostDetailObj, "user_tag_industry_relation");
                    if (null != tagIndustryArray && tagIndustryArray.length() > 0) {
                         for (int i = 0; i < tagIndustryArray.length(); i++) {
                             JSONObject subObject = JsonUtil.getJsonObject(tagIndustryArray, i);
                             TagIndustryRelationDef tagIndustryRelationDef = TagIndustryRelationDef.parseObject(subObject);
                             // A tag-industry binding is stored only when it carries a
                             // userTagIndustryId.
                             if (tagIndustryRelationDef != null && !TextUtils.isEmpty(tagIndustryRelationDef.getUserTagIndustryId())) {
                                 TagIndustryRelationDef.saveSafely(tagIndustryRelationDef);
                             }
                             JSONObject tagIndustryObj = JsonUtil.getJsonObject(subObject, "tag_industry_info");
                             TagIndustryDef tagIndustryDef = TagIndustryDef.parseObject(tagIndustryObj);
                             // The tag definition comes from the nested tag_industry_info and is
                             // inserted only if absent; an existing definition is not refreshed
                             // from this response.
                             if (tagIndustryDef != null && !TextUtils.isEmpty(tagIndustryDef.getTagIndustryId())) {
                                 logStr += tagIndustryDef.getTagIndustryName() + ", ";
                                 if (!hasTagIndustryDef(tagIndustryDef.getTagIndustryId())) {
                                     TagIndustryDef.saveSafely(tagIndustryDef);
                                 }
                             }
                             // The industry sits one level deeper, inside tag_industry_info, and
                             // is likewise inserted only when missing.
                             JSONObject industryObj = JsonUtil.getJsonObject(tagIndustryObj, "industry_info");
                             IndustryDef industryDef = IndustryDef.parseObject(industryObj);
                             if (industryDef != null && !TextUtils.isEmpty(industryDef.getIndustryId())) {
                                 industryNames += industryDef.getIndustryName() + ", ";
                                 if (!hasDbIndustryDef(industryDef.getIndustryId())) {
                                     IndustryDef.saveSafely(industryDef);
                                 }
                                 // One industry binding is written per tag, with a where clause on
                                 // uid and industryId. For example, two tags in the same industry
                                 // make two saveSafelyByWhere calls that target the same uid and
                                 // industry pair.
                                 IndustryRelationDef industryRelationDef = new IndustryRelationDef();
                                 industryRelationDef.setUid(uid);
                                 industryRelationDef.setIndustryId(industryDef.getIndustryId());
                                 IndustryRelationDef.saveSafelyByWhere(industryRelationDef, "uid = " + sqlString(uid) + " AND industryId = " + sqlString(industryRelationDef.getIndustryId()));
                             }
                         }
                    }
                    //end 保存行业列表
                    Timber.i("getUserMostDetailApi industry: industryNames = %s", industryNames);
                    Timber.i("getUserMostDetailApi industry: labelNames = %s", logStr);

                    // Marks success and closes the transaction so the whole batch commits.
                    DbHelper.setTransactionSuccessful();
                    DbHelper.endTransaction();
                }

                // Posted for every outcome with the server's code.
                WbEvent.postCode(WbEvent.ActionType.WB_GET_USER_MOST_DETAIL, JsonUtil.getInt(responseData, "code"));
            }
        });
    }

    /**
     * 从数据库查找TagIndustryDef
     */
    public static TagIndustryDef findTagIndustry(String tagIndustryId) {
        // Returns null for an empty id or when no row exists; otherwise the single row that LIMIT
        // 1 allows.
        if (TextUtils.isEmpty(tagIndustryId)) {
            return null;
        }
        String strSQL = "SELECT * FROM tag_industry_def_list WHERE tagIndustryId = " + sqlString(tagIndustryId) + " LIMIT 1";
        List<TagIndustryDef> list = TagIndustryDef.findAllBySql(strSQL);
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * 从数据库查找标签关系
     */
    public static LabelRelationDef findLabelRelation(LabelsDef.LabelType type, String userLabelId) {
        if (TextUtils.isEmpty(userLabelId)) {
            return null;
        }

        // labelType is stored as the enum ordinal, so a stored row's meaning depends on the
        // declaration order of LabelType; reordering the enum would change which stored rows
        // match.
        String strSQL = "SELECT * FROM label_relation_list WHERE userLabelId = " + sqlString(userLabelId) + " AND labelType = " + type.ordinal() + " LIMIT 1";
        AppLogger.log("getDbLabelRelationDef", "strSQL = " + strSQL);
        // A null or empty result maps to null.
        List<LabelRelationDef> list = LabelRelationDef.findAllBySql(strSQL);
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * 从数据库查找标签定义，uid为空时使用当前用户
     */
    public static LabelsDef findLabel(String uid, String labelId, LabelsDef.LabelType type) {

        // An empty uid falls back to the current user before the labelId check. Labels are looked
        // up by owning uid as well as by id and type.
        if (TextUtils.isEmpty(uid)) {
            uid = SyncManager.getUid();
        }

        if (TextUtils.isEmpty(labelId)) {
            return null;
        }

        // All three columns must match; sqlString quoting keeps ids that contain quotes from
        // breaking the statement.
        String strSQL = "SELECT * FROM label_list WHERE labelId = " + sqlString(labelId) + " AND labelType = " + type.ordinal() + " AND uid = " + sqlString(uid) + " LIMIT 1";
        AppLogger.log(TAG, "getDbLabelsDef >>> " + strSQL);
        List<LabelsDef> list = LabelsDef.findAllBySql(strSQL);
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * 从数据库获取用户指定类型的标签，uid为空时使用当前用户
     */
    public static List<LabelRelationDef> findUserLabels(String uid, LabelsDef.LabelType type) {

        // Same current-user fallback as findLabel.
        if (TextUtils.isEmpty(uid)) {
            uid = SyncManager.getUid();
        }

        try {
            // Relations come newest first by modifyTime, and each one costs a findLabel query to
            // attach its LabelsDef, so n relations mean n+1 queries.
            List<LabelRelationDef> list = LabelRelationDef.findAllBySql("SELECT * FROM label_relation_list WHERE uid = " + sqlString(uid) + " AND labelType = " + type.ordinal() + " ORDER BY modifyTime DESC");
            if (list != null && list.size() > 0) {
                for (LabelRelationDef relationDef : list) {
                    LabelsDef labelsDef = findLabel(uid, relationDef.getLabelId(), type);
                    // A relation whose label row is missing is still returned, just without an
                    // attached LabelsDef.
                    if (labelsDef != null) {
                        Timber.i("getDbUserLabels label name = %s", labelsDef.getLabelName());
                        relationDef.setLabelDef(labelsDef);
                    }
                }
                // Returns the relation list; null stands both for no rows and for a failed query.
                return list;
            } else {
                return null;
            }
        } catch (Exception e) {
            // Any exception from the query or attachment is printed and turned into null.
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    /**
     * Requests authorization of the current user for the service behind WB_YOUTH_QUORA_USER_AUTH
     * and forwards the returned URL details; nothing is stored locally.
     */
    public static void syncYouthQuoraUserAuth() {
        ApiRequests.authQnzsUser(SyncManager.getUid(), new JsonCallback() {

            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("YouthQuoraUserAuthApi responseData = %s", responseData);

                // The description given to listeners is ds, or error_string when ds is empty.
                String ds = JsonUtil.getString(responseData, "ds");
                String errorMsg = JsonUtil.getString(responseData, "error_string");
                if (TextUtils.isEmpty(ds)) {
                    ds = errorMsg;
                }

                JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");

                // With no data object the callback returns without posting anything, so listeners
                // hear nothing on this path, even for an error code.
                if (null == dataObj) {
                    return;
                }

                // ShareMediaParser parses the data object's JSON text into a UrlDetail for the
                // payload.
                UrlDetail urlDetail = ShareMediaParser.parseUrlDetail(dataObj.toString());

                // The event carries the server code, the description text and the URL details
                // together.
                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_YOUTH_QUORA_USER_AUTH,
                        JsonUtil.getInt(responseData, "code"),
                        ds, urlDetail);
            }
        });
    }

    /**
     * 获取推荐标签列表API
     */
    public static void getRecommendLabelList(final LabelsDef.LabelType type) {
        // Fetches the server's suggested label names for one type and hands them to listeners as
        // ContentValues; nothing is stored.
        ApiRequests.getLabelNames(SyncManager.getUid(), type, new JsonCallback() {
            @Override
            public void onResult(JSONObject object) {
                Timber.i("getRecommendLabelListApi responseData = %s", object);

                // A missing code reads as 1, so a malformed reply counts as a failure.
                int code = JsonUtil.getInt(object, "code", 1);
                if (200 != code) {
                    WbEvent.postCode(WbEvent.ActionType.WB_GET_RECOMMEND_LABEL_LIST, JsonUtil.getInt(object, "code", 1));
                    return;
                }

                JSONObject data = JsonUtil.getJsonObject(object, "data");
                // cv serves the five older label types; recommendCV is created only for the two
                // youth types, and the final post sends recommendCV whenever it exists.
                ContentValues recommendCV = null;
                ContentValues cv = new ContentValues();
                // Both value sets carry the type as its ordinal under label_type, so listeners can
                // tell which request an answer belongs to.
                cv.put("label_type", type.ordinal());
                String recommend = "";
                if (LabelsDef.LabelType.HOBBY == type) {
                    // The value is handled as text that may contain JSON array punctuation.
                    // Removing double quotes and brackets leaves a comma-separated list, e.g.
                    // ["chess","tea"] becomes chess,tea. A name that itself contains one of these
                    // characters loses it too.
                    recommend = JsonUtil.getString(data, "hobby_names", "");
                    recommend = recommend.replace("\"", "");
                    recommend = recommend.replace("[", "");
                    recommend = recommend.replace("]", "");
                    cv.put("recommend_label", recommend);

                } else if (LabelsDef.LabelType.GOODAT == type) {
                    // GOODAT reads interest_names, with the same stripping.
                    recommend = JsonUtil.getString(data, "interest_names", "");
                    recommend = recommend.replace("\"", "");
                    recommend = recommend.replace("[", "");
                    recommend = recommend.replace("]", "");
                    cv.put("recommend_label", recommend);

                } else if (LabelsDef.LabelType.NEED == type) {
                    // NEED reads need_names, with the same stripping.
                    recommend = JsonUtil.getString(data, "need_names", "");
                    recommend = recommend.replace("\"", "");
                    recommend = recommend.replace("[", "");
                    recommend = recommend.replace("]", "");
                    cv.put("recommend_label", recommend);

                } else if (LabelsDef.LabelType.TUTOR_DEMAND == type) {
                    // TUTOR_DEMAND reads tag_tutor_demand_names.
                    recommend = JsonUtil.getString(data, "tag_tutor_demand_names", "");
                    recommend = recommend.replace("\"", "");
                    recommend = recommend.replace("[", "");
                    recommend = recommend.replace("]", "");
                    cv.put("recommend_label", recommend);

                } else if (LabelsDef.LabelType.TUTOR_SUPPLY == type) {
                    // TUTOR_SUPPLY reads tag_tutor_supply_names.
                    recommend = JsonUtil.getString(data, "tag_tutor_supply_names", "");
                    recommend = recommend.replace("\"", "");
                    recommend = recommend.replace("[", "");
                    recommend = recommend.replace("]", "");
                    cv.put("recommend_label", recommend);

                } else if(LabelsDef.LabelType.YOUTH_QUIZ == type) {

                    // The youth types build their own ContentValues rather than filling cv; what
                    // is sent out still has the same two keys.
                    recommendCV = new ContentValues();
                    recommendCV.put("label_type", type.ordinal());

                    // YOUTH_QUIZ reads tag_qnzs_problem_names.
                    recommend = JsonUtil.getString(data, "tag_qnzs_problem_names", "");
                    recommend = recommend.replace("\"", "");
                    recommend = recommend.replace("[", "");
                    recommend = recommend.replace("]", "");
                    recommendCV.put("recommend_label", recommend);
                } else if (LabelsDef.LabelType.YOUTH_ANS == type) {

                    recommendCV = new ContentValues();
                    recommendCV.put("label_type", type.ordinal());

                    // YOUTH_ANS reads tag_qnzs_answer_names.
                    recommend = JsonUtil.getString(data, "tag_qnzs_answer_names", "");
                    recommend = recommend.replace("\"", "");
                    recommend = recommend.replace("[", "");
                    recommend = recommend.replace("]", "");
                    recommendCV.put("recommend_label", recommend);
                } else {
                    // Any other type posts 200 with cv holding only label_type and no
                    // recommend_label entry.
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_RECOMMEND_LABEL_LIST, 200, cv);
                    return;
                }

                AppLogger.debug("getRecommendLabelListApi", recommend);

                // Exactly one of the two value sets is sent: YOUTH_QUIZ sends recommendCV, while
                // HOBBY sends cv.
                WbEvent.postCodePayload(
                        WbEvent.ActionType.WB_GET_RECOMMEND_LABEL_LIST,
                        200,
                        recommendCV == null ? cv : recommendCV
                );
            }
        });
    }

    /**
     * 获取我的评论API
     */
    public static void getMyComments(final LabelsDef.LabelType type, int page, int pageSize) {

        // A negative page is refused locally with code 1, and no request is sent.
        if (page < 0) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_MY_COMMENTS, 1);
            return;
        }

        // Both uid arguments are the current user; the type and paging values pass through
        // unchanged.
        ApiRequests.getCommentsByUid(SyncManager.getUid(), SyncManager.getUid(), type, page, pageSize, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getMyCommentsApi responseData = %s", responseData);
                // A missing code counts as 1.
                int code = JsonUtil.getInt(responseData, "code", 1);
                if (code != 200) {
                    WbEvent.postCode(WbEvent.ActionType.WB_GET_MY_COMMENTS, JsonUtil.getInt(responseData, "code", 1));
                    return;
                }

                JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                // The data uid becomes the owning uid of every LabelsDef parsed on this page.
                String uid = JsonUtil.getString(data, "uid", "");
                JSONArray comments = null;
                // Each label type keeps its comments under its own key; an unlisted type leaves
                // comments null and the page ends with code 3.
                if (LabelsDef.LabelType.HOBBY == type) {
                    comments = JsonUtil.getJsonArray(data, "hobby_comments");
                } else if (LabelsDef.LabelType.GOODAT == type) {
                    comments = JsonUtil.getJsonArray(data, "interest_comments");
                } else if (LabelsDef.LabelType.NEED == type) {
                    comments = JsonUtil.getJsonArray(data, "need_comments");
                } else if (LabelsDef.LabelType.TUTOR_DEMAND == type) {
                    comments = JsonUtil.getJsonArray(data, "tag_tutor_demand_comments");
                } else if (LabelsDef.LabelType.TUTOR_SUPPLY == type) {
                    comments = JsonUtil.getJsonArray(data, "tag_tutor_supply_comments");
                } else if (LabelsDef.LabelType.YOUTH_QUIZ == type) {
                    comments = JsonUtil.getJsonArray(data, "tag_qnzs_problem_comments");
                } else if (LabelsDef.LabelType.YOUTH_ANS == type) {
                    comments = JsonUtil.getJsonArray(data, "tag_qnzs_answer_comments");
                }

                if (page == 0) {
                    // Page 0 wipes the cached comments of this type before the page is checked, so
                    // a first page that comes back empty still clears the old list and then
                    // reports 3.
                    MyLabelCommentsDef.deleteByWhere("labelType = " + type.ordinal());
                }

                // Code 3 marks a successful reply without comments. A later page can end with 3
                // while the earlier pages' rows stay.
                if (null == comments || comments.length() <= 0) {
                    WbEvent.postCode(WbEvent.ActionType.WB_GET_MY_COMMENTS, 3);
                    return;
                }


                // Every comment is joined with the relation it was written on, that relation's
                // label, and the user_info nested inside the relation.
                for (int i = 0; i < comments.length(); i++) {

                    JSONObject commentObj = JsonUtil.getJsonObject(comments, i);
                    LabelCommentsDef comment = LabelCommentsDef.parseObject(commentObj, type);
                    LabelsDef label = null;
                    UserInfoDef userInfo = null;
                    LabelRelationDef relation = null;
                    JSONObject relationObj = null;

                    // Keys differ per type but the shape is the same: a relation object, the label
                    // info inside it, and user_info inside it.
                    if (LabelsDef.LabelType.HOBBY == type) {
                        relationObj = JsonUtil.getJsonObject(commentObj, "user_hobby_relation");
                        relation = LabelRelationDef.parseObject(relationObj, type);
                        label = LabelsDef.parseObject(uid, JsonUtil.getJsonObject(relationObj, "hobby_info"), type);
                        userInfo = UserInfoDef.parseBaseObject(JsonUtil.getJsonObject(relationObj, "user_info"));

                    } else if (LabelsDef.LabelType.GOODAT == type) {
                        relationObj = JsonUtil.getJsonObject(commentObj, "user_interest_relation");
                        relation = LabelRelationDef.parseObject(relationObj, type);
                        label = LabelsDef.parseObject(uid, JsonUtil.getJsonObject(relationObj, "interest_info"), type);
                        userInfo = UserInfoDef.parseBaseObject(JsonUtil.getJsonObject(relationObj, "user_info"));

                    } else if (LabelsDef.LabelType.NEED == type) {
                        relationObj = JsonUtil.getJsonObject(commentObj, "user_need_relation");
                        relation = LabelRelationDef.parseObject(relationObj, type);
                        label = LabelsDef.parseObject(uid, JsonUtil.getJsonObject(relationObj, "need_info"), type);
                        userInfo = UserInfoDef.parseBaseObject(JsonUtil.getJsonObject(relationObj, "user_info"));

                    } else if (LabelsDef.LabelType.TUTOR_DEMAND == type) {
                        relationObj = JsonUtil.getJsonObject(commentObj, "user_tag_tutor_demand_relation");
                        relation = LabelRelationDef.parseObject(relationObj, type);
                        label = LabelsDef.parseObject(uid, JsonUtil.getJsonObject(relationObj, "tag_tutor_demand_info"), type);
                        userInfo = UserInfoDef.parseBaseObject(JsonUtil.getJsonObject(relationObj, "user_info"));

                    } else if (LabelsDef.LabelType.TUTOR_SUPPLY == type) {
                        relationObj = JsonUtil.getJsonObject(commentObj, "user_tag_tutor_supply_relation");
                        relation = LabelRelationDef.parseObject(relationObj, type);
                        label = LabelsDef.parseObject(uid, JsonUtil.getJsonObject(relationObj, "tag_tutor_supply_info"), type);
                        userInfo = UserInfoDef.parseBaseObject(JsonUtil.getJsonObject(relationObj, "user_info"));

                    } else if (LabelsDef.LabelType.YOUTH_QUIZ == type) {
                        relationObj = JsonUtil.getJsonObject(commentObj, "user_tag_qnzs_problem_relation");
                        relation = LabelRelationDef.parseObject(relationObj, type);
                        label = LabelsDef.parseObject(uid, JsonUtil.getJsonObject(relationObj, "tag_qnzs_problem_info"), type);
                        userInfo = UserInfoDef.parseBaseObject(JsonUtil.getJsonObject(relationObj, "user_info"));

                    } else if (LabelsDef.LabelType.YOUTH_ANS == type) {
                        relationObj = JsonUtil.getJsonObject(commentObj, "user_tag_qnzs_answer_relation");
                        relation = LabelRelationDef.parseObject(relationObj, type);
                        label = LabelsDef.parseObject(uid, JsonUtil.getJsonObject(relationObj, "tag_qnzs_answer_info"), type);
                        userInfo = UserInfoDef.parseBaseObject(JsonUtil.getJsonObject(relationObj, "user_info"));
                    }

                    // An item missing any of the four parts is skipped without affecting the rest
                    // of the page.
                    if (null == comment || null == relation || null == label || null == userInfo) {
                        continue;
                    }

                    MyLabelCommentsDef myComment = new MyLabelCommentsDef();
                    // Identity fields (uid, nickname, avatar) come from the relation's nested
                    // user_info, the assessment from the relation, the name and id from the label,
                    // and every field of the comment body from the comment itself.
                    myComment.setUid(userInfo.getUid());
                    myComment.setNickname(userInfo.getNickname());
                    myComment.setAvatarThumbnailUrl(userInfo.getAvatarThumbnailUrl());
                    myComment.setLabelselfAssessment(relation.getSelfAssessment());
                    myComment.setLabelName(label.getLabelName());
                    myComment.setLabelId(label.getLabelId());
                    myComment.setUserLabelId(comment.getUserLabelId());
                    myComment.setAnonymous(comment.isAnonymous());
                    myComment.setAudioLength(comment.getAudioLength());
                    myComment.setAudioUrl(comment.getAudioUrl());
                    myComment.setBreviaryImgUrl(comment.getBreviaryImgUrl());
                    myComment.setCommentTime(comment.getCommentTime());
                    myComment.setCommentType(comment.getCommentType());
                    myComment.setFileName(comment.getFileName());
                    myComment.setFileSize(comment.getFileSize());
                    myComment.setOriginalImgUrl(comment.getOriginalImgUrl());
                    myComment.setTextContent(comment.getTextContent());
                    myComment.setVideoUrl(comment.getVideoUrl());
                    myComment.setDescColor(comment.getDescColor());
                    myComment.setDescText(comment.getDescText());
                    myComment.setLocalAudioUrl(comment.getLocalAudioUrl());
                    myComment.setCommentId(comment.getCommentId());
                    // The type is stored as its ordinal, which is what the page-0 delete matches.
                    myComment.setLabelType(type.ordinal());

                    MyLabelCommentsDef.save(myComment);

                    AppLogger.debug("getMyCommentsApi", "my ThumbnailUrl = " + myComment.getAvatarThumbnailUrl());
                }

                // 200 is posted after the loop even if every item was skipped.
                WbEvent.postCode(WbEvent.ActionType.WB_GET_MY_COMMENTS, 200);
            }
        });
    }

    /**
     * 获取随机推荐的标签列表API
     */
    public static void getRecommendLabelsRandom(final LabelsDef.LabelType type, int count, List<String> labelIds) {
        // Requests up to count random labels of one type, passing labelIds along, and posts the
        // result without touching the database.
        ApiRequests.getRecommendLabelInfoList(SyncManager.getUid(), type, count, labelIds, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getRecommendLabelsRandomApi responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code", 1);
                // A missing code counts as 1; failures post the code and stop.
                if (code != 200) {
                    WbEvent.postCode(WbEvent.ActionType.WB_GET_RECOMMEND_LABELS_RANDOM, JsonUtil.getInt(responseData, "code", 1));
                    return;
                }

                JSONObject data = JsonUtil.getJsonObject(responseData, "data", null);
                // The data uid is set as the owner of each parsed label.
                String uid = JsonUtil.getString(data, "uid", "");

                JSONArray labelsObj = null;
                if (LabelsDef.LabelType.HOBBY == type) {
                    labelsObj = JsonUtil.getJsonArray(data, "random_hobby_info_list", null);
                } else if (LabelsDef.LabelType.GOODAT == type) {
                    labelsObj = JsonUtil.getJsonArray(data, "random_interest_info_list", null);
                } else if (LabelsDef.LabelType.NEED == type) {
                    labelsObj = JsonUtil.getJsonArray(data, "random_need_info_list", null);
                } else if (LabelsDef.LabelType.TUTOR_DEMAND == type) {
                    labelsObj = JsonUtil.getJsonArray(data, "random_tag_tutor_demand_info_list", null);
                } else if (LabelsDef.LabelType.TUTOR_SUPPLY == type) {
                    labelsObj = JsonUtil.getJsonArray(data, "random_tag_tutor_supply_info_list", null);
                } else if (LabelsDef.LabelType.YOUTH_QUIZ == type) {
                    labelsObj = JsonUtil.getJsonArray(data, "random_tag_qnzs_problem_info_list", null);
                } else if (LabelsDef.LabelType.YOUTH_ANS == type) {
                    labelsObj = JsonUtil.getJsonArray(data, "random_tag_qnzs_answer_info_list", null);
                }

                // An unlisted type leaves labelsObj null, and the check that follows treats a null
                // or empty parse result the same way.
                List<LabelsDef> labelsList = LabelsDef.parseArray(uid, labelsObj, type);

                // An empty result returns without any event, so a caller waiting for
                // WB_GET_RECOMMEND_LABELS_RANDOM gets no reply in that case.
                if (null == labelsList || labelsList.size() <= 0) {
                    return;
                }

                // The payload map pairs the type ordinal ("type") with the label list ("labels"),
                // so listeners can tell which type an answer belongs to.
                HashMap<String, Object> labelsMap = new HashMap<>();
                labelsMap.put("type", type.ordinal());
                labelsMap.put("labels", labelsList);

                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_RECOMMEND_LABELS_RANDOM, 200, labelsMap);

            }
        });
    }


    /**
     * 修改标签评语API
     */
    public static void modifySelfAssessment(final LabelsDef.LabelType type, final String labelId, String assessment) {

        // An empty label id is refused locally with code 1, and no request is sent.
        if (TextUtils.isEmpty(labelId)) {
            WbEvent.postCode(
                    WbEvent.ActionType.WB_MODIFY_SELF_ASSESSMENT,
                    1
            );
            return;
        }

        // The new assessment goes to the server first; the local relation row changes only from
        // what the server echoes back.
        ApiRequests.modifySelfAssessment(
                SyncManager.getUid(),
                type,
                labelId,
                assessment,
                new JsonCallback() {
                    @Override
                    public void onResult(JSONObject responseData) {
                        Timber.i("modifySelfAssessmentApi responseData = %s", responseData);
                        // Any code other than 200 (a missing one counts as 1) is posted as is, and
                        // nothing is written.
                        if (200 != JsonUtil.getInt(responseData, "code", 1)) {
                            WbEvent.postCode(
                                    WbEvent.ActionType.WB_MODIFY_SELF_ASSESSMENT,
                                    JsonUtil.getInt(responseData, "code", 1)
                            );
                            return;
                        }

                        JSONObject data = JsonUtil.getJsonObject(responseData, "data", null);
                        // Single quotes are removed from the echoed text before it is stored, e.g.
                        // it's fine is saved as its fine.
                        String selfAssessment = JsonUtil.getString(data, "self_assessment", "").replace("'", "");
                        String userLabelId = JsonUtil.getString(data, "_id", "");

                        Timber.i("modifySelfAssessmentApi selfAssessment = %s, userLabelId = %s", selfAssessment, userLabelId);

                        // A 200 without an _id posts the server code, which is 200, but skips the
                        // local update, since there is no row key to match.
                        if (TextUtils.isEmpty(userLabelId)) {
                            WbEvent.postCode(
                                    WbEvent.ActionType.WB_MODIFY_SELF_ASSESSMENT,
                                    JsonUtil.getInt(responseData, "code", 1)
                            );
                            return;
                        }

                        // The w_-prefixed entries hold the userLabelId and type ordinal to match
                        // and w_keyword "AND". getUpdateSQL turns the whole map into the statement
                        // that LabelRelationDef.update runs.
                        ContentValues upCV = new ContentValues();
                        upCV.put("selfAssessment", selfAssessment);
                        upCV.put("w_userLabelId", userLabelId);
                        upCV.put("w_labelType", type.ordinal());
                        upCV.put("w_keyword", "AND");

                        LabelRelationDef.update(LabelRelationDef.getUpdateSQL(upCV));

                        // Posted only after the local update, so a listener reading the database
                        // sees the new text.
                        WbEvent.postCode(WbEvent.ActionType.WB_MODIFY_SELF_ASSESSMENT, JsonUtil.getInt(responseData, "code", 1));

                    }
                }
        );
    }


    /**
     * 禁用/开启标签评论API
     */
    public static void disableComments(final LabelsDef.LabelType type, String labelId, boolean disableComments) {

        // No local validation here: labelId and the flag go straight to the server.
        ApiRequests.setLabelCommentForbidden(
                SyncManager.getUid(),
                type,
                labelId,
                disableComments,
                new JsonCallback() {
                    @Override
                    public void onResult(JSONObject responseData) {
                        Timber.i("disableCommentsApi responseData = %s", responseData);
                        int code = JsonUtil.getInt(responseData, "code", 1);
                        // Failures (a missing code counts as 1) post the code and write nothing.
                        if (code != 200) {
                            WbEvent.postCode(
                                    WbEvent.ActionType.WB_DISABLE_COMMENTS,
                                    JsonUtil.getInt(responseData, "code", 1)
                            );
                            return;
                        }

                        JSONObject data = JsonUtil.getJsonObject(responseData, "data", null);
                        // The echoed relation supplies the disableComments value to store and the
                        // userLabelId to match.
                        LabelRelationDef labelRelationDef = LabelRelationDef.parseObject(data, type);

                        // An unparseable reply returns without posting any event.
                        if (null == labelRelationDef) {
                            return;
                        }

                        ContentValues upCV = new ContentValues();
                        upCV.put("disableComments", labelRelationDef.getDisableComments());
                        upCV.put("w_userLabelId", labelRelationDef.getUserLabelId());
                        upCV.put("w_labelType", type.ordinal());
                        upCV.put("w_keyword", "AND");
                        // Only disableComments changes, on the row matched by userLabelId and type
                        // ordinal.
                        LabelRelationDef.update(LabelRelationDef.getUpdateSQL(upCV));

                        WbEvent.postCode(
                                WbEvent.ActionType.WB_DISABLE_COMMENTS,
                                200
                        );
                    }
                }
        );
    }


    /**
     * 获取某个标签下关联的其他用户的列表随机API
     */
    public static void getLabelUserListRandom(
            LabelsDef.LabelType type,
            List<String> selLabels,
            int limit,
            String cityId,
            boolean isOnlyVolunteer,
            List<String> existUids
    ) {

        // Asks the server for random users who hold the chosen labels. Each user is cached
        // locally, and a list of LabelRelationDef summaries (user, summed praise, label names,
        // distance) is posted.
        ApiRequests.getRandomUserListByLabel(
                SyncManager.getUid(),
                type,
                selLabels,
                limit,
                cityId,
                isOnlyVolunteer,
                existUids,
                new JsonCallback() {
                    @Override
                    public void onResult(JSONObject responseData) {
                        Timber.i("getLabelUserListRandomApi responseData = %s", responseData);
                        // A missing code counts as 1; a failure posts the code and stops.
                        int code = JsonUtil.getInt(responseData, "code", 1);
                        if (200 != code) {
                            WbEvent.postCode(
                                    WbEvent.ActionType.WB_GET_LABEL_USER_LIST_RANDOM,
                                    JsonUtil.getInt(responseData, "code", 1)
                            );
                            return;
                        }

                        JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                        // The top-level map_info holds the requester's own position, which is the
                        // origin for every distance.
                        JSONObject userObj = JsonUtil.getJsonObject(data, "map_info");
                        double originLat = 0.0;
                        double originLon = 0.0;

                        String[] gps = JsonUtil.getStringArray(userObj, "gps");
                        // Both coordinates are needed; an empty entry reads as 0, and with no gps
                        // array the origin stays at 0,0.
                        if (null != gps && gps.length > 1) {

                            originLat = !TextUtils.isEmpty(gps[0]) ? Double.parseDouble(gps[0]) : 0L;
                            originLon = !TextUtils.isEmpty(gps[1]) ? Double.parseDouble(gps[1]) : 0L;
                        }

                        JSONArray randomUserListObj = null;

                        // Each label type names its user list differently; an unlisted type leaves
                        // it null and an empty list is posted.
                        if (LabelsDef.LabelType.HOBBY == type) {
                            randomUserListObj = JsonUtil.getJsonArray(data, "random_hobby_user_list");

                        } else if (LabelsDef.LabelType.GOODAT == type) {
                            randomUserListObj = JsonUtil.getJsonArray(data, "random_interest_user_list");

                        } else if (LabelsDef.LabelType.NEED == type) {
                            randomUserListObj = JsonUtil.getJsonArray(data, "random_need_user_list");

                        } else if (LabelsDef.LabelType.TUTOR_DEMAND == type) {
                            randomUserListObj = JsonUtil.getJsonArray(data, "random_tag_tutor_demand_user_list");

                        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == type) {
                            randomUserListObj = JsonUtil.getJsonArray(data, "random_tag_tutor_supply_user_list");

                        } else if (LabelsDef.LabelType.YOUTH_QUIZ == type) {
                            randomUserListObj = JsonUtil.getJsonArray(data, "random_tag_qnzs_problem_user_list");

                        } else if (LabelsDef.LabelType.YOUTH_ANS == type) {
                            randomUserListObj = JsonUtil.getJsonArray(data, "random_tag_qnzs_answer_user_list");
                        }

                        List<LabelRelationDef> dataList = new ArrayList<LabelRelationDef>();
                        if (null != randomUserListObj) {
                            for (int i = 0; i < randomUserListObj.length(); i++) {

                                JSONObject labelRelationObj = JsonUtil.getJsonObject(randomUserListObj, i);
                                // Each item's top level is the user's base info, and it also
                                // carries that user's relation array and own map_info.
                                UserInfoDef userInfo = UserInfoDef.parseBaseObject(labelRelationObj);
                                JSONArray labelRelationArr = null;

                                if (LabelsDef.LabelType.HOBBY == type) {

                                    labelRelationArr = JsonUtil.getJsonArray(labelRelationObj, "user_hobby_relation");

                                } else if (LabelsDef.LabelType.GOODAT == type) {
                                    labelRelationArr = JsonUtil.getJsonArray(labelRelationObj, "user_interest_relation");

                                } else if (LabelsDef.LabelType.NEED == type) {
                                    labelRelationArr = JsonUtil.getJsonArray(labelRelationObj, "user_need_relation");

                                } else if (LabelsDef.LabelType.TUTOR_DEMAND == type) {
                                    labelRelationArr = JsonUtil.getJsonArray(labelRelationObj, "user_tag_tutor_demand_relation");

                                } else if (LabelsDef.LabelType.TUTOR_SUPPLY == type) {
                                    labelRelationArr = JsonUtil.getJsonArray(labelRelationObj, "user_tag_tutor_supply_relation");

                                } else if (LabelsDef.LabelType.YOUTH_QUIZ == type) {
                                    labelRelationArr = JsonUtil.getJsonArray(labelRelationObj, "user_tag_qnzs_problem_relation");

                                } else if (LabelsDef.LabelType.YOUTH_ANS == type) {
                                    labelRelationArr = JsonUtil.getJsonArray(labelRelationObj, "user_tag_qnzs_answer_relation");
                                }

                                JSONObject mapInfo = JsonUtil.getJsonObject(labelRelationObj, "map_info");

                                // The same relation array yields the label names (through
                                // LabelsDef) and the praise counts (through LabelRelationDef).
                                List<LabelsDef> labelList = LabelsDef.parseRelationArray(labelRelationArr, type);

                                List<LabelRelationDef> labelRelations = LabelRelationDef.parseArray(labelRelationArr, type);
                                // pptCount sums praise over all of this user's matching labels;
                                // relations with 3 and 5 praises give 8.
                                int pptCount = 0;
                                if (labelRelations != null && labelRelations.size() > 0) {
                                    for (LabelRelationDef lr : labelRelations) {
                                        pptCount += lr.getPraiseCount();
                                    }
                                }

                                // A fresh summary object per user; it is only posted, never saved.
                                LabelRelationDef data1 = new LabelRelationDef();

                                if (userInfo != null) { //位置变换

                                    // The user's own gps overrides the parsed latitude or
                                    // longitude only for entries that are non-empty; empty entries
                                    // keep what parseBaseObject set.
                                    String[] arraystr = JsonUtil.getStringArray(mapInfo, "gps");
                                    if (null != arraystr && arraystr.length > 1) {
                                        double itemLat = 0.0, itemLon = 0.0;

                                        if (!TextUtils.isEmpty(arraystr[0])) {
                                            itemLat = Double.parseDouble(arraystr[0]);
                                            userInfo.setLatitude(itemLat);
                                        }
                                        if (!TextUtils.isEmpty(arraystr[1])) {
                                            itemLon = Double.parseDouble(arraystr[1]);
                                            userInfo.setLongitude(itemLon);
                                        }
                                    }

                                    data1.setUserInfoDef(userInfo);

                                    // Users already stored, and the current user, only have
                                    // createTypes refreshed through the SQL that UserInfoDef
                                    // builds; everyone else is inserted whole with saveSafely.
                                    if (ApiManager.isUserExist(userInfo.getUid()) || TextUtils.equals(userInfo.getUid(), SyncManager.getUid())) {

                                        String createTypesSQL = UserInfoDef.getUpdateCreateTypesSQL(userInfo.getUid(), userInfo.getCreateTypes());
                                        // A blank statement means there is nothing to update.
                                        if (!StringUtils2.isBlank(createTypesSQL)) {
                                            Timber.i("getLabelUserListRandomApi createTypesSQL = %s", createTypesSQL);
                                            UserInfoDef.update(createTypesSQL);
                                        }

                                    } else {

                                        UserInfoDef.saveSafely(userInfo);
                                    }

                                    // GeoUtil.getDistance measures from the requester's origin to
                                    // this user's coordinates. When userInfo is null the summary
                                    // gets neither a user nor a distance.
                                    double distance = GeoUtil.getDistance(originLat, originLon, userInfo.getLatitude(), userInfo.getLongitude());
                                    data1.setDistance(distance);
                                }

                                data1.setPraiseCount(pptCount);
                                // Praise total and type ordinal are set on every summary, with or
                                // without user info.
                                data1.setLabelType(type.ordinal());

                                StringBuffer dataBuf = new StringBuffer();
                                if (null != labelList && labelList.size() > 0) {
                                    for (LabelsDef label : labelList) {
                                        dataBuf.append(label.getLabelName());
                                        dataBuf.append(",");
                                    }
                                    // Drops the trailing comma: labels A and B give "A,B," and
                                    // then "A,B".
                                    if (dataBuf.length() > 0) {
                                        dataBuf.deleteCharAt(dataBuf.length() - 1);
                                    }
                                }

                                data1.setLabelNames(dataBuf.toString());

                                dataList.add(data1);

                                AppLogger.debug("getLabelUserListRandom", "is volunteer = " + data1.getUserInfoDef().getIsVolunteer());
                            }
                        }

                        // Posted as 200 with whatever was collected, possibly an empty list.
                        WbEvent.postCodePayload(
                                WbEvent.ActionType.WB_GET_LABEL_USER_LIST_RANDOM,
                                200,
                                dataList
                        );
                    }
                }
        );
    }


    /**
     * Same quoting as sqlString, for any Object: its string form is wrapped in single quotes with
     * inner quotes doubled, and null becomes 'null'.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * 删除群讨论群聊信息
     * @param msgId 讨论群聊消息Id
     */
    public static void deleteGroupChatMsg(String msgId) {
        // Local delete only; nothing goes to the server, and an empty id does nothing.
        if (TextUtils.isEmpty(msgId)) {
            return;
        }

        LabelDiscussionGroupChatsDef.deleteByWhere("msgGuid = " + sqlLiteral(msgId));

    }

    /**
     * 标签-获取讨论群聊消息记录
     * @param discussionGroupId 群讨论Id
     * @param position 位置
     * @param count 获取个数
     */
    public static void fetchDiscussionGroupMsgs(final String discussionGroupId, final int position, int count) {
        // A false return from getDiscussionGroupMsgs posts code 1 at once; otherwise the callback
        // posts later.
        boolean isSend = ApiRequests.getDiscussionGroupMsgs(SyncManager.getUid(), discussionGroupId, position, count, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                AppLogger.log("getLabelDiscussionGroupMsgListApi", responseData.toString());


                // On 200 the group's cached messages are rebuilt or extended, depending on
                // position.
                if (200 == JsonUtil.getInt(responseData, "code")) {

                    JSONArray dataArray = JsonUtil.getJSONArray(responseData, "data");
                    // position 0 asks for the newest page, so the group's cached messages are
                    // wiped before saving; later positions add to them.
                    if (position == 0) {
                        LabelDiscussionGroupChatsDef.deleteByWhere("discussionGroupId = " + sqlLiteral(discussionGroupId));
                    }

                    // Parsed messages are saved one by one; a null or empty parse saves nothing.
                    List<LabelDiscussionGroupChatsDef> defList = LabelDiscussionGroupChatsDef.parseArray(dataArray);

                    if (defList != null && defList.size() > 0) {
                        for (LabelDiscussionGroupChatsDef d : defList) {
                            LabelDiscussionGroupChatsDef.save(d);
                        }

                    }

                }

                // Posted with the server code after the response is handled.
                WbEvent.postCode(WbEvent.ActionType.WB_GET_LABEL_DISCUSSION_GROUP_MSG_LIST, JsonUtil.getInt(responseData, "code"));

            }
        });

        if (!isSend) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_LABEL_DISCUSSION_GROUP_MSG_LIST, 1);
        }

    }

    /**
     * 获取标签随机推荐信息
     * @param industryId 行业Id
     * @param tagIndustryCount 获取标签个数
     * @param existsTagIndustryIds 已有的标签行业Id列表
     */
    public static void fetchRecommendTagIndustryList(final String industryId,
                                                     final int tagIndustryCount,
                                                     final List<String> existsTagIndustryIds) {

        // Fetches random tag industries for industryId, passing the existing ids along; the list
        // is only posted, never stored.
        ApiRequests.getRecommendTagIndustryList(SyncManager.getUid(), industryId, tagIndustryCount, existsTagIndustryIds, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getRecommendTagIndustryInfoList responseData = %s", responseData);

                // The map stays empty on failure or when no labels parse; listeners find any
                // labels under "labels".
                HashMap<String, Object> map = new HashMap<>();

                if (200 == JsonUtil.getInt(responseData, "code")) {

                    JSONObject dataObj = JsonUtil.getJSONObject(responseData, "data");
                    JsonUtil.getString(dataObj, "uid");

                    JSONArray labelsArray = JsonUtil.getJSONArray(dataObj, "random_tag_industry_info_list");

                    List<TagIndustryDef> labelsList = TagIndustryDef.parseArray(labelsArray);

                    if (labelsList != null && labelsList.size() > 0) {

                        map.put("labels", labelsList);
                    }
                }

                // Posted for every outcome with the server code and the map.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_RECOMMEND_TAG_INDUSTRY_INFO_LIST, JsonUtil.getInt(responseData, "code"), map);

            }
        });
    }

    /**
     * 执行点赞或拉黑
     * @param userId 用户Id
     * @param labelType 标签类型
     * @param goodOrBadLabelId 要点赞或拉黑的标签Id
     * @param doGoodOrBad 点赞或拉黑状态
     */
    public static void doGoodOrBadReview(final String userId,
                                         final LabelsDef.LabelType labelType,
                                         final String goodOrBadLabelId,
                                         final int doGoodOrBad) {

        // A missing target label id is refused locally with code 1.
        if (TextUtils.isEmpty(goodOrBadLabelId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_DO_GOOD_OR_BAD_REVIEW, 1);
            return;
        }

        // Sends a praise or negative verdict (doGoodOrBad) on userId's label; the reply carries
        // the fresh counts.
        ApiRequests.judgeUserTagIndustrySelfAssessment(SyncManager.getUid(), userId, labelType, goodOrBadLabelId, doGoodOrBad, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("doGoodOrBadReviewApi responseData = %s", responseData);

                // optInt with default 1 makes a missing code a failure.
                if (200 == JsonUtil.optInt(responseData, "code", 1)) {

                    JSONObject dataObj = JsonUtil.getJSONObject(responseData, "data");

                    // eulogize_count becomes praiseCount and trample_count becomes badReviewCount;
                    // missing values become 0.
                    int praiseCount = JsonUtil.optInt(dataObj, "eulogize_count", 0);
                    int badReviewCount = JsonUtil.optInt(dataObj, "trample_count", 0);
                    String guid = JsonUtil.optString(dataObj, "_id", "");

                    // The counts are written only when the reply names the relation by _id, which
                    // is matched as userLabelId together with the type ordinal.
                    if (!TextUtils.isEmpty(guid)) {
                        ContentValues values = new ContentValues();
                        values.put("praiseCount", praiseCount);
                        values.put("badReviewCount", badReviewCount);
                        values.put("w_userLabelId", guid);
                        values.put("w_labelType", labelType.ordinal());
                        values.put("w_keyword", "AND");
                        LabelRelationDef.update(LabelRelationDef.getUpdateSQL(values));
                    }

                }

                // Posted with the server code in every case.
                WbEvent.postCode(WbEvent.ActionType.WB_DO_GOOD_OR_BAD_REVIEW, JsonUtil.optInt(responseData, "code", 1));

            }
        });




    }

    /**
     * 获取指定标签下的评论信息
     * @param userId 用户Id
     * @param labelType 标签信息类型
     * @param labelId 标签信息Id
     * @param order 排序号
     * @param count 每次获取个数
     * @param timestamp 时间戳 0获取最新
     * @param topic 话题
     */
    public static void fetchUserLabelComments(String userId,
                                              final LabelsDef.LabelType labelType,
                                              final String labelId,
                                              int order,
                                              int count,
                                              final long timestamp,
                                              String topic) {

        // An empty labelId is refused locally with code 1.
        if (TextUtils.isEmpty(labelId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_USER_LABEL_COMMENTS, 1);
            return;
        }

        // An empty userId means the current user's own label.
        final String u = TextUtils.isEmpty(userId) ? SyncManager.getUid() : userId;

        // Order, page size, timestamp cursor and topic go to the server unchanged.
        ApiRequests.getCommentsByLabelId(SyncManager.getUid(), u, labelType, labelId, order, count, timestamp, topic, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getUserLabelCommentsApi responseData = %s", responseData);

                if (200 == JsonUtil.optInt(responseData, "code", 1)) {

                    JSONObject dataObj = JsonUtil.getJSONObject(responseData, "data");
                    JSONArray commentKeyArray = null;

                    // Each label type keeps its comment array under its own key.
                    if (LabelsDef.LabelType.HOBBY == labelType) {
                        commentKeyArray = JsonUtil.getJSONArray(dataObj, "user_hobby_comment");

                    } else if (LabelsDef.LabelType.GOODAT == labelType) {
                        commentKeyArray = JsonUtil.getJSONArray(dataObj, "user_interest_comment");

                    } else if (LabelsDef.LabelType.NEED == labelType) {
                        commentKeyArray = JsonUtil.getJSONArray(dataObj, "user_need_comment");

                    } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                        commentKeyArray = JsonUtil.getJSONArray(dataObj, "user_tag_tutor_demand_comment");

                    } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                        commentKeyArray = JsonUtil.getJSONArray(dataObj, "user_tag_tutor_supply_comment");

                    } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                        // 青年提问
                        commentKeyArray = JsonUtil.getJSONArray(dataObj, "user_tag_qnzs_problem_comment");

                    } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                        // 青年解答
                        commentKeyArray = JsonUtil.getJSONArray(dataObj, "user_tag_qnzs_answer_comment");

                    }

                    // Only a non-empty array leads to writes; a 200 with no comments posts 3 and
                    // leaves the cache untouched.
                    if (commentKeyArray != null && commentKeyArray.length() > 0) {

                        // The relation id used to clear the cache comes from the reply's _id, not
                        // from the labelId argument.
                        String userLabelId = JsonUtil.getString(dataObj, "_id");

                        // A zero timestamp asks for the newest comments, so the cached comments of
                        // this relation and type are wiped first; any other timestamp adds to
                        // them.
                        if (0L == timestamp) {
                            // 如果是获取最新,则清空原先的记录
                            LabelCommentsDef.deleteByWhere("labelType = " + labelType.ordinal() + " AND userLabelId = " + sqlLiteral(userLabelId));
                        }

                        // lastTime ends as the earliest commentTime among the saved comments, e.g.
                        // times 500, 300 and 400 give 300. It is posted so a caller can pass it
                        // back as the next timestamp.
                        long lastTime = 0L;

                        for (int i = 0, len = commentKeyArray.length(); i < len; i++) {

                            // Each comment carries its author under my_user_info.
                            JSONObject jsonObject = JsonUtil.getObjectAt(commentKeyArray, i);

                            JSONObject tempUserObj = JsonUtil.getJSONObject(jsonObject, "my_user_info");
                            UserInfoDef uDef = UserInfoDef.parseBaseObject(tempUserObj);
                            if (uDef != null) {
                                AppLogger.log("getUserLabelCommentsApi", "uid = " + uDef.getUid() + ", nickname = " + uDef.getNickname());
                            }
                            LabelCommentsDef commentsDef = LabelCommentsDef.parseObject(jsonObject, labelType);

                            // A comment is stored only when both it and its author parse. The
                            // author's avatar, nickname and volunteer flag are copied on, and
                            // status becomes true only when it is 1.
                            if (commentsDef != null && uDef != null) {
                                commentsDef.setAvatarThumbnailUrl(uDef.getAvatarThumbnailUrl());
                                commentsDef.setNickname(uDef.getNickname());
                                commentsDef.setIsVolunteer(uDef.getIsVolunteer());
                                commentsDef.setStatus(uDef.getStatus() == 1);
                                // The commentId where clause means a comment fetched twice on
                                // overlapping pages targets the same row.
                                LabelCommentsDef.saveSafelyByWhere(commentsDef, "commentId = " + sqlLiteral(commentsDef.getCommentId()));

                                // The first item seeds lastTime, and every later item can only
                                // lower it.
                                if (i == 0) {
                                    lastTime = commentsDef.getCommentTime();
                                } else {
                                    lastTime = lastTime > commentsDef.getCommentTime() ? commentsDef.getCommentTime() : lastTime;

                                }

                            }

                        }

                        Timber.i("getUserLabelCommentsApi >>> timestamp = %s", lastTime);

                        // The 200 payload is the lastTime cursor.
                        WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_USER_LABEL_COMMENTS, 200, lastTime);

                        return;
                    }

                    // 3 reports a successful reply without comments.
                    WbEvent.postCode(WbEvent.ActionType.WB_GET_USER_LABEL_COMMENTS, 3);

                    return;
                }

                // Other codes are posted as received.
                WbEvent.postCode(WbEvent.ActionType.WB_GET_USER_LABEL_COMMENTS, JsonUtil.getInt(responseData, "code"));

            }
        });


    }

    /**
     * 执行点赞或拉黑（带时间戳参数）
     * @param userId 用户Id
     * @param labelType 标签类型
     * @param goodOrBadLabelId 要点赞或拉黑的标签Id
     * @param doGoodOrBad 点赞或拉黑状态
     */
    public static void doGoodOrBadReviewWithTime(final String userId,
                                         final LabelsDef.LabelType labelType,
                                         final String goodOrBadLabelId,
                                         final int doGoodOrBad,
                                         final long timestamp) {

        // Same local check as doGoodOrBadReview: an empty label id posts code 1.
        if (TextUtils.isEmpty(goodOrBadLabelId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_DO_GOOD_OR_BAD_REVIEW, 1);
            return;
        }

        // Differs from doGoodOrBadReview only in the request, which also sends timestamp; the
        // reply is handled the same way and posts the same action.
        ApiRequests.judgeQnzsSelfAssessment(SyncManager.getUid(), userId, labelType, goodOrBadLabelId, doGoodOrBad, timestamp, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("doGoodOrBadReviewApi responseData = %s", responseData);

                if (200 == JsonUtil.optInt(responseData, "code", 1)) {

                    JSONObject dataObj = JsonUtil.getJSONObject(responseData, "data");

                    int praiseCount = JsonUtil.optInt(dataObj, "eulogize_count", 0);
                    int badReviewCount = JsonUtil.optInt(dataObj, "trample_count", 0);
                    String guid = JsonUtil.optString(dataObj, "_id", "");

                    // Counts are written back only when the reply carries the relation _id.
                    if (!TextUtils.isEmpty(guid)) {
                        ContentValues values = new ContentValues();
                        values.put("praiseCount", praiseCount);
                        values.put("badReviewCount", badReviewCount);
                        values.put("w_userLabelId", guid);
                        values.put("w_labelType", labelType.ordinal());
                        values.put("w_keyword", "AND");
                        LabelRelationDef.update(LabelRelationDef.getUpdateSQL(values));
                    }

                }

                WbEvent.postCode(WbEvent.ActionType.WB_DO_GOOD_OR_BAD_REVIEW, JsonUtil.optInt(responseData, "code", 1));

            }
        });

    }

    /**
     * 发送语音评论属性标签信息
     * @param userId 用户Id
     * @param labelType 标签类型
     * @param userLabelId 标签Id（用户自己在某一个标签属性中对应的记录Id）
     * @param audioPath 语音文件路径
     * @param length 录音时长
     * @param description 描述
     * @param descriptionColor 描述颜色
     * @param isAnonymity 是否匿名
     */
    public static void sendAudioLabelComment(String userId,
                                             LabelsDef.LabelType labelType,
                                             String userLabelId,
                                             String audioPath,
                                             int length,
                                             String description,
                                             String descriptionColor,
                                             Boolean isAnonymity) {

        // Both the relation id and the owning userId are required; otherwise the else branch at
        // the end posts code 1.
        if (!TextUtils.isEmpty(userLabelId) && !TextUtils.isEmpty(userId)) {

            // Only the file name, taken from the path, travels with the data.
            String fileName = FileUtil.getFileName(audioPath);
            String base64 = "";
            int size = 0;
            // The same send time is passed to the request twice.
            long timestamp = System.currentTimeMillis();
            FileInputStream fis = null;

            try {
                File audioFile = new File(audioPath);
                fis = new FileInputStream(audioFile);
                // The buffer is sized from File.length(), and one read call fills it.
                byte[] bytes = new byte[(int) audioFile.length()];
                // size is the byte count that single read returns; it sets how much is
                // Base64-encoded and is sent as the file size.
                size = fis.read(bytes);
                base64 = Base64.encodeToString(bytes, 0, size, Base64.DEFAULT);

            } catch (Exception e) {
                // Any failure opening or reading the file, such as a missing path, posts code 1
                // and sends nothing.
                e.printStackTrace();
                WbEvent.postCode(WbEvent.ActionType.WB_SEND_LABEL_COMMENT, 1);
                return;
            } finally {
                // The stream is closed in every case, and a close failure is ignored.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        // Cannot do anything;
                    }
                }
            }


            // The request carries the current user as sender, userId as the label's owner, the
            // encoded audio and its metadata.
            ApiRequests.launchVoiceComment(SyncManager.getUid(), userId,
                    labelType, userLabelId, base64, fileName, size, description, descriptionColor, timestamp, timestamp, length, isAnonymity, new JsonCallback() {
                @Override
                public void onResult(JSONObject responseData) {
                    Timber.i("sendAudioLabelCommentHttpApi responseData = %s", responseData);

                    // A missing code counts as 1.
                    if (200 == JsonUtil.optInt(responseData, "code", 1)) {

                        JSONObject dataObject = JsonUtil.getJSONObject(responseData, "data");

                        // The reply holds the new comment at its top level, the author under
                        // my_user_info and the updated relation under a type-specific key.
                        JSONObject tempUserInfo = JsonUtil.getJSONObject(dataObject, "my_user_info");
                        JSONObject tempRelationInfo = null;

                        if (LabelsDef.LabelType.HOBBY == labelType) {
                            tempRelationInfo = JsonUtil.getJSONObject(dataObject, "user_hobby_relation");

                        } else if (LabelsDef.LabelType.GOODAT == labelType) {
                            tempRelationInfo = JsonUtil.getJSONObject(dataObject, "user_interest_relation");

                        } else if (LabelsDef.LabelType.NEED == labelType) {
                            tempRelationInfo = JsonUtil.getJSONObject(dataObject, "user_need_relation");

                        } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                            tempRelationInfo = JsonUtil.getJSONObject(dataObject, "user_tag_tutor_demand_relation");

                        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                            tempRelationInfo = JsonUtil.getJSONObject(dataObject, "user_tag_tutor_supply_relation");

                        } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                            // 青年提问
                            tempRelationInfo = JsonUtil.getJSONObject(dataObject, "user_tag_qnzs_problem_relation");

                        } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                            // 青年解答
                            tempRelationInfo = JsonUtil.getJSONObject(dataObject, "user_tag_qnzs_answer_relation");

                        }

                        LabelCommentsDef commentsDef = LabelCommentsDef.parseObject(dataObject, labelType);
                        UserInfoDef uDef = UserInfoDef.parseBaseObject(tempUserInfo);
                        LabelRelationDef defRelation = LabelRelationDef.parseObject(tempRelationInfo, labelType);

                        // The comment is stored with the author's avatar, nickname and volunteer
                        // flag, and status is true only when it is 1.
                        if (commentsDef != null) {
                            commentsDef.setAvatarThumbnailUrl(uDef.getAvatarThumbnailUrl());
                            commentsDef.setNickname(uDef.getNickname());
                            AppLogger.log("sendAudioLabelCommentHttpApi", "uDef.getNickname() = " + commentsDef.getNickname() + ", uDef.getAvatarThumbnailUrl() = " + commentsDef.getAvatarThumbnailUrl());
                            commentsDef.setIsVolunteer(uDef.getIsVolunteer());
                            commentsDef.setStatus(uDef.getStatus() == 1);
                            LabelCommentsDef.save(commentsDef);
                        }

                        // Only the relation's commentsCount is written back, on the row matched by
                        // userLabelId and type ordinal.
                        if (defRelation != null) {

                            ContentValues values = new ContentValues();
                            values.put("commentsCount", defRelation.getCommentsCount());
                            values.put("w_userLabelId", defRelation.getUserLabelId());
                            values.put("w_labelType", labelType.ordinal());
                            values.put("w_keyword", "AND");
                            LabelRelationDef.update(LabelRelationDef.getUpdateSQL(values));

                        }

                        // Success returns here, so the post after this branch handles only
                        // failures.
                        WbEvent.postCode(WbEvent.ActionType.WB_SEND_LABEL_COMMENT, 200);

                        return;
                    }

                    WbEvent.postCode(WbEvent.ActionType.WB_SEND_LABEL_COMMENT, JsonUtil.optInt(responseData, "code", 1));

                }
            });

        } else {
            // Reached when userLabelId or userId is empty.
            WbEvent.postCode(WbEvent.ActionType.WB_SEND_LABEL_COMMENT, 1);
        }

    }

    /**
     * 发送文字评论属性标签信息
     * @param userId 用户Id
     * @param labelType 标签类型
     * @param labelId 标签Id（用户自己在某一个标签属性中对应的记录Id）
     * @param commentContent 评论内容
     * @param isAnonymity 是否匿名
     */
    public static void sendTextLabelComment(String userId, LabelsDef.LabelType labelType, String labelId, String commentContent, Boolean isAnonymity) {

        // Empty text, label id or owner id is refused with code 1 before any request.
        if (TextUtils.isEmpty(commentContent) || TextUtils.isEmpty(labelId) || TextUtils.isEmpty(userId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SEND_LABEL_COMMENT, 1);
            return;
        }

        // Reply handling matches the audio comment; only the request differs, carrying text
        // instead of file data.
        ApiRequests.launchTextComment(SyncManager.getUid(), userId, labelType, labelId, commentContent, isAnonymity, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("sendTextLabelCommentApi responseData = %s", responseData);

                if (200 == JsonUtil.optInt(responseData, "code", 1)) {

                    JSONObject dataObject = JsonUtil.getJSONObject(responseData, "data");
                    JSONObject tempLabelInfo = JsonUtil.getJSONObject(dataObject, "my_user_info");
                    JSONObject tempRelationInfo = null;

                    if (LabelsDef.LabelType.HOBBY == labelType) {
                        tempRelationInfo = JsonUtil.getJSONObject(dataObject, "user_hobby_relation");

                    } else if (LabelsDef.LabelType.GOODAT == labelType) {
                        tempRelationInfo = JsonUtil.getJSONObject(dataObject, "user_interest_relation");

                    } else if (LabelsDef.LabelType.NEED == labelType) {
                        tempRelationInfo = JsonUtil.getJSONObject(dataObject, "user_need_relation");

                    } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                        tempRelationInfo = JsonUtil.getJSONObject(dataObject, "user_tag_tutor_demand_relation");

                    } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                        tempRelationInfo = JsonUtil.getJSONObject(dataObject, "user_tag_tutor_supply_relation");

                    } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                        // 青年提问
                        tempRelationInfo = JsonUtil.getJSONObject(dataObject, "user_tag_qnzs_problem_relation");

                    } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                        // 青年解答
                        tempRelationInfo = JsonUtil.getJSONObject(dataObject, "user_tag_qnzs_answer_relation");

                    }

                    LabelCommentsDef commentsDef = LabelCommentsDef.parseObject(dataObject, labelType);
                    UserInfoDef uDef = UserInfoDef.parseBaseObject(tempLabelInfo);
                    LabelRelationDef defRelation = LabelRelationDef.parseObject(tempRelationInfo, labelType);

                    // The comment is stored with author fields whenever it parses.
                    if (commentsDef != null) {
                        commentsDef.setAvatarThumbnailUrl(uDef.getAvatarThumbnailUrl());
                        commentsDef.setNickname(uDef.getNickname());
                        AppLogger.log("sendTextLabelCommentApi", "uDef.getNickname() = " + commentsDef.getNickname() + ", uDef.getAvatarThumbnailUrl() = " + commentsDef.getAvatarThumbnailUrl());
                        commentsDef.setIsVolunteer(uDef.getIsVolunteer());
                        commentsDef.setStatus(uDef.getStatus() == 1);
                        LabelCommentsDef.save(commentsDef);
                    }

                    // Only commentsCount is updated from the reply.
                    if (defRelation != null) {
                        ContentValues values = new ContentValues();
                        values.put("commentsCount", defRelation.getCommentsCount());
                        values.put("w_userLabelId", defRelation.getUserLabelId());
                        values.put("w_labelType", labelType.ordinal());
                        values.put("w_keyword", "AND");
                        LabelRelationDef.update(LabelRelationDef.getUpdateSQL(values));

                    }

                    WbEvent.postCode(WbEvent.ActionType.WB_SEND_LABEL_COMMENT, 200);

                    return;
                }

                WbEvent.postCode(WbEvent.ActionType.WB_SEND_LABEL_COMMENT, JsonUtil.optInt(responseData, "code", 1));

            }
        });

    }


    /**
     * Sends an image comment on optUid's label userLabelId; the image is compressed and
     * Base64-encoded on the calling thread before the request.
     */
    public static void sendPicLabelComment(final String optUid, final LabelsDef.LabelType labelType,
            final String userLabelId,
            String imagePath, final String description, final String descriptionColor,
            final Boolean isAnonymous) {
        // A missing relation id or owner uid posts code 1.
        if (TextUtils.isEmpty(userLabelId) || TextUtils.isEmpty(optUid)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SEND_LABEL_COMMENT, 1);
            return ;
        }

        // Only the file name, taken from imagePath, travels with the data.
        final String picName_final = FileUtil.getFileName(imagePath);
        final int imageSize = 0;

        long timestamp = System.currentTimeMillis();


        String imageBase64 = null;
        try
        {
            // compressImageToBytes decodes, rotates and recompresses the file; any exception there
            // or in the encoding is caught and posts code 1.
            imageBase64 = Base64.encodeToString(compressImageToBytes(imagePath, MessageHub.MessageType.MSG_USER_PICTURE), Base64.DEFAULT);
        }
        catch (Exception e)
        {
            ThrowableExtension.printStackTrace(e);
            WbEvent.postCode(WbEvent.ActionType.WB_SEND_LABEL_COMMENT, 1);
            return ;
        }

        ApiRequests.sendLabelPicComment(SyncManager.getUid(), optUid, labelType, userLabelId,
                imageBase64, picName_final, imageSize, description, descriptionColor, timestamp, timestamp, isAnonymous,
                new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("sendPicLabelCommentHttpApi responseData = %s", responseData);
                // A missing code counts as 1.
                int code = JsonUtil.getInt(responseData, "code", 1);
                if (200 == code) {
                    JSONObject dataJSON = JsonUtil.getJsonObject(responseData, "data");
                    JSONObject user_info = JsonUtil.getJsonObject(dataJSON, "my_user_info");
                    JSONObject userLabelRelation = null;

                    // One flag per label type selects the branch that reads the relation object.
                    Boolean isHobby = LabelsDef.LabelType.HOBBY == labelType;
                    Boolean isGood = LabelsDef.LabelType.GOODAT == labelType;
                    Boolean isNeed = LabelsDef.LabelType.NEED == labelType;
                    Boolean isTutorSK = LabelsDef.LabelType.TUTOR_DEMAND == labelType;
                    Boolean isTutorGT = LabelsDef.LabelType.TUTOR_SUPPLY == labelType;
                    Boolean isYQ = LabelsDef.LabelType.YOUTH_QUIZ == labelType;
                    Boolean isYA = LabelsDef.LabelType.YOUTH_ANS == labelType;

                    if (isHobby) {
                        userLabelRelation = JsonUtil.getJsonObject(dataJSON, "");
                    } else if (isGood) {
                        userLabelRelation = JsonUtil.getJsonObject(dataJSON, "");
                    } else if (isNeed) {
                        userLabelRelation = JsonUtil.getJsonObject(dataJSON, "");
                    } else if (isTutorSK) {
                        userLabelRelation = JsonUtil.getJsonObject(dataJSON, "");
                    } else if (isTutorGT) {
                        userLabelRelation = JsonUtil.getJsonObject(dataJSON, "");
                    } else if (isYQ) {
                        userLabelRelation = JsonUtil.getJsonObject(dataJSON, "");
                    } else if (isYA) {
                        userLabelRelation = JsonUtil.getJsonObject(dataJSON, "");
                    }

                    // 保存评论
                    LabelCommentsDef cDef = LabelCommentsDef.parseObject(dataJSON, labelType);
                    // The author comes from my_user_info.
                    UserInfoDef uDef = UserInfoDef.parseBaseObject(user_info);
                    LabelRelationDef relationDef = LabelRelationDef.parseObject(userLabelRelation, labelType);

                    // Author avatar, nickname, volunteer flag and status are copied onto the
                    // comment before it is saved.
                    if (null != cDef) {
                        cDef.setAvatarThumbnailUrl(uDef.getAvatarThumbnailUrl());
                        cDef.setNickname(uDef.getNickname());
                        AppLogger.log("sendPicLabelCommentHttpApi", "uDef.getNickname() = " + cDef.getNickname()
                                + ", uDef.getAvatarThumbnailUrl() = " + cDef.getAvatarThumbnailUrl());
                        cDef.setIsVolunteer(uDef.getIsVolunteer());
                        cDef.setStatus(uDef.getStatus() == 1);

                        LabelCommentsDef.save(cDef);
                    }

                    // Only commentsCount is written back to the relation row, matched by
                    // userLabelId and type ordinal.
                    if (null != relationDef) {
                        ContentValues cv = new ContentValues();
                        cv.put("commentsCount", relationDef.getCommentsCount());
                        cv.put("w_userLabelId", relationDef.getUserLabelId());
                        cv.put("w_labelType", labelType.ordinal());
                        cv.put("w_keyword", "AND");
                        LabelRelationDef.update(LabelRelationDef.getUpdateSQL(cv));
                    }

                    // Success and failure each post exactly once.
                    WbEvent.postCode(WbEvent.ActionType.WB_SEND_LABEL_COMMENT, 200);
                } else {
                    WbEvent.postCode(WbEvent.ActionType.WB_SEND_LABEL_COMMENT, JsonUtil.getInt(responseData, "code", 1));
                }
            }
        });
    }

    /**
     * 添加用户标签
     */
    public static void addLabels(String myUid, final LabelsDef.LabelType labelType, List<String> tagNames) {
        // Sends the full set of tag names for one type under myUid; on success the cached
        // relations of that type are replaced by what the server returns.
        ApiRequests.setLabelTags(myUid, labelType, tagNames, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("addLabelsApi responseData = %s", responseData);

                // Read without a default value.
                int code = JsonUtil.getInt(responseData, "code");
                String msg = JsonUtil.getString(responseData, "");

                // Local writes happen only on 200.
                if (200 == code) {
                    JSONObject dataJSON = JsonUtil.getJsonObject(responseData, "data");
                    // The uid in data becomes the owner of each stored label.
                    final String useId = JsonUtil.getString(dataJSON, "uid");
                    JSONArray tagsArray = null;

                    Boolean isHobby = LabelsDef.LabelType.HOBBY == labelType;
                    Boolean isGood = LabelsDef.LabelType.GOODAT == labelType;
                    Boolean isNeed = LabelsDef.LabelType.NEED == labelType;
                    Boolean isTutorSK = LabelsDef.LabelType.TUTOR_DEMAND == labelType;
                    Boolean isTutorGT = LabelsDef.LabelType.TUTOR_SUPPLY == labelType;

                    if (isHobby) {
                        tagsArray = JsonUtil.getJsonArray(dataJSON, "");
                    } else if (isGood) {
                        tagsArray = JsonUtil.getJsonArray(dataJSON, "");
                    } else if (isNeed) {
                        tagsArray = JsonUtil.getJsonArray(dataJSON, "");
                    } else if (isTutorSK) {
                        tagsArray = JsonUtil.getJsonArray(dataJSON, "");
                    } else if (isTutorGT) {
                        tagsArray = JsonUtil.getJsonArray(dataJSON, "");
                    }

                    // 先清除数据缓存表中的数据
                    LabelRelationDef.clear(labelType.ordinal());

                    // The clear call before this check runs on every 200, whether or not any items
                    // follow.
                    if (null != tagsArray && tagsArray.length() > 0) {
                        for (int i = 0; i < tagsArray.length(); i++) {

                            JSONObject itemObject = JsonUtil.getJsonObject(tagsArray, i);

                            // 保存用户的标签基本内容（Relation表）
                            LabelRelationDef relationDef = LabelRelationDef.parseObject(itemObject, labelType);
                            // Each item yields the relation row and, parsed again, the label
                            // definition; both go through saveDef.
                            LabelRelationDef.saveDef(relationDef);

                            // 保存标签内容
                            LabelsDef labDef = LabelsDef.parseRelationObject(itemObject, labelType);
                            // The label's owner uid is taken from the reply rather than from
                            // myUid.
                            labDef.setUid(useId);

                            LabelsDef.saveDef(labDef);
                        }
                    }
                }

                // Posts the code with the text read from the reply.
                WbEvent.postCodeText(WbEvent.ActionType.WB_ADD_LABEL, code, msg);
            }
        });
    }

    /**
     * 发送文字讨论组消息
     */
    public static void sendTextDiscussionGroupMsg(String discussionGroupId, String content) {
        // A missing group id or text posts code 1 with the group id as payload.
        if (TextUtils.isEmpty(discussionGroupId) || TextUtils.isEmpty(content)) {
            WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1, discussionGroupId);
            return ;
        }

        String uid = SyncManager.getUid();

        // The random GUID links the local row to the server reply, which echoes it back.
        String guid = UUID.randomUUID().toString();

        // getNextMsgTime places the message after the newest local one even when the clock is
        // behind it.
        long currentTimeMillis = getNextMsgTime(discussionGroupId);

        // 保存消息到本地
        LabelDiscussionGroupChatsDef chatsDef = new LabelDiscussionGroupChatsDef();

        // The local row is written before sending, so the message appears at once; its send state
        // is fixed later by the callback.
        chatsDef.setDiscussionGroupId(discussionGroupId);
        chatsDef.setUid(uid);
        chatsDef.setMsgGuid(guid);
        chatsDef.setMsgType(MessageHub.MessageType.MSG_LABEL_DISCUSSION_GROUP_TEXT.getCode());
        chatsDef.setTextContent(content);
        chatsDef.setSessionDesc(content);
        // The user's own message counts as read.
        chatsDef.setMsgReaded(true);
        chatsDef.setMsgTime(currentTimeMillis);

        LabelDiscussionGroupChatsDef.save(chatsDef);

        // This first 200 announces the local row; a second event follows when the server answers.
        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, discussionGroupId);

        // A false return means the request was not dispatched; sendError then marks the row failed
        // once the call returns.
        boolean sendError = !ApiRequests.sendTextDiscussionGroupMsg(uid, guid, discussionGroupId, content, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                AppLogger.log("sendTextDiscussionGroupMsgApi", responseData.toString());

                // A missing code counts as 1.
                int code = JsonUtil.getInt(responseData, "code", 1);

                // 在服务器发送消息成功
                if (200 == code) {
                    // The server's copy supplies the permanent msgId and its own msgTime.
                    JSONObject dataJSON = JsonUtil.getJsonObject(responseData, "data", null);

                    LabelDiscussionGroupChatsDef chatsDef = LabelDiscussionGroupChatsDef.parseObject(dataJSON);

                    if (null != chatsDef) {
                        ContentValues c = new ContentValues();
                        c.put("msgId", chatsDef.getMsgId());
                        c.put("msgTime", chatsDef.getMsgTime());
                        // The row found by the echoed GUID gets the server id, the server time and
                        // msgSendSucceed 1; the server time replaces the locally chosen ordering
                        // time.
                        c.put("msgSendSucceed", 1);
                        c.put("w_msgGuid", chatsDef.getMsgGuid());

                        LabelDiscussionGroupChatsDef.update(LabelDiscussionGroupChatsDef.getUpdateSQL(c));
                    }

                    // 回调调用者
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, discussionGroupId);

                    // 更新会话
                    SessionListUtils.appendSessionItemWithoutExtra(discussionGroupId, SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);

                } else {
                    // 发送失败，更新数据库
                    updateChatMsgSendSucceed(guid, 0);
                    // A failed send keeps the local row but marks it unsent (msgSendSucceed 0) and
                    // posts the server code.
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, JsonUtil.getInt(responseData, "code", 1), discussionGroupId);
                }
            }
        });

        // Covers the case where the request could not be sent at all.
        if (sendError) {
            updateChatMsgSendSucceed(guid, 0);
            WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1, discussionGroupId);
        }
    }


    /**
     * 对用户的这个业务标签的自我评价，好评或差评
     */
    public static void doTagIndustryGoodOrBadReview(final String optUid, String tagIndustryRelationId, final int status) {
        // An empty relation id posts code 1 without a request.
        if (TextUtils.isEmpty(tagIndustryRelationId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_DO_TAG_INDUSTRY_GOOD_OR_BAD_REVIEW, 1);
            return ;
        }

        String executeUserId = SyncManager.getUid();

        // The current user judges optUid's tag-industry binding with the given status.
        ApiRequests.judgeUserTagIndustrySelfAssessment(executeUserId, optUid, tagIndustryRelationId, status,
                new JsonCallback() {
                    @Override
                    public void onResult(JSONObject responseData) {
                        Timber.i("doTagIndustryGoodOrBadReviewApi responseData = %s", responseData);

                        if (200 == JsonUtil.getInt(responseData, "code")) {
                            JSONObject dataJSON = JsonUtil.getJsonObject(responseData, "data");
                            // The new praise and negative counts come from eulogize_count and
                            // trample_count.
                            int eulogize_count = JsonUtil.getInt(dataJSON, "eulogize_count");
                            int trample_count = JsonUtil.getInt(dataJSON, "trample_count");
                            String userTagIndustryId = JsonUtil.getString(dataJSON, "");

                            if (!TextUtils.isEmpty(userTagIndustryId)) {
                                String strSQL = "" + eulogize_count + ", badReviewCount = " + trample_count
                                        + " WHERE userTagIndustryId = '" + userTagIndustryId.replace("'", "''") + "'";

                                Timber.i("doTagIndustryGoodOrBadReviewApi strSQl = %s", strSQL);

                                TagIndustryRelationDef.update(strSQL);
                            }
                        }

                        // Posted with the server code in every case.
                        WbEvent.postCode(WbEvent.ActionType.WB_DO_TAG_INDUSTRY_GOOD_OR_BAD_REVIEW, JsonUtil.getInt(responseData, "code"));
                    }
                });

    }

    /**
     * 获取某个业务标签下的评论
     */
    public static void getCommentsByUserTagIndustryId(String optUid, String tagIndustryRelationId, final int pageIndex, int pageSize) {
        // An empty relation id posts code 1.
        if (TextUtils.isEmpty(tagIndustryRelationId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_COMMENTS_BY_USER_TAG_INDUSTRY_ID, 1);
            return ;
        }

        String executeUserId = SyncManager.getUid();

        // An empty optUid means the current user.
        if (TextUtils.isEmpty(optUid)) {
            optUid = executeUserId;
        }

        ApiRequests.getCommentsByUserTagIndustryId(executeUserId, optUid, tagIndustryRelationId, pageIndex, pageSize,
                new JsonCallback() {
                    @Override
                    public void onResult(JSONObject responseData) {
                        Timber.i("getCommentsByUserTagIndustryIdApi responseData = %s", responseData);

                        if (200 == JsonUtil.getInt(responseData, "code")) {
                            JSONObject dataJSON = JsonUtil.getJsonObject(responseData, "data");
                            JSONArray commentList = JsonUtil.getJsonArray(dataJSON, "user_tag_industry_comment");

                            // A 200 without comments posts 3 before any clearing, so the cached
                            // comments stay.
                            if (null == commentList || commentList.length() <= 0) {
                                WbEvent.postCode(WbEvent.ActionType.WB_GET_COMMENTS_BY_USER_TAG_INDUSTRY_ID, 3);
                                return ;
                            }

                            String userTagIndustryId = JsonUtil.getString(dataJSON, "");

                            // Page 0 clears this relation's cached comments before the new ones
                            // are saved; later pages add to them.
                            if (pageIndex == 0) {
                                // 如果是第一页，就清空本地所有属于这个关系ID内容
                                TagIndustryCommentsDef.deleteByWhere("userTagIndustryId = '"
                                        + String.valueOf(userTagIndustryId).replace("'", "''") + "'");

                            }

                            // Each comment's author comes from its my_user_info object.
                            for (int i = 0; i < commentList.length(); i++) {

                                JSONObject commentItem = JsonUtil.getJsonObject(commentList, i);
                                JSONObject user_item = JsonUtil.getJsonObject(commentItem, "my_user_info");

                                UserInfoDef uDef = UserInfoDef.parseBaseObject(user_item);
                                TagIndustryCommentsDef cDef = TagIndustryCommentsDef.parseObject(commentItem);

                                // A comment is saved only when its author parses, with the
                                // author's avatar and nickname copied on.
                                if (null != cDef && null != uDef) {
                                    cDef.setAvatarThumbnailUrl(uDef.getAvatarThumbnailUrl());
                                    cDef.setNickname(uDef.getNickname());

                                    TagIndustryCommentsDef.save(cDef);
                                }
                            }
                        } else {
                            // Non-200 codes are posted and nothing is written.
                            WbEvent.postCode(WbEvent.ActionType.WB_GET_COMMENTS_BY_USER_TAG_INDUSTRY_ID, JsonUtil.getInt(responseData, "code"));
                            return ;
                        }

                        // 200 follows the loop even if some items were skipped.
                        WbEvent.postCode(WbEvent.ActionType.WB_GET_COMMENTS_BY_USER_TAG_INDUSTRY_ID, 200);
                    }
                });
    }


    /**
     * 设置行业机构的机构管理员，填写手机号
     * <p>注意：这里的手机号，加了Base64.encodeToString加密</p>
     */
    public static void setIndustryAuthOrgManagerByPhoneSafe(String industryId, String targetMobile, int maxOrgLimit, int maxAuthorizeLimit, boolean isTransmitAuthorize) {
        // An empty industry id posts code 1.
        if (TextUtils.isEmpty(industryId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SET_INDUSTRY_AUTH_ORG_MANAGER, 1);
            return ;
        }

        // Grants organization-manager rights in industryId to the holder of targetMobile; the
        // number is transformed and Base64-encoded before sending, and both limits and the
        // transmit flag pass through.
        ApiRequests.generalAuthorizationByMobile(SyncManager.getUid(),
                industryId, Base64.encodeToString(CryptoUtil.rc4Crypt("", targetMobile).getBytes(), Base64.DEFAULT),
                maxOrgLimit, maxAuthorizeLimit, isTransmitAuthorize,
                new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("setIndustryAuthOrgManagerByPhoneSafeApi responseData = %s", responseData);

                // No local state changes; only the server code is posted.
                WbEvent.postCode(WbEvent.ActionType.WB_SET_INDUSTRY_AUTH_ORG_MANAGER, JsonUtil.getInt(responseData, "code"));
            }
        });

    }

    /**
     * 发送音频讨论组消息
     */
    public static void sendAudioDiscussionGroupMsg(String discussionGroupId, String audioPath, int duration,
                                                   String descText, String descColor) {
        // A missing group id or audio path posts code 1 with the group id.
        if (TextUtils.isEmpty(discussionGroupId) || TextUtils.isEmpty(audioPath)) {
            WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1, discussionGroupId);
            return ;
        }

        String uid = SyncManager.getUid();

        String guid = UUID.randomUUID().toString();

        // shouldShowTime, the current clock time, is what the server receives; the local row uses
        // getNextMsgTime for ordering.
        long shouldShowTime = TimeUtils.getCurrentTimeMillis();
        long currentTimeMillis = getNextMsgTime(discussionGroupId);

        // 保存消息到本地
        LabelDiscussionGroupChatsDef chatsDef = new LabelDiscussionGroupChatsDef();
        // Unlike the text send, this row is saved only after the file has been read, so a read
        // failure leaves no local row.
        chatsDef.setDiscussionGroupId(discussionGroupId);
        chatsDef.setUid(uid);
        chatsDef.setMsgGuid(guid);
        chatsDef.setMsgReaded(true);
        chatsDef.setMsgType(MessageHub.MessageType.MSG_LABEL_DISCUSSION_GROUP_AUDIO.getCode());
        chatsDef.setMsgTime(currentTimeMillis);

        FileInputStream is = null;
        String fileName_final = FileUtil.getFileName(audioPath);
        // The local-file URL form of the path is stored with the row next to the raw path.
        String localAudioPathLast = FileUtils.getLocalFileUrl(audioPath);
        int audioSize = 0;

        String audioBase64 = "";
        try {
            File file = new File(audioPath);

            is = new FileInputStream(file);
            // The buffer is sized from File.length() and filled by one read; audioSize is that
            // read's count and the size sent.
            byte[] imageByte = new byte[(int) file.length()];
            audioSize = is.read(imageByte);

            audioBase64 = Base64.encodeToString(imageByte, 0, audioSize, Base64.DEFAULT);
        } catch (Exception e) {
            // Failure posts code 1 and returns before any local row is saved.
            ThrowableExtension.printStackTrace(e);
            WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1, discussionGroupId);
            return ;
        } finally {
            // The stream is closed in every case.
            if (null != is) {
                try {
                    is.close();
                    is = null;
                } catch (Exception e) {
                }
            }
        }

        // 保存到本地数据库
        chatsDef.setSessionDesc("");
        // Both the raw path and its URL form are kept on the row.
        chatsDef.setLocalAudioPath(audioPath);
        chatsDef.setDescText(descText);
        chatsDef.setDescColor(descColor);
        chatsDef.setAudioLength(duration);
        chatsDef.setLocalAudioUrl(localAudioPathLast);

        LabelDiscussionGroupChatsDef.save(chatsDef);

        // This first 200 announces the local row.
        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, discussionGroupId);

        // On 200 the row found by the echoed GUID gets the server id, time and msgSendSucceed 1,
        // and the session entry is appended; otherwise it is marked 0.
        JsonCallback callback = new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                // A missing code counts as 1.
                int code = JsonUtil.getInt(responseData, "code", 1);

                // 在服务器发送消息成功
                if (200 == code) {
                    JSONObject dataJSON = JsonUtil.getJsonObject(responseData, "data", null);

                    LabelDiscussionGroupChatsDef chatsDef = LabelDiscussionGroupChatsDef.parseObject(dataJSON);

                    if (null != chatsDef) {
                        ContentValues c = new ContentValues();
                        c.put("msgId", chatsDef.getMsgId());
                        c.put("msgTime", chatsDef.getMsgTime());
                        c.put("msgSendSucceed", 1);
                        c.put("w_msgGuid", chatsDef.getMsgGuid());

                        LabelDiscussionGroupChatsDef.update(LabelDiscussionGroupChatsDef.getUpdateSQL(c));
                    }

                    // 回调调用者
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, discussionGroupId);

                    // 更新会话
                    SessionListUtils.appendSessionItemWithoutExtra(discussionGroupId, SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);

                } else {
                    // 发送失败，更新数据库
                    updateChatMsgSendSucceed(guid, 0);
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, JsonUtil.getInt(responseData, "code", 1), discussionGroupId);
                }

            }
        };

        // A false return means the request was not dispatched.
        boolean sendError = !ApiRequests.sendAudioDiscussionGroupMsg(guid, uid, discussionGroupId,
                audioBase64, fileName_final, audioSize,
                descText, descColor,
                shouldShowTime, shouldShowTime, duration, callback);

        // Marks the local row unsent and posts code 1.
        if (sendError) {
            updateChatMsgSendSucceed(guid, 0);
            WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1, discussionGroupId);
        }
    }

    /**
     * 发送标签群消息 - 贴
     */
    public static void sendTagGroupPos(String myUid, final String discussionGroupId, PosMsgDef posMsgDef) {

        // No arguments are checked; the message always gets a local row first.
        final String msgGuid = UUID.randomUUID().toString();

        // 插入数据
        LabelDiscussionGroupChatsDef msgDef = LabelDiscussionGroupChatsDef.newPosInstance(myUid, discussionGroupId, msgGuid, getNextMsgTime(discussionGroupId));
        // newPosInstance builds the row for myUid in this group with the fresh GUID and an
        // ordering time after the newest local message.
        LabelDiscussionGroupChatsDef.save(msgDef);

        // The post content is saved separately, keyed by the same GUID.
        PosMsgDef.save(posMsgDef, msgGuid);

        // 发出广播
        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, discussionGroupId);

        // 发送贴
        ApiRequests.sendPosDiscussionGroupMsg(myUid, discussionGroupId, posMsgDef, msgGuid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("sendTagGroupPosApi >>> responseData = %s", responseData);
                // On 200 the server's copy is marked sent and read and saved against msgGuid, and
                // the session entry is updated.
                if (200 == JsonUtil.getInt(responseData, "code")) {
                    // 刷新数据
                    LabelDiscussionGroupChatsDef msgDef = LabelDiscussionGroupChatsDef.parseObject(JsonUtil.getJsonObject(responseData, "data"));
                    msgDef.setMsgSendSucceed(true);
                    msgDef.setMsgReaded(true);
                    LabelDiscussionGroupChatsDef.save(msgDef, msgGuid);
                    SessionListUtils.updateSession(discussionGroupId, SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);
                } else {
                    // On failure the row is marked unsent, and LabelDiscussionGroupChatsDef.update
                    // is called with the GUID, the pos message type code and 0.
                    updateChatMsgSendSucceed(msgGuid, 0);
                    LabelDiscussionGroupChatsDef.update(msgGuid, MessageHub.MessageType.MSG_SEND_TAG_GROUP_POS.getCode(), 0);
                }
                // 200 is posted in both branches, so listeners learn the outcome only from the
                // stored row.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, discussionGroupId);
            }
        });
    }

    /**
     * 更新标签群语音消息
     */
    public static void updateChatAudio(final String posGroupId, final String msgGuid, final String localAudioUrl, final int audioReaded) {

        // Local-only update of a voice message's cached file location and its listened flag.
        ContentValues cv = new ContentValues();
        cv.put("localAudioUrl", localAudioUrl);
        cv.put("isAudioReaded", audioReaded);

        // The match values are the group id and, under w_msgId, the msgGuid argument, with
        // w_keyword "AND".
        cv.put("w_discussionGroupId", posGroupId);
        cv.put("w_msgId", msgGuid);
        cv.put("w_keyword", "AND");

        // getUpdateSQL turns the map into the statement that update runs.
        LabelDiscussionGroupChatsDef.update(LabelDiscussionGroupChatsDef.getUpdateSQL(cv));
    }

    /**
     * 发送标签行业评论（语音）
     */
    public static void sendTagIndustryVoiceComment(String targetUid, String userTagIndustryId, String localAudioUrl, int duration, String description, String descriptionColor, Boolean isAnonymous) {

        // A missing binding id or target uid posts code 1.
        if (TextUtils.isEmpty(userTagIndustryId) || TextUtils.isEmpty(targetUid)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SEND_TAG_INDUSTRY_COMMENT, 1);
            return;
        }

        String audioFileName = FileUtil.getFileName(localAudioUrl);
        // The same send time is passed twice.
        long sendTime = System.currentTimeMillis();
        String audioUri = "";
        FileInputStream fis = null;
        int fileLen = 0;
        long fileLength = 0;
        try {
            File audio = new File(localAudioUrl);
            fis = new FileInputStream(audio);
            fileLength = audio.length();
            // The buffer is sized from the file length and filled by one read; fileLen is that
            // read's count and the size sent.
            byte[] buf = new byte[(int) fileLength];
            fileLen = fis.read(buf);
            audioUri = Base64.encodeToString(buf, 0, fileLen, Base64.DEFAULT);
        } catch (Exception e) {
            // Read failures post code 1 and send nothing.
            ThrowableExtension.printStackTrace(e);
            WbEvent.postCode(WbEvent.ActionType.WB_SEND_TAG_INDUSTRY_COMMENT, 1);
            return;
        } finally {
            // The stream is closed in every case.
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    // do nothing here
                }
            }
        }

        // The current user comments on targetUid's tag-industry binding with the encoded audio.
        ApiRequests.launchTagIndustryVoiceComment(SyncManager.getUid(), targetUid, userTagIndustryId, audioUri, audioFileName, fileLen,
                description, descriptionColor, sendTime, sendTime, duration, isAnonymous,
                new JsonCallback() {
                    @Override
                    public void onResult(JSONObject responseData) {
                        Timber.i("sendTagIndustryVoiceCommentByUserTagIndustryIdApi responseData = %s", responseData);

                        // Local writes happen only on 200.
                        if (200 == JsonUtil.getInt(responseData, "code")) {

                            JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                            JSONObject myUserInfo = JsonUtil.getJsonObject(data, "my_user_info");
                            JSONObject tagIndustryRelationData = JsonUtil.getJsonObject(data, "user_tag_industry_relation");

                            TagIndustryCommentsDef commentDef = TagIndustryCommentsDef.parseObject(data);
                            UserInfoDef userInfo = UserInfoDef.parseBaseObject(myUserInfo);
                            TagIndustryRelationDef relationDef = TagIndustryRelationDef.parseObject(tagIndustryRelationData);

                            // 保存数据
                            if (commentDef != null && userInfo != null) {
                                // The comment is saved only when its author parses, with the
                                // author's avatar and nickname copied on.
                                commentDef.setAvatarThumbnailUrl(userInfo.getAvatarThumbnailUrl());
                                commentDef.setNickname(userInfo.getNickname());
                                TagIndustryCommentsDef.save(commentDef);
                            }


                            // 保存与用户标签行业关系数据
                            if (relationDef != null && !TextUtils.isEmpty(relationDef.getUserTagIndustryId())) {
                                // commentsCount takes the server's value through a raw UPDATE;
                                // quotes in the id are doubled, so an id a'b is written as 'a''b'.
                                String strSQl = "UPDATE tag_industry_relation_list SET commentsCount = " + relationDef.getCommentsCount() + " WHERE userTagIndustryId = '" + relationDef.getUserTagIndustryId().replace("'", "''") + "'";
                                Timber.i("sendTagIndustryVoiceCommentByUserTagIndustryIdApi strSQl = %s", strSQl);
                                TagIndustryRelationDef.update(strSQl);
                            }
                        }

                        // Posted with the server code.
                        WbEvent.postCode(WbEvent.ActionType.WB_SEND_TAG_INDUSTRY_COMMENT, JsonUtil.getInt(responseData, "code"));
                    }
                });
    }

    /**
     * 发送标签行业评论 - 文字内容
     */
    public static void sendTagIndustryTextComment(String targetUid, String userTagIndustryId, String textContent, Boolean isAnonymous) {

        // Empty text, target uid or binding id posts code 1.
        if (TextUtils.isEmpty(textContent) || TextUtils.isEmpty(targetUid) || TextUtils.isEmpty(userTagIndustryId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SEND_TAG_INDUSTRY_COMMENT, 1);
            return;
        }

        // 发送评论
        ApiRequests.launchTagIndustryTextComment(SyncManager.getUid(), targetUid, userTagIndustryId, textContent, isAnonymous, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("sendTagIndustryTextCommentByUserTagIndustryIdApi responseData = %s", responseData);

                // Reply handling matches the voice comment.
                if (200 == JsonUtil.getInt(responseData, "code")) {

                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                    JSONObject myUserInfo = JsonUtil.getJsonObject(data, "my_user_info");
                    JSONObject tagIndustryRelationData = JsonUtil.getJsonObject(data, "user_tag_industry_relation");

                    TagIndustryCommentsDef commentDef = TagIndustryCommentsDef.parseObject(data);
                    UserInfoDef userInfo = UserInfoDef.parseBaseObject(myUserInfo);
                    TagIndustryRelationDef relationDef = TagIndustryRelationDef.parseObject(tagIndustryRelationData);

                    // 保存数据
                    if (commentDef != null && userInfo != null) {
                        commentDef.setAvatarThumbnailUrl(userInfo.getAvatarThumbnailUrl());
                        commentDef.setNickname(userInfo.getNickname());
                        TagIndustryCommentsDef.save(commentDef);
                    }


                    // 保存与用户标签行业关系数据
                    if (relationDef != null && !TextUtils.isEmpty(relationDef.getUserTagIndustryId())) {
                        // The same raw commentsCount update with doubled quotes.
                        String strSQl = "UPDATE tag_industry_relation_list SET commentsCount = " + relationDef.getCommentsCount() + " WHERE userTagIndustryId = '" + relationDef.getUserTagIndustryId().replace("'", "''") + "'";
                        Timber.i("sendTagIndustryTextCommentByUserTagIndustryIdApi strSQl = %s", strSQl);
                        TagIndustryRelationDef.update(strSQl);
                    }
                }

                WbEvent.postCode(WbEvent.ActionType.WB_SEND_TAG_INDUSTRY_COMMENT, JsonUtil.getInt(responseData, "code"));
            }
        });
    }

    /**
     * 发送标签群消息 - 图片
     */
    public static void sendLabelDiscussionGroupPic(final String discussionGroupId, String localPicPath, String descText, String descColor) {

        // A missing group id or image path posts code 1 with the group id.
        if (TextUtils.isEmpty(discussionGroupId) || TextUtils.isEmpty(localPicPath)) {
            WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1, discussionGroupId);
            return;
        }

        String ownUid = SyncManager.getUid();
        final String msgGuid = UUID.randomUUID().toString();
        // sendTime is the clock time sent to the server; the row's ordering time comes from
        // getNextMsgTime.
        long sendTime = TimeUtils.getCurrentTimeMillis();

        LabelDiscussionGroupChatsDef msgDef = new LabelDiscussionGroupChatsDef();
        msgDef.setDiscussionGroupId(discussionGroupId);
        msgDef.setUid(ownUid);
        msgDef.setMsgGuid(msgGuid);
        msgDef.setMsgReaded(true);
        msgDef.setMsgType(MessageHub.MessageType.MSG_LABEL_DISCUSSION_GROUP_PIC.getCode());
        // The ordering time is fixed here, before compression runs.
        msgDef.setMsgTime(getNextMsgTime(discussionGroupId));

        String picFileName = FileUtil.getFileName(localPicPath);
        int picLength;
        String picData;
        try {
            // Compression happens before the row is saved; a failure posts code 1 and leaves no
            // local row.
            byte[] bytes = compressImageToBytes(localPicPath, MessageHub.MessageType.MSG_USER_PICTURE);
            // The size sent is the compressed length, not the original file's.
            picLength = bytes.length;
            picData = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1, discussionGroupId);
            return;
        }

        // 插入数据
        msgDef.setSessionDesc("[\u56fe\u7247]");
        // The row keeps the description, its color and the local image path.
        msgDef.setDescText(descText);
        msgDef.setDescColor(descColor);
        msgDef.setLocalPicPath(localPicPath);
        // Saved only now that the image data is ready.
        LabelDiscussionGroupChatsDef.save(msgDef);

        // 发出广播
        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, discussionGroupId);

        // On 200 the row found by the echoed GUID gets the server id, time, both image URLs and
        // the sent flag; otherwise it is marked unsent.
        JsonCallback callback = new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                if (200 == JsonUtil.getInt(responseData, "code")) {
                    // 刷新数据
                    LabelDiscussionGroupChatsDef resultDef = LabelDiscussionGroupChatsDef.parseObject(JsonUtil.getJsonObject(responseData, "data"));
                    if (resultDef != null) {
                        ContentValues cv = new ContentValues();
                        cv.put("msgId", resultDef.getMsgId());
                        cv.put("msgTime", resultDef.getMsgTime());
                        cv.put("thumbnailImgUrl", resultDef.getThumbnailImgUrl());
                        cv.put("originalImgUrl", resultDef.getOriginalImgUrl());
                        cv.put("msgSendSucceed", 1);
                        cv.put("w_msgGuid", resultDef.getMsgGuid());
                        LabelDiscussionGroupChatsDef.update(LabelDiscussionGroupChatsDef.getUpdateSQL(cv));
                    }
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, discussionGroupId);
                    // The session entry is refreshed only on success.
                    SessionListUtils.updateSession(discussionGroupId, SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);
                    return;
                }
                updateChatMsgSendSucceed(msgGuid, 0);
                WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, JsonUtil.getInt(responseData, "code", 1), discussionGroupId);
            }
        };

        // 请求未能发出时标记为发送失败
        if (!ApiRequests.sendPicDiscussionGroupMsg(msgGuid, ownUid, discussionGroupId, picData, picFileName, picLength, descText, descColor, sendTime, sendTime, callback)) {
            // The request was not dispatched: the row is marked unsent and code 1 is posted.
            updateChatMsgSendSucceed(msgGuid, 0);
            WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1, discussionGroupId);
        }
    }

    /**
     * 创建行业
     */
    public static void createIndustry(String industryName, String industryDetail, String industryLogo, String fileName, String size) {

        // An empty name posts code 1.
        if (TextUtils.isEmpty(industryName)) {
            WbEvent.postCode(WbEvent.ActionType.WB_CREATE_INDUSTRY, 1);
            return;
        }

        ApiRequests.createIndustry(SyncManager.getUid(), industryName, industryDetail, industryLogo, fileName, size, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("createIndustryApi responseData = %s", responseData);
                if (200 == JsonUtil.getInt(responseData, "code")) {
                    // On success the user's industry list and the app list are synced again; each
                    // of those posts its own events later.
                    LabelApi.syncIndustryList(SyncManager.getUid());
                    AppAndNewsSync.fetchAppList(SyncManager.getUid(), "");
                }
                // The create event is posted right away, before those syncs answer.
                WbEvent.postCode(WbEvent.ActionType.WB_CREATE_INDUSTRY, JsonUtil.getInt(responseData, "code"));
            }
        });

    }

    /**
     * 发送标签行业评论 - 图片内容
     */
    public static void sendTagIndustryPicComment(final String targetUid, final String userTagIndustryId, final String localPicUrl, final String description, final String descriptionColor, final Boolean isAnonymous) {

        // A missing binding id or target uid posts code 1.
        if (TextUtils.isEmpty(userTagIndustryId) || TextUtils.isEmpty(targetUid)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SEND_TAG_INDUSTRY_COMMENT, 1);
            return;
        }

        final String picFileName = FileUtil.getFileName(localPicUrl);
        String picUrl = "";
        long sendTime = System.currentTimeMillis();

        try {
            // Compression and encoding happen before the request; a failure posts code 1.
            final byte[] bytes = compressImageToBytes(localPicUrl, MessageHub.MessageType.MSG_USER_PICTURE);
            picUrl = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {

            ThrowableExtension.printStackTrace(e);
            WbEvent.postCode(WbEvent.ActionType.WB_SEND_TAG_INDUSTRY_COMMENT, 1);

            return;
        }

        ApiRequests.launchTagIndustryPicComment(SyncManager.getUid(), targetUid, userTagIndustryId, picUrl, picFileName, 0,
                description, descriptionColor, sendTime, sendTime, isAnonymous,
                new JsonCallback() {
                    @Override
                    public void onResult(JSONObject responseData) {
                        Timber.i("sendTagIndustryPicCommentByUserTagIndustryIdApi responseData = %s", responseData);
                        // Reply handling matches the other tag-industry comments.
                        if (200 == JsonUtil.getInt(responseData, "code")) {

                            JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                            JSONObject myUserInfo = JsonUtil.getJsonObject(data, "my_user_info");
                            JSONObject tagIndustryRelationData = JsonUtil.getJsonObject(data, "user_tag_industry_relation");

                            TagIndustryCommentsDef commentDef = TagIndustryCommentsDef.parseObject(data);
                            UserInfoDef userInfo = UserInfoDef.parseBaseObject(myUserInfo);
                            TagIndustryRelationDef relationDef = TagIndustryRelationDef.parseObject(tagIndustryRelationData);

                            // 刷新数据
                            if (commentDef != null && userInfo != null) {
                                commentDef.setAvatarThumbnailUrl(userInfo.getAvatarThumbnailUrl());
                                commentDef.setNickname(userInfo.getNickname());
                                TagIndustryCommentsDef.save(commentDef);
                            }

                            // 保存与用户标签行业关系数据
                            if (relationDef != null && !TextUtils.isEmpty(relationDef.getUserTagIndustryId())) {
                                // The commentsCount update with doubled quotes.
                                String strSQl = "UPDATE tag_industry_relation_list SET commentsCount = " + relationDef.getCommentsCount() + " WHERE userTagIndustryId = '" + relationDef.getUserTagIndustryId().replace("'", "''") + "'";
                                Timber.i("sendTagIndustryPicCommentByUserTagIndustryIdApi strSQl = %s", strSQl);
                                TagIndustryRelationDef.update(strSQl);
                            }
                        }

                        WbEvent.postCode(WbEvent.ActionType.WB_SEND_TAG_INDUSTRY_COMMENT, JsonUtil.getInt(responseData, "code"));
                    }
                });
    }

    /**
     * 创建组织
     */
    public static void createOrgByIndustryId(String industryId, String higherOrgId, String shortName, String orgName, String avatarImg, String intro, String administrativeId, String avatarFileName, String avatarUrl, int isSelectPicture) {

        // No local checks; every field goes straight to the server.
        ApiRequests.createIndustryOrg(SyncManager.getUid(), industryId, higherOrgId, shortName, orgName, avatarImg, intro, administrativeId, avatarFileName, avatarUrl, isSelectPicture, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("createOrgByIndustryIdApi responseData = %s", responseData);
                String res = "";
                // On success the new organization is stored, its authority relation for the
                // current user is saved from the same data, its full info is requested, and the
                // user detail is synced again.
                if (200 == JsonUtil.getInt(responseData, "code")) {
                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                    OrgListDef org = OrgListDef.parseObject(data);
                    // Nothing is stored unless an org id is parsed.
                    if (org != null && !TextUtils.isEmpty(org.getOrgId())) {
                        res = org.getOrgId();
                        OrgListDef.saveSafely(org);
                        OrgRelationDef.save(OrgRelationDef.parseAuthority(SyncManager.getUid(), org.getOrgId(), org.getOrgId(), data));
                        ApiManager.getOrgInfo(SyncManager.getUid(), org.getOrgId(), org.getOrgId());
                        SyncManager.syncUserDetail(true);
                    }
                }
                // The payload is the new org id, or an empty string when none was parsed or the
                // call failed.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_CREATE_ORG_BY_INDUSTRY_ID, JsonUtil.getInt(responseData, "code"), res);
            }
        });
    }

    /**
     * 设置标签行业免打扰信息
     */
    public static void setTagIndustryDisturbInfo(String tagIndustryId, HashMap<String, Boolean> infoMap) {

        // Needs a tag industry id and a non-empty map; otherwise code 1.
        if (TextUtils.isEmpty(tagIndustryId) || infoMap == null || infoMap.size() <= 0) {
            WbEvent.postCode(WbEvent.ActionType.WB_SET_TAG_INDUSTRY_DISTURB_INFO, 1);
            return;
        }

        String ownUid = SyncManager.getUid();

        // The current user changes their own settings; the map goes to the server unchanged.
        ApiRequests.modifyUserTagInfoByMap(ownUid, ownUid, tagIndustryId, infoMap, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                // Only the code is posted; nothing is cached.
                WbEvent.postCode(WbEvent.ActionType.WB_SET_TAG_INDUSTRY_DISTURB_INFO, JsonUtil.getInt(responseData, "code"));
            }
        });

    }

    /**
     * 获取用户标签信息
     * @param uid 为空时取当前用户
     */
    public static void getLabelUserInfo(String uid, List<String> list) {

        // An empty uid means the current user.
        final String ownUid = SyncManager.getUid();
        if (TextUtils.isEmpty(uid)) {
            uid = ownUid;
        }

        // list is passed to the request as given.
        ApiRequests.getUserInfo(ownUid, uid, list, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getLabelUserInfoApi responseData = %s", responseData);
                if (200 == JsonUtil.getInt(responseData, "code", 1)) {

                    // Explicit null defaults keep missing objects null rather than turning them
                    // into empty ones.
                    JSONObject data = JsonUtil.getJsonObject(responseData, "data", (JSONObject)null);
                    JSONObject dataUserTagInfo = JsonUtil.getJsonObject(data, "user_tag_info", (JSONObject)null);

                    // Each flag is an integer in the reply, and any non-zero value becomes true;
                    // some reads give an explicit default of 0 and others rely on getInt's own
                    // default.
                    boolean user_hobby_donot_disturb = JsonUtil.getInt(dataUserTagInfo, "user_hobby_donot_disturb") != 0;
                    boolean is_only_show_volunteer = JsonUtil.getInt(dataUserTagInfo, "is_only_show_volunteer", 0) != 0;
                    boolean user_interest_donot_disturb =  JsonUtil.getInt(dataUserTagInfo, "user_interest_donot_disturb", 0) != 0;
                    boolean user_need_donot_disturb = JsonUtil.getInt(dataUserTagInfo, "user_need_donot_disturb", 0) != 0;

                    boolean user_tag_tutor_demand_donot_disturb = JsonUtil.getInt(dataUserTagInfo, "user_tag_tutor_demand_donot_disturb") != 0;
                    boolean user_tag_tutor_supply_donot_disturb = JsonUtil.getInt(dataUserTagInfo, "user_tag_tutor_supply_donot_disturb") != 0;
                    boolean user_tag_qnzs_answer_donot_disturb = JsonUtil.getInt(dataUserTagInfo, "user_tag_qnzs_answer_donot_disturb") != 0;
                    boolean user_tag_qnzs_problem_donot_disturb = JsonUtil.getInt(dataUserTagInfo, "user_tag_qnzs_problem_donot_disturb") != 0;

                    // Keys are renamed for listeners, e.g. user_tag_qnzs_answer_donot_disturb is
                    // sent as youth_quora and user_tag_qnzs_problem_donot_disturb as
                    // youth_problem.
                    ContentValues cv = new ContentValues();
                    cv.put("hobby_disturb", user_hobby_donot_disturb);
                    cv.put("interest_disturb", user_interest_donot_disturb);
                    cv.put("need_disturb", user_need_donot_disturb);
                    cv.put("volunteer", is_only_show_volunteer);

                    cv.put("tutor_demand", user_tag_tutor_demand_donot_disturb);
                    cv.put("tutor_supply", user_tag_tutor_supply_donot_disturb);
                    cv.put("youth_quora", user_tag_qnzs_answer_donot_disturb);
                    cv.put("youth_problem", user_tag_qnzs_problem_donot_disturb);

                    AppLogger.log("getLabelUserInfoApi", "ContentValues = " + cv.toString());
                    // The flags are only posted, not stored.
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_LABEL_USER_INFO, 200, cv);
                }
                else {
                    // A missing code counts as 1.
                    WbEvent.postCode(WbEvent.ActionType.WB_GET_LABEL_USER_INFO, JsonUtil.getInt(responseData, "code", 1));
                }
            }
        });
    }

    /**
     公开标签搜索用户列表
     */
    public static void getRandomUserListByTagIndustryName(String industryId, List<String> tagNames, int userCount, String cityId, boolean isAssistOnly, List<String> ignoreList) {

        // Fetches random users with the given tag names in industryId and posts one ContentValues
        // per user; users not yet known are also cached.
        ApiRequests.getUserListByTagIndustryRandom(SyncManager.getUid(), industryId, tagNames, userCount, cityId, isAssistOnly, ignoreList, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("getUserListByTagIndustryNameRandomApi responseData = %s", responseData);

                // Stays empty on failure.
                List<ContentValues> dataList = new ArrayList<>();

                int code = JsonUtil.getInt(responseData, "code");

                if (200 == code) {
                    JSONObject dataObject = JsonUtil.getJsonObject(responseData, "data");
                    JSONObject infoObject = JsonUtil.getJsonObject(dataObject, "map_info");
                    // The requester's own gps is the origin for all distances; empty coordinates
                    // read as 0.
                    String[] gps = JsonUtil.getStringArray(infoObject, "gps");

                    double userLatitude = 0;
                    double userLongitude = 0;

                    if (gps != null && gps.length > 1) {
                        userLatitude = !TextUtils.isEmpty(gps[0]) ? Double.parseDouble(gps[0]) : 0;
                        userLongitude = !TextUtils.isEmpty(gps[1]) ? Double.parseDouble(gps[1]) : 0;
                    }

                    JSONArray dataArray = JsonUtil.getJsonArray(dataObject, "random_tag_industry_user_list");
                    if (dataArray != null && dataArray.length() > 0) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            // Every entry starts with defaults, so all keys are present even when
                            // parts of the item are missing.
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
                                // Praise is summed over the user's bindings, e.g. 2 and 7 give 9,
                                // while tag names are joined with commas.
                                int praiseCount = 0;
                                for (int j = 0; j < userTagIndustryRelationArray.length(); j++) {
                                    JSONObject tagRelationObject = JsonUtil.getJsonObject(userTagIndustryRelationArray, j);
                                    TagIndustryRelationDef tagIndustryRelationDef = TagIndustryRelationDef.parseObject(tagRelationObject);
                                    if (tagIndustryRelationDef != null) {
                                        praiseCount += tagIndustryRelationDef.getPraiseCount();
                                    }

                                    JSONObject tagObject = JsonUtil.getJsonObject(tagRelationObject, "tag_industry_info");
                                    TagIndustryDef tagIndustryDef = TagIndustryDef.parseObject(tagObject);
                                    if (tagIndustryDef != null) {
                                        sbTagName.append(tagIndustryDef.getTagIndustryName()).append(",");
                                    }
                                }

                                contentValues.put("praise_total_count", praiseCount);

                                // The trailing comma is trimmed, "A,B," becoming "A,B"; with no
                                // names label_names stays at its default.
                                if (sbTagName.length() > 0) {
                                    sbTagName.deleteCharAt(sbTagName.length() - 1);
                                    contentValues.put("label_names", sbTagName.toString());
                                }
                            }

                            UserInfoDef userInfoDef = UserInfoDef.parseBaseObject(elementObject);
                            // Only users with a uid are cached and given a user_id.
                            if (userInfoDef != null && !TextUtils.isEmpty(userInfoDef.getUid())) {

                                // 本地用户不存在且不是自己时保存用户，否则只更新createTypes
                                if (!ApiManager.isUserExist(userInfoDef.getUid()) &&
                                        !TextUtils.equals(userInfoDef.getUid(), SyncManager.getUid())) {
                                    // Users not stored yet, other than the current user, are
                                    // inserted; stored users and the current user only get
                                    // createTypes refreshed.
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

                            // Distance and coordinates are filled only when the user's gps has
                            // both entries; otherwise they keep the defaults.
                            if (gps2 != null && gps2.length > 1) {

                                double userLatitude2 = !TextUtils.isEmpty(gps2[0]) ? Double.parseDouble(gps2[0]) : 0;
                                double userLongitude2 = !TextUtils.isEmpty(gps2[1]) ? Double.parseDouble(gps2[1]) : 0;

                                contentValues.put("distance", GeoUtil.getDistance(userLatitude, userLongitude, userLatitude2, userLongitude2));
                                contentValues.put("latitude", String.valueOf(userLatitude2));
                                contentValues.put("longitude", String.valueOf(userLongitude2));
                            }

                            Timber.i("contentValue = %s", contentValues);

                            dataList.add(contentValues);
                        }
                    }
                }

                // Posted with the server code and the list, which is empty on failure.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_USER_LIST_BY_TAG_INDUSTRY_NAME_RANDOM, JsonUtil.getInt(responseData, "code"), dataList);
            }
        });

    }

    /**
     进入公开标签的讨论组（服务器执行）
     */
    public static void enterDiscussionGroup(String industryId, List<String> tagIds, String cityId, String cityName) {

        // Asks the server to place the current user in the discussion group for these tags and
        // city; on success the group and its session are cached.
        ApiRequests.enterDiscussionGroup(SyncManager.getUid(), industryId, tagIds, cityId, cityName, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("enterDiscussionGroupApi responseData = %s", responseData);

                // Read without a default value.
                int code = JsonUtil.getInt(responseData, "code");
                String result = "";

                if (200 == code) {
                    JSONObject dataObject = JsonUtil.getJsonObject(responseData, "data");
                    JSONObject tagGroupInfoObject = JsonUtil.getJsonObject(dataObject, "tag_group_info");
                    LabelDiscussionGroupDef groupDef = LabelDiscussionGroupDef.parseObject(tagGroupInfoObject);

                    // A 200 without a parsable group posts 200 with an empty string.
                    if (groupDef != null) {
                        result = groupDef.getDiscussionGroupId();

                        Timber.i("enterDiscussionGroupApi tagNames = %s", groupDef.getLabelNames());

                        // The group is saved with a where clause on its id, quotes doubled.
                        LabelDiscussionGroupDef.saveSafelyByWhere(groupDef, "discussionGroupId = '" + escapeSqlValue(groupDef.getDiscussionGroupId()) + "'");

                        // 更新SESSION列表表
                        SessionListUtils.appendSessionItemWithoutExtra(groupDef.getDiscussionGroupId(), SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);
                    }
                } else {
                    // On failure the payload is the server's ds text, so the String payload means
                    // a group id or an error text depending on the code.
                    result = JsonUtil.getString(responseData, "ds");
                }

                // 返回讨论组Id或错误描述
                WbEvent.postCodePayload(WbEvent.ActionType.WB_ENTER_DISCUSSION_GROUP, code, result);

            }
        });

    }

    /**
     关闭/打开公开标签评论（服务器执行）
     */
    public static void disableTagIndustryComments(String userTagIndustryId, final boolean isForbidComment) {

        // An empty userTagIndustryId posts code 1 at once without any request.
        if (TextUtils.isEmpty(userTagIndustryId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_DISABLE_TAG_INDUSTRY_COMMENTS, 1);
            return;
        }

        // The current user sets the comment switch on a binding; the local row changes only from
        // the server's echo.
        ApiRequests.modifyUserTagIndustryRelation(SyncManager.getUid(), userTagIndustryId, isForbidComment, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("disableTagIndustryCommentsApi responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");

                if (200 == code) {
                    JSONObject dataObject = JsonUtil.getJsonObject(responseData, "data");
                    String tagIndustryId = JsonUtil.getString(dataObject, "_id");
                    // is_forbid_comment is stored as it comes, as the disableComments column
                    // value.
                    int disableCommentsType = JsonUtil.getInt(dataObject, "is_forbid_comment");

                    // 更新本地disableComments字段
                    if (!TextUtils.isEmpty(tagIndustryId)) {
                        // The echoed _id is matched against userTagIndustryId, with quotes
                        // doubled.
                        String strSQl = "UPDATE tag_industry_relation_list SET disableComments = " + disableCommentsType + " WHERE userTagIndustryId = '" + escapeSqlValue(tagIndustryId) + "'";
                        Timber.i("disableTagIndustryCommentsApi strSQl = %s", strSQl);
                        TagIndustryRelationDef.update(strSQl);
                    }
                }

                // Posted with the server code.
                WbEvent.postCode(WbEvent.ActionType.WB_DISABLE_TAG_INDUSTRY_COMMENTS, JsonUtil.getInt(responseData, "code"));
            }
        });

    }

    /**
     更新分组免打扰设置
     */
    public static void setLabelDisturb(HashMap<String, Boolean> paramsMap) {

        // A null or empty map posts code 1.
        if (paramsMap == null || paramsMap.size() <= 0) {
            WbEvent.postCode(WbEvent.ActionType.WB_LABEL_DISTURB, 1);
            return;
        }

        // The current user updates their own settings.
        ApiRequests.modifyUserTagInfo(SyncManager.getUid(), SyncManager.getUid(), paramsMap, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                // A missing code counts as 1.
                WbEvent.postCode(WbEvent.ActionType.WB_LABEL_DISTURB, JsonUtil.getInt(responseData, "code", 1));

            }
        });

    }

    /**
     获取公开标签的免打扰信息
     */
    public static void getTagIndustryDisturbInfo(List<String> keyList) {

        // Reads the current user's settings for keyList and posts the per-tag-industry
        // do-not-disturb entries.
        String uid = SyncManager.getUid();
        ApiRequests.getUserInfo(uid, uid, keyList, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("getTagIndustryDisturbInfo responseData = %s", responseData);

                // Stays empty on failure.
                ContentValues contentValues = new ContentValues();

                int code = JsonUtil.getInt(responseData, "code");
                if (200 == code) {
                    JSONObject dataObject = JsonUtil.getJsonObject(responseData, "data");
                    JSONObject userTagInfoObject = JsonUtil.getJsonObject(dataObject, "user_tag_info");
                    // The entries live under user_tag_info.user_tag_industry_donot_disturb.
                    JSONObject userTagIndustryDoNotDisturbObject = JsonUtil.getJsonObject(userTagInfoObject, "user_tag_industry_donot_disturb");

                    if (userTagIndustryDoNotDisturbObject != null) {
                        // Every key is copied as is with its value read as a string, so the
                        // payload mirrors the server object.
                        Iterator<String> keys= userTagIndustryDoNotDisturbObject.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            contentValues.put(key, JsonUtil.getString(userTagIndustryDoNotDisturbObject, key));
                        }
                    }

                }

                Timber.i("getTagIndustryDisturbInfo values = %s", contentValues);

                // Posted with the server code.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_TAG_INDUSTRY_DISTURB_INFO, JsonUtil.getInt(responseData, "code"), contentValues);
            }
        });

    }

    /**
     * Enters by the selected tag ids and city only, with an empty industry id.
     */
    public static void enterDiscussionGroupForTags(List<String> tagIds, String cityId, String cityName) {
        LabelApi.enterDiscussionGroup("", tagIds, cityId, cityName);
    }

    /**
     * 同步讨论组
     * @param dataObject    data数据
     */
    public static void syncDiscussionGroup(JSONObject dataObject) {

        // Applies the discussion-group part of a sync payload: the current group and the offline
        // group list are stored, and the last message, if any, is passed to dealNotifyTagMsg.
        if (null == dataObject) {
            return;
        }

        JSONArray currentUserTagIndustryGroupInfosArray = JsonUtil.getJsonArray(dataObject, "current_user_tag_industry_group_infos");
        // The deleteByWhere call and the session read-state call run only when the offline list is
        // non-empty, and before any group here is saved.
        if (currentUserTagIndustryGroupInfosArray != null && currentUserTagIndustryGroupInfosArray.length() > 0) {
            LabelDiscussionGroupDef.deleteByWhere("");
            // 设置会话状态为已读
            SessionListUtils.setAllMsgToReadedForType(SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);
        }

        JSONObject currentUserTagGroupRelationObject = JsonUtil.getJsonObject(dataObject, "current_user_tag_group_relation");
        // The current group comes from current_user_tag_group_relation.tag_group_info.
        JSONObject tagGroupInfoObject = JsonUtil.getJsonObject(currentUserTagGroupRelationObject, "tag_group_info");
        LabelDiscussionGroupDef labelDiscussionGroupDef = LabelDiscussionGroupDef.parseObject(tagGroupInfoObject);

        // The current group is saved only when it has a non-empty id.
        if (labelDiscussionGroupDef != null && !TextUtils.isEmpty(labelDiscussionGroupDef.getDiscussionGroupId())) {
            Timber.i("syncDiscussionGroup do save, discussionGroupId = %s, city_name = %s",
                    labelDiscussionGroupDef.getDiscussionGroupId(), labelDiscussionGroupDef.getCityName());
            // 更新标签讨论组信息
            LabelDiscussionGroupDef.saveSafelyByWhere(labelDiscussionGroupDef, "discussionGroupId = '" + escapeSqlValue(labelDiscussionGroupDef.getDiscussionGroupId()) + "'");
        }

        JSONObject lastMsgObject = JsonUtil.getJsonObject(currentUserTagGroupRelationObject, "last_user_tag_group_msg");
        // The group's unread count is read alongside its last message.
        int unReadCount = JsonUtil.getInt(currentUserTagGroupRelationObject, "unread_count");

        // 处理最后一条的消息
        if (lastMsgObject != null && !TextUtils.isEmpty(JsonUtil.getString(lastMsgObject, "tag_group_id"))) {
            // With fromSync true the message is stored and counted, but dealNotifyTagMsg raises no
            // notification and posts no view events.
            dealNotifyTagMsg(lastMsgObject, unReadCount, true);
        } else {
            // Without a last message the group still gets a session entry, the view is refreshed
            // and its unread count is set to 0.
            Timber.i("syncDiscussionGroup lastMsgObject = null");
            if (null != labelDiscussionGroupDef) {
                // 更新SESSION列表表
                SessionListUtils.appendSessionItemWithoutExtra(labelDiscussionGroupDef.getDiscussionGroupId(), SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);
                // Posted only when a current group object was parsed.
                WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);

                MsgUnreadDef.setMsgUnreadCount(SessionListDef1.SessionType.SESSION_DISCUSS_GROUP, labelDiscussionGroupDef.getDiscussionGroupId(), 0);
            }
        }

        // 保存离线讨论组信息
        if (currentUserTagIndustryGroupInfosArray != null && currentUserTagIndustryGroupInfosArray.length() > 0) {
            // Each offline group is stored, gets a session entry, and triggers one refresh event
            // per group.
            List<LabelDiscussionGroupDef> labelDiscussionGroupDefList = LabelDiscussionGroupDef.parseArray(currentUserTagIndustryGroupInfosArray);
            if (labelDiscussionGroupDefList != null && labelDiscussionGroupDefList.size() > 0) {
                for (LabelDiscussionGroupDef groupDef : labelDiscussionGroupDefList) {
                    LabelDiscussionGroupDef.saveSafelyByWhere(groupDef, "discussionGroupId = '" + escapeSqlValue(groupDef.getDiscussionGroupId()) + "'");
                    SessionListUtils.appendSessionItemWithoutExtra(groupDef.getDiscussionGroupId(), SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);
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

        // Stores one incoming or synced discussion-group message and updates its unread count and
        // session; for live messages it also posts view events, and it notifies when the message
        // is not the current user's.
        Timber.i("dealNotifyTagMsg object = %s", lastMsgObject);

        if (null == lastMsgObject) {
            return;
        }

        // my_uid is compared with the current user later to decide whether to notify.
        String myUid = JsonUtil.getString(lastMsgObject, "my_uid");

        LabelDiscussionGroupChatsDef labelDiscussionGroupChatsDef = LabelDiscussionGroupChatsDef.parseObject(lastMsgObject);

        // A message without a group id is ignored.
        if (labelDiscussionGroupChatsDef == null || TextUtils.isEmpty(labelDiscussionGroupChatsDef.getDiscussionGroupId())) {
            return;
        }

        // 检测guid或者msgid是否存在
        if (StringUtils2.isBlank(labelDiscussionGroupChatsDef.getMsgGuid())
                && StringUtils2.isBlank(labelDiscussionGroupChatsDef.getMsgId())) {
            // At least one of msgGuid and msgId is needed for duplicate detection; with neither
            // the message is dropped.
            Timber.w("dealNotifyTagMsg guid and msgid all null, return.");
            return;
        } else if (!TextUtils.isEmpty(labelDiscussionGroupChatsDef.getMsgId())) {

            // A known msgId in this group means the message is already stored; the LIMIT is
            // carried inside the where text.
            String where = "discussionGroupId = '" + escapeSqlValue(labelDiscussionGroupChatsDef.getDiscussionGroupId())
                    + "' AND msgId = '" + escapeSqlValue(labelDiscussionGroupChatsDef.getMsgId()) + "' LIMIT 1";

            // hasDiscussionGroup runs this where clause and checks the first matching row.
            if (hasDiscussionGroup(where)) {
                Timber.w("dealNotifyTagMsg msgid exist, return.");
                return;
            }
        }

        // The GUID check catches the user's own sends, which already have a local row under their
        // GUID from the send methods before the server id is known.
        if (!TextUtils.isEmpty(labelDiscussionGroupChatsDef.getMsgGuid())) {

            String where = "discussionGroupId = '" + escapeSqlValue(labelDiscussionGroupChatsDef.getDiscussionGroupId())
                    + "' AND msgGuid = '" + escapeSqlValue(labelDiscussionGroupChatsDef.getMsgGuid()) + "' LIMIT 1";

            // A duplicate GUID ends handling here.
            if (hasDiscussionGroup(where)) {
                Timber.w("dealNotifyTagMsg msgGuid exist, return.");
                return;
            }
        }

        // 更新消息表
        String whereStr = "discussionGroupId = '" + escapeSqlValue(labelDiscussionGroupChatsDef.getDiscussionGroupId())
                + "' AND msgId = '" + escapeSqlValue(labelDiscussionGroupChatsDef.getMsgId()) + "'";
        // Saved with a where clause on group id and msgId.
        LabelDiscussionGroupChatsDef.saveSafelyByWhere(labelDiscussionGroupChatsDef, whereStr);

        // The unread count is set to the given value, not incremented.
        MsgUnreadDef.setMsgUnreadCount(SessionListDef1.SessionType.SESSION_DISCUSS_GROUP,
                labelDiscussionGroupChatsDef.getDiscussionGroupId(), unReadCount);

        // 更新SESSION列表表
        SessionListUtils.appendSessionItemWithoutExtra(labelDiscussionGroupChatsDef.getDiscussionGroupId(), SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);

        // Synced messages stop here: stored and counted, with no notification and no events.
        if (fromSync) {
            return;
        }

        // Messages whose my_uid equals the current user are stored but raise no notification.
        if (!TextUtils.equals(myUid, SyncManager.getUid())) {

            // The title comes from the group's industry through getSessionTitleByTagGroupId.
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

            // The notification values carry the group id, title, sender nickname, session text and
            // message time.
            NotificationHelper.getInstance().notifyAll(contentValues);
        }

        // 通知刷新会话显示
        WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);

        // 通知帖吧刷新发帖标签数据
        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, labelDiscussionGroupChatsDef.getDiscussionGroupId());

    }

    /**
     处理进入标签讨论组的消息
     */
    public static void dealEnterTagDiscussionGroupMsg(JSONObject object, boolean fromSync) {

        // Stores the group from a join message and adds its session entry.
        Timber.i("dealEnterTagDiscussionGroupMsg object = %s", object);

        if (object == null) {
            return;
        }

        JSONObject tagGroupInfoObject = JsonUtil.getJsonObject(object, "tag_group_info");
        LabelDiscussionGroupDef labelDiscussionGroupDef = LabelDiscussionGroupDef.parseObject(tagGroupInfoObject);

        // 更新标签讨论组信息
        if (labelDiscussionGroupDef != null) {
            // Saved with a where clause on the group id, quotes doubled.
            LabelDiscussionGroupDef.saveSafelyByWhere(labelDiscussionGroupDef, "discussionGroupId = '" + escapeSqlValue(labelDiscussionGroupDef.getDiscussionGroupId()) + "'");

            // 更新SESSION列表表
            SessionListUtils.appendSessionItemWithoutExtra(labelDiscussionGroupDef.getDiscussionGroupId(), SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);

            // Synced joins stop here without the refresh event.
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
        // Returns null for an empty path; sessionId is used as the image file path throughout.
        if (TextUtils.isEmpty(sessionId)) {
            return null;
        }

        //读取图片
        String fileName = FileUtil.getFileName(sessionId);
        // BitmapUtil.decodeSampledBitmap is asked for 480 by 800; a null result means the file
        // could not be decoded, and null is returned.
        Bitmap bitmap = BitmapUtil.decodeSampledBitmap(sessionId, 480, 800);
        if (bitmap == null) {
            return null;
        }

        //判断图片是否翻转
        int angle = BitmapUtil.getExifRotation(sessionId);
        // A positive EXIF angle is applied so the stored image is upright.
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
                // The format follows the extension after lower-casing with Locale.US: Photo.JPEG
                // becomes photo.jpeg and so JPEG, .png gives PNG, and anything else, e.g. .gif, is
                // re-encoded as JPEG. Quality 70 applies to JPEG; Android ignores the quality
                // value for lossless PNG.
                compressFormat = Bitmap.CompressFormat.JPEG;
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);

            } else if (fullName.endsWith("png")) {
                compressFormat = Bitmap.CompressFormat.PNG;
                bitmap.compress(Bitmap.CompressFormat.PNG, 70, baos);
            } else {
                compressFormat = Bitmap.CompressFormat.JPEG;
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            }

        } finally {
            if (baos != null) {
                try {
                    // Closing a ByteArrayOutputStream leaves its data intact, so toByteArray still
                    // works afterwards.
                    baos.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }

        // The recompressed bytes in the chosen format.
        return baos.toByteArray();
    }

    /**
     查找某个组织机构的定向拉人数

     @return IndustryRelationDef，行业关联对象
     */
    public static IndustryRelationDef findIndustryRelation(String orgId, String industryId){
        // Returns the first binding whose uid column equals orgId, whose industryId matches and
        // whose maxOrgCount is positive, or null.
        IndustryRelationDef relation = null;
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
        // First cached group for industryId, or null; the LIMIT is carried in the where text.
        List<LabelDiscussionGroupDef> list = LabelDiscussionGroupDef.findAllByWhere("industryId = '" + escapeSqlValue(industryId) + "' LIMIT 1");
        if(list != null && list.size() > 0){
            groupDef = list.get(0);
        }
        return groupDef;
    }

    /**
     * Asks whether the current user is banned; only a true answer is posted.
     */
    public static void checkYouthQuoraUserBanned() {

        ApiRequests.checkUserIsBanned(SyncManager.getUid(), SyncManager.getUid(), new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("YouthQuoraUserBannedApi responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                if (200 == code) {
                    // The data field itself is the boolean.
                    boolean isBanned = JsonUtil.getBoolean(responseData, "data");
                    // A false answer or an error posts nothing at all.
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

        // Adds one label by name for the current user; on success the label and its relation are
        // cached and identified in the payload.
        ApiRequests.addLabel(SyncManager.getUid(), labelType, labelName, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("addLabelApi responseData = %s", responseData);

                ContentValues contentValues = new ContentValues();

                // Read without a default value.
                int code = JsonUtil.getInt(responseData, "code");
                if (200 == code) {
                    JSONObject dataObject = JsonUtil.getJsonObject(responseData, "data");

                    // 获取关系表部分对象
                    LabelRelationDef labelRelationDef = LabelRelationDef.parseObject(dataObject, labelType);
                    // 获取标签表部分对象
                    LabelsDef labelsDef = LabelsDef.parseRelationObject(dataObject, labelType);
                    // The label's owner uid comes from the reply data; a missing one becomes an
                    // empty string.
                    String uid = JsonUtil.getString(dataObject, "uid", "");

                    // Nothing is stored unless both parts parse; the payload is then an empty
                    // ContentValues with code 200.
                    if (labelRelationDef != null && labelsDef != null) {
                        // 保存标签
                        labelsDef.setUid(uid);
                        LabelsDef.save(labelsDef);

                        // 保存标签与用户的关系
                        LabelRelationDef.save(labelRelationDef);

                        // The payload identifies the new label by id and type ordinal.
                        contentValues.put("label_id", labelRelationDef.getLabelId());
                        contentValues.put("label_type", labelType.ordinal());
                    }

                    WbEvent.postCodePayload(WbEvent.ActionType.WB_ADD_LABEL, code, contentValues);
                } else {
                    // On failure the payload is the server's ds text instead of ContentValues.
                    String ds = JsonUtil.getString(responseData, "ds");
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_ADD_LABEL, code, ds);
                }

            }
        });

    }

    /**
     * Marks a locally saved discussion-group message as sent or unsent by its GUID; an empty GUID
     * is ignored.
     */
    private static void updateChatMsgSendSucceed(String guid, int sendSucceed) {
        if (TextUtils.isEmpty(guid)) {
            return;
        }
        ContentValues updateValues = new ContentValues();
        updateValues.put("msgSendSucceed", sendSucceed);

        // The GUID goes under w_msgGuid, the same key the send callbacks use when they update rows
        // by GUID.
        String strWhere = "w_msgGuid";
        updateValues.put(strWhere, guid);
        LabelDiscussionGroupChatsDef.update(LabelDiscussionGroupChatsDef.getUpdateSQL(updateValues));
    }

    /**
     * Doubles single quotes but adds no surrounding quotes, so callers wrap the result in quotes
     * themselves, e.g. O'Brien becomes O''Brien. Null returns null, which string concatenation
     * writes as the text null.
     */
    private static String escapeSqlValue(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 获取结构化标签
     * @param labelType 标签类型
     */
    public static void loadUserLabels(String uid, LabelsDef.LabelType labelType) {

        // Reloads one label type for uid (empty means current user) from the server and replaces
        // the cached labels and relations of that type.
        final LabelsDef.LabelType t = labelType;
        String myUid = SyncManager.getUid();

        String user_id = TextUtils.isEmpty(uid) ? myUid : uid;

        ApiRequests.getInfoListByUid(myUid, user_id, labelType, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getUserLabelsApi responseData = %s", responseData);

                if (200 == JsonUtil.getInt(responseData, "code", 1)) {

                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                    // The deletes use the uid from the reply, not the argument.
                    String uid = JsonUtil.getString(data, "uid");

                    JSONArray relations = null;
                    if (LabelsDef.LabelType.HOBBY == t) {
                        relations = JsonUtil.getJsonArray(data, "user_hobby_relation");
                    } else if (LabelsDef.LabelType.GOODAT == t) {
                        relations = JsonUtil.getJsonArray(data, "user_interest_relation");
                    } else if (LabelsDef.LabelType.NEED == t) {
                        relations = JsonUtil.getJsonArray(data, "user_need_relation");
                    }  else if (LabelsDef.LabelType.TUTOR_DEMAND == t) {
                        relations = JsonUtil.getJsonArray(data, "user_tag_tutor_demand_relation");
                    }  else if (LabelsDef.LabelType.TUTOR_SUPPLY == t) {
                        relations = JsonUtil.getJsonArray(data, "user_tag_tutor_supply_relation");
                    }  else if (LabelsDef.LabelType.YOUTH_QUIZ == t) {
                        relations = JsonUtil.getJsonArray(data, "user_tag_qnzs_problem_relation");
                    }  else if (LabelsDef.LabelType.YOUTH_ANS == t) {
                        relations = JsonUtil.getJsonArray(data, "user_tag_qnzs_answer_relation");
                    }

                    // Both tables are cleared for this uid and type on every 200, even when the
                    // array is missing; String.valueOf turns a missing uid into 'null'.
                    LabelsDef.deleteByWhere("uid = '" + String.valueOf(uid).replace("'", "''") + "' AND labelType = " + t.ordinal());
                    LabelRelationDef.deleteByWhere("uid = '" + String.valueOf(uid).replace("'", "''") + "' AND labelType = " + t.ordinal());

                    List<LabelRelationDef> labelRelationDef = LabelRelationDef.parseArray(relations, t);
                    List<LabelsDef> labelsDef = LabelsDef.parseRelationArray(relations, t);

                    // Both parses must return lists for anything to be saved.
                    if (null != labelRelationDef && null != labelsDef) {
                        for (LabelsDef l : labelsDef) {

                            AppLogger.log("getUserLabelsApi", "label name = " +
                                    l.getLabelName() + " label id = " + l.getLabelId() +
                                    " uid = " + l.getUid() + " lable type = " + l.getLabelType());

                            LabelsDef.save(l);
                        }

                        for (LabelRelationDef r : labelRelationDef) {

                            AppLogger.log("getUserLabelsApi", "label id = " + r.getLabelId() +
                                    " uid = " + r.getUid() + " lable type = " + r.getLabelType());

                            LabelRelationDef.save(r);
                        }
                    }
                }
                // The payload is the type ordinal, so listeners can tell which type was reloaded;
                // it is posted for every outcome, with the code defaulting to 1.
                WbEvent.postCodePayload(ActionType.WB_GET_LABELS,JsonUtil.getInt(responseData, "code", 1), t.ordinal());
            }
        });
    }


    /**
     * 发布视频评论结构化标签
     * @param optUid 标签所属用户Id
     * @param labelType 标签类型
     * @param userLabelId 标签Id（用户自己在某一个标签属性中对应的记录Id）
     * @param videoUrl video地址
     * @param descText 描述
     * @param descColor 描述颜色
     * @param isAnonymous
     */
    public static void sendVideoLabelComment(String optUid, LabelsDef.LabelType labelType, String userLabelId, String videoUrl, String descText, String descColor, Boolean isAnonymous) {
        // A missing video, label id or owner uid posts code 1 at once and no request is made.
        if (TextUtils.isEmpty(videoUrl) || TextUtils.isEmpty(userLabelId) || TextUtils.isEmpty(optUid)) {
            WbEvent.postCode(ActionType.WB_SEND_LABEL_COMMENT, 1);
            return;
        }

        final LabelsDef.LabelType t = labelType;

        // The video is sent by URL; no file is read here.
        ApiRequests.sendLabelVideoComment(SyncManager.getUid(), optUid, labelType, userLabelId,
                videoUrl, descText, descColor, isAnonymous, new JsonCallback() {
                    @Override
                    public void onResult(JSONObject responseData) {
                        Timber.i("sendVideoLabelCommentApi responseData = %s", responseData);

                        // A missing code counts as 1.
                        if (200 == JsonUtil.getInt(responseData, "code", 1)) {

                            JSONObject data = JsonUtil.getJsonObject(responseData, "data", null);
                            JSONObject userInfo = JsonUtil.getJsonObject(data, "my_user_info");

                            JSONObject relationDef = null;
                            if (LabelsDef.LabelType.HOBBY == t) {
                                relationDef = JsonUtil.getJsonObject(data, "user_hobby_relation");
                            }
                            else if (LabelsDef.LabelType.GOODAT == t) {
                                relationDef = JsonUtil.getJsonObject(data, "user_interest_relation");
                            }
                            else if (LabelsDef.LabelType.NEED == t) {
                                relationDef = JsonUtil.getJsonObject(data, "user_need_relation");
                            }
                            else if (LabelsDef.LabelType.TUTOR_DEMAND == t) {
                                relationDef = JsonUtil.getJsonObject(data, "user_tag_tutor_demand_relation");
                            }
                            else if (LabelsDef.LabelType.TUTOR_SUPPLY == t) {
                                relationDef = JsonUtil.getJsonObject(data, "user_tag_tutor_supply_relation");
                            }
                            else if (LabelsDef.LabelType.YOUTH_QUIZ == t) {
                                relationDef = JsonUtil.getJsonObject(data, "user_tag_qnzs_problem_relation");
                            }
                            else if (LabelsDef.LabelType.YOUTH_ANS == t) {
                                relationDef = JsonUtil.getJsonObject(data, "user_tag_qnzs_answer_relation");
                            }

                            LabelCommentsDef labelCommentsDef = LabelCommentsDef.parseObject(data, t);
                            UserInfoDef uDef = UserInfoDef.parseBaseObject(userInfo);
                            // Same handling as the other label comments: the comment is saved with
                            // author fields, and the relation's commentsCount is written back.
                            LabelRelationDef labelRelation = LabelRelationDef.parseObject(relationDef, t);
                            if (null != labelCommentsDef) {
                                labelCommentsDef.setAvatarThumbnailUrl(uDef.getAvatarThumbnailUrl());
                                labelCommentsDef.setNickname(uDef.getNickname());

                                AppLogger.log("sendVideoLabelCommentApi",
                                        "uDef.getNickname() = " + labelCommentsDef.getNickname() +
                                                ", uDef.getAvatarThumbnailUrl() = " + labelCommentsDef.getAvatarThumbnailUrl());

                                labelCommentsDef.setIsVolunteer(uDef.getIsVolunteer());
                                labelCommentsDef.setStatus(uDef.getStatus() == 1);

                                LabelCommentsDef.save(labelCommentsDef);

                            }
                            if (null != labelRelation) {
                                ContentValues values = new ContentValues();
                                values.put("commentsCount", labelRelation.getCommentsCount());
                                values.put("w_userLabelId", labelRelation.getUserLabelId());
                                values.put("w_labelType", t.ordinal());
                                values.put("w_keyword", "AND");
                                LabelRelationDef.update(LabelRelationDef.getUpdateSQL(values));
                            }

                            // 200 is posted after the writes.
                            WbEvent.postCode(ActionType.WB_SEND_LABEL_COMMENT, 200);
                        } else {
                            WbEvent.postCode(ActionType.WB_SEND_LABEL_COMMENT, JsonUtil.getInt(responseData, "code", 1));
                        }
                    }
                });
    }

    /**
     * 设置标签认证管理员
     */
    public static void setIndustryAuthOrgManager(String optUid, String industryId,
                                                       int maxOrgLimit, int maxAuthorizeLimit,
                                                       boolean isTransmitAuthorize) {
        // Without an industry id no request is made and code 1 is posted.
        if (TextUtils.isEmpty(industryId)) {
            WbEvent.postCode(ActionType.WB_SET_INDUSTRY_AUTH_ORG_MANAGER, 1);
            return;
        }

        // The current user grants optUid rights in industryId with both limits and the transmit
        // flag; nothing is stored locally.
        ApiRequests.generalAuthorization(SyncManager.getUid(), optUid, industryId, maxOrgLimit, maxAuthorizeLimit,
                isTransmitAuthorize, new JsonCallback() {
                    @Override
                    public void onResult(JSONObject responseData) {

                        Timber.i("setIndustryAuthOrgManagerByUidApi responseData = %s", responseData);

                        // Posted with the server code.
                        WbEvent.postCode(ActionType.WB_SET_INDUSTRY_AUTH_ORG_MANAGER, JsonUtil.getInt(responseData, "code"));
                    }
                });
    }


    /**
     * 发送视频群聊消息
     * @param discussionGroupId
     * @param videoUrl
     * @param descText
     * @param descColor
     */
    public static void sendVideoDiscussionGroupMsg(String discussionGroupId, String videoUrl, String descText, String descColor) {
        // A missing group id or video URL posts code 1 with the group id.
        if (TextUtils.isEmpty(discussionGroupId) || TextUtils.isEmpty(videoUrl)) {
            WbEvent.postCodePayload(ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1, discussionGroupId);
            return;
        }

        String uid = SyncManager.getUid();
        String msgGuid = UUID.randomUUID().toString();

        LabelDiscussionGroupChatsDef def = new LabelDiscussionGroupChatsDef();
        def.setDiscussionGroupId(discussionGroupId);
        def.setUid(uid);
        def.setMsgGuid(msgGuid);
        def.setMsgType(MessageHub.MessageType.MSG_LABEL_DISCUSSION_GROUP_VIDEO.getCode());
        // The row keeps the video URL itself; no upload happens here.
        def.setVideoUrl(videoUrl);
        def.setMsgReaded(true);
        def.setDescText(descText);
        def.setDescColor(descColor);
        def.setSessionDesc("[视频]");
        // The ordering time comes from getNextMsgTime, as for the other group sends.
        def.setMsgTime(getNextMsgTime(discussionGroupId));
        LabelDiscussionGroupChatsDef.save(def);

        // This first 200 announces the local row.
        WbEvent.postCodePayload(ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, discussionGroupId);

        boolean isInvoked = ApiRequests.sendVideoDiscussionGroupMsg(msgGuid, uid, discussionGroupId, videoUrl, descText, descColor,
                new JsonCallback() {
                    @Override
                    public void onResult(JSONObject responseData) {
                        AppLogger.log("sendVideoDiscussionGroupMsgApi", responseData.toString());

                        // On 200 the row found by the echoed GUID gets the server id, time and
                        // sent flag, and the session entry is appended; otherwise it is marked
                        // unsent.
                        if (200 == JsonUtil.getInt(responseData, "code", 1)) {
                            JSONObject msgJson = JsonUtil.getJsonObject(responseData, "data", null);
                            LabelDiscussionGroupChatsDef def = LabelDiscussionGroupChatsDef.parseObject(msgJson);
                            ContentValues values;

                            if (def != null) {
                                values = new ContentValues();
                                values.put("msgId", def.getMsgId());
                                values.put("msgTime", def.getMsgTime());
                                values.put("msgSendSucceed", 1);

                                values.put("w_msgGuid", def.getMsgGuid());

                                LabelDiscussionGroupChatsDef.update(LabelDiscussionGroupChatsDef.getUpdateSQL(values));
                            }

                            WbEvent.postCodePayload(ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, discussionGroupId);
                            SessionListUtils.appendSessionItemWithoutExtra(discussionGroupId, SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);
                        } else {

                            updateChatMsgSendSucceed(msgGuid, 0);

                            WbEvent.postCodePayload(ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, JsonUtil.getInt(responseData, "code", 1), discussionGroupId);
                        }
                    }
                });

        // The request was not dispatched: the row is marked unsent and code 1 is posted.
        if (!isInvoked) {
            updateChatMsgSendSucceed(msgGuid, 0);
            WbEvent.postCodePayload(ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1, discussionGroupId);
        }

    }

    /**
     * 发布视频评论结构化标签
     * @param targetUid 标签所属用户Id
     * @param userTagIndustryId 用户标签行业关系Id
     * @param videoUrl video地址
     * @param description 描述
     * @param descriptionColor 描述颜色
     * @param isAnonymous
     */
    public static void sendTagIndustryVideoComment(String targetUid, String userTagIndustryId, String videoUrl, String description,
                                                String descriptionColor, Boolean isAnonymous) {
        // Video URL, relation id and owner uid are all required; otherwise code 1 is posted and
        // no request is made.
        if (TextUtils.isEmpty(videoUrl) || TextUtils.isEmpty(userTagIndustryId) || TextUtils.isEmpty(targetUid)) {
            WbEvent.postCode(ActionType.WB_SEND_TAG_INDUSTRY_COMMENT, 1);
            return;
        }

        // The current user comments on targetUid's binding with a video URL.
        ApiRequests.launchTagIndustryVideoComment(SyncManager.getUid(), targetUid, userTagIndustryId, videoUrl, description,
                descriptionColor, isAnonymous, new JsonCallback() {
                    @Override
                    public void onResult(JSONObject responseData) {
                        Timber.i("sendTagIndustryVideoCommentByUserTagIndustryIdApi responseData = %s", responseData);

                        // A missing code counts as 1.
                        if (200 == JsonUtil.getInt(responseData, "code", 1)) {

                            JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                            JSONObject userInfo = JsonUtil.getJsonObject(data, "my_user_info");
                            JSONObject tagIndustryRelationJson = JsonUtil.getJsonObject(data, "user_tag_industry_relation");

                            TagIndustryCommentsDef tagIndustryCommentsDef = TagIndustryCommentsDef.parseObject(data);
                            UserInfoDef uDef = UserInfoDef.parseBaseObject(userInfo);
                            TagIndustryRelationDef tagIndustryRelationDef = TagIndustryRelationDef.parseObject(tagIndustryRelationJson);

                            if (null != tagIndustryCommentsDef && null != uDef) {
                                tagIndustryCommentsDef.setAvatarThumbnailUrl(uDef.getAvatarThumbnailUrl());
                                tagIndustryCommentsDef.setNickname(uDef.getNickname());

                                TagIndustryCommentsDef.save(tagIndustryCommentsDef);

                            }
                            // The commentsCount update matches the other tag-industry comment
                            // replies.
                            if (null != tagIndustryRelationDef && !TextUtils.isEmpty(tagIndustryRelationDef.getUserTagIndustryId())) {
                                String strSQl = "UPDATE tag_industry_relation_list SET commentsCount = " +
                                        tagIndustryRelationDef.getCommentsCount() +
                                        " WHERE userTagIndustryId = '" + tagIndustryRelationDef.getUserTagIndustryId().replace("'", "''") + "'";
                                Timber.i("sendTagIndustryPicCommentByUserTagIndustryIdApi strSQl = %s", strSQl);
                                TagIndustryRelationDef.update(strSQl);
                            }
                        }

                        // Posted with the code read without a default.
                        WbEvent.postCode(ActionType.WB_SEND_TAG_INDUSTRY_COMMENT, JsonUtil.getInt(responseData, "code"));
                    }
                });
    }

    /**
     * 获取标签评论列表
     * @param industryId 职场圈id
     * @param offset 分页起始页
     * @param count 分页数量
     */
    public static void loadTagIndustryCommentsByUid(final String industryId, final int offset, int count) {
        // An empty industry id or a negative offset posts code 1.
        if (TextUtils.isEmpty(industryId) || offset < 0) {
            WbEvent.postCode(ActionType.WB_GET_TAG_INDUSTRY_COMMENTS_BY_UID, 1);
            return;
        }

        String myUid = SyncManager.getUid();

        // The current user is both requester and subject.
        ApiRequests.getTagIndustryCommentsByUid(myUid, myUid, industryId, offset, count, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getTagIndustryCommentsByUidApi responseData = %s", responseData);
                if (200 == JsonUtil.getInt(responseData, "code")) {
                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");

                    // Offset 0 wipes this industry's cached comments before the page is checked,
                    // so an empty first page still clears them and then posts 3.
                    if (offset == 0) {
                        TagIndustryMyCommentsDef.deleteByWhere("industryId = '" + industryId.replace("'", "''") + "'");
                    }

                    JSONArray labelCommentJsonArray = JsonUtil.getJsonArray(data, "tag_industry_comments");
                    if (labelCommentJsonArray != null && labelCommentJsonArray.length() > 0) {
                        for (int i = 0; i < labelCommentJsonArray.length(); i++) {
                            JSONObject labelCommentJson = JsonUtil.getJsonObject(labelCommentJsonArray, i);
                            // Each item is joined with its binding, the binding's tag industry and
                            // the binding's user_info.
                            TagIndustryCommentsDef tagIndustryCommentsDef = TagIndustryCommentsDef.parseObject(labelCommentJson);
                            TagIndustryMyCommentsDef tagIndustryMyCommentsDef = new TagIndustryMyCommentsDef();

                            JSONObject userTagIndustryRelation = JsonUtil.getJsonObject(labelCommentJson, "user_tag_industry_relation");
                            TagIndustryRelationDef tagIndustryRelationDef = TagIndustryRelationDef.parseObject(userTagIndustryRelation);

                            JSONObject tagIndustryInfo = JsonUtil.getJsonObject(userTagIndustryRelation, "tag_industry_info");
                            TagIndustryDef tagIndustryDef = TagIndustryDef.parseObject(tagIndustryInfo);

                            JSONObject userInfo = JsonUtil.getJsonObject(userTagIndustryRelation, "user_info");
                            UserInfoDef userInfoDef = UserInfoDef.parseBaseObject(userInfo);

                            // All four parts must parse; otherwise the item is skipped silently.
                            if (null != tagIndustryCommentsDef && null != tagIndustryRelationDef && null != tagIndustryDef && null != userInfoDef) {

                                tagIndustryMyCommentsDef.setOptUid(userInfoDef.getUid());
                                tagIndustryMyCommentsDef.setOptNickname(userInfoDef.getNickname());
                                tagIndustryMyCommentsDef.setOptAvatarThumbnailUrl(userInfoDef.getAvatarThumbnailUrl());
                                tagIndustryMyCommentsDef.setTagIndustryselfAssessment(tagIndustryRelationDef.getSelfAssessment());
                                tagIndustryMyCommentsDef.setTagIndustryName(tagIndustryDef.getTagIndustryName());
                                tagIndustryMyCommentsDef.setTagIndustryId(tagIndustryDef.getTagIndustryId());
                                tagIndustryMyCommentsDef.setUserTagIndustryId(tagIndustryCommentsDef.getUserTagIndustryId());
                                tagIndustryMyCommentsDef.setIsAnonymous(tagIndustryCommentsDef.isAnonymous());
                                tagIndustryMyCommentsDef.setAudioLength(tagIndustryCommentsDef.getAudioLength());
                                tagIndustryMyCommentsDef.setAudioUrl(tagIndustryCommentsDef.getAudioUrl());
                                tagIndustryMyCommentsDef.setBreviaryImgUrl(tagIndustryCommentsDef.getBreviaryImgUrl());
                                tagIndustryMyCommentsDef.setCommentTime(tagIndustryCommentsDef.getCommentTime());
                                tagIndustryMyCommentsDef.setCommentType(tagIndustryCommentsDef.getCommentType());
                                tagIndustryMyCommentsDef.setFileName(tagIndustryCommentsDef.getFileName());
                                tagIndustryMyCommentsDef.setFileSize(tagIndustryCommentsDef.getFileSize());
                                tagIndustryMyCommentsDef.setOriginalImgUrl(tagIndustryCommentsDef.getOriginalImgUrl());
                                tagIndustryMyCommentsDef.setTextContent(tagIndustryCommentsDef.getTextContent());
                                tagIndustryMyCommentsDef.setVideoUrl(tagIndustryCommentsDef.getVideoUrl());
                                tagIndustryMyCommentsDef.setDescColor(tagIndustryCommentsDef.getDescColor());
                                tagIndustryMyCommentsDef.setDescText(tagIndustryCommentsDef.getDescText());
                                tagIndustryMyCommentsDef.setLocalAudioUrl(tagIndustryCommentsDef.getLocalAudioUrl());
                                tagIndustryMyCommentsDef.setCommentId(tagIndustryCommentsDef.getCommentId());
                                // The row's industryId comes from the tag definition, and this is
                                // the column the offset-0 delete matches.
                                tagIndustryMyCommentsDef.setIndustryId(tagIndustryDef.getIndustryId());


                                TagIndustryMyCommentsDef.save(tagIndustryMyCommentsDef);
                            }
                        }
                        // 200 once a non-empty page has been processed.
                        WbEvent.postCode(ActionType.WB_GET_TAG_INDUSTRY_COMMENTS_BY_UID, 200);
                    } else {
                        // 3 when a successful page is empty.
                        WbEvent.postCode(ActionType.WB_GET_TAG_INDUSTRY_COMMENTS_BY_UID, 3);
                    }
                } else {
                    WbEvent.postCode(ActionType.WB_GET_TAG_INDUSTRY_COMMENTS_BY_UID, JsonUtil.getInt(responseData, "code"));
                }
            }
        });
    }

    /**
     * 处理退出标签讨论组消息
     * @param silent 为 true 时不刷新会话列表
     */
    public static void dealExitTagDiscussionGroupMsg(JSONObject object, boolean silent) {
        // Removes a group the user has left, along with its session; silent skips the view
        // refresh.
        Timber.i("dealExitTagDiscussionGroupMsg object = %s", object);
        if (object == null) {
            return;
        }
        String discussionGroupId = JsonUtil.getString(object, "tag_group_id");
        // Without a group id nothing is deleted, but the refresh is still posted unless silent.
        if (!TextUtils.isEmpty(discussionGroupId)) {
            LabelDiscussionGroupDef.deleteByWhere("discussionGroupId = '" + discussionGroupId.replace("'", "''") + "'");
            SessionListUtils.deleteSessionItem(discussionGroupId, SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);
        }
        if (!silent) {
            WbEvent.postCode(ActionType.WB_REFRESH_SESSION_VIEW, 200);
        }
    }

    /**
     * A null id becomes 'null' through String.valueOf; returns the first match or null.
     */
    public static LabelDiscussionGroupDef findDiscussionGroup(String discussionGroupId) {
        List<LabelDiscussionGroupDef> list = LabelDiscussionGroupDef.findAllByWhere("discussionGroupId = '"
                + String.valueOf(discussionGroupId).replace("'", "''") + "' LIMIT 1");
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Package-private entry point to the private session cleanup.
     */
    static void runCleanupDiscussionSessions() {
        cleanupDiscussionSessions();
    }

    /**
     * 删除结构化标签
     * @param labelType 标签类型
     */
    public static void removeLabel(LabelsDef.LabelType labelType, String userLabelId) {
        // An empty id posts code 1.
        if (TextUtils.isEmpty(userLabelId)) {
            WbEvent.postCode(ActionType.WB_REMOVE_LABEL, 1);
            return;
        }

        ApiRequests.removeLabel(SyncManager.getUid(), labelType, userLabelId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("removeLabelApi responseData = %s", responseData);
                ContentValues values = new ContentValues();
                // A missing code counts as 1.
                if (200 == JsonUtil.getInt(responseData, "code", 1)) {
                    LabelRelationDef def = LabelRelationDef.parseObject(JsonUtil.getJsonObject(responseData, "data"), labelType);
                    if (def != null) {
                        // Only the relation row is deleted, matched by the echoed userLabelId and
                        // type; the label definition stays cached.
                        LabelRelationDef.deleteByWhere("userLabelId = '" + String.valueOf(def.getUserLabelId()).replace("'", "''")
                                + "' AND labelType = " + labelType.ordinal());
                        values.put("label_id", def.getLabelId());
                        values.put("label_type", labelType.ordinal());
                    }
                }
                // The payload identifies the removed label and is empty on failure.
                WbEvent.postCodePayload(ActionType.WB_REMOVE_LABEL, JsonUtil.getInt(responseData, "code", 1), values);
            }
        });
    }

    /**
     * An existence check: SELECT 1 only needs a row and LIMIT 1 stops at the first; String.valueOf
     * makes nulls match the text 'null'.
     */
    public static boolean hasIndustryRelation(String uid, String industryId) {
        List<IndustryRelationDef> list = IndustryRelationDef.findAllBySql("SELECT 1 FROM industry_relation_def_list WHERE industryId = '"
                + String.valueOf(industryId).replace("'", "''") + "' AND uid = '" + String.valueOf(uid).replace("'", "''") + "' LIMIT 1");
        return list != null && list.size() > 0;
    }

    /**
     * 获取讨论组最新的一条消息
     */
    public static LabelDiscussionGroupChatsDef getLatestDiscussionGroupMsg(String discussionGroupId) {
        // Null for an empty id; otherwise the row with the highest msgTime.
        if (TextUtils.isEmpty(discussionGroupId)) {
            return null;
        }
        List<LabelDiscussionGroupChatsDef> list = LabelDiscussionGroupChatsDef.findAllByWhere("discussionGroupId = '"
                + discussionGroupId.replace("'", "''") + "' ORDER BY msgTime DESC LIMIT 1");
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Returns null when industryId is empty, when uid is empty, or when no rows exist, never an
     * empty list; results come newest first.
     */
    public static List<TagIndustryRelationDef> findTagIndustryRelations(String uid, String industryId) {
        if (!TextUtils.isEmpty(industryId)) {
            if (TextUtils.isEmpty(uid)) {
                return null;
            }
            List<TagIndustryRelationDef> list = TagIndustryRelationDef.findAllBySql("SELECT * FROM tag_industry_relation_list WHERE uid = '"
                    + uid.replace("'", "''") + "' AND industryId = '" + industryId.replace("'", "''") + "' ORDER BY modifyTime DESC");
            if (list != null && list.size() > 0) {
                return list;
            }
        }
        return null;
    }

    /**
     * Table names used by hasTagIndustryDef and findTagIndustryRelation.
     */
    private static final String TAG_INDUSTRY_TABLE = "tag_industry_def_list";
    private static final String TAG_INDUSTRY_RELATION_TABLE = "tag_industry_relation_list";

    //清除行业群已经不存在的聊天记录
    private static void cleanupDiscussionSessions() {
        // Goes through every discuss-group session; sessions whose group is unknown locally or has
        // no industry are kept.
        List<SessionListDef1> xlist = SessionListDef1.getSessionListByType(SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);
        if (xlist != null && xlist.size() > 0) {
            for (SessionListDef1 xsessionListDef1 : xlist) {
                LabelDiscussionGroupDef tmp = findDiscussionGroup(xsessionListDef1.getSessionId());
                if (tmp == null || TextUtils.isEmpty(tmp.getIndustryId())) {
                    continue;
                }
                // A session is dropped when the current user holds no binding to its group's
                // industry.
                if (!hasIndustryRelation(SyncManager.getUid(), tmp.getIndustryId())) {
                    SessionListUtils.deleteSessionItem(xsessionListDef1.getSessionId(), SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);
                }
            }
        }
    }

    //获取下一条消息的排序timestamp
    public static long getNextMsgTime(String discussionGroupId) {
        // Example: now 1000 with newest 900 gives 1000, while newest 1000 gives 1001 and newest
        // 1500 gives 1501, so a new local message always sorts after the newest cached one.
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
        // Null for empty input, otherwise a list, possibly empty, in the bindings' newest-first
        // order, with one lookup per binding.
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


    /**
     * where may include ORDER BY or LIMIT text; returns the first row or null.
     */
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
    public static void addTagIndustryByUid(String tagIndustryId, String tagIndustryName) {
        // Both the tag industry id and name are required; otherwise code 1.
        if (TextUtils.isEmpty(tagIndustryName) || TextUtils.isEmpty(tagIndustryId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_ADD_TAG_INDUSTRY, 1);
            return;
        }
        ApiRequests.addTagIndustryByUid(SyncManager.getUid(), tagIndustryId, tagIndustryName, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                Timber.i("addTagIndustryByUidApi responseData = %s", jsonObject);

                // On 200 the new binding and its tag definition are stored when they carry ids.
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
                    // The payload is the binding's tagIndustryId, or null when it did not parse.
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_ADD_TAG_INDUSTRY, JsonUtil.getInt(jsonObject, "code"),
                            tagIndustryRelationDef != null ? tagIndustryRelationDef.getTagIndustryId() : null);
                } else {
                    WbEvent.postCode(WbEvent.ActionType.WB_ADD_TAG_INDUSTRY, JsonUtil.getInt(jsonObject, "code"));
                }
            }
        });
    }


    //API 获取用户标签列表
    public static void fetchTagIndustryInfoList(String uid, final String industryId) {

        // An empty uid means the current user.
        String uidOwner = SyncManager.getUid();

        ApiRequests.getTagIndustryInfoListByUid(uidOwner, TextUtils.isEmpty(uid) ? uidOwner : uid, industryId, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                Timber.i("getTagIndustryInfoListByUidApi responseData = %s", jsonObject);

                if (200 == JsonUtil.getInt(jsonObject, "code")) {
                    JSONObject jsonData = JsonUtil.getJsonObject(jsonObject, "data");

                    // The bindings for the reply's uid in industryId and every cached tag
                    // definition of industryId are deleted before re-saving, so an empty list
                    // still clears them and posts the code.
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

    /**
     * sessionId is used as a complete where clause; true when the first matching chat row has a
     * group id.
     */
    public static boolean hasDiscussionGroup(String sessionId) {
        if (StringUtils2.isBlank(sessionId))
            return false;
        LabelDiscussionGroupChatsDef def = findFirstChatByWhere(sessionId);
        return def != null && (!StringUtils2.isBlank(def.getDiscussionGroupId()));
    }

    //获取会话的最后一条消息
    public static String getLastMessagePreview(String sessionId) {
        // An empty id returns an empty string.
        if (TextUtils.isEmpty(sessionId)) {
            return "";
        }

        String sessionDesc = "";

        LabelDiscussionGroupChatsDef chatsDef = getLatestDiscussionGroupMsg(sessionId);
        if (null != chatsDef) {
            // Own messages get a fixed prefix; others use the stored nickname, then the display
            // name from ApiManager, then the bare text.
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

        // An empty result falls back to a fixed default text.
        if (TextUtils.isEmpty(sessionDesc)) {
            sessionDesc = "进入热聊";
        }

        return sessionDesc;
    }

    //修改自我评价
    public static void modifySelfAssessment(String userTagIndustryId, String selfAssessment) {
        // Tag-industry variant of the assessment edit: an empty binding id posts code 1.
        if (TextUtils.isEmpty(userTagIndustryId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_MODIFY_SELFASSESSMENT_BY_USER_TAG_INDUSTRY_ID, 1);
            return;
        }

       ApiRequests.modifySelfAssessment(SyncManager.getUid(), userTagIndustryId, selfAssessment, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                Timber.i("modifySelfAssessmentByUserTagIndustryIdApi responseData = %s", jsonObject);

                if (200 == JsonUtil.getInt(jsonObject, "code")) {
                    JSONObject jsonData = JsonUtil.getJsonObject(jsonObject, "data");
                    // Quotes are stripped as in the label variant, and quoteSql quotes the value
                    // as well.
                    String selfAssessment = JsonUtil.getString(jsonData, "self_assessment", "").replace("'", "");
                    String userTagIndustryId = JsonUtil.getString(jsonData, "_id", "");
                    Timber.i("modifySelfAssessmentByUserTagIndustryIdApi selfAssessment = %s, userTagIndustryId = %s", selfAssessment, userTagIndustryId);
                    if (!TextUtils.isEmpty(userTagIndustryId)) {
                        // Written only when the reply carries an _id.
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
        // Newest message time, or the current time when the group has none.
        LabelDiscussionGroupChatsDef chatsDef = getLatestDiscussionGroupMsg(discussionGroupId);
        if (null != chatsDef) {
            return chatsDef.getMsgTime();
        }
        return TimeUtils.getCurrentTimeMillis();
    }

    // API 删除指定认证管理员
    public static void deleteIndustryAuthOrgManager(final String optUid, String industryId) {
        // No checks and no local change; the payload is optUid.
        ApiRequests.deleteIndustryManager(SyncManager.getUid(), optUid, industryId, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                Timber.i("deleteIndustryAuthOrgManagerApi responseData = %s", jsonObject);

                WbEvent.postCodePayload(WbEvent.ActionType.WB_DELETE_INDUSTRY_AUTH_ORG_MANAGER, JsonUtil.getInt(jsonObject, "code"), optUid);
            }
        });
    }

    //根据行业群id获取logo的url
    public static String getIndustryLogoByGroupId(String groupId) {
        // An empty string when the group is unknown or has no industry; the literal industry_logo
        // when the industry is missing or has no logo.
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
        // Preview with a fixed prefix plus the sender's display name, the bare text when there is
        // no display name, or an empty string when there are no messages.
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
        // An empty id gives one fixed title, a named industry gives its name plus a fixed suffix,
        // and otherwise another fixed title is returned.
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
        // An unknown group gives the fixed fallback title.
        LabelDiscussionGroupDef def = findDiscussionGroup(tagGroupId);
        if (def != null) {
            return getSessionTitleByIndustryId(def.getIndustryId());
        } else {
            return "同城热聊";
        }
    }


    /**
     * Replaces the cached group with the server's copy; a request that cannot be sent posts 1.
     */
    public static void fetchDiscussionGroupDetail(String discussionGroupId) {
        if (!ApiRequests.getDiscussionGroupDetail(SyncManager.getUid(), discussionGroupId, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                Timber.i("getDiscussionGroupDetailApi responseData = %s", jsonObject);

                if (200 == JsonUtil.getInt(jsonObject, "code")) {
                    JSONObject jsonData = JsonUtil.getJsonObject(jsonObject, "data");
                    LabelDiscussionGroupDef labelDiscussionGroupDef = LabelDiscussionGroupDef.parseObject(jsonData);
                    if (labelDiscussionGroupDef != null) {
                        // Delete then save, so the cached row is replaced in full.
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

    /**
     * Builds a member list for the group and posts it; nothing is stored.
     */
    public static void fetchDiscussionGroupUserList(String discussionGroupId) {
        if (!ApiRequests.getDiscussionGroupUserList(SyncManager.getUid(), discussionGroupId, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                Timber.i("getDiscussionGroupUserListApi responseData = %s", jsonObject);

                List<LabelDiscussionGroupUserListDef> defList = new ArrayList<>();

                if (200 == JsonUtil.getInt(jsonObject, "code")) {
                    JSONArray jsonArray = JsonUtil.getJsonArray(jsonObject, "data");
                    // A 200 with no members posts an empty list.
                    if (jsonArray == null || jsonArray.length() <= 0) {
                        WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_DISCUSSION_GROUP_USER_LIST, JsonUtil.getInt(jsonObject, "code"), defList);
                        return;
                    }

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = JsonUtil.getJsonObject(jsonArray, i);

                        JSONObject jsonTagGroupUserInfo = JsonUtil.getJsonObject(item, "tag_group_user_info");
                        JSONObject jsonTagGroup = JsonUtil.getJsonObject(item, "tag_group_info");


                        String labelNames = "";
                        // The cached group decides which names appear: an industry group uses
                        // tag-industry names, other groups use hobby names. The lookup is repeated
                        // for every member.
                        LabelDiscussionGroupDef discussionGroupDef = findDiscussionGroup(discussionGroupId);
                        if (discussionGroupDef != null && !TextUtils.isEmpty(discussionGroupDef.getIndustryId())) {
                            JSONArray jsonUserTagArray = JsonUtil.getJsonArray(jsonTagGroupUserInfo, "user_tag_industry_relation");
                            if (jsonUserTagArray != null) {
                                for (int i1 = 0; i1 < jsonUserTagArray.length(); i1++) {
                                    JSONObject jsonTagItem = JsonUtil.getJsonObject(jsonUserTagArray, i1);
                                    JSONObject jsonTag = JsonUtil.getJsonObject(jsonTagItem, "tag_industry_info");

                                    String labelName = JsonUtil.getString(jsonTag, "tag_industry_name");
                                    // Names keep a trailing comma, e.g. "A,B,".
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

                // Posted with the code; the list is empty on failure.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_DISCUSSION_GROUP_USER_LIST, JsonUtil.getInt(jsonObject, "code"), defList);
            }
        })) {
            // The request was not sent: code 1.
            WbEvent.postCode(WbEvent.ActionType.WB_GET_DISCUSSION_GROUP_USER_LIST, 1);
        }
    }

    // 主动退出同城热聊-标签群
    public static void exitDiscussionGroup(String discussionGroupId) {
        if (!ApiRequests.exitDiscussionGroup(SyncManager.getUid(), discussionGroupId, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                Timber.i("exitDiscussionGroupApi responseData = %s", jsonObject);

                // On 200 the group and its session are deleted locally.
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

    /**
     * An empty id gives false; otherwise an existence check with SELECT 1 and LIMIT 1.
     */
    public static boolean hasDbIndustryDef(String industryId) {

        if (TextUtils.isEmpty(industryId)) {
            return false;
        }

        List<IndustryDef> tmpDefs = IndustryDef.findAllBySql("SELECT 1 FROM industry_def_list WHERE industryId = " + quoteSql(industryId) + " LIMIT 1");
        return tmpDefs != null && tmpDefs.size() > 0;
    }

    /**
     * Null for an empty id, the first match otherwise.
     */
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

    /**
     * An empty string when the industry is not cached, otherwise its logo field as stored.
     */
    public static String getIndustryLogoById (String industryId) {
        IndustryDef tmpDef = findIndustryById(industryId);
        if (null == tmpDef) {
            return "";
        }
        return tmpDef.getIndustryLogo();
    }

    //获取用户绑定的行业，按修改时间倒序
    public static List<IndustryDef> getDbIndustryDefs(String uid) {
        // Null for an empty uid; otherwise industries in binding order, newest first, skipping
        // bindings whose industry is not cached.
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
        // Same as getDbIndustryDefs, limited to bindings with maxAuthorizeNormalManagerCount > 0.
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
        // Same again, limited to bindings with maxOrgCount > 0.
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
        // Null for an empty uid or no rows; never an empty list.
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
        // Null for an empty uid or no rows; never an empty list.
        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        List<IndustryRelationDef> relationDefs = IndustryRelationDef.findAllByWhere("uid = " + quoteSql(uid) + " AND maxOrgCount > 0");
        if (relationDefs != null && relationDefs.size() > 0) {
            return relationDefs;
        }
        return null;
    }

    /**
     * An empty id gives false without a query.
     */
    public static boolean hasTagIndustryDef(String tagIndustryId) {

        if (TextUtils.isEmpty(tagIndustryId)) {
            return false;
        }


        List<TagIndustryDef> tmpDef = TagIndustryDef.findAllBySql("SELECT 1 FROM " + TAG_INDUSTRY_TABLE + " WHERE tagIndustryId = " + quoteSql(tagIndustryId) + " LIMIT 1");
        return tmpDef != null && tmpDef.size() > 0;
    }

    /**
     * Null for an empty id or when no row exists.
     */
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

    /**
     * Null becomes the quoted text 'null'; otherwise quoted with inner quotes doubled, like
     * sqlString.
     */
    private static String quoteSql(String value) {
        return DatabaseUtils.sqlEscapeString(value == null ? "null" : value);
    }

}
