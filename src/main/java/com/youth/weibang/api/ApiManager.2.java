package com.youth.weibang.api;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDef;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PersonInfoDef;
import com.youth.weibang.def.PersonListDefRelational;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.StringUtils2;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.db.sqlite.DbModel;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Static helpers that read and write the local tables for orgs, notice boards, chats and accounts,
 * plus callbacks that fold server responses into those tables.
 */
public class ApiManager {
	
	public static final String TAG = ApiManager.class.getSimpleName();

	/**
	 * Every string value built into raw SQL here goes through this helper, which quotes and
	 * escapes it. A null becomes the literal text 'null', so a null id matches rows holding that
	 * text rather than SQL NULL.
	 */
	private static String sqlLiteral(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	


	// 获取某个组织最新公告板时间或最新组织聊天时间内最新的时间
	public static long getOrgSessionTime(String orgId) {
		long sessionMsgTime = 0;
		long sessionNoticeBoardTime = 0;
		
		// Returns the later of the newest chat time and the newest notice board time. If only one
		// exists, that one is used. With neither, the result is 0.
		OrgChatHistoryListDef orgChatHistoryListDef = OrgChatHistoryListDef.getDbLastOrgChatHistoryListDef(orgId);
		OrgNoticeBoardListDef1 orgNoticeBoardListDef1 = getLatestOrgNoticeBoard(orgId);
		if (orgChatHistoryListDef != null && orgNoticeBoardListDef1 != null) {
			Timber.i("getOrgSessionTime >>> getMsgTime =%s, getNoticeBoardTime = %s", orgChatHistoryListDef.getMsgTime(), orgNoticeBoardListDef1.getNoticeBoardTime());
			sessionMsgTime = orgChatHistoryListDef.getMsgTime();
			sessionNoticeBoardTime = orgNoticeBoardListDef1.getNoticeBoardTime();
			
			// Example: a chat time of 1000 and a notice time of 1200 give 1200. Equal times return
			// either one, since they have the same value.
			long ret = sessionMsgTime > sessionNoticeBoardTime ? sessionMsgTime : sessionNoticeBoardTime;
			return ret;
			
		} else if (orgChatHistoryListDef != null) {
			Timber.i("getOrgSessionTime >>> getMsgTime =%s", orgChatHistoryListDef.getMsgTime());
			sessionMsgTime = orgChatHistoryListDef.getMsgTime();
			
			return sessionMsgTime;
			
		} else if (orgNoticeBoardListDef1 != null) {
			Timber.i("getOrgSessionTime >>> getNoticeBoardTime =%s", orgNoticeBoardListDef1.getNoticeBoardTime());
			sessionNoticeBoardTime = orgNoticeBoardListDef1.getNoticeBoardTime();
			
			return sessionNoticeBoardTime;
		}
		
		return 0;
	}
	
	

	/**
	 * 获取指定组织最新的公告板，查询失败时返回null
	 */
	public static OrgNoticeBoardListDef1 getLatestOrgNoticeBoard(String orgId){
			
		OrgNoticeBoardListDef1 orgNoticeBoardListDef = null;
		
		// Any failure in the query is swallowed, so callers get null both for "no rows" and for
		// "query failed".
		try {
			String whereStr = "orgId = " + sqlLiteral(orgId);
			List<OrgNoticeBoardListDef1> list = OrgNoticeBoardListDef1
					.findAllByWhere(whereStr + " ORDER BY noticeBoardTime DESC LIMIT 1");
			if (list != null && list.size() > 0) {
				orgNoticeBoardListDef = list.get(0);
			}
		} catch (Exception e) {
			
		}

		return orgNoticeBoardListDef;
	}
	
	/***
	 * 获取下一个公告板时间（数据库中最新时间大于当前时间则取该时间，否则取该时间加1；无公告板时取当前时间）
	 */
	public static long getNextNoticeBoardTime(String orgId){
		
		long nowTime = com.youth.weibang.util.TimeUtils.getCurrentTimeMillis();
		
		if (TextUtils.isEmpty(orgId)) {
			return nowTime;
		}

		// The result is always strictly later than the newest stored notice and never earlier than
		// now. Example: now=500 with a stored 800 gives 800; now=500 with a stored 300 gives 301.
		long noticeTime = nowTime;
		
		OrgNoticeBoardListDef1 def = getLatestOrgNoticeBoard(orgId);
		if (def != null) {
			
			if (def.getNoticeBoardTime() > noticeTime) {
				noticeTime = def.getNoticeBoardTime();
			} else {
				// This branch also runs when the stored time equals now, so it returns now+1 and
				// no two notices share a timestamp.
				noticeTime = def.getNoticeBoardTime() + 1;
			}
		}
		
		return noticeTime;
	}

	
	/**
	 * 获取当前指定组织所有的公告板数量
	 */
	public static int getOrgNoticeBoardCount(String orgId) {
		
		DbModel dbModel = OrgNoticeBoardListDef1.findDbModelBySQL("SELECT COUNT(*) AS " + "count" + " FROM org_notice_board_list_1 WHERE orgId = " + sqlLiteral(orgId));
        // When the result row or its alias is missing, the count is 0.
        if(dbModel != null && dbModel.get("count") != null){
        	int count = dbModel.getInt("count");
            return count;
        }
        
		return 0;
	}
	
	/**
	 * 查找直接的上级的组织
	 */

	public static List<OrgListDef> getDirectHigherOrgs(String optOrgId){
		if (TextUtils.isEmpty(optOrgId)) {
			return null;
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT * FROM ");
		sb.append("org_list");
		sb.append(" WHERE orgRelation = ");
		sb.append(OrgListDef.OrgRelationType.DIRECT_HIGHER_ORG_TYPE.ordinal());
		sb.append(" AND directlyOrgId = ");
		sb.append(sqlLiteral(optOrgId));
		
		// 按拼音排序
		sb.append(" ORDER BY pinYin");
		
		List<OrgListDef> orgList = OrgListDef.findAllBySql(sb.toString());
		
		// An empty result returns null, not an empty list, so callers must null-check.
		if (orgList != null && orgList.size() > 0) {
			return orgList;
		}
		
		return null;
	}
	
	/**
	 * 查找直接下级的组织
	 */
	public static List<OrgListDef> getDirectLowerOrgs(String optOrgId){
		if (TextUtils.isEmpty(optOrgId)) {
			return null;
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT * FROM ");
		sb.append("org_list");
		sb.append(" WHERE orgRelation = ");
		sb.append(OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE.ordinal());
		sb.append(" AND directlyOrgId = ");
		sb.append(sqlLiteral(optOrgId));

		// 按拼音排序
		sb.append(" ORDER BY pinYin");
		
		List<OrgListDef> orgList = OrgListDef.findAllBySql(sb.toString());
		
		if (orgList != null && orgList.size() > 0) {
			return orgList;
		}
		
		return null;
	}
	
	/***
	 * 删除公告板
	 */
	public static void deleteOrgNoticeBoard(String noticeBoardId) {
		if (TextUtils.isEmpty(noticeBoardId)) {
			return;
		}
		String whereSql = "noticeBoardId = " + sqlLiteral(noticeBoardId);
		OrgNoticeBoardListDef1.deleteByWhere(whereSql);
	}


	/***
	 * 获取指定组织的用户列表
	 */
	public static void syncOrgUserList(final String orgId){
		if (StringUtils2.isNullOrEmpty(orgId)) {
			return;
		}
		ApiRequests.getOrgUserList(SyncManager.getUid(), SyncManager.getUid(), orgId, new JsonCallback() {
			
			@Override
			public void onResult(JSONObject responseData) {

				Timber.i("getOrgUserListApi >>> responseData = %s", responseData);
				if (200 == JsonUtil.getInt(responseData, "code")) {
					JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
					JSONArray ja = JsonUtil.getJsonArray(dataObj, "youth_list");
					// 数据较多时使用事务保存
					if (ja != null && ja.length() > 20) {
						DbHelper.beginTransaction();
					}
					List<UserInfoDef> defList = UserInfoDef.parseBaseArray(ja);
					
					if (defList != null && defList.size() > 0) {
						for (UserInfoDef userInfoDef : defList) {
							// Only users that are not yet stored are inserted, and never the
							// current user. Existing users, and the current user, get only their
							// createTypes refreshed.
							if (!isUserExist(userInfoDef.getUid()) && !TextUtils.equals(userInfoDef.getUid(), SyncManager.getUid())) {
								UserInfoDef.saveSafely(userInfoDef);
							} else {
								String updateSql = UserInfoDef.getUpdateCreateTypesSQL(userInfoDef.getUid(), userInfoDef.getCreateTypes());
								if (!StringUtils2.isBlank(updateSql)) {
									UserInfoDef.update(updateSql);
								}
							}
						}
					}
					
					List<OrgUserListDefRelational> orgUserListDefs = OrgUserListDefRelational.parseArray(ja);

					// The org's membership rows are wiped and rebuilt from the response. An empty
					// or missing youth_list leaves the org with no members locally.
					OrgUserListDefRelational.deleteDefs(orgId);
					
					if (orgUserListDefs != null && orgUserListDefs.size() > 0) {
						for (OrgUserListDefRelational orgUserListDef : orgUserListDefs) {
							orgUserListDef.setOrgId(orgId);
							OrgUserListDefRelational.saveSafelyDef(orgUserListDef);
						}
						
						// The current user is flagged as an org member only when at least one
						// membership row was saved.
						String strSQL = "UPDATE user_info_list SET isOrg = 1" + " WHERE uid = " + sqlLiteral(SyncManager.getUid());

						UserInfoDef.update(strSQL);
					}

					JSONArray topJA = JsonUtil.getJsonArray(dataObj, "user_top_seqs");
					OrgUserListDefRelational.parseTopSeqArray(orgId, topJA);
					// If anything above throws, this commit and end are skipped and the
					// transaction stays open.
					if (ja != null && ja.length() > 20) {
						DbHelper.setTransactionSuccessful();
						DbHelper.endTransaction();
					}

					// This runs outside the transaction.
					setAllOrgUserPhones(dataObj);
				}
				// The event is posted for every response, success or not, and carries the server
				// code.
				WbEvent.postCode(WbEvent.ActionType.WB_SYNC_ORG_USER_LIST, JsonUtil.getInt(responseData, "code"));
			}
		});
	}

	/***
	 * 解除用户的组织管理员授权
	 * @param uid	被解除授权的用户
	 */
	public static void removeOrgManagerAuthorize(final String uid){
		// If the request cannot be sent at all, a failure code of 1 is posted immediately instead
		// of waiting for a callback.
		if (!ApiRequests.deleteOrgManager(SyncManager.getUid(), uid, new JsonCallback() {

			@Override
			public void onResult(JSONObject responseData) {

				AppLogger.log("removeOrgManagerAuthorizeApi", responseData.toString());
				// A missing code defaults to 1, which counts as failure.
				if (200 == JsonUtil.getInt(responseData, "code", 1)){
					JSONObject object = JsonUtil.getJsonObject(responseData, "data", (JSONObject) null);
					UserInfoDef userInfoDef = UserInfoDef.parseBaseObject(object);
					if (userInfoDef != null && !TextUtils.isEmpty(userInfoDef.getUid())) {
						String updateSql = "UPDATE user_info_list SET orgCountAuthorizeManager = " +  userInfoDef.getOrgCountAuthorizeManager()
                                + " WHERE uid = "
                                + sqlLiteral(userInfoDef.getUid());
						UserInfoDef.update(updateSql);
					}
					
					// The removed user loses both create flags, even when the response data could
					// not be parsed.
					String strSQL = "UPDATE user_info_list SET orgCreateAuthority = 0, authorizationOrgCreate = 0"
							+ " WHERE uid = " + sqlLiteral(uid);
					UserInfoDef.update(strSQL);
				}

				WbEvent.postCodePayload(WbEvent.ActionType.WB_REMOVE_ORG_MANAGER_AUTHORIZE, JsonUtil.getInt(responseData, "code", 1), uid);
			}
		})) {
			WbEvent.postCode(WbEvent.ActionType.WB_REMOVE_ORG_MANAGER_AUTHORIZE, 1);
		}
	}


	/***
	 * 获取指定聊天类型的联系人数量
	 * @param id	对应聊天类型的Id
	 */
	public static int countUsersBySession(SessionListDef1.SessionType sessionType, String id){

		DbModel countModel;
		// The switch is on raw ordinals: 6, 5 and 4 are tied to SessionType's declaration order.
		// Reordering that enum silently changes which table is counted. A null sessionType throws
		// here.
		switch (sessionType.ordinal()){
			case 6:
				countModel = OrgUserListDefRelational.findDbModelBySQL("SELECT COUNT(*) AS " + "num_count" + " FROM org_user_list_def_relational WHERE orgId = " + sqlLiteral(id));
				break;

			case 5:
				countModel = GroupUserListDefRelational.findDbModelBySQL("SELECT COUNT(*) AS " + "num_count" + " FROM group_user_list_def_relational WHERE groupId = " + sqlLiteral(id));
				break;

			case 4:
				countModel = PersonListDefRelational.findDbModelBySQL("SELECT COUNT(*) AS " + "num_count" + " FROM person_list_def_relational WHERE categoryId = " + sqlLiteral(id));
				break;

			default:
				return 0;
		}


		if(countModel != null && countModel.get("num_count") != null){
			int count = countModel.getInt("num_count");
			return count;
		}

		return 0;
	}

	/**
	 * 获取公告板属性
	 * @param myOrg			是否为我的组织的公告板
	 * @param topicLevel	话题层级
	 */
	public static int getNoticeBoardProperty(boolean myOrg, OrgNoticeBoardListDef1.NoticeBoardLevel topicLevel) {
		OrgNoticeBoardListDef1.NoticeBoardProperty property;
		// Any notice board of my own org gets MY_ORG_NOTICE_BOARD whatever its level. Another
		// org's board is classed only when it targets lower org users; otherwise it gets NONE. The
		// returned value is an enum ordinal.
		if (myOrg) {
			property = OrgNoticeBoardListDef1.NoticeBoardProperty.MY_ORG_NOTICE_BOARD;
		} else {
			if (topicLevel == OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER 
					|| topicLevel == OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER) {
				
				property = OrgNoticeBoardListDef1.NoticeBoardProperty.ISSUED_NO_CONTAIN_MY_ORG_NOTICE_BOARD;
				
			} else {
				return OrgNoticeBoardListDef1.NoticeBoardProperty.NONE.ordinal();
				
			}
		}
		
		return property.ordinal();
		
	}


	/***
	 * 获取用户所有备注（组织和群组没有重复）
	 * @return Hashmap<名字，备注>
	 */
	public static HashMap<String, String> getUserOrgAndGroupRemarks(String uid, String currentOrgRemark){
		if (TextUtils.isEmpty(uid)) {
			return null;
		}

		HashMap<String, String> remarks = new HashMap<>();

		String whereStr = "uid = " + sqlLiteral(uid);
		List<OrgUserListDefRelational> orgUserListDefs = OrgUserListDefRelational.findAllByWhere(whereStr);
		if (orgUserListDefs != null && orgUserListDefs.size() > 0){
			for (OrgUserListDefRelational def : orgUserListDefs){
				// Entries whose remark equals currentOrgRemark are skipped. The key is the org or
				// group name, so two orgs or groups with the same name collapse into one entry,
				// the last one winning.
				if (TextUtils.equals(uid, def.getUid()) && !TextUtils.isEmpty(def.getOrgRemark()) && !TextUtils.equals(currentOrgRemark, def.getOrgRemark())){
					OrgListDef orgListDef = getOrgById(def.getOrgId());
					if (orgListDef != null) {
						remarks.put(orgListDef.getOrgName(), def.getOrgRemark());
					}
				}
			}
		}

		List<GroupUserListDefRelational> groupUserListDefs = GroupUserListDefRelational.findAllByWhere(whereStr);
		if (groupUserListDefs != null && groupUserListDefs.size() > 0){
			for (GroupUserListDefRelational def : groupUserListDefs){
				if (TextUtils.equals(uid, def.getUid()) && !TextUtils.isEmpty(def.getGroupRemark()) && !TextUtils.equals(currentOrgRemark, def.getGroupRemark())){
					GroupListDef groupListDef = getGroupById(def.getGroupId());
					if (groupListDef != null) {
						remarks.put(groupListDef.getGroupName(), def.getGroupRemark());
					}
				}
			}
		}

		return remarks;
	}


	/***
	 * 获取账号列表
	 * @param allOrgIds			指定组织的账号列表，如果为空则只返回本地账号列表
	 * @param selectedOrgId		选中的组织
	 * @param selectedGroupId	选中的群组
	 */
	public static List<AccountInfoDef> getLocalAvailableAccounts(String optUid, List<String> allOrgIds, String selectedOrgId, String selectedGroupId) {
		Timber.i("getLocalAvailableAccountDefs optuid = %s, allOrgIds = %s", optUid, allOrgIds);

		if (TextUtils.isEmpty(optUid)) {
			return null;
		}

		// This mutates the caller's allOrgIds list by removing ids already present locally,
		// leaving only the remote-only ones.
		if (allOrgIds != null && allOrgIds.size() > 0) {
			List<String> localOrgIds = getOrgIds();
			if (localOrgIds != null && localOrgIds.size() > 0) {
				// 移除已有的组织
				for (String localOrgId : localOrgIds) {
					if (allOrgIds.contains(localOrgId)){
						allOrgIds.remove(localOrgId);
					}
				}
			}
		}

		List<String> localUsableOrgIds = getRecallPhoneOrgIds(optUid);
		Timber.i("getLocalAvailableAccountDefs localUsableOrgIds = %s", localUsableOrgIds);

		if (allOrgIds != null && allOrgIds.size() > 0) {
			// This assumes getRecallPhoneOrgIds never returns null; the remote-only ids are
			// appended after the local ones.
			localUsableOrgIds.addAll(allOrgIds);
		}

		List<String> localUsableGroupIds = getRecallPhoneGroupIds(optUid);
		Timber.i("getLocalAvailableAccountDefs localUsableGroupIds = %s", localUsableGroupIds);

		return getCommonAvailableAccounts(localUsableOrgIds, localUsableGroupIds, selectedOrgId, selectedGroupId);
	}


	/***
	 * 人物列表排序（在线，最近，其它）
	 */
	public static List<PersonInfoDef> sortPersonsByStatus(List<PersonInfoDef> persons){

		if (persons == null) {
			return new ArrayList<>();
		}

		List<PersonInfoDef> onlineFriendInfoDefs = new ArrayList<>();
		List<PersonInfoDef> lastFriendInfoDefs = new ArrayList<>();
		List<PersonInfoDef> offlineFriendInfoDefs = new ArrayList<>();

		// The order within each bucket keeps the input order. Status 1 means online, and a
		// positive connectTime means recently seen.
		for (PersonInfoDef def : persons) {

			if (1 == def.getStatus()) {

				onlineFriendInfoDefs.add(def);

			} else if (def.getConnectTime() > 0) {

				lastFriendInfoDefs.add(def);

			} else {

				offlineFriendInfoDefs.add(def);
			}
		}

		List<PersonInfoDef> mergeLists = new ArrayList<>();
		mergeLists.addAll(onlineFriendInfoDefs);
		mergeLists.addAll(lastFriendInfoDefs);
		mergeLists.addAll(offlineFriendInfoDefs);

		return mergeLists;
	}

	/***
	 * 组成员列表排序（在线，最近，其它；群主排在所在分类的首位）
	 */
	public static List<GroupUserListDef> sortGroupUsers(List<GroupUserListDef> users, String groupCreateUid){

		if (users == null) {
			return new ArrayList<>();
		}

		List<GroupUserListDef> onlineFriendInfoDefs = new ArrayList<>();
		List<GroupUserListDef> lastFriendInfoDefs = new ArrayList<>();
		List<GroupUserListDef> offlineFriendInfoDefs = new ArrayList<>();


		boolean isCreateUid = false;

		for (GroupUserListDef def : users) {

			if (1 == def.getStatus()) {

				// Only the first entry matching groupCreateUid is moved to the head of its bucket,
				// and only once across all three buckets.
				if (!isCreateUid && TextUtils.equals(groupCreateUid, def.getUid())) {
					onlineFriendInfoDefs.add(0, def);
					isCreateUid = true;
				} else {
					onlineFriendInfoDefs.add(def);
				}


			} else if (def.getConnectTime() > 0) {

				if (!isCreateUid && TextUtils.equals(groupCreateUid, def.getUid())) {
					lastFriendInfoDefs.add(0, def);
					isCreateUid = true;
				} else {
					lastFriendInfoDefs.add(def);
				}

			} else {

				if (!isCreateUid && TextUtils.equals(groupCreateUid, def.getUid())) {
					offlineFriendInfoDefs.add(0, def);
					isCreateUid = true;
				} else {
					offlineFriendInfoDefs.add(def);
				}
			}
		}

		List<GroupUserListDef> mergeLists = new ArrayList<>();
		mergeLists.addAll(onlineFriendInfoDefs);
		mergeLists.addAll(lastFriendInfoDefs);
		mergeLists.addAll(offlineFriendInfoDefs);

		return mergeLists;
	}


	/***
	 * 获取可用账号列表
	 * @param selectedOrgId		选中的组织
	 * @param selectedGroupId	选中的群组
	 */
	public static List<AccountInfoDef> getCommonAvailableAccounts(List<String> orgIdList, List<String> groupIdList, String selectedOrgId, String selectedGroupId) {
		Timber.i("getCommonAvailableAccountDefs allOrgIds = %s, groupIds = %s", orgIdList, groupIdList);

		List<AccountInfoDef> accountInfoList = new ArrayList<>();

		if (orgIdList != null && orgIdList.size() > 0) {
			for (String orgId : orgIdList) {
				AccountInfoDef def = AccountInfoDef.getDbAccountInfoDef(orgId, AccountInfoDef.AccountType.ORG);
				if (def != null && !TextUtils.isEmpty(def.getRelationId())) {
					accountInfoList.add(def);
				}
			}
		}

		if (groupIdList != null && groupIdList.size() > 0) {
			for (String groupId : groupIdList) {
				AccountInfoDef def = AccountInfoDef.getDbAccountInfoDef(groupId, AccountInfoDef.AccountType.GROUP);
				if (def != null && !TextUtils.isEmpty(def.getRelationId())) {
					accountInfoList.add(def);
				}
			}
		}

		// 按余额从高到低排序
		if (accountInfoList.size() > 0){
			// The accounts are sorted by descending balance. Equal balances compare as 0, and the
			// stable sort keeps their insertion order (orgs before groups).
			Collections.sort(accountInfoList, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					AccountInfoDef def1 = (AccountInfoDef) o1;
					AccountInfoDef def2 = (AccountInfoDef) o2;

					if (def2.getAccountBalanceDouble() > def1.getAccountBalanceDouble()){
						return 1;
					} else if (def2.getAccountBalanceDouble() == def1.getAccountBalanceDouble()){
						return 0;
					} else {
						return -1;
					}
				}
			});
		}
		
		// 优先选定的组织和群组
		if (!TextUtils.isEmpty(selectedOrgId) && orgIdList.contains(selectedOrgId)) {
			for (int i = 0; i < accountInfoList.size(); i++) {
				AccountInfoDef def = accountInfoList.get(i);
				if (TextUtils.equals(selectedOrgId, def.getRelationId())) {
					accountInfoList.remove(i);
					def.setChecked(true);
					accountInfoList.add(0, def);
					break;
				}
			}
		}

		// The group selection is moved to the front after the org selection, so when both are
		// selected the group ends up first. Both stay checked.
		if (!TextUtils.isEmpty(selectedGroupId) && groupIdList.contains(selectedGroupId)) {
			for (int i = 0; i < accountInfoList.size(); i++) {
				AccountInfoDef def = accountInfoList.get(i);
				if (TextUtils.equals(selectedGroupId, def.getRelationId())) {
					accountInfoList.remove(i);
					def.setChecked(true);
					accountInfoList.add(0, def);
					break;
				}
			}
		}

		// 再添加个人的可用余额（放在首位）
		if (isOrgUser()) {
			AccountInfoDef meAccountInfoDef = AccountInfoDef.getDbAccountInfoDef(SyncManager.getUid(), AccountInfoDef.AccountType.USER);
			if (meAccountInfoDef != null) {
				// The personal account is checked only when neither selection was found. It is
				// always placed first, ahead of any selected org or group.
				if ((TextUtils.isEmpty(selectedOrgId) || !orgIdList.contains(selectedOrgId))
						&& (TextUtils.isEmpty(selectedGroupId) || !groupIdList.contains(selectedGroupId))) {

					meAccountInfoDef.setChecked(true);
				}
				accountInfoList.add(0, meAccountInfoDef);
			}
		}

		// A single account is always checked, even if it is an unselected org or group.
		if (accountInfoList.size() == 1) {
			accountInfoList.get(0).setChecked(true);
			return accountInfoList;
		}

		// 默认至少选中一个
		boolean isContainsChecked = false;
		for (AccountInfoDef def : accountInfoList) {
			if (def.isChecked()) {
				isContainsChecked = true;
				break;
			}
		}

		// If nothing is checked, the first entry is checked, so a non-empty result always has at
		// least one checked account.
		if (!isContainsChecked && accountInfoList.size() > 0) {
			AccountInfoDef def = accountInfoList.get(0);
			def.setChecked(true);
		}

		return accountInfoList;
	}

	/**
	 * 重置联系人在线状态
	 */
	protected static void resetContactsOnlineStatus() {
		Timber.i("resetContactsOnlineStatus");
		// Every user's status is reset to 0, with no WHERE clause.
		String strSQL = "UPDATE user_info_list SET status = " + 0;
		UserInfoDef.update(strSQL);
	}

	/***
	 * 保存组织关系到本地数据库，已存在则更新使用权限
	 */
	public static void saveOrgRelation(OrgRelationDef orgRelationDef){

		// Rows are keyed by uid, myOrgId and optOrgId. An existing row has only orgUserAuthority
		// updated.
		if (isOrgRelationExist(orgRelationDef)){
			String strSql = "UPDATE org_relation_list"
					+ " SET orgUserAuthority = " + sqlLiteral(orgRelationDef.getOrgUserAuthority())
					+ " WHERE uid = " + sqlLiteral(orgRelationDef.getUid())
					+ " AND myOrgId = " + sqlLiteral(orgRelationDef.getMyOrgId())
					+ " AND optOrgId = " + sqlLiteral(orgRelationDef.getOptOrgId());

			OrgRelationDef.update(strSql);

		}else{
			OrgRelationDef.save(orgRelationDef);

		}
	}




	/**
	 * 设置聊天语音的属性
	 * 
	 * @param id				对应聊天类型的ID
	 */
	public static void setChatAudioProperty(SessionListDef1.SessionType sessionType, 
											String id, String msgId, 
											String audioLocalUrl, int audioReadFlag) {
																				  
		if (sessionType == SessionListDef1.SessionType.SESSION_ORG) {
			String whereStr = " WHERE orgId = " + sqlLiteral(id)
					+ " AND msgId=" + sqlLiteral(msgId);
			
			String strSQL = "UPDATE org_chat_history_list"
					+ " SET vMLocalUrl = " + sqlLiteral(audioLocalUrl)
					+ ", vmReaded = " + audioReadFlag 
					+ whereStr;
			Timber.i("setChatAudioProperty >>> strSql = %s", strSQL);
			OrgChatHistoryListDef.update(strSQL);

		} else if (sessionType == SessionListDef1.SessionType.SESSION_GROUP) {

			ContentValues values = new ContentValues();
			values.put("vMLocalUrl", audioLocalUrl);
			values.put("vmReaded", audioReadFlag);
			values.put("w_groupId", id);
			values.put("w_msgId", msgId);

			// The group and action branches pass filters as "w_" keys in ContentValues. The
			// generated SQL depends on the helpers' handling of that prefix and of "AND".
			GroupChatHistoryListDef.update(GroupChatHistoryListDef.getUpdateValues(values, "AND"));
			
		} else if (sessionType == SessionListDef1.SessionType.SESSION_PERSON) {
			String whereStr = null;
			// When chatting with yourself, both ends must be this uid. For other users, either end
			// matching counts, always narrowed by msgId.
			if (TextUtils.equals(id, SyncManager.getUid())){
				whereStr = " WHERE (fromUId=" + sqlLiteral(id) + " AND toUId="
						+ sqlLiteral(id) + ") AND msgId=" + sqlLiteral(msgId);
			}else {
				whereStr = " WHERE (fromUId=" + sqlLiteral(id) + " OR toUId="
						+ sqlLiteral(id) + ") AND msgId=" + sqlLiteral(msgId);
			}

			
			
			String strSQL = "UPDATE person_chat_history_list" 
					+ " SET vMLocalUrl = " + sqlLiteral(audioLocalUrl)
					+ ", vmReaded = " + audioReadFlag
					+ whereStr;
			PersonChatHistoryListDef.update(strSQL);
			
		} else if (sessionType == SessionListDef1.SessionType.SESSION_ORG_NOTICE_BOARD) {
			// For notice boards, msgId carries the noticeBoardId, and the voice* columns are
			// updated instead of vM*.
			String whereStr = " WHERE orgId = " + sqlLiteral(id)
					+ " AND noticeBoardId = " + sqlLiteral(msgId);
			
			String strSQL = "UPDATE org_notice_board_list_1"
					+ " SET voiceLocalUrl = " + sqlLiteral(audioLocalUrl)
					+ ", voiceReaded = " + audioReadFlag 
					+ whereStr;
			
			OrgNoticeBoardListDef1.update(strSQL);
		}else if (sessionType == SessionListDef1.SessionType.SESSION_ACTION) {
			ContentValues values = new ContentValues();
			values.put("vMLocalUrl", audioLocalUrl);
			values.put("vmReaded", audioReadFlag);
			values.put("w_actionId", id);
			values.put("w_msgId", msgId);
			values.put("keyword", "AND");

			ActionChatHistoryListDef.update(ActionChatHistoryListDef.getUpdateSQL(values));
		}

	}

	/***
	 * 设置活动总数
	 */
	public static void setActionTotalCount(String actionId, int totalCount){
		// An empty actionId is ignored. totalCount is written as given, with no range check.
		if (TextUtils.isEmpty(actionId)){
			return;
		}

		ContentValues values = new ContentValues();
		values.put("totalCount", totalCount);
		values.put("w_actionId", actionId);

		ActionListDef.update(ActionListDef.getUpdateSQL(values));
	}


}
