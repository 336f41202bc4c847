package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.SessionListUtils;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.MsgUnreadDef;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ScreenLockedMsgActivity extends Activity {
    public static final String TAG = ScreenLockedMsgActivity.class.getSimpleName();

    private ListView listView;
    private MyListAdapter listAdapter;
    private List<SessionListDef1> sessionList;

    private int remoteType = 0;
    private String remoteId = "";

    private EmojiSpanHelper emojiHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets this activity wake the screen and appear above the lock screen when it is started
        // for an incoming message.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        setContentView(R.layout.screen_locked_msg_activity);
        // Runs after setContentView, so the theme does not change views that are already inflated.
        setTheme(LoginHelper.getDefaultLoginThemeStyle(this));

        EventBus.getDefault().register(this);

        // Cleared in onDestroy; registered under TAG with AppContext.getInstance() at the same time.
        AppContext.currentActivityKey = TAG;
        AppContext.getInstance().putActivity(TAG, this);

        emojiHelper = EmojiSpanHelper.getInstance(this.getApplicationContext());

        readIntentExtras();

        initViews();

    }

    /**
     * Empty on purpose, so Back does not leave the lock-screen list; the close button and
     * double-clicking a row are the only ways out.
     */
    @Override
    public void onBackPressed() {
        // 锁屏消息页忽略返回键
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AppContext.currentActivityKey = "";
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onEventMainThread(WbEvent event) {

        if (WbEvent.ActionType.WB_SCREEN_MSG_NOTIFY == event.getAction()) {

            // Payload is cast to ContentValues; a null payload is ignored. A missing remote_type
            // gives null, which is passed straight to getType.
            if (event.getPayload() == null) {
                return;
            }

            ContentValues contentValues = (ContentValues) event.getPayload();

            String remoteId = contentValues.getAsString("remote_id");
            Integer remoteType = contentValues.getAsInteger("remote_type");

            loadSession(SessionListDef1.SessionType.getType(remoteType), remoteId);

            refreshList();

        } else if (WbEvent.ActionType.WB_REVOKE_MSG_API_NOTIFY == event.getAction()) {
            handleRevokeMsg(WbEvent.getContentString(event.getPayload(), "msgId"),
                    WbEvent.getContentInt(event.getPayload(), "msgType"));

        } else if (WbEvent.ActionType.WB_GET_APP_LIST == event.getAction()) {

            refreshList();
        }


    }

    /**
     * 撤回消息api回调处理
     */
    private void handleRevokeMsg(String msgId, int msgType) {
        Timber.i("revokeMsgApiNotify >>> msgId = %s, msgType = %s", msgId, msgType);
        if (TextUtils.isEmpty(msgId)) return;
        if (msgType <= 0) return;
        String sessionId = "";
        SessionListDef1.SessionType tempType = null;
        //个人
        if (MessageHub.MessageType.MSG_USER_TEXT.getCode() == msgType
                || MessageHub.MessageType.MSG_USER_PICTURE.getCode() == msgType
                || MessageHub.MessageType.MSG_USER_AUDIO.getCode() == msgType
                || MessageHub.MessageType.MSG_USER_FILE.getCode() == msgType
                || MessageHub.MessageType.MSG_USER_VIDEO.getCode() == msgType
                || MessageHub.MessageType.MSG_SEND_O2O_POS.getCode() == msgType) {
            PersonChatHistoryListDef msgDef = PersonChatHistoryListDef.getDbPersonChatHistoryListDef(msgId, msgType);
            if (msgDef == null) return;
            if (TextUtils.isEmpty(msgDef.getFromUId())) return;
            //相对于当前用户
            String remoteUid = msgDef.getFromUId();
            //如果消息发送者是当前用户，那目标用户就是接收者
            if (TextUtils.equals(remoteUid, SyncManager.getUid())) {
                remoteUid = msgDef.getToUId();
            }
            sessionId = remoteUid;
            tempType = SessionListDef1.SessionType.SESSION_PERSON;
        } else if (MessageHub.MessageType.MSG_ORG_TEXT.getCode() == msgType
                || MessageHub.MessageType.MSG_ORG_PICTURE.getCode() == msgType
                || MessageHub.MessageType.MSG_ORG_AUDIO.getCode() == msgType
                || MessageHub.MessageType.MSG_ORG_VIDEO.getCode() == msgType
                || MessageHub.MessageType.MSG_ORG_FILE.getCode() == msgType
                || MessageHub.MessageType.MSG_SEND_ORG_POS.getCode() == msgType) {
            OrgChatHistoryListDef msgDef = OrgChatHistoryListDef.getDbOrgChatHistoryListDef(msgId, msgType);
            if (msgDef == null) return;
            if (TextUtils.isEmpty(msgDef.getOrgId())) return;

            sessionId = msgDef.getOrgId();
            tempType = SessionListDef1.SessionType.SESSION_ORG;
        } else if (MessageHub.MessageType.MSG_QUN_TEXT.getCode() == msgType
                || MessageHub.MessageType.MSG_QUN_PICTURE.getCode() == msgType
                || MessageHub.MessageType.MSG_QUN_AUDIO.getCode() == msgType
                || MessageHub.MessageType.MSG_QUN_VIDEO.getCode() == msgType
                || MessageHub.MessageType.MSG_SEND_QUN_POS.getCode() == msgType) {
            GroupChatHistoryListDef msgDef = GroupChatHistoryListDef.getDbGroupChatHistoryListDef(msgId, msgType);
            if (msgDef == null) return;
            if (TextUtils.isEmpty(msgDef.getGroupId())) return;

            sessionId = msgDef.getGroupId();
            tempType = SessionListDef1.SessionType.SESSION_GROUP;
        } else if (MessageHub.MessageType.MSG_ACTION_TEXT.getCode() == msgType
                || MessageHub.MessageType.MSG_ACTION_PIC.getCode() == msgType
                || MessageHub.MessageType.MSG_ACTION_VOICE.getCode() == msgType
                || MessageHub.MessageType.MSG_ACTION_VIDEO.getCode() == msgType
                || MessageHub.MessageType.MSG_ACTIVITY_POS.getCode() == msgType) {
            ActionChatHistoryListDef msgDef = ActionChatHistoryListDef.getDbActionChatHistoryListDef(msgId, msgType);
            if (msgDef == null) return;
            if (TextUtils.isEmpty(msgDef.getActionId())) return;

            sessionId = msgDef.getActionId();
            tempType = SessionListDef1.SessionType.SESSION_ACTION;
        } else {
            return;
        }

        loadSession(tempType, sessionId);
        refreshList();
    }

    private void readIntentExtras() {

        Intent intent = getIntent();

        // With no intent, remoteId stays "" and remoteType stays 0. loadSession still runs and
        // returns early only when type 0 maps to SESSION_NONE.
        if (intent != null) {
            remoteId = intent.getStringExtra("gbdjek.intent.action.REMOTE_ID");
            remoteType = intent.getIntExtra("gbdjek.intent.action.REMOTE_TYPE", 0);
        }

        loadSession(SessionListDef1.SessionType.getType(remoteType), remoteId);

    }

    /**
     * Builds a row for one session from the local store and puts it at the end of sessionList,
     * replacing any row with the same id. SESSION_NONE adds nothing; an unlisted type adds a row
     * with only id, type, unread count and time.
     */
    private void loadSession(SessionListDef1.SessionType sessionType, String sessionId) {

        Timber.i("loadData >>> sessionType = %s, sessionId= %s", sessionType, sessionId);

        if (sessionType == SessionListDef1.SessionType.SESSION_NONE) {
            return;
        }

        SessionListDef1 session = new SessionListDef1();
        session.setSessionId(sessionId);
        session.setType(sessionType.ordinal());
        int unReadCount = MsgUnreadDef.getMsgUnreadCount(sessionType, sessionId);
        // A zero count from the store is shown as 1, so a session opened from a notification never
        // shows an empty badge; any nonzero count is kept as is.
        unReadCount = (unReadCount == 0) ? Math.abs(++unReadCount) : unReadCount;
        session.setUnReadCount(unReadCount);
        session.setTime(TimeUtils.getCurrentTimeMillis());

        if (sessionType == SessionListDef1.SessionType.SESSION_PERSON) {

            String title = ApiManager.getUserDisplayName(sessionId);
            session.setTitle(title);
            String chatString = ApiManager.getLastMessageSummary(sessionId);

            session.setSubTitle(chatString);

            PersonChatHistoryListDef personChatHistoryListDef = ApiManager.getPersonLastChatHistory(sessionId);

            if (personChatHistoryListDef != null) {
                session.setEnterType(personChatHistoryListDef.getEnterType());
                session.setEnterId(personChatHistoryListDef.getEnterId());
                session.setEnterName(personChatHistoryListDef.getEnterName());
            }

        } else if (sessionType == SessionListDef1.SessionType.SESSION_ACTION) {

            String title = ApiManager.getActionTitleOrUnknown(sessionId);

            session.setTitle(title);
            String chatString = ApiManager.getActionLastMessagePreview(sessionId);
            session.setSubTitle(chatString);
        } else if (sessionType == SessionListDef1.SessionType.SESSION_GROUP) {

            String title = ApiManager.getGroupNameOrUnknown(sessionId);

            session.setTitle(title);
            String chatString = ApiManager.getGroupLastMessagePreview(sessionId);
            session.setSubTitle(chatString);
        } else if (sessionType == SessionListDef1.SessionType.SESSION_ORG
                || sessionType == SessionListDef1.SessionType.SESSION_ORG_NOTICE_BOARD) {

            String title = ApiManager.getOrgNameOrUnknown(sessionId);

            session.setTitle(title);
            String chatString = ApiManager.getLastOrgChatPreview(sessionId);
            session.setSubTitle(chatString);

            SessionListDef1.SessionType foreignSType;
            int foreignCount;
            //平台通知数
            if (SessionListDef1.SessionType.SESSION_ORG_NOTICE_BOARD == sessionType) {
                // Changed so that removeSessionFromList below matches an existing SESSION_ORG row;
                // a SESSION_ORG_NOTICE_BOARD type matches none of its conditions.
                sessionType = SessionListDef1.SessionType.SESSION_ORG;
                foreignSType = SessionListDef1.SessionType.SESSION_ORG;
                foreignCount = MsgUnreadDef.getMsgUnreadCount(foreignSType, sessionId);
                session.setUnReadCount(session.getUnReadCount() + foreignCount);
            }
            //工作圈未读
            else if (SessionListDef1.SessionType.SESSION_ORG == sessionType) {
                foreignSType = SessionListDef1.SessionType.SESSION_ORG_NOTICE_BOARD;
                foreignCount = MsgUnreadDef.getMsgUnreadCount(foreignSType, sessionId);
                session.setUnReadCount(session.getUnReadCount() + foreignCount);
            }

            // 通知公告与工作圈合并为一条工作圈会话
            session.setType(SessionListDef1.SessionType.SESSION_ORG.ordinal());
        } else if (sessionType == SessionListDef1.SessionType.SESSION_DISCUSS_GROUP){

            String title = LabelApi.getSessionTitleByTagGroupId(sessionId);
            session.setTitle(title);
            String chatString = LabelApi.getLastMessagePreview(sessionId);
            session.setSubTitle(chatString);
        } else if (sessionType == SessionListDef1.SessionType.SESSION_NOTIFY) {

            String title = "通知";

            session.setTitle(title);
            String chatString = SessionListUtils.getLastNotifyDescribeWithTitle();
            session.setSubTitle(chatString);

            // Unlike other types, the notify count comes from the notification list, with the same
            // zero-to-one bump.
            int unreadCount = NotificationMsgListDef.getNotifyListUnreadCount();
            unreadCount = (unreadCount == 0) ? Math.abs(++unreadCount) : unreadCount;
            session.setUnReadCount(unreadCount);
        } else if (sessionType == SessionListDef1.SessionType.SESSION_THIRD_APP
                || sessionType == SessionListDef1.SessionType.SESSION_CURRENCY_APP) {

            // Replaces the session built above, so the zero-to-one unread bump and the current
            // time do not apply to app sessions; a null result means nothing is added, though the
            // old row is still removed.
            session = SessionListDef1.getSessionDef(sessionId, sessionType);
        }
        if (sessionList == null) {
            sessionList = new ArrayList<>();
        }
        // Removes at most one earlier row with the same id before adding the new one, so each
        // session appears once and the newest ends up last.
        removeSessionFromList(sessionType, sessionId);

        if (session != null) {
            sessionList.add(session);
        }
    }

    private void removeSessionFromList(SessionListDef1.SessionType sessionType,String sessionId) {
        if (sessionList != null && sessionList.size() > 0) {

            // Safe to remove inside the for-each only because the loop breaks right after;
            // removing and continuing would throw ConcurrentModificationException.
            for (SessionListDef1 se : sessionList) {

                // Only sessionType is compared, not the row's own type, so a row of another type
                // with the same id is also removed.
                if (sessionType == SessionListDef1.SessionType.SESSION_GROUP
                        && TextUtils.equals(sessionId, se.getSessionId())
                        ||
                        sessionType == SessionListDef1.SessionType.SESSION_ORG
                                && TextUtils.equals(sessionId, se.getSessionId())
                        ||
                        sessionType == SessionListDef1.SessionType.SESSION_PERSON
                                && TextUtils.equals(sessionId, se.getSessionId())
                        ||
                        sessionType == SessionListDef1.SessionType.SESSION_ACTION
                                && TextUtils.equals(sessionId, se.getSessionId())
                        ||
                        sessionType == SessionListDef1.SessionType.SESSION_DISCUSS_GROUP
                                && TextUtils.equals(sessionId, se.getSessionId())
                        ||
                        sessionType == SessionListDef1.SessionType.SESSION_NOTIFY
                                && TextUtils.equals(sessionId, se.getSessionId())
                        ||
                        sessionType == SessionListDef1.SessionType.SESSION_THIRD_APP
                                && TextUtils.equals(sessionId, se.getSessionId())
                        ||
                        sessionType == SessionListDef1.SessionType.SESSION_CURRENCY_APP
                                && TextUtils.equals(sessionId, se.getSessionId())
                        ) {

                    sessionList.remove(se);

                    break;
                }
            }
        }
    }

    private void initViews() {

        listView = (ListView) findViewById(R.id.screen_msg_listview);
        listAdapter = new MyListAdapter();
        listView.setAdapter(listAdapter);

        findViewById(R.id.screen_msg_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scheduleUnreadReset();
                moveToBackground();
            }
        });
    }

    class MyListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return sessionList != null ? sessionList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Falls back to an empty def when the list is empty, so getView always has a non-null
            // session.
            if (sessionList != null && sessionList.size() > 0) {
                return sessionList.get(position);
            }
            return new SessionListDef1();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.screen_locked_msg_list_item, null);

                holder.titleView = (TextView) convertView.findViewById(R.id.screen_msg_item_title);
                holder.timeView = (TextView) convertView.findViewById(R.id.screen_msg_item_time);
                holder.contentView = (TextView) convertView.findViewById(R.id.screen_msg_item_content);
                holder.unreadView = (TextView) convertView.findViewById(R.id.screen_msg_item_unread);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final SessionListDef1 session = (SessionListDef1) getItem(position);

            holder.titleView.setText(session.getTitle());

            String time = TimeUtils.formatRelativeDateTime(session.getTime());
            holder.timeView.setText(time);

            holder.contentView.setText(emojiHelper.formatAtMentions(session.getSubTitle()));

            holder.unreadView.setText(String.valueOf(session.getUnReadCount()));

            SessionListDef1.SessionType sType = SessionListDef1.SessionType.getType(session.getType());

            // A third-party app row with a missing title or avatar gets its title from the stored
            // app list; it is written back to the session so later binds skip the lookup.
            if (SessionListDef1.SessionType.SESSION_THIRD_APP == sType) {
                bindAppTitle(holder, session);
            }

            // A single tap only shows a hint; a double tap opens the session, so a stray touch on
            // the lock screen does not open a chat.
            setDebouncedClickListener(convertView, new ItemActionListener() {
                @Override
                public void onDoubleClick(View v) {
                    openSessionActivity(session);
                }

                @Override
                public void onSingleClick(View v) {
                    ToastUtils.showToastText(ScreenLockedMsgActivity.this, "双击进入示例应用");
                }
            });

            return convertView;
        }

        private void bindAppTitle(ViewHolder holder, SessionListDef1 session) {
            if (holder == null) {
                return;
            }

            if (session == null) {
                return;
            }

            // Lookup is skipped only when both title and avatar are present.
            if (!TextUtils.isEmpty(session.getTitle()) && !TextUtils.isEmpty(session.getAvatarThumUrl())) {
                return;
            }

            final AppListDef dbAppDef = AppListDef.getDbAppDef(session.getSessionId());
            if (dbAppDef == null || TextUtils.isEmpty(dbAppDef.getAppId())) {
                return;
            }

            session.setTitle(dbAppDef.getAppTitle());
            holder.titleView.setText(dbAppDef.getAppTitle());
        }

        class ViewHolder {
            TextView titleView;
            TextView timeView;
            TextView contentView;
            TextView unreadView;
        }
    }

    private void openSessionActivity(SessionListDef1 session) {
        if (session == null) {
            return;
        }

        SessionListDef1.SessionType sType = SessionListDef1.SessionType.getType(session.getType());

        Timber.i("startMsgActivity >>> sType = %s", sType);

        // Each branch keys on the row's stored type; org notice-board rows arrive here as
        // SESSION_ORG because loadSession rewrites their type.
        if (sType == SessionListDef1.SessionType.SESSION_GROUP) {
            GroupSessionActivity.launch(this, session.getSessionId(), "flag_activity_clear_top");
        } else if (sType == SessionListDef1.SessionType.SESSION_ORG) {
            OrgSessionTabActivity.start(this, session.getSessionId(), 0, "flag_activity_clear_top");
        } else if (sType == SessionListDef1.SessionType.SESSION_PERSON) {

            PersonChatHistoryListDef.EnterType enterType = PersonChatHistoryListDef.EnterType.getType(session.getEnterType());

            O2OSessionActivity1.startChat(this, session.getSessionId(), enterType, session.getEnterId(), session.getEnterName(), "flag_activity_clear_top");
        } else if (sType == SessionListDef1.SessionType.SESSION_ACTION) {

            ActionSessionActivity1.launchWithoutCard(this, session.getSessionId(), "flag_activity_clear_top");

        } else if (sType == SessionListDef1.SessionType.SESSION_DISCUSS_GROUP) {

            AppNavigator.openDiscussGroupMsg(this, session.getSessionId(), "flag_activity_clear_top");

        } else if (sType == SessionListDef1.SessionType.SESSION_NOTIFY) {

            AppNavigator.openNotifyList(this);
        } else if (sType == SessionListDef1.SessionType.SESSION_THIRD_APP) {
            // Clears the app session's unread count before running its actions.
            SessionListUtils.updateSessionUnreadCount(session.getSessionId(), sType, 0);

            AppEntryHelper.runAppActions(this, session.getSessionId());

        } else if (sType == SessionListDef1.SessionType.SESSION_CURRENCY_APP) {
            SessionListUtils.updateSessionUnreadCount(session.getSessionId(), sType, 0);

            AppNavigator.handleWbAction(this, session.getBeforeAction());

        }
        // Runs for every type, including unmatched ones, and then closes the screen.
        scheduleUnreadReset();
        finish();
    }

    private void resetUnreadAnim() {
        Timber.i("resetUnreadCountAnim >>> ");

        if (sessionList != null && sessionList.size() > 0) {

            for (SessionListDef1 se : sessionList) {
                SessionListDef1.SessionType sType = SessionListDef1.SessionType.getType(se.getType());

                SessionListDef1.updateAnim(se.getSessionId(), sType, true);
            }
        }
    }

    private void scheduleUnreadReset() {
        // The Handler binds to the calling UI thread. The animation reset runs 1000 ms later,
        // after this activity has already finished.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                resetUnreadAnim();
            }
        }, 1000);
    }

    private void refreshList() {
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        if (listView != null) {
            adjustListHeight();
            // getBottom() is a pixel coordinate, not a row index; the adapter treats it as a
            // position and scrolls toward the end, where loadSession appends the newest session.
            listView.setSelection(listView.getBottom());
        }
    }

    private void moveToBackground() {
        // Sends the whole task to the back so the lock screen shows again, then finishes this
        // screen.
        moveTaskToBack(true);
        finish();
    }

    public void adjustListHeight() {
        if (listAdapter == null) {
            return;
        }

        if (listView == null) {
            return;
        }

        ListAdapter lAdapter = listAdapter;
        int totalHeight = 0;
        // Sums the heights of at most the first three rows (i = 0, 1, 2), so the list grows with
        // up to three sessions and then scrolls. With rows of 80, 90, 80 and 100 px and four
        // sessions, the height is 250.
        for (int i = 0, len = lAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Passing a null convertView inflates a new row for each measurement instead of
            // reusing the visible ones.
            View listItem = lAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height
            // regardless of the list's width.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计前三个子项的总高度
            if (i >= 2) {
                break;
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = totalHeight;
        listView.setLayoutParams(params);

    }

    /**
     * 防抖动单击/双击事件
     */
    public void setDebouncedClickListener(View view, final ItemActionListener listener) {
        if (listener == null) { return; }

        // One click starts a 350 ms wait; a second click inside that window clears the flag and
        // fires a double click, so the waiting thread sees ready == true and sends no single
        // click. A click after the window starts a new wait. The flag is shared by the UI thread
        // and the waiting thread without synchronization.
        view.setOnClickListener(new View.OnClickListener() {
            private boolean ready = true;
            // Created on the UI thread that sets the listener, so onSingleClick runs on that
            // thread even though it is posted from the background thread.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    listener.onSingleClick((View) msg.obj);
                }
            };

            @Override
            public void onClick(final View v) {
                if (ready) {
                    ready = false;

                    new Thread() {
                        @Override
                        public void run() {

                            try {
                                Thread.sleep(350);
                            } catch (InterruptedException e) {
                                ThrowableExtension.printStackTrace(e);
                            }

                            // Still false only when no second click arrived during the sleep;
                            // resetting it here lets the next click start a fresh wait.
                            if (!ready) {
                                ready = true;
                                Message msg = handler.obtainMessage();
                                msg.obj = v;
                                handler.sendMessage(msg);
                            }
                        }
                    }.start();

                } else {
                    ready = true;
                    listener.onDoubleClick(v);
                }
            }
        });
    }

    public interface ItemActionListener {
        public void onDoubleClick(View v);
        public void onSingleClick(View v);
    }
}
