package com.youth.weibang.marriage.ui.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.SessionAdapter1;
import com.youth.weibang.api.SessionListUtils;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.NotificationHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.CallRecordDef;
import com.youth.weibang.def.ChatDraftDef;
import com.youth.weibang.def.MsgUnreadDef;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.UserConversationTopDef;
import com.youth.weibang.marriage.internal.entity.MarriageMatchDef;
import com.youth.weibang.swagger.SwaggerApiCalls;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.NotifyListActivity;
import com.youth.weibang.ui.O2OSessionActivity1;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.ListDialogs;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MarriageSessionView {

    public interface OnUnreadCountListener {
        void onUnreadCountChanged(int count);
    }

    private BaseActivity activity;

    private TextView emptyView;
    private List<SessionListDef1> sessionList = null;
    private OnUnreadCountListener unreadListener = null;

    private SessionAdapter1 adapter = null;
    private ListView listView = null;

    public MarriageSessionView(BaseActivity activity, ListView listView, TextView emptyView) {
        this.activity = activity;
        this.listView = listView;
        this.emptyView = emptyView;

        // Sessions load before the views so the first adapter starts with data and the empty view
        // is correct.
        this.initSessions();
        this.initViews();
    }

    /**
     * 打开会话
     * @param session   会话
     */
    private void handleSessionClick(SessionListDef1 session) {

        if(session == null) return;

        SessionListDef1.SessionType sessionType = SessionListDef1.SessionType.getType(session.getType());

        switch (sessionType) {
            case SESSION_NOTIFY:
                NotifyListActivity.start(activity, true);
                break;

            case SESSION_PERSON:
                PersonChatHistoryListDef.EnterType enterType = PersonChatHistoryListDef.EnterType.getType(session.getEnterType());
                O2OSessionActivity1.startChat(activity, session.getSessionId(), enterType, session.getEnterId(),
                        session.getEnterName(), "");
                break;
        }
    }

    /**
     * 通知会话消失
     * @param sessionId     会话Id
     */
    private void notifyDisband(String sessionId) {
        // Disband and match records are cleared only for sessions marked as disbanded; other
        // sessions are left alone.
        if (MarriageMatchDef.isDisband(sessionId)) {
            SwaggerApiCalls.clearDisbandAndMatchDefs(currentUserId(), sessionId);
        }
    }

    private void showSessionMenu(final SessionListDef1 session) {

        if(session == null) return;

        final SessionListDef1.SessionType sessionType = SessionListDef1.SessionType.getType(session.getType());

        // A top sequence of 0 means not pinned, so the menu offers to pin it; any other value
        // offers to unpin it.
        int resId = (session.getTopSeq() == 0) ? R.array.session_op_totop : R.array.session_op_dissmisstop;

        ListDialogs.showSimpleListDialog(activity, session.getTitle(), resId, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // The pin state is read again when an item is picked, so position 0 pins
                        // or unpins to match the menu that was shown.
                        if (session.getTopSeq() == 0) {
                            // 设置置顶
                            SwaggerApiCalls.setConversationTop("", currentUserId(), sessionType.toString(), session.getSessionId());

                        } else {
                            // 取消置顶
                            String topId = UserConversationTopDef.getTopSeqDef(session.getSessionId(), sessionType.toString()).getTopId();
                            SwaggerApiCalls.cancelConversationTop("", currentUserId(), session.getSessionId(), topId, sessionType);
                        }
                        break;

                    case 1:
                        deleteSession(session);
                        break;

                    case 2:
                        DialogUtil.showTwoButtonTextDialog(activity, "温馨提示",
                                "您确定要清空所有会话吗？", "确定", "取消",
                                new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Non-top sessions are deleted from storage first, and the list is
                                // then rebuilt from storage, so pinned sessions stay.
                                clearNonTopSessions();
                                clearAllSessions();
                            }
                        }, null);
                        break;

                    case 3:
                        markAllPersonRead();
                        reloadData();
                        break;
                }
            }
        });
    }

    private void deleteSession(final SessionListDef1 session) {
        final SessionListDef1.SessionType sessionType = SessionListDef1.SessionType.getType(session.getType());

        // Unpinned sessions are removed at once; pinned ones need confirmation because deleting
        // also cancels the pin on the server.
        if (session.getTopSeq() <= 0) {
            SessionListUtils.deleteSessionItem(session.getSessionId(), sessionType);
            notifyDisband(session.getSessionId());
            reloadData();
            return;
        }

        DialogUtil.showNormalTextDialog(activity, "温馨提示",
                "您确定删除并取消置顶该会话吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The draft is only cleared on this path; unpinned sessions keep their draft when
                // deleted.
                ChatDraftDef.deleteDef(session.getSessionId());
                SessionListUtils.deleteSessionItem(session.getSessionId(), sessionType);
                notifyDisband(session.getSessionId());
                reloadData();

                // The top id is looked up from the session id and type so the server call can name
                // the pin to cancel.
                String topId = UserConversationTopDef.getTopSeqDef(session.getSessionId(), sessionType.toString()).getTopId();
                SwaggerApiCalls.cancelConversationTop("", currentUserId(), session.getSessionId(), topId, sessionType);
            }
        });
    }

    private void initSessions() {
        sessionList = new ArrayList<>();

        loadSessions();
    }

    private void initViews() {
        // setup display
        adapter = new SessionAdapter1(activity, sessionList);
        listView.setAdapter(adapter);
        refreshAdapter();

        // events
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Timber.i("onItemClick >>> position = %s", position);
                if (listView.getHeaderViewsCount() != 0) {
                    // A header row occupies list position 0, so positions shift down by one; a tap
                    // on the header itself maps to the first session.
                    position = position > 0 ? position - 1 : 0;
                }
                SessionListDef1 session = (SessionListDef1) adapter.getItem(position);
                handleSessionClick(session);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                Timber.i("onItemLongClick >>> position = %s", position);

                if (listView.getHeaderViewsCount() != 0) {
                    // Same header offset as the click handler; a long press on the header opens
                    // the menu for the first session.
                    position = position > 0 ? position - 1 : 0;
                }

                SessionListDef1 session = (SessionListDef1) adapter.getItem(position);
                showSessionMenu(session);
                return true;
            }
        });

        adapter.setSessionActionListener(new SessionAdapter1.SessionActionListener() {
            @Override
            public void onSessionAction(SessionListDef1.SessionType sessionType, String sessionId) {

                // Notify sessions clear the marriage-match notifications, their unread badge and
                // all system notifications.
                if (sessionType == SessionListDef1.SessionType.SESSION_NOTIFY) {
                    NotificationMsgListDef.setAllNotifyListToReaded(NotificationMsgListDef.NotifyType.NOTIFY_MAIIAGE_MATCH);
                    SessionListDef1.setSessionUnreadCount("", SessionListDef1.SessionType.SESSION_NOTIFY, 0);
                    NotificationHelper.getInstance().cancelAll();

                } else if (sessionType == SessionListDef1.SessionType.SESSION_PHONE_CALL) {
                    CallRecordDef.setDbAllCallRecordToReaded();

                } else {
                    // An org session also clears its notice-board messages, which are stored under
                    // their own session type.
                    if (sessionType == SessionListDef1.SessionType.SESSION_ORG) {
                        SessionListUtils.setAllMsgToReaded(SessionListDef1.SessionType.SESSION_ORG_NOTICE_BOARD, sessionId);
                    }

                    SessionListUtils.setAllMsgToReaded(sessionType, sessionId);
                }

                // Reloads so the adapter and the unread listener see the counts just cleared.
                reloadData();
            }
        });
    }

    private void notifyUnreadCount() {
        int unreadCount = getTotalUnreadCount();

        if (unreadListener != null) {
            unreadListener.onUnreadCountChanged(unreadCount);
        }
    }

    private void loadSessions() {
        // The list is cleared in place because the adapter was built with this same list object.
        if (sessionList != null) {
            sessionList.clear();
        }

        List<SessionListDef1> sessions = loadSessionListWithNotify();
        // A null or empty result leaves the list empty, which shows the empty view.
        if (sessions != null && sessions.size() > 0) {
            sessionList.addAll(sessions);
        }
    }

    private void refreshAdapter() {
        if(adapter != null) {
            adapter.setSessionList(sessionList);
            adapter.notifyDataSetChanged();
        }

        updateEmptyView();
    }

    private String currentUserId() {
        return SyncManager.getUid();
    }

    /**
     * Sums unread counts over the loaded sessions; 0 when the list is empty or null.
     */
    private int getTotalUnreadCount() {
        int unreadTotalCount = 0;
        if (sessionList != null) {
            for (SessionListDef1 sessionItem : sessionList) {
                unreadTotalCount += sessionItem.getUnReadCount();
            }
        }
        return unreadTotalCount;
    }

    private void updateEmptyView() {
        // Reads the adapter count, so the adapter must exist before this is called.
        if (adapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setText("暂无消息");
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void clearNonTopSessions() {
        if(sessionList != null && sessionList.size() > 0) {
            for (SessionListDef1 item : sessionList) {
                if(item.getTopSeq() <= 0) {
                    // Every non-top item is deleted as a person session, whatever its own type is.
                    SessionListUtils.deleteSessionItem(item.getSessionId(), SessionListDef1.SessionType.SESSION_PERSON);
                    // 清除关于该会话的匹配、撮合解散记录
                    notifyDisband(item.getSessionId());
                }
            }
        }
    }

    private void markAllPersonRead() {
        if(sessionList != null && sessionList.size() > 0) {
            for (SessionListDef1 item : sessionList) {
                // Every loaded session is reset as a person session, both in the unread table and
                // in the session list.
                MsgUnreadDef.resetMsgUnreadCount(SessionListDef1.SessionType.SESSION_PERSON, item.getSessionId(), 0);
                SessionListUtils.updateSessionUnreadCount(item.getSessionId(), SessionListDef1.SessionType.SESSION_PERSON, 0);
            }
        }

        NotificationMsgListDef.setAllNotifyListToReaded(NotificationMsgListDef.NotifyType.NOTIFY_MAIIAGE_MATCH);
    }

    /**
     * Returns the index of the first session with unread messages, or 0 when none has any, so
     * callers always get a valid index for a non-empty list.
     */
    private int findLastUnreadIndex() {
        int unreadPos = 0;
        if (sessionList != null && sessionList.size() > 0) {
            for (int i = 0; i < sessionList.size(); i++) {
                SessionListDef1 sessionListDef = sessionList.get(i);
                if (sessionListDef.getUnReadCount() > 0) {
                    unreadPos = i;
                    break;
                }
            }
        }
        return unreadPos;
    }

    private boolean hasUnreadAnim() {
        if (sessionList != null && sessionList.size() > 0) {
            for (SessionListDef1 item : sessionList) {
                if (item.isUnreadAnim() && item.getUnReadCount() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    protected List<SessionListDef1> loadSessionListWithNotify() {
        List<SessionListDef1> allList = SessionListDef1.getMarriageList();
        if (allList != null && allList.size() > 0) {
            for (SessionListDef1 sDef : allList) {
                // Only the first notify entry gets its time, subtitle and unread count from the
                // marriage-match notifications; the loop stops after that entry.
                if (SessionListDef1.SessionType.SESSION_NOTIFY.ordinal() == sDef.getType()) {
                    long notifyTime = SessionListUtils.getNotifyTime(NotificationMsgListDef.NotifyType.NOTIFY_MAIIAGE_MATCH);
                    String notifyDesc = SessionListUtils.getNotifyDescribe(NotificationMsgListDef.NotifyType.NOTIFY_MAIIAGE_MATCH);
                    int unreadCount = NotificationMsgListDef.getNotifyListUnreadCount(NotificationMsgListDef.NotifyType.NOTIFY_MAIIAGE_MATCH);

                    Timber.i("getMarriageSessionList >>> unreadCount = %s", unreadCount);

                    sDef.setTime(notifyTime);
                    sDef.setSubTitle(notifyDesc);
                    sDef.setUnReadCount(unreadCount);
                    break;
                }
            }
        }
        return allList;
    }

    /**
     * 定位至第一条有未读消息的会话
     * 如果没有未读消息，则定位至第一条
     */
    public void selectLastUnread() {
        Timber.i("selectLastUnreadItem >>> ");
        int pos = findLastUnreadIndex();

        Timber.i("getLastUnreadItemIndex >>> position = %s", pos);

        // Guards an empty list: index 0 is out of range when there are no sessions.
        if (pos < 0 || pos >= sessionList.size()) {
            return;
        }

        if (listView.getHeaderViewsCount() == 0) {
            listView.setSelection(pos);
        } else {
            // Selection is in list positions, so the header row adds one to the session index.
            listView.setSelection(pos + 1);
        }
    }

    /**
     * 重新加载数据
     */
    public void reloadData() {
        Timber.i("reloadData >>> ");
        loadSessions();
        refreshAdapter();

        notifyUnreadCount();
    }

    public void setUnreadListener(OnUnreadCountListener listener) {
        unreadListener = listener;
    }

    /**
     * The list is rebuilt from storage rather than left empty, so sessions that were not deleted
     * come back.
     */
    public void clearAllSessions() {
        if (sessionList != null) {
            sessionList.clear();
        }

        loadSessions();
        // A new adapter is set here instead of notifying the old one, so the adapter action
        // listener from initViews is not attached to it.
        adapter = new SessionAdapter1(activity, sessionList);
        listView.setAdapter(adapter);

        notifyUnreadCount();
        updateEmptyView();
    }

    public void onResume() {
        Timber.i("onResume >>> ");
        reloadData();
        // The list only jumps to the first unread session when some unread session has its
        // animation flag set.
        if (hasUnreadAnim()) {
            selectLastUnread();
        }
    }

    /**
     * Pin and config events are received but do not change the list here.
     */
    public void onEvent(WbEvent event) {

        if (WbEvent.ActionType.WB_REFRESH_SESSION_VIEW == event.getAction()) {
            reloadData();

        } else if (WbEvent.ActionType.SWG_SET_TOP_POST_ASYNC == event.getAction()
                || WbEvent.ActionType.SWG_CANCEL_TOP_POST_ASYNC == event.getAction()
                || WbEvent.ActionType.WB_USER_UPDATE_CONFIG == event.getAction()) {
            event.getCode();

        } else if (WbEvent.ActionType.WB_LOCAL_SESSION_SELECT_UNREAD_ITEM == event.getAction()) {
            selectLastUnread();
        }
    }

}
