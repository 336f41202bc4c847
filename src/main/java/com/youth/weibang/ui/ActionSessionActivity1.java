/*
 * Runs the chat screen for one activity session: it reads the activity id and an optional share
 * card from the launching Intent, pages stored history from ChatHistoryPager into a
 * MultiTypeItemAdapter shown bottom-stacked in a RecyclerView, and sends text, pictures, GIFs,
 * voice, video, locations and share cards through ActionMsgSender. The send calls return nothing
 * here; their outcomes, incoming messages, deletions, uploads and validity checks come back as
 * WbEvent posts on EventBus, which onEventMainThread routes to list updates, the actionInvalid
 * flag and tip popups for other sessions. handleIntent must fill actionId, actionDef, historyCache
 * and chatHistory before initView builds the adapter and loads the first page, and onNewIntent
 * repeats both steps in that order. pageIndex, refreshBeforeCount and actionInvalid are shared
 * between pull-to-refresh, the event handler and the send entry points. finishChat is the exit
 * path for Back and swipe-back and saves the draft and read state.
 */
package com.youth.weibang.ui;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.swipbackhelper.SwipeListener;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.MultiTypeItemAdapter;
import com.youth.weibang.adapter.listener.ChatActionListener;
import com.youth.weibang.animation.ChatItemAnimator;
import com.youth.weibang.api.ActionMsgSender;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.ChatHistoryPager;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.api.SessionListUtils;
import com.youth.weibang.chat.model.ChatMessage;
import com.youth.weibang.common.ActivityHelper;
import com.youth.weibang.common.NotificationHelper;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.ForwardHistoryDef;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.MsgUnreadDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.library.download.DownloadCallback;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.popup.TipPopup;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.ContentValuesUtil;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.NetworkUtils;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.util.UriPathUtil;
import com.youth.weibang.util.ValueUtil;
import com.youth.weibang.util.VibratorUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.SwipeBackController;
import com.youth.weibang.widget.pulltorefresh.PtrClassicFrameLayout;
import com.youth.weibang.widget.pulltorefresh.PtrFrame;
import com.youth.weibang.widget.pulltorefresh.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.PtrUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import timber.log.Timber;

public class ActionSessionActivity1 extends BaseActivity implements ChatActionListener {

    /**
     * Id of the activity session, read from the launching Intent; every send, history query,
     * unread count and draft is keyed by it.
     */
    private String                      actionId = "";
    private String                      actionTitle = "";
    private RecyclerView                recyclerView;
    private LinearLayoutManager         layoutManager;
    private PtrClassicFrameLayout       refreshLayout;
    private MessageSendPanel            inputBar;

    private int                         pageSize = 0;
    /**
     * Index of the oldest history page shown: 0 means only the latest page. loadMore increments
     * it, a delete-all success resets it to 0, and the history event handler uses it to choose
     * between notifyDataRangeChanged and notifyDataSetChanged.
     */
    private int                         pageIndex = 0;
    /**
     * Set when the server answers with code 81204 for this activity; once true, the send button,
     * pull-to-refresh, delete-history and disband all stop at a toast instead of acting.
     */
    private boolean                     actionInvalid = false;
    /**
     * Adapter item count captured at the start of loadMore; calcRefreshOffset subtracts it from
     * the new count to learn how many older rows were prepended.
     */
    private int                         refreshBeforeCount = 0;
    /**
     * Limits appendForwardHistory to one forward-history entry per instance of this screen.
     */
    private boolean                     forwardHistoryRecorded = false;
    /**
     * Read from the Intent by handleShareContent; handleUploadResult writes the uploaded image URL
     * into it before the standard share is sent.
     */
    private SchemeCardDef schemeCard; //分享内容
    /**
     * True when the Intent carried a share card; finishChat then goes back to the home tabs before
     * finishing this screen.
     */
    private Boolean fromThirdApp = false;

    /**
     * Activity record from ApiManager, replaced by an empty ActionListDef when none is found, so
     * title, creator and lifecycle reads have an object.
     */
    private ActionListDef               actionDef = null;
    private List<ActionChatHistoryListDef>  chatHistory = null;
    /**
     * Pager over this user's stored history for actionId; loadLatestPage feeds full rebinds and
     * loadPage feeds pull-to-refresh.
     */
    private ChatHistoryPager            historyCache = null;

    private MultiTypeItemAdapter       chatAdapter = null;
    /**
     * Reused by showTip: while it is still showing, a new tip only replaces its text.
     */
    private TipPopup                    tipPopup = null;

    private TextView                    existTimeView = null;
    private View                        existTimeLayout = null;

    private SwipeBackController swipeBackHelper = null;
    /**
     * Created on the first item long-press and set to null in onPause, so it receives WbEvents
     * only between a long-press and the next pause.
     */
    private AppEntryHelper menuHelper = null;

    /**
     * Intent extra name for the share card, also returned by getKey and compared with
     * AppContext.currentActivityKey to gate tips and upload results.
     */
    public final static String          key = "";

    /**
     * 根据 msgId 和 msgGuid 在当前的 context 中寻找 item 的 position
     */
    private int findItemIndex(String msgId, String msgGuid) {

        Timber.i("hasItemExistInDataList >>> msgId = %s, msgGuid = %s", msgId, msgGuid);

        // With both keys empty there is nothing to match, so -1 means not found, the same as an
        // empty list.
        if (TextUtils.isEmpty(msgId) && TextUtils.isEmpty(msgGuid)) return -1;

        if (chatHistory == null || chatHistory.size() <= 0) return -1;
        Timber.i("hasItemExistInDataList >>> dataSize = %s,itemCount = %s", chatHistory.size(), chatAdapter.getItemCount());
        // Scans from the newest row backwards, so the most recent match wins; either key alone is
        // enough, and an empty key is never compared, so rows with empty ids cannot match an empty
        // search key.
        for (int i = chatHistory.size() - 1; i >= 0; i--) {
            ActionChatHistoryListDef itemData = chatHistory.get(i);
            if (!TextUtils.isEmpty(msgId) && TextUtils.equals(itemData.getMsgId(), msgId)) {
                return  i;
            }
            if (!TextUtils.isEmpty(msgGuid) && TextUtils.equals(itemData.getMsgGuid(), msgGuid)) {
                return  i;
            }
        }
        return -1;
    }

    private void scrollToIndex(int index) {
        // Out-of-range indexes are ignored, so callers may pass getItemCount() - 1 on an empty
        // adapter (giving -1) and nothing scrolls.
        if (index >= 0 && index < chatAdapter.getItemCount()) {
            recyclerView.scrollToPosition(index);
        }
    }


    private void scrollToOffset(int y, int offset) {
        Timber.i("setSelectionFromTop >>> position = %s, y = %s", y, offset);
        // Puts adapter position y at offset pixels below the top; onRefreshComplete passes the
        // header height so the previously first row appears just under the refresh header.
        layoutManager.scrollToPositionWithOffset(y,offset);
    }

    /**
     * 打开活动会话
     */
    public static void launch(final Activity activity, final String actionId,final SchemeCardDef schemeCard, final String flags) {

        // Storage read and write permission is requested first; the Intent is only built and
        // started inside onPermission.
        PermissionHelper.requestPermissions(new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                Intent intent = new Intent(activity, ActionSessionActivity1.class);
                // handleIntent reads the activity id back under this extra name; the card goes
                // under key and is read by handleShareContent.
                intent.putExtra("gbdjek.intent.action.ACTION_ID", actionId);
                intent.putExtra(key, schemeCard);
                // flags must be non-null because contains is called on it; any string containing
                // flag_activity_clear_top sets FLAG_ACTIVITY_CLEAR_TOP.
                if (flags.contains("flag_activity_clear_top")) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                activity.startActivity(intent);
                ActivityHelper.slideInFromRightTransition(activity);
            }
        });

    }

    public static void launchWithoutCard(final Activity activity, final String actionId, final String flags) {
        // Same launch with no share card, so handleShareContent schedules no send.
        launch(activity, actionId,null, flags);
    }

    /**
     * 用 values 生成消息发送
     */
    private void sendFromValues(ContentValues values) {

        // Expects the keys path, desc and descColor; a path ending in .gif goes to uploadGif with
        // its size cap, any other path is compressed and sent as a picture with the description
        // and its colour.
        if (values == null) return;

        String path = values.getAsString("path");
        String desc = values.getAsString("desc");
        String descColor = values.getAsString("descColor");

        if (!TextUtils.isEmpty(path)) {
            if (path.endsWith(".gif")) {
                uploadGif(path);
            } else {
                sendUploadedFile(path, desc, descColor);
            }
        } else {
            ToastUtils.showToastText(ActionSessionActivity1.this, "发送失败, 文件路径为空");
        }
    }




    /**
     * 通知添加一条 item
     */
    private void notifyAddItem(ActionChatHistoryListDef chatItem) {

        Timber.i("notifyDataAddItem >>> ");

        if (chatItem == null) return;

        // A row with the same id or guid is replaced in place and rebound, so a second delivery of
        // the same message updates its row instead of adding one; otherwise safetyAddItem inserts
        // it in time order.
        int index = findItemIndex(chatItem.getMsgId(), chatItem.getMsgGuid());
        Timber.i("notifyDataAddItem >>> itemIndex = %s", index);

        if (index < 0) {
            safetyAddItem(chatItem);
        } else {
            if (index < chatHistory.size()) {
                chatAdapter.updateItem(chatItem, index);
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(index);
                chatAdapter.rebindItem(holder, index);
            }
        }

        // 别人发的消息只在接近底部时才滚动到底部
        if (!TextUtils.equals(getMyUid(), chatItem.getUid())) {
            int itemCount = chatAdapter.getItemCount();
            int lastIndex = layoutManager.findLastVisibleItemPosition();
            // For messages from others, bottomCount counts rows from the last visible one to the
            // end: 40 items with position 33 last visible gives 7, which is over 5, so the list
            // stays put; my own messages always scroll to the last row.
            int bottomCount = itemCount - lastIndex;
            Timber.i("notifyDataAddItem >>> bottomCount = %s", bottomCount);
            if (bottomCount > 5) return;
        }

        scrollToIndex(chatAdapter.getItemCount() - 1);
    }

    /**
     * 发送标准分享消息
     */
    private void sendStandardShare(final SchemeCardDef card, long delay) {

        Timber.i("sendActionStandardShareApi >>> ");

        // Network is checked when the share is requested, not when the delayed send later runs.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }

        // The send is posted after the given delay: handleShareContent passes 1000 ms when the
        // activity has unread messages and 300 ms otherwise, handleUploadResult passes 200 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActionMsgSender.sendActionShare("", getMyUid(), actionId, MessageHub.MessageType.MSG_ACTIVITY_STANDARD_SHARE.getCode(), card);
            }
        }, delay);
    }


    /**
     * 上传图片用于发送标准样式消息
     */
    private void uploadShareRes(String path) {

        Timber.i("uploadShareResApi >>> path = %s", path);

        if (TextUtils.isEmpty(path)) {
            ToastUtils.showToastText(this, "文件解析失败。");
            return;
        }

        // 10 * 1024 * 1024 = 10,485,760 bytes; a larger file stops here with a toast and nothing
        // is uploaded.
        final long limitSize = 10 * 1024 * 1024;
        long sourceSize = FileUtil.getFileSize(path);

        if (sourceSize > limitSize) {
            ToastUtils.showToastText(this, "文件过大，发送失败。");
            return;
        }

        // The msg_standard_card tag comes back in the upload result, where handleUploadResult puts
        // the uploaded URL into schemeCard and sends the share.
        uploadCollectRes(path, "msg_standard_card");
    }

    private void sendUploadedFile(String path, String desc, String descColor) {

        // The image is compressed first; the send carries the original path plus the compressed
        // file's length, name and MD5. onError and onStart do nothing, so only a successful
        // compression that leaves an existing file leads to a send.
        BitmapUtils.compressImage(this, path, new DownloadCallback() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File savePath) {
                if (savePath != null && savePath.exists()) {
                    ActionMsgSender.sendActionPic(getMyUid(), actionId, path, desc, descColor, savePath.length(), savePath.getName(), FileUtils.getFileMd5(savePath));
                }
            }
        });

    }

    private void handleUploadResult(JSONObject resultObj) {
        if (resultObj == null) return;

        // type echoes the uploadType given to uploadCollectRes: msg_standard_card fills the card's
        // original-image URL and sends the standard share after 200 ms, msg_gif sends the original
        // URL as an image message, any other type sends nothing.
        String type = JsonUtil.getString(resultObj, "type");
        String oUrl = JsonUtil.getString(resultObj, "o_url");
        String bUrl = JsonUtil.getString(resultObj, "b_url");

        if (TextUtils.equals("msg_standard_card", type)) {
            if (schemeCard != null) schemeCard.setImgoUrl(oUrl);
            sendStandardShare(schemeCard, 200);
        } else if (TextUtils.equals("msg_gif", type)) {
            ActionMsgSender.sendActionImg(getMyUid(), actionId, oUrl);
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {

        showHeaderBackBtn(true);
        setHeaderText(actionTitle);

        // Pull-to-refresh at the top of the list is how older history pages are loaded.
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_recyclerView_frame);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrame frame) {
                Timber.i("initView >>> onRefreshBegin");

                // An invalid activity closes the refresh header at once; otherwise loadMore runs
                // after 500 ms while the header stays visible.
                if (actionInvalid) {
                    onRefreshComplete();
                    ToastUtils.showToastText(ActionSessionActivity1.this, "该活动已失效");
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            loadMore();

                        }
                    }, 500);
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
                return PtrUtils.checkContentCanBePulledDown(frame, content, header);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.ptr_recyclerView);
        layoutManager = new LinearLayoutManager(this);
        // Stacking from the end anchors rows to the bottom, so a short history sits just above the
        // input bar and new rows grow upward.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new ChatItemAnimator());
        recyclerView.getItemAnimator().setMoveDuration(120L);
        // The adapter receives chatHistory, so handleIntent must have created the list before
        // initView runs.
        chatAdapter = new MultiTypeItemAdapter(this, 3,chatHistory);
        recyclerView.setAdapter(chatAdapter);
        // Touching the list closes the emoji panel and keyboard; returning false leaves the touch
        // to the RecyclerView so scrolling still works.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Timber.i("initView >>> listview onTouch action = %s", event.getAction());
                        hideInput();
                        hideKeyboard();

                }

                return false;
            }
        });

        // 设置右边菜单
        setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu();
            }
        });

        // The input bar and expiry banner are set up before the first page loads.
        initInputBar();
        initExistTime();

        // 设置起始页码
        pageIndex = 0;
        // refreshPage's result picks the loader: true goes through notifyDataRangeChanged, which
        // holds back up to 10 unread rows for a delayed append; false binds the latest page in one
        // step.
        boolean isDbData = historyCache.refreshPage(pageIndex);
        Timber.i("initView >>> useDbData = %s", isDbData);
        if (isDbData) {
            notifyDataRangeChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * 初始化数据
     */
    private void handleIntent(Intent intent) {

        // actionId is read first because handleShareContent and every lookup below are keyed by
        // it; with a null Intent the previous id is kept.
        if (intent != null) {
            actionId = intent.getStringExtra("gbdjek.intent.action.ACTION_ID");
        }
        handleShareContent();     //处理分享内容
        // A missing activity record becomes an empty ActionListDef so the title read and later
        // readers of actionDef have an object.
        actionDef = ApiManager.findActionById(actionId);

        if (actionDef == null) {
            actionDef = new ActionListDef();
        }

        actionTitle = actionDef.getActionTitle();

        // The pager is fetched per user and activity and rewound to page 0; chatHistory is
        // replaced with a new empty list on every call, including from onNewIntent.
        historyCache = ChatHistoryPager.getPager(getMyUid(), actionId);
        historyCache.setPageIndex(0);
        chatHistory = new ArrayList<ActionChatHistoryListDef>();

        discoverWeibangVisit("EnterActivityChat", actionId, "");
    }

    /**
     * 安全地插入一条ActionChat记录
     */
    private void safetyAddItem(ActionChatHistoryListDef chatItem) {

        Timber.i("safetyAddItem >>> ");

        // Keeps rows in ascending msgTime order: the scan goes from the newest row back and
        // inserts just after the first strictly older row. With times [10, 20, 30], 25 goes to
        // index 2, 5 goes to index 0, and 20 lands before the existing 20.
        if (chatHistory == null || chatHistory.size() <= 0) {
            chatAdapter.addItem(chatItem,0);
            return;
        }

        for (int i = chatHistory.size() - 1; i >= 0; i--) {
            ActionChatHistoryListDef item = chatHistory.get(i);
            if (chatItem.getMsgTime() > item.getMsgTime()) {
                chatAdapter.addItem(chatItem, i + 1);
                return;
            }
        }
        chatAdapter.addItem(chatItem, 0);
    }

    private void sendShareMedia(final SchemeCardDef card, long delay) {

        Timber.i("sendActionShareMediaApi >>> ");

        // Same pattern as sendStandardShare: network checked now, send posted after the delay.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Only the card's activity currency id is sent; a card without an activity record
                // sends nothing.
                if (card == null || card.getActionDef() == null) return;
                ActionMsgSender.sendActivityShareMediaMsg(getMyUid(), actionId, MessageHub.MessageType.MSG_ACTIVITY_SHARE_MEDIA.getCode(), card.getActionDef().getCurrencyId(), null);
            }
        }, delay);
    }

    /**
     * 上传 gif 图片用于发送，Gif 图片大小不能超过 100kB
     */
    private void uploadGif(String path) {

        Timber.i("uploadRes >>> path = %s", path);

        // 100 * 1024 = 102,400 bytes; a larger GIF stops with a toast.
        final long limitSize = 100 * 1024;
        long sourceSize = FileUtil.getFileSize(path);

        if (sourceSize > limitSize) {
            ToastUtils.showToastText(this, "表情文件过大，发送失败。");
            return;
        }

        uploadCollectRes(path, "msg_gif");
    }

    private void uploadCollectRes(String path, String uploadType) {

        // After compression, requests userCollectResource with a fresh UUID request id, the
        // compressed file's name and MD5, the original path and the upload type; the URLs return
        // through the WB_UPLOAD_RES_API event to handleUploadResult.
        BitmapUtils.compressImage(this, path, new DownloadCallback() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File savePath) {

                if (savePath != null && savePath.exists()) {
                    String reqId = UUID.randomUUID().toString();
                    OrgApi.requestApi(getMyUid(), reqId, 1, "userCollectResource", savePath.getName(), FileUtils.getFileMd5(savePath), path, uploadType, null);
                }
            }
        });
    }

    private void initSwipeBack() {
        // Swiping the screen away goes through finishChat, the same exit path as Back, so the
        // draft and read state are saved there too.
        swipeBackHelper = new SwipeBackController(this, new SwipeListener() {
            @Override
            public void onEdgeTouch() {

            }

            @Override
            public void onScroll(float percent, int offset) {

            }

            @Override
            public void onScrollToClose() {
                Timber.i("onScrollToClose >>> ");
                finishChat();
            }
        });
    }

    private void sendVideoIntent(Intent intent) {

        Timber.i("sendVideo >>> data = %s", intent);

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }

        // The input is cleared at once; 500 ms later the URL and description extras are read from
        // the result Intent, and an empty URL sends nothing.
        clearInput();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (intent != null) {
                    String videoUrl = intent.getStringExtra("gbdjek.intent.action.VIDEO_URL");
                    String desc = intent.getStringExtra("gbdjek.intent.action.VIDEO_DESC");
                    String descColor = intent.getStringExtra("gbdjek.intent.action.VIDEO_DESC_COLOR");
                    if (!TextUtils.isEmpty(videoUrl)) {
                        ActionMsgSender.sendActionVideo(getMyUid(), actionId, videoUrl, desc, descColor);
                    }

                }
            }
        }, 500);
    }

    /**
     * 发送活动名片消息
     */
    private void sendActionCard(final SchemeCardDef card, long delay) {

        Timber.i("sendActionCardApi >>> ");

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Currency id and type come from the card's activity record; without one, nothing
                // is sent.
                if (card == null || card.getActionDef() == null) return;
                String currencyId = card.getActionDef().getCurrencyId();
                String currencyType = card.getActionDef().getCurrencyType();
                ActionMsgSender.sendActionCard(getMyUid(), actionId, currencyId, currencyType, MessageHub.MessageType.MSG_ACTIVITY_CARD.getCode(), null);
            }
        }, delay);
    }

    /**
     * 发送输入框里的文本
     */
    private void sendTextInput(String text) {

        // Without network the typed text stays in the input; otherwise the input is cleared, even
        // when the text was empty and only the toast was shown.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }

        if (TextUtils.isEmpty(text)) {
            ToastUtils.showToastText(this, "消息不能为空");
        } else {
            ActionMsgSender.sendActionText(getMyUid(), actionId, text);
        }

        inputBar.clearInput();
    }

    /**
     * 处理第三方app跳转过来的分享内容
     */
    private void handleShareContent() {
        Timber.i("handleShareContentFormThiredApp >>> ");
        Intent intent = getIntent();
        if (null != intent) {
            // The share card is read from the current Intent under key; when present, the screen
            // is marked as opened from another app and one send is scheduled based on the card
            // type.
            schemeCard = (SchemeCardDef) intent.getSerializableExtra(key);
            if (null != schemeCard) {
                fromThirdApp = true;
                // A non-zero unread count lengthens each card send delay from 300 ms to 1000 ms.
                int unreadCount = MsgUnreadDef.getMsgUnreadCount(SessionListDef1.SessionType.SESSION_ACTION, actionId);
                if (TextUtils.equals(schemeCard.getType(), "OpenContactsTransferStandardShareMsg")) //标准分享
                {
                    // A standard share carrying extra image paths sends those images instead of
                    // the card: the first after 200 ms, the rest one per second; card types other
                    // than these three schedule nothing.
                    if (schemeCard != null && schemeCard.getExtraImgs() != null && schemeCard.getExtraImgs().size() > 0) {
                        delayedSendPaths(schemeCard.getExtraImgs());
                    } else {
                        sendStandardShare(schemeCard, (unreadCount > 0) ? 1000 : 300);
                    }
                } else if (TextUtils.equals(schemeCard.getType(), "OpenContactsTransferShareMediaMsg")) //音视频分享
                {
                    sendShareMedia(schemeCard, (unreadCount > 0) ? 1000 : 300);
                } else if (TextUtils.equals(schemeCard.getType(), "OpenContactsTransferCardMsg")) //名片分享
                {
                    sendActionCard(schemeCard, (unreadCount > 0) ? 1000 : 300);
                }
            }
        }
    }

    /**
     * 发送语音
     */
    private void sendVoiceIntent(Intent intent) {

        Timber.i("sendVoice >>> data = %s", intent);

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }

        // Same flow as sendVideoIntent: input cleared now, extras read 500 ms later.
        clearInput();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (intent != null) {
                    String voicePath = intent.getStringExtra("gbdjek.intent.action.VOICE_PATH");
                    String desc = intent.getStringExtra("gbdjek.intent.action.VOICE_DESC");
                    String descColor = intent.getStringExtra("gbdjek.intent.action.VOICE_DESC_COLOR");
                    // The voice length defaults to 0 when the extra is missing.
                    int length = intent.getIntExtra("gbdjek.intent.action.VOICE_LENGTH", 0);
                    if (!TextUtils.isEmpty(voicePath)) {
                        ActionMsgSender.sendActionVoice(getMyUid(), actionId, voicePath, desc, descColor,length);
                    } else {
                        ToastUtils.showToastText(ActionSessionActivity1.this, "发送失败, 文件路径为空");
                    }

                }

            }
        }, 500);

    }

    private void showTip(String tip) {

        // Empty tips are dropped, and so are tips while AppNavigator reports the app is not ready.
        if (TextUtils.isEmpty(tip)) return;
        if (!AppNavigator.isAppReady()) return;

        // Returning here also skips the vibration, so a burst of messages vibrates only once per
        // popup.
        if (tipPopup != null && tipPopup.isShowing()) {
            // 已经显示了
            tipPopup.updateText(tip);
            return;
        }

        // A new popup lasts 5000 ms and is attached over the session content layout; it vibrates
        // for 300 ms only when the user's whether_vibration setting is on.
        tipPopup = TipPopup.show(this, tip, new TipPopup.TipViewConfig(5000, R.color.app_msg_bg_color));
        tipPopup.attachTo(R.id.action_session_content_layout);
        tipPopup.show();

        if (UserConfigDef.isConfigValue(getMyUid(), "whether_vibration")) {
            VibratorUtils.vibrate(getApplicationContext(), 300L);
        }

    }

    /**
     * 下拉加载更多聊天记录
     */
    private void loadMore() {

        // Captured before anything is added so calcRefreshOffset can tell how many rows the page
        // prepended.
        refreshBeforeCount = chatAdapter.getItemCount();

        // With no pager or an empty chatHistory there is nothing older to page from, so the
        // refresh header is closed at once.
        if (historyCache == null || chatHistory.size() <= 0) {
            onRefreshComplete();
            return;
        }

        // pageIndex advances even when the page turns out empty; in that case the header stays
        // open until the WB_GET_ACTION_MSG handler calls onRefreshComplete.
        pageIndex++;
        List<ActionChatHistoryListDef> pageList = historyCache.loadPage(pageIndex);

        if (pageList != null && pageList.size() > 0) {
            notifyAppendChanged(pageList);
            onRefreshComplete();
        }

        historyCache.refreshPage(pageIndex);
    }

    /**
     * 在当前的 list 的顶部增加一页记录，list 中是升序排列的
     */
    private void notifyAppendChanged(List<ActionChatHistoryListDef> pageList) {
        Timber.i("notifyDataAppendChanged >>> mPageIndex = %s, size = %s", pageIndex, pageList.size());
        // The true flag selects append mode; notifyDataSetChanged and notifyDataRangeChanged pass
        // false when binding the latest page.
        chatAdapter.bindData(pageList, true);
    }

    /**
     * 初始化输入框
     */
    private void initInputBar() {
        LinearLayout container = (LinearLayout) findViewById(R.id.action_session_input_container);

        inputBar = new MessageSendPanel(this, container);
        // Input mode 4 is given to MessageSendPanel, and the draft saved by finishChat for this
        // activity is restored into the box.
        inputBar.setInputMode(4);
        inputBar.setInputTextAndFocus(MsgApiHelper.getChatDraft(actionId));
        inputBar.setInputListener(new MessageSendPanel.InputListener() {
            @Override
            public void onSendClick() {
                // The send button is refused once the activity is invalid; otherwise the panel's
                // raw text is sent.
                if (actionInvalid) {
                    ToastUtils.showToastText(ActionSessionActivity1.this, "该活动已失效");
                } else {
                    sendTextInput(inputBar.getInputText());
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onInsertText(String content) {
                // Content inserted by the panel is sent at once as an image message.
                ActionMsgSender.sendActionImg(getMyUid(), actionId, content);
            }

            @Override
            public void onVoiceClick() {
                // The voice button opens the recording screen with the current formatted input
                // text.
                openSessionActivity();
            }

            @Override
            public void onPicClick() {
                // Picking images passes the formatted input text along; the picked set returns
                // under request code 27 in onActivityResult.
                AppNavigator.pickImagesWithLimit(ActionSessionActivity1.this, getInputText());
            }

            @Override
            public void onVideoClick() {
                openSharePicker();
            }

            @Override
            public void onRoseClick() {
            }

            @Override
            public void onLocateClick() {
                ShareLocationActivity.start(ActionSessionActivity1.this, "");
            }

            @Override
            public void onFileClick() {
            }

            @Override
            public void onUrlClick() {
                // The link dialog appends markup to the input instead of sending.
                showLinkDialog();
            }

            @Override
            public void onCallClick() {
            }
        });
    }

    /**
     * 延时添加多条消息
     */
    private void appendMessagesDelayed(final List<ActionChatHistoryListDef> pageList) {

        // After 300 ms the held-back unread rows are appended after everything already bound and
        // the list scrolls to the last row.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                chatAdapter.addItems(pageList,chatAdapter.getItemCount());
                scrollToIndex(chatAdapter.getItemCount() - 1);
            }
        },300);
    }

    /**
     * 初始化活动存在时间条
     */
    private void initExistTime() {

        existTimeView = (TextView) findViewById(R.id.action_session_existtime_tv);
        existTimeLayout = findViewById(R.id.action_session_existtime_layout);

        // The banner combines the creating organisation's name, the creator's remark name in that
        // organisation, the creation time and getExpireTimeText, all as yyyy-MM-dd HH:mm; without
        // a creator name only the two times are shown.
        if (actionDef != null) {

            String orgName = "";
            OrgListDef orgListDef = ApiManager.findOrgById(actionDef.getCreateOrgId());
            if (orgListDef != null) {
                orgName = orgListDef.getOrgName();
            }

            String creatorName = ApiManager.getUserRemarkInOrg(actionDef.getCreateUid(),actionDef.getCreateOrgId());
            String time = getExpireTimeText();
            String createTime = TimeUtils.formatDateTimeWithPattern(actionDef.getCreateTime(), "yyyy-MM-dd HH:mm");
            if (!TextUtils.isEmpty(creatorName)) {
                existTimeView.setText(orgName + " (" + creatorName + "" + createTime + "， 本活动有效期至： " + time);
            } else {
                existTimeView.setText("本活动创建于：" + createTime + "， 有效期至： " + time);
            }

        } else {
            existTimeView.setText("");
            existTimeLayout.setVisibility(View.GONE);
        }

        // Tapping the banner closes the keyboard and emoji panel, the same as touching the list.
        existTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                hideInput();
            }
        });
    }

    private void showPopupMenu() {
        List<PopMenuItem> menuItems = new ArrayList<>();
        // The first item, leading to the disband confirmation, is offered only to the activity's
        // creator; every user gets the delete-history item.
        if (TextUtils.equals(actionDef.getCreateUid(), getMyUid())) {
            menuItems.add(PopMenuItem.newItem("", new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    confirmDisband();
                }
            }));
        }
        menuItems.add(PopMenuItem.newItem("删除聊天记录", new PopMenuItem.PopMenuCallback() {
            @Override
            public void onItemClick() {
                confirmDeleteHistory();
            }
        }));

        showPopupMenuView(menuItems);
    }

    /**
     * 获取过期时间文本
     */
    private String getExpireTimeText() {

        if (actionDef == null) return "";

        // lifeCycle counts days: 7 days gives 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms added to
        // createTime; the 24L makes the product long, so large day counts do not overflow int.
        long expTime = actionDef.getLifeCycle() * 24L * 60 * 60 * 1000;
        long time = actionDef.getCreateTime() + expTime;

        return TimeUtils.formatDateTimeWithPattern(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * 收到活动聊天消息的处理
     */
    private void onReceiveActionMsg(Object payload) {

        Timber.i("onReceiveActionMsg >>> ");
        // Payloads that are not an ActionChatHistoryListDef skip the list update but still record
        // the forward history.
        if (payload == null || !(payload instanceof ActionChatHistoryListDef)) {
            appendForwardHistory();
            return;
        }

        ActionChatHistoryListDef actionChat = (ActionChatHistoryListDef) payload;

        Timber.i("onReceiveActionMsg >>> actionId = %s， msgactionId = %s", actionId, actionChat.getActionId());

        // Messages for another activity return before appendForwardHistory, so they add no
        // forward-history entry.
        if (!TextUtils.equals(actionId, actionChat.getActionId())) {
            return;
        }

        notifyAddItem(actionChat);
        appendForwardHistory();
    }

    /**
     * 用户确定删除所有跟活动的聊天历史记录
     */
    private void confirmDeleteHistory() {
        DialogUtil.showNormalTextDialog(ActionSessionActivity1.this, "", "将删除该活动的所有聊天记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (actionInvalid) {
                    ToastUtils.showToastText(ActionSessionActivity1.this, "该活动已失效");
                    return;
                }

                // Deletion is requested with the newest stored message id for this activity; with
                // no stored message nothing is requested. The list is refreshed when
                // WB_DELETE_NORMAL_MSG_ALL reports 200.
                ActionChatHistoryListDef chatHistoryListDef = ApiManager.getLatestActionChat(actionId);

                if (chatHistoryListDef != null) {
                    MsgApiHelper.deleteNormalMsgAll(getMyUid(), actionId, "activity", chatHistoryListDef.getMsgId());
                }
            }
        });
    }

    private void confirmDisband() {
        DialogUtil.showNormalTextDialog(this, "", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (actionInvalid) {
                    ToastUtils.showToastText(ActionSessionActivity1.this, "该活动已失效");
                    return;
                }

                // The screen closes later, when WB_DISBAND_ACTION reports 200 while this is the
                // current activity.
                ApiManager.disbandAction(actionId);
            }
        });
    }

    /**
     * 重新发送消息
     */
    private void resendMessage(ChatMessage def) {
        if (def == null) return;
        // 删除原有的消息
        ActionChatHistoryListDef.deleteByGuid(def.getSessionId(), def.getMsgGuid(), def.getMsgType());
        // The stored copy is deleted by guid and its row removed before the same content is sent
        // again as a new message.
        int pos = findItemIndex(def.getMsgId(), def.getMsgGuid());
        chatAdapter.removeItem(pos);

        // 重新发送
        MessageHub.MessageType msgType = MessageHub.MessageType.fromCode(def.getMsgType());
        // Only text, SMS, picture, voice, video and position messages are sent again; other types
        // are removed without a new send.
        switch (msgType) {
            case MSG_ACTION_TEXT:
            case MSG_ACTION_SMS:
                sendTextDef(def);
                break;
            case MSG_ACTION_PIC:
                sendPhotoDef(def);
                break;
            case MSG_ACTION_VOICE:
                sendVoiceDef(def);
                break;
            case MSG_ACTION_VIDEO:
                sendVideoDef(def);
                break;
            case MSG_ACTIVITY_POS:
                sendPosMsgItem(def);
                break;
            default:
                break;
        }
    }

    private void showInvalidDialog() {

        DialogUtil.showTuanFailure(this, 4, "", "本活动已失效", new DialogUtil.ActionListener() {
            @Override
            public void onActionConfirmed() {
                // EventBus is left before WB_DISBAND_ACTION is posted, so that event is not
                // delivered back to this screen; the local activity is deleted and the screen
                // finishes.
                EventBus.getDefault().unregister(ActionSessionActivity1.this);
                if (!TextUtils.isEmpty(actionId)) {
                    ApiManager.deleteAction(actionId);
                    WbEvent.postCode(WbEvent.ActionType.WB_DISBAND_ACTION, 200);
                }
                finish();
            }
        });
    }

    private void sendVideoDef(ChatMessage def) {
        Timber.i("sendVideo >>> def = %s", def);

        if (def == null) return;

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }

        // Resend of a video uses the stored URL and description.
        clearInput();
        ActionMsgSender.sendActionVideo(getMyUid(), actionId, def.getVideoUrl(), def.getDesc(), def.getDescColor());
    }

    /**
     * 通知整个数据集更新
     */
    private void notifyDataSetChanged() {

        Timber.i("notifyDataSetChanged >>> mPageIndex = %s", pageIndex);

        // Binds the pager's latest page with append off; pageIndex is only logged here.
        List<ActionChatHistoryListDef> pageList = historyCache.loadLatestPage();

        chatAdapter.bindData(pageList,false);
    }

    private void sendPhotoDef(ChatMessage def) {
        Timber.i("sendPhoto >>> def = %s", def);

        if (def == null) return;

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }

        clearInput();

        // Resent pictures take the same compress-and-send path as new ones, from the stored local
        // path.
        if (!TextUtils.isEmpty(def.getPicPath())) {
            sendUploadedFile(def.getPicPath(), def.getDesc(), def.getDescColor());
        } else {
            ToastUtils.showToastText(ActionSessionActivity1.this, "发送失败, 文件路径为空");
        }
    }

    /**
     * 加载最新一页，未读消息延时逐条追加
     */
    private void notifyDataRangeChanged() {

        Timber.i("notifyDataRangChanged >>> mPageIndex = %s", pageIndex);

        // Holding rows back only makes sense on the first page, so this returns once older pages
        // are shown.
        if (pageIndex > 0) {
            return;
        }

        // Up to 10 unread messages are held back from the first bind and appended 300 ms later by
        // appendMessagesDelayed.
        int maxReadCount = 10;
        int unreadCount = MsgUnreadDef.getMsgUnreadCount(SessionListDef1.SessionType.SESSION_ACTION, actionId);
        unreadCount = unreadCount > maxReadCount ? maxReadCount : unreadCount;
        Timber.i("notifyDataRangChanged >>> unreadCount = %s", unreadCount);

        List<ActionChatHistoryListDef> readList = new ArrayList<ActionChatHistoryListDef>();
        List<ActionChatHistoryListDef> pageList = historyCache.loadLatestPage();
        if (unreadCount > 0 && pageList != null && pageList.size() > 0) {
            // Takes the newest unreadCount rows off the page end: reversing puts the newest first,
            // each taken row is inserted at the front of readList to restore ascending order, and
            // the page is reversed back. A page m1..m8 with 3 unread leaves m1..m5 and readList
            // m6, m7, m8.
            Collections.reverse(pageList);
            Iterator iterator = pageList.iterator();
            while (iterator.hasNext()) {
                readList.add(0, (ActionChatHistoryListDef) iterator.next());
                iterator.remove();
                if (readList.size() >= unreadCount) break;
            }
            Collections.reverse(pageList);
        }

        chatAdapter.bindData(pageList, false);

        // With nothing held back the list scrolls to the last row now; otherwise
        // appendMessagesDelayed scrolls after its append.
        if (readList != null && readList.size() > 0) {
            appendMessagesDelayed(readList);
        } else {
            scrollToIndex(chatAdapter.getItemCount() - 1);
        }
    }

    private void sendTextDef(ChatMessage def) {
        Timber.i("sendText >>> def = %s", def);

        if (def == null) return;

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }

        // Resent text and SMS go through the same text send; unlike sendTextInput the input box is
        // left untouched.
        ActionMsgSender.sendActionText(getMyUid(), actionId, def.getText());
    }

    /**
     * 刷新控件更新完成
     */
    private void onRefreshComplete() {
        Timber.i("onRefreshComplete >>> mPageIndex = %s, mRefreshBeforeCount = %s", pageIndex, refreshBeforeCount);
        // Only acts while the header is refreshing, so the second call from loadMore or the event
        // handler does not scroll again.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
            // With 20 rows before and 35 after, position 15 (the row that was first) is placed at
            // the header height, so the reader's place is kept.
            scrollToOffset(calcRefreshOffset(), refreshLayout.getHeaderHeight());
        }
    }

    private void sendVoiceDef(ChatMessage def) {
        Timber.i("sendVoice >>> def = %s", def);

        if (def == null) return;

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }

        clearInput();

        // Same checks as a new voice send, using the stored path and length.
        if (!TextUtils.isEmpty(def.getVoicePath())) {
            ActionMsgSender.sendActionVoice(getMyUid(), actionId, def.getVoicePath(), def.getDesc(), def.getDescColor(), def.getVoiceLength());
        } else {
            ToastUtils.showToastText(ActionSessionActivity1.this, "发送失败, 文件路径为空");
        }
    }

    /**
     * 计算下拉加载更多后应移动的偏移量
     */
    private int calcRefreshOffset() {
        // Clamped at 0 so a list that shrank meanwhile never yields a negative position.
        int offset = chatAdapter.getItemCount() - refreshBeforeCount;
        return offset < 0 ? 0 : offset;
    }

    /**
     * 删除一个消息 Item
     */
    private void deleteItem(ChatMessage def) {
        // A message with a server id is deleted through MsgApiHelper and the list refreshes on the
        // WB_DELETE_NORMAL_MSG_ONE event; one without an id is deleted by guid and the latest page
        // is rebound at once.
        if (!TextUtils.isEmpty(def.getMsgId())) {
            MsgApiHelper.deleteNormalMsgOne(getMyUid(), "activity",def.getSessionId(), def.getMsgId(), def.getMsgType());
        } else {
            // 只在本地数据库中删除
            ActionChatHistoryListDef.deleteByGuid(def.getSessionId(), def.getMsgGuid(), def.getMsgType());
            if (historyCache != null) {
                notifyDataSetChanged();
            }
        }
    }

    private void resetState() {

    }

    private void previewGif(ChatMessage def) {

        GifPreviewActivity.start(this, ImgPreviewDef.newInsDef(4, def.getMsgId(), def.getMsgType(), "", def.getOriginalUrl()));
    }

    private void hideInput() {
        // onBackPressed calls this only while the emoji panel is selected, so the toggle closes it
        // there.
        inputBar.toggleEmojiPanel();
    }

    private void openSharePicker() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(getApplicationContext(), "");
            return;
        }

        // Opens video input, naming this class as the caller and passing the formatted input text.
        AppNavigator.openVideoInput(this, ActionSessionActivity1.class.getCanonicalName(), getInputText());
    }

    /**
     * 发送语音消息
     */
    private void openSessionActivity() {
        Timber.i("sendActionSessionActivity >>>");
        AppNavigator.openRecording(this, ActionSessionActivity1.class.getCanonicalName(), getInputText());
    }

    /**
     * 编辑链接
     */
    private void showLinkDialog() {
        DialogUtil.showAddUrlDialog(this, new DialogUtil.UrlInputListener() {
            @Override
            public void onUrlConfirmed(String url, String name) {
                // The link name is required and an empty URL falls back to it: name a.com with no
                // URL gives [#a.com::a.com#] appended to the current input, to be sent with the
                // text.
                if (StringUtils2.isBlank(name)) {
                    ToastUtils.showToastText(ActionSessionActivity1.this, "链接不能为空");
                } else {
                    if (TextUtils.isEmpty(url)) {
                        url = name;
                    }
                    String content = inputBar.getInputText() + "[#" + url + "::" + name + "#]";
                    Timber.i("input text = %s", content);
                    inputBar.setInputText(content);
                }
            }
        });
    }

    private String getInputText() {
        // Formatted text goes to the picker and recorder screens; sending and draft saving use
        // inputBar.getInputText instead.
        return inputBar.getFormattedText();
    }

    private void clearInput() {
      inputBar.clearInput();
    }

    /**
     * 将历史记录标记为已读
     */
    private void recordVisit() {
        // Runs from onPause and finishChat, so leaving or pausing the screen marks this activity's
        // session read.
        SessionListUtils.setAllMsgToReaded(SessionListDef1.SessionType.SESSION_ACTION, actionId);
    }

    /**
     * 记录收到消息的历史
     */
    private void appendForwardHistory() {
        // The entry stores the activity id and title with the current time; the flag is set after
        // the first call so later messages skip it.
        if (!forwardHistoryRecorded) {
            ForwardHistoryDef.appendForwardHistoryItem(
                    "",
                    actionId,
                    SessionListDef1.SessionType.SESSION_ACTION,
                    "",
                    actionDef.getActionTitle(),
                    TimeUtils.getCurrentTimeMillis(),
                    actionId,
                    actionDef.getActionTitle(),
                    PersonChatHistoryListDef.EnterType.ENTER_ACTION);
        }
        forwardHistoryRecorded = true;
    }

    private void finishChat() {

        // Calls retMsgSendSucceed for this activity, marks messages read and saves the raw input
        // as the draft before the screen finishes.
        ActionChatHistoryListDef.retMsgSendSucceed(actionId);
        recordVisit();
        MsgApiHelper.saveChatDraft(actionId, inputBar.getInputText());

        // A session list entry is added, and the session view asked to refresh, only when the list
        // has rows.
        if (chatAdapter.getItemCount() > 0) {
            SessionListUtils.appendSessionItemWithoutExtra(actionId, SessionListDef1.SessionType.SESSION_ACTION);
            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);
        }

        if (fromThirdApp){//判断是否是第三方app打开 如果是的话 返回消息中心
            HomeTabsActivity.backToHomeTabs(this);
        }
        finishActivity();
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        inputBar.hideKeyboard();
    }

    /**
     * 发送位置消息
     */
    public void sendPosMsg(final Intent intent) {

        Timber.i("sendActionPosMsgWsApi >>> ");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }

        // After 500 ms builds a PosMsgDef from the picker's extras; missing coordinates default to
        // 0.0 and zoom to 18, and a null Intent only shows a toast.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (intent != null) {

                    String cityId = intent.getStringExtra("location_city_id");
                    String cityName = intent.getStringExtra("location_city_name");
                    String address = intent.getStringExtra("location_address");
                    String title = intent.getStringExtra("location_title");
                    String imgUrl = intent.getStringExtra("extra_img_url");

                    PosMsgDef posMsgDef = PosMsgDef.newInsDef(
                            intent.getDoubleExtra("location_lat", 0.0)
                            , intent.getDoubleExtra("location_lng", 0.0)
                            , cityId
                            , cityName
                            , title
                            , address
                            , intent.getIntExtra("location_zoom", 18)
                            , imgUrl);

                    ActionMsgSender.sendActionPos(getMyUid(), actionId, MessageHub.MessageType.MSG_ACTIVITY_POS.getCode(),posMsgDef);

                } else {
                    ToastUtils.showToastText(ActionSessionActivity1.this, "发送位置出错");
                }

            }
        },500);
    }

    /**
     * 发送位置消息
     */
    public void sendPosMsgItem(ChatMessage chatMessage) {

        if (chatMessage != null) {
            // Resending a position reloads its stored PosMsgDef by guid and message type.
            PosMsgDef posMsgDef = PosMsgDef.getDbPosMsgDefByMsgGuid(chatMessage.getMsgGuid(), chatMessage.getMsgType());
            ActionMsgSender.sendActionPos(getMyUid(), actionId, MessageHub.MessageType.MSG_ACTIVITY_POS.getCode(),posMsgDef);
        }

    }

    /**
     * 显示图片预览
     */
    public void showPicPreview(ChatMessage item, View imgView) {

        ArrayList<ImgPreviewDef> defList = new ArrayList<>();
        int sourceIndex = 0;
        // Builds the gallery in list order from picture rows with an original URL and from
        // standard-share cards shown image-only or text-with-image that carry an image URL;
        // sourceIndex is the tapped image's gallery position, matched by original URL and left at
        // 0 when nothing matches.
        if (null != this.chatHistory && this.chatHistory.size() > 0) {
            for (ActionChatHistoryListDef source : chatHistory) {
                MessageHub.MessageType msgType = MessageHub.MessageType.fromCode(source.getMsgType());
                if (MessageHub.MessageType.MSG_ACTION_PIC == msgType) {
                    if (!TextUtils.isEmpty(source.getPMOriginalUrl()) && TextUtils.equals(source.getPMOriginalUrl(), item.getOriginalUrl())) {
                        sourceIndex = defList.size();
                    }

                    // The match above already needs a non-empty URL, so skipping empty-URL rows
                    // here keeps sourceIndex in step with defList.
                    if (TextUtils.isEmpty(source.getPMOriginalUrl())) {
                        continue;
                    }

                } else if (MessageHub.MessageType.MSG_ACTIVITY_STANDARD_SHARE == msgType) {
                    SchemeCardDef schemeCardDef = SchemeCardDef.parseJson(source.getCardMsgJson());
                    if (null == schemeCardDef || TextUtils.isEmpty(schemeCardDef.getImgoUrl())) {
                        continue;
                    } else {
                        if (!(schemeCardDef.getShowType() == SchemeCardDef.ShowType.IMG_ONLY.ordinal()
                                || schemeCardDef.getShowType() == SchemeCardDef.ShowType.TEXT_IMG.ordinal())) {
                            continue;
                        }
                    }
                    Timber.i("picPreview >>> getImgoUrl = %s, getImgOriginalUrl = %s", schemeCardDef.getImgoUrl(),
                            item.getOriginalUrl());
                    if (TextUtils.equals(schemeCardDef.getImgoUrl(), item.getOriginalUrl())) {
                        sourceIndex = defList.size();
                    }

                    // The card's image URLs are written into the row's picture fields before the
                    // preview entry is built from the row, so the row object itself is changed.
                    source.setPMThumbnailUrl(schemeCardDef.getImgbUrl());
                    source.setPMOriginalUrl(schemeCardDef.getImgoUrl());

                } else {
                    continue;
                }
                defList.add(ImgPreviewDef.newInsDef(source));
            }
        }

        if (defList.size() > 0) {
            // On Lollipop and later the tapped view drives a shared-element transition into the
            // preview.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptions options = ActivityOptions
                        .makeSceneTransitionAnimation(this, imgView, getResources().getString(R.string.login_animaton_circular));
                ImagePreviewSampleActivity.startPreview(this, defList, sourceIndex, options);
            } else {
                ImagePreviewSampleActivity.startPreview(this, defList, sourceIndex);
            }
        }
    }

    /**
     * Adapter callbacks cast the item to ChatMessage and hand it to the matching handler below.
     */
    @Override
    public void onClearMsg(Object object) {
        onCopyItem((ChatMessage) object);
    }

    @Override
    public void onImageClicked(Object item, View view) {
        handleItemClick((ChatMessage) item, view);
    }

    public void delayedSendValues(final List<ContentValues> values) {

        // Picked images are sent 500 ms after returning from the picker.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendValuesList(values);
            }
        }, 500);
    }

    public void confirmResend(final ChatMessage chatMessage) {

        DialogUtil.showNormalTextDialog(ActionSessionActivity1.this, "", "         确认重发该消息?         ", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendMessage(chatMessage);
            }
        });

    }

    public void showQrPreview(final ChatMessage chatMessage, View qrCodeView) {

        // Preview source 4 with the message id and type; on Lollipop and later the tapped view
        // drives the transition.
        ImgPreviewDef previewDef = ImgPreviewDef.newInsDef(4, chatMessage.getMsgId(), chatMessage.getMsgType(), "", "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions options = ActivityOptions
                    .makeSceneTransitionAnimation(this, qrCodeView, getResources().getString(R.string.login_animaton_circular));
            QRPreviewActivity.startWithOptions(ActionSessionActivity1.this, previewDef, options);
        } else {
            QRPreviewActivity.start(ActionSessionActivity1.this, previewDef);
        }
    }

    @Override
    public void onDeleteMsgBtnClick(Object object) {
        confirmDeleteOneMsg((ChatMessage) object);
    }

    @Override
    public void onQrCodeClicked(Object item, View view) {
        handleItemLongClick((ChatMessage) item, view);
    }

    public void sendValuesList(List<ContentValues> values) {

        Timber.i("sendPhoto >>> values = %s", values);



        // Without network nothing is sent and the input keeps its text.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }

        clearInput();

        // The first item is sent at once and removed from the caller's list; the rest go 2000 ms
        // apart, so with 4 items the other three leave at 2, 4 and 6 seconds.
        if (values != null && values.size() > 0) {
            ContentValues cv = values.get(0);
            sendFromValues(cv);
            values.remove(cv);
        }

        if (values != null && values.size() > 0) {
            int count = 0;
            for (final ContentValues cv : values) {
                count ++;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendFromValues(cv);
                    }
                }, 2000 * count);
            }
        }
    }

    public void onCopyItem(ChatMessage chatMessage) {

    }

    public void showItemMenu(ChatMessage item, View view) {
        // Created on first use with the current user id and reused until onPause clears it.
        if (this.menuHelper == null) {
            this.menuHelper = new AppEntryHelper(this, this.getMyUid());
        }
        menuHelper.onMessageClick(item);
    }

    @Override
    public void onAvatarLongClick(Object object) {
        onEmptyAction((ChatMessage) object);
    }

    @Override
    public void onItemLongClick(Object item, View itemView) {
        showItemMenu((ChatMessage) item, itemView);
    }

    public void delayedSendPaths(final List<String> values) {

        // The paths are sent 200 ms later through sendPicPaths.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendPicPaths(values);
            }
        }, 200);
    }

    public void confirmDeleteOneMsg(ChatMessage chatMessage) {

       CharSequence title = SkinResources.buildColoredHtml("", "", "仅在我的聊天记录中删除该消息，不影响其他人的聊天记录", "");
        DialogUtil.showConfirmNoTitleDialog(ActionSessionActivity1.this,
                title, "", true,true, null);
    }

    /**
     * gif 或图片消息走 gif 预览，其余图片走图片预览
     */
    public void handleItemClick(ChatMessage item, View view) {
        if (item == null) return;

        // getOriginalUrl must be non-null since it is lowercased, which makes .GIF count too;
        // MSG_ACTIVITY_IMG messages go to the GIF preview whatever their extension.
        if (!item.getOriginalUrl().toLowerCase().endsWith(".gif")
                && item.getMsgType() != MessageHub.MessageType.MSG_ACTIVITY_IMG.getCode()) {
            showPicPreview(item, view);
        } else {
            previewGif(item);
        }
    }

    @Override
    public void onDeleteMsg(Object object) {
        confirmDeleteOne((ChatMessage) object);
    }

    public void sendPicPaths(List<String> values) {
        Timber.i("sendPicsFromThirdApp >>> values = %s", values);

        // Entries are URI strings turned into ContentValues by UriPathUtil; the first is sent at
        // once and removed, the rest go 1000 ms apart, and a null later entry is skipped.
        clearInput();

        if (values != null && values.size() > 0) {
            ContentValues cv = UriPathUtil.toContentValues(ActionSessionActivity1.this, Uri.parse(values.get(0)));
            sendFromValues(cv);
            values.remove(0);
        }

        if (values != null && values.size() > 0) {
            int count = 0;
            for (final String uri : values) {
                count++;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != uri) {
                            ContentValues cv = UriPathUtil.toContentValues(ActionSessionActivity1.this, Uri.parse(uri));
                            sendFromValues(cv);
                        }

                    }
                }, 1000 * count);
            }
        }
    }

    public void onEmptyAction(ChatMessage chatMessage) {

    }

    public void handleItemLongClick(final ChatMessage chatMessage, View v) {

        if (chatMessage == null) {
            return;
        }

        // The long-press on a QR item opens its preview.
        showQrPreview(chatMessage, v);
    }

    @Override
    public void onForwardMsg(Object object) {
        forwardMessage((ChatMessage) object);
    }

    /**
     * 确认删除一条历史记录
     */
    public void confirmDeleteOne(final ChatMessage def) {
        DialogUtil.showNormalTextDialog(ActionSessionActivity1.this, "", "是否在您的聊天记录中删除该条消息？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteItem(def);
            }
        });
    }

    @Override
    public void onSendErrorClick(Object object) {
        resendItem((ChatMessage) object);
    }

    /**
     * 转发消息
     */
    public void forwardMessage(ChatMessage def) {

        if (def != null) {
            // The values named userNick and userAvatar are the activity title and the sender's
            // display name in this activity, passed to the contact picker with SOURCE_ACTION.
            String userNick = ActionMsgSender.getActionTitle(def.getSessionId());
            String userAvatar = ActionMsgSender.getActionDisplayName(def.getUid(), def.getSessionId());
            SelectContactActivity.startForwardMessage(this, def.getMsgId(), def.getMsgType(), SelectContactActivity.SOURCE_ACTION, userNick, userAvatar);
        }
    }

    @Override
    public void onAvatarClick(Object object) {
        openPersonChat((ChatMessage) object);
    }

    @Override
    public String getKey() {
        // The adapter gets the same key used for the share-card extra.
        return key;
    }

    /**
     * 重发消息
     */
    public void resendItem(final ChatMessage def) {

        if (def == null) return;

        confirmResend(def);
    }

    @Override
    public void onClearMsgBtnClick(Object object) {
        onSelectEmpty((ChatMessage) object);
    }

    /**
     * 打开联系人
     */
    public void openPersonChat(ChatMessage def) {

        if (def != null) {
            String userNick = ActionMsgSender.getActionTitle(def.getSessionId());
            // The activity title goes with the sender's uid and ENTER_ACTION to the person detail
            // screen.
            AppNavigator.openPersonDetail(this, def.getUid(), PersonChatHistoryListDef.EnterType.ENTER_ACTION, def.getSessionId(), userNick, "");
        }

    }

    public void onSelectEmpty(ChatMessage def) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK results are handled; codes 1004 and 1008 carry the video and voice extras
        // read by sendVideoIntent and sendVoiceIntent.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {

            // 选择了图片
            case 27:
                delayedSendValues(MatisseResultParser.parseResult(data));
                break;

            // 从 ShareLocationActivity 选择了位置
            case 30:
                sendPosMsg(data);
                break;

            case 1004:
                sendVideoIntent(data);
                break;

            case 1008:
                sendVoiceIntent(data);
                break;


        }

    }

    @Override
    public void onBackPressed() {
        // Back closes the emoji panel while it is selected and otherwise leaves through
        // finishChat.
        if (inputBar.isEmojiSelected()) {
            hideInput();
        } else {
            finishChat();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action);

        EventBus.getDefault().register(this);

        initSwipeBack();

        // handleIntent must run before initView, which needs historyCache and chatHistory.
        handleIntent(getIntent());

        initView();
    }
    @Override
    protected void onDestroy() {
        // Leaves EventBus, stops swipe-back tracking and releases the shared player.
        EventBus.getDefault().unregister(this);
        swipeBackHelper.onDestroy();
        PlayerWidget.getInstance().release();
        super.onDestroy();
    }

    public void onEventMainThread(WbEvent event) {

        // Every event first goes to the menu helper, when one exists, and to the input bar.
        if (menuHelper != null) {
            menuHelper.onEvent(event);
        }

        inputBar.onEvent(event);

        if (WbEvent.ActionType.WB_GET_ACTION_MSG == event.getAction()) {

            Timber.i("WB_GET_ACTION_MSG >>> code = %s", event.getCode());

            switch (event.getCode()) {

                case 200:
                    // A successful load rebinds: the first-page path holds back unread rows,
                    // otherwise the latest page is bound. Every code, failures included, then
                    // closes the refresh header.
                    if (pageIndex == 0) {
                        notifyDataRangeChanged();
                    } else {
                        notifyDataSetChanged();
                    }
                    break;

                // 该活动已失效
                case 81204:
                    // 81204 marks the activity invalid, blocking later sends, refreshes and
                    // deletes.
                    actionInvalid = true;
                    ToastUtils.showToastText(ActionSessionActivity1.this, "");
                    break;

                case 3:
                    ToastUtils.showToastText(ActionSessionActivity1.this, "");
                    break;
            }

            onRefreshComplete();
            resetState();

        } else if (WbEvent.ActionType.WB_APP_MSG_ACTION == event.getAction()) {
            String aid = ValueUtil.toStringSafe(event.getPayload());
            // A tip appears only when this screen's key is the current activity key and the
            // message belongs to a different activity.
            if (TextUtils.equals(AppContext.currentActivityKey, key) &&!TextUtils.equals(actionId, aid)) {
                showTip(ApiManager.getActionChatSummary(aid));
            }
        } else if (WbEvent.ActionType.WB_SEND_ACTION_MSG == event.getAction()
                || WbEvent.ActionType.WB_SEND_ACTIVITY_SHARE_MEDIA_MSG_API == event.getAction()
                || WbEvent.ActionType.WB_SEND_ACTIVITY_CARD_MSG_API == event.getAction()
                ) {

            // 200 carries the stored message and adds it to the list; 81204 marks the activity
            // invalid; other codes toast the event's key with a fallback.
            switch (event.getCode()) {
                case 200:
                    onReceiveActionMsg(event.getPayload());
                    break;
                case 81204:
                    actionInvalid = true;
                    ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
                    break;
                default:
                    ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
                    break;

            }
        } else if (WbEvent.ActionType.WB_DELETE_NORMAL_MSG_ONE == event.getAction()
                || WbEvent.ActionType.WB_DELETE_NORMAL_MSG_ALL == event.getAction()) {
            switch (event.getCode()) {
                case 200:
                    // 删除所有消息时，重置一下页码
                    if (WbEvent.ActionType.WB_DELETE_NORMAL_MSG_ALL == event.getAction()) {
                        pageIndex = 0;
                    }
                    // The list is rebound only when the payload names the activity session type.
                    if (TextUtils.equals((String) event.getPayload(), "activity") &&historyCache != null) {
                        notifyDataSetChanged();
                    }
                    break;
                case 1:
                    ToastUtils.showToastText(this, "");
                    break;
                default:
                    break;

            }
        } else if (WbEvent.ActionType.WB_DISBAND_ACTION == event.getAction() && AppContext.currentActivity == this) {
            // Handled only while this instance is the current activity; success finishes the
            // screen whoever disbanded it.
            switch (event.getCode()) {
                case 200:
                    if (event.getPayload() != null &&event.getPayload() instanceof String && TextUtils.equals((String) event.getPayload(), getMyUid())) {
                        ToastUtils.showToastText(this, "");
                    } else {
                        ToastUtils.showToastText(this, "");
                    }
                    finish();
                    break;
                case 81204:
                    actionInvalid = true;
                    ToastUtils.showToastText(this, "该活动已失效");
                    break;
                case 1:
                    ToastUtils.showToastText(this, "");
                    break;
                default:
                    break;

            }
        } else if (WbEvent.ActionType.WB_IS_ACTION_VALID == event.getAction()) {

            switch (event.getCode()) {
                case 200:
                    // Code 200 for the validity check opens showInvalidDialog; other codes do
                    // nothing.
                    showInvalidDialog();
                    break;

                default:
                    break;
            }

        } else if (WbEvent.ActionType.WB_APP_MSG_O2O == event.getAction()) {

            String uid = ValueUtil.toStringSafe(event.getPayload());
            if (TextUtils.equals(AppContext.currentActivityKey, key)) {
                // Person, organisation and group messages show a summary tip while this screen's
                // key is current.
                showTip(ApiManager.getLastMessageDesc(uid));
            }
        } else if (WbEvent.ActionType.WB_APP_MSG_ORG == event.getAction()) {

            String aid = ValueUtil.toStringSafe(event.getPayload());
            if (TextUtils.equals(AppContext.currentActivityKey, key)) {
                showTip(ApiManager.getLastOrgChatSummary(aid));
            }
        } else if (WbEvent.ActionType.WB_APP_MSG_QUN == event.getAction()) {

            String aid = ValueUtil.toStringSafe(event.getPayload());
            // Group chats listed in the hidden-session preference produce no tip.
            if (TextUtils.equals(AppContext.currentActivityKey, key) && !SecurityPreferences.getHideSessionUids(getApplicationContext()).contains(aid)) {
                showTip(ApiManager.getGroupChatSummary(aid));
            }
        } else if (WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG == event.getAction()) {

            // Label discussion messages show a tip only on success and while this instance is the
            // current activity.
            if (event.getCode() != 200) return;
            if (AppContext.currentActivity == this) {
                String uid = event.getPayload() instanceof String ? (String) event.getPayload() : "";
                showTip(LabelApi.getSessionDescByUid(uid));
            }
        } else if (WbEvent.ActionType.WB_APP_MSG_NOTICE == event.getAction()) {

            String aid = ValueUtil.toStringSafe(event.getPayload());
            if (AppContext.currentActivity == this) {
                showTip(ApiManager.getNoticeBoardSummary(aid));
            }
        } else if (WbEvent.ActionType.WB_REVOKE_MSG_API == event.getAction()) {

            ToastUtils.showToastObjectWithFallback(this, event.getPayload(), "");

        } else if (WbEvent.ActionType.WB_REVOKE_MSG_API_NOTIFY == event.getAction()) {

            if (event.getPayload() == null) return;
            // The payload is ContentValues with msgId and revoke_text; the matching row is flagged
            // revoked with that text in place, then the latest page is rebound.
            ContentValues values = (ContentValues) event.getPayload();
            String revokeMsgId = (String) values.get("msgId");
            if (chatHistory != null && chatHistory.size() > 0) {
                for (ActionChatHistoryListDef item : chatHistory) {
                    if (revokeMsgId.equals(item.getMsgId())) {
                        item.setRevoke(true);
                        item.setRevokeText(ContentValuesUtil.getStringValue(values, "revoke_text"));
                        break;
                    }
                }
            }
            notifyDataSetChanged();

        } else if (WbEvent.ActionType.WB_COLLECT_MSG_API == event.getAction()) {

            ToastUtils.showToastObjectWithFallback(this, event.getPayload(), "");

        } else if (WbEvent.ActionType.WB_UPLOAD_RES_API == event.getAction()) {

            // Upload results are handled only while this screen's key is the current activity key.
            if (!TextUtils.equals(AppContext.currentActivityKey, key)) return;

            if (event.getCode() == 200) {
                if (event.getPayload() != null) {
                    handleUploadResult((JSONObject) event.getPayload());
                }
            } else {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys go to the shared player first; when it consumes the key the activity does
        // not see it.
        if (PlayerWidget.getInstance().handleVolumeKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first because handleShareContent reads getIntent rather than the
        // parameter; state and views are then rebuilt for the new activity id.
        setIntent(intent);
        handleIntent(getIntent());
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing closes the keyboard, marks the session read, pauses playback and drops the menu
        // helper so it stops receiving events.
        hideKeyboard();
        recordVisit();
        PlayerWidget.getInstance().pausePlayback();
        menuHelper = null;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The swipe-back helper needs the post-create call to finish attaching.
        swipeBackHelper.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {

        super.onResume();
        hideKeyboard();

        // An activity already known invalid opens the dialog at once; otherwise the server is
        // asked, and the WB_IS_ACTION_VALID handler opens the same dialog on code 200.
        if (actionDef != null && !actionDef.isVaild()) {
            showInvalidDialog();
        } else {
            ApiManager.checkActionValid(actionId);
        }

        // Notifications from NotificationHelper are cleared while this chat is in front, and the
        // emoji panel is hidden on return.
        NotificationHelper.getInstance().cancelAll();

        if (null != inputBar) {
            inputBar.hideEmojiPanel();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


}
