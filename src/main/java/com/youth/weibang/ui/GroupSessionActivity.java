/*
 * Shows one group's chat. It pages stored history into a RecyclerView, sends text, pictures,
 * voice, video, files, locations, cards and shared media through GroupManager, and reacts to
 * WbEvent broadcasts that EventBus delivers on the main thread. onCreate registers for events,
 * reads the group id and any shared card from the intent, and gets the GroupChatHistoryPager for
 * this user and group; initView then binds the first page and builds the input bar. Sent and
 * incoming messages arrive as events and are merged into messageList by msgId or msgGuid in time
 * order. Pulling down loads older pages, and leaving saves the draft and clears the unread count.
 */
package com.youth.weibang.ui;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jude.swipbackhelper.SwipeListener;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.MultiTypeItemAdapter;
import com.youth.weibang.adapter.listener.ChatActionListener;
import com.youth.weibang.animation.ChatItemAnimator;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.GroupChatHistoryPager;
import com.youth.weibang.api.GroupManager;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.api.SessionListUtils;
import com.youth.weibang.chat.model.ChatMessage;
import com.youth.weibang.common.ActivityHelper;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.common.NotificationHelper;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.ForwardHistoryDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.MsgUnreadDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.library.download.DownloadCallback;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.popup.TipPopup;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.ContentValuesUtil;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.LoginHelper;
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
import com.youth.weibang.widget.pulltorefresh.PtrUtils;
import com.youth.weibang.widget.pulltorefresh.PtrFrame;
import com.youth.weibang.widget.pulltorefresh.PtrHandler;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 群聊天页面
 */
public class GroupSessionActivity extends BaseActivity implements ChatActionListener {
    /**
     * Compared with AppContext.currentActivityKey in onEventMainThread, so tip banners, upload
     * results and conversation changes are handled only while this screen is the current one;
     * getKey also returns it to the adapter side.
     */
    public static final String activityKey = "GroupSessionActivity";
    private PtrClassicFrameLayout              refreshFrame;
    private RecyclerView                       messageListView;
    private LinearLayoutManager                layoutManager;
    private MessageSendPanel                   inputBar;
    private String                             groupId    = "";
    private String                             groupName  = "";
    /**
     * Pager for the current user and group, obtained in initData. Every list rebind reads its rows
     * from here, so it must exist before initView runs.
     */
    private GroupChatHistoryPager              chatHistory     = null;
    /**
     * Handed to the adapter when initView creates it. findItemIndex, showPicturePreview and the
     * revoke handler search this list, and the indices they find are used directly as adapter
     * positions.
     */
    private List<GroupChatHistoryListDef>      messageList     = null;   //机构(群)对话列表
    /**
     * Zero-based history page currently loaded. loadNextPage increments it before fetching,
     * showUnreadMessages splits out unread rows only while it is 0, and a successful delete-all
     * resets it to 0.
     */
    private int                                pageIndex       = 0;     //机构(群)对话分页
    /**
     * Set by recordForwardHistory so the forward history gets at most one entry per activity
     * instance.
     */
    private boolean historyRecorded = false;
    /**
     * True once the launching intent carried a share card; exitSession then returns to
     * HomeTabsActivity before finishing.
     */
    private Boolean                            hasSharedCard   = false;
    private SchemeCardDef                      sharedCard      = null;
    private MultiTypeItemAdapter               messageAdapter     = null;
    private TipPopup                           tipPopup        = null;
    /**
     * Adapter item count captured just before a page load, so getAppendedCount can tell how many
     * older rows were added by that load.
     */
    private int refreshBeforeCount = 0;
    private SwipeBackController swipeBackHelper = null;
    /**
     * Created lazily by showMessageMenu and set back to null in onPause; while it is set it sees
     * every WbEvent before the rest of onEventMainThread.
     */
    private AppEntryHelper messageMenuHelper = null;

    /**
     * Returns the list index of the newest entry whose msgId or msgGuid equals the given non-empty
     * value, or -1. The scan runs from the end, so recent messages are found quickly and the last
     * match wins when there are duplicates. Either argument may be empty; if both are, it returns
     * -1 at once, so a message with neither id never matches an existing row.
     */
    private int findItemIndex(String msgId, String msgGuid) {
        Timber.i("hasItemExistInDataList >>> msgId = %s, msgGuid = %s", msgId ,msgGuid);
        if (TextUtils.isEmpty(msgId) && TextUtils.isEmpty(msgGuid)) {
            return -1;
        }
        if (messageList != null) {
            if (messageList.size() > 0) {
                Timber.i("hasItemExistInDataList >>> dataSize = %s,itemCount = %s", messageList.size(), messageAdapter.getItemCount());
                for (int idx = messageList.size() - 1; idx >= 0; idx--) {
                    GroupChatHistoryListDef chatDef = messageList.get(idx);
                    if (!TextUtils.isEmpty(msgId)) {
                        if (TextUtils.equals(chatDef.getMsgId(), msgId)) {
                            return idx;
                        }
                    }
                    if (!TextUtils.isEmpty(msgGuid)) {
                        if (TextUtils.equals(chatDef.getMsgGuid(), msgGuid)) {
                            return idx;
                        }
                    }
                }
            }
        }

        return -1;
    }

    private void scrollToItem(int position) {
        // The bounds check makes calls such as scrollToItem(getItemCount() - 1) harmless on an
        // empty adapter, where the position would be -1.
        if (position >= 0 && position < messageAdapter.getItemCount()) {
            messageListView.scrollToPosition(position);
        }
    }

    /**
     * Places the item at position y pixels below the top of the list; onRefreshComplete passes the
     * refresh header height so the row lands just under the header.
     */
    private void scrollToItemWithOffset(int position, int y) {
        Timber.i("setSelectionFromTop >>> position = %s, y = %s", position , y);
        layoutManager.scrollToPositionWithOffset(position, y);
    }

    /**
     * Requests external storage read and write permission and starts the group screen only when
     * the permission callback fires. flag must be non-null because contains is called on it. When
     * it includes "flag_activity_clear_top", the intent is started with FLAG_ACTIVITY_CLEAR_TOP.
     * The card may be null; handleShareIntent picks it up from the intent when present.
     */
    public static void launchWithCard(final Activity activity, final String groupId, final SchemeCardDef card, final String flag) {
        PermissionHelper.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                Intent intent = new Intent(activity, GroupSessionActivity.class);
                intent.putExtra("gbdjek.intent.action.GROUP_ID", groupId);
                intent.putExtra("", card);
                if (flag.contains("flag_activity_clear_top")) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                activity.startActivity(intent);
                ActivityHelper.slideInFromRightTransition(activity);
            }
        });
    }

    /**
     * Entry without a share card; it goes through the same permission request and slide-in
     * transition.
     */
    public static void launch(final Activity activity, final String groupId, final String flag) {
        launchWithCard(activity, groupId, null, flag);
    }

    /**
     * Routes one picked media entry. Paths ending in ".gif" go through uploadEmoji and are sent as
     * an uploaded image; anything else is compressed and sent as a picture with its description
     * and colour. A null ContentValues is ignored, but the "path" value must be present because
     * endsWith is called on it.
     */
    private void sendFromValues(ContentValues values) {
        if (values == null) {
            return;
        }

        String filePath  = values.getAsString("path");
        String fileDesc  = values.getAsString("desc");
        String fileColor = values.getAsString("descColor");
        if (filePath.endsWith(".gif")) {
            uploadEmoji(filePath);
            return;
        }
        sendFileMessage(filePath, fileDesc, fileColor);
    }

    /**
     * Merges one message into the list. An unknown msgId/msgGuid is inserted in time order. A
     * known one replaces the existing row and rebinds its view holder, so a pending local message
     * can take on its server state without a full rebind. Afterwards the list jumps to the end for
     * the user's own messages, and for other people's messages only when the reader is near the
     * bottom.
     */
    private void addMessageItem(GroupChatHistoryListDef chatDef) {
        Timber.i("notifyDataAddItem >>> ");
        if (chatDef != null) {
            int tagIndex = findItemIndex(chatDef.getMsgId(), chatDef.getMsgGuid());
            Timber.i("notifyDataAddItem >>> itemIndex = %s", tagIndex);
            if (tagIndex < 0) {
                insertMessageSorted(chatDef);
            } else {
                if (tagIndex < messageList.size()) {
                    messageAdapter.updateItem(chatDef, tagIndex);
                    // findViewHolderForAdapterPosition gives null when the row is not laid out on
                    // screen; the result is passed to rebindItem as it is.
                    RecyclerView.ViewHolder viewHolder = messageListView.findViewHolderForAdapterPosition(tagIndex);
                    messageAdapter.rebindItem(viewHolder, tagIndex);
                }
            }
            if (!TextUtils.equals(getMyUid(), chatDef.getUid())) {
                // Counts the rows between the last visible one and the end. With 50 items and the
                // last visible at 47 this is 3, so the list follows the new message. With the last
                // visible at 40 it is 10, which is above the threshold of 5, so the reader's place
                // is kept.
                int bottomCount = messageAdapter.getItemCount() - layoutManager.findLastVisibleItemPosition();
                Timber.i("notifyDataAddItem >>> bottomCount = %s", bottomCount);
                if (bottomCount > 5) {
                    return;
                }
            }
            //滚动到最后
            scrollToItem(messageAdapter.getItemCount() - 1);
        }
    }

    /**
     * Narrows an event payload to messages of this group before merging. Payloads of another type
     * or for another group are dropped, but recordForwardHistory runs in every case.
     */
    private void onReceiveGroupMsg(Object payload) {
        Timber.i("onReceiveGroupMsg >>> ");
        if (payload != null && payload instanceof GroupChatHistoryListDef) {
            GroupChatHistoryListDef chatDef = (GroupChatHistoryListDef) payload;
            Timber.i("onReceiveOrgMsg >>> morgId = %s\uff0c msgorgId = %s", groupId, chatDef.getGroupId());
            if (!TextUtils.equals(groupId, chatDef.getGroupId())) {
                return;
            }
            addMessageItem(chatDef);
        }
        recordForwardHistory();
    }

    /**
     * Sends the standard share card after delayMills on the main thread. The network check happens
     * before the delay and is not repeated when the send runs.
     */
    private void sendStandardShareDelayed(final SchemeCardDef card, long delayMills) {
        Timber.i("sendQunStandardShareApi >>> ");

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GroupManager.sendQunStandardShare("", getMyUid(), groupId, card);
            }
        }, delayMills);
    }

    private void sendTextMessage(String msg) {
        GroupManager.sendQunText(getMyUid(), groupId, msg);
    }

    /**
     * Compresses the image and sends it only when the compressed file exists. The original path is
     * sent together with the compressed file's length, name and MIME type.
     */
    private void sendFileMessage(final String filePath, final String fileDesc, final String fileColor) {
        BitmapUtils.compressImage(this, filePath, new DownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSuccess(File file) {
                if (file != null && file.exists()) {
                    GroupManager.sendActionPic(getMyUid(), groupId, filePath, fileDesc, fileColor, file.length(), file.getName(), FileUtils.getMimeType(file));
                }
            }
        });
    }

    /**
     * Called from the worker threads in sendFileFromIntent and uploadLocalFile; runOnUiThread
     * moves the GroupManager call onto the main thread. The Base64 content and its byte length
     * travel with the local path.
     */
    private void sendFileMessageOnUi(String fileGuid,
                                     String fileDesc,
                                     String fileColor,
                                     final String nativePath,
                                     final String nativebase64,
                                     final long nativeLength) {
        if (TextUtils.isEmpty(nativePath)) {
            ToastUtils.showToastText(GroupSessionActivity.this, "发送失败，文件路径为空");
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GroupManager.sendQunFile(getMyUid(),
                        groupId,
                        nativePath,
                        nativebase64,
                        nativeLength, fileDesc, fileColor, null);
            }
        });

    }

    /**
     * Handles the server reply to uploadFileAndSend, which arrives through the WB_UPLOAD_RES_API
     * event. The "type" field chooses what follows. For "msg_standard_card", the original image
     * URL is stored on sharedCard and the card is sent 200 ms later. For "msg_gif", the uploaded
     * original URL is sent as a group image. Any other type is ignored. These two strings are the
     * sendType values passed by uploadShareRes and uploadEmoji.
     */
    private void handleUploadResult(JSONObject response) {
        if (response == null) {
            return;
        }

        String type    = JsonUtil.getString(response, "type");
        String oUrl    = JsonUtil.getString(response, "o_url");
        String bUrl    = JsonUtil.getString(response, "b_url");

        if (TextUtils.equals("msg_standard_card", type)) {
            if (sharedCard != null) {
                sharedCard.setImgoUrl(oUrl);
            }

            sendStandardShareDelayed(sharedCard, 200);
        } else if (TextUtils.equals("msg_gif", type)) {
            GroupManager.sendQunImg(getMyUid(), groupId, oUrl);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_CANCELED) {
            if (requestCode == 12293) {
                if (data == null) {
                    return;
                }
                sendFileFromIntentDelayed(data);
            }
        }

        // Only successful results reach these branches; request 1003 is the file chooser opened by
        // openFilePicker.
        if (resultCode == RESULT_OK) {
            if (requestCode == 27) {                                        // 选择图片回调
                sendPicturesLater(MatisseResultParser.parseResult(data));
            } else if (requestCode == 1008) {                               // 选择语音后的回调
                sendVoiceFromIntent(data);
            } else if (requestCode == 1004) {                               // 选择视频后的回调
                sendVideoFromIntent(data);
            } else if (requestCode == 30) {                                 // 发送定位
                sendLocationFromIntent(data);
            } else if (requestCode == 1003) {
                if (data != null) {
                    // The chosen file's content URI is passed as a string to UploadFileActivity,
                    // whose own result comes back under request 12293.
                    Uri fileUri = data.getData();
                    Timber.i("onActivityResult uri = %s", fileUri.toString());
                    openUploadFile(fileUri.toString());
                }
            }
        }
    }

    /**
     * Opens the upload screen for the chosen file, with the current formatted input as its
     * description.
     */
    private void openUploadFile(String fileUri) {
        Intent intent = new Intent(this, UploadFileActivity.class);
        intent.putExtra("selected_file_path", fileUri);
        intent.putExtra("session_type", 2);
        intent.putExtra("file_desc", getInputText());
        startActivityForResult(intent, 12293);
    }

    /**
     * The header's second action opens the detail screen of this group.
     */
    private void initHeaderActions() {
        setsecondImageView(R.string.wb_title_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupDetailActivity.start(GroupSessionActivity.this, groupId);
            }
        });
    }

    /**
     * Builds the screen: the pull-to-refresh frame, a bottom-anchored message list, the adapter
     * over messageList, the header and the input bar, and then it loads page 0. initData must have
     * run first, because this reads groupName and chatHistory and hands messageList to the
     * adapter. When loadPage returns true, rows are shown with the unread split; otherwise all
     * rows up to the current page are bound. onNewIntent calls this again, and each run replaces
     * the adapter and input bar.
     */
    private void initView() {
        setHeaderText(groupName);
        showHeaderBackBtn(true);
        refreshFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_recyclerView_frame);
        refreshFrame.setLastUpdateTimeRelateObject(this);
        refreshFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrame frame) {
                Timber.i("initView >>> onRefreshBegin");
                // A pull runs loadNextPage 500 ms later on the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNextPage();
                    }
                }, 500); //延时500ms
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
                // A refresh may start only when the content cannot scroll further up, that is,
                // when the oldest loaded row is at the top.
                return PtrUtils.checkContentCanBePulledDown(frame, content, header);
            }
        });

        messageListView = (RecyclerView) findViewById(R.id.ptr_recyclerView);
        layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short conversation pinned to the bottom, next to the input
        // bar.
        layoutManager.setStackFromEnd(true);
        messageListView.setLayoutManager(layoutManager);
        messageListView.setItemAnimator(new ChatItemAnimator());
        // Row move animations from ChatItemAnimator last 120 ms, which applies when rows shift
        // after inserts.
        messageListView.getItemAnimator().setMoveDuration(120);

        messageAdapter = new MultiTypeItemAdapter<GroupChatHistoryListDef>(this, 2, messageList);
        messageListView.setAdapter(messageAdapter);

        messageListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a finger-down closes the input panels and keyboard. Returning false leaves
                // the touch to the RecyclerView, so scrolling still works.
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                Timber.i("initView >>> listview onTouch action = %s", event.getAction());
                hideInputKeyboard();
                resetInputBar();
                return false;
            }
        });

        initHeaderActions();
        initInputBar();

        // Each initView starts again from the newest page.
        pageIndex = 0;
        boolean refreshed = chatHistory.loadPage(pageIndex);
        Timber.i("initView >>> useDbData = %s", refreshed);
        if (refreshed) {
            showUnreadMessages();
        } else {
            refreshMessageList();
        }
    }

    /**
     * Reads the group id, looks up a display name, handles any shared card, binds the pager for
     * the current user and group at page 0, and starts a fresh messageList. handleShareIntent runs
     * after groupId is set because its unread lookup and its delayed sends use that id. With a
     * null intent, the previous groupId and groupName are kept.
     */
    private void initData(Intent intent) {
        if (intent != null) {
            groupId = intent.getStringExtra("gbdjek.intent.action.GROUP_ID");
            groupName = ApiManager.getGroupNameOrUnknown(groupId);
            Timber.i("initData >>> mGroupId = %s, mGroupName = %s", groupId, groupName);

        }

        handleShareIntent(intent);

        chatHistory = GroupChatHistoryPager.getOrCreate(getMyUid(), groupId);

        chatHistory.setPageIndex(0);
        messageList = new ArrayList<>();
        discoverWeibangVisit("EnterGroupChat", groupId, "");
    }

    /**
     * Inserts by msgTime. The list is scanned from the newest end, and the message goes right
     * after the first entry that is strictly older, or at index 0 when none is. For times 10, 20,
     * 30, a new 25 goes to index 2. A new 20 goes to index 1, before the existing 20, because an
     * equal time does not stop the scan.
     */
    private void insertMessageSorted(GroupChatHistoryListDef data) {
        Timber.i("safetyAddItem >>> ");
        if (messageList == null || messageList.size() <= 0) {
            messageAdapter.addItem(data, 0);
            return;
        }
        for (int idx = messageList.size() - 1; idx >= 0; idx--) {
            GroupChatHistoryListDef item = messageList.get(idx);
            if (data.getMsgTime() > item.getMsgTime()) {
                messageAdapter.addItem(data, idx + 1);
                return;
            }
        }
        messageAdapter.addItem(data, 0);
    }

    /**
     * Sends the shared media item named by the card action's currency id after the delay; a card
     * without an action definition sends nothing.
     */
    private void sendShareMediaDelayed(final SchemeCardDef card, long delayMills) {
        Timber.i("sendQunShareMediaApi >>> ");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (card != null && card.getActionDef() != null) {
                    GroupManager.sendQunShareMedia(getMyUid(), groupId, card.getActionDef().getCurrencyId(), null);
                }
            }
        }, delayMills);
    }

    /**
     * Path for images that come with a share card. An unresolved path or a file over 10485760
     * bytes (10 MiB) gets a toast and is not sent. Otherwise the image is uploaded as
     * "msg_standard_card", which handleUploadResult turns into a card send.
     */
    private void uploadShareRes(String filePath) {
        Timber.i("uploadShareResApi >>> path = %s", filePath);

        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.showToastText(GroupSessionActivity.this, "文件解析失败。");
            return;
        }

        if (FileUtil.getFileSize(filePath) > 10485760L) {
            ToastUtils.showToastText(GroupSessionActivity.this, "文件过大，发送失败。");
            return;
        }

        uploadFileAndSend(filePath, "msg_standard_card");
    }

    /**
     * Compresses the file, then issues the "userCollectResource" request with a fresh random GUID
     * and the sendType tag. The outcome arrives later as a WB_UPLOAD_RES_API event, not through
     * this callback. The original filePath is passed along with the compressed file's name and
     * MIME type.
     */
    private void uploadFileAndSend(final String filePath, final String sendType) {
        BitmapUtils.compressImage(this, filePath, new DownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSuccess(File file) {
                if (file != null && file.exists()) {
                    String resGuid = UUID.randomUUID().toString();
                    OrgApi.requestApi(getMyUid(), resGuid, 1, "userCollectResource", file.getName(), FileUtils.getMimeType(file), filePath, sendType, null);
                }
            }
        });
    }

    private void initSwipeBack() {
        // Swiping the screen closed leaves through exitSession, the same path as the back button,
        // so the draft and unread state are saved.
        swipeBackHelper = new SwipeBackController(this, new SwipeListener() {
            @Override
            public void onEdgeTouch() {

            }

            @Override
            public void onScrollToClose() {
                Timber.i("onScrollToClose >>> ");
                exitSession();
            }

            @Override
            public void onScroll(float percent, int px) {

            }
        });
    }

    /**
     * When the intent carries a SchemeCardDef, it is sent according to its type. Standard shares
     * with extra images upload those images one by one. Other standard shares, share media and
     * contact cards are sent after 1000 ms when the group has unread messages and after 300 ms
     * otherwise. Any other card type only sets hasSharedCard.
     */
    private void handleShareIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        sharedCard = (SchemeCardDef) intent.getSerializableExtra("");
        if (sharedCard != null) {
            hasSharedCard = true;
            int unreadCount = MsgUnreadDef.getMsgUnreadCount(SessionListDef1.SessionType.SESSION_GROUP, groupId);
            if (TextUtils.equals(sharedCard.getType(), "OpenContactsTransferStandardShareMsg")) {
                if (sharedCard != null && sharedCard.getExtraImgs() != null && sharedCard.getExtraImgs().size() > 0) {
                    sendPicsLater(sharedCard.getExtraImgs());
                } else {
                    sendStandardShareDelayed(sharedCard, unreadCount > 0 ? 1000 : 300);
                }
            } else if (TextUtils.equals(sharedCard.getType(), "OpenContactsTransferShareMediaMsg")) {
                sendShareMediaDelayed(sharedCard, unreadCount > 0 ? 1000 : 300);
            } else if (TextUtils.equals(sharedCard.getType(), "OpenContactsTransferCardMsg")) {
                sendCardDelayed(sharedCard, unreadCount > 0 ? 1000 : 300);
            }
        }
    }

    /**
     * Sends a contact card built from the card action's currency id and currency type after the
     * delay; nothing is sent without an action definition.
     */
    private void sendCardDelayed(final SchemeCardDef card, long delayMills) {
        Timber.i("sendQunCardApi >>> ");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (card != null && card.getActionDef() != null) {
                    String currencyId = card.getActionDef().getCurrencyId();
                    String currencyType = card.getActionDef().getCurrencyType();
                    GroupManager.sendQunCard(getMyUid(), groupId, currencyId, currencyType, null);
                }
            }
        }, delayMills);
    }

    /**
     * GIF emoji are limited to 102400 bytes (100 KiB); a larger file gets a toast and is not
     * uploaded.
     */
    private void uploadEmoji(final String filePath) {
        Timber.i("uploadRes >>> path = %s", filePath);

        if (FileUtil.getFileSize(filePath) > 102400L) {
            ToastUtils.showToastText(GroupSessionActivity.this, "表情文件过大，发送失败。");
            return;
        }

        uploadFileAndSend(filePath, "msg_gif");
    }

    /**
     * Pull-to-refresh work. It records the current item count, advances pageIndex, and appends the
     * older page when the pager already has rows for it; loadPage is then called for the new
     * index. With an empty list or no pager, the refresh ends at once and pageIndex is unchanged.
     * The WB_GET_GROUP_HISTORY_MSG handler also ends the refresh and rebinds pages after page 0.
     */
    private void loadNextPage() {
        refreshBeforeCount = messageAdapter.getItemCount();
        if (chatHistory == null || messageList.size() <= 0) {
            onRefreshComplete();
            clearLoadingState();
            return;
        }

        // Pre-increment: from page 0 this fetches page 1, and pageIndex keeps the new value even
        // when that page has no rows.
        List<GroupChatHistoryListDef> rows = chatHistory.fetchPage(++pageIndex);
        if (rows != null && rows.size() > 0) {
            notifyAppendedMessages(rows);
            onRefreshComplete();
        }
        chatHistory.loadPage(pageIndex);
    }

    /**
     * Clears the input, then sends the recorded voice 500 ms later using the path, description,
     * colour and length extras. An empty path shows a failure toast, and a null result does
     * nothing.
     */
    private void sendVoiceFromIntent(final Intent data) {
        Timber.i("sendVoice >>> data = %s", data);
        closeInputPanel();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    String fPath  = data.getStringExtra("gbdjek.intent.action.VOICE_PATH");
                    String vDesc  = data.getStringExtra("gbdjek.intent.action.VOICE_DESC");
                    String vColor = data.getStringExtra("gbdjek.intent.action.VOICE_DESC_COLOR");
                    int    sec    = data.getIntExtra("gbdjek.intent.action.VOICE_LENGTH", 0);
                    if (!TextUtils.isEmpty(fPath)) {
                        GroupManager.sendQunVoice(getMyUid(), groupId, fPath, vDesc, vColor, sec);
                    } else {
                        ToastUtils.showToastText(GroupSessionActivity.this, "发送失败，文件路径为空");
                    }
                }
            }
        }, 500);
    }

    /**
     * Same pattern for a recorded video, except that the network is checked first and an empty
     * path is skipped without a toast.
     */
    private void sendVideoFromIntent(final Intent data) {
        Timber.i("sendVideo >>> data = %s", data);
        closeInputPanel();
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    String fPath  = data.getStringExtra("gbdjek.intent.action.VIDEO_URL");
                    String vDesc  = data.getStringExtra("gbdjek.intent.action.VIDEO_DESC");
                    String vColor = data.getStringExtra("gbdjek.intent.action.VIDEO_DESC_COLOR");
                    if (!TextUtils.isEmpty(fPath)) {
                        GroupManager.sendQunVideo(getMyUid(), groupId, fPath, vDesc, vColor);
                    }
                }
            }
        }, 500);
    }

    /**
     * Shows a short banner for messages from elsewhere. Nothing happens for empty text or when
     * AppNavigator reports the app is not ready. An open popup only has its text replaced;
     * otherwise a new popup is attached to the group list layout, and the device vibrates if the
     * user's "whether_vibration" setting is on. Emoji codes in the text are formatted by
     * EmojiSpanHelper.
     */
    private void showTipMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (!AppNavigator.isAppReady()) {
            return;
        }
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.updateText(EmojiSpanHelper.getInstance(getApplicationContext()).formatText(msg));
            return;
        }
        tipPopup = TipPopup.show(this, EmojiSpanHelper.getInstance(getApplicationContext()).formatText(msg), new TipPopup.TipViewConfig(5000, R.color.app_msg_bg_color));
        tipPopup.attachTo(R.id.group_list_layout);
        tipPopup.show();
        if (UserConfigDef.isConfigValue(getMyUid(), "whether_vibration")) {
            VibratorUtils.vibrate(getApplicationContext(), 300L);
        }
    }

    /**
     * Binds an older page with the append flag set, so the adapter adds these rows instead of
     * replacing its contents.
     */
    private void notifyAppendedMessages(List<GroupChatHistoryListDef> rows) {
        Timber.i("notifyDataAppendChanged >>> mPageIndex = %s, size = %s", pageIndex, rows.size());
        messageAdapter.bindData((List)rows, true);
    }

    /**
     * Creates the send panel, restores this group's saved draft and wires each panel action. Media
     * actions pass the current formatted input so the picker screens can use it as a description,
     * and their results return through onActivityResult.
     */
    private void initInputBar() {
        LinearLayout sendPanel = (LinearLayout) findViewById(R.id.group_input_layout);
        inputBar = new MessageSendPanel(GroupSessionActivity.this, sendPanel);
        inputBar.setInputMode(3);
        inputBar.setInputTextAndFocus(MsgApiHelper.getChatDraft(groupId));
        inputBar.setInputListener(new MessageSendPanel.InputListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onSendClick() {
                String msg = inputBar.getInputText();

                // Whitespace-only text is refused, but the untrimmed text is what gets sent.
                if (TextUtils.isEmpty(msg.trim())) {
                    ToastUtils.showToastText(GroupSessionActivity.this.getApplicationContext(), "发送的消息不能为空");
                    return;
                }

                if (!isNetworkConnected()) {
                    ToastUtils.showToastText(GroupSessionActivity.this.getApplicationContext(), "");
                    return;
                }
                sendTextMessage(msg);
                closeInputPanel();
            }

            @Override
            public void onInsertText(String localPath) {
                // The given local path is sent directly as a group image, without compression.
                GroupManager.sendQunImg(getMyUid(), groupId, localPath);
            }

            @Override
            public void onVoiceClick() {
                AppNavigator.openRecording(GroupSessionActivity.this, GroupSessionActivity.class.getCanonicalName(), getInputText());
            }

            @Override
            public void onPicClick() {
                AppNavigator.pickImagesWithLimit(GroupSessionActivity.this, getInputText());
            }

            @Override
            public void onVideoClick() {
                AppNavigator.openVideoInput(GroupSessionActivity.this, GroupSessionActivity.class.getCanonicalName(), getInputText());
            }

            @Override
            public void onRoseClick() {

            }

            @Override
            public void onLocateClick() {
                ShareLocationActivity.start(GroupSessionActivity.this, "");
            }

            @Override
            public void onFileClick() {
                openFilePicker();
            }

            @Override
            public void onUrlClick() {
                showLinkInput();
            }

            @Override
            public void onCallClick() {

            }
        });
    }

    private void sendFileFromIntentDelayed(final Intent data) {
        // Waits 500 ms before reading and sending the file returned by the upload screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendFileFromIntent(data);
            }
        }, 500);
    }

    /**
     * Adds the held-back unread rows at the end 300 ms after the rest were bound, then scrolls to
     * the last item, so the newest messages appear as an animated addition.
     */
    private void appendMessagesDelayed(final List<GroupChatHistoryListDef> rows) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                messageAdapter.addItems((List)rows, messageAdapter.getItemCount());
                scrollToItem(messageAdapter.getItemCount()-1);
            }
        }, 300);
    }

    /**
     * Opens a dialog and appends link markup to the input instead of sending it. For text "docs"
     * and url u, the input gains "[#docs::u#]"; with empty text, the url fills both places. A
     * blank url gets a toast and leaves the input unchanged.
     */
    private void showLinkInput() {
        DialogUtil.showAddUrlDialog(this, new DialogUtil.UrlInputListener() {
            @Override
            public void onUrlConfirmed(String text, String url) {
                if (StringUtils2.isBlank(url)) {
                    ToastUtils.showToastText(getApplicationContext(), "链接不能为空");
                    return;
                }

                if (TextUtils.isEmpty(text)) {
                    text = url;
                }

                String fMsg = inputBar.getInputText() + "[#" + text + "::" + url + "#]";
                Timber.i("input text = %s", fMsg);

                inputBar.setInputText(fMsg);
            }
        });
    }

    /**
     * Reads the file chosen in UploadFileActivity on a new thread, encodes it with Base64.DEFAULT
     * (which inserts line breaks), and passes the result to sendFileMessageOnUi. The buffer is
     * sized from File.length cast to int and filled by a single read call. Any exception,
     * including a missing file_path extra, is only printed.
     */
    private void sendFileFromIntent(Intent data) {
        closeInputPanel();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String fPath = data.getStringExtra("file_path");
                Timber.i("sendFile >>> fPath = %s", fPath);
                String fDesc = data.getStringExtra("file_desc");
                String fDescColor = data.getStringExtra("file_color");
                FileInputStream fis = null;
                try {
                    String filePath = UUID.randomUUID().toString();
                    fis = new FileInputStream(new File(fPath));
                    byte[] fileBuf = new byte[(int) new File(fPath).length()];
                    int fileLen = fis.read(fileBuf);
                    String fileBase64 = Base64.encodeToString(fileBuf, 0, fileLen, Base64.DEFAULT);

                    sendFileMessageOnUi(filePath, fDesc, fDescColor, fPath, fileBase64, fileLen);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    private void showConversation(String orgId){
        LoginHelper.showConversation(getApplicationContext(), orgId);
    }

    private void hideConversation(String orgId){
        LoginHelper.hideConversation(getApplicationContext(), orgId);
    }

    /**
     * initSwipeBack must run here because onPostCreate uses swipeBackHelper, and initData must
     * come before initView, which reads the pager and messageList. Registering with EventBus first
     * lets events posted while the first page loads reach onEventMainThread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.i("onCreate GroupSessionActivity");
        setContentView(R.layout.group_session_activity_layout);
        EventBus.getDefault().register(this);
        initSwipeBack();
        initData(getIntent());
        initView();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus from calling into this finished activity; the shared
        // PlayerWidget playback is released as well.
        EventBus.getDefault().unregister(this);
        swipeBackHelper.onDestroy();
        PlayerWidget.getInstance().release();
        super.onDestroy();
    }

    private void hideInputKeyboard() {
        inputBar.closeInputPanels();
    }

    /**
     * EventBus calls this on the main thread for every posted WbEvent. The menu helper and the
     * input bar see each event first; then one branch handles the action. Many branches return
     * early unless this screen is current or the event concerns this group.
     */
    public void onEventMainThread(WbEvent event) {
        if (messageMenuHelper != null) {
            messageMenuHelper.onEvent(event);
        }
        inputBar.onEvent(event);
        // History result. Code 200 rebinds page 0 with the unread split, or all pages up to
        // pageIndex for older pages. Code 3 shows a toast that every message has been loaded.
        // Whatever the code, the pull-to-refresh is ended.
        if (WbEvent.ActionType.WB_GET_GROUP_HISTORY_MSG == event.getAction()) {
            clearLoadingState();
            Timber.i("WB_GET_GROUP_HISTORY_MSG >>> code = %s", event.getCode());
            switch (event.getCode()) {
                case 200: {
                    if (pageIndex == 0) {
                        showUnreadMessages();
                    } else {
                        refreshMessageList();
                    }
                    break;
                }
                case 3: {
                    ToastUtils.showToastText(GroupSessionActivity.this, "已加载完所有消息");
                    break;
                }
                default: {
                    break;
                }
            }
            onRefreshComplete();
            onPageLoadDone();

        } else if (WbEvent.ActionType.WB_DELETE_NORMAL_MSG_ONE == event.getAction()
                || WbEvent.ActionType.WB_DELETE_NORMAL_MSG_ALL == event.getAction()) {
            // Delete results. A failure shows a toast, and a successful delete-all resets
            // pageIndex to 0 so that only the first page is rebound from the pager.
            if (event.getCode() != 200) {
                ToastUtils.showToastText(this, "");
                return;
            }
            if (WbEvent.ActionType.WB_DELETE_NORMAL_MSG_ALL == event.getAction()) {
                pageIndex = 0;
            }
            String chatId = "";
            if (event.getPayload() != null) {
                chatId = event.getPayload() instanceof String ? (String) event.getPayload() : "";
            }
            if (!TextUtils.equals(chatId, "")) {
                return;
            }
            refreshMessageList();
        } else if (WbEvent.ActionType.WB_APP_MSG_QUN == event.getAction()) {
            // Banner for a message in another group. It is shown only while this screen is
            // current, never for this group, and not for groups in the hidden session list.
            String gChatId = ValueUtil.toStringSafe(event.getPayload());
            if (!TextUtils.equals(AppContext.currentActivityKey, activityKey)) {
                return;
            }
            if (TextUtils.equals(groupId, gChatId)) {
                return;
            }
            if (SecurityPreferences.getHideSessionUids(getApplicationContext()).contains(gChatId)) {
                return;
            }
            String lastMsg = ApiManager.getGroupChatSummary(gChatId);
            showTipMessage(lastMsg);
        } else if (WbEvent.ActionType.WB_SEND_TEXT_BY_GROUPID == event.getAction()
                || WbEvent.ActionType.WB_SEND_POS_BY_GROUPID == event.getAction()
                || WbEvent.ActionType.WB_SEND_SOUND_BY_GROUPID == event.getAction()
                || WbEvent.ActionType.WB_SEND_PIC_BY_GROUPID == event.getAction()
                || WbEvent.ActionType.WB_SEND_VIDEO_BY_GROUPID == event.getAction()

                || WbEvent.ActionType.WB_SEND_QUN_CARD_API == event.getAction()
                || WbEvent.ActionType.WB_SEND_QUN_IMG_API == event.getAction()
                || WbEvent.ActionType.WB_SEND_QUN_SHARE_CARD_API == event.getAction()
                || WbEvent.ActionType.WB_SEND_QUN_SHARE_MEDIA_API == event.getAction()
                || WbEvent.ActionType.WB_SEND_FILE_BY_GROUPID == event.getAction()
                ){
            // The payload is merged before the code is checked, so a failed send is still placed
            // in the list; a non-200 code only adds a toast.
            onReceiveGroupMsg(event.getPayload());
            String emsg = "";
            if (event.getCode() != 200) {
                ToastUtils.showToastText(this, emsg);
                return;
            }

        } else if (WbEvent.ActionType.WB_RENAME_GROUP == event.getAction()) {
            // A rename re-reads the group and updates the header; a missing group leaves the old
            // name.
            GroupListDef groupDef = ApiManager.getGroupById(groupId);
            if (groupDef != null){
                groupName = groupDef.getGroupName();
                setHeaderText(StringUtils2.nullToEmpty(groupName));
            }
        } else if (WbEvent.ActionType.WB_DELETE_GROUP == event.getAction()
                || WbEvent.ActionType.WB_DELETE_GROUP_NOTIFY == event.getAction()) {
            // Every successful event of either type finishes the screen. The dissolved toast
            // appears only when the notification's payload names this group.
            if (event.getCode() != 200) {
                return;
            }
            if (WbEvent.ActionType.WB_DELETE_GROUP_NOTIFY == event.getAction()) {
                if (event.getPayload() != null && event.getPayload() instanceof String) {
                    if (TextUtils.equals((String) event.getPayload(), groupId)) {
                        String msg = "该群已被解散";
                        ToastUtils.showToastText(this, msg);
                    }
                }
            }
            finishActivity();
        } else if (WbEvent.ActionType.WB_KICK_GROUP_USER_NOTIFY == event.getAction()) {
            // Finishes only when the ContentValues payload names this group and the current user;
            // any other kick is ignored.
            if (event.getCode() != 200) {
                return;
            }
            if (event.getPayload() == null || !(event.getPayload() instanceof ContentValues)) {
                return;
            }
            ContentValues values = (ContentValues) event.getPayload();
            String uid = values.getAsString("uid");
            if (!TextUtils.equals(values.getAsString("groupId"), groupId)) {
                return;
            }
            if (!TextUtils.equals(uid, getMyUid())) {
                return;
            }
            String msg = "您已不是该群成员";
            ToastUtils.showToastText(this, msg);
            finishActivity();
        } else if (WbEvent.ActionType.WB_QUIT_GROUP == event.getAction()) {
            // Finishes when a successful quit names this group; the payload is cast to String.
            if (event.getCode() != 200) {
                return;
            }
            if (event.getPayload() == null || !TextUtils.equals((String) event.getPayload(), groupId)) {
                return;
            }
            finishActivity();
        } else if (WbEvent.ActionType.WB_APP_MSG_O2O == event.getAction()) {
            String memUid = ValueUtil.toStringSafe(event.getPayload());
            // Banner for a one-to-one message, shown only while this screen is current.
            if (!TextUtils.equals(AppContext.currentActivityKey, activityKey)) {
                return;
            }
            String lastMsg = ApiManager.getLastMessageDesc(memUid);
            showTipMessage(lastMsg);
        } else if (WbEvent.ActionType.WB_APP_MSG_ORG == event.getAction()) {
            if (TextUtils.equals(AppContext.currentActivityKey, activityKey)) {
                return;
            }
            String orgLastMessage = ApiManager.getLastOrgChatSummary(ValueUtil.toStringSafe(event.getPayload()));
            showTipMessage(orgLastMessage);
        } else if (WbEvent.ActionType.WB_APP_MSG_NOTICE == event.getAction()) {
            // This check compares the current activity object itself rather than the activity key.
            if (AppContext.currentActivity != GroupSessionActivity.this) {
                return;
            }
            String noticeMsg = ApiManager.getNoticeBoardSummary(ValueUtil.toStringSafe(event.getPayload()));
            showTipMessage(noticeMsg);
        } else if (WbEvent.ActionType.WB_APP_MSG_ACTION == event.getAction()) {
            String msgId = ValueUtil.toStringSafe(event.getPayload());
            if (!TextUtils.equals(AppContext.currentActivityKey, activityKey)) {
                return;
            }
            String lastMsg = ApiManager.getActionChatSummary(msgId);
            showTipMessage(lastMsg);
        } else if (WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG == event.getAction()) {
            // On success, the banner shows the label session description for the uid in the
            // payload.
            if (event.getCode() != 200) {
                return;
            }
            String uid = event.getPayload() instanceof String ? (String) event.getPayload() : "";
            String labelMsg = LabelApi.getSessionDescByUid(uid);
            showTipMessage(labelMsg);
        } else if (WbEvent.ActionType.WB_REVOKE_MSG_API == event.getAction()) {
            String emsg = "";
            ToastUtils.showToastObjectWithFallback(this, event.getPayload(), emsg);
        } else if (WbEvent.ActionType.WB_REVOKE_MSG_API_NOTIFY == event.getAction()) {
            // Marks the first loaded row with the revoked msgId and stores its revoke text, then
            // rebinds all loaded pages. msgId must be present in the payload, since equals is
            // called on it.
            if (event.getPayload() == null) {
                return;
            }
            ContentValues values = (ContentValues) event.getPayload();
            String msgId = (String) values.get("msgId");
            if (messageList != null) {
                if (messageList.size() > 0) {
                    for (GroupChatHistoryListDef chatDef : messageList) {
                        if (msgId.equals(chatDef.getMsgId())) {
                            chatDef.setRevoke(true);
                            chatDef.setRevokeText(ContentValuesUtil.getStringValue(values, "revoke_text"));
                            break;
                        }
                    }
                }
            }
            refreshMessageList();
        } else if (WbEvent.ActionType.WB_COLLECT_MSG_API == event.getAction()) {
            String emsg = "";
            ToastUtils.showToastObjectWithFallback(this, event.getPayload(), emsg);
        } else if (WbEvent.ActionType.WB_UPLOAD_RES_API == event.getAction()) {
            // The upload result is handled only while this screen is current. Code 200 with a
            // payload goes to handleUploadResult; otherwise a toast uses the event key with a
            // fallback.
            if (!TextUtils.equals(AppContext.currentActivityKey, activityKey)) {
                return;
            }
            if (event.getCode() == 200) {
                if (event.getPayload() != null) {
                    handleUploadResult((JSONObject) event.getPayload());
                }
            } else {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
            }
        } else if (WbEvent.ActionType.SWG_HIDE_CONVERSATION == event.getAction()) {
            // Hides or shows a conversation through LoginHelper when the request succeeded while
            // this screen is current; a failure shows a toast from the event key.
            if (!TextUtils.equals(AppContext.currentActivityKey, activityKey)) {
                return;
            }
            if (event.getCode() == 200) {
                if (event.getPayload() != null) {
                    hideConversation((String) event.getPayload());
                }
            } else {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
            }
        } else if (WbEvent.ActionType.SWG_SHOW_CONVERSATION == event.getAction()) {
            if (!TextUtils.equals(AppContext.currentActivityKey, activityKey)) {
                return;
            }
            if (event.getCode() == 200) {
                if (event.getPayload() != null) {
                    showConversation((String) event.getPayload());
                }
            } else {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
            }
        } else if (WbEvent.ActionType.WB_CLEAR_GROUP_ONE_MSG_API == event.getAction()) {
            // After a message is cleared for everyone, all loaded pages are rebound.
            if (!TextUtils.equals(AppContext.currentActivityKey, activityKey)) {
                return;
            }
            if (event.getCode() != 200) {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
                return;
            }
            refreshMessageList();
        } else if (WbEvent.ActionType.WB_REFRESH_MSG_VIEW == event.getAction()) {
            // General refresh request; a failed code only shows a toast.
            if (event.getCode() != 200) {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
                return;
            }
            refreshMessageList();
        }
    }

    /**
     * A new intent reuses this instance. The tip popup is dismissed, and the previous group's
     * unread count is cleared while groupId still holds that group. initData and initView then
     * rebuild the screen for the new group. The order matters because initData replaces groupId.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (tipPopup != null) {
            tipPopup.dismiss();
        }
        clearUnreadCount();
        initData(intent);
        initView();
    }

    /**
     * Replaces the adapter contents with every row from page 0 through the pager's current page.
     */
    private void refreshMessageList() {
        Timber.i("notifyDataSetChanged >>> mPageIndex = %s", pageIndex);

        List<GroupChatHistoryListDef> rows = chatHistory.fetchUpToCurrentPage();
        messageAdapter.bindData((List)rows, false);
    }

    /**
     * Binds page 0 but holds back up to 10 of the newest rows as unread, which
     * appendMessagesDelayed adds 300 ms later. With rows m1..m5 and 2 unread, the reversed list
     * m5..m1 gives up m5 and then m4. Each is inserted at the front, so extraRows reads m4, m5,
     * and reversing back leaves m1..m3 to bind first. With no unread rows, the list just scrolls
     * to the end. Nothing happens once older pages are loaded.
     */
    private void showUnreadMessages() {
        Timber.i("notifyDataRangChanged >>> mPageIndex = %s", pageIndex);
        if (pageIndex > 0) {
            return;
        }
        int unreadMsgCount = MsgUnreadDef.getMsgUnreadCount(SessionListDef1.SessionType.SESSION_GROUP, groupId);
        if (unreadMsgCount > 10) {
            unreadMsgCount = 10;
        }

        Timber.i("notifyDataRangChanged >>> unreadCount = %s", unreadMsgCount);
        List<GroupChatHistoryListDef> extraRows = new ArrayList<>();
        List<GroupChatHistoryListDef> rows = chatHistory.fetchUpToCurrentPage();
        if (unreadMsgCount > 0 && rows != null && rows.size()>0) {
            Collections.reverse(rows);

            for (Iterator<GroupChatHistoryListDef> it = rows.iterator(); it.hasNext();) {
                GroupChatHistoryListDef chatDef = it.next();
                extraRows.add(0, chatDef);
                it.remove();
                if (extraRows.size() >= unreadMsgCount) {
                    break;
                }
            }

            Collections.reverse(rows);
        }
        messageAdapter.bindData((List)rows, false);
        if (extraRows.size() > 0) {
            appendMessagesDelayed(extraRows);
        } else {
            //滚动到最后
            scrollToItem(messageAdapter.getItemCount()-1);
        }
    }


    /**
     * Ends an active pull and keeps the previous top row in view. It scrolls to the number of rows
     * just added, offset by the header height. With 20 rows before and 40 after, position 20 (the
     * old top row) is placed just below the header.
     */
    private void onRefreshComplete() {
        Timber.i("onRefreshComplete >>> mPageIndex = %s, mRefreshBeforeCount = %s", pageIndex, refreshBeforeCount);
        if (refreshFrame.isRefreshing()) {
            refreshFrame.refreshComplete();

            scrollToItemWithOffset(getAppendedCount(), refreshFrame.getHeaderHeight());

        }
    }

    private int getAppendedCount() {
        // Never negative: a load that leaves fewer rows than before gives 0.
        int appendedCount = messageAdapter.getItemCount() - refreshBeforeCount;
        return appendedCount < 0 ? 0 : appendedCount;
    }


    /**
     * Resends a failed message. The old local record is deleted by GUID and its row removed, then
     * the message is sent again as a new one according to its type. Types without a case are
     * deleted and not resent. Pictures are compressed again, files are re-read from their local
     * path, and positions reload their stored PosMsgDef by GUID.
     */
    private void resendMessage(ChatMessage chatDef) {
        if (chatDef == null) {
            return;
        }
        GroupChatHistoryListDef.deleteByGuid(chatDef.getGroupId(), chatDef.getMsgGuid(), chatDef.getMsgType());
        int mindex = findItemIndex(chatDef.getMsgId(), chatDef.getMsgGuid());
        messageAdapter.removeItem(mindex);
        MessageHub.MessageType targetType = MessageHub.MessageType.fromCode(chatDef.getMsgType());

        switch (targetType) {
            case MSG_QUN_TEXT: {
                sendTextMessage(chatDef.getContent());
                break;
            }
            case MSG_QUN_PICTURE: {
                sendPhotoMessage(chatDef);
                break;
            }
            case MSG_QUN_AUDIO: {
                sendVoiceMessage(chatDef);
                break;
            }
            case MSG_QUN_VIDEO: {
                sendVideoMessage(chatDef);
                break;
            }
            case MSG_QUN_FILE: {
                uploadLocalFile(chatDef);
                break;
            }
            case MSG_SEND_QUN_POS: {
                sendPosMessage(chatDef);
                break;
            }
            default: {
            }
        }
    }

    private void onPageLoadDone() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys go to PlayerWidget first so it can handle them during playback; keys it does
        // not handle fall through to the default behaviour.
        if (PlayerWidget.getInstance().handleVolumeKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void clearLoadingState() {
    }

    /**
     * Resends a voice from the failed message's stored path, description, colour and length; it
     * needs the network and a non-empty path.
     */
    private void sendVoiceMessage(ChatMessage chatDef) {
        Timber.i("sendVoice >>> chatDef = %s", chatDef);
        if (chatDef == null) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }

        closeInputPanel();

        if (!TextUtils.isEmpty(chatDef.getVoicePath())) {
            String vDesc  = chatDef.getDesc();
            String vColor = chatDef.getDescColor();
            int    sec    = chatDef.getVoiceLength();
            GroupManager.sendQunVoice(getMyUid(), groupId, chatDef.getVoicePath(), vDesc, vColor, sec);
        } else {
            ToastUtils.showToastText(this, "发送失败，文件路径为空");
        }

    }

    /**
     * Marks every message of this group session as read; skipped while groupId is empty.
     */
    private void clearUnreadCount() {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        SessionListUtils.setAllMsgToReaded(SessionListDef1.SessionType.SESSION_GROUP, groupId);
    }

    /**
     * Resends a picture by compressing its stored file URL again through sendFileMessage.
     */
    private void sendPhotoMessage(ChatMessage chatDef) {
        Timber.i("sendPhoto >>> chatDef = %s", chatDef);
        if (chatDef == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }
        closeInputPanel();
        sendFileMessage(chatDef.getFileUrl(), chatDef.getDesc(), chatDef.getDescColor());
    }

    /**
     * Adds this group to the forward history, with its avatar, name and the current time, the
     * first time onReceiveGroupMsg runs. The group is read from the local database, and groupDef
     * must be non-null here.
     */
    private void recordForwardHistory() {
        if (!historyRecorded) {
            GroupListDef groupDef = GroupListDef.getDbGroupDef(groupId);
            ForwardHistoryDef.appendForwardHistoryItem("", groupId, SessionListDef1.SessionType.SESSION_GROUP, groupDef.getAvatarUrl(), groupDef.getGroupName(), TimeUtils.getCurrentTimeMillis(), groupId, groupDef.getGroupName(), PersonChatHistoryListDef.EnterType.ENTER_GROUP);
        }
        historyRecorded = true;
    }

    private void sendVideoMessage(ChatMessage chatDef) {
        Timber.i("sendVideo >>> chatDef = %s", chatDef);
        if (chatDef == null) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }
        closeInputPanel();
        String vDesc  = chatDef.getDesc();
        String vColor = chatDef.getDescColor();
        GroupManager.sendQunVideo(getMyUid(), groupId, chatDef.getVideoUrl(), vDesc, vColor);
    }

    /**
     * Opens the system chooser for any openable file type; the result arrives as request 1003.
     * When no app can handle it, a toast asks the user to install a file manager.
     */
    private void openFilePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");  //选择任意类型文件
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            startActivityForResult(Intent.createChooser(intent,""), 1003);
        } catch (ActivityNotFoundException ex) {
            ToastUtils.showToastText(this, "请安装文件管理器");
        }
    }

    @Override
    protected void onResume() {
        // On return, the keyboard and emoji panel are hidden and all notifications held by
        // NotificationHelper are cancelled.
        super.onResume();
        resetInputBar();
        inputBar.hideEmojiPanel();
        NotificationHelper.getInstance().cancelAll();
    }

    @Override
    protected void onPause() {
        // On leaving, the keyboard is hidden, the unread count is cleared, playback is paused, and
        // the menu helper is dropped so it no longer receives events.
        super.onPause();
        resetInputBar();
        clearUnreadCount();
        PlayerWidget.getInstance().pausePlayback();
        messageMenuHelper = null;
    }

    @Override
    public void onBackPressed() {
        // When the emoji panel is selected, back only closes the input panels; the next back
        // leaves through exitSession.
        if (inputBar.isEmojiSelected()) {
            hideInputKeyboard();
        } else {
            exitSession();
        }
    }

    /**
     * A message with a server msgId is deleted through MsgApiHelper, and the list is rebound later
     * by the WB_DELETE_NORMAL_MSG_ONE handler. A message that never got a msgId exists only
     * locally, so its record is removed by GUID and the list is rebound at once.
     */
    private void deleteMessage(ChatMessage chatDef) {
        if (!TextUtils.isEmpty(chatDef.getMsgId())) {
            MsgApiHelper.deleteNormalMsgOne(getMyUid(), "", chatDef.getGroupId(), chatDef.getMsgId(), chatDef.getMsgType());
        } else {
            GroupChatHistoryListDef.deleteByGuid(chatDef.getGroupId(), chatDef.getMsgGuid(), chatDef.getMsgType());
            if (chatHistory != null) {
                refreshMessageList();
            }
        }
    }

    private String getInputText() {
        // The formatted text serves as a description for media pickers, while sending and the
        // saved draft use the raw getInputText.
        return inputBar.getFormattedText();
    }

    private void openGifPreview(ChatMessage chatDef) {
        GifPreviewActivity.start(this, ImgPreviewDef.newInsDef(3, chatDef.getMsgId(), chatDef.getMsgType(), "", chatDef.getOriginalUrl()));
    }

    private void closeInputPanel() {
        inputBar.clearInput();
    }

    /**
     * Common exit path. It resets the group's message send state, clears the unread count and
     * saves the raw input as the draft. When anything was loaded, it re-adds the group session
     * unless hidden and posts a session view refresh. Screens opened with a share card return to
     * the home tabs before finishing.
     */
    private void exitSession() {
        GroupChatHistoryListDef.resetMsgSendSucceed(groupId);
        clearUnreadCount();
        MsgApiHelper.saveChatDraft(groupId, inputBar.getInputText());
        if (messageAdapter.getItemCount() > 0) {
            SessionListUtils.appendGroupSessionUnlessHidden(groupId, false);
            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);
        }
        if (hasSharedCard) {
            HomeTabsActivity.backToHomeTabs(this);
        }
        finishActivity();
    }

    public void resetInputBar() {
        inputBar.hideKeyboard();
    }

    /**
     * Sends the picked location 500 ms later. A missing latitude or longitude defaults to 0, and a
     * missing zoom to 18; a null result shows an error toast.
     */
    public void sendLocationFromIntent(final Intent data) {
        Timber.i("sendQunPosApi >>> ");

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    String cityId = data.getStringExtra("location_city_id");
                    String cityName = data.getStringExtra("location_city_name");
                    String posName = data.getStringExtra("location_address");
                    String posDesc = data.getStringExtra("location_title");
                    String posImgUrl = data.getStringExtra("extra_img_url");
                    double posLat = data.getDoubleExtra("location_lat", 0);
                    double posLng = data.getDoubleExtra("location_lng", 0);
                    int zoomLevel = data.getIntExtra("location_zoom", 18);
                    PosMsgDef posMsgDef = PosMsgDef.newInsDef(posLat, posLng, cityId, cityName, posDesc, posName, zoomLevel, posImgUrl);

                    GroupManager.sendQunPos(getMyUid(), groupId, posMsgDef);
                } else {
                    ToastUtils.showToastText(GroupSessionActivity.this, "发送位置出错");
                }
            }
        }, 500);

    }

    /**
     * Resends a location using the PosMsgDef stored under the message's GUID and type.
     */
    public void sendPosMessage(ChatMessage pmDef) {
        if (pmDef != null) {
            PosMsgDef posMsgDef = PosMsgDef.getDbPosMsgDefByMsgGuid(pmDef.getMsgGuid(), pmDef.getMsgType());
            GroupManager.sendQunPos(getMyUid(), groupId, posMsgDef);
        }
    }

    /**
     * Builds a gallery of every picture and image-bearing standard share card in messageList and
     * opens it at the clicked image. imgIndex is playLists.size() after each add, so at a match it
     * equals the index the matching item is about to get; a match on the third image gives
     * position 2. Pictures without an original URL are left out. Share cards shown as IMG_ONLY or
     * TEXT_IMG copy their card URLs onto the row's PM fields before ImgPreviewDef.newInsDef reads
     * the row.
     */
    public void showPicturePreview(ChatMessage chatDef, View sharedElement) {
        int currentPosition = 0;
        ArrayList<ImgPreviewDef> playLists = new ArrayList<>();
        if (messageList != null && messageList.size() > 0) {
            int imgIndex =0;
            for (GroupChatHistoryListDef chat : messageList) {
                MessageHub.MessageType targetType = MessageHub.MessageType.fromCode(chat.getMsgType());
                if (MessageHub.MessageType.MSG_QUN_PICTURE == targetType) {
                    if (!TextUtils.isEmpty(chat.getPMOriginalUrl()) && TextUtils.equals(chat.getPMOriginalUrl(), chatDef.getOriginalUrl())) {
                        currentPosition = imgIndex;
                    }
                    if (TextUtils.isEmpty(chat.getPMOriginalUrl())) {
                        continue;
                    }
                } else if (MessageHub.MessageType.MSG_QUN_STANDARD_SHARE == targetType) {
                    SchemeCardDef cardDef = SchemeCardDef.parseJson(chat.getCardMsgJson());
                    if (cardDef != null && !TextUtils.isEmpty(cardDef.getImgoUrl())) {
                        if (cardDef.getShowType() == SchemeCardDef.ShowType.IMG_ONLY.ordinal() || cardDef.getShowType() == SchemeCardDef.ShowType.TEXT_IMG.ordinal()) {
                            Timber.i("picPreview >>> getImgoUrl = %s, getImgOriginalUrl = %s", cardDef.getImgoUrl(), chatDef.getOriginalUrl());
                            if (TextUtils.equals(cardDef.getImgoUrl(), chatDef.getOriginalUrl())) {
                                currentPosition = imgIndex;
                            }
                            chat.setPMThumbnailUrl(cardDef.getImgbUrl());
                            chat.setPMOriginalUrl(cardDef.getImgoUrl());
                        } else {
                            continue;
                        }
                    } else {
                        continue;
                    }
                } else {
                    continue;
                }
                playLists.add(ImgPreviewDef.newInsDef(chat));
                imgIndex = playLists.size();
            }
        }
        if (playLists.size() > 0) {
            // From Lollipop on, the clicked view is used as a shared element for the transition.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ImagePreviewSampleActivity.startPreview(this, playLists, currentPosition, ActivityOptions.makeSceneTransitionAnimation(this, sharedElement, getResources().getString(R.string.login_animaton_circular)));
            } else {
                ImagePreviewSampleActivity.startPreview(this, playLists, currentPosition);
            }
        }
    }

    public void sendPicturesLater(final List<ContentValues> values) {
        // Waits 500 ms after the picker returns before sending the selected pictures.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendPhotoValues(values);
            }
        }, 500);
    }

    /**
     * Sends the first picture at once and the rest at 2-second steps; four pictures go out at 0,
     * 2000, 4000 and 6000 ms. The first entry is removed from the caller's list, so values must be
     * modifiable. The network check covers only the start.
     */
    public void sendPhotoValues(List<ContentValues> values) {
        int delayIndex = 0;
        Timber.i("sendPhoto >>> values = %s", values);
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }
        closeInputPanel();
        if (values != null && values.size() > 0) {
            ContentValues first = values.get(0);
            sendFromValues(first);
            values.remove(first);
        }
        if (values != null && values.size() > 0) {
            // 其余图片每隔2秒依次发送
            for (final ContentValues item : values) {
                delayIndex++;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendFromValues(item);
                    }
                }, delayIndex * 2000);
            }
        }
    }

    public void sendPicsLater(final List<String> uris) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendPicsFromThirdApp(uris);
            }
        }, 200);
    }

    /**
     * Shared images from another app follow the same pattern at 1-second steps: the first at once,
     * then 1000, 2000 ms and so on. Each URI is resolved to a path with UriPathUtil, and an
     * unresolved path gets the toast in uploadShareRes. The first URI is removed from the caller's
     * list.
     */
    public void sendPicsFromThirdApp(List<String> uris) {
        int delayIndex = 0;
        Timber.i("sendPicsFromThirdApp >>> values = %s", uris);
        closeInputPanel();
        if (uris != null && uris.size() > 0) {
            uploadShareRes(UriPathUtil.getPath(this, Uri.parse(uris.get(0))));
            uris.remove(0);
        }
        if (uris != null && uris.size() > 0) {
            // 其余图片每隔1秒依次上传
            for (final String uri : uris) {
                delayIndex++;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (uri != null) {
                            uploadShareRes(UriPathUtil.getPath(GroupSessionActivity.this, Uri.parse(uri)));
                        }
                    }
                }, delayIndex * 1000);
            }
        }
    }

    /**
     * Opens the QR code preview for the message, with a shared element transition from Lollipop
     * on.
     */
    public void showQrPreview(ChatMessage chatDef, View sharedElement) {
        ImgPreviewDef previewDef = ImgPreviewDef.newInsDef(3, chatDef.getMsgId(), chatDef.getMsgType(), "", "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            QRPreviewActivity.startWithOptions(this, previewDef, ActivityOptions.makeSceneTransitionAnimation(this, sharedElement, getResources().getString(R.string.login_animaton_circular)));
        } else {
            QRPreviewActivity.start(this, previewDef);
        }
    }

    /**
     * Resends a file by reading its stored local path on a worker thread, in the same way as
     * sendFileFromIntent; errors are only printed.
     */
    public void uploadLocalFile(ChatMessage chatDef) {
        if (chatDef == null) {
            return;
        }
        closeInputPanel();
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(new File(chatDef.getLocalPath()));
                    byte[] fileBuf = new byte[(int) new File(chatDef.getLocalPath()).length()];
                    int fileLen = fis.read(fileBuf);
                    String fileBase64 = Base64.encodeToString(fileBuf, 0, fileLen, Base64.DEFAULT);
                    String filePath = UUID.randomUUID().toString();

                    sendFileMessageOnUi(filePath, chatDef.getDesc(), chatDef.getDescColor(), chatDef.getLocalPath(), fileBase64, fileLen);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Opens the GIF viewer when the original URL ends in ".gif" (ignoring case) or the message
     * type is MSG_SEND_QUN_IMG; otherwise it opens the picture gallery. getOriginalUrl must be
     * non-null.
     */
    public void onMessageClick(ChatMessage chatDef, View view) {
        if (chatDef == null) {
            return;
        }
        if (chatDef.getOriginalUrl().toLowerCase().endsWith(".gif") || chatDef.getMsgType() == MessageHub.MessageType.MSG_SEND_QUN_IMG.getCode()) {
            openGifPreview(chatDef);
            return;
        } else {
            showPicturePreview(chatDef, view);
        }
    }

    @Override
    public void onImageClicked(Object payload, View source) {
        onMessageClick((ChatMessage) payload, source);
    }

    @Override
    public void onAvatarLongClick(Object payload) {
        handleNoAction((ChatMessage) payload);
    }

    @Override
    public void onSendErrorClick(Object payload) {
        resendIfPresent((ChatMessage) payload);
    }

    @Override
    public void onClearMsg(Object payload) {
        deleteMessageLocally((ChatMessage)payload);
    }

    @Override
    public void onDeleteMsg(Object payload) {
        confirmDeleteOwn((ChatMessage)payload);
    }

    @Override
    public void onAvatarClick(Object payload) {
        forwardIfPresent((ChatMessage)payload);
    }

    @Override
    public void onClearMsgBtnClick(Object payload) {
        confirmDeleteForAll((ChatMessage)payload);
    }

    @Override
    public void onItemLongClick(Object payload, View source) {
        showMessageMenu((ChatMessage)payload, source);
    }

    @Override
    public void onForwardMsg(Object payload) {
        selectForwardContact((ChatMessage)payload);
    }

    @Override
    public void onDeleteMsgBtnClick(Object payload) {
        confirmDeleteForSelf((ChatMessage)payload);
    }

    @Override
    public void onQrCodeClicked(Object payload, View source) {
        previewQrCode((ChatMessage)payload, source);
    }

    @Override
    public String getKey() {
        return activityKey;
    }

    /**
     * The message is resent only after the user confirms the dialog.
     */
    public void confirmResend(final ChatMessage chatDef) {
        DialogUtil.showNormalTextDialog(this, "", "         确认重发该消息?         ", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendMessage(chatDef);
            }
        });
    }

    /**
     * Opens the sender's person page in group context, passing this group's name.
     */
    public void forwardMessage(ChatMessage chatDef) {
        String groupName = GroupManager.getGroupName(chatDef.getGroupId());
        AppNavigator.openPersonDetail(this, chatDef.getUid(), PersonChatHistoryListDef.EnterType.ENTER_GROUP, chatDef.getGroupId(), groupName, "");
    }

    public void previewQrCode(ChatMessage chatDef, View source) {
        if (chatDef != null) {
            showQrPreview(chatDef, source);
        }
    }

    /**
     * The helper is created on first use with the current user; it is then fed events until
     * onPause drops it.
     */
    public void showMessageMenu(ChatMessage chatDef, View messageBody) {
        if (messageMenuHelper == null) {
            messageMenuHelper = new AppEntryHelper(this, getMyUid());
        }
        messageMenuHelper.onMessageClick(chatDef);
    }

    /**
     * After confirmation, the message is cleared for everyone on the server, and then the user's
     * own copy is removed through deleteMessage.
     */
    public void deleteMessageLocally(final ChatMessage chatDef) {
        DialogUtil.showNormalTextDialog(this, "", "是否在群聊天记录中清除该条消息(所有人不可见)？", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GroupManager.clearGroupOneMsg(getMyUid(), groupId, chatDef.getMsgId());
                deleteMessage(chatDef);
            }
        });
    }

    public void confirmDeleteForSelf(ChatMessage chatDef) {
        DialogUtil.showConfirmNoTitleDialog(this, SkinResources.buildColoredHtml("", "", "仅在我的群聊天记录中删除该消息，不影响其他人的群聊天记录", ""), "", true, true, null);
    }

    public void confirmDeleteForAll(ChatMessage chatDef) {
        DialogUtil.showConfirmNoTitleDialog(this, SkinResources.buildColoredHtml("", "", "在群聊天记录中彻底删除该消息，所有人的群聊天记录中该消息都将消失", ""), "", true, true, null);
    }

    /**
     * After confirmation, only the user's own copy is removed.
     */
    public void confirmDeleteOwn(final ChatMessage chatDef) {
        DialogUtil.showNormalTextDialog(this, "", "是否在您的群聊天记录中删除该条消息？", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteMessage(chatDef);
            }
        });
    }

    /**
     * Opens the contact picker to forward the message, passing the group name and the sender's
     * remark in this group.
     */
    public void selectForwardContact(ChatMessage chatDef) {
        if (chatDef != null) {
            String orgName = GroupManager.getGroupName(chatDef.getGroupId());
            String userName = GroupManager.getGroupRemark(chatDef.getUid(), chatDef.getGroupId());
            SelectContactActivity.startForwardMessage(this, chatDef.getMsgId(), chatDef.getMsgType(), SelectContactActivity.SOURCE_GROUP, orgName , userName);
        }
    }

    public void resendIfPresent(ChatMessage chatDef) {
        if (chatDef != null) {
            confirmResend(chatDef);
        }
    }

    public void forwardIfPresent(ChatMessage chatDef) {
        if (chatDef != null) {
            forwardMessage(chatDef);
        }
    }

    public void handleNoAction(ChatMessage chatDef) {
    }

    /**
     * When shown, the back button routes through onBackPressed, so leaving saves the draft and
     * unread state. When hidden, it is made INVISIBLE and keeps its space in the header. A layout
     * without the view makes this a no-op.
     */
    @Override
    public void showHeaderBackBtn(boolean show) {
        PrintButton backButton = (PrintButton) findViewById(R.id.header_left_iv);
        if (backButton == null) {
            return;
        }
        if (show) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            return;
        }
        View backView = findViewById(R.id.header_left_iv);
        if (backView != null) {
            backView.setVisibility(View.INVISIBLE);
        }
    }

}
