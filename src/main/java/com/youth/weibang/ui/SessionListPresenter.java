package com.youth.weibang.ui;

import android.content.ContentValues;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.youth.weibang.R;
import com.youth.weibang.adapter.SessionAdapter1;
import com.youth.weibang.api.AppAndNewsSync;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.SessionListUtils;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.NotificationHelper;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.AdvertisementDef;
import com.youth.weibang.def.CallRecordDef;
import com.youth.weibang.def.ChatDraftDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.def.UserConversationTopDef;
import com.youth.weibang.location.FootprintUploadServer;
import com.youth.weibang.marriage.internal.entity.MarriageMatchDef;
import com.youth.weibang.swagger.SwaggerApiCalls;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.ListDialogs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

public class SessionListPresenter {

	private BaseActivity activity;
	
	private List<SessionListDef1> sessionList = null;
	private List<AdvertisementDef> advertisementList = null;

	private int screenWidth;
	
	private int menuWidth = 0;

	private UnreadCountListener listener = null;
	
	private SessionAdapter1 sessionAdapter = null;
	
	private ListView listView = null;

	private  View headerView;

	private RelativeLayout noInternetLayout;

	public interface UnreadCountListener {
		void onUnreadCountChanged(int count);
	}

	public SessionListPresenter(BaseActivity activity, ListView listView) {
		this.activity = activity;
		this.listView = listView;
		initDisplaySize();
		initData();
		initListView();
	}


	/**
	 * 添加头布局
	 * @param inflater
	 */
	private void initHeaderView(LayoutInflater inflater) {
		headerView = inflater.inflate(R.layout.listheader_view_pager, listView,
				false);
        noInternetLayout = (RelativeLayout)headerView.findViewById(R.id.session_widget_no_internet_lly);
        noInternetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoInternetActivity.launch(activity);
            }
        });

	}

	public void addHeaderView() {
		if (listView.getHeaderViewsCount() == 0) {
			listView.addHeaderView(headerView, null, false);
		}
	}
	public void setListener(UnreadCountListener listener) {
		this.listener = listener;
	}

    public void setNoInternetVisible(boolean visible) {
        noInternetLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    /**
	 * onResume()中调用
	 */
	public void onResume() {
		Timber.i("onResume >>> ");
		reloadData();
		if (hasUnreadAnimItem()) {
			selectLastUnreadItem();
		}
		checkFootprintUpload();
		if (listView != null) listView.requestFocus();
	}

	public void onEvent(WbEvent event) {
		if (WbEvent.ActionType.WB_LOGIN == event.getAction()) {
            int code = event.getCode();
            if (code != 200 && code != 215) {
                return;
            }
			reloadData();
			return;
		}

		if (WbEvent.ActionType.WB_REFRESH_SESSION_VIEW == event.getAction()) {
			reloadData();
			return;
		}
		if (WbEvent.ActionType.WB_GET_APP_LIST == event.getAction()) {
			reloadData();
			checkFootprintUpload();
			return;
		}
		if (WbEvent.ActionType.WB_LOCAL_SESSION_SELECT_UNREAD_ITEM == event.getAction()) {
			selectLastUnreadItem();
			return;
		}
		if (WbEvent.ActionType.WB_REVOKE_MSG_API_NOTIFY == event.getAction()) {
			String revokedMsgId = WbEvent.getContentString(event.getPayload(), "msgId");
			int msgType = WbEvent.getContentInt(event.getPayload(), "msgType");

			handleRevokeMsg(revokedMsgId, msgType);

			return;
		}

		if (WbEvent.ActionType.SWG_SET_TOP_POST_ASYNC == event.getAction()
				|| WbEvent.ActionType.SWG_CANCEL_TOP_POST_ASYNC == event.getAction()) {

			if (event.getCode() != 200) {
				return;
			}

			reloadData();
			return;
		}
		if (WbEvent.ActionType.WB_USER_UPDATE_CONFIG == event.getAction()) {
			if (event.getCode() != 200) {
				return;
			}
			reloadData();
			return;
		}

		if (WbEvent.ActionType.WB_USER_INFO_SYNC == event.getAction()) {
			int code = event.getCode();
			switch (code) {
				case 802:
					//删除该用户的会话
					if (event.getPayload() != null) {
						String uid = (String) event.getPayload();
						handleUserInfoSync(uid);
					}
					break;
			}
		}
	}
	
	/**
	 * 重新加载后台数据<br>
	 * 在onResume()和onEvent()中调用
	 */
	public void reloadData() {
		Timber.i("reloadData >>> ");

		loadDbSessionList();
		refreshAdapter();
		int totalCount = getTotalUnreadCount();
		Timber.i("initData >>> totalCount = %s", totalCount);
		if (null != listener) {
			listener.onUnreadCountChanged(totalCount);
		}

	}

	/**
	 * 重新加载会话列表并重建适配器
	 */
	public void resetData() {
		if (sessionList != null) {
			sessionList.clear();
		}
		loadDbSessionList();
		
		sessionAdapter = new SessionAdapter1(activity, sessionList);
		listView.setAdapter(sessionAdapter);
		
		int totalCount = getTotalUnreadCount();
		Timber.i("initData >>> totalCount = %s", totalCount);
		if (null != listener) {
			listener.onUnreadCountChanged(totalCount);
		}
	}
	
	public void moveNotebookToTop() {
		if (UserConfigDef.isConfigValue(SyncManager.getUid(), "whether_notebook_top")) {
			SessionListDef1 notebookSession = null;
			for (SessionListDef1 session : sessionList) {
				SessionListDef1.SessionType sessionType = SessionListDef1.SessionType.getType(session.getType());
				if (SessionListDef1.SessionType.SESSION_PERSON == sessionType &&
						TextUtils.equals(session.getSessionId(), SyncManager.getUid())) {
					notebookSession = session;
					break;
				}
			}
			if (null != notebookSession) {
				sessionList.remove(notebookSession);
				sessionList.add(0, notebookSession);
			}
		}
	}
	
	/**
	 * 选中最后一个红点条目<br>
	 * 在onResume()中调用
	 */
	public void selectLastUnreadItem() {
		Timber.i("selectLastUnreadItem >>> ");
		int position = getLastUnreadIndex();
		Timber.i("getLastUnreadItemIndex >>> position = %s", position);
		
		if (position >= 0 && position < sessionList.size()) {
			listView.setSelection(listView.getHeaderViewsCount() == 0 ? position : (position + 1));
		}
	}
	
	/**
	 * 删除页面list的某条会话
	 * @param def
	 */
	private void removeSessionFromList(SessionListDef1 def) {
		if (sessionList == null || sessionList.size() <= 0) return;
		
		Iterator<SessionListDef1> iterator = sessionList.iterator();
		while (iterator.hasNext()) {
			SessionListDef1 itemDef = iterator.next();
			if (def.getType() == itemDef.getType() && TextUtils.equals(def.getSessionId(), itemDef.getSessionId())) {
				
				//这个条目的type和session id相同时就直接移除 
				iterator.remove();
				
				break;
			}
		}
		
	}
	
	/**
	 * 读取数据库数据
	 */
	private void initData() {

		sessionList = new ArrayList<>();

		loadDbSessionList();

		//设置全局配置为非“第一次进入会话列表”
		SecurityPreferences.putBoolean(activity, SecurityPreferences.userPrefsName, "first_get_session_list", false);
	}

	
	/**
	 * 在构造函数中调用
	 */
	private void initListView() {

		//添加头布局
		initHeaderView(LayoutInflater.from(activity));
		addHeaderView();

		// 数据和适配器
		sessionAdapter = new SessionAdapter1(activity, sessionList);
		listView.setAdapter(sessionAdapter);

		refreshAdapter();

		// 事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Timber.i("onItemClick >>> position = %s", position);
				if (listView.getHeaderViewsCount() != 0) {
                    if (position > 0){
                        position --;
                    } else {
                        position = 0;
                    }
                }
				SessionListDef1 def = (SessionListDef1) sessionAdapter.getItem(position);
				openSession(def);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				Timber.i("onItemClick >>> position = %s", position);
                if (listView.getHeaderViewsCount() != 0) {
                    if (position > 0){
                        position --;
                    } else {
                        position = 0;
                    }
                }
				SessionListDef1 def = (SessionListDef1) sessionAdapter.getItem(position);
				showSessionMenu(def);
				return true;
			}
		});
		sessionAdapter.setSessionActionListener(new SessionAdapter1.SessionActionListener() {
			@Override
			public void onSessionAction(SessionListDef1.SessionType type, String uniqueId) {

				if (type == SessionListDef1.SessionType.SESSION_NOTIFY) {
					NotificationMsgListDef.setAllNotifyListToReaded();
					SessionListDef1.setSessionUnreadCount("", SessionListDef1.SessionType.SESSION_NOTIFY, 0);
					NotificationHelper.getInstance().cancelAll();
				} else if (type == SessionListDef1.SessionType.SESSION_PHONE_CALL) {
					CallRecordDef.setDbAllCallRecordToReaded();
				} else {
					// 改变organization的未读数（要同时改变notice board）
					if (type == SessionListDef1.SessionType.SESSION_ORG) {
						SessionListUtils.setAllMsgToReaded(SessionListDef1.SessionType.SESSION_ORG_NOTICE_BOARD, uniqueId);
					}
					SessionListUtils.setAllMsgToReaded(type, uniqueId);
				}

				reloadData();

			}
		});
	}
	
	/**
	 * 初始化显示的大小<br>
	 * 在构造函数中调用
	 */
	private void initDisplaySize() {
		screenWidth = ScreenUtils.getScreenWidth(activity);
		menuWidth = (int)(screenWidth / 2.5f);
	}
	
	private void openThirdApp(final SessionListDef1 session) {
		if (!AppAndNewsSync.isSubscribedById(session.getSessionId())) {
			DialogUtil.showConfirmTextDialog(activity, "温馨提示", "该应用入口已失效", "确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SessionListUtils.deleteSessionItem(session.getSessionId(), SessionListDef1.SessionType.SESSION_THIRD_APP);
					removeSessionFromList(session);
					refreshAdapter();
				}
			});
			return;
		}
		
		SessionListUtils.updateSessionUnreadCount(session.getSessionId(), SessionListDef1.SessionType.SESSION_THIRD_APP, 0);
		AppEntryHelper.runAppActions(activity, session.getSessionId());
	}

	private void exitHotChat(final String sessionId) {

		DialogUtil.showNormalTextDialog(activity, "温馨提示", "您确定要退出同城热聊吗？", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LabelApi.exitDiscussionGroup(sessionId);
			}
		});

	}

	/**
	 * 打开单聊、群聊、组织、活动
	 * @param session
	 */
	private void openSession(SessionListDef1 session) {
		if (session == null) return;
		
		SessionListDef1.SessionType sessionType = SessionListDef1.SessionType.getType(session.getType());
		
		switch (sessionType) {
			case SESSION_PERSON:{
			PersonChatHistoryListDef.EnterType enterType = PersonChatHistoryListDef.EnterType.getType(session.getEnterType());
			O2OSessionActivity1.startChat(activity, session.getSessionId(), enterType, session.getEnterId(), session.getEnterName(), "");
			break;
		}
		case SESSION_GROUP:
				openGroupSession(session);
			break;
		case SESSION_ORG:
				openOrgSession(session);
			break;
		case SESSION_ACTION:
				openActionSession(session);
			break;
		case SESSION_NOTIFY:
				AppNavigator.openNotifyList(activity);
			break;
		case SESSION_PHONE_CALL:
				AppNavigator.openCallRecords(activity);
			break;
		case SESSION_DISCUSS_GROUP:

			AppNavigator.openHobbyDiscussGroupDefault(activity, session.getSessionId());
			break;
		case SESSION_THIRD_APP:
				openThirdApp(session);
			break;
			case SESSION_CURRENCY_APP: {

				SessionListUtils.updateSessionUnreadCount(session.getSessionId(), sessionType, 0);
				AppNavigator.handleWbAction(activity, session.getBeforeAction());

				break;
			}
		}
	}
	
	private int getTotalUnreadCount() {
		int count = 0;
		
		if (sessionList != null) {
			for (SessionListDef1 def : sessionList) {
				count += def.getUnReadCount();
			}
		}
		
		return count;
	}
	
	private void refreshAdapter() {
		if (sessionAdapter != null) {
			sessionAdapter.setSessionList(sessionList);
			sessionAdapter.notifyDataSetChanged();
		}
	}
	
	private String getCurrentUserId() {
		return SyncManager.getUid();
	}

	private void openGroupSession(final SessionListDef1 session) {
		if (!ApiManager.hasGroup(session.getSessionId())) {
			DialogUtil.showConfirmTextDialog(activity, "温馨提示", "该群不在通讯录中，已失效", "确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SessionListUtils.deleteSessionItem(session.getSessionId(), SessionListDef1.SessionType.SESSION_GROUP);
					removeSessionFromList(session);
					refreshAdapter();
				}
			});
			return;
		}
		
		GroupSessionActivity.launch(activity, session.getSessionId(), "");
	}
	
	private void openOrgSession(final SessionListDef1 session) {
		if (!ApiManager.hasOrg(session.getSessionId())) {
			DialogUtil.showConfirmTextDialog(activity, "温馨提示", "该组织不在通讯录中，已失效", "确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SessionListUtils.deleteSessionItem(session.getSessionId(), SessionListDef1.SessionType.SESSION_ORG);
					removeSessionFromList(session);
					refreshAdapter();
				}
			});
			return;
		}
		
		OrgSessionTabActivity.start(activity, session.getSessionId());
	}
	
	private void openActionSession(final SessionListDef1 session) {
		
		if (!ActionListDef.isExistInActionList(session.getSessionId())) {
			DialogUtil.showConfirmTextDialog(activity, "温馨提示", "该会议活动不在通讯录中，已失效", "确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SessionListUtils.deleteSessionItem(session.getSessionId(), SessionListDef1.SessionType.SESSION_ACTION);
					removeSessionFromList(session);
					refreshAdapter();
				}
			});
			return;
		}
		
		ActionSessionActivity1.launchWithoutCard(activity, session.getSessionId(), "");
	}
	
	private void showSessionMenu(final SessionListDef1 session) {
		
		if (session == null) {
			return;
		}

		SessionListDef1.SessionType type = SessionListDef1.SessionType.getType(session.getType());
		if (type == SessionListDef1.SessionType.SESSION_DISCUSS_GROUP) {

			List<ListMenuItem> menuItemList = new ArrayList<>();

			String title = session.getTopSeq() == 0? "置顶该会话" : "取消置顶该会话";
			menuItemList.add(new ListMenuItem(title, new ListMenuItem.ListMenuItemCallback() {
				@Override
				public void onItemClick() {
					if (session.getTopSeq() == 0){
						SwaggerApiCalls.setConversationTop("",SyncManager.getUid(), type.toString(), session.getSessionId());
					} else {
						String topId = UserConversationTopDef.getTopSeqDef(session.getSessionId(), type.toString()).getTopId();
						SwaggerApiCalls.cancelConversationTop("", SyncManager.getUid(), session.getSessionId(), topId, type);
					}
				}
			}));
			menuItemList.add(new ListMenuItem("退出热聊", new ListMenuItem.ListMenuItemCallback() {
				@Override
				public void onItemClick() {
					exitHotChat(session.getSessionId());
				}
			}));
			ListDialogs.showListDialog(activity, session.getTitle(), menuItemList);

		} else {

			int resId = session.getTopSeq() == 0 ? R.array.session_op_totop : R.array.session_op_dissmisstop;
			if (TextUtils.equals(session.getSessionId(), SyncManager.getUid()) && session.getType() == SessionListDef1.SessionType.SESSION_PERSON.ordinal()) {
				resId = UserConfigDef.isConfigValue(getCurrentUserId(), "whether_notebook_top") ? R.array.session_op_dissmisstop : R.array.session_op_totop;
			}
			ListDialogs.showSimpleListDialog(activity, session.getTitle(), resId, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					switch (position) {
						case 0:
							if (TextUtils.equals(session.getSessionId(), getCurrentUserId()) && session.getType() == SessionListDef1.SessionType.SESSION_PERSON.ordinal()) {
								int notebookTop = UserConfigDef.isConfigValue(getCurrentUserId(), "whether_notebook_top") ? 0 : 1;
								ApiManager.updateUserConfig(getCurrentUserId(), "whether_notebook_top", notebookTop != 0);
								UserConfigDef.update(getCurrentUserId(), "whether_notebook_top", notebookTop);
							} else {

								if (session.getTopSeq() == 0){
									SwaggerApiCalls.setConversationTop("",getCurrentUserId(), type.toString(), session.getSessionId());
								} else {
									String topId = UserConversationTopDef.getTopSeqDef(session.getSessionId(), type.toString()).getTopId();
									SwaggerApiCalls.cancelConversationTop("", getCurrentUserId(), session.getSessionId(), topId, type);
								}
							}
							break;
						case 1:
							removeSessionTop(session);
							break;
						case 2:

							DialogUtil.showTwoButtonTextDialog(activity, "温馨提示", "您确定要清空所有会话吗？", "确定", "取消", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									clearUnpinnedSessions();
									resetData();
								}
							}, null);
							break;
						case 3:
							//标记已读
							SessionListUtils.markAllSessionsRead();
							SessionListUtils.markAllMessagesRead();
							NotificationMsgListDef.setAllNotifyListToReaded();
							CallRecordDef.setDbAllCallRecordToReaded();
							reloadData();
							break;
					}

				}
			});
		}
		
		
	}

	private void removeSessionTop(final SessionListDef1 session) {
		final SessionListDef1.SessionType type = SessionListDef1.SessionType.getType(session.getType());
		if (TextUtils.equals(session.getSessionId(), getCurrentUserId()) && session.getType() == SessionListDef1.SessionType.SESSION_PERSON.ordinal()) {

			if (!UserConfigDef.isConfigValue(getCurrentUserId(), "whether_notebook_top")) {
				return;
			}

			//置顶了
			DialogUtil.showNormalTextDialog(activity, "温馨提示", "您确定删除并取消置顶该会话吗？", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ChatDraftDef.deleteDef(session.getSessionId());
					SessionListUtils.deleteSessionItem(session.getSessionId(), type);
					handleMarriageDisband(session.getSessionId());
					reloadData();
					ApiManager.updateUserConfig(getCurrentUserId(), "whether_notebook_top", false);
					UserConfigDef.update(getCurrentUserId(), "whether_notebook_top", 0);
				}
			});
		} else {
			if (session.getTopSeq() <= 0) {

				SessionListUtils.deleteSessionItem(session.getSessionId(), type);
				handleMarriageDisband(session.getSessionId());
				reloadData();
				return;
			}

			DialogUtil.showNormalTextDialog(activity, "温馨提示", "您确定删除并取消置顶该会话吗？", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ChatDraftDef.deleteDef(session.getSessionId());
					SessionListUtils.deleteSessionItem(session.getSessionId(), type);
					handleMarriageDisband(session.getSessionId());
					reloadData();
					String topId = UserConversationTopDef.getTopSeqDef(session.getSessionId(), type.toString()).getTopId();
					SwaggerApiCalls.cancelConversationTop("", getCurrentUserId(), session.getSessionId(), topId, type);
				}
			});
		}
	}

	/**
	 * 从DB中获取会话列表
	 */
	private void loadDbSessionList() {
		Timber.i("getDbSessionList >>> ");
		
		if (sessionList != null) {
			sessionList.clear();
		}
		
		List<SessionListDef1> dbSessionListDefs = SessionListUtils.loadHomeSessionList();
		if (dbSessionListDefs != null && dbSessionListDefs.size() > 0) {
			sessionList.addAll(dbSessionListDefs);
		}

		moveNotebookToTop();

	}

	/**
	 * 获取第一个有未读数的会话的索引值，没有则为0
	 */
	private int getLastUnreadIndex() {
		int index = 0;
		
		if (sessionList == null || sessionList.size() <= 0) return index;
		
		for (int i = 0; i < sessionList.size(); i++) {
			SessionListDef1 def = sessionList.get(i);
			if (def.getUnReadCount() > 0) {
				index = i;
				break;
			}
		}
		
		return index;
	}
	
	/**
	 * 判断可见会话列表中是否有会话需要自动选中<br>
	 * 未读数大于0，且未读动画字段大于0才自动选中<br>
	 */
	private boolean hasUnreadAnimItem() {
		if (sessionList == null || sessionList.size() <= 0) return false;
		
		for (SessionListDef1 def : sessionList) {
			if (def.isUnreadAnim() && def.getUnReadCount() > 0) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * 足迹圈正在实时上传位置时，提示耗电并可选择停止上传
	 */
	private void checkFootprintUpload() {
		if (!SecurityPreferences.isMapAttentionPowerHungry(activity) && FootprintUploadServer.isUploading()) {
			//耗电问题只提醒一次
			SecurityPreferences.setMapAttentionPowerHungry(activity, true);
			DialogUtil.showTwoButtonTextDialog(activity, "温馨提示",
					"系统检查到您正在使用青云学堂足迹圈功能，实时上传位置信息将会消耗较多电量，建议您在需要时才开启该功能。（您也可以之后在足迹圈->设置->上传定位方式中改变该设置）",
					"停止上传", "保持现状", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							pauseUpload();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					});
		}
	}

	/**
	 * 暂停上传地理位置信息
	 */
	private void pauseUpload() {
		ContentValues values = new ContentValues();
		values.put("pause_upload", 1);
		ApiManager.updateUserConfigInfo(getCurrentUserId(), values);
	}

	private void clearUnpinnedSessions() {
		if (sessionList != null && sessionList.size() > 0) {
			for (SessionListDef1 def : sessionList) {
				if (def.getType() == SessionListDef1.SessionType.SESSION_DISCUSS_GROUP.ordinal()) {
					continue;
				}

				SessionListDef1.SessionType sessionType;
				String sessionId;
				if (def.getType() == SessionListDef1.SessionType.SESSION_PERSON.ordinal()) {
					boolean isTop = TextUtils.equals(def.getSessionId(), getCurrentUserId()) ? UserConfigDef.isConfigValue(getCurrentUserId(), "whether_notebook_top") : def.getTopSeq() > 0;
					if (isTop) {
						continue;
					}
					sessionType = SessionListDef1.SessionType.SESSION_PERSON;
					sessionId = def.getSessionId();
				} else {
					if (def.getTopSeq() > 0) {
						continue;
					}
					sessionType = SessionListDef1.SessionType.getType(def.getType());
					sessionId = def.getSessionId();
				}
				SessionListUtils.deleteSessionItem(sessionId, sessionType);
				handleMarriageDisband(def.getSessionId());
			}
		}
	}



	private void handleRevokeMsg(String msgId, int msgType) {
		Timber.i("revokeMsgApiNotify >>> msgId = %s, msgType = %s", msgId, msgType);

		if (TextUtils.isEmpty(msgId) || msgType <= 0) return;

		//清楚通知
		NotificationHelper.getInstance().cancelAll();

		if (MessageHub.MessageType.MSG_USER_TEXT.getCode() == msgType ||
				MessageHub.MessageType.MSG_USER_PICTURE.getCode() == msgType ||
				MessageHub.MessageType.MSG_USER_AUDIO.getCode() == msgType ||
				MessageHub.MessageType.MSG_USER_FILE.getCode() == msgType ||
				MessageHub.MessageType.MSG_USER_VIDEO.getCode() == msgType ||
				MessageHub.MessageType.MSG_SEND_O2O_POS.getCode() == msgType) {

			PersonChatHistoryListDef def = PersonChatHistoryListDef.getDbPersonChatHistoryListDef(msgId, msgType);
			if (def == null || TextUtils.isEmpty(def.getFromUId())) return;
			String fromUid = def.getFromUId();

			SessionListUtils.updateSession(TextUtils.equals(fromUid, getCurrentUserId()) ? def.getToUId() : fromUid, SessionListDef1.SessionType.SESSION_PERSON);
			
		} else if (MessageHub.MessageType.MSG_ORG_TEXT.getCode() == msgType ||
				MessageHub.MessageType.MSG_ORG_PICTURE.getCode() == msgType ||
				MessageHub.MessageType.MSG_ORG_AUDIO.getCode() == msgType ||
				MessageHub.MessageType.MSG_ORG_VIDEO.getCode() == msgType ||
				MessageHub.MessageType.MSG_ORG_FILE.getCode() == msgType ||
				MessageHub.MessageType.MSG_SEND_ORG_POS.getCode() == msgType) {

			OrgChatHistoryListDef def = OrgChatHistoryListDef.getDbOrgChatHistoryListDef(msgId, msgType);
			if (def == null || TextUtils.isEmpty(def.getOrgId())) return;

			SessionListUtils.updateSession(def.getOrgId(), SessionListDef1.SessionType.SESSION_ORG);
			
		} else if (MessageHub.MessageType.MSG_QUN_TEXT.getCode() == msgType ||
				MessageHub.MessageType.MSG_QUN_PICTURE.getCode() == msgType ||
				MessageHub.MessageType.MSG_QUN_AUDIO.getCode() == msgType ||
				MessageHub.MessageType.MSG_QUN_VIDEO.getCode() == msgType ||
				MessageHub.MessageType.MSG_SEND_QUN_POS.getCode() == msgType) {
			
			GroupChatHistoryListDef def = GroupChatHistoryListDef.getDbGroupChatHistoryListDef(msgId, msgType);
			if (def == null || TextUtils.isEmpty(def.getGroupId())) return;
			
			SessionListUtils.updateSession(def.getGroupId(), SessionListDef1.SessionType.SESSION_GROUP);
			
		} else if (MessageHub.MessageType.MSG_ACTION_TEXT.getCode() == msgType ||
				MessageHub.MessageType.MSG_ACTION_PIC.getCode() == msgType ||
				MessageHub.MessageType.MSG_ACTION_VOICE.getCode() == msgType ||
				MessageHub.MessageType.MSG_ACTION_VIDEO.getCode() == msgType ||
				MessageHub.MessageType.MSG_ACTIVITY_POS.getCode() == msgType) {
			
			ActionChatHistoryListDef def = ActionChatHistoryListDef.getDbActionChatHistoryListDef(msgId, msgType);
			if (def == null || TextUtils.isEmpty(def.getActionId())) return;
			
			SessionListUtils.updateSession(def.getActionId(), SessionListDef1.SessionType.SESSION_ACTION);
			
		} else {
			return;
		}

		reloadData();
	}

	/**
	 * 处理婚姻撤销消息
	 * @param marriageMatchDefId
	 */
	private void handleMarriageDisband(String marriageMatchDefId) {
		if (MarriageMatchDef.isDisband(marriageMatchDefId)) {
			SwaggerApiCalls.clearDisbandAndMatchDefs(getCurrentUserId(), marriageMatchDefId);
		}
	}

	/**
	 * 处理用户Session同步
	 * @param uid
	 */
	private void handleUserInfoSync(String uid) {
		Timber.i("onUserInfoSyncRespond >>> uid = %s", uid);

		if (TextUtils.isEmpty(uid)) return;

		//删除该用户的会话
		SessionListUtils.deleteSessionItem(uid, SessionListDef1.SessionType.SESSION_PERSON);
	}

}
