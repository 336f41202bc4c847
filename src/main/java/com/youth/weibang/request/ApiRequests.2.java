package com.youth.weibang.request;

import android.content.ContentValues;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.def.BtpMsgDef;
import com.youth.weibang.def.BtpUserDef;
import com.youth.weibang.def.CollectMsgDef;
import com.youth.weibang.def.GraphicLiveDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgParamDef;
import com.youth.weibang.def.ReportDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.pomelo.WbSessionClient;
import com.youth.weibang.util.JsonUtil;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ApiRequests {

    /**
     * 获取集团账户信息
     */
    public static void getGroupAccountInfo(String myUid, String qid, JsonCallback callback) {
        // A JSONException while filling the parameters is only printed. The request is still sent
        // with whatever keys were set, and the same pattern is used in every request method below.
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("qid", qid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().request("api.walletHandler.getGroupAccountInfo", params, callback);
    }

    /**
     * 获取机构单位服务的所有服务点列表
     */
    public static void getOrgServicePointsAll(String myUid, String orgId, String sid, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            params.put("sid", sid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().request("api.serviceHandler.get_org_service_points_all", params, callback);
    }

    /**
     * 获取我的分享打赏交易记录
     */
    public static void getSharePaymentTradeList(String myUid, String syncTag, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("sync_tag", syncTag);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().request("api.walletHandler.getMySharePaymentTradeList", params, callback);
    }

    /**
     * 获取机构单位服务的所有服务点列表(含默认服务点)
     */
    public static void getOrgServicePointsAllHasDefault(String myUid, String orgId, String sid, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            params.put("sid", sid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().request("api.serviceHandler.get_org_service_points_all_has_default", params, callback);
    }

    /**
     * 获取通知的频繁刷新数据
     */
    public static void getOrgNoticeFrequentRefreshData(String myUid, String userOrgNoticeId, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("user_org_notice_id", userOrgNoticeId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().request("api.orgNoticeHandler.get_org_notice_frequent_refresh_data", params, callback);
    }

    /**
     * 获取单位服务详情
     */
    public static void getOrgServiceDetail(String myUid, String orgId, String sid, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            params.put("sid", sid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().request("api.serviceHandler.get_org_service_detail", params, callback);
    }

    /**
     * 获取首屏置顶活动列表
     */
    public static void getFirstScreenTopActivityList(String myUid, String route, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // The route argument selects the host for the HTTP post. It is not part of the request
        // body, which carries only my_uid.
        WbSessionClient.getInstance().postHttpApiToHost(route, "wbtopactivity/api/activities/getClientFirstScreenTopActivityList", params, callback, null);
    }

    /**
     * 获取单位服务点下所有客服列表
     */
    public static void getOrgServicePointCsList(String myUid, String orgId, String spid, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            params.put("spid", spid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().request("api.serviceHandler.get_org_service_point_cs_list", params, callback);
    }

    /**
     * 获取已投票的用户
     */
    public static void getOrgNoticeVotedUsers(String myUid, String voteItemId, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("vote_item_id", voteItemId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().request("api.voteHandler.get_org_notice_voted_users", params, callback);
    }

    /**
     * 发送修改用户手机号验证码
     */
    public static void getModifyUserMobileCode(String myUid, String newPhone, String passwordSha1, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("new_phone", newPhone);
            // The password is passed through as the caller's SHA-1 string. No hashing is done
            // here.
            params.put("password_sha1", passwordSha1);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().request("api.systemHandler.get_modify_user_mobile_code", params, callback);
    }

    /**
     * 获取报名了的用户
     */
    public static void getOrgNoticeSignupUsers(String myUid, String signupId, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("signup_id", signupId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().request("api.signupHandler.get_org_notice_signup_users", params, callback);
    }

    /**
     * 修改用户手机号
     */
    public static void modifyUserMobile(String myUid, String newPhone, String code, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("new_phone", newPhone);
            params.put("code", code);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().request("api.systemHandler.modify_user_mobile", params, callback);
    }

    /**
     * VoteListDef集合转成JSONArray
     *
     * @param list 集合
     * @return JSONArray实体
     * @throws JSONException
     */
    public static JSONArray voteListToJsonArray(List<VoteListDef> list) throws JSONException {
        // Null input gives an empty array rather than an exception. A null element inside the list
        // is not checked and would throw on the first getter call.
        if (list == null) {
            return new JSONArray();
        }

        JSONArray jsonArray = new JSONArray();

        for (VoteListDef def : list) {
            Timber.i("voteListToJsonArray >>> vote_title = %s", def.getVoteTitle());
            JSONObject obj = new JSONObject();
            obj.put("vote_type", def.getVoteType());
            obj.put("vote_title", def.getVoteTitle());
            obj.put("vote_content", def.getVoteContent());
            obj.put("min_multiselect", def.getMinMultiSelect());
            // The boolean is sent as 1 or 0, matching the other flag fields such as is_video.
            obj.put("is_multiselect", def.isMultiSelect() ? 1 : 0);
            obj.put("max_multiselect", def.getMaxMultiSelect());
            obj.put("max_vote_count", def.getMaxVoteCount());
            obj.put("one_vote_min_timespace", def.getOneVoteMinTimespace());
            obj.put("vote_top_pic_sid", def.getVoteTopPicSid());
            obj.put("vote_close_time", def.getVoteCloseTime());
            obj.put("anonymous_type", def.getAnonymousType());
            obj.put("vote_result_visible_type", def.getVoteResultVisibleType());

            obj.put("vote_top_pic_filename", def.getVoteTopPicFilename());

            JSONArray voteItemListJsonArray = new JSONArray();

            // A vote with a null item list still gets an empty "vote_item_list" array, so the key
            // is always present in each vote object.
            if (def.voteItemList != null) {
                for (VoteItemDef itemDef : def.voteItemList) {
                    Timber.i("voteListToJsonArray >>> t_text = %s", itemDef.getTextContent());
                    JSONObject objItem = new JSONObject();
                    objItem.put("seq", itemDef.getVoteItemSeq());
                    objItem.put("t_text", itemDef.getTextContent());
                    objItem.put("p_text", itemDef.getPicDesc());
                    objItem.put("p_sid", itemDef.getResourceId());
                    objItem.put("vo_text", itemDef.getVoiceDesc());
                    // The picture and voice entries both take their sid from getResourceId, so an
                    // item carries one resource id under both keys.
                    objItem.put("vo_sid", itemDef.getResourceId());
                    objItem.put("vi_text", itemDef.getVideoDesc());
                    objItem.put("vi_url", itemDef.getVideoUrl());

                    objItem.put("p_filename", itemDef.getPicFileName());
                    objItem.put("vo_filename", itemDef.getVoiceFileName());
                    objItem.put("vo_audio_length", itemDef.getVoiceLength());

                    voteItemListJsonArray.put(objItem);
                }
            }

            obj.put("vote_item_list", voteItemListJsonArray);
            jsonArray.put(obj);
        }

        return jsonArray;
    }

    /**
     * 通过百度地图逆地理编码获取位置信息
     */
    public static void geocodeLocation(double lat, double lng, JsonCallback callback) {
        // The location is formatted as "lat,lng" using Java's default double-to-string conversion.
        // For example, 30.5 and 114.3 become "30.5,114.3".
        String latLng = lat + "," + lng;
        // Output is requested as JSON with pois=0. The response is fetched by a plain HTTP GET
        // rather than the session request channel.
        String url = "http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_MAP_AK&location="+latLng+"&output=json&pois=0";
        WbSessionClient.getInstance().httpGet(url, callback);
    }

    /**
     * 获取置顶活动列表
     */
    public static void getTopActivityList(int limit, long timestamp, int type, String route, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("limit", limit);
            params.put("timestamp", timestamp);
            params.put("type", type);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // This request sends no my_uid. It is paged by limit and timestamp and filtered by type,
        // and the host is chosen by route.
        WbSessionClient.getInstance().postHttpApiToHost(route, "wbtopactivity/api/activities/getTopActivityList", params, callback, null);
    }

    /**
     * 转发邦务通知
     */
    public static void relayOrgNoticeBoard(NoticeParamDef noticeParamDef, JsonCallback callback) {
        // The request body is built entirely by NoticeParamDef.getRelayObject.
        WbSessionClient.getInstance().request("api.noticeBoardHandler.relay_org_notice_board_40", NoticeParamDef.getRelayObject(noticeParamDef), callback);
    }

    /**
     * 添加机构用户
     */
    public static void addOrgUsers(OrgParamDef param, JsonCallback callback) {
        // The request body is built entirely by OrgParamDef.getJSONObject.
        WbSessionClient.getInstance().request("api.orgHandler.add_org_users", OrgParamDef.getJSONObject(param), callback);
    }

    /**
     * 提交图片举报
     */
    public static void submitPicsReport(ReportDef param, JsonCallback callback) {

        // An empty or null uid sends the report through the route used without login. Otherwise it
        // goes through the logged-in route. Both routes use the same ReportDef JSON body.
        if (TextUtils.isEmpty(param.getMyUid())) {
            //未登录用户api
            WbSessionClient.getInstance().requestWithoutLogin("api3.systemHandler.submitPicsReport", ReportDef.getJSONObject(param), callback);
        } else {
            //已登录用户api
            WbSessionClient.getInstance().requestWithOptions("api.systemHandler.submitPicsReport", ReportDef.getJSONObject(param), callback, null);
        }
    }

    /**
     * 得到开票数据
     */
    public static void getInvoiceData(String myUid, double orderMoney, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            // The money is sent as a double, so its value is not rounded here.
            params.put("money", orderMoney);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().request("api.walletHandler.getInvoiceData", params, callback);
    }

    /**
     * 得到验证码图片
     */
    public static void getValidateCodePic(String myUid, int svgWidth, int svgHeight, int svgFontSize, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("svgWidth", svgWidth);
            params.put("svgHeight", svgHeight);
            params.put("svgFontSize", svgFontSize);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // This goes through the route used without login, so it can be called before the user has
        // signed in.
        WbSessionClient.getInstance().requestWithoutLogin("api3.systemHandler.getValidateCodePic", params, callback);
    }

    /**
     * 发送短信验证码
     */
    public static void sendSms(String mobile, int type, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("mobile", mobile);
            params.put("type", type);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // This is sent as an HTTP API post rather than a session request, with only the mobile
        // number and the SMS type.
        WbSessionClient.getInstance().postHttpApi("send_sms_safe", params, callback);
    }

    /**
     * 通过系统分享框分享方案
     */
    public static void shareSystemScheme(String myUid, int schemeType, String clientId, SchemeCardDef schemeCardDef, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            // device_type is always 1 here. The schemeType argument is sent under the key
            // "version_code".
            params.put("device_type", 1);
            params.put("version_code", schemeType);
            params.put("client_id", clientId);

            // When no scheme card is given, android_system_share_data is omitted, and only the
            // uid, device and client fields are sent.
            if (schemeCardDef != null) {
                Timber.i("systemShareSchemeApi >>> img = %s, url = %s", schemeCardDef.getImgoUrl(), schemeCardDef.getLinkUrl());
                JSONObject shareObj = new JSONObject();
                shareObj.put("app_id", schemeCardDef.getSchemeId());
                shareObj.put("title", schemeCardDef.getTitle());
                shareObj.put("text", schemeCardDef.getSimpleContent());
                shareObj.put("img", schemeCardDef.getImgoUrl());
                shareObj.put("url", schemeCardDef.getLinkUrl());

                params.put("android_system_share_data", shareObj);
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postHttpApi("shareApi/Schema/androidSystemShareT", params, callback);
    }

    /**
     * 获取新ID
     */
    public static void getId(String myUid, int count, String type, JsonCallback callback) {
        // count is sent under the key "type", and the type argument is sent under "tag".
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("type", count);
            json.put("tag", type);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // This uses requestWithOptions with null options, like the logged-in report route, rather
        // than plain request.
        WbSessionClient.getInstance().requestWithOptions("api.systemHandler.getId", json, callback, null);
    }

    /**
     * 获取账户可用价格
     */
    public static void getMyAccountCanUsePrice(String myUid, int appType, boolean isVideo, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("app_type", appType);
            // The flag is sent as 1 or 0.
            params.put("is_video", isVideo ? 1 : 0);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().request("api.walletHandler.getMyAccountCanUsePrice", params, callback);
    }

    /**
     * 取收藏的消息
     */
    public static void getCollectMsgs(String myUid, long syncTime, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            // sync_time is the caller's last sync point, sent as a long.
            params.put("sync_time", syncTime);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().request("api.msgSysHandler.get_collect_msgs_3_9_0", params, callback);
    }

    /**
     * 修改配置信息
     */
    public static void updateConfig(String myUid, ContentValues values, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("opt_uid", myUid);

            // Only keys present in the ContentValues are copied, so the server receives a partial
            // update of just the changed settings. The interval is read as a string, while the
            // other settings are read as integers.
            if (values.containsKey("show_position_mode")) {
                params.put("show_position_mode", values.getAsInteger("show_position_mode"));
            }

            if (values.containsKey("show_position_precision")) {
                params.put("show_position_precision", values.getAsInteger("show_position_precision"));
            }

            if (values.containsKey("fixed_position_mode")) {
                params.put("fixed_position_mode", values.getAsInteger("fixed_position_mode"));
            }

            if (values.containsKey("upload_position_time_interval")) {
                params.put("upload_position_time_interval", values.getAsString("upload_position_time_interval"));
            }

            if (values.containsKey("pause_upload")) {
                params.put("pause_upload", values.getAsInteger("pause_upload"));
            }

            if (values.containsKey("upload_position_mode")) {
                params.put("upload_position_mode", values.getAsInteger("upload_position_mode"));
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().request("api.configHandler.update_config", params, callback);
    }

    /**
     * 通过通知评论设置禁言
     */
    public static void setBannedToPostByNoticeComment(String myUid, BtpUserDef param, boolean isVideo, JsonCallback callback) {
        // When param is null, only my_uid is sent, and is_video is left out as well, because it is
        // set inside the null check.
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            if (param != null) {
                json.put("org_id", param.getOrgId());
                json.put("btp_uid", param.getBtpUid());
                json.put("enter_type", param.getEnterType());
                json.put("enter_title", param.getEnterTitle());
                json.put("btp_user_name",param.getBtpUserName());
                json.put("btp_user_avatar",param.getBtpUserAvatar());
                json.put("btp_org_id",param.getBtpOrgId());
                json.put("btp_org_name",param.getBtpOrgName());
                json.put("dispose_user_name",param.getDisposeUserName());
                json.put("dispose_user_avatar",param.getDisposeUserAvatar());
                // btp_content is added only when a message def is attached. Otherwise the key is
                // absent rather than null.
                if (param.getBtpMsgDef() != null) {
                    json.put("btp_content", BtpMsgDef.parseDef(param.getBtpMsgDef()));
                }
                json.put("is_video", isVideo ? 1 : 0);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().request("api.orgNoticeHandler.set_banned_to_post_by_notice_comment", json, callback);
    }

    /**
     * 收藏消息
     */
    public static void collectMsg(String myUid, CollectMsgDef param, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            // When param is null, the request carries only my_uid.
            if (param != null) {
                json.put("msg_id", param.getMsgId());
                json.put("msg_type", param.getMsgType());
                json.put("sender_uid", param.getSenderUid());
                json.put("send_time", param.getSendTime());
                json.put("text_content", param.getTextContent());
                json.put("text_color", param.getTextColor());
                json.put("o_url", param.getOurl());
                json.put("b_url", param.getBurl());
                json.put("file_name", param.getFileName());
                // audio_length and zoom_level are sent as strings by concatenating with an empty
                // string, not as numbers.
                json.put("audio_length", "" + param.getVoiceSize());
                json.put("ds_name", param.getDsName());
                json.put("ds_avatar_url", param.getDsAvatarUrl());
                json.put("recipient_id", param.getRecipientId());
                json.put("recipient_name", param.getRecipientName());
                json.put("card_msg", JsonUtil.parseJsonObject(param.getCardMsgJson()));

                // The pos object is added only when a position def is attached.
                if (param.getPosMsgDef() != null) {
                    JSONObject posJsonObj = new JSONObject();
                    posJsonObj.put("city_id", param.getPosMsgDef().getCityId());
                    posJsonObj.put("city_name", param.getPosMsgDef().getCityName());
                    posJsonObj.put("address", param.getPosMsgDef().getAddress());
                    posJsonObj.put("address_title", param.getPosMsgDef().getAddressTitle());
                    posJsonObj.put("ct", param.getPosMsgDef().getCreateTime());
                    posJsonObj.put("pos_image_url", param.getPosMsgDef().getImageUrl());
                    posJsonObj.put("zoom_level", "" + param.getPosMsgDef().getZoom());

                    // gps is a two-element array in the order latitude, then longitude. For
                    // example, a point at 30.5, 114.3 is sent as [30.5,114.3].
                    List<Double> gpsLst = new ArrayList<>();
                    gpsLst.add(Double.valueOf(param.getPosMsgDef().getLatitude()));
                    gpsLst.add(Double.valueOf(param.getPosMsgDef().getLongitude()));
                    posJsonObj.put("gps", new JSONArray(gpsLst));

                    json.put("pos", posJsonObj);
                }
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().request("api.msgSysHandler.collect_msg", json, callback);
    }

    /**
     * 修改通知图文直播简介
     */
    public static void modifyOrgNoticeShorthand(String myUid, GraphicLiveDef graphicLiveDef, JsonCallback callback) {
        // The body, including the uid, is built by GraphicLiveDef.getModifyObject.
        WbSessionClient.getInstance().request("api.orgNoticeHandler.modify_org_notice_shorthand", GraphicLiveDef.getModifyObject(myUid, graphicLiveDef), callback);
    }

    /**
     * 获取用户的推荐标签列表
     */
    public static void getRecommendLabelInfoList(String myUid, LabelsDef.LabelType labelType, int labelCount, List<String> existsUserLabelIdList, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            // Each label type uses its own pair of keys: a count key and an
            // "exists_..._ids_already" key. The id list is added only when it is non-null and
            // non-empty, so an empty list and null produce the same request.
            if (LabelsDef.LabelType.HOBBY == labelType) {
                params.put("hobby_count", labelCount);
                if (existsUserLabelIdList != null && existsUserLabelIdList.size() > 0) {
                    params.put("exists_hobby_ids_already", new JSONArray(existsUserLabelIdList));
                }
            } else if (LabelsDef.LabelType.GOODAT == labelType) {
                params.put("interest_count", labelCount);
                if (existsUserLabelIdList != null && existsUserLabelIdList.size() > 0) {
                    params.put("exists_interest_ids_already", new JSONArray(existsUserLabelIdList));
                }
            } else if (LabelsDef.LabelType.NEED == labelType) {
                params.put("need_count", labelCount);
                if (existsUserLabelIdList != null && existsUserLabelIdList.size() > 0) {
                    params.put("exists_need_ids_already", new JSONArray(existsUserLabelIdList));
                }
            } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                params.put("tag_tutor_demand_count", labelCount);
                if (existsUserLabelIdList != null && existsUserLabelIdList.size() > 0) {
                    params.put("exists_tag_tutor_demand_ids_already", new JSONArray(existsUserLabelIdList));
                }
            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                params.put("tag_tutor_supply_count", labelCount);
                if (existsUserLabelIdList != null && existsUserLabelIdList.size() > 0) {
                    params.put("exists_tag_tutor_supply_ids_already", new JSONArray(existsUserLabelIdList));
                }
            } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                params.put("tag_qnzs_problem_count", labelCount);
                if (existsUserLabelIdList != null && existsUserLabelIdList.size() > 0) {
                    params.put("exists_tag_qnzs_problem_ids_already", new JSONArray(existsUserLabelIdList));
                }
            } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                params.put("tag_qnzs_answer_count", labelCount);
                if (existsUserLabelIdList != null && existsUserLabelIdList.size() > 0) {
                    params.put("exists_tag_qnzs_answer_ids_already", new JSONArray(existsUserLabelIdList));
                }
            }
            // my_uid is added after the type-specific keys, so it is present even when the label
            // type matches no branch.
            params.put("my_uid", myUid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // The request route is chosen from the same label type as the parameter keys above, so the
        // two if-chains must stay in step. A label type that matches none of the branches sends no
        // request at all, and the callback is never called.
        if (LabelsDef.LabelType.HOBBY == labelType) {
            WbSessionClient.getInstance().request("api.hobbyHandler.get_recommend_hobby_info_list", params, callback);
        } else if (LabelsDef.LabelType.GOODAT == labelType) {
            WbSessionClient.getInstance().request("api.interestHandler.get_recommend_interest_info_list", params, callback);
        } else if (LabelsDef.LabelType.NEED == labelType) {
            WbSessionClient.getInstance().request("api.needHandler.get_recommend_need_info_list", params, callback);
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
            WbSessionClient.getInstance().request("api.tagTutorDemandHandler.get_recommend_tag_tutor_demand_info_list", params, callback);
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
            WbSessionClient.getInstance().request("api.tagTutorSupplyHandler.get_recommend_tag_tutor_supply_info_list", params, callback);
        } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
            WbSessionClient.getInstance().request("api.tagQnzsProblemHandler.get_recommend_tag_qnzs_problem_info_list", params, callback);
        } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
            WbSessionClient.getInstance().request("api.tagQnzsAnswerHandler.get_recommend_tag_qnzs_answer_info_list", params, callback);
        }
    }

}
