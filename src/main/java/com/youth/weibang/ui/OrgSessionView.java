/*
 * Drives the chat screen of one organization. It inflates the session layout, reads history pages
 * from an OrgChatPager into a RecyclerView, and sends text, media, files, positions and share
 * cards through OrgApi. Results arrive as WbEvent objects in onEvent. A sent message appears in
 * the list only when a matching send event reaches onReceiveOrgMsg, which inserts or updates it.
 * The page index, the list given to the adapter and the input bar are shared state. The
 * constructor must run initData before initViews, because the adapter is built on the list that
 * initData creates.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.MultiTypeItemAdapter;
import com.youth.weibang.animation.ChatItemAnimator;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.api.OrgChatPager;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.chat.model.ChatMessage;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.ForwardHistoryDef;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.MsgUnreadDef;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.library.download.DownloadCallback;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.ContentValuesUtil;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.NetworkUtils;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.util.UriPathUtil;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.pulltorefresh.PtrClassicFrameLayout;
import com.youth.weibang.widget.pulltorefresh.PtrFrame;
import com.youth.weibang.widget.pulltorefresh.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.PtrUtils;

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
 * Not a View itself: it owns a view tree, returned by getRootView, and uses its host Activity's
 * intent, header icons and chooser results.
 */
public class OrgSessionView {

    private Activity activity;
    private String orgId;
    private View rootView;

    private PtrClassicFrameLayout refreshLayout;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MessageSendPanel inputBar;

    private View invisibleIcon;
    private View blockMsgIcon;
    private View noDisturbIcon;
    private View meetingIcon;

    /**
     * History page currently shown; 0 is the first page. loadMore increments it and loadFirstPage
     * resets it, and several paths branch on whether it is 0.
     */
    private int pageIndex = 0;
    /**
     * Adapter item count captured just before a pull-down load, so getRefreshOffset can tell how
     * many items that load added.
     */
    private int refreshBeforeCount = 0;
    private int pendingOffset = 0;

    /**
     * Position in the input text where an '@' was typed; onSelectAtUser replaces that one
     * character with the chosen member tag.
     */
    private int atSelectIndex = 0;

    /**
     * Time in milliseconds of the last accepted loadFirstPage call; it starts at 0, so the first
     * call always passes the 60-second throttle.
     */
    private long lastLoadTime = 0;
    /**
     * Makes appendForwardHistory record this org at most once per instance.
     */
    private boolean forwardHistorySent = false;
    /**
     * Set when the launching intent carried a scheme card; hasSchemeIntent reports it.
     */
    private Boolean fromScheme = false;
    /**
     * Card from the launching intent. handleUploadResult writes each uploaded image URL into this
     * same instance before sending it.
     */
    private SchemeCardDef schemeCard = null;

    /**
     * Pager that history pages are read from, obtained per user and org through getOrCreate.
     */
    private OrgChatPager dataSource = null;
    /**
     * List handed to the adapter at construction. findItemIndex, getItemCount, onImgPreview and
     * the revoke handler read it, and its indexes are used directly as adapter positions.
     */
    private List<OrgChatHistoryListDef> messageList = null;
    private MultiTypeItemAdapter adapter = null;
    private DialogUtil.UrlInputListener linkListener = null;

    /**
     * Inflates the layout with no parent, then builds data before views. handleIntent runs inside
     * initData, but it only posts its sends with delays, so they run after this constructor has
     * created the views.
     */
    public OrgSessionView(Activity activity, String orgId) {
        this.activity = activity;
        this.orgId = orgId;
        this.rootView = LayoutInflater.from(activity).inflate(R.layout.org_session_layout, null);
        this.rootView.setTag("消息");
        initData();
        initViews();
    }

    /**
     * Number of items a history load added, clamped at 0. Example: 20 items before the pull and 35
     * after gives 15, and onRefreshComplete scrolls to position 15 with the header height as
     * offset.
     */
    private int getRefreshOffset() {
        int offset = adapter.getItemCount() - refreshBeforeCount;
        return offset < 0 ? 0 : offset;
    }

    private void resetInputBar() {
        inputBar.clearInput();
    }

    /**
     * Called from onReceiveOrgMsg. It adds a forward-history entry with this org's name and avatar
     * only on the first call; after that the flag stays true.
     */
    private void appendForwardHistory() {
        Timber.i("appendForwardHistoryItem >>> mAppendForwardHistoryItem = %s", forwardHistorySent);
        if (!forwardHistorySent) {
            String orgName = ApiManager.getOrgNameOrUnknown(orgId);
            String orgAvatar = OrgApi.getOrgAvatarUrl(orgId);
            ForwardHistoryDef.appendForwardHistoryItem("", orgId, SessionListDef1.SessionType.SESSION_ORG, orgAvatar, orgName, TimeUtils.getCurrentTimeMillis(), orgId, orgName, PersonChatHistoryListDef.EnterType.ENTER_ORG);
        }
        forwardHistorySent = true;
    }

    /**
     * Walks messageList from the end and returns the first index whose msgId or msgGuid equals the
     * given one; an empty id or guid never matches. Example: a queued message with guid g and no
     * id, later echoed back with id 42 and guid g, is still found through g.
     */
    private int findItemIndex(String msgId, String msgGuid) {
        Timber.i("hasItemExistInDataList >>> msgId = %s, msgGuid = %s", msgId, msgGuid);
        if (TextUtils.isEmpty(msgId) && TextUtils.isEmpty(msgGuid)) {
            return -1;
        }

        final int dataSize = messageList != null ? messageList.size() : 0;
        if (dataSize > 0) {
            Timber.i("hasItemExistInDataList >>> dataSize = %s,itemCount = %s", dataSize, adapter.getItemCount());
            for (int i = dataSize - 1; i >= 0; --i) {
                OrgChatHistoryListDef message = messageList.get(i);
                if (TextUtils.isEmpty(msgId) || !TextUtils.equals(message.getMsgId(), msgId)) {
                    if (TextUtils.isEmpty(msgGuid) || !TextUtils.equals(message.getMsgGuid(), msgGuid)) {
                        continue;
                    }
                }
                return i;
            }
        }
        return -1;
    }

    private void scrollToItem(int index) {
        // Ignores indexes outside the adapter, so the -1 that an empty list yields for its last
        // item is harmless.
        if (index >= 0 && index < adapter.getItemCount()) {
            recyclerView.scrollToPosition(index);
        }
    }

    /**
     * Places the item at position selected with its top offset pixels below the list's top edge.
     */
    private void scrollToOffset(int selected, int offset) {
        Timber.i("setSelectionFromTop >>> position = %s, y = %s", selected, offset);
        layoutManager.scrollToPositionWithOffset(selected, offset);
    }

    /**
     * Routes one picked media entry. A path ending in .gif goes through the 100 KB emoji upload;
     * anything else is compressed and sent as a picture with its description and colour. The path
     * key must be present.
     */
    private void handleMediaValues(ContentValues values) {
        if (values == null) {
            return;
        }
        String thumUri = values.getAsString("path");
        String desc = values.getAsString("desc");
        String descColor = values.getAsString("descColor");
        if (thumUri.endsWith(".gif")) {
            uploadEmoji(thumUri);
        } else {
            sendFileMsg(thumUri, desc, descColor);
        }
    }

    /**
     * Inserts a message new to the list, or updates the row with the same id or guid, then scrolls
     * to the last item. A message from another user does not scroll when more than 5 items lie
     * below the last visible one. Example: 50 items with position 40 last visible gives 10, so the
     * list stays where the reader left it.
     */
    private void notifyDataAddItem(OrgChatHistoryListDef def) {
        Timber.i("notifyDataAddItem >>> ");
        if (def != null) {
            int findIndex = findItemIndex(def.getMsgId(), def.getMsgGuid());
            Timber.i("notifyDataAddItem >>> itemIndex = %s", findIndex);
            //不存在时添加
            if (findIndex < 0) {
                safetyAddItem(def);
            } else {
                //已存在时更新
                if (findIndex < messageList.size()) {
                    adapter.updateItem(def, findIndex);
                    // The holder is non-null only when that row is laid out; rebinding it redraws
                    // the visible row at once.
                    RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(findIndex);
                    if (vh != null) {
                        adapter.rebindItem(vh, findIndex);
                    }
                }
            }

            // Messages sent by the current user always scroll to the end.
            if (!TextUtils.equals(getCurrentUid(), def.getUid())) {
                int bottomCount = adapter.getItemCount() - layoutManager.findLastVisibleItemPosition();
                Timber.i("notifyDataAddItem >>> bottomCount = %s", bottomCount);
                if (bottomCount > 5) {
                    return;
                }
            }
            scrollToItem(adapter.getItemCount() - 1);
        }
    }

    /**
     * The network is checked when this is called, not when the post runs. The send runs after
     * delay ms on the calling thread's looper.
     */
    private void sendOrgStandardShare(final SchemeCardDef card, long delay) {
        Timber.i("sendOrgStandardShareApi >>> ");
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToastText(activity, "请检查您的网络连接");
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                OrgApi.sendOrgStandardShare("", getCurrentUid(), orgId, card);
            }
        }, delay);
    }

    /**
     * A payload that is not an org history entry is not shown, but the forward-history entry is
     * still recorded. An entry for another org returns before that step.
     */
    private void onReceiveOrgMsg(Object payload) {
        Timber.i("onReceiveOrgMsg >>> ");
        if (payload != null && payload instanceof OrgChatHistoryListDef) {
            OrgChatHistoryListDef def = (OrgChatHistoryListDef) payload;
            Timber.i("onReceiveOrgMsg >>> morgId = %s， msgorgId = %s", orgId, def.getOrgId());
            if (!TextUtils.equals(orgId, def.getOrgId())) {
                return;
            }
            notifyDataAddItem(def);
        }
        appendForwardHistory();
    }

    /**
     * Compresses the image first and sends the compressed file's size, name and MIME type together
     * with the original path. A missing compressed file or a compression error sends nothing.
     */
    private void sendFileMsg(final String thumUri, final String desc, String descColor) {
        BitmapUtils.compressImage(activity, thumUri, new DownloadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onSuccess(File file) {
                if (file == null || !file.exists()) {
                    return;
                }
                OrgApi.sendOrgPic(getCurrentUid(), orgId, thumUri, desc, descColor, file.length(), file.getName(), FileUtils.getMimeType(file));
            }
        });
    }

    /**
     * Called from the file-reading background threads in sendFile and sendFileFromIntent, so the
     * send is moved onto the UI thread.
     */
    private void sendEncodedMedia(String id, final String descRaw, final String desriptionColor, final String thumUri, final String fileBase64, final long length) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pendingOffset = 0;
                OrgApi.sendOrgFile(getCurrentUid(), orgId, thumUri, fileBase64, length, descRaw, desriptionColor, null);
            }
        });
    }

    /**
     * Branches on the same two type strings that collectResource is called with. A standard card
     * gets the original-image URL set on schemeCard and is sent 200 ms later; a gif is sent as an
     * image message with that URL. Other types do nothing.
     */
    private void handleUploadResult(JSONObject data) {
        if (data == null) {
            return;
        }
        String type = JsonUtil.getString(data, "type");
        String o_url = JsonUtil.getString(data, "o_url");
        JsonUtil.getString(data, "b_url");
        if (TextUtils.equals("msg_standard_card", type)) {
            if (schemeCard != null) {
                schemeCard.setImgoUrl(o_url);
            }
            sendOrgStandardShare(schemeCard, 200);
        } else if (TextUtils.equals("msg_gif", type)) {
            OrgApi.sendOrgImg(getCurrentUid(), orgId, o_url);
        }
    }

    /**
     * Scans from the newest message and inserts just after the first message with a smaller time,
     * keeping the list sorted by message time. If no message is older, it is inserted at the top.
     */
    private void safetyAddItem(OrgChatHistoryListDef itemDef) {
        Timber.i("safetyAddItem >>> ");
        //按消息时间确定插入位置
        if (messageList != null && messageList.size() > 0) {
            for (int i = messageList.size() - 1; i >= 0; --i) {
                OrgChatHistoryListDef nextItem = messageList.get(i);
                // The comparison is strict, so an item with the same time as existing ones goes
                // before them. Example: times [10, 20, 30] with a new 20 fail at 30 and at 20,
                // succeed at 10, and insert at index 1.
                if (itemDef.getMsgTime() > nextItem.getMsgTime()) {
                    adapter.addItem(itemDef, i + 1);
                    break;
                } else if (i == 0) {
                    adapter.addItem(itemDef, 0);
                }
            }
        } else {
            adapter.addItem(itemDef, 0);
        }
    }

    /**
     * Sends the media identified by the card's currency id after delay ms; the network is checked
     * only at call time.
     */
    private void sendOrgShareMedia(final SchemeCardDef card, long delay) {
        Timber.i("sendOrgShareMediaApi >>> ");
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToastText(activity, "请检查您的网络连接");
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                OrgApi.sendOrgShareMedia(getCurrentUid(), orgId, card.getActionDef().getCurrencyId(), null);
            }
        }, delay);
    }

    private void sendText(String msg) {
        OrgApi.sendOrgText(getCurrentUid(), orgId, msg);
    }

    /**
     * Compresses the file, then calls userCollectResource with a fresh UUID, the compressed file's
     * name and MIME type, the source path and the message type. onEvent passes WB_UPLOAD_RES_API
     * payloads to handleUploadResult, which branches on these type strings.
     */
    private void collectResource(String desPath, final String type) {
        BitmapUtils.compressImage(activity, desPath, new DownloadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onSuccess(File file) {
                if (file == null || !file.exists()) {
                    return;
                }
                String uuid = UUID.randomUUID().toString();
                OrgApi.requestApi(getCurrentUid(), uuid, 1, "userCollectResource", file.getName(), FileUtils.getMimeType(file), desPath, type, null);
            }
        });
    }

    private void setInputVisible(boolean visible) {
        inputBar.setInputEnabled(visible);
    }

    /**
     * Sends a card built from the action def's currency id and type after delay ms. A null card or
     * a null action def sends nothing.
     */
    private void sendOrgCard(final SchemeCardDef card, long delay) {
        Timber.i("sendOrgCardApi >>> ");
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToastText(activity, "请检查您的网络连接");
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (card != null && card.getActionDef() != null) {
                    String targetId = card.getActionDef().getCurrencyId();
                    String cardType = card.getActionDef().getCurrencyType();
                    OrgApi.sendOrgCard(getCurrentUid(), orgId, targetId, cardType, null);
                }
            }
        }, delay);
    }

    /**
     * Rejects an empty path, and any file over 10 MB (10 × 1024 × 1024 = 10,485,760 bytes), with a
     * toast before uploading it as a standard-card image.
     */
    private void uploadShareRes(String thumUri) {
        Timber.i("uploadShareResApi >>> path = %s", thumUri);
        if (TextUtils.isEmpty(thumUri)) {
            ToastUtils.showToastText(activity, "文件解析失败。");
            return;
        }
        //文件超过10兆无法上传
        long fileSize = FileUtil.getFileSize(thumUri);
        if (fileSize > 10 * 1024 * 1024) {
            ToastUtils.showToastText(activity, "文件过大，发送失败。");
            return;
        }
        collectResource(thumUri, "msg_standard_card");
    }

    /**
     * Gifs over 100 KB (102,400 bytes) are rejected with a toast. Smaller ones are uploaded and
     * later sent by handleUploadResult.
     */
    private void uploadEmoji(String thumUri) {
        Timber.i("uploadRes >>> path = %s", thumUri);

        //表情文件过大100K 无法上传
        long fileSize = FileUtil.getFileSize(thumUri);
        if (fileSize > 100 * 1024) {
            ToastUtils.showToastText(activity, "表情文件过大，发送失败。");
            return;
        }
        collectResource(thumUri, "msg_gif");
    }

    /**
     * Binds an older history page with the append flag set; used only by loadMore.
     */
    private void notifyDataAppendChanged(List<OrgChatHistoryListDef> list) {
        Timber.i("notifyDataAppendChanged >>> mPageIndex = %s, size = %s", pageIndex, list.size());
        adapter.bindData(list, true);
    }

    /**
     * Adds the held-back unread items at the end 300 ms after loadUnreadRange bound the rest, then
     * scrolls to the last item.
     */
    private void appendListDelayed(final List<OrgChatHistoryListDef> unreadList) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.addItems(unreadList, adapter.getItemCount());
                scrollToItem(adapter.getItemCount() - 1);
            }
        }, 300);
    }

    /**
     * Posts the image batch 200 ms later; sendPicsFromThirdApp uploads each image as a share
     * resource.
     */
    private void sendSharedImages(final List<String> selected) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendPicsFromThirdApp(selected);
            }
        }, 200);
    }

    /**
     * Used by resend. Clears the input, then recompresses and sends the local picture; a message
     * without a local path gives a toast instead.
     */
    private void sendPhoto(ChatMessage chatDef) {
        Timber.i("sendPhoto >>> chatDef = %s", chatDef);
        if (chatDef == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToastText(activity, "请检查您的网络连接");
            return;
        }
        resetInputBar();
        if (!TextUtils.isEmpty(chatDef.getLocalPicPath())) {
            sendFileMsg(chatDef.getLocalPicPath(), chatDef.getDesc(), chatDef.getDescColor());
        } else {
            ToastUtils.showToastText(activity, "发送失败，图片路径为空！");
        }
    }

    private void sendVoice(ChatMessage chatDef) {
        Timber.i("sendVoice >>> chatDef = %s", chatDef);
        if (chatDef == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToastText(activity, "请检查您的网络连接");
            return;
        }
        resetInputBar();
        OrgApi.sendOrgVoice(getCurrentUid(), orgId, chatDef.getVoicePath(), chatDef.getDesc(), chatDef.getDescColor(), chatDef.getVoiceLength());
    }

    private void sendVideo(ChatMessage chatDef) {
        if (chatDef == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToastText(activity, "请检查您的网络连接");
            return;
        }
        resetInputBar();
        OrgApi.sendOrgVideo(getCurrentUid(), orgId, chatDef.getVideoPath(), chatDef.getDesc(), chatDef.getDescColor());
    }

    /**
     * Deletes the local copy by guid and removes its row, then sends the content again as a new
     * message. Only text, picture, audio, video, file and position types are sent again; for any
     * other type the method ends after the removal.
     */
    private void resendMessage(ChatMessage itemDef) {
        if (itemDef == null) {
            return;
        }
        OrgChatHistoryListDef.deleteByGuid(itemDef.getOrgId(), itemDef.getMsgGuid());
        int index = findItemIndex(itemDef.getMsgId(), itemDef.getMsgGuid());
        adapter.removeItem(index);

        MessageHub.MessageType type = MessageHub.MessageType.fromCode(itemDef.getMsgType());
        switch (type) {
            case MSG_ORG_TEXT:
                sendText(itemDef.getText());
                break;
            case MSG_ORG_PICTURE:
                sendPhoto(itemDef);
                break;
            case MSG_ORG_AUDIO:
                sendVoice(itemDef);
                break;
            case MSG_ORG_VIDEO:
                sendVideo(itemDef);
                break;
            case MSG_ORG_FILE:
                sendFile(itemDef);
                break;
            case MSG_SEND_ORG_POS:
                sendPosMsgDb(itemDef);
                break;
        }
    }

    /**
     * Resets the pager to page 0 and creates the list the adapter will be built on, then handles
     * the launch intent.
     */
    private void initData() {
        dataSource = OrgChatPager.getOrCreate(getCurrentUid(), orgId);
        dataSource.setPageIndex(0);
        messageList = new ArrayList<>();
        handleIntent();
    }

    /**
     * A message with a server id is deleted through the API, and onEvent refreshes the list when a
     * successful WB_DELETE_NORMAL_MSG_ONE event with payload org arrives. A message without an id
     * is deleted from local storage by guid and the list reloads at once.
     */
    private void deleteMessage(ChatMessage itemDef) {
        if (itemDef == null) {
            return;
        }
        if (!TextUtils.isEmpty(itemDef.getMsgId())) {
            MsgApiHelper.deleteNormalMsgOne(getCurrentUid(), "org", itemDef.getOrgId(), itemDef.getMsgId(), itemDef.getMsgType());
        } else {
            OrgChatHistoryListDef.deleteByGuid(itemDef.getOrgId(), itemDef.getMsgGuid(), itemDef.getMsgType());
            if (dataSource != null) {
                refreshAdapter();
            }
        }
    }

    private void initViews() {
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_recyclerView_frame);
        refreshLayout.setLastUpdateTimeRelateObject(activity);

        //下拉控件
        refreshLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
                return PtrUtils.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrame frame) {
                Timber.i("initView >>> onRefreshBegin");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMore();
                    }
                }, 500);
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.ptr_recyclerView);

        //1.设置recyclerView
        layoutManager = new LinearLayoutManager(activity);
        // Stacking from the end keeps a short chat against the bottom edge, next to the input bar.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new ChatItemAnimator());
        recyclerView.getItemAnimator().setMoveDuration(120);

        //2.设置adpater
        adapter = new MultiTypeItemAdapter<OrgChatHistoryListDef>(activity, 1, messageList);
        recyclerView.setAdapter(adapter);

        //3. 设置touch事件
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();
                if (action != MotionEvent.ACTION_DOWN) {
                    return false;
                }

                Timber.i("initView >>> listview onTouch action = %s", action);
                hideInput();
                hideKeyboard();
                return false;
            }
        });

        // The input bar must exist before applyOrgStatus runs, because that method sets the bar's
        // hint and enabled state and uses the header icons looked up in initInputBar.
        initInputBar();
        applyOrgStatus();
    }

    /**
     * Creates the send panel inside the org op layout and restores this org's saved draft. It
     * wires each button to a send path and looks up the header status icons.
     */
    private void initInputBar() {
        LinearLayout opLayout = (LinearLayout) rootView.findViewById(R.id.org_op_layout);
        inputBar = new MessageSendPanel(activity, opLayout);
        inputBar.setInputMode(1);
        inputBar.setInputTextAndFocus(MsgApiHelper.getChatDraft(orgId));
        inputBar.setInputListener(new MessageSendPanel.InputListener() {
            @Override
            public void onVoiceClick() {
                // The recording screen receives this screen's activity class name and the current
                // formatted input text.
                AppNavigator.openRecording(activity, OrgSessionTabActivity.class.getCanonicalName(), inputBar.getFormattedText());
            }

            @Override
            public void onSendClick() {
                String message = inputBar.getInputText();
                // Whitespace-only input is rejected, but non-blank input is sent untrimmed.
                if (TextUtils.isEmpty(message.trim())) {
                    ToastUtils.showToastText(activity, "发送的消息不能为空");
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.showToastText(activity, "请检查您的网络连接");
                    return;
                }
                sendText(message);
                resetInputBar();
            }

            @Override
            public void onPicClick() {
                AppNavigator.pickImagesWithLimit(activity, inputBar.getFormattedText());
            }

            @Override
            public void onVideoClick() {
                AppNavigator.openVideoInput(activity, OrgSessionTabActivity.class.getCanonicalName(), inputBar.getFormattedText());
            }

            @Override
            public void onRoseClick() {
            }

            @Override
            public void onLocateClick() {
                ShareLocationActivity.start(activity, "");
            }

            @Override
            public void onFileClick() {
                chooseFile();
            }

            @Override
            public void onCallClick() {

            }

            @Override
            public void onInsertText(String gifUrl) {
                Timber.i("onGifClick >>> gifUrl  = %s", gifUrl);
                // Sends the given gif URL directly as an org image message, with no upload step.
                OrgApi.sendOrgImg(getCurrentUid(), orgId, gifUrl);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String str = charSequence.toString();
                Timber.i("onTextChanged >>> str:%s, start:%s, before:%s, count:%s", str, start, before, count);
                try {
                    // Fires when text was inserted (before == 0) and the first inserted character
                    // is '@'. The index is saved and the member picker opens. Example: typing '@'
                    // after "hi " gives start 3, so atSelectIndex becomes 3. The catch keeps a
                    // failed launch from breaking typing.
                    if (!TextUtils.isEmpty(str) && before == 0 && start >= 0 && start < str.length() && (str.charAt(start) == '@')) {
                        atSelectIndex = start;
                        SelectAtUserActivity.launch(activity, orgId, OrgSessionTabActivity.class.getCanonicalName());
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onUrlClick() {
                // Appends a link token "[#" + desc + "::" + url + "#]" to the current text, and a
                // blank URL is refused. Example: an empty description with URL u appends
                // "[#u::u#]".
                DialogUtil.showAddUrlDialog(activity, new DialogUtil.UrlInputListener(){
                    @Override
                    public void onUrlConfirmed(String desc, String url) {
                        if (StringUtils2.isBlank(url)) {
                            ToastUtils.showToastText(activity, "链接不能为空");
                            return;
                        }
                        desc = TextUtils.isEmpty(desc) ? url : desc;
                        String messageText = inputBar.getInputText() + "[#" + desc + "::" + url + "#]";
                        inputBar.setInputText(messageText);
                    }
                });
            }
        });

        // These icons are looked up on the activity rather than on rootView; applyOrgStatus
        // toggles them.
        invisibleIcon = activity.findViewById(R.id.header_invisble_iv);
        blockMsgIcon = activity.findViewById(R.id.header_block_msg_iv);
        noDisturbIcon = activity.findViewById(R.id.header_no_disturb_iv);
        meetingIcon = activity.findViewById(R.id.header_meetting_iv);
    }

    /**
     * Reads a SchemeCardDef from the launch intent and dispatches on its type. A standard share
     * with extra images uploads them one by one. Other known types are sent after 1000 ms when
     * this org has unread messages, or 300 ms otherwise. Unknown types only set fromScheme.
     */
    private void handleIntent() {
        Intent intent = activity.getIntent();
        if (intent != null) {
            SchemeCardDef orgTransferCard = (SchemeCardDef) intent.getSerializableExtra("gbdjek.intent.extra.DEF");
            this.schemeCard = orgTransferCard;
            if (orgTransferCard != null) {
                fromScheme = true;
                long delayTime;
                int unreadCount = MsgUnreadDef.getMsgUnreadCount(SessionListDef1.SessionType.SESSION_ORG, orgId);
                if (TextUtils.equals(orgTransferCard.getType(), "OpenContactsTransferStandardShareMsg")) {
                    if (orgTransferCard != null && orgTransferCard.getExtraImgs() != null && orgTransferCard.getExtraImgs().size() > 0) {
                        sendSharedImages(orgTransferCard.getExtraImgs());
                    } else {
                        delayTime = (unreadCount > 0 ? 1000 : 300);
                        sendOrgStandardShare(orgTransferCard, delayTime);
                    }
                } else if (TextUtils.equals(orgTransferCard.getType(), "OpenContactsTransferShareMediaMsg")) {
                    delayTime = (unreadCount > 0 ? 1000 : 300);
                    sendOrgShareMedia(orgTransferCard, delayTime);
                } else if (TextUtils.equals(orgTransferCard.getType(), "OpenContactsTransferCardMsg")) {
                    delayTime = (unreadCount > 0 ? 1000 : 300);
                    sendOrgCard(orgTransferCard, delayTime);
                }
            }
        }
    }

    /**
     * Builds a bit set. isOrgNoDisturb adds 0x4, isOrgUserVisible adds 0x11, isOrgBlackMsg adds
     * 0x12, and chat mode 2 adds 0x8, plus 0x10 for an OTHER_MEMBER. Bit 0x10 is what keeps input
     * disabled in applyOrgStatus. Example: isOrgUserVisible true, for an OTHER_MEMBER in chat mode
     * 2, gives 0x11 | 0x8 | 0x10 = 0x19.
     */
    private int getOrgPermissionFlags() {
        int flags = 0;
        OrgUserListDefRelational relational = getOrgUserRelational();
        if (relational.isOrgNoDisturb()) {
            flags |= 0x4;
        }
        if (relational.isOrgUserVisible()) {
            flags |= 0x11;//隐藏图标+隐藏输入框
        }
        if (relational.isOrgBlackMsg()) {
            flags |= 0x12;//禁言图标+隐藏输入框
        }
        OrgListDef org = getOrgInfo();
        if (org.getChatMode() == 2) {
            flags |= 0x8;
            if (OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER == OrgUserListDefRelational.OrgUserLevels.getType(relational.getOrgUserLevel())) {
                flags |= 0x10;//会议成员
            }
        }
        return flags;
    }

    /**
     * Falls back to a new empty relation, so callers can read its flags without null checks.
     */
    private OrgUserListDefRelational getOrgUserRelational() {
        OrgUserListDefRelational bean = ApiManager.getOrgUserRelational(getCurrentUid(), orgId);
        return (bean != null) ? bean : new OrgUserListDefRelational();
    }

    private String getCurrentUid() {
        return SyncManager.getUid();
    }

    private OrgListDef getOrgInfo() {
        OrgListDef org = ApiManager.findOrgWithId(orgId);
        return org != null ? org : new OrgListDef();
    }

    /**
     * Offers every openable file type in a chooser; the pick returns to the activity with request
     * code 1003. Without a file manager a toast is shown instead.
     */
    private void chooseFile() {
        Intent selectIntent = new Intent(Intent.ACTION_GET_CONTENT);
        selectIntent.setType("*/*");
        selectIntent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            activity.startActivityForResult(Intent.createChooser(selectIntent, "选择文件"), 1003);
        } catch (ActivityNotFoundException ex) {
            ToastUtils.showToastText(activity, "请安装文件管理器");
        }
    }

    /**
     * Records the item count first. For a non-empty list it loads page pageIndex+1 from the pager;
     * if that page has local data, it is bound and the refresh ends at once. refreshData is then
     * requested for the same page, and onEvent ends the refresh when WB_GET_ORG_HISTORY_MSG
     * arrives. An empty list only ends the refresh, so pageIndex stays 0.
     */
    private void loadMore() {
        refreshBeforeCount = adapter.getItemCount();
        if (messageList != null && messageList.size() > 0) {
            List<OrgChatHistoryListDef> data = dataSource.loadHistoryPage(++pageIndex);
            if (data != null && data.size() > 0) {
                notifyDataAppendChanged(data);
                onRefreshComplete();
            }
            dataSource.refreshData(pageIndex);
        } else {
            onRefreshComplete();
        }
    }

    /**
     * Rebinds the adapter to the pager's latest history without the append flag; most refresh
     * paths end here.
     */
    private void refreshAdapter() {
        Timber.i("notifyDataSetChanged >>> mPageIndex = %s", pageIndex);
        List<OrgChatHistoryListDef> latest = dataSource.loadLatestHistory();
        adapter.bindData(latest, false);
    }

    /**
     * Works only on page 0. It shows the latest history with up to 10 unread items split off the
     * tail, and those items are added 300 ms later.
     */
    private void loadUnreadRange() {
        Timber.i("notifyDataRangChanged >>> mPageIndex = %s", pageIndex);
        if (pageIndex > 0) {
            return;
        }

        int unreadCount = MsgUnreadDef.getMsgUnreadCount(SessionListDef1.SessionType.SESSION_ORG, orgId);
        // The cap means at most 10 items are held back for the delayed add.
        unreadCount = unreadCount > 10 ? 10 : unreadCount;//限制加载条目
        Timber.i("notifyDataRangChanged >>> unreadCount = %s", unreadCount);

        List<OrgChatHistoryListDef> unreadList = new ArrayList<>();
        List<OrgChatHistoryListDef> localMessageList = dataSource.loadLatestHistory();
        if (unreadCount > 0 && localMessageList != null && localMessageList.size() > 0) {
            // Example: items m1..m8 with 3 unread are reversed to m8..m1; m8, m7 and m6 are moved
            // out, each inserted at index 0, so unreadList reads m6, m7, m8.
            Collections.reverse(localMessageList);
            Iterator<OrgChatHistoryListDef> iterator = localMessageList.iterator();
            while (iterator.hasNext()) {
                unreadList.add(0, iterator.next());
                iterator.remove();
                if (unreadList.size() >= unreadCount) {
                    break;
                }
            }
            // Restores the remaining items, m1..m5 in that example, to their original order before
            // binding.
            Collections.reverse(localMessageList);
        }
        adapter.bindData(localMessageList, false);

        // With nothing unread the list just scrolls to its end.
        if (unreadList.size() > 0) {
            appendListDelayed(unreadList);
        } else {
            scrollToBottom();
        }
    }

    /**
     * Acts only while the pull header is refreshing, so calls from other paths do nothing. It then
     * scrolls to position getRefreshOffset() offset by the header height.
     */
    private void onRefreshComplete() {
        Timber.i("onRefreshComplete >>> mPageIndex = %s, mRefreshBeforeCount = %s", pageIndex, refreshBeforeCount);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
            scrollToOffset(getRefreshOffset(), refreshLayout.getHeaderHeight());
        }
    }

    /**
     * Applies the permission bits in a fixed order: meeting, no-disturb, 0x2, then 0x1. Each
     * branch sets its header icon and may set the hint, so a later branch overwrites an earlier
     * hint. Finally, when bit 0x10 is clear, the hint is emptied and input is enabled again.
     */
    public void applyOrgStatus() {

        int permitFlags = getOrgPermissionFlags();
        OrgUserListDefRelational relational = getOrgUserRelational();

        //会议模式图标显示传递
        if ((permitFlags & 0x8) == 0x8) {
            meetingIcon.setVisibility(View.VISIBLE);
            inputBar.setHint("本组织处于会议模式，暂不能发言");
            // Only a member whose level equals OTHER_MEMBER's value loses input in this branch.
            if (relational.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER.getValue()) {
                setInputVisible(false);
            }
        } else {
            meetingIcon.setVisibility(View.GONE);
        }

        //免打扰图标显示传递
        if ((permitFlags & 0x4) == 0x4) {
            noDisturbIcon.setVisibility(View.VISIBLE);
            inputBar.setHint("");
        } else {
            noDisturbIcon.setVisibility(View.GONE);
        }

        //屏蔽消息图标显示传递
        if ((permitFlags & 0x2) == 0x2) {
            blockMsgIcon.setVisibility(View.VISIBLE);
            inputBar.setHint("您处于屏蔽组织消息状态，暂不能发言");
            setInputVisible(false);
        } else {
            blockMsgIcon.setVisibility(View.GONE);
        }

        //隐身图标显示传递
        if ((permitFlags & 0x1) == 0x1) {
            invisibleIcon.setVisibility(View.VISIBLE);
            inputBar.setHint("您处于组织隐身状态，暂不能发言");
            setInputVisible(false);
        } else {
            invisibleIcon.setVisibility(View.GONE);
        }

        // Example: chat mode 2 for a member who is not OTHER_MEMBER gives 0x8 only, so the meeting
        // icon shows while this block clears the hint and enables input. For flags 0x11 this block
        // is skipped and input stays disabled.
        if ((permitFlags & 0x10) == 0x0) {
            //未禁言时恢复输入
            inputBar.setHint("");
            setInputVisible(true);
        }
    }

    /**
     * Checks the network and clears the input now, then sends the recording 500 ms later from the
     * intent extras. A missing length extra sends 0.
     */
    public void sendVoiceResult(final Intent intent) {
        Timber.i("sendVoice >>> data = %s", intent);
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToastText(activity, "请检查您的网络连接");
            return;
        }
        resetInputBar();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (intent != null) {
                    String voicePath = intent.getStringExtra("gbdjek.intent.action.VOICE_PATH");
                    String desc = intent.getStringExtra("gbdjek.intent.action.VOICE_DESC");
                    String color = intent.getStringExtra("gbdjek.intent.action.VOICE_DESC_COLOR");
                    int length = intent.getIntExtra("gbdjek.intent.action.VOICE_LENGTH", 0);
                    OrgApi.sendOrgVoice(getCurrentUid(), orgId, voicePath, desc, color, length);
                }
            }
        }, 500);
    }

    /**
     * Reads the file on a new thread into one buffer of the file's length with a single read call.
     * It Base64-encodes the bytes that call returned and passes them to sendEncodedMedia, which
     * posts the send to the UI thread. Failures are only printed.
     */
    public void sendFile(ChatMessage itemDef) {
        if (itemDef == null) {
            return;
        }
        //根据ItemDef 获取其文件路径
        resetInputBar();
        final String itemDefCopy = itemDef.getDesc();
        final String colorCopy = itemDef.getDescColor();
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileInputStream fis = null;
                try {
                    String uri = UUID.randomUUID().toString();
                    File file = new File(itemDef.getFilePath());
                    fis = new FileInputStream(file);
                    byte[] data = new byte[(int) file.length()];
                    int readValue = fis.read(data);
                    String fileBase64 = Base64.encodeToString(data, 0, readValue, Base64.DEFAULT);
                    sendEncodedMedia(uri, itemDefCopy, colorCopy, itemDef.getFilePath(), fileBase64, readValue);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Opens the QR preview for this message. On Lollipop and later it uses a shared-element
     * transition from the tapped view, named by the circular animation string.
     */
    public void openQrPreview(ChatMessage itemDef, View view) {
        ImgPreviewDef previewDef = ImgPreviewDef.newInsDef(2, itemDef.getMsgId(), itemDef.getMsgType(), "", "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, view, activity.getResources().getString(R.string.login_animaton_circular));
            QRPreviewActivity.startWithOptions(activity, previewDef, options);
        } else {
            QRPreviewActivity.start(activity, previewDef);
        }
    }

    public void onSelectAtUser(String text) {

        String inputString = inputBar.getInputText();
        Timber.i("selectAtUserResult >>> name = %s, inputString= %s, mSelectIndex = %s", text, inputString, atSelectIndex);
        if (TextUtils.isEmpty(inputString) || atSelectIndex >= inputString.length()) {
            return;
        }
        String headString = inputString.substring(0, atSelectIndex);
        String tailString = inputString.substring(atSelectIndex + 1);
        inputString = headString + "[@" + text + "@]" + tailString;
        inputBar.setInputText(inputString);
        inputBar.focusInputDelayed(300);
    }

    /**
     * Posts the batch to sendPhotoList 500 ms later.
     */
    public void sendMediaDelayed(final List<ContentValues> values) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendPhotoList(values);
            }
        }, 500);
    }

    /**
     * Returns with no work when the last accepted call was under 60 seconds ago. Otherwise it
     * resets to page 0 and asks the pager to refresh. A true result shows the latest data with the
     * unread split; a false one rebinds the latest history.
     */
    public void loadFirstPage(boolean force) {
        if (System.currentTimeMillis() - lastLoadTime < 60 * 1000) {
            return;
        }
        lastLoadTime = System.currentTimeMillis();
        pageIndex = 0;
        boolean useDatabase = dataSource.refreshData(pageIndex);
        Timber.i("getOrgMsgListByPage >>> useDbData = %s", useDatabase);
        if (useDatabase) {
            loadUnreadRange();
        } else {
            refreshAdapter();
        }
    }

    /**
     * Counts messageList rather than the adapter's items.
     */
    public int getItemCount() {
        return messageList != null ? messageList.size() : 0;
    }

    /**
     * A missing or empty video path sends nothing, though the input has already been cleared.
     */
    public void sendVideoResult(final Intent intent) {
        Timber.i("sendVideo >>> data = %s", intent);
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToastText(activity, "请检查您的网络连接");
            return;
        }
        resetInputBar();
        if (intent != null) {
            String videoLocalPath = intent.getStringExtra("gbdjek.intent.action.VIDEO_URL");
            String desc = intent.getStringExtra("gbdjek.intent.action.VIDEO_DESC");
            String color = intent.getStringExtra("gbdjek.intent.action.VIDEO_DESC_COLOR");
            if (!TextUtils.isEmpty(videoLocalPath)) {
                OrgApi.sendOrgVideo(getCurrentUid(), orgId, videoLocalPath, desc, color);
            }
        }
    }

    /**
     * Loads the stored position by guid and message type and sends it to the org again.
     */
    public void sendPosMsgDb(ChatMessage chatDef) {
        if (chatDef != null) {
            PosMsgDef posMsgDef = PosMsgDef.getDbPosMsgDefByMsgGuid(chatDef.getMsgGuid(), chatDef.getMsgType());
            OrgApi.sendOrgPos(getCurrentUid(), orgId, posMsgDef);
        }
    }

    /**
     * Builds a gallery of every previewable image in the list. It takes picture messages that have
     * an original URL, and standard share cards that have an image URL and show type IMG_ONLY or
     * TEXT_IMG. curPosition is the gallery index of the entry whose original URL equals the tapped
     * one, else 0. Nothing opens when the gallery is empty.
     */
    public void onImgPreview(ChatMessage itemDef, View view) {
        Timber.i("onImgPreview >>> thumurl = %s", itemDef.getThumbUrl());
        ArrayList<ImgPreviewDef> previewList = new ArrayList<>();
        int curPosition = 0;
        if (messageList != null && messageList.size() > 0) {
            for (OrgChatHistoryListDef def : messageList) {
                MessageHub.MessageType type = MessageHub.MessageType.fromCode(def.getMsgType());
                if (MessageHub.MessageType.MSG_ORG_PICTURE == type) {
                    if (!TextUtils.isEmpty(def.getPMOriginalUrl()) && TextUtils.equals(def.getPMOriginalUrl(), itemDef.getOriginalUrl())) {
                        // Taken before the add below, so it equals the index this entry is about
                        // to get.
                        curPosition = previewList.size();
                    }
                    if (TextUtils.isEmpty(def.getPMOriginalUrl())) {
                        continue;
                    }
                } else if (MessageHub.MessageType.MSG_ORG_STANDARD_SHARE == type) {
                    SchemeCardDef card = SchemeCardDef.parseJson(def.getCardMsgJson());
                    if (card == null || TextUtils.isEmpty(card.getImgoUrl())
                            || (card.getShowType() != SchemeCardDef.ShowType.IMG_ONLY.ordinal() && card.getShowType() != SchemeCardDef.ShowType.TEXT_IMG.ordinal())) {
                        continue;
                    }
                    Timber.i("picPreview >>> getImgoUrl = %s, getImgOriginalUrl = %s", card.getImgoUrl(), itemDef.getOriginalUrl());
                    if (TextUtils.equals(card.getImgoUrl(), itemDef.getOriginalUrl())) {
                        curPosition = previewList.size();
                    }
                    // Copies the card's thumbnail and original URLs into the list entry's picture
                    // fields in place, before the entry is added to the gallery.
                    def.setPMThumbnailUrl(card.getImgbUrl());
                    def.setPMOriginalUrl(card.getImgoUrl());
                } else {
                    continue;
                }
                previewList.add(ImgPreviewDef.newInsDef(def));
            }
        }
        if (previewList.size() > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, view, activity.getResources().getString(R.string.login_animaton_circular));
                ImagePreviewSampleActivity.startPreview(activity, previewList, curPosition, options);
            } else {
                ImagePreviewSampleActivity.startPreview(activity, previewList, curPosition);
            }
        }
    }

    /**
     * Sends the first entry at once and removes it from the caller's list, then posts each
     * remaining entry 2 s apart. Example: three entries are handled at 0, 2000 and 4000 ms.
     */
    public void sendPhotoList(final List<ContentValues> values) {
        Timber.i("sendPhoto >>> values = %s", values);
        resetInputBar();
        if (values != null && values.size() > 0) {
            final ContentValues item = values.get(0);
            handleMediaValues(item);
            values.remove(item);
        }
        if (values != null && values.size() > 0) {
            int index = 0;
            for (final ContentValues item : values) {
                ++index;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleMediaValues(item);
                    }
                }, index * 2000);
            }
        }
    }

    /**
     * Posts sendFileFromIntent 500 ms later.
     */
    public void sendPicResult(final Intent intent) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendFileFromIntent(intent);
            }
        }, 500);
    }

    public void showSenderInfo(ChatMessage itemDef) {
        String orgName = OrgApi.getOrgName(itemDef.getOrgId());
        AppNavigator.openPersonDetail(activity, itemDef.getUid(), PersonChatHistoryListDef.EnterType.ENTER_ORG, itemDef.getOrgId(), orgName, "");
    }

    /**
     * Follows the same pattern as sendPhotoList with 1 s gaps. Each content URI string is turned
     * into a file path and uploaded as a share image, and the first entry is removed from the
     * given list.
     */
    public void sendPicsFromThirdApp(List<String> pics) {
        Timber.i("sendPicsFromThirdApp >>> values = %s", pics);
        resetInputBar();
        if (pics != null && pics.size() > 0) {
            final Uri uri = Uri.parse(pics.get(0));
            String fileDes = UriPathUtil.getPath(activity, uri);
            uploadShareRes(fileDes);
            pics.remove(0);
        }
        if (pics != null && pics.size() > 0) {
            int i = 0;
            for (final String item : pics) {
                ++i;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (item != null) {
                            String fileDes = UriPathUtil.getPath(activity, Uri.parse(item));
                            uploadShareRes(fileDes);
                        }
                    }
                }, i * 1000);
            }
        }
    }

    /**
     * Reports whether the emoji panel is selected in the input bar.
     */
    public boolean isInputShowing() {
        return inputBar.isEmojiSelected();
    }

    /**
     * Calls the input bar's emoji toggle, which is used on list touch down.
     */
    public void hideInput() {
        inputBar.toggleEmojiPanel();
    }

    /**
     * Works like sendFile, but takes the path, description and colour from the file_path,
     * file_desc and file_color extras, read on the background thread.
     */
    public void sendFileFromIntent(final Intent intent) {
        resetInputBar();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = intent.getStringExtra("file_path");
                String desc = intent.getStringExtra("file_desc");
                String color = intent.getStringExtra("file_color");
                FileInputStream fis = null;
                try {
                    String id = UUID.randomUUID().toString();
                    File file = new File(path);
                    fis = new FileInputStream(file);
                    byte[] data = new byte[(int) file.length()];
                    int readValue = fis.read(data);
                    String fileBase64 = Base64.encodeToString(data, 0, readValue, Base64.DEFAULT);
                    sendEncodedMedia(id, desc, color, path, fileBase64, readValue);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }
            }
        }).start();
    }

    public void atUserAvatar(ChatMessage itemDef) {
        String displayName = OrgApi.getOrgUserRemark(itemDef.getUid(), itemDef.getOrgId());
        String inputString = inputBar.getInputText();
        int index = inputBar.getCursorPosition();
        Timber.i("onAvatarLongClick >>> displayName = %s, inputString = %s, index= %s, inputString.length() = %s", displayName, inputString, index, inputString.length());
        if (TextUtils.isEmpty(inputString)) {
            inputString = "[@" + displayName + "@]";
        } else {
            String headString = inputString.substring(0, index);
            String tailString = inputString.substring(index);
            inputString = headString + "[@" + displayName + "@]" + tailString;
        }
        inputBar.setInputText(inputString);
        inputBar.focusInputDelayed(200);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Sends a location 500 ms later from the intent extras; zoom defaults to 18 and latitude and
     * longitude to 0.
     */
    public void sendPosResult(final Intent intent) {
        Timber.i("sendOrgPosApi >>> ");
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToastText(activity, "请检查您的网络连接");
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (intent != null) {
                    String cityId = intent.getStringExtra("location_city_id");
                    String cityName = intent.getStringExtra("location_city_name");
                    String title = intent.getStringExtra("location_title");
                    String address = intent.getStringExtra("location_address");
                    int zoom = intent.getIntExtra("location_zoom", 18);
                    double lat = intent.getDoubleExtra("location_lat", 0);
                    double lng = intent.getDoubleExtra("location_lng", 0);
                    String imgUrl = intent.getStringExtra("extra_img_url");
                    PosMsgDef posMsgDef = PosMsgDef.newInsDef(lat, lng, cityId, cityName, title, address, zoom, imgUrl);
                    OrgApi.sendOrgPos(getCurrentUid(), orgId, posMsgDef);
                }
            }
        }, 500);
    }

    public void resendConfirm(final ChatMessage itemDef) {
        // Resends only after the user confirms in the dialog.
        DialogUtil.showNormalTextDialog(activity, "重发", "         确认重发该消息?         ", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendMessage(itemDef);
            }
        });
    }

    public void scrollToBottom() {
        Timber.i("setListViewBottom >>> ");
        // Ignores an empty adapter and a call made before initViews.
        if (adapter != null && adapter.getItemCount() > 0) {
            scrollToItem(adapter.getItemCount() - 1);
        }
    }

    public void deleteConfirm(final ChatMessage itemDef) {
        DialogUtil.showNormalTextDialog(activity, "温馨提示", "是否在您的组织聊天记录中删除该条消息？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMessage(itemDef);
            }
        });
    }

    public String getInputText() {
        return inputBar.getFormattedText();
    }

    /**
     * Clears the message for everyone: asks the server to delete it from the org, then removes it
     * locally through deleteMessage.
     */
    public void clearConfirm(final ChatMessage itemDef) {
        DialogUtil.showNormalTextDialog(activity, "温馨提示", "是否在组织聊天记录中清除该条消息(所有人不可见)？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrgApi.deleteOrgOneMsgApi(getCurrentUid(), orgId, itemDef.getMsgId());
                deleteMessage(itemDef);
            }
        });
    }

    public void hideKeyboard() {
        inputBar.hideKeyboard();
    }

    public void previewGif(ChatMessage entity) {
        ImgPreviewDef def = ImgPreviewDef.newInsDef(2, entity.getMsgId(), entity.getMsgType(), "", entity.getOriginalUrl());
        GifPreviewActivity.start(activity, def);
    }

    public void onHide() {
    }

    public void selectContactShare(ChatMessage itemDef) {
        String orgName = OrgApi.getOrgName(itemDef.getOrgId());
        String displayName = OrgApi.getOrgUserRemark(itemDef.getUid(), itemDef.getOrgId());
        SelectContactActivity.startForwardMessage(activity, itemDef.getMsgId(), itemDef.getMsgType(), SelectContactActivity.SOURCE_ORG, orgName, displayName);
    }

    public void resetSendSucceed() {
        OrgChatHistoryListDef.resetMsgSendSucceed(orgId);
    }

    public void clearInputBar() {
        inputBar.hideEmojiPanel();
    }

    public boolean hasSchemeIntent() {
        return fromScheme;
    }

    /**
     * Saves the current input as this org's draft and returns whatever saveChatDraft reports.
     */
    public boolean hasDraftChanged() {
        Timber.i("hasDraftChanged >>> ");
        return MsgApiHelper.saveChatDraft(orgId, inputBar.getInputText());
    }

    /**
     * Every event goes to the input bar first, then the action picks a branch: history loading,
     * deletion, send results, status changes, removal from the org, revoke, collection, upload
     * results or view refresh.
     */
    public void onEvent(WbEvent event) {

        inputBar.onEvent(event);

        if (WbEvent.ActionType.WB_GET_ORG_HISTORY_MSG == event.getAction()) {
            switch (event.getCode()) {
                case 200: {
                    // Page 0 gets the unread split; later pages rebind the whole latest history.
                    if (pageIndex == 0) {
                        loadUnreadRange();
                    } else {
                        refreshAdapter();
                    }
                    break;
                }
                // Code 3 shows the all-loaded toast. Every code, including others, still ends the
                // pull refresh below.
                case 3:
                    ToastUtils.showToastText(activity, "已加载完所有消息");
                    break;
            }
            onRefreshComplete();
        } else if (WbEvent.ActionType.WB_DELETE_NORMAL_MSG_ONE == event.getAction() ||
                WbEvent.ActionType.WB_DELETE_NORMAL_MSG_ALL == event.getAction()) {
            if (event.getCode() != 200) {
                ToastUtils.showToastText(activity, "删除失败");
                return;
            }
            String msgType = "";
            if (event.getPayload() != null && event.getPayload() instanceof String) {
                msgType = (String) event.getPayload();
            }
            // Only deletions whose payload is the string org refresh this list.
            if (!TextUtils.equals(msgType, "org")) {
                return;
            }
            if (dataSource != null) {
                refreshAdapter();
            }
        } else if (WbEvent.ActionType.WB_SEND_TEXT_BY_ORGID == event.getAction() ||
                WbEvent.ActionType.WB_SEND_POS_BY_ORGID == event.getAction() ||
                WbEvent.ActionType.WB_SEND_SOUND_BY_ORGID == event.getAction() ||
                WbEvent.ActionType.WB_SEND_PIC_BY_ORGID == event.getAction() ||
                WbEvent.ActionType.WB_SEND_VIDEO_BY_ORGID == event.getAction() ||
                WbEvent.ActionType.WB_SEND_FILE_ORGID == event.getAction() ||
                WbEvent.ActionType.WB_SEND_ORG_CARD_API == event.getAction() ||
                WbEvent.ActionType.WB_SEND_ORG_PIC_API == event.getAction() ||
                WbEvent.ActionType.WB_SEND_ORG_SHARE_CARD_API == event.getAction() ||
                WbEvent.ActionType.WB_SEND_ORG_SHARE_MEDIA_API == event.getAction()) {
            // Every send result, successful or not, is passed to onReceiveOrgMsg 200 ms later. A
            // non-200 code also shows the event key as a toast, with a fallback text.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onReceiveOrgMsg(event.getPayload());
                }
            }, 200);

            if (event.getCode() != 200) {
                ToastUtils.showToastObjectWithFallback(activity, event.getKey(), "发送消息失败");
            }
        } else if (WbEvent.ActionType.WB_ORG_USER_STATUS == event.getAction() ||
                WbEvent.ActionType.WB_BLACK_MSG_IN_ORG == event.getAction() ||
                WbEvent.ActionType.WB_CHAT_MODE_IN_ORG == event.getAction() ||
                WbEvent.ActionType.WB_SET_ORG_USER_REMARK == event.getAction() ||
                WbEvent.ActionType.WB_SET_ORG_USER_LEVEL == event.getAction() ||
                WbEvent.ActionType.WB_TRANSFER_USER_AUTHORITY_IN_ORG == event.getAction()) {
            // Any of these status actions recomputes the permission bits, header icons and input
            // state.
            applyOrgStatus();
        } else if (WbEvent.ActionType.WB_KICK_ORG_USER_NOTIFY == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }
            if (event.getPayload() != null && event.getPayload() instanceof ContentValues) {
                ContentValues kickValues = (ContentValues) event.getPayload();
                String kickUid = kickValues.getAsString("uid");
                String kickOrg = kickValues.getAsString("org_id");
                // Closes the activity only when the current user was removed from this org.
                if (TextUtils.equals(kickOrg, orgId) && TextUtils.equals(kickUid, getCurrentUid())) {
                    ToastUtils.showToastText(activity, "您已不是该组织成员");
                    activity.finish();
                }
            }
        } else if (WbEvent.ActionType.WB_REVOKE_MSG_API == event.getAction()) {
            ToastUtils.showToastObjectWithFallback(activity, event.getPayload(), "");
        } else if (WbEvent.ActionType.WB_REVOKE_MSG_API_NOTIFY == event.getAction()) {
            if (event.getPayload() == null) return;
            // The payload must be ContentValues with a msgId. The matching item is marked revoked
            // in place and redrawn, then the list is rebound from the pager as well.
            ContentValues values = (ContentValues) event.getPayload();
            String msgId = (String) values.get("msgId");
            Timber.i("WB_REVOKE_MSG_API_NOTIFY: msgId = %s", msgId);
            for (OrgChatHistoryListDef item : messageList) {
                if (msgId.equals(item.getMsgId())) {
                    item.setRevoke(true);
                    item.setRevokeText(ContentValuesUtil.getStringValue(values, "revoke_text"));
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            refreshAdapter();
        } else if (WbEvent.ActionType.WB_COLLECT_MSG_API == event.getAction()) {
            ToastUtils.showToastObjectWithFallback(activity, event.getPayload(), "消息收藏失败");
        } else if (WbEvent.ActionType.WB_UPLOAD_RES_API == event.getAction()) {
            // Upload results are handled only while the org session page is the current activity.
            if (!TextUtils.equals(AppContext.currentActivityKey, OrgSessionTabActivity.PAGE_NAME)) return;
            if (event.getCode() == 200) {
                if (event.getPayload() != null) {
                    JSONObject data = (JSONObject) event.getPayload();
                    handleUploadResult(data);
                }
            } else {
                ToastUtils.showToastObjectWithFallback(activity, event.getKey(), "");
            }
        }else if(WbEvent.ActionType.WB_REFRESH_MSG_VIEW == event.getAction()){
            // A successful refresh request rebinds the latest history.
            if(event.getCode()!=200) return;
            refreshAdapter();
        }
    }

}
