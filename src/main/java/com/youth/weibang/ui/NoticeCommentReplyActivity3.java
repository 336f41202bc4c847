/*
 * Shows one notice comment with its replies in two swipeable lists, all replies and important
 * replies, and lets the user answer it with text, image, voice, video or file replies. The
 * launching Intent carries a config ContentValues and the parent comment; initData reads them and
 * fires the first reply request, and initViews builds the header item, both pull-to-refresh lists
 * and the input panel. Every server call answers through EventBus, and onEventMainThread routes
 * each WbEvent to a handler that updates the shared reply lists, the counts and the tab titles
 * kept in view tags. Picker and recorder screens answer through onActivityResult, and each path
 * that sends a reply first passes the 10-second throttle in checkSendInterval.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.NoticeCommentAdapter3;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.BtpMsgDef;
import com.youth.weibang.def.BtpUserDef;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.library.download.DownloadCallback;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.ClipboardUtil;
import com.youth.weibang.util.ContentValuesUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.NetworkUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.ListDialogs;
import com.youth.weibang.widget.pulltorefresh.PtrClassicFrameLayout;
import com.youth.weibang.widget.pulltorefresh.PtrFrame;
import com.youth.weibang.widget.pulltorefresh.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.PtrUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Registered on the default EventBus from onCreate until onDestroy; events are acted on only while
 * this screen is the current one.
 */
public class NoticeCommentReplyActivity3 extends BaseActivity {

    /**
     * Returned by getKey and compared with AppContext.currentActivityKey in onEventMainThread, so
     * it must stay unique to this screen.
     */
    public static final String TAG = "NoticeCommentReplyActivity3";

    /**
     * Header item showing the parent comment; notifyAllReplies updates its reply count and it
     * receives every event before the handlers below.
     */
    private NoticeCommentItemView relayInfoView;

    /**
     * Never null after initData; its flags are copied into the fields below once and not read
     * again.
     */
    private ContentValues configValues;

    private MessageSendPanel inputBar;

    private NoticeCommentsDef noticeComment;

    /**
     * Both lists are created empty in initData and handed to their adapters; history pages go in
     * at index 0 and sent or ascending pages at the tail, so index 0 holds the oldest loaded
     * reply, whose time is the cursor for the next history page.
     */
    private List<NoticeCommentsDef> allReplies;
    private List<NoticeCommentsDef> importantReplies;

    private View allReplyView;
    private View importantReplyView;

    /**
     * Counts shown in the tab titles; they start from the parent comment's server numbers, only
     * grow to match the loaded list size, and drop by one per deletion without going below zero.
     */
    private int allReplyCount = 0;
    private int importantReplyCount = 0;

    private NoticeCommentAdapter3 allReplyAdapter;
    private NoticeCommentAdapter3 importantReplyAdapter;

    /**
     * Epoch milliseconds of the last send that passed checkSendInterval; starting at 0 lets the
     * first send through.
     */
    private long lastActionTime = 0L;

    public ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private UnderlinePageIndicator underlineIndicator;

    /**
     * Adapter counts taken when a pull refresh begins; subtracting them from the count after the
     * load gives the row to scroll back to.
     */
    private int allCountBeforeRefresh = 0;
    private int importantCountBeforeRefresh = 0;

    // 下拉刷新控件
    private PtrClassicFrameLayout allReplyFrame;
    private PtrClassicFrameLayout importantReplyFrame;

    // 两个列表控件
    private ListView allReplyListView;
    private ListView importantReplyListView;

    /**
     * The three token strings are resolved once in initData from the org name, the user's remark
     * in the org and the user's nickname, and are passed along with the send calls.
     */
    private String orgId = "";
    private String orgUserToken = "";
    private String userToken = "";
    private String myUidToken = "";
    private String noticeTitle = "";
    /**
     * Hold the description and colour chosen with a file between the picker result and the later
     * upload event, because sendFileCommentApi runs from that event and reads them here.
     */
    private String fileDesc = "";
    private String fileColor = "";

    private boolean commentEnabled = false;
    /**
     * Defaults to 1 when the config has no anonymity_state; it is passed to the input panel, which
     * decides the anonymous switch.
     */
    private int anonymityState = 1;
    private boolean needVerify = false;
    private boolean deleteCommentAuth = false;
    private boolean downloadCommentsFile = false;
    private boolean noticeOverDue = false;

    /**
     * Set after any send-result event or a successful praise; onBackPressed then broadcasts that
     * replies changed.
     */
    private boolean commentSent = false;

    /**
     * Stays NONE when no org relation exists for the current user; passed with each send.
     */
    private OrgUserListDefRelational.OrgUserLevels orgUserLevel = OrgUserListDefRelational.OrgUserLevels.NONE;

    /**
     * Only indexes 0 and 1 change a tag; the tag holds the tab text with its count, and the
     * indicator is asked to redraw so the new text shows.
     */
    private void updateTabTitle(int showIndex) {
        if (showIndex == 0) {
            this.allReplyView.setTag("所有回复("+ this.allReplyCount +")");
        } else if (1 == showIndex) {
            this.importantReplyView.setTag("重要回复("+ this.importantReplyCount +")");
        }
        if (this.tabIndicator != null) {
            this.tabIndicator.notifyDataSetChanged();
        }
    }

    /**
     * Ignores a missing list or adapter, a position outside 0..count-1 and a negative offset.
     * Example: 10 rows before a pull and 15 after gives position 5, the first row that was on
     * screen, placed just below the header height.
     */
    private void scrollListToPosition(int position, int yOff) {

        Timber.i("setSelectionFromTop >>> position = %s, y = %s", position, yOff);

        if (this.allReplyListView == null
                || this.allReplyAdapter == null) {
            return;
        }

        if (position < 0
                || this.allReplyAdapter.getCount() <= position) {
            return;
        }

        if (yOff < 0) {
            return;
        }
        this.allReplyListView.setSelectionFromTop(position, yOff);
    }

    /**
     * Request code 43 lets the caller match the result; the extras are read back under the same
     * keys in initData.
     */
    public static void start(Activity context, ContentValues configValue, NoticeCommentsDef commentsDef) {
        Intent intent = new Intent(context, NoticeCommentReplyActivity3.class);
        intent.putExtra("gbdjek.intent.action.ContentValues", configValue);
        intent.putExtra("gbdjek.intent.action.NOTICE_COMMENT_DEF", commentsDef);

        context.startActivityForResult(intent, 43);
    }

    /**
     * Network and throttle checks run before the Intent is read; the recorder's extras supply
     * path, description, colour and a duration that defaults to 0.
     */
    private void sendVoiceComment(Intent data) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "请检查您的网络连接");
            return;
        }

        if (!checkSendInterval()) {
            return;
        }

        stopInputLoading();

        if (data != null) {
            String voicePath = data.getStringExtra("gbdjek.intent.action.VOICE_PATH");

            String voiceDesc = data.getStringExtra("gbdjek.intent.action.VOICE_DESC");
            String voiceDescColor = data.getStringExtra("gbdjek.intent.action.VOICE_DESC_COLOR");
            int voiceDuration = data.getIntExtra("gbdjek.intent.action.VOICE_LENGTH", 0);

            sendAudioCommentApi(noticeComment.getUserOrgNoticeId(), noticeComment.getCommentId(), voicePath, voiceDuration, voiceDesc, voiceDescColor);
        }
    }

    /**
     * Only the first selected entry is sent; an empty or null selection returns before any toast
     * or throttle use.
     */
    private void sendPhotos(List<ContentValues> photoPathSelected) {
        Timber.i("sendPhoto >>> images = %s", photoPathSelected);

        if (photoPathSelected == null || photoPathSelected.size() <= 0) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "请检查您的网络连接");
            return;
        }

        if (!checkSendInterval()) {
            return;
        }

        stopInputLoading();

        ContentValues imgFile = photoPathSelected.get(0);
        String imgLocalPath = imgFile.getAsString("path");
        String desc = imgFile.getAsString("desc");
        String descColor = imgFile.getAsString("descColor");

        sendPicCommentApi(noticeComment.getUserOrgNoticeId(), noticeComment.getCommentId(), imgLocalPath, desc, descColor);
    }


    /**
     * Removes only the first entry with a matching id and returns at once, since advancing the
     * for-each iterator after ArrayList.remove would throw ConcurrentModificationException.
     */
    private void removeCommentById(List<NoticeCommentsDef> list, String commentId) {
        if (list == null) {
            return;
        }

        for (NoticeCommentsDef def : list) {
            if (TextUtils.equals(def.getCommentId(), commentId)) {
                list.remove(def);
                return;
            }
        }
    }

    /**
     * Builds the long-press menu from the comment and the user's rights, then shows it titled with
     * the author's display name even when no entry was added.
     */
    private void showCommentMenu(final NoticeCommentsDef def) {

        if (def == null) {
            return;
        }

        List<ListMenuItem> listMenuItems = new ArrayList<>();
        // Flower comments get no copy entry.
        if (!def.isFlower()) {
            // 复制
            listMenuItems.add(new ListMenuItem("复制", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {

                    // Image, video and voice comments copy their description text, text comments
                    // copy the body; any other type returns without copying or a toast.
                    if (def.getCommentType() == MessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_PIC.getCode()
                            || def.getCommentType() == MessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_VIDEO.getCode()
                            || def.getCommentType() == MessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_VOICE.getCode()) {
                        ClipboardUtil.copyToClipboard(NoticeCommentReplyActivity3.this, def.getDescText());
                    } else if (def.getCommentType() == MessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_TEXT.getCode()) {
                        ClipboardUtil.copyToClipboard(NoticeCommentReplyActivity3.this, def.getTextContent());
                    } else {
                        return;
                    }

                    ToastUtils.showToastText(NoticeCommentReplyActivity3.this, "内容已复制到剪切板");
                }
            }));
        }

        // 禁言
        if (isBannedToPost() && !TextUtils.equals(def.getMyuid(), getMyUid())) {
            // Offered only when the user holds the ban authority in this org and the comment was
            // written by someone else; a confirm dialog guards the action.
            listMenuItems.add(new ListMenuItem("禁言", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    DialogUtil.showSimpleConfirm(NoticeCommentReplyActivity3.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            banUserFromPosting(def);
                        }
                    });
                }
            }));
        }

        // 删除评论
        if (deleteCommentAuth) {
            // Shown only when the config granted delete_comment_auth; the list update happens
            // later in onDeleteCommentsApi when the server confirms.
            listMenuItems.add(new ListMenuItem("删除该条评论", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    DialogUtil.showNormalTextDialog(NoticeCommentReplyActivity3.this, "温馨提示", "您确认删除该条评论吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteComment(def.getCommentId());
                        }
                    });
                }
            }));
        }

        ListDialogs.showListDialog(this, def.getDisplayName(), listMenuItems);
    }

    /**
     * Builds the ban record from the comment's author, org and display name plus a message record
     * made from the comment itself, then hands it to OrgApi.
     */
    private void banUserFromPosting(NoticeCommentsDef def) {

        Timber.i("doSetBannedToPostByNoticeCommentApi >>> ");

        BtpUserDef btpUser = BtpUserDef.newInsDef(this.orgId, def.getMyOrgId(), def.getMyuid(), def.getDisplayName(), getMyUid(), 2 , this.noticeTitle, BtpMsgDef.newInsDef(def, this.orgId));
        OrgApi.setBannedToPostByNoticeComment(getMyUid(), btpUser, false);
    }

    /**
     * The payload map carries exactly one list key: timeasc entries are appended, timedesc entries
     * are history inserted at the head, and importantreply replaces the important list.
     */
    private void onCommentsLoaded(Object payload) {

        Timber.i("onGetCommentsByNoticeId >>> ");

        if (payload == null) {
            return;
        }

        Map<String, Object> ret = (Map<String, Object>) payload;

        if (ret == null) {
            return;
        }

        if (ret.containsKey("timeasc")) {

            // The "all loaded" toast appears only when something is already listed, so an empty
            // first load stays silent.
            List<NoticeCommentsDef> items = (List<NoticeCommentsDef>) ret.get("timeasc");

            if (items != null && items.size() > 0) {
                this.allReplies.addAll(items);

                notifyAllReplies();
            } else {

                if (this.allReplies.size() <= 0) {
                    return;
                }

                ToastUtils.showToastText(this, "已加载完所有回复");
            }

        } else if (ret.containsKey("timedesc")) { // 历史回复

            // A timestamp of 0 marks a first-page load, so the old list is dropped before the new
            // page goes in.
            long timestamp = (long) ret.get("timestamp");

            if (0 == timestamp) {
                this.allReplies.clear();
            }

            List<NoticeCommentsDef> items = (List<NoticeCommentsDef>) ret.get("timedesc");
            if (items != null && items.size() > 0) {

                // Each entry is inserted at index 0, which reverses the page: items a, b, c give
                // c, b, a followed by the earlier entries.
                for (NoticeCommentsDef def : items) {
                    this.allReplies.add(0, def);
                }

                notifyAllReplies();
            } else {

                if (this.allReplies.size() <= 0) {
                    return;
                }

                ToastUtils.showToastText(this, "已加载完所有回复");
            }

        } else if (ret.containsKey("importantreply")) { // 重要回复

            // The important list is rebuilt from each response rather than paged.
            if (this.importantReplies != null) {
                this.importantReplies.clear();
            }

            List<NoticeCommentsDef> items = (List<NoticeCommentsDef>) ret.get("importantreply");
            if (items != null && items.size() > 0) {
                this.importantReplies.addAll(items);
            } else {
                // Shown only when important replies are already listed and the visible tab title
                // equals the plain important-replies title.
                if (this.importantReplies.size() > 0
                        && TextUtils.equals(getCurrentTabTitle(), "重要回复")) {
                    ToastUtils.showToastText(this, "已加载完所有重要回复");
                }
            }

            notifyImportantReplies();
        }
    }

    /**
     * Runs after every comments event, success or not, so a spinner never stays open; each list
     * that was refreshing is closed and scrolled so rows seen before the pull stay in view.
     */
    private void finishRefreshing() {
        if (this.allReplyFrame.isRefreshing()) {
            this.allReplyFrame.refreshComplete();

            scrollListToPosition(this.allReplyAdapter.getCount() - this.allCountBeforeRefresh, this.allReplyFrame.getHeaderHeight());
        }
        if (this.importantReplyFrame.isRefreshing()) {
            this.importantReplyFrame.refreshComplete();

            scrollListToPosition(this.importantReplyAdapter.getCount() - this.allCountBeforeRefresh, this.importantReplyFrame.getHeaderHeight());
        }
    }

    /**
     * Closes the input panels, then either shows the review notice or appends the returned
     * replies, and finally reloads the important list.
     */
    private void onCommentSent(Object payload) {

        Timber.i("onSendCommentByNoticeId >>> ");

        stopInputLoading();

        // 审核回复
        if (this.needVerify) {
            // With review required the returned replies are not added; the user only gets the
            // wait-for-review message.
            ToastUtils.showToastText(this, "发送成功，请等待审核，可在“我的”中查看");
            return;
        }

        if (payload == null) {
            return;
        }

        List<NoticeCommentsDef> allCommentsDefs = (List<NoticeCommentsDef>)payload;

        if (allCommentsDefs != null && allCommentsDefs.size() > 0) {
            // Newly sent replies go at the tail, after the older history.
            this.allReplies.addAll(allCommentsDefs);

            notifyAllReplies();
        }

        // 请求重要回复列表供切换使用
        requestComments(noticeComment.getUserOrgNoticeId(), noticeComment.getCommentId(), 0, "importantreply");
    }

    /**
     * The result arrives as WB_PRAISE_NOTICE_COMMENT and is handled in onEventMainThread.
     */
    private void praiseComment(String userOrgNoticeId, String commentId) {

        Timber.i("doPraiseNoticeCommentApi >>> noticeId = %s, commentId = %s", userOrgNoticeId, commentId);

        ApiManager.praiseNoticeComment(false, userOrgNoticeId, commentId);

    }

    /**
     * Must run before initViews, which binds noticeComment and reads the flags set here.
     */
    private void initData() {
        this.allReplies = new ArrayList<>(0);
        this.importantReplies = new ArrayList<>(0);

        Intent intent = getIntent();
        if (intent != null) {
            this.noticeComment = (NoticeCommentsDef) intent.getSerializableExtra("gbdjek.intent.action.NOTICE_COMMENT_DEF");

            this.configValues = intent.getParcelableExtra("gbdjek.intent.action.ContentValues");
        }

        // Empty defaults keep the getters below and the views from meeting a null comment or
        // config.
        if (this.noticeComment == null) {
            this.noticeComment = new NoticeCommentsDef();
        }

        if (this.configValues == null) {
            this.configValues = new ContentValues();
        }

        Timber.i("initData >>> mConfigValue = %s", this.configValues);

        this.orgId = ContentValuesUtil.getStringValue(this.configValues, "org_id");

        this.anonymityState = ContentValuesUtil.getIntValue(this.configValues, "anonymity_state", 1);

        this.commentEnabled = ContentValuesUtil.getBooleanValue(this.configValues, "is_comment_enable");

        this.needVerify = ContentValuesUtil.getBooleanValue(this.configValues, "need_verify");

        this.deleteCommentAuth = ContentValuesUtil.getBooleanValue(this.configValues, "delete_comment_auth");

        this.noticeOverDue = ContentValuesUtil.getBooleanValue(this.configValues, "is_over_due");

        this.noticeTitle = ContentValuesUtil.getStringValue(this.configValues, "extra_notice_title");

        this.downloadCommentsFile = ContentValuesUtil.getBooleanValue(this.configValues, "download_comments_file");

        // The org level is looked up for the current user and org and falls back to NONE.
        OrgUserListDefRelational orgUserRel = ApiManager.getOrgUserRelational(getMyUid(), this.orgId);
        if (orgUserRel != null) {
            this.orgUserLevel = OrgUserListDefRelational.OrgUserLevels.getType(orgUserRel.getOrgUserLevel());
        }

        this.orgUserToken = ApiManager.getOrgNameOrUnknown(this.orgId);
        this.userToken = ApiManager.getUserRemarkInOrg(getMyUid(), this.orgId);
        this.myUidToken = ApiManager.getUserNickname(getMyUid());

        // The first request uses timestamp 0 with timedesc, so its response clears allReplies
        // before filling it.
        requestComments(noticeComment.getUserOrgNoticeId(), noticeComment.getCommentId(), 0, "timedesc");
    }

    /**
     * Results return as WB_GET_COMMENTS_BY_NOTICE_ID events; sortType is one of timedesc or
     * importantreply here, the same strings onCommentsLoaded uses as payload keys, and timestamp
     * is the paging cursor with 0 for the first page.
     */
    private void requestComments(String userOrgNoticeId, String commentId, long timestamp, String sortType) {
        Timber.i("doGetCommentsByNoticeIdApi >>> noticeId = %s, commentId= %s, timestamp= %s, sortType = %s", userOrgNoticeId, commentId, timestamp, sortType);
        String orderId = "";
        ApiManager.getCommentsByUserOrgNoticeId(userOrgNoticeId, commentId, 0, timestamp, 10, sortType, null, "create_time", orderId, "");
    }

    /**
     * The blank test uses the trimmed text, but the untrimmed text is what gets sent.
     */
    private void sendTextComment(String textContent) {

        if (!checkSendInterval()) {
            return;
        }

        if (!TextUtils.isEmpty(textContent.trim())) {
            sendTextCommentApi(noticeComment.getUserOrgNoticeId(), noticeComment.getCommentId(), textContent);
        } else {
            ToastUtils.showToastText(this, "评论不能为空");
        }
    }

    /**
     * Anonymity is read from the input panel at send time, so toggling it right before sending
     * counts.
     */
    private void sendTextCommentApi(String userOrgNoticeId, String commentId, String commentText) {

        Timber.i("doSendTextCommentByNoticeIdApi >>> noticeId = %s, commentId= %s, text= %s", userOrgNoticeId, commentId, commentText);

        ApiManager.sendNoticeComment(false, this.orgId, this.orgUserLevel, userOrgNoticeId, commentId, this.inputBar.isAnonymous(), commentText, this.orgUserToken, this.userToken, this.myUidToken);
    }

    private void sendAudioCommentApi(String userOrgNoticeId, String commentId,
                                     String audioLocalPath, int length,
                                     String descText, String descTextColor) {

        Timber.i("doSendAudioCommentByNoticeIdApi >>> noticeId = %s, commentId= %s, voicePath= %s", userOrgNoticeId, commentId, audioLocalPath);

        ApiManager.sendAudioCommentByNoticeId(this.orgId, this.orgUserLevel, userOrgNoticeId, commentId, this.inputBar.isAnonymous(), audioLocalPath, length, descText, descTextColor, this.orgUserToken, this.userToken, this.myUidToken);
    }

    /**
     * Same order as sendVoiceComment: network, throttle, close the panels, then read the recorder
     * extras.
     */
    private void sendVideoComment(Intent data) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "请检查您的网络连接");
            return;
        }

        if (!checkSendInterval()) {
            return;
        }

        stopInputLoading();

        if (data != null) {
            String videoLocalUrl = data.getStringExtra("gbdjek.intent.action.VIDEO_URL");

            String videoDesc = data.getStringExtra("gbdjek.intent.action.VIDEO_DESC");
            String videoDescColor = data.getStringExtra("gbdjek.intent.action.VIDEO_DESC_COLOR");

            sendVideoCommentApi(noticeComment.getUserOrgNoticeId(), noticeComment.getCommentId(), videoLocalUrl, videoDesc, videoDescColor);
        }
    }

    /**
     * Images go through sendFileComment, which compresses before uploading.
     */
    private void sendPicCommentApi(String userOrgNoticeId, String commentId,
                                   String imgLocalPath,
                                   String descText, String descTextColor) {

        Timber.i("doSendPicCommentByNoticeIdApi >>> noticeId = %s, commentId= %s, imgPath= %s", userOrgNoticeId, commentId, imgLocalPath);

        sendFileComment(userOrgNoticeId, commentId, imgLocalPath, descText, descTextColor);
    }


    private void sendVideoCommentApi(String userOrgNoticeId, String commentId,
                                   String videoLocalUrl,
                                   String descText, String descTextColor) {

        Timber.i("doSendPicCommentByNoticeIdApi >>> noticeId = %s, commentId= %s, videoUrl= %s", userOrgNoticeId, commentId, videoLocalUrl);

        ApiManager.sendVideoCommentByNoticeId(this.orgId, this.orgUserLevel, userOrgNoticeId, commentId, this.inputBar.isAnonymous(), descText, descTextColor, videoLocalUrl, this.orgUserToken, this.userToken, this.myUidToken);
    }

    /**
     * The description and colour are stored in fields because the comment itself is sent later
     * from the upload-result event.
     */
    private void onSelectFileResult(Intent data) {

        Timber.i("onSelectFileResult >>> data = %s", data);

        if (data == null) {
            return;
        }

        if (!checkSendInterval()) {
            return;
        }

        String filePath = data.getStringExtra("file_path");

        this.fileDesc = data.getStringExtra("file_desc");
        this.fileColor = data.getStringExtra("file_color");

        // A fresh random id is used as the temporary id for this upload.
        uploadFileWithoutZip(UUID.randomUUID().toString(), filePath, "");
    }

    /**
     * Reading the file and building its base64 data run on a new thread to keep blocking I/O off
     * the main thread; the server answer arrives as a WB_UPLOAD_RES_API event.
     */
    private void uploadFileWithoutZip(String chatTempId, String resPath, String describe) {
        Timber.i("doUploadNoZipApi >>> path = %s", resPath);

        if (TextUtils.isEmpty(resPath)) {
            return ;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                ContentValues fileContentValues = FileUtils.fileToContentValues(resPath);
                ContentValuesUtil.getIntegerValue(fileContentValues, "file_size").intValue();
                String fileName = ContentValuesUtil.getStringValue(fileContentValues, "file_name");
                String fileBase64Data = ContentValuesUtil.getStringValue(fileContentValues, "data64");

                OrgApi.requestApi(getMyUid(), chatTempId, 1, "noticeCommentsFile", fileName, fileBase64Data, resPath, describe, null);
            }
        }).start();
    }

    /**
     * Applies a confirmed deletion to both lists. Example: a count of 5 becomes 4 and the title is
     * redrawn; a count already at 0 stays 0.
     */
    private void onDeleteCommentsApi(String commentID) {

        Timber.i("onDeleteCommentsApi >>> commentID = %s", commentID);

        if (TextUtils.isEmpty(commentID)) {
            return;
        }

        if (this.allReplies != null) {
            removeCommentById(this.allReplies, commentID);

            if (this.allReplyCount > 0) {
                --this.allReplyCount;
            }
            updateTabTitle(0);

            notifyAllReplies();

            // When the last loaded reply is gone, the first page is fetched again so the list is
            // not left empty while more replies may exist.
            if (this.allReplies.size() <= 0) {
                requestComments(noticeComment.getUserOrgNoticeId(), noticeComment.getCommentId(), 0, "timedesc");
            }
        }

        if (this.importantReplies != null) {
            removeCommentById(this.importantReplies, commentID);

            if (this.importantReplyCount > 0) {
                --this.importantReplyCount;
            }
            updateTabTitle(1);

            notifyImportantReplies();

            // The same refill rule applies to the important list.
            if (this.importantReplies.size() <= 0) {
                requestComments(noticeComment.getUserOrgNoticeId(), noticeComment.getCommentId(), 0, "importantreply");
            }
        }
    }

    /**
     * Only o_url is used: it becomes the file address of the comment sent next.
     */
    private void onUploadResApiResult(JSONObject response) {
        if (response == null) {
            return;
        }

        Timber.i("onUploadResApiResult >>> object = %s", response);

        String originFileUrl = JsonUtil.getString(response, "o_url");
        JsonUtil.getString(response, "b_url");
        JsonUtil.getString(response, "tag");
        JsonUtil.getString(response, "path");
        JsonUtil.getString(response, "type");

        sendFileCommentApi(originFileUrl);
    }

    /**
     * Sends the file comment with the uploaded address and the description and colour stored by
     * onSelectFileResult.
     */
    private void sendFileCommentApi(String fileUrl) {
        Timber.i("doSendFileCommentByUserNoticeIdApi >>> url = %s", fileUrl);

        ApiManager.sendFileCommentByNoticeId(
                getMyUid(),
                this.orgId,
                this.orgUserLevel,
                this.noticeComment.getUserOrgNoticeId(),
                this.noticeComment.getCommentId(),
                this.inputBar.isAnonymous(),
                this.fileDesc,
                this.fileColor,
                this.orgUserToken,
                this.userToken,
                this.myUidToken,
                fileUrl
        );
    }

    /**
     * Deletes a single comment as a one-item list; the result event's payload is the deleted id,
     * which onDeleteCommentsApi removes locally.
     */
    private void deleteComment(String commentId) {
        Timber.i("doDeleteNoticeCommentsApi >>> commentID = %s", commentId);

        List<String> commentIds = new ArrayList<>(1);
        commentIds.add(commentId);
        OrgApi.deleteNoticeComments(getMyUid(), this.orgId, this.noticeComment.getUserOrgNoticeId(), commentIds, true, this.myUidToken, false);
    }

    /**
     * Compresses the image first and sends only on success, passing the original path together
     * with the compressed file's size, name and base64 data; on error nothing is sent and no
     * message is shown.
     */
    private void sendFileComment(String userOrgNoticeId, String commentId, String url, String text, String color) {

        final String noticeId = userOrgNoticeId;
        final String commentID = commentId;
        final String fileUrl = url;
        final String descText = text;
        final String descTextColor = color;
        BitmapUtils.compressImage(this, url, new DownloadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSuccess(File data) {
                // A null or missing compressed file also ends without sending.
                if (data != null && data.exists()) {
                    ApiManager.sendPicCommentByNoticeId(
                            orgId,
                            orgUserLevel,
                            noticeId,
                            commentID,
                            inputBar.isAnonymous(),
                            fileUrl,
                            descText,
                            descTextColor,
                            data.length(),
                            data.getName(),
                            FileUtils.fileToBase64(data),
                            orgUserToken,
                            userToken,
                            myUidToken,
                            false
                    );
                }
            }
        });
    }

    /**
     * Hands the picked file's URI and the current input text to the upload screen.
     */
    private void onFileChosen(Intent data) {
        if (data != null && data.getData() != null) {
            UploadFileActivity.start(this, data.getData().toString(), this.inputBar.getFormattedText());
        }
    }

    /**
     * The header item, the lists and the input panel are built in this order; initInputBar comes
     * last, and every send path reads inputBar, so sends depend on it.
     */
    private void initViews() {

        showHeaderBackBtn(true);
        setHeaderText("评论");

        this.relayInfoView = new NoticeCommentItemView(this, findViewById(R.id.notice_comment_relay_base_info_container), getMyUid());
        this.relayInfoView.bind(this.noticeComment, this.downloadCommentsFile);
        this.relayInfoView.setListener(new NoticeCommentItemView.ItemActionListener() {
            @Override
            public void onImageClick(String url) {
                // 如果是gif图，则跳转到独立预览页面
                if (url.endsWith(".gif")) {
                    ImgPreviewDef imgPreviewDef = ImgPreviewDef.newInsDef(0, "", 0, "", url);
                    GifPreviewActivity.start(NoticeCommentReplyActivity3.this, imgPreviewDef);
                    return;
                }
                ImagePreviewSampleActivity.startPreview(NoticeCommentReplyActivity3.this, url);
            }

            @Override
            public void onPraise(String userOrgNoticeId, String commentId) {
                praiseComment(userOrgNoticeId, commentId);
            }
        });

        initPullRefreshLists();

        initInputBar();
    }

    /**
     * Example: the last accepted send at 1000 ms and a new one at 9000 ms differ by 8000, under
     * 10000, so it is refused; at 11000 ms it passes and the time is recorded before the request
     * is made.
     */
    private boolean checkSendInterval() {

        if (System.currentTimeMillis() - lastActionTime < 10000L) {
            ToastUtils.showToastText(this, "您操作过于频繁，请10秒后重试");
            return false;
        }

        lastActionTime = System.currentTimeMillis();

        return true;
    }

    /**
     * Only closes the input panels; no loading indicator is touched.
     */
    private void stopInputLoading() {
        this.inputBar.closeInputPanels();
    }

    /**
     * True when the current user holds the BANNED_TO_POST_BY_NOTICE_COMMENT authority in this org;
     * it decides whether the ban entry appears in the menu.
     */
    private boolean isBannedToPost() {
        return OrgApi.isOrgUserAuth(getMyUid(), this.orgId, OrgRelationDef.OrgUserAuthorityType.BANNED_TO_POST_BY_NOTICE_COMMENT);
    }

    /**
     * Builds two pages from the same layout, each with a pull-to-refresh frame, a list and its own
     * adapter, then wires them into the ViewPager and both indicators.
     */
    private void initPullRefreshLists() {

        this.allReplyView = LayoutInflater.from(this).inflate(R.layout.ptr_listview_with_header_layout, null);
        this.allReplyFrame = (PtrClassicFrameLayout) this.allReplyView.findViewById(R.id.ptr_listview_frame);
        this.allReplyFrame.setBackgroundColor(Color.WHITE);
        this.allReplyFrame.setLastUpdateTimeRelateObject(this);
        this.allReplyFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrame frame) {
                Timber.i("mAllPtrFrame >>> onRefreshBegin");

                // The count before the load is kept so finishRefreshing can compute the scroll
                // position.
                allCountBeforeRefresh = allReplyAdapter.getCount();

                // The request is posted 500 ms later on a Handler bound to the main looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The oldest loaded reply's time is the cursor for older history; an empty
                        // list uses 0, which reloads the first page.
                        long timestamp = allReplies != null && allReplies.size() > 0 ? allReplies.get(0).getCommentTime() : 0;
                        requestComments(noticeComment.getUserOrgNoticeId(), noticeComment.getCommentId(), timestamp, "timedesc");
                    }
                }, 500);

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
                return PtrUtils.checkContentCanBePulledDown(frame, content, header);
            }
        });
        this.allReplyListView = (ListView) this.allReplyView.findViewById(R.id.ptr_listview);
        this.allReplyListView.setBackgroundColor(Color.WHITE);
        this.allReplyListView.setPadding(0, 0 ,0, 0);
        this.allReplyListView.setStackFromBottom(false);
        this.allReplyAdapter = new NoticeCommentAdapter3(this, this.allReplies, 6, null);
        this.allReplyAdapter.setDownloadAuth(this.downloadCommentsFile);
        this.allReplyAdapter.setMaxLines(100);
        this.allReplyListView.setAdapter(this.allReplyAdapter);
        this.allReplyAdapter.setListener(new NoticeCommentAdapter3.CommentActionListener() {
            @Override
            public void onCommentClick(NoticeCommentsDef comment) {
            }

            @Override
            public void onImageClick(String url) {
                if (url.endsWith(".gif")) {
                    ImgPreviewDef imgPreviewDef = ImgPreviewDef.newInsDef(0, "", 0, "", url);
                    GifPreviewActivity.start(NoticeCommentReplyActivity3.this, imgPreviewDef);
                    return;
                }
                ImagePreviewSampleActivity.startPreview(NoticeCommentReplyActivity3.this, url);
            }

            @Override
            public void onPraise(String userOrgNoticeId, String commentId) {
                praiseComment(userOrgNoticeId, commentId);
            }

            @Override
            public void onCommentLongClick(NoticeCommentsDef notice) {
                showCommentMenu(notice);
            }

            @Override
            public void onAvatarClick(String userId, String nickName) {
                String orgName = OrgApi.getOrgName(userId);
                AppNavigator.openPersonDetail(NoticeCommentReplyActivity3.this, nickName, PersonChatHistoryListDef.EnterType.ENTER_NOTICE_COMMENT, userId, orgName, "");
            }
        });

        this.importantReplyView = LayoutInflater.from(this).inflate(R.layout.ptr_listview_with_header_layout, null);
        this.importantReplyFrame = (PtrClassicFrameLayout) this.importantReplyView.findViewById(R.id.ptr_listview_frame);
        this.importantReplyFrame.setBackgroundColor(Color.WHITE);
        this.importantReplyFrame.setLastUpdateTimeRelateObject(this);
        this.importantReplyFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrame frame) {
                Timber.i("mImpPtrFrame >>> onRefreshBegin");

                importantCountBeforeRefresh = importantReplyAdapter.getCount();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the first important reply's time as the cursor, or 0 when the list
                        // is empty.
                        long timestamp = importantReplies != null && importantReplies.size() > 0 ? importantReplies.get(0).getCommentTime() : 0;
                        requestComments(noticeComment.getUserOrgNoticeId(), noticeComment.getCommentId(), timestamp, "importantreply");
                    }
                }, 500);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
                // Returning false means a pull gesture never starts a refresh on the important
                // page.
                return false;
            }
        });
        this.importantReplyListView = (ListView) this.importantReplyView.findViewById(R.id.ptr_listview);
        this.importantReplyListView.setBackgroundColor(Color.WHITE);
        this.importantReplyListView.setPadding(0, 0 ,0, 0);
        this.importantReplyListView.setStackFromBottom(false);
        this.importantReplyAdapter = new NoticeCommentAdapter3(this, this.importantReplies, 6, null);
        this.importantReplyAdapter.setDownloadAuth(this.downloadCommentsFile);
        this.importantReplyAdapter.setMaxLines(100);
        this.importantReplyListView.setAdapter(this.importantReplyAdapter);
        this.importantReplyAdapter.setListener(new NoticeCommentAdapter3.CommentActionListener() {
            @Override
            public void onCommentClick(NoticeCommentsDef comment) {
            }

            @Override
            public void onImageClick(String url) {
                if (url.endsWith(".gif")) {
                    ImgPreviewDef imgPreviewDef = ImgPreviewDef.newInsDef(0, "", 0, "", url);
                    GifPreviewActivity.start(NoticeCommentReplyActivity3.this, imgPreviewDef);
                    return;
                }
                ImagePreviewSampleActivity.startPreview(NoticeCommentReplyActivity3.this, url);
            }

            @Override
            public void onPraise(String userOrgNoticeId, String commentId) {
                praiseComment(userOrgNoticeId, commentId);
            }

            @Override
            public void onCommentLongClick(NoticeCommentsDef notice) {
                showCommentMenu(notice);
            }

            @Override
            public void onAvatarClick(String userId, String nickName) {
                String orgName = OrgApi.getOrgName(userId);
                AppNavigator.openPersonDetail(NoticeCommentReplyActivity3.this, nickName, PersonChatHistoryListDef.EnterType.ENTER_NOTICE_COMMENT, userId, orgName, "");
            }
        });

        // Sets both tab texts from the parent comment before the pager adapter and indicators are
        // attached.
        updateReplyCounts();

        Vector<View> pageViews = new Vector<>(2);
        pageViews.add(this.allReplyView);
        pageViews.add(this.importantReplyView);

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(pageViews);
        this.viewPager = (ViewPager) findViewById(R.id.view_pager);
        // With a limit of 2 both pages stay built, so neither list is recreated when the user
        // switches tabs.
        this.viewPager.setOffscreenPageLimit(pageViews.size());
        this.viewPager.setAdapter(viewPagerAdapter);

        this.underlineIndicator = (UnderlinePageIndicator) findViewById(R.id.view_pager_underline_indicator);
        this.underlineIndicator.setViewPager(this.viewPager);
        this.underlineIndicator.setFades(false);

        this.tabIndicator = (TabPageIndicator) findViewById(R.id.view_pager_indicator);
        this.tabIndicator.setTextSyle(R.style.youth_weibang_Skin_Default_ViewPageIndicatorText);
        this.tabIndicator.setViewPager(this.viewPager);
        // The tab indicator forwards page changes to the underline indicator, whose listener below
        // handles selection.
        this.tabIndicator.setOnPageChangeListener(this.underlineIndicator);
        this.tabIndicator.notifyDataSetChanged();

        this.underlineIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabIndicator.setCurrentItem(position);

                // Each visit to the important tab fetches its first page again, and the response
                // replaces the list.
                if (1 == position) { // 请求重要回复
                    requestComments(noticeComment.getUserOrgNoticeId(), noticeComment.getCommentId(), 0, "importantreply");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The all-replies tab is selected on entry.
        this.viewPager.setCurrentItem(0);
    }

    /**
     * 刷新“所有回复”列表
     */
    private void notifyAllReplies() {
        // The count only grows: a server count of 25 with 10 loaded stays 25, while 30 loaded
        // raises it to 30 and updates the tab and header.
        Timber.i("notifyAllReplyList >>> ");

        if ((this.allReplies != null && this.allReplies.size() > this.allReplyCount)) {
            this.allReplyCount = this.allReplies.size();
            updateTabTitle(0);
            this.relayInfoView.setRelayCount(this.allReplyCount);
        }

        this.allReplyAdapter.setData(this.allReplies, 6);
    }

    /**
     * Same growth rule as notifyAllReplies, without a header update.
     */
    private void notifyImportantReplies() {

        Timber.i("notifyImportantList >>> ");

        if (this.importantReplies != null && this.importantReplies.size() > this.importantReplyCount) {
            this.importantReplyCount = importantReplies.size();
            updateTabTitle(1);
        }

        this.importantReplyAdapter.setData(this.importantReplies, 6);
    }

    /**
     * Must run after both page views exist, since it writes their tags.
     */
    private void updateReplyCounts() {
        this.allReplyCount = this.noticeComment.getAllReplyNumber();
        this.allReplyView.setTag("所有回复("+ this.allReplyCount +")");
        this.importantReplyCount = this.noticeComment.getImportantReplyNumber();
        this.importantReplyView.setTag("重要回复("+ this.importantReplyCount +")");
    }

    /**
     * Returns an empty string when the pager is not set up yet; the title comes from the pager
     * adapter for the current page.
     */
    private String getCurrentTabTitle() {
        String title = "";
        if (viewPager != null) {
            title = (String) viewPager.getAdapter().getPageTitle(this.viewPager.getCurrentItem());
        }

        return title;
    }

    private String getInputContent() {
        return this.inputBar.getFormattedText();
    }


    public void clearInput() {
        inputBar.clearInput();
    }

    /**
     * Configures the panel with the reply, anonymity and overdue state from the config; text is
     * sent directly, while voice, video and images open other screens that receive the formatted
     * input text and answer through onActivityResult.
     */
    private void initInputBar() {

        LinearLayout panel = (LinearLayout) findViewById(R.id.notice_comment_relay_input_container);
        this.inputBar = new MessageSendPanel(this, panel);
        this.inputBar.setInputMode(5);
        this.inputBar.bindReplyState(this.commentEnabled, this.anonymityState, this.noticeOverDue);
        this.inputBar.setCommentEnabled(false, this.commentEnabled, false, this.anonymityState);
        this.inputBar.setInputListener(new MessageSendPanel.InputListener() {
            @Override
            public void onSendClick() {
                String textContent = inputBar.getInputText();
                sendTextComment(textContent);
            }

            @Override
            public void onVoiceClick() {
                AppNavigator.openRecording(
                        NoticeCommentReplyActivity3.this, NoticeCommentReplyActivity3.class.getCanonicalName(), getInputContent());
            }

            @Override
            public void onRoseClick() {

            }

            @Override
            public void onCallClick() {

            }

            @Override
            public void onLocateClick() {

            }

            @Override
            public void onPicClick() {
                openInputPanel();
            }

            @Override
            public void onFileClick() {
                AppNavigator.openFileChooser(NoticeCommentReplyActivity3.this);
            }

            @Override
            public void onUrlClick() {

            }

            @Override
            public void onInsertText(final String text) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onVideoClick() {
                AppNavigator.openVideoInput(NoticeCommentReplyActivity3.this, NoticeCommentReplyActivity3.class.getCanonicalName(), getInputContent());
            }
        });
    }

    private void openInputPanel() {
        // Opens the image picker with the formatted input text; the selection returns through
        // onActivityResult.
        AppNavigator.pickImagesWithPath(this, true,getInputContent());
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * The request code picks the handler: 27 image picker, 14 file chooser, 1008 voice recorder,
     * 1004 video, 12293 upload description screen; the result code is not checked, and each
     * handler copes with null data itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 27:
                List<ContentValues> selectedImages = MatisseResultParser.parseResult(data);
                sendPhotos(selectedImages);
                break;
            // 文件选择返回
            case 14:
                onFileChosen(data);
                break;
            case 1008:
                sendVoiceComment(data);
                break;
            case 1004:
                sendVideoComment(data);
                break;
            case 12293:
                onSelectFileResult(data);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // An open emoji panel is closed first and the screen stays.
        if (this.inputBar.isEmojiSelected()) {
            this.inputBar.toggleEmojiPanel();
            return;
        }

        clearInput();

        // The broadcast is posted 500 ms later, after this screen has begun to finish.
        if (this.commentSent) { // 有发送过评论
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    WbEvent.postCode(WbEvent.ActionType.WB_IS_SEND_COMMENT_REPLY, 200);
                }
            }, 500);
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_notice_comment_reply3);

        // Registration precedes initData, so the first comment request is sent with this receiver
        // already registered.
        EventBus.getDefault().register(this);

        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so no event reaches views being torn down, then releases the shared
        // player.
        EventBus.getDefault().unregister(this);

        PlayerWidget.getInstance().release();

        super.onDestroy();
    }

    public void onEventMainThread(WbEvent event) {

        // Events are ignored unless this screen is the current one.
        if (!TextUtils.equals(AppContext.currentActivityKey, TAG)) {
            return;
        }

        if (this.relayInfoView != null) {
            this.relayInfoView.onEvent(event);
        }

        if (WbEvent.ActionType.WB_GET_COMMENTS_BY_NOTICE_ID == event.getAction()) {

            clearInput();

            // Only code 200 updates the lists; finishRefreshing still runs on failure so the
            // spinner stops.
            if (event.getCode() == 200) {
                onCommentsLoaded(event.getPayload());
            }

            finishRefreshing();

            return;
        }

        // 评论结果
        if (WbEvent.ActionType.WB_SEND_TEXT_COMMENT_BY_NOTICE_ID == event.getAction()
                || WbEvent.ActionType.WB_SEND_PIC_COMMENT_BY_NOTICE_ID == event.getAction() // 图片
                || WbEvent.ActionType.WB_SEND_AUDIO_COMMENT_BY_NOTICE_ID == event.getAction() // 音频
                || WbEvent.ActionType.WB_SEND_FILE_COMMENT_BY_NOTICE_ID == event.getAction() // 文件
                || WbEvent.ActionType.WB_SEND_VIDEO_COMMENT_BY_NOTICE_ID == event.getAction()) { // 视频

            // The flag is set for every send result, success or failure.
            this.commentSent = true;

            clearInput();

            // Codes other than 200, 691 and 1 are dropped without a message.
            switch (event.getCode()) {
                case 200:
                    onCommentSent(event.getPayload());
                    break;

                case 691:
                    ToastUtils.showToastObjectWithFallback(this, event.getKey(), "暂不能对该评论进行回复");
                    break;

                // 评论失败
                case 1:
                    ToastUtils.showToastObjectWithFallback(this, event.getKey(), "评论失败");
                    break;
            }

            return;
        }

        if (WbEvent.ActionType.WB_DELETE_NOTICE_COMMENTS_API == event.getAction()) {
            // Any non-200 code shows a failure toast; a null payload on success does nothing.
            if (event.getCode() != 200) {
                ToastUtils.showToastText(this, "删除失败");

                return;
            }

            if (event.getPayload() == null) {
                return;
            }

            onDeleteCommentsApi((String) event.getPayload());

            return;
        }

        if (WbEvent.ActionType.WB_UPLOAD_RES_API == event.getAction()) {
            // A failed or empty upload ends silently, so no file comment is sent.
            if (event.getCode() != 200) {//上传失败
                return;
            }
            if (event.getPayload() == null) {//上传结果为空
                return;
            }

            onUploadResApiResult((JSONObject) event.getPayload());

            return;
        }

        if (WbEvent.ActionType.WB_PRAISE_NOTICE_COMMENT == event.getAction()) {

            // Success marks the screen as changed for onBackPressed; 80904 means the comment was
            // already praised.
            switch (event.getCode()) {
                case 200:
                    this.commentSent = true;
                    break;

                case 80904: ToastUtils.showToastText(this, "您已赞过该评论");
                    break;
            }

            return;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The shared player gets the first chance at volume keys while audio is playing.
        if (PlayerWidget.getInstance().handleVolumeKey(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses whenever the screen leaves the foreground.
        PlayerWidget.getInstance().pausePlayback();
    }
}
