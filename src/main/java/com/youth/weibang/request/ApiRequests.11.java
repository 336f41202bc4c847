package com.youth.weibang.request;

import android.text.TextUtils;
import com.google.a.a.a.a.a.a_2;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.OrgServicePointActDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.VideoTagDef;
import com.youth.weibang.pomelo.ConnectionCallback;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.pomelo.WbSessionClient;
import com.youth.weibang.util.JsonHelper;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequests {
    public static void removeLabel(
            String my_uid,
            LabelsDef.LabelType labelType,
            String labelId,
            JsonCallback callback
    ){
        // Every method here builds params in a try block and posts after it. A JSONException
        // leaves the fields put so far, and the request is still sent.
        JSONObject params = new JSONObject();
        try {
            // The field name chosen here must stay matched with the route chosen below for the
            // same labelType. A null or unlisted labelType adds only my_uid and sends no request,
            // so the callback is never called.
            if (LabelsDef.LabelType.HOBBY == labelType) {
                params.put("user_hobby_id", labelId);
            } else if (LabelsDef.LabelType.GOODAT == labelType) {
                params.put("user_interest_id", labelId);
            } else if (LabelsDef.LabelType.NEED == labelType) {
                params.put("user_need_id", labelId);
            } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                params.put("user_tag_tutor_demand_id", labelId);
            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                params.put("user_tag_tutor_supply_id", labelId);
            } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                params.put("user_tag_qnzs_problem_id", labelId);
            } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                params.put("user_tag_qnzs_answer_id", labelId);
            }

            params.put("my_uid", my_uid);
        } catch (JSONException e) {
            a_2.a(e);
        }

        // A null labelType falls through every == test without throwing, and nothing is posted.
        if (LabelsDef.LabelType.HOBBY == labelType) {
            WbSessionClient.getInstance().postToDispatch("api.hobbyHandler.remove_hobby_by_user_hobby_id", params, callback);
        } else if (LabelsDef.LabelType.GOODAT == labelType) {
            WbSessionClient.getInstance().postToDispatch("api.interestHandler.remove_interest_by_user_interest_id", params, callback);
        } else if (LabelsDef.LabelType.NEED == labelType) {
            WbSessionClient.getInstance().postToDispatch("api.needHandler.remove_need_by_user_need_id", params, callback);
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
            WbSessionClient.getInstance().postToDispatch("api.tagTutorDemandHandler.remove_tag_tutor_demand_by_user_tag_tutor_demand_id", params, callback);
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
            WbSessionClient.getInstance().postToDispatch("api.tagTutorSupplyHandler.remove_tag_tutor_supply_by_user_tag_tutor_supply_id", params, callback);
        } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
            WbSessionClient.getInstance().postToDispatch("api.tagQnzsProblemHandler.remove_tag_qnzs_problem_by_user_tag_qnzs_problem_id", params, callback);
        } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
            WbSessionClient.getInstance().postToDispatch("api.tagQnzsAnswerHandler.remove_tag_qnzs_answer_by_user_tag_qnzs_answer_id", params, callback);
        }

    }







    /**
     * 修改服务点关联的活动
     * @param my_uid                  我的UID
     * @param actDef                  活动实体类
     * @param callback
     */
    public static void modifyServicePointActivity(String my_uid, OrgServicePointActDef actDef, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", my_uid);
            // actDef must not be null. Its getters are called outside any null check, and a
            // NullPointerException is not caught by the JSONException handler.
            params.put("act_id", actDef.getActId());
            params.put("act_name", actDef.getActName());
            params.put("act_introduction", actDef.getActIntroduction());
            params.put("act_beginTime", actDef.getActBeginTime());
            params.put("act_endTime", actDef.getActEndTime());
            params.put("act_bigPic", actDef.getActBigPic());
            params.put("act_pic", actDef.getActPic());
            // Booleans go over the wire as 1 or 0, not true or false. The same holds for
            // whether_can_share below.
            params.put("isEnd", actDef.isEnd() ? 1 : 0);
            params.put("share_introduction", actDef.getShareIntro());
            params.put("whether_can_share", actDef.isShareOnOff() ? 1 : 0);

            // act_fun is always a one-element array holding the single function value from actDef.
            List<String> funcList = new ArrayList<>();
            funcList.add(actDef.getActFunc());
            params.put("act_fun", new JSONArray(funcList));

            //活动用户报名列表
            JSONArray jsonArray_func_data = new JSONArray();

            // act_fun_data is likewise a one-element array whose only object holds the signup
            // limits.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("peopleNumberLimit", actDef.getSignpeopleNumberLimit()); //限报名人数
            jsonObject.put("endTimeLimit", actDef.getSignEndTimeLimit());       //报名截止时间
            jsonObject.put("maleNumberLimit", actDef.getMaleNumberLimit());      //男性限报名人数
            jsonObject.put("femaleNumberLimit", actDef.getFemaleNumberLimit());    //女性限报名人数
            // The tag defs are converted by VideoTagDef.parseDefs before being sent as
            // userInputItems.
            jsonObject.put("userInputItems", VideoTagDef.parseDefs(actDef.getTagDefs()));

            jsonArray_func_data.put(jsonObject);

            params.put("act_fun_data", jsonArray_func_data);


            // act_img_urls is omitted entirely when the stored string is null or empty.
            if (!TextUtils.isEmpty(actDef.getActImgUrls())) {
                // The stored value is a comma-separated list. For "a,b,,c" the array is
                // ["a","b","","c"], and trailing empty pieces are dropped by String.split.
                String[] act_img_urls = actDef.getActImgUrls().split(",");
                JSONArray jsonArray = new JSONArray();
                // String.split never returns null or an empty array for a non-empty input, so this
                // test always passes.
                if (act_img_urls != null && act_img_urls.length > 0) {
                    for (String act_img_url : act_img_urls) {
                        jsonArray.put(act_img_url);
                    }
                }
                params.put("act_img_urls", jsonArray);
            }
            // act_img_links is always present; null or empty links are sent as [].
            if (actDef.getImgLinks() != null && actDef.getImgLinks().size() > 0) {
                JSONArray jsonArray = new JSONArray(actDef.getImgLinks());
                params.put("act_img_links", jsonArray);
            } else {
                JSONArray jsonArray = new JSONArray();
                params.put("act_img_links", jsonArray);
            }
        } catch (JSONException e) {
            a_2.a(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.serviceHandler.modify_service_point_activity", params, callback);
    }

    /**
     * 获得地图应用关注人集合
     * @param my_uid                                我的UID
     * @param callback
     */
    public static void getMapAttentionUserCollection(String my_uid, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", my_uid);
        } catch (JSONException e) {
            a_2.a(e);
        }

        WbSessionClient.getInstance().postToDispatch("mapAttention.mapAttentionHandler.get_map_attention_user_collection", params, callback);
    }




    /**
     * 用户转账给组织
     * @param my_uid
     * @param org_id
     * @param money
     * @param remarks
     * @param pwd        支付密码
     * @param callback
     */
    public static void transferPersonToOrg(String my_uid, String org_id, double money, String remarks, String pwd, JsonCallback callback){
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", my_uid);
            params.put("org_id", org_id);
            params.put("password", pwd);
            // Under org.json, a NaN or infinite money throws JSONException here. The request is
            // still posted, but without money and remarks.
            params.put("money", money);
            params.put("remarks", remarks);
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.walletHandler.weibangTransferPersonToOrg", params, callback);
    }



    /**
     * 获取组织消息列表 带分页
     * @param my_uid
     * @param org_id
     * @param page_index   开始页
     * @param page_size    显示条数
     * @param callback
     */
    public static void getOrgMsgListByPage(String my_uid, String org_id, int page_index, int page_size, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", my_uid);
            params.put("org_id", org_id);
            params.put("page_index", page_index);
            params.put("page_size", page_size);
        } catch (JSONException e) {
            a_2.a(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.msgHandler.get_org_msg_list_by_page", params, callback);
    }


    /**
     * 按序号获取群的交易记录
     * @param my_uid         我的UID
     * @param qid            群ID
     * @param start_seq      开始位置
     * @param end_seq        结束位置
     * @param get_type       获取类型
     * @param callback
     */
    public static void getGroupTradeListBySeq(String my_uid, String qid, int start_seq, int end_seq, String get_type, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", my_uid);
            params.put("qid", qid);
            params.put("start_seq", start_seq);
            params.put("end_seq", end_seq);
            params.put("get_type", get_type);

        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.walletHandler.getGroupTradeListBySeq", params, callback);
    }




    /**
     * 生成群二维码
     * @param my_uid
     * @param qid
     * @param expired_time    过期时间
     * @param callback
     */
    public static void genQunQrCode (String my_uid, String qid, long expired_time, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", my_uid);
            params.put("qid", qid);
            params.put("expired_time", expired_time);
        } catch (JSONException e) {
            a_2.a(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.systemHandler.genQunQRCode", params, callback);
    }


    /**
     * 发表组织公告/务必通知内文件评论
     * @param myUid
     * @param orgId
     * @param orgUserLevels
     * @param userOrgNoticeId
     * @param orgNoticeCommentId
     * @param bIsAnonymous
     * @param content
     * @param descrption
     * @param myOrgName
     * @param myOrgRemark
     * @param myUserNickName
     * @param resourceUrl
     * @param callback
     */
    public static void launchOrgNoticeFileComment(String myUid,
                                                  String orgId,
                                                  OrgUserListDefRelational.OrgUserLevels orgUserLevels,
                                                  String userOrgNoticeId,
                                                  String orgNoticeCommentId,
                                                  boolean bIsAnonymous,
                                                  String content,
                                                  String descrption,
                                                  String myOrgName,
                                                  String myOrgRemark,
                                                  String myUserNickName,
                                                  String resourceUrl,
                                                  JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            params.put("my_org_name", myOrgName);
            params.put("my_org_remark", myOrgRemark);
            params.put("nickname", myUserNickName);
            // orgUserLevels must not be null; getValue() is called on it, and the resulting
            // NullPointerException escapes the JSONException handler.
            params.put("org_user_level", orgUserLevels.getValue());
            params.put("user_org_notice_id", userOrgNoticeId);
            params.put("org_notice_comment_id", orgNoticeCommentId);
            params.put("is_anonymous", bIsAnonymous ? 1 : 0);
            // content is sent as description_content, and the argument named descrption is sent as
            // description_color.
            params.put("description_content", content);
            params.put("description_color", descrption);
            params.put("resource_url", resourceUrl);
        } catch (JSONException e) {
            a_2.a(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.launch_org_notice_file_comment_by_user_org_notice_id", params, callback);
    }


    /**
     * 在位帮讨论组发送位置信息
     * @param my_uid
     * @param tag_group_id
     * @param posDef
     * @param msg_client_tag
     * @param callback
     */
    public static void sendPosDiscussionGroupMsg(String my_uid, String tag_group_id, PosMsgDef posDef, String msg_client_tag, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            // The same tag is sent as both client_cmd_id and msg_client_tag. sendActivityMsg and
            // the file, picture, sound and video senders do likewise.
            params.put("client_cmd_id", msg_client_tag);
            params.put("msg_client_tag", msg_client_tag);
            params.put("my_uid", my_uid);
            params.put("tag_group_id", tag_group_id);

            // With a null posDef the message is posted without any pos field.
            if (posDef != null) {
                JSONObject posJson = new JSONObject();
                posJson.put("city_id", posDef.getCityId());
                posJson.put("city_name", posDef.getCityName());
                posJson.put("address", posDef.getAddress());
                posJson.put("address_title", posDef.getAddressTitle());
                posJson.put("ct", posDef.getCreateTime());
                posJson.put("pos_image_url", posDef.getImageUrl());
                // zoom_level is sent as a string, not a number. For example, a zoom of 16 becomes
                // "16".
                posJson.put("zoom_level", "" + posDef.getZoom());

                List<Double> gps = new ArrayList<>();
                // gps order is latitude first, then longitude.
                gps.add(posDef.getLatitude());
                gps.add(posDef.getLongitude());
                posJson.put("gps", new JSONArray(gps));

                params.put("pos", posJson);
            }

        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.tagGroupHandler.sendPosDiscussionGroupMsg", params, callback);

    }

    /**
     * 获取push box数据
     * @param my_uid
     * @param sync_tag
     * @param callback
     */
    public static void getPushBox(String my_uid, String sync_tag, JsonCallback callback) {
        // An empty or null my_uid returns before any request is built, so the callback is never
        // called.
        if (TextUtils.isEmpty(my_uid)) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", my_uid);
            params.put("sync_tag", sync_tag);
        } catch (JSONException e) {
            a_2.a(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.systemHandler.getPushBox", params, callback);

    }


    /**
     * 组织转账给用户
     * @param my_uid
     * @param org_id
     * @param opt_uid
     * @param money
     * @param remarks
     * @param pwd        支付密码
     * @param callback
     */
    public static void transferOrgToPerson(String my_uid, String org_id, String opt_uid, double money, String remarks, String pwd, JsonCallback callback){
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", my_uid);
            params.put("opt_uid", opt_uid);
            params.put("org_id", org_id);
            params.put("password", pwd);
            // As in transferPersonToOrg, a NaN or infinite money stops the map before remarks is
            // added, yet the transfer is still posted.
            params.put("money", money);
            params.put("remarks", remarks);
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.walletHandler.weibangTransferOrgToPerson", params, callback);
    }




    /**
     * 获得公告栏列表
     * @param myUid                 我的ID
     * @param org_id
     * @param current_org_level
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    public static void getOrgNoticeBoardList(String myUid,
                                             String org_id,
                                             String current_org_level,
                                             int  pageIndex,
                                             int pageSize,
                                             JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", org_id);
            params.put("page_index", pageIndex);
            params.put("page_size", pageSize);
            // current_org_level is sent under the key get_type.
            params.put("get_type", current_org_level);
        } catch (JSONException e) {
            a_2.a(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.noticeBoardHandler.get_org_notice_board_list_by_org_id_40", params, callback);
    }



    /**
     * 授权行业管理员
     * @param my_uid               我的UID
     * @param opt_uid              授权人UID
     * @param industry_id          行业ID
     * @param max_authrize_limit   授权最大上限
     * @param max_org_limit        授权组织最大上限
     * @param is_transmit_authrize 是否转授权
     * @param callback
     */
    public static void generalAuthorization(
            String my_uid,
            String opt_uid,
            String industry_id,
            int max_org_limit,
            int max_authrize_limit,
            boolean is_transmit_authrize,
            JsonCallback callback
    ){
        // In the signature, max_org_limit comes before max_authrize_limit, which is the reverse of
        // the javadoc order. Callers must pass the values positionally in signature order.
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", my_uid);
            params.put("opt_uid", opt_uid);
            params.put("industry_id", industry_id);
            params.put("max_authrize_limit", max_authrize_limit);
            params.put("max_org_limit", max_org_limit);
            params.put("is_transmit_authrize", is_transmit_authrize ? 1 : 0);

        } catch (Exception e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.industryHandler.general_authorization_by_uid", params, callback);

    }

    /**
     * 搜索组织消息
     * @param myUid
     * @param orgId
     * @param searchText
     * @param pageIndex
     * @param callback
     */
    public static void searchOrgNotice(String myUid,
                                       String orgId,
                                       String searchText,
                                       int pageIndex,
                                       JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            params.put("searchText", searchText);
            params.put("pageIndex", pageIndex);
        } catch (JSONException e) {
           a_2.a(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.searchOrgNotice", params, callback);
    }

    /**
     * 发送活动消息
     * @param my_uid
     * @param activity_id
     * @param msg_content
     * @param callback
     */
    public static void sendActivityMsg(String my_uid, String activity_id,
                                       String client_cmd_id, int msg_type, String msg_content, int audio_length,
                                       String description_content, String description_color, String file_name,
                                       long file_size, long file_create_time, long file_modify_time,
                                       JsonCallback callback){

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", my_uid);
            params.put("activity_id", activity_id);
            params.put("msg_type", msg_type);
            params.put("msg_content", msg_content);
            params.put("audio_length", audio_length);
            params.put("description_content", description_content);
            params.put("description_color", description_color);
            params.put("file_name", file_name);
            params.put("file_size", file_size);
            params.put("file_create_time", file_create_time);
            params.put("file_modify_time", file_modify_time);

            params.put("client_cmd_id", client_cmd_id);
            params.put("msg_client_tag", client_cmd_id);
        } catch (JSONException e) {
            a_2.a(e);
        }

        // This send goes through postToApi with a null connection callback, unlike the
        // dispatch-based senders.
        WbSessionClient.getInstance().postToApi("api2.activityHandler.send_activity_msg", params, callback, null);
    }


    /**
     * 用户提交反馈
     * @param myUid
     * @param orgId
     * @param orgName
     * @param orgUserLevels
     * @param textContent
     * @param callback
     */
    public static void submitFeedback(String myUid,
                                      String orgId,
                                      String orgName,
                                      int orgUserLevels,
                                      String textContent,
                                      JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            params.put("org_name", orgName);
            params.put("org_user_level", orgUserLevels);
            params.put("text_content", textContent);
        } catch (JSONException e) {
            a_2.a(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.systemHandler.submit_feedback", params, callback);
    }


    /**
     * 向组织发送标准版分享
     * @param msg_client_tag
     * @param myUid
     * @param qid
     * @param schemeCardDef
     * @param callback
     */
    public static void sendOrgStandardShare(String msg_client_tag,
                                            String myUid,
                                            String qid,
                                            SchemeCardDef schemeCardDef,
                                            JsonCallback callback){

        JSONObject params = new JSONObject();

        try {
            params.put("msg_client_tag", msg_client_tag);
            params.put("my_uid", myUid);
            // The qid argument is sent as org_id.
            params.put("org_id", qid);

            // With a null schemeCardDef, only msg_client_tag, my_uid and org_id are sent.
            if (schemeCardDef != null) {

                params.put("title", schemeCardDef.getTitle());                   // 分享标题
                params.put("text", schemeCardDef.getSimpleContent());            // 简短文字
                params.put("img", schemeCardDef.getImgoUrl());                   // 分享图片url
                params.put("from_id", schemeCardDef.getFromId());                // 来自帐号id
                params.put("from_text", schemeCardDef.getFromText());            // 来自文字
                params.put("from_icon", schemeCardDef.getFromIcon());               // 来自图标url
                // 行为动作数据
                if (schemeCardDef.getActionDef() != null) {
                    params.put("url_detail", JsonHelper.parseJsonObject(schemeCardDef.getActionDef().getUrlDetailJson()));  // JSON数据
                }

            }

        } catch (JSONException e) {
            a_2.a(e);
        }

        // No connection callback is supplied for this post.
        WbSessionClient.getInstance().postToApi("api.msgHandler.send_org_standard_share", params, callback, null);
    }

    /**
     * 删除单条聊天记录
     * @param myUid
     * @param catagory
     * @param msg_id
     * @param callback
     */
    public static void deleteNormalMsgOne(String myUid,
                                          String catagory,
                                          String msg_id,
                                          JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("msg_id", msg_id);
            params.put("catagory", catagory);
        } catch (JSONException e) {
           a_2.a(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.msgHandler.delete_normal_msg_one", params, callback);
    }


    /**
     * 导出组织公告报名用户到excel
     * @param myUid
     * @param signupId
     * @param signupTitle
     * @param jsonCallback
     * @param connectionCallback
     */
    public static void exportOrgNoticeSignupUsersToExcel(String myUid,
                                                         String signupId,
                                                         String signupTitle,
                                                         JsonCallback jsonCallback,
                                                         ConnectionCallback connectionCallback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("signup_id", signupId);
            params.put("signup_title", signupTitle);
        } catch (JSONException e) {
            a_2.a(e);
        }

        // connectionCallback is passed through to postToApi alongside the JSON callback.
        WbSessionClient.getInstance().postToApi("api.signupHandler.export_org_notice_signup_users_to_excel", params, jsonCallback, connectionCallback);
    }

    /**
     * 向讨论组发语音
     * @param myUid                 我的UID
     * @param qid                   组ID
     * @param content               文件路径
     * @param name                  文件名称
     * @param size                  文件大小
     * @param audio_length          语音时长
     * @param create_time           文件创建时间
     * @param modify_time           文件修改时间
     * @param text                  文件文字
     * @param color                 文件文字颜色值
     * @param client_cmd_id         客户端消息标识
     */
    public static void sendSoundByQid(String myUid,
                                      String qid,
                                      String content,
                                      String name,
                                      long size,
                                      int audio_length,
                                      long create_time,
                                      long modify_time,
                                      String text,
                                      String color,
                                      String client_cmd_id,
                                      JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("qid", qid);
            params.put("content", content);
            params.put("name", name);
            params.put("size", size);
            params.put("text", text);
            params.put("color", color);
            params.put("audio_length", audio_length);
            params.put("create_time", create_time);
            params.put("modify_time", modify_time);

            params.put("client_cmd_id", client_cmd_id);
            params.put("msg_client_tag", client_cmd_id);
        } catch (JSONException e) {
            a_2.a(e);
        }

        WbSessionClient.getInstance().postToApi("api2.soundHandler.send_sound_by_qid", params, callback, null);
    }

    /**
     * 点对点发送视频
     * @param myUid
     * @param optUid
     * @param content
     * @param name
     * @param size
     * @param text
     * @param color
     * @param create_time
     * @param modify_time
     * @param callback
     */
    public static void sendVideoByUid(String myUid,
                                      String optUid,
                                      String content,
                                      String name,
                                      long size,
                                      String text,
                                      String color,
                                      long create_time,
                                      long modify_time,
                                      String client_cmd_id,
                                      PersonChatHistoryListDef.EnterType enterType,
                                      String enter_id,
                                      String enter_name,
                                      JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("opt_uid", optUid);
            params.put("content", content);
            params.put("name", name);
            params.put("size", size);
            params.put("text", text);
            params.put("color", color);
            params.put("create_time", create_time);
            params.put("modify_time", modify_time);
            params.put("client_cmd_id", client_cmd_id);
            params.put("msg_client_tag", client_cmd_id);
            params.put("enter_id", enter_id);
            params.put("enter_name", enter_name);

            // 序号 14 及以上的入口类型放在 enter_type_gte_14 中
            if (enterType.ordinal() <= 13) {
                // For ordinals 0 to 13, enter_type carries the ordinal and enter_type_gte_14 is 0.
                // Ordinal 0 therefore makes both fields 0.
                params.put("enter_type", enterType.ordinal());
                params.put("enter_type_gte_14", 0);
            } else {
                params.put("enter_type", 0);
                params.put("enter_type_gte_14", enterType.ordinal());
            }

        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.videoHandler.send_video_by_uid", params, callback);
    }


    /**
     * 向讨论组发图片
     * @param myUid                 我的UID
     * @param qid                   组ID
     * @param content               文件路径
     * @param name                  文件名称
     * @param size                  文件大小
     * @param text                  文件文字
     * @param color                 文件文字颜色值
     * @param create_time           文件创建时间
     * @param modify_time           文件修改时间
     * @param client_cmd_id         客户端消息标识
     */
    public static void sendPicByQid(String myUid,
                                    String qid,
                                    String content,
                                    String name,
                                    long size,
                                    String text,
                                    String color,
                                    long create_time,
                                    long modify_time,
                                    String client_cmd_id,
                                    JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("qid", qid);
            params.put("content", content);
            params.put("name", name);
            params.put("size", size);
            params.put("text", text);
            params.put("color", color);
            params.put("create_time", create_time);
            params.put("modify_time", modify_time);

            params.put("client_cmd_id", client_cmd_id);
            params.put("msg_client_tag", client_cmd_id);
        } catch (JSONException e) {
            a_2.a(e);
        }

        WbSessionClient.getInstance().postToApi("api2.picHandler.send_pic_by_qid", params, callback, null);
    }


    /**
     * 向组织发送文件
     * @param myUid
     * @param orgId
     * @param content
     * @param name
     * @param size
     * @param text
     * @param color
     * @param createTime
     * @param modifyTime
     * @param client_cmd_id
     * @param callback
     * @param connectionCallback
     */
    public static void sendFileByOrgId(String myUid,
                                       String orgId,
                                       String content,
                                       String name,
                                       long size,
                                       String text,
                                       String color,
                                       long createTime,
                                       long modifyTime,
                                       String client_cmd_id,
                                       JsonCallback callback,
                                       ConnectionCallback connectionCallback){
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            params.put("content", content);
            params.put("name", name);
            params.put("size", size);
            params.put("text", text);
            params.put("color", color);
            params.put("create_time", createTime);
            params.put("modify_time", modifyTime);
            params.put("client_cmd_id", client_cmd_id);
            params.put("msg_client_tag", client_cmd_id);
        } catch (JSONException e) {
            a_2.a(e);
        }

        // Both callbacks are forwarded to postToApi.
        WbSessionClient.getInstance().postToApi("api.fileHandler.send_file_by_org_id", params, callback, connectionCallback);
    }



    /**
     * 同意添加好友请求(安全添加)
     * @param my_uid
     * @param opt_uid
     * @param msg_id
     * @param remark
     * @param callback
     */
    public static void agreeAddFriendBySafe(String my_uid, String opt_uid, String msg_id, String remark, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", my_uid);
            params.put("opt_uid", opt_uid);
            params.put("msg_id", msg_id);
            params.put("remark", remark);
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.friendsHandler.agree_add_by_friend_by_safe", params, callback);
    }

    /**
     * 添加好友
     * @param my_uid
     * @param uids
     * @param text
     * @param remark
     * @param my_gid
     * @param callback
     */
    public static void addFriends(String my_uid
            , String uids
            , String text
            , String remark
            , String my_gid
            , JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", my_uid);
            params.put("uids", uids);
            params.put("text", text);
            params.put("remark", remark);
            params.put("my_gid", my_gid);
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.friendsHandler.add_friends", params, callback);
    }


    /**
     * 创建行业
     * @param my_uid
     * @param industry_name
     * @param industry_detail
     * @param industry_logo
     * @param name
     * @param size
     * @param callback
     */
    public static void createIndustry(
            String my_uid, String industry_name, String industry_detail, String industry_logo, String name, String size,
            JsonCallback callback
    ) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", my_uid);
            params.put("industry_name", industry_name);
            params.put("industry_detail", industry_detail);
            params.put("industry_logo", industry_logo);
            // name and size travel as file_name and file_size. size is a String here, unlike the
            // long sizes used by the file senders.
            params.put("file_name", name);
            params.put("file_size", size);

        } catch (JSONException e) {
            a_2.a(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.industryHandler.create_industry", params, callback);
    }


    /**
     * 发表简短组织公告
     * @param myUid                 我的UID
     * @param orgId                 组织ID
     * @param orgNoticeId           组织公告ID
     * @param msgContent            消息图片地址
     * @param resourceUrl           文件url
     * @param descrption            文字描述
     * @param color                 文字描述文字颜色
     * @param orgName               组织名称
     * @param userNickName          用户昵称
     * @param userOrgRemark         用户组织备注
     * @param userOrgLevel          用户组织权限
     * @param callback
     */
    public static void publishOrgNoticePicShorthand(String myUid,
                                               String orgId,
                                               String orgNoticeId,
                                               String msgContent,
                                               String resourceUrl,
                                               String descrption,
                                               String color,
                                               String orgName,
                                               String userNickName,
                                               String userOrgRemark,
                                               int userOrgLevel,
                                               JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            params.put("org_name", orgName);
            params.put("nickname", userNickName);
            params.put("org_remark", userOrgRemark);
            params.put("org_user_level", userOrgLevel);
            params.put("org_notice_id", orgNoticeId);
            // descrption is sent as text, and color as text_color.
            params.put("text", descrption);
            params.put("text_color", color);
            params.put("msg_content", msgContent);
            // resourceUrl is sent under the key file_name.
            params.put("file_name", resourceUrl);
        } catch (JSONException e) {
            a_2.a(e);
        }

        WbSessionClient.getInstance().postToApi("api.orgNoticeHandler.publish_org_notice_pic_shorthand", params, callback, null);
    }

}
