package com.youth.weibang.request;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.NoticeExternalLinkDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgServiceDef;
import com.youth.weibang.def.OrgServicePointActDef;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.def.VideoTagDef;
import com.youth.weibang.pomelo.ConnectionCallback;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.pomelo.WbSessionClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向服务器发送请求的封装
 */

public class ApiRequests {

    /**
     * 获取标签列表
     * @param uid
     * @param type
     * @param jsonCallback
     */
    public static void getLabelNames(String uid, LabelsDef.LabelType type, JsonCallback jsonCallback) {
        // If building the body fails, the method returns without sending. In that case the
        // callback is never invoked.
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", uid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return;
        }
        // Each label type maps to its own server route, and every branch passes the same body,
        // which holds only "my_uid". A type that matches none of the branches, including null,
        // sends nothing and leaves the callback uncalled.
        if(LabelsDef.LabelType.HOBBY == type)
        {
            WbSessionClient.getInstance().postToDispatch("api.hobbyHandler.get_hobby_names_by_auth", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.GOODAT == type)
        {
            WbSessionClient.getInstance().postToDispatch("api.interestHandler.get_interest_names_by_auth", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.NEED == type)
        {
            WbSessionClient.getInstance().postToDispatch("api.needHandler.get_need_names_by_auth", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.TUTOR_DEMAND == type)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagTutorDemandHandler.get_tag_tutor_demand_names_by_auth", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.TUTOR_SUPPLY == type)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagTutorSupplyHandler.get_tag_tutor_supply_names_by_auth", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.YOUTH_QUIZ == type)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagQnzsProblemHandler.get_tag_qnzs_problem_names_by_auth", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.YOUTH_ANS == type)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagQnzsAnswerHandler.get_tag_qnzs_answer_names_by_auth", object, jsonCallback);
            return;
        }
    }

    /**
     * 添加一条标签信息
     * @param uid
     * @param type
     * @param labelName
     * @param jsonCallback
     */
    public static void addLabel(String uid, LabelsDef.LabelType type, String labelName, JsonCallback jsonCallback) {
        JSONObject object = new JSONObject();
        try {
            // The name key differs per label type and must match the route chosen in the second
            // chain below. Both chains have to list the types in step. A type with no match gets
            // no name key here and no request below.
            if(LabelsDef.LabelType.HOBBY == type)
            {
                object.put("hobby_name", labelName);               //标签名称
            }
            else if(LabelsDef.LabelType.GOODAT == type)
            {
                object.put("interest_name", labelName);
            }
            else if(LabelsDef.LabelType.NEED == type)
            {
                object.put("need_name", labelName);
            }
            else if(LabelsDef.LabelType.TUTOR_DEMAND == type)
            {
                object.put("tag_tutor_demand_name", labelName);
            }
            else if(LabelsDef.LabelType.TUTOR_SUPPLY == type)
            {
                object.put("tag_tutor_supply_name", labelName);
            }
            else if(LabelsDef.LabelType.YOUTH_QUIZ == type)
            {
                object.put("tag_qnzs_problem_name", labelName);
            }
            else if(LabelsDef.LabelType.YOUTH_ANS == type)
            {
                object.put("tag_qnzs_answer_name", labelName);
            }
            // "my_uid" is added after the type-specific key. If the put above throws, the catch
            // does not return, so the request is still sent without the uid.
            object.put("my_uid", uid);                 //我的uid
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // The logged body is the same object that is posted, so the log reflects exactly what is
        // sent.
        AppLogger.log("addLabelApi", object.toString());
        if(LabelsDef.LabelType.HOBBY == type)
        {
            WbSessionClient.getInstance().postToDispatch("api.hobbyHandler.add_hobby_by_uid", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.GOODAT == type)
        {
            WbSessionClient.getInstance().postToDispatch("api.interestHandler.add_interest_by_uid", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.NEED == type)
        {
            WbSessionClient.getInstance().postToDispatch("api.needHandler.add_need_by_uid", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.TUTOR_DEMAND == type)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagTutorDemandHandler.add_tag_tutor_demand_by_uid", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.TUTOR_SUPPLY == type)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagTutorSupplyHandler.add_tag_tutor_supply_by_uid", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.YOUTH_QUIZ == type)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagQnzsProblemHandler.add_tag_qnzs_problem_by_uid", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.YOUTH_ANS == type)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagQnzsAnswerHandler.add_tag_qnzs_answer_by_uid", object, jsonCallback);
            return;
        }
    }

    /**
     * 修改标签对应的自我评价
     * @param uid
     * @param labelType
     * @param labelId
     * @param assessment
     * @param jsonCallback
     */
    public static void modifySelfAssessment(String uid, LabelsDef.LabelType labelType, String labelId, String assessment, JsonCallback jsonCallback) {
        JSONObject object = new JSONObject();
        try {
            // Each type uses its own relation id key ("user_..._id"). This is the id of the user's
            // link to the label, and the key must agree with the route picked in the matching
            // branch below.
            if(LabelsDef.LabelType.HOBBY == labelType)
            {
                object.put("user_hobby_id", labelId);                     //标签id
            }
            else if(LabelsDef.LabelType.GOODAT == labelType)
            {
                object.put("user_interest_id", labelId);                    //标签id
            }
            else if(LabelsDef.LabelType.NEED == labelType)
            {
                object.put("user_need_id", labelId);                     //标签id
            }
            else if(LabelsDef.LabelType.TUTOR_DEMAND == labelType)
            {
                object.put("user_tag_tutor_demand_id", labelId);                     //标签id
            }
            else if(LabelsDef.LabelType.TUTOR_SUPPLY == labelType)
            {
                object.put("user_tag_tutor_supply_id", labelId);                     //标签id
            }
            else if(LabelsDef.LabelType.YOUTH_QUIZ == labelType)
            {
                object.put("user_tag_qnzs_problem_id", labelId);                     //标签id
            }
            else if(LabelsDef.LabelType.YOUTH_ANS == labelType)
            {
                object.put("user_tag_qnzs_answer_id", labelId);                     //标签id
            }
            object.put("my_uid", uid);                 //我的uid
            // Unlike getLabelNames, a JSON failure here does not stop the send; whatever keys were
            // set before the failure go out.
            object.put("self_assessment", assessment);   // 自我评价
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        if(LabelsDef.LabelType.HOBBY == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.hobbyHandler.modify_self_assessment_by_user_hobby_id", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.GOODAT == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.interestHandler.modify_self_assessment_by_user_interest_id", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.NEED == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.needHandler.modify_self_assessment_by_user_need_id", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.TUTOR_DEMAND == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagTutorDemandHandler.modify_self_assessment_by_user_tag_tutor_demand_id", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.TUTOR_SUPPLY == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagTutorSupplyHandler.modify_self_assessment_by_user_tag_tutor_supply_id", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.YOUTH_QUIZ == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagQnzsProblemHandler.modify_self_assessment_by_user_tag_qnzs_problem_id", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.YOUTH_ANS == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagQnzsAnswerHandler.modify_self_assessment_by_user_tag_qnzs_answer_id", object, jsonCallback);
            return;
        }
    }

    /**
     * 对某类标签开启/禁用评论功能
     * @param uid
     * @param labelType
     * @param labelId
     * @param isForbidComment
     * @param jsonCallback
     */
    public static void setLabelCommentForbidden(String uid, LabelsDef.LabelType labelType, String labelId, boolean isForbidComment, JsonCallback jsonCallback) {
        JSONObject object = new JSONObject();
        try {
            if(LabelsDef.LabelType.HOBBY == labelType)
            {
                object.put("user_hobby_id", labelId);                     //标签id
            }
            else if(LabelsDef.LabelType.GOODAT == labelType)
            {
                object.put("user_interest_id", labelId);                    //标签id
            }
            else if(LabelsDef.LabelType.NEED == labelType)
            {
                object.put("user_need_id", labelId);                     //标签id
            }
            else if(LabelsDef.LabelType.TUTOR_DEMAND == labelType)
            {
                object.put("user_tag_tutor_demand_id", labelId);                     //标签id
            }
            else if(LabelsDef.LabelType.TUTOR_SUPPLY == labelType)
            {
                object.put("user_tag_tutor_supply_id", labelId);                     //标签id
            }
            else if(LabelsDef.LabelType.YOUTH_QUIZ == labelType)
            {
                object.put("user_tag_qnzs_problem_id", labelId);                     //标签id
            }
            else if(LabelsDef.LabelType.YOUTH_ANS == labelType)
            {
                object.put("user_tag_qnzs_answer_id", labelId);                     //标签id
            }
            object.put("my_uid", uid);                 //我的uid
            // The flag is sent as 1 or 0, not as a JSON boolean.
            object.put("is_forbid_comment", isForbidComment ? 1 : 0);  // 是否禁止评论
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            // This method, unlike the other label setters, abandons the request when the body
            // cannot be built.
            return;
        }
        AppLogger.log("disableCommentsApi", object.toString());
        // Every type posts to its "modify_..._relation" route, which receives both the relation id
        // and the comment flag.
        if(LabelsDef.LabelType.HOBBY == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.hobbyHandler.modify_user_hobby_relation", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.GOODAT == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.interestHandler.modify_user_interest_relation", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.NEED == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.needHandler.modify_user_need_relation", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.TUTOR_DEMAND == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagTutorDemandHandler.modify_user_tag_tutor_demand_relation", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.TUTOR_SUPPLY == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagTutorSupplyHandler.modify_user_tag_tutor_supply_relation", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.YOUTH_QUIZ == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagQnzsProblemHandler.modify_user_tag_qnzs_problem_relation", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.YOUTH_ANS == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagQnzsAnswerHandler.modify_user_tag_qnzs_answer_relation", object, jsonCallback);
            return;
        }
    }

    /**
     * 根据多条标签信息获取多个随机用户
     * @param uid
     * @param labelType
     * @param labelNames
     * @param limit
     * @param cityId
     * @param isOnlyVolunteer
     * @param existUids
     * @param jsonCallback
     */
    public static void getRandomUserListByLabel(String uid, LabelsDef.LabelType labelType, List<String> labelNames, int limit, String cityId, boolean isOnlyVolunteer, List<String> existUids, JsonCallback jsonCallback) {
        JSONObject object = new JSONObject();
        JSONArray labelNameArray;
        // Building the array happens outside the try block, since this JSONArray constructor does
        // not declare JSONException.
        labelNameArray = new JSONArray(labelNames);
        try{
            object.put("tagNames", labelNameArray);
            object.put("my_uid", uid);                       //我的uid
            // The result cap is sent as "user_count"; no bound is checked on the client side.
            object.put("user_count", limit);
            object.put("city_id", cityId);
            // Boolean flags in this payload are encoded as 1 or 0.
            object.put("only_show_volunteer", isOnlyVolunteer ? 1 : 0);

            // The exclusion list is only attached when it has entries. A null or empty list leaves
            // the key out rather than sending an empty array.
            if (existUids != null && existUids.size() > 0)
                object.put("exists_uids_already", new JSONArray(existUids));
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        if(LabelsDef.LabelType.HOBBY == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.hobbyHandler.get_user_list_by_hobby_name_random", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.GOODAT == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.interestHandler.get_user_list_by_interest_name_random", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.NEED == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.needHandler.get_user_list_by_need_name_random", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.TUTOR_DEMAND == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagTutorDemandHandler.get_user_list_by_tag_tutor_demand_name_random", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.TUTOR_SUPPLY == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagTutorSupplyHandler.get_user_list_by_tag_tutor_supply_name_random", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.YOUTH_QUIZ == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagQnzsProblemHandler.get_user_list_by_tag_qnzs_problem_name_random", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.YOUTH_ANS == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagQnzsAnswerHandler.get_user_list_by_tag_qnzs_answer_name_random", object, jsonCallback);
            return;
        }
    }

    /**
     * 设置标签的标签数据
     * @param uid
     * @param labelType
     * @param tagNameList
     * @param jsonCallback
     */
    public static void setLabelTags(String uid, LabelsDef.LabelType labelType, List<String> tagNameList, JsonCallback jsonCallback)
    {
        JSONObject object = new JSONObject();
        try{
            object.put("my_uid", uid);                       //我的uid
            object.put("tagNames", new JSONArray(tagNameList));

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // All types share the route name "set_tags_by_uid" and differ only in the handler prefix.
        // The body carries the full tag list each time.
        if(LabelsDef.LabelType.HOBBY == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.hobbyHandler.set_tags_by_uid", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.GOODAT == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.interestHandler.set_tags_by_uid", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.NEED == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.needHandler.set_tags_by_uid", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.TUTOR_DEMAND == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagTutorDemandHandler.set_tags_by_uid", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.TUTOR_SUPPLY == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagTutorSupplyHandler.set_tags_by_uid", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.YOUTH_QUIZ == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagQnzsProblemHandler.set_tags_by_uid", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.YOUTH_ANS == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagQnzsAnswerHandler.set_tags_by_uid", object, jsonCallback);
            return;
        }
    }

    /**
     * 修改机构通知信息
     * @param uid
     * @param paramDef
     * @param jsonCallback
     */
    public static void modifyOrgNotice(String uid, NoticeParamDef paramDef, JsonCallback jsonCallback) {
        // The body is built entirely by NoticeParamDef.getModifyObject. This method only chooses
        // the route.
        JSONObject object = NoticeParamDef.getModifyObject(uid, paramDef);
        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.modify_org_notice", object, jsonCallback);
    }

    /**
     * 编辑服务
     * @param uid
     * @param serviceDef
     * @param categoryName
     * @param callback
     */
    public static void editService(String uid, OrgServiceDef serviceDef, List<String> categoryName, JsonCallback callback)
    {
        JSONObject content = new JSONObject();
        try
        {
            content.put("my_uid", uid);
            content.put("org_id", serviceDef.getOrgId());
            content.put("sid", serviceDef.getServiceId());
            content.put("s_name", serviceDef.getServiceName());
            content.put("s_introduction", serviceDef.getServiceIntroduction());
            content.put("s_top_pic_url", serviceDef.getTopPicUrl());
            content.put("dtp", serviceDef.getDtp());
            // The category key always goes out, but its type changes. It is a JSON array when
            // categories exist and an empty string when the list is null or empty.
            content.put("c_name", (categoryName != null && categoryName.size() > 0) ? new JSONArray(categoryName) : "");
        }
        catch (JSONException e)
        {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.serviceHandler.edit_service", content, callback);
    }

    /**
     * 添加服务点的活动
     * @param uid
     * @param def
     * @param callback
     */
    public static void addServicePointActivity(String uid, OrgServicePointActDef def, JsonCallback callback)
    {
        JSONObject content = new JSONObject();
        try
        {
            content.put("my_uid", uid);
            content.put("org_id", def.getOrgId());
            content.put("sid", def.getServiceId());
            content.put("spid", def.getPointId());
            content.put("act_name", def.getActName());
            content.put("act_introduction", def.getActIntroduction());
            content.put("act_beginTime", def.getActBeginTime());
            content.put("act_endTime", def.getActEndTime());
            content.put("act_bigPic", def.getActBigPic());
            content.put("act_pic", def.getActPic());
            content.put("share_introduction", def.getShareIntro());
            // The share switch is sent as 1 or 0.
            content.put("whether_can_share", def.isShareOnOff() ? 1 : 0);

            // The single activity function and its sign-up settings are wrapped in one-element
            // arrays. The payload is a list form even though only one entry is sent here.
            List<String> actFuncs = new ArrayList<>();
            actFuncs.add(def.getActFunc());
            content.put("act_fun",new JSONArray(actFuncs));
            JSONArray actFunData = new JSONArray();
            JSONObject signUpInfo = new JSONObject();
            // The sign-up limits are nested inside one object in "act_fun_data" rather than being
            // placed at the top level of the request.
            signUpInfo.put("peopleNumberLimit", def.getSignpeopleNumberLimit());
            signUpInfo.put("endTimeLimit",  def.getSignEndTimeLimit());
            signUpInfo.put("maleNumberLimit",  def.getMaleNumberLimit());
            signUpInfo.put("femaleNumberLimit",  def.getFemaleNumberLimit());
            // The user input items are built from the activity's tag defs by
            // VideoTagDef.parseDefs.
            signUpInfo.put("userInputItems", VideoTagDef.parseDefs(def.getTagDefs()));
            actFunData.put(signUpInfo);
            content.put("act_fun_data", actFunData);

            //多张轮播图
            if (!TextUtils.isEmpty(def.getActImgUrls())) {
                // String.split drops trailing empty strings but keeps inner ones. For example,
                // "a.jpg,b.jpg," gives two entries, while "a.jpg,,b.jpg" gives three, the middle
                // one empty. The empty check above means the key is left out entirely when there
                // are no image URLs.
                String[] actImgUrls = def.getActImgUrls().split(",");
                JSONArray imgUrls = new JSONArray();
                if (actImgUrls != null && actImgUrls.length > 0) {
                    for (String imgUrl : actImgUrls) {
                        imgUrls.put(imgUrl);
                    }
                }
                content.put("act_img_urls", imgUrls);
            }

            //轮播图的连接
            if (def.getImgLinks() != null && def.getImgLinks().size() > 0) {
                content.put("act_img_links", new JSONArray(def.getImgLinks()));
            } else {
                content.put("act_img_links", new JSONArray());
            }
        }
        catch (JSONException e)
        {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.serviceHandler.add_service_point_activity", content, callback);
    }

    /**
     * 编辑服务点信息
     * @param uid
     * @param pointDef
     * @param phoneNums
     * @param callback
     */
    public static void editServicePoint(String uid, OrgServicePointDef pointDef, List<String> phoneNums,JsonCallback callback)
    {
        JSONObject content = new JSONObject();
        try
        {
            content.put("my_uid", uid);
            content.put("spid", pointDef.getPointId());
            content.put("sp_name", pointDef.getPointName());
            content.put("sp_introduction", pointDef.getPointIntroduction());
            // Every boolean field of the service point is encoded as 1 or 0 before sending.
            content.put("is_end", pointDef.isEnd() ? 1 : 0);
            content.put("share_introduction", pointDef.getShareIntro());
            content.put("whether_can_share", pointDef.isShareOnOff() ? 1 : 0);
            content.put("whether_show_visit_count", pointDef.isShowVisitCount() ? 1 : 0);
            content.put("open_fast_reg", pointDef.isOpenFastReg() ? 1 : 0);
            content.put("show_type", pointDef.getShowType());

            // Picture URLs and target URLs are pushed in the same loop, so index i of
            // "sp_top_pic_url" and index i of "sp_top_pic_link" always describe the same link
            // entry. Keep them in one loop so the two arrays stay parallel and equal in length.
            // With no link defs, both are sent as empty arrays rather than being left out.
            List<NoticeExternalLinkDef> linkDefs = pointDef.getLinkDefs();
            JSONArray picUrls = new JSONArray();
            JSONArray linkUrls = new JSONArray();
            if (linkDefs != null && linkDefs.size() > 0) {
                for (NoticeExternalLinkDef linkDef : linkDefs) {
                    picUrls.put(linkDef.getPicUrl());
                    linkUrls.put(linkDef.getTargetUrl());
                }
            }
            content.put("sp_top_pic_url", picUrls);
            content.put("sp_top_pic_link", linkUrls);

            JSONObject spAddr = new JSONObject();
            spAddr.put("city_id", pointDef.getCityId());
            // Coordinates go out as a two-element array in the order latitude, then longitude. The
            // server side reads them by position, so swapping the two adds would silently move the
            // point.
            spAddr.put("city_name", pointDef.getCityName());
            spAddr.put("address", pointDef.getAddress());
            spAddr.put("address_title", pointDef.getAddressTitle());
            // The creation time is stored under the address object as "ct", not at the top level.
            spAddr.put("ct", pointDef.getCreateTime());
            List<Double> gpsList = new ArrayList<>();
            gpsList.add(pointDef.getLatitude());
            gpsList.add(pointDef.getLongitude());
            spAddr.put("gps", new JSONArray(gpsList));
            content.put("sp_pos", spAddr);
            // A null or empty phone list is sent as an empty array, so the key is always present.
            content.put("sp_phones", (phoneNums != null && phoneNums.size() > 0) ? new JSONArray(phoneNums) : new JSONArray());
        }
        catch (JSONException e)
        {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.serviceHandler.edit_service_point", content, callback);
    }

    /**
     * 获取新对话
     * @param uid
     * @param callback
     */
    public static void getNewConversation(String uid, JsonCallback callback)
    {
        // Like getLabelNames, this method returns without posting if the body cannot be built.
        JSONObject object = new JSONObject();
        try
        {
            object.put("my_uid", uid);
        }catch (JSONException e)
        {
            ThrowableExtension.printStackTrace(e);
            return;
        }
        WbSessionClient.getInstance().postToDispatch("api.systemHandler.getBrandNewConversation", object, callback);
    }

    /**
     * 上传文件
     * @param url
     * @param file
     * @param callback
     */
    public static void uploadFile(String url, File file, ConnectionCallback callback)
    {
        // An empty URL or a null file returns at once, and the callback is never called.
        if(TextUtils.isEmpty(url) || file == null)
            return;
        // Both the URL and the file are handed straight to the session client.
        WbSessionClient.getInstance().downloadFile(url, file, callback);
    }

    /**
     * 个人之间转账
     * @param uid
     * @param optUid
     * @param amount
     * @param remarks
     * @param passWord
     * @param callback
     */
    public static void transferBetweenPersons(String uid, String optUid, double amount, String remarks, String passWord, JsonCallback callback)
    {
        JSONObject object = new JSONObject();
        // Keys are added in this order, so a failure partway leaves only the keys before it in the
        // request.
        try {
            object.put("my_uid", uid);
            object.put("opt_uid", optUid);
            object.put("password", passWord);
            // JSONObject.put rejects NaN and infinite doubles with a JSONException. In that case
            // "remarks" is never added, and because the catch does not return, the request still
            // goes out without "money" or "remarks".
            object.put("money", amount);
            object.put("remarks", remarks);
        }catch (JSONException e)
        {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.walletHandler.weibangTransferBetweenPerson", object, callback);
    }

    /**
     * Fetches one-to-one messages with another user, one page at a time. The page index and size
     * are passed through unchanged, with no range check.
     */
    public static void getO2oMsgList(String uid, String optUid, int pageIndex, int pageSize, JsonCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", uid);
            object.put("opt_uid", optUid);
            object.put("page_index", pageIndex);
            object.put("page_size", pageSize);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.msgHandler.get_o2o_msg_list_by_page", object, callback);
    }


    /**
     * 根据起止序号获取收入支出列表
     * @param uid
     * @param optUid
     * @param start_seq
     * @param end_seq
     * @param get_type
     * @param callback
     */
    public static void getUserTradeList(String uid, String optUid, int start_seq, int end_seq, String get_type, JsonCallback callback) {
        // The start and end sequence numbers are sent exactly as given, with no ordering check.
        // The type string is passed through as is, and a null value leaves that key out.
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", uid);
            object.put("opt_uid", optUid);
            object.put("start_seq", start_seq);
            object.put("end_seq", end_seq);
            object.put("get_type", get_type);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.walletHandler.getUserTradeListBySeq", object, callback);
    }
}
