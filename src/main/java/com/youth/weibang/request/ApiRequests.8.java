package com.youth.weibang.request;

import android.content.ContentValues;
import com.google.a.a.a.a.a.a_2;
import com.youth.weibang.def.MsgManageDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.pomelo.ConnectionCallback;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.pomelo.WbSessionClient;
import com.youth.weibang.util.ContentValuesUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static builders for server requests. Each method packs its arguments into one JSONObject and
 * posts it under a fixed route name. A JSONException is handed to a_2.a and the request is still
 * sent with whatever keys were put before the failure, except in modifyUserTagInfo, which returns
 * without sending.
 */
public class ApiRequests {

	/**
	 * 功能描述：发送报名消息回执
	 */
	public static void sendSignupReceiptMsg(String myUid, String signupId, String signupTitle, List<String> toUids, String orgId, String orgName, String orgRemark, String textContent, final JsonCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", myUid);
			json.put("org_id", orgId);
			json.put("signup_id", signupId);
			json.put("signup_title", signupTitle);
			json.put("org_name", orgName);
			json.put("org_remark", orgRemark);
			json.put("text_content", textContent);
			// When toUids is null the uids key is left out. An empty list is sent as [].
			if (toUids != null) {json.put("uids", new JSONArray(toUids));}
		} catch (JSONException e) {
			a_2.a(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.signupHandler.send_signup_receipt_msg", json, callback);

	}

	/**
	 * 功能描述：发送报名短信确认扣费信息
	 */
	public static void sendSignupReconfirmSmsDeductInfo(String myUid, String orgId, String signupId, List<String> toUids, String orgName, String orgRemark, String textContent, boolean isNotifyAllUsers, final JsonCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", myUid);
			json.put("org_id", orgId);
			json.put("signup_id", signupId);
			json.put("org_name", orgName);
			json.put("org_remark", orgRemark);
			json.put("text_content", textContent);
			// isNotifyAllUsers goes out as 1 or 0. The uids array is added only when toUids is not
			// null, so an empty list still sends [].
			json.put("is_notify_all_users", (isNotifyAllUsers ? 1 : 0));
			if (toUids != null) {json.put("uids", new JSONArray(toUids));}
		} catch (JSONException e) {
			a_2.a(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.signupHandler.send_signup_reconfirm_sms_deduct_info", json, callback);

	}

	/**
	 * 功能描述：组织评分
	 *
	 * @param myUid             我的UID
	 * @param orgId             组织ID
	 * @param scoreId           评分ID
	 * @param list              评分
	 *                          ContentValues包含字段
	 *                          score_item_id   评分项ID
	 *                          score_number    评分数
	 * @param orgName           组织名称
	 * @param orgRemark         组织备注信息
	 */
	public static void sendOrgNoticeDoscoreMany(final String myUid, final String orgId,
	                                            final String scoreId, final List<ContentValues> list, final boolean isAnonymous,
	                                            final String orgName, final String orgRemark,
	                                            final JsonCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", myUid);
			json.put("org_id", orgId);
			json.put("score_id", scoreId);
			// is_anonymous is sent as a JSON boolean here. The other requests send it as 1 or 0.
			json.put("is_anonymous", isAnonymous);
			json.put("org_name", orgName);
			json.put("org_remark", orgRemark);
			// doscore_list is left out when the list is null or empty. score_number comes from
			// getAsInteger, which returns null for a missing key.
			if(list != null && list.size() > 0) {
				JSONArray jsonArray = new JSONArray();
				for (ContentValues contentValues : list) {
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("score_item_id", contentValues.getAsString("score_item_id"));
					jsonObj.put("score_number", contentValues.getAsInteger("score_number"));
					jsonArray.put(jsonObj);
				}
				json.put("doscore_list", jsonArray);
			}

		} catch (JSONException e) {
			a_2.a(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.scoreHandler.org_notice_doscore_many",
				json, callback);

	}

	/**
	 * 功能描述：设置通知公告评论删除状态
	 */
	public static void setOrgNoticeCommentsDelete(String myUid, String orgId, String noticeId, List<String> commentIds, boolean isDelete, String deleteUserName, boolean isVideo, final JsonCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", myUid);
			json.put("org_id", orgId);
			json.put("notice_id", noticeId);
			json.put("is_delete", isDelete ? 1 : 0);
			json.put("delete_user_name", deleteUserName);
			// The deleted-or-restored flag and the video flag both go out as 1 or 0. comment_ids
			// is left out when the list is null or empty.
			json.put("is_video", isVideo ? 1 : 0);

			if (commentIds != null && commentIds.size() > 0) {
				JSONArray jsonArray = new JSONArray(commentIds);
				json.put("comment_ids", jsonArray);
			}
		} catch (JSONException e) {
			a_2.a(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.set_comments_delete", json, callback);

	}

    /**
     * 功能描述：通告板评分
     *
     * @param myUid         我的UID
     * @param orgId         组织ID
     * @param tag           标签
     */

	public static void sendOrgNoticeBoardScore(final String myUid, final String orgId, final String tag, final boolean isCurrentOrgEnable, final int orgNoticeCreateSubjectType, final String subordinateImmediateOrgIds, final long beOverdueTime, final List<Integer> orgLevels, final ScoreListDef score, final String orderId, final boolean isNeedReceipt, final int isAnonymousEvaluation, final JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
			json.put("org_id", orgId);
			json.put("order_id", orderId);
			json.put("org_notice_create_type", orgNoticeCreateSubjectType);
			json.put("subordinate_immediate_org_ids", subordinateImmediateOrgIds);

			json.put("msg_client_tag", tag);
            json.put("be_overdue_time", beOverdueTime);
			json.put("need_verify", isNeedReceipt ? 1 : 0);

			// isAnonymousEvaluation is an int and is passed through unchanged. It is not turned
			// into a 0/1 flag like need_verify.
			json.put("anonymous_status", isAnonymousEvaluation);
			// to_org_user_levels is left out completely when the list is null or empty, rather
			// than being sent as [].
			if (orgLevels != null && orgLevels.size() > 0) {
				json.put("to_org_user_levels", new JSONArray(orgLevels));
			}

			// The server receives 1 when the current org is included and 2 when it is not, never
			// 0. For example, false gives "is_contain_this_org":2.
			if (isCurrentOrgEnable) {
				json.put("is_contain_this_org", 1);
			} else {
				json.put("is_contain_this_org", 2);
			}
			json.put("score_detail", ScoreListDef.getJSONObject(score));

        } catch (JSONException e) {
            a_2.a(e);
        }

		WbSessionClient.getInstance().postToDispatch("api.noticeBoardHandler.send_org_notice_board_score",
				json, callback);

    }

    /**
     *
     * 功能描述: 发送公共报名

     * @param myUid         我的UID
     * @param orgId         组织ID
     * @param tag           标签
     */
    public static void sendOrgNoticeBoardSignup(String myUid, String orgId, String tag, final boolean isCurrentOrgEnable, final int orgNoticeCreateSubjectType, final String subordinateImmediateOrgIds, long beOverdueTime, final List<Integer> orgLevels, String orderId, SignupListDef signupListDef, final boolean isNeedReceipt, final int isAnonymousEvaluation, final JsonCallback callback) {
        JSONObject json = new JSONObject();

        try {
            json.put("my_uid", myUid);
			json.put("org_id", orgId);
			json.put("order_id", orderId);
			json.put("org_notice_create_type", orgNoticeCreateSubjectType);
			json.put("subordinate_immediate_org_ids", subordinateImmediateOrgIds);

			json.put("msg_client_tag", tag);
			json.put("be_overdue_time", beOverdueTime);
			// The title and colour are always sent as empty strings in a signup notice.
			json.put("org_notice_board_title", "");
			json.put("title_color", "");
			json.put("need_verify", isNeedReceipt ? 1 : 0);

			json.put("anonymous_status", isAnonymousEvaluation);
			if (orgLevels != null && orgLevels.size() > 0) {
				json.put("to_org_user_levels", new JSONArray(orgLevels));
			}
			// This uses the same 1/2 encoding as the score and vote senders: 1 means the org is
			// included and 2 means it is excluded.
			json.put("is_contain_this_org", isCurrentOrgEnable ? 1 : 2);
			json.put("signup_detail", SignupListDef.getJSONObject(signupListDef));

        } catch (JSONException e) {
            a_2.a(e);
        }

		WbSessionClient.getInstance().postToDispatch("api.noticeBoardHandler.send_org_notice_board_signup",
				json, callback);

    }

    /**
     *
     * 功能描述: 发送公共投票

     * @param myUid         我的UID
     * @param orgId         创建投票的组织ID
     * @param tag           标签
     * @param voteList      投票列表
     */
    public static void sendOrgNoticeBoardVote(String myUid, String orgId, String tag, final boolean isCurrentOrgEnable, final int orgNoticeCreateSubjectType, final String subordinateImmediateOrgIds, long beOverdueTime, final List<Integer> orgLevels, List<VoteListDef> voteList, String orderId, final boolean isNeedReceipt, final int isAnonymousEvaluation, final JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
			json.put("org_id", orgId);
			json.put("order_id", orderId);
			json.put("org_notice_create_type", orgNoticeCreateSubjectType);
			json.put("subordinate_immediate_org_ids", subordinateImmediateOrgIds);

			json.put("msg_client_tag", tag);
            json.put("be_overdue_time", beOverdueTime);
			json.put("need_verify", isNeedReceipt ? 1 : 0);

			json.put("anonymous_status", isAnonymousEvaluation);
			if (orgLevels != null && orgLevels.size() > 0) {
				json.put("to_org_user_levels", new JSONArray(orgLevels));
			}
			// 1 means the current org is included and 2 means it is excluded, the same as the
			// other notice-board senders.
			if (isCurrentOrgEnable) {
				json.put("is_contain_this_org", 1);
			} else {
				json.put("is_contain_this_org", 2);
			}
			json.put("vote_list", voteListToJsonArray(voteList));
        } catch (JSONException e) {
            a_2.a(e);
        }

		WbSessionClient.getInstance().postToDispatch("api.noticeBoardHandler.send_org_notice_board_vote",
				json, callback);

    }

	/**
	 * 功能描述：进入通知内容界面获取信息
	 * @param myUid
	 * @param orgId
	 * @param orgNoticeId
	 */
	public static void enterOrgNoticeInfo(String myUid, String orgId, String orgNoticeId, boolean isVideo, final JsonCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", myUid);
			json.put("org_id", orgId);
			json.put("org_notice_id", orgNoticeId);
			json.put("is_video", isVideo ? 1 : 0);
		} catch (JSONException e) {
			a_2.a(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.enter_org_notice_info", json, callback);

	}

	/**
	 * 功能描述：设置组织通告短信服务（重载）
	 * @param myUid
	 * @param orgId
	 * @param noticeId
	 * @param isNewCode
	 * @param isOpen
	 * @param callback
	 */
	public static void setOrgNoticeSmsJoin(String myUid, String orgId, String noticeId, boolean isNewCode, boolean isOpen, final JsonCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", myUid);
			json.put("org_id", orgId);
			json.put("notice_id", noticeId);
			// Both switches are encoded as 1 or 0. This version targets a single notice through
			// notice_id.
			json.put("is_new_code", isNewCode ? 1 : 0);
			json.put("is_open", isOpen ? 1 : 0);
		} catch (JSONException e) {
			a_2.a(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.set_org_notice_sms_join", json, callback);

	}

	/**
	 * 功能描述：修改用户标签信息
	 *
	 * @param myUid    我的UID
	 * @param optUid   操作的UID
	 * @param params   标签字段及其开关（true:1 false:0）
	 */
	public static void modifyUserTagInfo(String myUid, String optUid, HashMap<String, Boolean> params, final JsonCallback callback) {

		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", myUid);
			json.put("opt_uid", optUid);

			// Each map key becomes a top-level JSON key next to my_uid and opt_uid. A key named
			// "my_uid" or "opt_uid" would overwrite those values. A null params throws
			// NullPointerException, which is not caught here, and a null Boolean value also throws
			// when it is unboxed.
			for (Map.Entry<String, Boolean> entry : params.entrySet()) {
				// Booleans go out as integers, so true becomes 1 and false becomes 0.
				json.put(entry.getKey(), (entry.getValue() ? 1 : 0));
			}

		} catch (JSONException e) {
			a_2.a(e);
			// Unlike the other builders, a failed put here drops the whole request. That way a
			// half-built set of tag switches is never sent.
			return;
		}

		WbSessionClient.getInstance().postToDispatch("api.userTagHandler.modify_user_tag_info", json, callback);

	}

	/**
	 * 功能描述：根据行业标签名称随机获得用户列表
	 *
	 * @param myUid          我的UID
	 * @param tagNames       标签名称
	 * @param userCount      随机返回的用户人数
	 * @param cityId         用户所在城市id
	 * @param isAssistOnly   是否只显示志愿者
	 * @param ignoreList     已存在的用户UID，不为空时才上传
	 */
	public static void getUserListByTagIndustryRandom(String myUid, String industryId, List<String> tagNames, int userCount,
	                                                  String cityId, boolean isAssistOnly, List<String> ignoreList,
	                                                  final JsonCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", myUid);
			json.put("industry_id", industryId);
			// tagNames has no null check. Unlike ignoreList below, it is wrapped in a JSONArray
			// whatever its value.
			json.put("tagNames", new JSONArray(tagNames));
			json.put("user_count", userCount);
			json.put("city_id", cityId);
			json.put("only_show_volunteer", isAssistOnly ? 1 : 0);
			// exists_uids_already is sent only when the list is non-empty, as the ignoreList doc
			// above says.
			if (ignoreList != null && ignoreList.size() > 0) {
				json.put("exists_uids_already", new JSONArray(ignoreList));
			}
		} catch (JSONException e) {
			a_2.a(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.tagIndustryHandler.get_user_list_by_tag_industry_name_random", json, callback);

	}

	/**
	 * 功能描述：删除消息
	 *
	 * @param myUid         我的UID
	 * @param msgList 	    	要删除的消息列表
	 */
	public static void deleteNormalMsgMany(String myUid, String catalog, List<MsgManageDef> msgList, final JsonCallback callback) {
		JSONObject json = new JSONObject();

		try {
			json.put("my_uid", myUid);
			// The server key is spelled "catagory" and must match that spelling exactly.
			json.put("catagory", catalog);
			// msg_ids is always present. A null or empty msgList sends an empty array.
			JSONArray jsonArray = new JSONArray();
			if (msgList != null && msgList.size() > 0) {
				for (MsgManageDef msg : msgList) {
					jsonArray.put(msg.getMsgId());
				}
			}
			json.put("msg_ids", jsonArray);
		} catch (JSONException e) {
			a_2.a(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.msgHandler.delete_normal_msg_many", json, callback);

	}

	/**
	 * 功能描述：通过手机号码批量添加好友
	 * @param myUid  			  我的UID
	 * @param myGid  			  我的分组
	 * @param text  			  添加信息
	 * @param userLists
	 * @param callback
	 */
	public static void addFriendsByPhones(String myUid, String text, List<ContentValues> userLists, String myGid, final JsonCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", myUid);
			json.put("text", text);
			json.put("my_gid", myGid);

			// user_list is always sent, and it is empty when userLists is null or empty. Each
			// entry has nickname, name and phone, read with ContentValuesUtil.getStringValue.
			JSONArray jsonArray = new JSONArray();

			if (userLists != null && userLists.size() > 0) {
				for (ContentValues contentValues : userLists) {
					JSONObject userJson = new JSONObject();
					userJson.put("nickname", ContentValuesUtil.getStringValue(contentValues, "nickname"));
					userJson.put("name", ContentValuesUtil.getStringValue(contentValues, "name"));
					userJson.put("phone", ContentValuesUtil.getStringValue(contentValues, "phone"));
					jsonArray.put(userJson);
				}
			}

			json.put("user_list", jsonArray);
		} catch (JSONException e) {
			a_2.a(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.friendsHandler.add_friends_by_phones", json, callback);

	}

	/**
	 * 功能描述：进入讨论组页面
	 * @param cid
	 * @param list
	 * @param industryId
	 * @param callback
	 */
	public static void enterDiscussionGroup(String cid, String industryId, List<String> list, String cityId, String cityName, final JsonCallback callback) {
        // A null list is replaced with an empty list so that tag_ids is always a JSON array.
        if (list == null) {
            list = new ArrayList<String>();
        }
        JSONObject json = new JSONObject();
        try {
            // The cid parameter is sent as my_uid.
            json.put("my_uid", cid);
            json.put("tag_ids", new JSONArray(list));
			json.put("industry_id", industryId);
			json.put("city_id", cityId);
			json.put("city_name", cityName);
        } catch (JSONException e) {
            a_2.a(e);
        }

		WbSessionClient.getInstance().postToDispatch("api.tagGroupHandler.enterDiscussionGroup", json, callback);

	}

	/**
	 * 功能描述：创建公共服务
	 *
	 * @param myUid  我的UID
	 * @param orgId  创建公共服务的组织ID
	 * @param cIds 分类名称
	 * @param sName           服务名称
	 * @param sIntroduction   服务介绍
	 * @param stopPicUrl      服务首页图片Url
	 */
	public static void createOrgService(String myUid, String orgId, List<String> cIds,
	                                    String sName, String sIntroduction,
	                                    String stopPicUrl, String sASource,
	                                    String sAFname, int serviceType,
	                                    final JsonCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", myUid);
			json.put("org_id", orgId);
			json.put("s_name", sName);
			json.put("s_introduction", sIntroduction);
			json.put("s_top_pic_url", stopPicUrl);
			json.put("s_a_source", sASource);
			json.put("s_a_fname", sAFname);
			// The service type is sent under the key "dtp".
			json.put("dtp", serviceType);
			// The category list goes under "c_name", even though the parameter is named cIds. It
			// is left out when the list is null or empty.
			if (cIds != null && cIds.size() > 0) { json.put("c_name", new JSONArray(cIds)); }

		} catch (JSONException e) {
			a_2.a(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.serviceHandler.create_org_service", json, callback);

	}

	/**
	 * 功能描述：组织通告投票
	 *
	 * @param cid           我的UID
	 * @param voteId        投票ID
	 * @param itemIds       投票项目的ID（可返回多个项目ID）
	 * @param isAnonymity   投票是否匿名
	 * @param oid           组织ID
	 * @param orgName       组织名称
	 * @param orgRemark     组织备注
	 */
	public static void startOrgNoticeVoting(String cid, String voteId, List<String> itemIds, boolean isAnonymity, String oid, String orgName, String orgRemark, final JsonCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", cid);
			json.put("vote_id", voteId);
			json.put("is_anonymous", isAnonymity ? 1 : 0);
			json.put("org_id", oid);
			json.put("org_name", orgName);
			json.put("org_remark", orgRemark);
			// vote_item_ids is left out when no items are given.
			if (itemIds != null && itemIds.size() > 0) {
				json.put("vote_item_ids", new JSONArray(itemIds));
			}
		} catch (JSONException e) {
			a_2.a(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.voteHandler.org_notice_voting", json, callback);

	}

    /**
     * 功能描述： 彻底删除组织消息
     *
     * @param myUid       我的UID
     * @param orgId       组织ID
     * @param msgIdList 	  要删除的消息列表，格式为json数组
     */
    public static void realDeleteOrgMsgMany(String myUid, String orgId, JSONArray msgIdList,final JsonCallback callback) {
        JSONObject json = new JSONObject();

        try {
            json.put("my_uid", myUid);
            json.put("org_id", orgId);
            // The array is put as given, without copying or checking. If msgIdList is null,
            // JSONObject.put removes the key, so msg_ids is absent.
            json.put("msg_ids", msgIdList);
        } catch (JSONException e) {
            a_2.a(e);
        }

		WbSessionClient.getInstance().postToDispatch("api.msgSysHandler.realDeleteOrgMsgMany",
				json, callback);

    }

	/**
	 * 功能描述：通过手机号码添加群成员
	 *
	 * @param cid 	 我的UID
	 * @param userList 要添加的用户列表
	 * @param qid      群ID
	 * @param text     发送的消息
	 */
	public static void addUsersToQunByPhones(String cid, String qid, JSONArray userList, String text, final JsonCallback callback) {
		JSONObject json = new JSONObject();

		try {
			json.put("my_uid", cid);
			// The caller supplies userList already built as JSON, and it is put as is.
			json.put("user_list", userList);
			json.put("qid", qid);
			json.put("text", text);
		} catch (JSONException e) {
			a_2.a(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.qunHandler.add_users_to_qun_by_phones", json, callback);

	}

	/**
	 * 功能描述：修改设置的参数个人参数
	 *
	 * @param cid    我的UID
	 * @param key    key
	 * @param value  字段对应值
	 * @param callback
	 */
	public static void updateConfig(String cid, String key, boolean value, final JsonCallback callback) {
		JSONObject json = new JSONObject();

		try {
			// The object was just created, so these has() checks are always false and both ids are
			// always put.
			if (!json.has("my_uid")) json.put("my_uid", cid);
			if (!json.has("opt_uid")) json.put("opt_uid", cid);

			// The caller's key is written last, so a key of "my_uid" or "opt_uid" replaces the cid
			// put above. Example: key "x" with value true gives
			// {"my_uid":cid,"opt_uid":cid,"x":1}.
			json.put(key, (value ? 1 : 0));

		} catch (Exception e) {
			a_2.a(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.configHandler.update_config", json, callback);

	}

	/**
	 * 功能描述：生成通知评论excel信息
	 * @param cid
	 * @param orgNoticeId
	 * @param isVideo
	 * @param callback
	 */
	public static void exportOrgNoticeCommentsToExcel(String cid, String orgNoticeId, boolean isVideo, final JsonCallback callback,
													  ConnectionCallback conCallback) {
		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", cid);
			json.put("org_notice_id", orgNoticeId);
			json.put("is_video", isVideo ? 1 : 0);
		} catch (JSONException e) {
			a_2.a(e);
		}

		// This request goes through postToApi with a ConnectionCallback, not through
		// postToDispatch like the others.
		WbSessionClient.getInstance().postToApi("api.orgNoticeHandler.export_org_notice_comments_to_excel", json, callback, conCallback);

	}

	/**
	 * 功能描述：设置组织短信服务
	 * @param cid
	 * @param isNewCode
	 * @param oid
	 * @param callback
	 */
	public static void setOrgSmsJoin(String cid, String oid, boolean isNewCode, boolean isOpen, final JsonCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", cid);
			json.put("org_id", oid);
			// This is the org-level form of the SMS-join setting. It has the same 1/0 flags but no
			// notice_id.
			json.put("is_new_code", isNewCode ? 1 : 0);
			json.put("is_open", isOpen ? 1 : 0);
		} catch (JSONException e) {
			a_2.a(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.set_org_sms_join", json, callback);

	}

	/**
	 * 功能描述：更新用户其他信息
	 *
	 * @param cid
	 * @param params
	 * @param callback
	 */

	public static void updateUserInfo(String cid, HashMap<String, String> params, final JsonCallback callback) {
		// The params entries become top-level keys. The my_uid and opt_uid puts below run after
		// them, so they override any entries with those names.
		JSONObject json = new JSONObject(params);
		try {
			json.put("my_uid", cid);
			json.put("opt_uid", cid);
		} catch (Exception e) {
			a_2.a(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.userHandler.update_user_info", json, callback);

	}

	/**
	 * 功能描述：设置本人的一些组织参数
	 *
	 * @param cid
	 * @param orgIds
	 * @param values  org_user_visible  本人是否在该组织公开显示
	 *                org_black_msg     本人在该组织拉入黑名单
	 *                whether_the_bell  本人是否打开该组织消息铃声
	 *                whether_vibration 本人是否打开该组织消息震动
	 * @param callback
	 */

	public static void setMyOrgUserStatus(String cid, List<String> orgIds, ContentValues values, final JsonCallback callback) {
		JSONObject json = new JSONObject();

		try {
			json.put("my_uid", cid);
			// org_ids is left out when the list is null or empty.
			if(orgIds != null && orgIds.size()> 0) {
				json.put("org_ids", new JSONArray(orgIds));
			}
			// my_org_user_status holds only the four known keys that are actually present in
			// values. Any other ContentValues keys are ignored. If values is non-null and
			// non-empty but has none of the four keys, an empty object is sent.
			if(values != null && values.size() > 0) {
				JSONObject valJson = new JSONObject();

				if (values.containsKey("org_user_visible")) {
					valJson.put("org_user_visible", values.getAsInteger("org_user_visible"));
				}
				if (values.containsKey("org_black_msg")) {
					valJson.put("org_black_msg", values.getAsInteger("org_black_msg"));
				}
				if (values.containsKey("whether_the_bell")) {
					valJson.put("whether_the_bell", values.getAsInteger("whether_the_bell"));
				}
				if (values.containsKey("whether_vibration")) {
					valJson.put("whether_vibration", values.getAsInteger("whether_vibration"));
				}

				json.put("my_org_user_status", valJson);
			}
		} catch (JSONException e) {
			a_2.a(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.orgSysHandler.set_my_org_user_status", json, callback);

	}

	/**
	 * 功能描述：取消关注场所或者店铺
	 *
	 * @param cid    cid
	 * @param spIds   服务点ID列表
	 * @param host   后台服务地址
	 */
	public static void delFollowServicePoints(String cid, List<String> spIds, String host, final JsonCallback callback) {

		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", cid);
			if(spIds != null && spIds.size()> 0) {
				json.put("sp_ids", new JSONArray(spIds));
			}
		} catch (JSONException e) {
			a_2.a(e);
		}

		// This posts to the given host at a fixed web path through doPost, with no
		// ConnectionCallback, instead of a dispatch route.
		WbSessionClient.getInstance().doPost(host, "public/web/service/wbLBSManager/api/Activity/delFollowServicePoints",
				json, callback, null);

	}

	//是否关闭送鲜花需要输入密码
	public static void setGiveFlowerByVideoLiveFreePassword(String cid, boolean isFlowerFreePassword, boolean isVideo, final JsonCallback callback) {

		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", cid);

			// 1 means giving flowers needs no password and 0 means it does.
			json.put("flower_free_password", isFlowerFreePassword ? 1 : 0);
			json.put("is_video", isVideo ? 1 : 0);

		} catch (JSONException e) {
			a_2.a(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.set_give_flower_by_video_live_free_password",
				json, callback);
	}

	/**
	 * 功能描述：发布视频直播评论或文字留言
	 *
	 * @param isVideo       是否是视频
	 * @param orgUserLevel  自己在组织里面的等级
	 * @param callback      请求返回的回调函数。
	 */
	public static void launchOrgNoticeTextComment(boolean isVideo, String myUid, String orgId, OrgUserListDefRelational.OrgUserLevels orgUserLevel, String oNId, String cNId, boolean isAnonymity, String message, String orgName, String orgRemark, String myNickName, final JsonCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", myUid);
			json.put("org_id", orgId);
			// orgUserLevel must not be null, because getValue() is called on it with no check. An
			// NPE here is not caught by the JSONException handler.
			json.put("org_user_level", orgUserLevel.getValue());
			// The oNId and cNId parameters are sent as user_org_notice_id and
			// org_notice_comment_id.
			json.put("user_org_notice_id", oNId);
			json.put("org_notice_comment_id", cNId);

			json.put("is_anonymous", isAnonymity ? 1 : 0);
			json.put("msg_content", message);
			json.put("is_video", isVideo ? 1 : 0);

			// The org name and remark go out as my_org_name and my_org_remark. Other requests use
			// org_name and org_remark.
			json.put("my_org_name", orgName);
			json.put("my_org_remark", orgRemark);
			json.put("nickname", myNickName);

		} catch (JSONException e) {
			a_2.a(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.launch_org_notice_text_comment_by_user_org_notice_id", json, callback);

	}

	/**
	 * 功能描述：获得直播中的评论内容
	 *
	 * @param isVideo     是否是视频
	 * @param callback    请求返回的回调函数。
	 */
	public static void getOrgNoticeCommentsByReflush(boolean isVideo, String myUid, String noticeId, final JsonCallback callback) {

		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", myUid);
			json.put("org_notice_id", noticeId);
			json.put("is_video", isVideo ? 1 : 0);
		} catch (JSONException e) {
			a_2.a(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.get_user_org_notice_comments_data_by_reflush", json, callback);

	}

	/**
	 * 功能描述：点赞
	 *
	 * @param isVideo               是否是视频
	 * @param cid                   我的Uid
     * @param orgNoticeId           直播ID
     * @param orgNoticeCommentId    评论ID
     * @param callback              回调
	 */
	public static void praiseOrgNoticeComment(boolean isVideo, String cid, String orgNoticeId, String orgNoticeCommentId, final JsonCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", cid);
			json.put("org_notice_id", orgNoticeId);
			json.put("org_notice_comment_id", orgNoticeCommentId);
			json.put("is_video", isVideo ? 1 : 0);
		} catch (JSONException e) {
			a_2.a(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.praise_comment", json, callback);

	}

	/**
	 * This sends a praise for an org notice. isVideo is sent as 1 or 0, as in the other notice
	 * requests.
	 */
	public static void eulogizeOrgNotice(boolean isVideo, String cid, String orgNoticeId, String orgId, String orgName, String orgRemark, final JsonCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", cid);
			json.put("org_notice_id", orgNoticeId);
			json.put("org_id", orgId);
			json.put("org_name", orgName);
			json.put("org_remark", orgRemark);
			json.put("is_video", isVideo ? 1 : 0);
		} catch (JSONException e) {
			a_2.a(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.eulogize_to_org_notice", json, callback);

	}

	/**
	 * This adds a notice to the user's video collection. The id is sent as "notice_id", not
	 * "org_notice_id".
	 */
	public static void addCollectVideo(boolean isVideo, String cid, String orgNoticeId, String orgId, String orgName, String orgAvatar, String industryId, final JsonCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", cid);
			json.put("notice_id", orgNoticeId);
			json.put("org_id", orgId);
			json.put("org_name", orgName);
			json.put("org_avatar", orgAvatar);
			json.put("industry_id", industryId);
			json.put("is_video", isVideo ? 1 : 0);
		} catch (JSONException e) {
			a_2.a(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.add_collect_video", json, callback);

	}
}
