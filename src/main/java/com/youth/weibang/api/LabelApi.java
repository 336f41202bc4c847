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

/**
 * 用户标签及行业相关Api
 */
public class LabelApi {

    public static final String TAG = "j";

    /**
     * String.valueOf turns a null into the text "null", so a null id becomes the quoted literal
     * 'null' instead of SQL NULL. Quotes in the value are escaped, for example O'x becomes 'O''x'.
     */
    private static String sqlString(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * 获取用户的行业列表
     */
    public static void syncIndustryList(final String uid) {
        ApiRequests.getUserIndustries(SyncManager.getUid(), uid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getIndustryListApi responseData = %s", responseData);

                if (200 == JsonUtil.getInt(responseData, "code")) {
                    JSONArray responseDataArray = JsonUtil.getJsonArray(responseData, "data");
                    List<IndustryDef> srcDefLst = IndustryDef.parseArray(responseDataArray);

                    if (srcDefLst != null && srcDefLst.size() > 0) {
                        for (IndustryDef industryDef : srcDefLst) {
                            //处理行业关系：没有存在的行业关系数据，则保存
                            if (!hasDbIndustryRelation(uid, industryDef.getIndustryId())) {
                                IndustryRelationDef industryRelationDef = new IndustryRelationDef();
                                industryRelationDef.setIndustryId(industryDef.getIndustryId());
                                industryRelationDef.setUid(uid);
                                IndustryRelationDef.save(industryRelationDef);
                            }

                            //行业的数据保存
                            if (hasDbIndustryDef(industryDef.getIndustryId())) {
                                IndustryDef.update(industryDef);
                            } else {
                                IndustryDef.saveSafely(industryDef);
                            }
                        }

                        // This only runs when at least one industry was returned. An empty or
                        // failed response skips it, while both events below are still posted.
                        init();
                    }
                }

                // Both events are posted whatever the code is. The session refresh always carries
                // 200, even on failure.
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
        ApiRequests.getManagerIndustries(SyncManager.getUid(), uid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getManagerIndustryListApi responseData = %s", responseData);
                if (200 == JsonUtil.getInt(responseData, "code")) {
                    JSONArray responseDataArray = JsonUtil.getJsonArray(responseData, "data");

                    //保存行业列表属性
                    IndustryRelationDef.deleteByWhere("uid = " + sqlString(uid) + " AND maxAuthorizeNormalManagerCount > 0");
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
                                // Upsert keyed on uid plus industryId, so a row that was just
                                // cleared is re-inserted, and a plain relation for the same
                                // industry is overwritten with the manage info.
                                IndustryRelationDef.saveSafelyByWhere(industryRelationDef, "uid = " + sqlString(uid) + " AND industryId = " + sqlString(industryRelationDef.getIndustryId()));
                            }

                        }
                    }

                }
                WbEvent.postCode(WbEvent.ActionType.WB_GET_MANAGER_INDUSTRY_LIST, JsonUtil.getInt(responseData, "code"));
            }
        });
    }

    /**
     * 获取自己拥有创建机构的行业列表
     */
    public static void syncCreateOrgIndustryList(final String uid) {
        ApiRequests.getCreateOrgIndustries(SyncManager.getUid(), uid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getCreateOrgIndustryListApi responseData = %s", responseData);
                if (200 == JsonUtil.getInt(responseData, "code")) {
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
                                IndustryRelationDef.saveSafelyByWhere(industryRelationDef, "uid = " + sqlString(uid) + " AND industryId = " + sqlString(industryRelationDef.getIndustryId()));
                            }

                        }
                    }

                }
                WbEvent.postCode(WbEvent.ActionType.WB_GET_CREATE_ORG_INDUSTRY_LIST, JsonUtil.getInt(responseData, "code"));
            }
        });
    }

    /**
     * 移除用户某个行业标签(行业标签与用户绑定的id)
     */
    public static void removeTagIndustry(final String userTagIndustryId) {
        if (TextUtils.isEmpty(userTagIndustryId)) {
            // An empty id is rejected locally with code 1 and no request is made.
            WbEvent.postCode(WbEvent.ActionType.WB_REMOVE_TAG_INDUSTRY_BY_USER_TAG_INDUSTRY_ID, 1);
            return;
        }

        ApiRequests.removeTagIndustryByUserTagIndustryId(SyncManager.getUid(), userTagIndustryId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("removeTagIndustryByUserTagIndustryIdApi responseData = %s", responseData);
                ContentValues contentValues = new ContentValues();
                if (200 == JsonUtil.getInt(responseData, "code")) {
                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
                    TagIndustryRelationDef tagIndustryRelationDef = TagIndustryRelationDef.parseObject(dataObj);
                    // Local deletion uses the id the server echoes back, not the argument. If the
                    // response has no id, nothing is removed but the event is still posted with
                    // the server code.
                    if (tagIndustryRelationDef != null && !TextUtils.isEmpty(tagIndustryRelationDef.getUserTagIndustryId())) {
                        //移除关系
                        TagIndustryRelationDef.deleteByWhere("userTagIndustryId = " + sqlString(tagIndustryRelationDef.getUserTagIndustryId()));
                    }

                    WbEvent.postCodePayload(WbEvent.ActionType.WB_REMOVE_TAG_INDUSTRY_BY_USER_TAG_INDUSTRY_ID,
                            JsonUtil.getInt(responseData, "code"),
                            tagIndustryRelationDef != null ? tagIndustryRelationDef.getTagIndustryId() : null);
                } else {
                    WbEvent.postCode(WbEvent.ActionType.WB_REMOVE_TAG_INDUSTRY_BY_USER_TAG_INDUSTRY_ID, JsonUtil.getInt(responseData, "code"));
                }
            }
        });
    }

    /**
     * 获取行业授权的管理员列表
     */
    public static void syncAuthorizedIndustryManagerList(String industryId) {
        final String uid = SyncManager.getUid();
        // The current uid fills both the caller and target parameters.
        ApiRequests.getAuthorizedIndustryManagerList(uid, uid, industryId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getAuthrizedIndustryManagerListApi responseData = %s", responseData);
                List<UserInfoDef> infoDefList = new ArrayList<>();
                if (200 == JsonUtil.getInt(responseData, "code")) {
                    JSONArray jsonArray = JsonUtil.getJsonArray(responseData, "data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject subObject = JsonUtil.getJsonObject(jsonArray, i);
                            UserInfoDef userInfoDef = UserInfoDef.parseBaseObject(subObject);
                            IndustryRelationDef industryRelationDef = IndustryRelationDef.parseObject(JsonUtil.getJsonObject(subObject, "user_industry_relation"));

                            // Entries without either the user or user_industry_relation object are
                            // skipped, so the list can be shorter than the array. On a non-200
                            // code an empty list, never null, is posted.
                            if (userInfoDef == null || industryRelationDef == null) {
                                continue;
                            }
                            userInfoDef.setOrgMaxCountAuthorizeManager(industryRelationDef.getMaxAuthorizeNormalManagerCount());
                            userInfoDef.setOrgMaxCountCreate(industryRelationDef.getMaxOrgCount());
                            userInfoDef.setOrgCountAuthorizeManager(industryRelationDef.getAuthorizeNormalManagerCount());
                            userInfoDef.setOrgCountCreated(industryRelationDef.getOrgCount());
                            infoDefList.add(userInfoDef);
                        }
                    }
                }
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_AUTHRIZED_INDUSTRY_MANAGER_LIST, JsonUtil.getInt(responseData, "code"), infoDefList);
            }
        });
    }

    /**
     * 获取行业专业版的登录URL
     */
    public static void getIndustryLoginUrl(final String industryId) {
        ApiRequests.getIndustryLoginUrl(SyncManager.getUid(), industryId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getIndustryLoginUrlApi responseData = %s", responseData);

                // The URL stays an empty string unless the code is 200 and the data carries a url.
                String dsUrl = "";
                if (200 == JsonUtil.getInt(responseData, "code")) {
                    JSONObject urlObj = JsonUtil.getJsonObject(responseData, "data");

                    dsUrl = JsonUtil.getString(urlObj, "url");
                }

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
        ApiRequests.getUserMostDetail(SyncManager.getUid(), uid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getUserMostDetailApi responseData = %s", responseData);

                if (200 == JsonUtil.getInt(responseData, "code")) {
                    JSONObject userMostDetailObj = JsonUtil.getJsonObject(responseData, "data");

                    // The transaction is closed only on the success path after all saves. An
                    // exception thrown between begin and end leaves it open, and no rollback is
                    // done here.
                    DbHelper.beginTransaction();

                    //处理个人资料补充表
                    UserAdditionalDef.save(UserAdditionalDef.parseObject(uid, userMostDetailObj));

                    //保存用户基本信息
                    if (!TextUtils.equals(SyncManager.getUid(), uid)) {
                        UserInfoDef userInfoDef = UserInfoDef.parseBaseObject(userMostDetailObj);
                        //本地已有电话时保留，避免被接口返回的数据覆盖
                        UserInfoDef dbInfoDef = ApiManager.getDbUserInfo(userInfoDef.getUid());
                        if (dbInfoDef != null && !TextUtils.isEmpty(dbInfoDef.getPhone())) {
                            Timber.i("getUserInfoApi dbUserInfoDef.getPhone() = %s", dbInfoDef.getPhone());
                            userInfoDef.setPhone(dbInfoDef.getPhone());
                        }
                        //更新用户基本信息到本地
                        if (!TextUtils.isEmpty(userInfoDef.getUid()) && !TextUtils.equals(userInfoDef.getUid(), SyncManager.getUid())) {
                            UserInfoDef.saveSafely(userInfoDef);
                        }
                    }
                    String logStr = "";
                    //兴趣爱好列表
                    LabelsDef.deleteByWhere("uid = " + sqlString(uid));
                    LabelRelationDef.deleteByWhere("uid = " + sqlString(uid));
                    JSONArray hobbyArray = JsonUtil.getJsonArray(userMostDetailObj, "user_hobby_relation");
                    List<LabelRelationDef> hobbyRelations = LabelRelationDef.parseArray(hobbyArray, LabelsDef.LabelType.HOBBY);
                    List<LabelsDef> hobbyLabels = LabelsDef.parseRelationArray(hobbyArray, LabelsDef.LabelType.HOBBY);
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
                    JSONArray tutorSupplyArray = JsonUtil.getJsonArray(userMostDetailObj, "user_tag_tutor_supply_relation");
                    List<LabelRelationDef> tutorSupplyRelations = LabelRelationDef.parseArray(tutorSupplyArray, LabelsDef.LabelType.TUTOR_SUPPLY);
                    // Each of the five label blocks keeps a list only when both the relation list
                    // and the label list parse; if either is null, nothing is saved for that type.
                    // The rows for this uid were already deleted above, so a failed parse leaves
                    // the type empty locally.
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

                    String industryNames = "";
                    // Tag-industry relations and every industry relation for this uid are dropped
                    // and rebuilt from user_tag_industry_relation. This also removes the manager
                    // and create-org relations written by the other sync methods. After this, the
                    // only relations left for the uid are bare ones holding just uid and
                    // industryId.
                    TagIndustryRelationDef.deleteByWhere("uid = " + sqlString(uid));
                    IndustryRelationDef.deleteByWhere("uid = " + sqlString(uid));
                    JSONArray tagIndustryArray = JsonUtil.getJsonArray(userMostDetailObj, "user_tag_industry_relation");
                    if (null != tagIndustryArray && tagIndustryArray.length() > 0) {
                         for (int i = 0; i < tagIndustryArray.length(); i++) {
                             JSONObject subObject = JsonUtil.getJsonObject(tagIndustryArray, i);
                             TagIndustryRelationDef tagIndustryRelationDef = TagIndustryRelationDef.parseObject(subObject);
                             if (tagIndustryRelationDef != null && !TextUtils.isEmpty(tagIndustryRelationDef.getUserTagIndustryId())) {
                                 TagIndustryRelationDef.saveSafely(tagIndustryRelationDef);
                             }
                             JSONObject tagIndustryObj = JsonUtil.getJsonObject(subObject, "tag_industry_info");
                             TagIndustryDef tagIndustryDef = TagIndustryDef.parseObject(tagIndustryObj);
                             if (tagIndustryDef != null && !TextUtils.isEmpty(tagIndustryDef.getTagIndustryId())) {
                                 logStr += tagIndustryDef.getTagIndustryName() + ", ";
                                 // Tag-industry and industry definitions are only inserted when
                                 // absent, never updated here. An existing local definition keeps
                                 // its older fields even when the server sends newer ones.
                                 if (!hasTagIndustryDef(tagIndustryDef.getTagIndustryId())) {
                                     TagIndustryDef.saveSafely(tagIndustryDef);
                                 }
                             }
                             JSONObject industryObj = JsonUtil.getJsonObject(tagIndustryObj, "industry_info");
                             IndustryDef industryDef = IndustryDef.parseObject(industryObj);
                             if (industryDef != null && !TextUtils.isEmpty(industryDef.getIndustryId())) {
                                 industryNames += industryDef.getIndustryName() + ", ";
                                 if (!hasDbIndustryDef(industryDef.getIndustryId())) {
                                     IndustryDef.saveSafely(industryDef);
                                 }
                                 IndustryRelationDef industryRelationDef = new IndustryRelationDef();
                                 industryRelationDef.setUid(uid);
                                 industryRelationDef.setIndustryId(industryDef.getIndustryId());
                                 // The where clause keys the row on uid plus industryId, so a tag
                                 // industry that repeats an industry leaves a single relation row.
                                 IndustryRelationDef.saveSafelyByWhere(industryRelationDef, "uid = " + sqlString(uid) + " AND industryId = " + sqlString(industryRelationDef.getIndustryId()));
                             }
                         }
                    }
                    //end 保存行业列表
                    Timber.i("getUserMostDetailApi industry: industryNames = %s", industryNames);
                    Timber.i("getUserMostDetailApi industry: labelNames = %s", logStr);

                    DbHelper.setTransactionSuccessful();
                    DbHelper.endTransaction();
                }

                WbEvent.postCode(WbEvent.ActionType.WB_GET_USER_MOST_DETAIL, JsonUtil.getInt(responseData, "code"));
            }
        });
    }

    /**
     * 从数据库查找TagIndustryDef
     */
    public static TagIndustryDef findTagIndustry(String tagIndustryId) {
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

        // labelType is stored as the enum ordinal, so reordering LabelType constants would change
        // which stored rows match.
        String strSQL = "SELECT * FROM label_relation_list WHERE userLabelId = " + sqlString(userLabelId) + " AND labelType = " + type.ordinal() + " LIMIT 1";
        AppLogger.log("getDbLabelRelationDef", "strSQL = " + strSQL);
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

        // An empty uid falls back to the current user before the query is built.
        if (TextUtils.isEmpty(uid)) {
            uid = SyncManager.getUid();
        }

        if (TextUtils.isEmpty(labelId)) {
            return null;
        }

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

        if (TextUtils.isEmpty(uid)) {
            uid = SyncManager.getUid();
        }

        try {
            // Newest first by modifyTime. An empty result returns null, not an empty list, and any
            // exception also returns null.
            List<LabelRelationDef> list = LabelRelationDef.findAllBySql("SELECT * FROM label_relation_list WHERE uid = " + sqlString(uid) + " AND labelType = " + type.ordinal() + " ORDER BY modifyTime DESC");
            if (list != null && list.size() > 0) {
                for (LabelRelationDef relationDef : list) {
                    LabelsDef labelsDef = findLabel(uid, relationDef.getLabelId(), type);
                    // A relation whose label definition is missing is still returned, just without
                    // a LabelDef attached.
                    if (labelsDef != null) {
                        Timber.i("getDbUserLabels label name = %s", labelsDef.getLabelName());
                        relationDef.setLabelDef(labelsDef);
                    }
                }
                return list;
            } else {
                return null;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    /**
     * Requests the youth quora auth data for the current user and posts its url detail.
     */
    public static void syncYouthQuoraUserAuth() {
        ApiRequests.youthQuoraUserAuth(SyncManager.getUid(), new JsonCallback() {

            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("YouthQuoraUserAuthApi responseData = %s", responseData);

                String ds = JsonUtil.getString(responseData, "ds");
                String errorMsg = JsonUtil.getString(responseData, "error_string");
                // error_string is used as the message only when ds is empty.
                if (TextUtils.isEmpty(ds)) {
                    ds = errorMsg;
                }

                JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");

                // Without a data object no event is posted at all, so listeners get nothing on
                // this path, including on errors.
                if (null == dataObj) {
                    return;
                }

                UrlDetail urlDetail = ShareMediaParser.parseUrlDetail(dataObj.toString());

                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_YOUTH_QUORA_USER_AUTH,
                        JsonUtil.getInt(responseData, "code"),
                        ds, urlDetail);
            }
        });
    }

}
