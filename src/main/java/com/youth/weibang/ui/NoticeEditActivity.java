/*
 * Lets a user compose an organization notice whose editor layout depends on the message type in
 * the launching intent, then save it as a draft or publish it. onCreate reads the intent, asks
 * OrgApi for either a fresh notice id or a saved draft, and builds the views for that type.
 * Replies arrive through EventBus in onEventMainThread, which swaps in a new shared noticeParam
 * and reloads every view with refreshViews. On save or send, publishNotice copies view state into
 * noticeParam, validates it, may go through the SMS deduction helper, confirms in a dialog and
 * calls the OrgApi send method for the type. Picker and input results come back through
 * onActivityResult into the one-shot pendingCallback; uploads are started, and their result events
 * write URLs back into views or noticeParam.
 */
package com.youth.weibang.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.R;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.common.ActivityStack;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.NoticeExternalLinkDef;
import com.youth.weibang.def.NoticeFileDef;
import com.youth.weibang.def.NoticeMarqueeDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.def.VideoTagDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.library.download.DownloadCallback;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.ContentValuesUtil;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.library.download.ImageCompressor;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.NetworkUtils;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.NoticeVideoSettingView;
import com.youth.weibang.widget.notice.NoticeEditView;
import com.youth.weibang.widget.notice.NoticeFilePartView;
import com.youth.weibang.widget.notice.NoticeFileView;
import com.youth.weibang.widget.notice.NoticeOptionsView;
import com.youth.weibang.widget.notice.NoticeSettingPart;
import com.youth.weibang.widget.notice.NoticeTypeTabView;
import com.youth.weibang.widget.notice.NoticeVideoSubjectView;
import com.youth.weibang.widget.notice.VoiceRecordView;
import com.youth.weibang.youthbuildcloud.ui.TopicDetailActivity;
import com.youth.weibang.zqplayer.model.AdItem;
import com.youth.weibang.zqplayer.model.Chapter;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Most fields below are created only for some message types and stay null for the others, so every
 * shared code path checks them for null before use.
 */
public class NoticeEditActivity extends BaseActivity {

    /**
     * Returned from getKey as this screen's key.
     */
    private static final String TAG = NoticeEditActivity.class.getSimpleName();

    /**
     * Settings panel built only for vote, score and signup notices; one instance serves all three,
     * and msgType decides which load/apply methods are called on it.
     */
    private NoticeSettingPart optionSetting;
    /**
     * Built only for vote and score notices. setupVoteCallbacks and setupScoreCallbacks use it
     * without a null check, so it must be created before they run, as the first block of initViews
     * does.
     */
    private NoticeTypeTabView choiceView;
    private TextView draftButton;
    private TextView sendButton;
    private ScrollView scrollView;
    private LinearLayout contentLayout;
    private NoticeOptionsView itemEditor;
    /**
     * Built for every type except the share notice, which has only shareView; the video branch of
     * initViews relies on this being non-null.
     */
    private NoticeEditView coverEditor;
    private NoticeFileView fileView;
    private VoiceRecordView voiceView;
    private NoticeFilePartView fileListView;
    /**
     * Created for every message type, so it is the one editor view that onActivityResult can
     * always forward results to.
     */
    private NoticeSettingView shareView;
    /**
     * Comment settings, created alongside coverEditor for every non-share type.
     */
    private com.youth.weibang.widget.notice.NoticeSettingView commentSetting;
    /**
     * Created only for video notices, together with videoSetting, adSetting and mediaSetting.
     */
    private NoticeVideoSettingView topSetting;
    private VideoSettingView videoSetting;
    private NoticeVideoAdView adSetting;
    private ShareSettingView mediaSetting;
    private View buttonLayout;
    /**
     * Created in initIntentData; onEventMainThread hands it every event before any other branch
     * runs.
     */
    private BoardNoticeSender deductHelper = null;
    /**
     * Cleared after each relevant upload result, so one result is applied to at most one view.
     */
    private NoticeVideoSubjectView relevantView = null;

    /**
     * Single slot for the handler of the next input-screen or image-picker result. Each opener
     * overwrites it just before launching its screen, so only the most recent request's handler
     * runs when the result comes back.
     */
    private ValueCallback2 pendingCallback = null;

    /**
     * The notice being edited. It starts as a local base definition and is replaced wholesale by
     * the payload of the create-id or draft events, which is why refreshViews is called after each
     * replacement.
     */
    private NoticeParamDef noticeParam = null;

    /**
     * Read from the intent; used for API calls, the placeholder param and the launched
     * sub-screens.
     */
    private String orgId = "";
    private String noticeId = "";
    /**
     * Message type code from MessageHub.MessageType; it picks the views, the validation rules and
     * the send API. Defaults to 0 when the extra is missing.
     */
    private int msgType = 0;

    /**
     * Tag choices for the video tag dialog: filled from the tags API reply and extended with the
     * video's current tags each time the dialog opens.
     */
    private List<VideoTagDef> videoTags = null;

    /**
     * True when reopening a saved draft: the param is fetched instead of a new id being created,
     * and the draft button reads "update draft".
     */
    private boolean isDraft = false;
    /**
     * These five extras are copied into noticeParam only for a new share notice at publish time;
     * startNoticeEdit does not set them.
     */
    private String shareId = "";
    private String shareUrl = "";
    private String noticeTitle = "";
    private String topUrl = "";
    private String announceStr = "";

    /**
     * Set true when a top-picture upload request is issued in uploadTopPic and set false by any
     * WB_UPLOAD_RES_API event; while it is true both buttons only show a toast. uploadTmpResource
     * and uploadFileNoZip leave it unchanged.
     */
    private Boolean uploading = false;
    //进入的id
    private String enterId = "";
    //需要填充的type字符串
    private String enterType = "";

    /**
     * Packs the arguments into intent extras that initIntentData reads back under the same keys.
     * Only these six extras are set, so the share-related extras read there come back null on this
     * path.
     */
    public static void startNoticeEdit(Activity activity, String orgId, int msgType, boolean isDraft, String noticeId,String enterId,String enterType) {
        Timber.i("start >>> orgId = %s, msgType = %s, isDraft= %s", orgId, msgType, isDraft);
        Intent intent = new Intent(activity, NoticeEditActivity.class);
        intent.putExtra("gbdjek.intent.action.ORG_ID", orgId);
        intent.putExtra("gbdjek.intent.action.MSG_TYPE", msgType);
        intent.putExtra("gbdjek.intent.action.IS_DRAFT", isDraft);
        intent.putExtra("gbdjek.intent.action.NOTICE_ID", noticeId);
        intent.putExtra("gbdjek.intent.extra.ENTER_ID", enterId);
        intent.putExtra("gbdjek.intent.extra.ENTER_TYPE", enterType);
        activity.startActivity(intent);
    }

    /**
     * Launches a new notice editor (not a draft, empty notice id). A voice notice needs
     * RECORD_AUDIO first, and in that case the screen is launched only from the permission
     * callback; other types launch at once.
     */
    public static void startIfPermitted(Activity activity, String orgId, int msgType,String enterId,String enterType) {
        if (msgType == MessageHub.MessageType.MSG_NOTICE_BOARD_VOICE.getCode()) {
            PermissionHelper.requestSinglePermission(Manifest.permission.RECORD_AUDIO, new PermissionHelper.PermissionCallback() {
                @Override
                public void onPermission() {
                    startNoticeEdit(activity, orgId, msgType, false, "",enterId,enterType);
                }
            });
        } else {
            startNoticeEdit(activity, orgId, msgType, false, "",enterId,enterType);
        }
    }

    /**
     * Must run before initViews, because initViews branches on msgType and refreshViews reads
     * noticeParam, both set here.
     */
    private void initIntentData() {
        orgId = getIntent().getStringExtra("gbdjek.intent.action.ORG_ID");
        msgType = getIntent().getIntExtra("gbdjek.intent.action.MSG_TYPE", 0);
        isDraft = getIntent().getBooleanExtra("gbdjek.intent.action.IS_DRAFT", false);
        noticeId = getIntent().getStringExtra("gbdjek.intent.action.NOTICE_ID");
        shareId = getIntent().getStringExtra("gbdjek.intent.action.SHARE_ID");
        shareUrl = getIntent().getStringExtra("gbdjek.intent.action.SHARE_URL");
        noticeTitle = getIntent().getStringExtra("gbdjek.intent.action.NOTICE_TITLE");
        topUrl = getIntent().getStringExtra("gbdjek.intent.action.NOTICE_TOP_URL");
        announceStr = getIntent().getStringExtra("gbdjek.intent.action.ANNOUNCE_STR");
        //进入的id
        enterId = getIntent().getStringExtra("gbdjek.intent.extra.ENTER_ID");
        //需要填充的type字符串
        enterType = getIntent().getStringExtra("gbdjek.intent.extra.ENTER_TYPE");

        // Placeholder model so that views can be loaded and validated before the server reply
        // replaces it.
        noticeParam = NoticeParamDef.newBaseDef(getMyUid(), orgId);

        // A draft fetches its saved params, answered by WB_GET_NOTICE_PARAM_API; a new notice asks
        // for an id, answered by WB_CREATE_NOTICE_ID_API. Both replies replace noticeParam.
        if (isDraft) {
            OrgApi.getNoticeParamApi(getMyUid(), orgId, noticeId);
        } else {
            OrgApi.createNoticeIdApi(getMyUid(), orgId, msgType);
            discoverWeibangVisit("EnterNoticeSend", String.valueOf(msgType), "");
        }

        /* 初始化发短信助手 */
        deductHelper = new BoardNoticeSender(this, getMyUid(), orgId, msgType);
        // Registers the SMS listener on the helper just created; setupDeduct returns at once if
        // the helper is null.
        setupDeduct();
    }

    /**
     * Builds the editor for msgType by appending views to contentLayout. The order of addView
     * calls fixes the vertical order, and the later indexed inserts depend on the views already
     * added.
     */
    private void initViews() {
        setHeaderText("编辑公告");
        showHeaderBackBtn(true);
        int resid = R.string.wb_qr_code;
        // Header button that requests the QR code for the current new notice id; the reply is
        // handled in the WB_GET_NOTICE_QR_CODE_API branch, which opens either the code screen or
        // the code settings screen.
        setsecondImageView(resid, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrgApi.getNoticeQRCode(getMyUid(),noticeParam.getNewNoticeId());
            }
        });

        draftButton = (TextView) findViewById(R.id.notice_eidt_draft_btn);
        sendButton = (TextView) findViewById(R.id.notice_eidt_send_btn);
        scrollView = (ScrollView) findViewById(R.id.notice_edit_scrollview);
        contentLayout = (LinearLayout) findViewById(R.id.notice_edit_root);
        buttonLayout = findViewById(R.id.notice_eidt_button_layout);

        // Type-specific top view. It is added before the shared views, so it becomes child 0 when
        // present.
        if (MessageHub.MessageType.MSG_NOTICE_BOARD_VOICE.getCode() == msgType) {
            voiceView = new VoiceRecordView(this);
            contentLayout.addView(voiceView);
        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_FILE.getCode() == msgType) {
            fileView = new NoticeFileView(this);
            contentLayout.addView(fileView);
        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_VOTE.getCode() == msgType ||
                MessageHub.MessageType.MSG_NOTICE_BOARD_SCORE.getCode() == msgType) {
            choiceView = new NoticeTypeTabView(this);
            contentLayout.addView(choiceView);
        }

        // A share notice gets only the share settings; every other type gets cover editor, share
        // settings and collapsed comment settings, in that order.
        if (MessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SHARE.getCode() == msgType) {
            shareView = new NoticeSettingView(this);
            contentLayout.addView(shareView);
            setupShareCallbacks();
        } else {
            coverEditor = new NoticeEditView(this);
            shareView = new NoticeSettingView(this);
            commentSetting = new com.youth.weibang.widget.notice.NoticeSettingView(this);
            contentLayout.addView(coverEditor);
            contentLayout.addView(shareView);
            contentLayout.addView(commentSetting);
            commentSetting.collapse();
            setupCoverCallbacks();
            setupShareCallbacks();
            setupCommentListener();
        }

        // Video extras are appended after the comment settings and start collapsed. commentSetting
        // and coverEditor exist here because video is never the share type.
        if (MessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == msgType) {
            coverEditor.setVideoPathVisible(true);
            topSetting = new NoticeVideoSettingView(this);
            videoSetting = new VideoSettingView(this);
            adSetting = new NoticeVideoAdView(this);
            mediaSetting = new ShareSettingView(this);
            videoSetting.collapse();
            commentSetting.setTitle("公告评论设置");
            mediaSetting.collapse();
            topSetting.collapse();
            adSetting.collapse();

            contentLayout.addView(topSetting);
            contentLayout.addView(videoSetting);
            contentLayout.addView(adSetting);
            contentLayout.addView(mediaSetting);
            setupMarqueeListener();
            setupVideoCallbacks();
            setupMediaCallbacks();
            setupAdCallbacks();
        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_VOTE.getCode() == msgType) {
            optionSetting = new NoticeSettingPart(this);
            contentLayout.addView(optionSetting);
            itemEditor = new NoticeOptionsView(this);
            // Vote option text may hold up to 500 characters; score options, below, only 20.
            itemEditor.setTextCountLimit(500);
            // Insert at index 2. For a vote the children are tab view 0, cover 1, share 2, comment
            // 3, settings 4, so the options land between the cover editor and the share settings.
            contentLayout.addView(itemEditor, 2);
            setupVoteCallbacks();
        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_SCORE.getCode() == msgType) {
            optionSetting = new NoticeSettingPart(this);
            contentLayout.addView(optionSetting);
            itemEditor = new NoticeOptionsView(this);
            itemEditor.setTextCountLimit(20);
            contentLayout.addView(itemEditor, 2);
            setupScoreCallbacks();
        } else if (MessageHub.MessageType.MSG_ORG_MORE_FILE_NOTICE.getCode() == msgType) {
            fileListView = new NoticeFilePartView(this);
            // No top view exists for this type, so coverEditor is child 0 and the file list goes
            // directly under it at index 1.
            contentLayout.addView(fileListView, 1);
            setupFileCallbacks();
        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_SIGNUP.getCode() == msgType) {
            optionSetting = new NoticeSettingPart(this);
            contentLayout.addView(optionSetting);
            setupSignupCallbacks();
        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_TEXT.getCode() == msgType ||
                   MessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SMS.getCode() == msgType) {
            // Text and SMS notices are the types for which publishNotice rejects empty content.
            coverEditor.showContentRedView();
        }

        // Both buttons run publishNotice; only the temporary flag differs. That flag decides the
        // confirmation text, whether the SMS push step runs, and the wording of the failure toast.
        draftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!uploading){
                    noticeParam.setNotPublishNoticeTemporary(true);
                    publishNotice();
                }else {
                    ToastUtils.showToastText(NoticeEditActivity.this, "正在上传资源，请稍后重试.");
                }
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!uploading) {
                    noticeParam.setNotPublishNoticeTemporary(false);
                    publishNotice();
                } else {
                    ToastUtils.showToastText(NoticeEditActivity.this, "正在上传资源，请稍后重试.");
                }
            }
        });

        // A reopened draft offers "update draft"; a new notice offers "save as draft".
        draftButton.setText(isDraft ? "更新草稿" : "保存为草稿");
        sendButton.setText("保存并发布");

        // Fills the views from the placeholder param; refreshViews runs again when the server
        // reply arrives.
        refreshViews();
    }

    /**
     * Pushes noticeParam into each view that exists for this type. choiceView, optionSetting and
     * itemEditor are shared by several types, so msgType picks which loader is called on them.
     */
    private void refreshViews() {
        if (coverEditor != null) {
            coverEditor.loadParam(noticeParam, msgType);
        }
        if (shareView != null) {
            shareView.applyNoticeParam(noticeParam);
        }
        if (commentSetting != null) {
            commentSetting.loadParam(noticeParam);
        }
        if (topSetting != null) {
            topSetting.loadParam(noticeParam);
        }
        if (videoSetting != null) {
            videoSetting.setData(noticeParam);
        }
        if (adSetting != null) {
            adSetting.setData(noticeParam);
        }
        if (mediaSetting != null) {
            mediaSetting.setData(noticeParam);
        }
        if (voiceView != null) {
            voiceView.setParam(noticeParam);
        }
        if (fileView != null) {
            fileView.loadFile(noticeParam);
        }
        if (fileListView != null) {
            fileListView.setFiles(1, noticeParam.getNoticeFiles());
        }
        if (choiceView != null) {
            if (MessageHub.MessageType.MSG_NOTICE_BOARD_VOTE.getCode() == msgType) {
                choiceView.setVoteData(noticeParam);
            } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_SCORE.getCode() == msgType) {
                choiceView.setScoreData(noticeParam);
            }
        }
        if (optionSetting != null) {
            if (MessageHub.MessageType.MSG_NOTICE_BOARD_VOTE.getCode() == msgType) {
                optionSetting.loadVoteSettings(noticeParam);
            } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_SIGNUP.getCode() == msgType) {
                optionSetting.loadSignupSettings(noticeParam);
            } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_SCORE.getCode() == msgType) {
                optionSetting.loadScoreSettings(noticeParam);
            }
        }
        if (itemEditor != null) {
            if (MessageHub.MessageType.MSG_NOTICE_BOARD_VOTE.getCode() == msgType) {
                itemEditor.loadVoteDef(noticeParam);
            } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_SCORE.getCode() == msgType) {
                itemEditor.loadScoreDef(noticeParam);
            }
        }
    }

    /**
     * Copies view state into noticeParam, then checks it in a fixed order. The first failing check
     * sets tip and breaks out of the do-while(false) block to the toast at the end. Checks done
     * inside a view return instead, and success paths return before the toast.
     */
    private void publishNotice() {
        // Collected first so every check below sees the latest edits, including those not yet
        // pushed into noticeParam.
        if (coverEditor != null) {
            coverEditor.fillParam(noticeParam, msgType);
        }
        if (shareView != null) {
            shareView.collectParams(noticeParam);
        }
        if (commentSetting != null) {
            commentSetting.fillParam(noticeParam);
        }
        if (topSetting != null) {
            topSetting.fillParam(noticeParam);
        }
        // Only a new share notice takes its title, share data and top picture from the intent; a
        // draft keeps the values loaded from the server.
        if (MessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SHARE.getCode() == msgType && !isDraft) {
            noticeParam.setTitle(noticeTitle);
            noticeParam.setShareId(shareId);
            noticeParam.setShareUrl(shareUrl);
            noticeParam.setTopPicUrl(topUrl);
            noticeParam.setShareNoticeObj(announceStr);
        }

        String tip = "";
        // do { ... } while (false) runs once and serves as a block that break can leave, sending
        // every failure to the single toast after the loop.
        do {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                tip = "请检查您的网络连接";
                break;
            }

            if (TextUtils.isEmpty(noticeParam.getTitle())) {
                tip = "标题不能为空";
                break;
            }
            // At least one recipient level must be chosen; a null list fails the same way as an
            // empty one.
            if (null == noticeParam.getToOrgUserLevels() || noticeParam.getToOrgUserLevels().size() <= 0) {
                tip = "请选择要发送至的成员";
                break;
            }

            // Level 0 without this organization means no target at all; buildPublishTip ends in a
            // matching fallback message for such combinations.
            if (!noticeParam.isContainThisOrg() && noticeParam.getNoticeLevel() == 0) {
                tip = "请选择发布到组织";
                break;
            }

            // An expiry of 0 means none. Otherwise it must be at least one second ahead: an expiry
            // 500 ms from now gives 500 < 1000 and is rejected.
            if (noticeParam.getOverdueTime() > 0 && (noticeParam.getOverdueTime() - System.currentTimeMillis() < 1 * 1000)) {
                tip = "公告有效时间选择有误,请重新选择";
                break;
            }

            if (MessageHub.MessageType.MSG_NOTICE_BOARD_PIC.getCode() == msgType) {
                if (TextUtils.isEmpty(noticeParam.getTopPicUrl())) {
                    tip = "您没有选择图片或是图片上传失败";
                    break;
                }
            } else if (MessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SMS.getCode() == msgType ||
                       MessageHub.MessageType.MSG_NOTICE_BOARD_TEXT.getCode() == msgType) {
                if (TextUtils.isEmpty(noticeParam.getContent())) {
                    tip = "正文不能为空";
                    break;
                }
            } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == msgType) {

                // Video settings are collected only here, after the shared views, so key frames,
                // relevants and ads below are checked against current values.
                videoSetting.collectData(noticeParam);
                // Any one of the three addresses is enough; content holds the address string that
                // the video address handler stores in noticeParam.
                if (TextUtils.isEmpty(noticeParam.getContent()) && TextUtils.isEmpty(noticeParam.getHighDefinitionUrl()) && TextUtils.isEmpty(noticeParam.getOnlyVoiceUrl())) {
                     tip = "视频地址不能为空";
                    break;
                }
                // A break inside the for loop leaves only the loop, so tip is tested afterwards to
                // leave the outer block as well. The same pattern follows for relevants and ads.
                if (noticeParam.getVideoNodes() != null && noticeParam.getVideoNodes().size() > 0) {
                    for (Chapter node : noticeParam.getVideoNodes()) {
                        // A key frame at time 0 is rejected, as is one with an empty description.
                        if (node.time == 0) {
                            tip = "关键帧时间设置不能为0";
                            break;
                        }
                        if (TextUtils.isEmpty(node.getDesc())) {
                            tip = "关键帧描述不能为空";
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(tip)) {
                        break;
                    }
                }

                if (noticeParam.getRelevants() != null && noticeParam.getRelevants().size() > 0) {
                    for (NoticeExternalLinkDef s : noticeParam.getRelevants()) {
                        if (TextUtils.isEmpty(s.getPicId())) {
                            tip = "相关专题图片不能为空";
                            break;
                        }
                        if (TextUtils.isEmpty(s.getTargetUrl())) {
                            tip = "相关链接地址不能为空";
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(tip)) {
                        break;
                    }
                }

                if (noticeParam.getAdvertisements() != null && noticeParam.getAdvertisements().size() > 0) {
                    for (NoticeMarqueeDef s : noticeParam.getAdvertisements()) {
                        if (TextUtils.isEmpty(s.getTitle())) {
                            tip = "广告标题不能为空";
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(tip)) {
                        break;
                    }
                }

            } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_VOICE.getCode() == msgType) {
                // A voice notice with no recording resets the recorder and prompts for one.
                // Otherwise recording or playback is stopped before the length is read, so the
                // final length is stored.
                if (voiceView.getVoiceLength() <= 0) {
                    voiceView.mediaIdle();
                    tip = "点击录制语音";
                    break;
                }
                voiceView.stopRecordAndPlay();
                 noticeParam.setVoiceLength(voiceView.getVoiceLength());
            } else if ( MessageHub.MessageType.MSG_NOTICE_BOARD_FILE.getCode() == msgType) {
                // A single-file notice needs an uploaded URL from fileView; on success its URL,
                // name and size are copied into noticeParam.
                if (TextUtils.isEmpty(fileView.getFileUrl())) {
                    tip = "您没有选择文件或是文件上传失败";
                    break;
                } else {
                    noticeParam.setFileUrl(fileView.getFileUrl());
                    noticeParam.setFileName(fileView.getFileName());
                    noticeParam.setFileSize(fileView.getFileSize());
                }
            } else if (MessageHub.MessageType.MSG_ORG_MORE_FILE_NOTICE.getCode() == msgType) {
                // The multi-file list is written into noticeParam first, then every file must have
                // a URL. A file still uploading or failed stops publishing with a toast shown
                // here, and the method returns without using tip.
                fileListView.fillNoticeFiles(noticeParam);

                if (noticeParam.getNoticeFiles() == null || noticeParam.getNoticeFiles().size() <= 0) {
                    tip = "您没有选择文件或是文件上传失败";
                    break;
                }

                //判断noticeFiles里面的文件是否上传成功，未上传成功，则不可进行发布
                boolean isAllOk = true;
                for (NoticeFileDef fileDef : noticeParam.getNoticeFiles()) {
                    if (TextUtils.isEmpty(fileDef.getUrl())) {
                        isAllOk = false;
                        ToastUtils.showToastText(this, "文件上传失败或是正在上传");
                        break;
                    }
                }
                if (!isAllOk) {
                    return;
                }
            } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_VOTE.getCode() == msgType) {
                // Vote settings and items are applied by their own views; a false result stops
                // publishing without a toast from this method. The close time then follows the
                // same one-second rule as the expiry.
                if (optionSetting != null && !optionSetting.applyVoteSettings(noticeParam)) {
                    return;
                }
                if (itemEditor != null && !itemEditor.saveVoteItems(noticeParam)) {
                    return;
                }
                if (noticeParam.getVoteDef().getVoteCloseTime() > 0 && (noticeParam.getVoteDef().getVoteCloseTime() - System.currentTimeMillis() < 1 * 1000)) {
                    tip = "投票有效时间选择有误,请重新选择";
                    break;
                }
            } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_SIGNUP.getCode() == msgType){
                // Signup settings are applied the same way; the signup close time must also be at
                // least one second ahead.
                if (optionSetting != null && !optionSetting.applySignupSettings(noticeParam)) {
                    return;
                }
                if (noticeParam.getSignupDef().getCloseTime() > 0 && (noticeParam.getSignupDef().getCloseTime() - System.currentTimeMillis() < 1 * 1000)) {
                    tip = "报名有效时间选择有误,请重新选择";
                    break;
                }
            } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_SCORE.getCode() == msgType) {
                // Score settings and items work as for votes, with their own close-time check.
                if (optionSetting != null && !optionSetting.applyScoreSettings(noticeParam)) {
                    return;
                }
                if (itemEditor != null && !itemEditor.saveScoreItems(noticeParam)) {
                    return;
                }
                if (noticeParam.getScoreDef().getScoreCloseTime() > 0 && (noticeParam.getScoreDef().getScoreCloseTime() - System.currentTimeMillis() < 1 * 1000)) {
                    tip = "评分有效时间选择有误,请重新选择";
                    break;
                }
            }

            // SMS push applies only to a real publish, so drafts skip it. The SMS text is the
            // title, or "<title>content" for an SMS notice, or just the content when the title is
            // empty; title "A" with content "B" gives "<A>B". The helper's dialog takes over, and
            // onSmsConfirmed continues the flow.
            if (noticeParam.isOpenSmsPush() && !noticeParam.isNotPublishNoticeTemporary()) {

                String smsText = noticeParam.getTitle();
                if (MessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SMS.getCode() == msgType) {
                    smsText = "<" + noticeParam.getTitle() + ">" + noticeParam.getContent();
                    if (TextUtils.isEmpty(noticeParam.getTitle())) {
                         smsText = noticeParam.getContent();
                    }
                }
                deductHelper.showNoticeDialog(smsText);

                return;
            } else {
                // No SMS step: go straight to the confirmation dialog.
                confirmPublish();
            }
            // Reached only after a success path, so the toast below never shows with an empty tip.
            return;
        } while (false);
        ToastUtils.showToastText(this, tip);
    }

    /**
     * Shows the confirmation dialog; sendNotice runs only when the user confirms it. The
     * sub-organization count comes from splitting the comma-separated subids, so "a,b,c" gives 3.
     */
    private void confirmPublish() {
        String tipStr = "";
        if (noticeParam.isNotPublishNoticeTemporary()) {
            tipStr = "确认保存该条草稿公告？";
        } else {
            tipStr = buildPublishTip(noticeParam.getNoticeLevel(), noticeParam.isContainThisOrg(), noticeParam.getSubids().split(",").length);
        }
        DialogUtil.showNormalTextDialog(this, "温馨提示", tipStr, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendNotice();
            }
        });
    }

    /**
     * Maps the notice level ordinal and whether this organization is included to a confirmation
     * message; the count appears only in the direct-lower-level messages. Any other pair, such as
     * level NONE without this organization, asks the user to choose a target.
     */
    private String buildPublishTip(int um, boolean containThisOrg, int subOrgCount) {
        String tip = "";
        if (containThisOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.NONE.ordinal() == um) {
            tip = "该条公告将发布到本组织， 确认发布？";
        } else if (containThisOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER.ordinal() == um) {
            tip = "该条公告将发布到本组织及所有下级组织， 确认发布？";
        } else if (containThisOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER.ordinal() == um) {
            tip = "该条公告将发布到本组织及" + subOrgCount + "个直属下级组织， 确认发布？";
        } else if (!containThisOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER.ordinal() == um) {
            tip = "该条公告将发布到" + subOrgCount + "个直属下级组织， 确认发布？";
        } else if (!containThisOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER.ordinal() == um) {
            tip = "该条公告将发布到所有下级组织， 确认发布？";
        } else {
            tip = "请选择接收公告的组织！";
        }
        return tip;
    }

    /**
     * Stamps the entry id and type from the intent, then calls the send API that matches msgType.
     */
    private void sendNotice() {
        if (noticeParam != null) {
            noticeParam.setEnterId(enterId);
            noticeParam.setEnterType(enterType);
        }
        if (MessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == msgType) {
            OrgApi.sendNoticeVideo(noticeParam);
        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_TEXT.getCode() == msgType) {
             OrgApi.sendNoticeTextApi(noticeParam);
        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_PIC.getCode() == msgType) {
            OrgApi.sendNoticePic(noticeParam);
        } else if (MessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SMS.getCode() == msgType) {
            OrgApi.sendNoticeSms(noticeParam);
        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_VOICE.getCode() == msgType) {
            // A voice recording without a URL is uploaded first under a fresh uuid with type
            // "voice"; the "voice" branch of handleUploadJson then stores the URL and calls
            // sendNoticeVoice, so sending takes two steps.
            if (TextUtils.isEmpty(voiceView.getVoiceUrl())) {
                uploadFileNoZip(UUID.randomUUID().toString(), voiceView.getVoicePath(), "voice");
            } else {
                OrgApi.sendNoticeVoice(noticeParam);
            }
        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_FILE.getCode() == msgType) {
            OrgApi.sendNoticeFile(noticeParam);
        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_VOTE.getCode() == msgType) {
            OrgApi.sendNoticeVote(noticeParam);
        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_SIGNUP.getCode() == msgType){
            OrgApi.sendNoticeSignup(noticeParam);
        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_SCORE.getCode() == msgType) {
            OrgApi.sendNoticeScore(noticeParam);
        } else if (MessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SHARE.getCode() == msgType) {
                OrgApi.sendNoticeShareApi(noticeParam);
        } else if (MessageHub.MessageType.MSG_ORG_MORE_FILE_NOTICE.getCode() == msgType) {
            OrgApi.sendOrgMoreFileNotice(noticeParam);
        }
    }

    /**
     * Used by non-SMS notices once the SMS text is edited; SMS notices call sendSmsDeductInfo
     * instead.
     */
    private void getSmsDeductInfo() {
        Timber.i("doGetNoticeSmsDeductInfoApi >>> ");
        OrgApi.getNoticeSmsDeductInfo(noticeParam);
    }

    /**
     * Used only by SMS notices, chosen in onSmsEdited.
     */
    private void sendSmsDeductInfo() {
        Timber.i("doSendNoticeBoardSmsDeductInfoApi >>> ");
        OrgApi.getSmsNoticeDeductInfo(noticeParam);
    }

    /**
     * Handles a successful WB_UPLOAD_RESOURCE payload. Vote and score items are matched back to
     * the editor row by the uuid they were uploaded with; a relevant result is applied once and
     * the target is cleared.
     */
    private void handleUploadResult(ContentValues values) {
        if (values == null) {
            return;
        }
        Timber.i("uploadResApiResult >>> values = %s", values);
        String type = values.getAsString("type");
        String uuid = values.getAsString("uuid");
        String fileId = values.getAsString("sid");
        String fileName = values.getAsString("name");
        if (TextUtils.equals(type, "vote_item") || TextUtils.equals(type, "score_item")) {
            if (itemEditor != null) {
                itemEditor.setItemResource(uuid, fileId, fileName);
            }
        } else if (TextUtils.equals(type, "relevant")) {
            if (relevantView != null) {
                relevantView.setPicInfo(fileId, fileName);
            }
            relevantView = null;
        }
    }

    /**
     * Only vote items are told about a failure, through their uuid; other types are only logged.
     */
    private void handleUploadFailure(ContentValues values) {
        if (values == null) {
            return;
        }
        Timber.i("uploadTmpResApiFail >>> values = %s", values);
        String type = values.getAsString("type");
        String uuid = values.getAsString("uuid");
        if (TextUtils.equals(type, "vote_item")) {
            if (itemEditor != null) {
                itemEditor.onItemUploadFailed(uuid);
            }
        }
    }

    /**
     * Picker results: only the first selected entry is used, so with three images picked only
     * list.get(0) reaches pendingCallback, and nothing happens if no callback is set.
     */
    private void handleUploadResults(List<ContentValues> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        ContentValues values = list.get(0);
        if (pendingCallback != null) pendingCallback.accept(values);
    }

    /**
     * Requires optionSetting, itemEditor and choiceView to exist already, which the vote branch of
     * initViews guarantees. The options start at 2 selectable items.
     */
    private void setupVoteCallbacks() {
        optionSetting.setTitleText("投票设置");
        optionSetting.setSettingListener(new NoticeSettingPart.SettingListener() {
            @Override
            public void onSettingChanged(boolean expanded, int height) {
                smoothScrollTo(expanded, height, 5);
            }
        });
        itemEditor.setListener(new NoticeOptionsView.OptionsListener() {
            @Override
            public void onCountChanged(int count) {
                if (optionSetting != null) {
                    optionSetting.setSelectItemSize(count);
                }
            }

            @Override
            public void onItemTextChanged(final String uuid) {
                // The handler is stored before the picker opens, so the picked image is attached
                // to the row with this uuid and uploaded as a vote_item under the same uuid.
                pendingCallback = new ValueCallback2() {
                    @Override
                    public void accept(ContentValues values) {
                        String path = values.getAsString("path");
                        String desc = values.getAsString("desc");
                        String descColor = values.getAsString("descColor");
                        itemEditor.setItemImage(uuid, path);
                        uploadTmpResource(path, "vote_item", uuid);
                    }
                };
                openImagePicker();
            }

            @Override
            public void onItemImageChanged(String uuid, String newPath) {
                // An image changed in place is uploaded again under the same row uuid, so the
                // result replaces that row's resource.
                uploadTmpResource(newPath, "vote_item", uuid);
            }

            @Override
            public void onItemRemoved(int count) {
                if (optionSetting != null) {
                    optionSetting.setSelectItemSize(count);
                    // After a removal the select count is updated and then the allowed maximum is
                    // clamped to it.
                    optionSetting.clampMaxCount();
                }
            }
        });
        choiceView.setCheckListener(new NoticeTypeTabView.OnTypeChangeListener() {
            @Override
            public void onTypeChanged(int type) {
                itemEditor.setItemType(type);
                // Switching option type rebuilds the list with 2 items for a vote; the score
                // version rebuilds with 1.
                itemEditor.rebuildItems(2);
            }
        });
        optionSetting.setSelectItemSize(2);
    }

    private void setupSignupCallbacks() {
        optionSetting.setTitleText("报名设置");
        optionSetting.showMaleFemaleViews();
        optionSetting.setSettingListener(new NoticeSettingPart.SettingListener() {
            @Override
            public void onSettingChanged(boolean expanded, int height) {
                smoothScrollTo(expanded, height, 5);
            }
        });
    }

    /**
     * Same wiring as votes but with score_item uploads, a starting select count of 1 and the
     * score-type selector shown.
     */
    private void setupScoreCallbacks() {
        optionSetting.setTitleText("评分设置");
        optionSetting.showScoreTypeView();
        optionSetting.setSelectItemSize(1);

        optionSetting.setSettingListener(new NoticeSettingPart.SettingListener() {
            @Override
            public void onSettingChanged(boolean expanded, int height) {
                smoothScrollTo(expanded, height, 5);
            }
        });
        itemEditor.setListener(new NoticeOptionsView.OptionsListener() {
            @Override
            public void onCountChanged(int count) {
                if (optionSetting != null) {
                    optionSetting.setSelectItemSize(count);
                }
            }

            @Override
            public void onItemTextChanged(final String uuid) {
                pendingCallback = new ValueCallback2() {
                    @Override
                    public void accept(ContentValues values) {
                        String path = values.getAsString("path");
                        itemEditor.setItemImage(uuid, path);
                        uploadTmpResource(path, "score_item", uuid);
                    }
                };
                openImagePicker();
            }

            @Override
            public void onItemImageChanged(String uuid, String newPath) {
                uploadTmpResource(newPath, "score_item", uuid);
            }

            @Override
            public void onItemRemoved(int count) {
                if (optionSetting != null) {
                    optionSetting.setSelectItemSize(count);
                    optionSetting.clampMaxCount();
                }
            }
        });
        choiceView.setCheckListener(new NoticeTypeTabView.OnTypeChangeListener() {
            @Override
            public void onTypeChanged(int type) {
                itemEditor.setItemType(type);
                itemEditor.rebuildItems(1);
            }
        });
    }

    /**
     * Expanding scrolls to the panel; the link click opens the share media list, whose result is
     * read in onActivityResult.
     */
    private void setupMediaCallbacks() {
        mediaSetting.setCallback(new ShareSettingView.ShareSettingCallback() {
            @Override
            public void onExpandChanged(boolean expanded, int height) {
                smoothScrollTo(expanded, height, 5);
            }

            @Override
            public void onTicketLinkClick(String shareId) {
                OrgShareMediaListActivity.start(NoticeEditActivity.this, orgId, shareId);
            }
        });
    }

    /**
     * Both the add and the download-requested events upload the file under its own uuid, so the
     * tag in the upload result can be matched back to the list entry on success or failure.
     */
    private void setupFileCallbacks() {
        fileListView.setListener(new NoticeFilePartView.Callback() {
            @Override
            public void onAddClick() {
                AppNavigator.openFileChooser(NoticeEditActivity.this);
            }

            @Override
            public void onFileDownloadRequested(NoticeFileDef def) {
                if (null != def) {
                    Timber.i("onUpload >>> uuid = %s, path = %s", def.getUuid(), def.getUri());
                    uploadFileNoZip(def.getUuid(), def.getUri(), "file");
                }
            }

            @Override
            public void onFileOpenRequested(NoticeFileDef def) {
            }

            @Override
            public void onFileCountChanged(int count) {
            }

            @Override
            public void onFileAdded(NoticeFileDef def, int measuredHeight) {
                if (null != def) {
                    Timber.i("onUpload >>> uuid = %s, path = %s", def.getUuid(), def.getUri());
                    uploadFileNoZip(def.getUuid(), def.getUri(), "file");
                }
                Timber.i("height--->%s", measuredHeight);
                // Scrolls to the newly added file row with offset 0.
                smoothScrollTo(true, measuredHeight, 0);
            }
        });
    }
    /* 初始化发短信助手监听 */
    private void setupDeduct() {
        if (deductHelper == null) return;
        deductHelper.setListener(new BoardNoticeSender.SmsListener() {
            @Override
            public void onSmsConfirmed(String orderId, boolean hasDeductInfo) {
                noticeParam.setOrderId(orderId);
                if (!hasDeductInfo) {
                    sendNotice();
                } else {
                    confirmPublish();
                }
            }

            @Override
            public void onSmsEdited(String smsText) {
                String str = smsText.trim();
                Timber.i("onDeductText >>> smsText = %s", str);
                if (TextUtils.isEmpty(str)) {
                    ToastUtils.showToastText(NoticeEditActivity.this, "请输入短信内容");
                    return;
                }
                noticeParam.getSmsDef().setSmsContent(str);
                if (MessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SMS.getCode() == msgType) {
                    sendSmsDeductInfo();
                } else {
                    getSmsDeductInfo();
                }

            }
        });
    }

    /**
     * Wires the video settings panel: QR, tags, share switch, replay, key frames, learning mode
     * and related subjects.
     */
    private void setupVideoCallbacks() {
        videoSetting.setCallback(new VideoSettingView.VideoSettingCallback() {
            @Override
            public void onQrClick() {
                // The title is filled in first so the QR screen gets the current title, not the
                // last one saved.
                if (coverEditor != null) {
                    coverEditor.fillParam(noticeParam, msgType);
                }
                NoticeVideoQRActivity.start(NoticeEditActivity.this, noticeParam.getOrgId(), noticeParam.getNewNoticeId(), noticeParam.getTitle(), isDraft);
            }

            @Override
            public void onFlowerChanged(int count) {
            }

            @Override
            public void onTagsClick(List<VideoTagDef> currentTags) {
                // Creates the tag list on first use and merges in the video's current tags: a tag
                // already in the list is only marked checked by selectVideoTag, and a new
                // non-empty tag is marked and appended. With list [x] and current [x, y], x is
                // checked and y is added.
                if (videoTags == null) {
                    videoTags = new ArrayList<VideoTagDef>();
                }
                if (currentTags != null && currentTags.size() > 0) {
                    for (VideoTagDef def : currentTags) {
                        if (!TextUtils.isEmpty(def.getTag()) && !selectVideoTag(def.getTag())) {
                            def.setChecked(true);
                            videoTags.add(def);
                        }
                    }
                }
                DialogUtil.showVideoTagSelectDialog(NoticeEditActivity.this, "选择视频标签", videoTags, Integer.MAX_VALUE, new DialogUtil.TagSelectListener() {
                    @Override
                    public void onTagsSelected(List<VideoTagDef> tags) {
                        videoSetting.setVideoTags(tags);
                    }

                    @Override
                    public void onTagAdded(String tag) {
                    }
                });
            }

            @Override
            public void onShareChanged(boolean shared) {
                // The share switch calls the QR open/close API; its reply sets the share and QR
                // states in the WB_SET_VIDEO_QRCODE_OPEN_API branch.
                updateNoticeFlag(noticeParam.getNewNoticeId(), shared);
            }

            @Override
            public void onReplayChanged(boolean on, String replayUrl) {
                NoticeVideoReplaySettingActivity.start(NoticeEditActivity.this, on, replayUrl,
                        noticeParam.getReplayHighDefinitionUrl(), noticeParam.getReplayOnlyVoiceUrl());
            }

            @Override
            public void onKeyFrameClick() {
                NoticeVideoKeyFrameActivity.start(NoticeEditActivity.this, noticeParam.getVideoNodes());
            }

            @Override
            public void onLearnModeChanged(boolean on) {
                // Learning mode is written into noticeParam directly, without waiting for publish.
                noticeParam.setOpenLearnMode(on);
            }

            @Override
            public void onRelateClick() {
                NoticeVideoSubjectActivity.start(NoticeEditActivity.this, noticeParam.getRelevants());
            }
        });
        videoSetting.setExpandListener(new VideoSettingView.ExpandListener() {
            @Override
            public void onExpandChanged(boolean expanded, int height) {
                Timber.i("onExpand >>> y = %s", height);
                smoothScrollTo(expanded, height, 5);
            }
        });

    }

    /**
     * Called with share media ids from the share media result; links (true) or unlinks (false)
     * that media with the current new notice.
     */
    private void setNoticeFlag(String noticeId, boolean state) {
        OrgApi.connectVideoShareMedia(getMyUid(), noticeParam.getNewNoticeId(), noticeId, state);
    }

    private void updateNoticeFlag(String noticeId, boolean state) {
        OrgApi.setVideoQRCodeOpenClose(getMyUid(), orgId, noticeId, state);

    }

    /**
     * Asks for the QR open state of the given notice; the reply is handled with
     * WB_GET_VIDEO_QRCODE_OPEN_API and updates the share and QR states.
     */
    private void cancelSend(String noticeId) {
        OrgApi.getVideoQRCodeOpenClose(getMyUid(), noticeId, false);
    }

    /**
     * The top settings panel scrolls with offset 6; the other panels use 5.
     */
    private void setupMarqueeListener() {
        topSetting.setListener(new NoticeVideoSettingView.OnExpandChangeListener() {
            @Override
            public void onExpandChanged(boolean expanded, int height) {
                smoothScrollTo(expanded, height, 6);
            }
        });
    }

    private void setupCommentListener() {
        commentSetting.setListener(new com.youth.weibang.widget.notice.NoticeSettingView.OnExpandListener() {
            @Override
            public void onExpandChange(boolean expanded, int height) {
                smoothScrollTo(expanded, height, 5);
            }
        });
    }

    /**
     * The start-ad and corner-ad screens both receive the same full video ad list; their results
     * replace only the entry of their own ad type in onAdSettingResult.
     */
    private void setupAdCallbacks() {
        adSetting.setCallback(new NoticeVideoAdView.AdSettingCallback() {
            @Override
            public void onMarqueeAdClick() {
                NoticeVideoAdActivity.start(NoticeEditActivity.this, noticeParam.getAdvertisements());
            }

            @Override
            public void onStartAdClick() {
                NoticeVideoStartAdSetActivity.start(NoticeEditActivity.this, noticeParam.getVideoADDefs());
            }

            @Override
            public void onCornerAdClick() {
                NoticeideoCornerAdSetsActivity.start(NoticeEditActivity.this, noticeParam.getVideoADDefs());
            }

            @Override
            public void onCornerAdHelpClick() {
                DialogUtil.showAdHelpDialog(NoticeEditActivity.this, "corner");
            }

            @Override
            public void onMarqueeAdHelpClick() {
                DialogUtil.showAdHelpDialog(NoticeEditActivity.this, "marquee");
            }

            @Override
            public void onStartAdHelpClick() {
                DialogUtil.showAdHelpDialog(NoticeEditActivity.this, "start");
            }
        });
    }

    /**
     * Each editor click stores a pendingCallback and then opens an input screen. onActivityResult
     * rebuilds the reply under the keys these handlers read (string, color_str, high_Adress,
     * voice_adress) and passes it to the callback.
     */
    private void setupCoverCallbacks() {
        // these notice types have no cover picture or video address
        if (MessageHub.MessageType.MSG_NOTICE_BOARD_TEXT.getCode() == msgType
                || MessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SMS.getCode() == msgType
                || MessageHub.MessageType.MSG_NOTICE_BOARD_VOICE.getCode() == msgType
                || MessageHub.MessageType.MSG_NOTICE_BOARD_FILE.getCode() == msgType
                || MessageHub.MessageType.MSG_ORG_MORE_FILE_NOTICE.getCode() == msgType) {
            coverEditor.setPicViewVisible(false);
            coverEditor.setVideoPathVisible(false);
        }
        coverEditor.setCallback(new NoticeEditView.NoticeEditCallback() {
            @Override
            public void onTitleClick(String title, String titleColor) {
                pendingCallback = new ValueCallback2() {
                    @Override
                    public void accept(ContentValues values) {
                        String str = values.getAsString("string");
                        String colorStr = values.getAsString("color_str");
                        coverEditor.setTitle(str);
                        // The title is also written into noticeParam at once; content and supply
                        // stay in the view until fillParam runs at publish.
                        noticeParam.setTitle(str);
                        // Only a colour other than #333333 is applied to the view.
                        if (!TextUtils.equals("#333333", colorStr)) {
                            coverEditor.setTitleColor(colorStr);
                        }
                    }
                };
                // Title input is capped at 40 characters; content and supply allow 10000.
                AppNavigator.openInputStyled(NoticeEditActivity.this, "公告标题", title,
                        "请输入公告标题（40字以内）", titleColor, 40, 0, true, true, false);
            }

            @Override
            public void onContentClick(String content, String contentColor) {
                pendingCallback = new ValueCallback2() {
                    @Override
                    public void accept(ContentValues values) {
                        String str = values.getAsString("string");
                        String colorStr = values.getAsString("color_str");
                        coverEditor.setContent(str);
                        if (!TextUtils.equals("#333333", colorStr)) {
                            coverEditor.setContentColor(colorStr);
                        }
                    }
                };
                AppNavigator.openInputStyled(NoticeEditActivity.this, "公告正文", content,
                        "请输入公告正文", contentColor, 10000, 0, true, true, true);
            }

            @Override
            public void onSupplyClick(String supply) {
                pendingCallback = new ValueCallback2() {
                    @Override
                    public void accept(ContentValues values) {
                        String str = values.getAsString("string");
                        coverEditor.setSupply(str);
                    }
                };
                AppNavigator.openInput(NoticeEditActivity.this, "补充说明", supply,
                        "请输入公告补充说明", 10000, 0);
            }

            @Override
            public void onReuploadClick(String path) {
                // A re-upload passes an empty uuid, so uploadResource makes a new one; type
                // "content" sends the result to the cover's top picture URL.
                uploadResource(path, "", "content");
            }

            @Override
            public void onAddPicClick() {
                pendingCallback = new ValueCallback2() {
                    @Override
                    public void accept(ContentValues values) {
                        String path = values.getAsString("path");
                        String desc = values.getAsString("desc");
                        String descColor = values.getAsString("descColor");
                        coverEditor.setImage(path);
                        uploadResource(path, "", "content");
                    }
                };
                openImagePicker();
            }

            @Override
            public void onVideoClick(String videoPath) {
                // All three video addresses are stored in noticeParam at once, and the view shows
                // only a fixed "set" label. The content string is what the video address check in
                // publishNotice reads.
                pendingCallback = new ValueCallback2() {
                    @Override
                    public void accept(ContentValues values) {
                        String str = values.getAsString("string");
                        String voiceAdress = values.getAsString("voice_adress");
                        String highAdress = values.getAsString("high_Adress");
                        coverEditor.setVideoUrl("已设置");
                        noticeParam.setOnlyVoiceUrl(voiceAdress);
                        noticeParam.setHighDefinitionUrl(highAdress);
                        noticeParam.setContent(str);
                    }
                };
                AppNavigator.openEditVideoAddress(NoticeEditActivity.this, noticeParam.getContent(), noticeParam.getHighDefinitionUrl(), noticeParam.getOnlyVoiceUrl());
            }
        });

        if (fileView != null) {
            fileView.setCallback(new NoticeFileView.NoticeFileCallback() {});
        }
    }

    /**
     * The settings start collapsed unless this is a share notice, where they are the only editor.
     */
    private void setupShareCallbacks() {
        if (MessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SHARE.getCode() != msgType) {
            shareView.collapse();
        }

        shareView.setMessageType(msgType);
        shareView.setSMSText("默认仅向离线成员发送短信");
        shareView.setCallback(new NoticeSettingView.NoticeSettingListener() {
            @Override
            public void onSendToOrgClick() {
                if (NoticeEditActivity.this.shareView != null) {
                    NoticeEditActivity.this.shareView.collectParams(NoticeEditActivity.this.noticeParam);
                }
                SelectOrgForNoticeActivity.start(NoticeEditActivity.this, NoticeEditActivity.this.noticeParam);
            }

            @Override
            public void onOverdueChanged(long millis) {
                if (NoticeEditActivity.this.optionSetting != null) {
                    NoticeEditActivity.this.optionSetting.setNoticeValidTime(millis);
                }
            }

            @Override
            public void onExpandChanged(boolean expanded, int height) {
                NoticeEditActivity.this.smoothScrollTo(expanded, height, 5);
            }
        });
    }

    /**
     * Scrolls only when a panel expands with a positive height. The target is height plus offset,
     * so height 400 with offset 5 scrolls to y = 405, posted with a 100 ms delay instead of
     * running at once.
     */
    private void smoothScrollTo(boolean expanded, final int height, final int offset) {
        Timber.i("smoothScrollTo >>> isExpand = %s, y = %s, offset = %s", expanded, height, offset);
        if (!expanded) {
            return;
        }
        if (height > 0 && scrollView != null) {
            final int targetY = height + offset;
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, targetY);
                }
            }, 100);
        }
    }

    /**
     * Replaces the ad of one type: one existing entry of that type is removed, and the new item is
     * added only when it has a URL, so an item with an empty URL just removes it. A null list is
     * replaced by a new one.
     */
    private void onAdSettingResult(AdItem data, AdItem.AdType adType) {
        List<AdItem> result = removeVideoAds(adType);
        if (result == null) {
            result = new ArrayList<AdItem>();
        }
        if (data != null && !TextUtils.isEmpty(data.getUrl())) {
            Timber.i("onStartADSettingReslut >>> adType = %s, url = %s, urladv= %s", adType, data.getUrl(), data.getUrlAdv());
            result.add(data);
        }
        noticeParam.setVideoADDefs(result);
    }

    /**
     * Removes the first ad of the given type from the list in noticeParam itself and returns that
     * same list. The break right after remove matters, because calling next() again after a direct
     * list removal would throw ConcurrentModificationException.
     */
    private List<AdItem> removeVideoAds(AdItem.AdType adType) {
        List<AdItem> videoADDefs = noticeParam.getVideoADDefs();
        if (videoADDefs != null && videoADDefs.size() > 0) {
            Iterator<AdItem> iterator = videoADDefs.iterator();
            while (iterator.hasNext()) {
                AdItem item = iterator.next();
                if (adType == item.getAdType()) {
                    videoADDefs.remove(item);
                    break;
                }
            }
        }
        return videoADDefs;
    }

    /**
     * Requests SMS join info for the given id with false; the reply is handled in the SMS join
     * branch of onEventMainThread.
     */
    private void deleteNoticeById(String noticeId) {
        OrgApi.getNoticeSmsJoinInfoApi(getMyUid(), orgId, noticeId, false);
    }

    /**
     * Returns whether the tag is already in videoTags, marking the match checked as a side effect;
     * an empty tag or empty list returns false.
     */
    private boolean selectVideoTag(String tag) {
        if (TextUtils.isEmpty(tag) || videoTags == null || videoTags.size() <= 0) {
            return false;
        }
        for (VideoTagDef tagDef : videoTags) {
            if (TextUtils.equals(tagDef.getTag(), tag)) {
                tagDef.setChecked(true);
                return true;
            }
        }
        return false;
    }

    /**
     * Requests the managed video tags; the reply replaces videoTags in the
     * WB_GET_MANAGE_VIDEO_TAGS_API branch.
     */
    private void getQRCode() {
        OrgApi.getManageVideoTags(getMyUid(), 0);
    }

    /**
     * For a failed file upload, the entry whose uuid equals the result's tag is cancelled in the
     * file list; failures of other types only log here.
     */
    private void handleUploadFailJson(JSONObject json) {
        if (json == null) {
            return;
        }
        Timber.i("uploadFailResult >>> object = %s", json);
        String tag = JsonUtil.getString(json, "tag");
        String path = JsonUtil.getString(json, "path");
        String type = JsonUtil.getString(json, "type");

        if (TextUtils.equals(type, "file")) {
            if (fileListView != null) {
                fileListView.cancelFileByUuid(tag);
            }
        }
    }

    /**
     * Routes a successful WB_UPLOAD_RES_API payload by the type string that was given when the
     * upload started, using the o_url field as the stored URL.
     */
    private void handleUploadJson(JSONObject json) {
        if (json == null) {
            return;
        }
        Timber.i("uploadResApiResult >>> object = %s", json);
        String url = JsonUtil.getString(json, "o_url");
        String bUrl = JsonUtil.getString(json, "b_url");
        String tag = JsonUtil.getString(json, "tag");
        String path = JsonUtil.getString(json, "path");
        String type = JsonUtil.getString(json, "type");
        if (TextUtils.equals(type, "content")) {
            if (coverEditor != null) {
                coverEditor.setTopPicUrl(url);
            }
        } else if (TextUtils.equals(type, "relevant")) {
            if (relevantView != null) {
                relevantView.setTopUrl(url);
            }
            relevantView = null;
        } else if (TextUtils.equals(type, "voice")) {
            noticeParam.setVoiceUrl(url);
            noticeParam.setFileName(FileUtil.getFileName(path));
            // Completes the two-step voice send started in sendNotice: the uploaded URL and the
            // file name are stored, then the notice is sent.
            OrgApi.sendNoticeVoice(noticeParam);
        } else if (TextUtils.equals(type, "file")) {
            if (fileView != null) {
                fileView.setFileUrl(url);
            }
            if (fileListView != null) {
                // The tag is the uuid the file was uploaded under, which lets the list mark that
                // one entry as uploaded.
                fileListView.onUploadSucceeded(tag, url);
            }
        }
    }

    /**
     * An empty path is ignored, and an empty uuid is replaced by a random one before the upload.
     */
    private void uploadResource(String path, String uuid, String type) {
        Timber.i("doUploadResApi >>> path = %s, uuid = %s", path, uuid);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
        }
        uploadTopPic(path, uuid, type);
    }

    /**
     * Compresses the image, then uploads it as Base64 to the address held in SecurityPreferences;
     * only a compressed file that exists is uploaded.
     */
    private void uploadFile(final String path, final String uuid, final String type) {
        ImageCompressor.compress(this, path, new DownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                if (null != file && file.exists()) {
                    String address = SecurityPreferences.getUploadResourceHttpAddress(getApplicationContext());
                    MsgApiHelper.uploadResource(getMyUid(), uuid, type, file.getName(), FileUtils.toBase64(file), address, null);
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * The parameter order here is (path, type, uuid), unlike uploadFile's (path, uuid, type); a
     * missing uuid is generated first.
     */
    private void uploadTmpResource(String path, String type, String uuid) {
        Timber.i("doUploadTmpResourceApi >>> path = %s, resType = %s", path, type);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
        }
        uploadFile(path, uuid, type);
    }

    /**
     * Compresses the image, then issues the noticeTopPic request with the original path and type,
     * which come back in the result JSON. uploading is set only once the request goes out.
     */
    private void uploadTopPic(final String path, final String uuid, final String type) {
        ImageCompressor.compress(this, path, new DownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                if (null != file && file.exists()) {
                    uploading = true;
                    OrgApi.requestApi(getMyUid(), uuid, 1, "noticeTopPic", file.getName(), FileUtils.toBase64(file), path, type, null);
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Uploads without compression. The file is read and Base64-encoded on a new thread, and the
     * uuid and type travel with the request so the result can be routed by handleUploadJson; an
     * empty path does nothing.
     */
    private void uploadFileNoZip(final String uuid, final String path, final String type) {
        Timber.i("doUploadResNoZipApi >>> path = %s", path);
        if (TextUtils.isEmpty(path)) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                ContentValues values = FileUtils.readFileInfo(path);
                int fileSize = ContentValuesUtil.getIntegerValue(values, "file_size");
                String fileName = ContentValuesUtil.getStringValue(values, "file_name");
                String fileData64 = ContentValuesUtil.getStringValue(values, "data64");
                OrgApi.requestApi(getMyUid(), uuid, 1, "noticeFile", fileName, fileData64, path, type,null);
            }
        }).start();
    }

    /**
     * onActivityResult parses picker results under request code 27 with MatisseResultParser and
     * passes the first one to pendingCallback.
     */
    public void openImagePicker() {
        AppNavigator.pickImages(this, false);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * One-shot receiver for a result packed into ContentValues; see pendingCallback.
     */
    private interface ValueCallback2 {
        void accept(ContentValues values);
    }

    /**
     * shareView sees every result first, then the request code chooses the handler. Most branches
     * ignore a null data intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.i("onActivityResult >>> requestCode = %s", requestCode);
        if (shareView != null) {
            shareView.onActivityResult(requestCode, resultCode, data);
        }
        List<ContentValues> list = null;
        switch (requestCode) {
            // Rebuilds the input screen's extras under the keys the pendingCallback handlers read.
            // Any exception from the callback is caught and printed, so the screen stays open.
            case 258:
                if (data != null) {
                    try {
                        String str = data.getStringExtra("input_content");
                        String highAdress = data.getStringExtra("input_content_adress");
                        String voiceAdress = data.getStringExtra("input_content_voice");
                        String colorStr = data.getStringExtra("color_str");
                        ContentValues values = new ContentValues();
                        values.put("string", str);
                        values.put("color_str", colorStr);
                        values.put("high_Adress", highAdress);
                        values.put("voice_adress", voiceAdress);
                        pendingCallback.accept(values);
                    }catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                break;
            // Replaces the related subject list in noticeParam and updates the panel's description
            // from it.
            case 35:
                if (data != null) {
                    List<NoticeExternalLinkDef> defs = (List<NoticeExternalLinkDef>) data.getSerializableExtra("gbdjek.intent.action.DATA_DEFS");
                    noticeParam.setRelevants(defs);
                    videoSetting.setRelateDescState(defs);
                }
                break;
            // The previous share media is unlinked before the new one is linked; either step is
            // skipped when its id is empty.
            case 22:
                if (data != null) {
                    String oldId = data.getStringExtra("old_share_media_id");
                    String id = data.getStringExtra("share_media_id");
                    String hostName = data.getStringExtra("share_media_title");
                    String typeDesc = data.getStringExtra("share_media_type_desc");
                    if (!TextUtils.isEmpty(oldId)) {
                        setNoticeFlag(oldId, false);
                    }
                    if (!TextUtils.isEmpty(id)) {
                        setNoticeFlag(id, true);
                    }
                    if (mediaSetting != null) {
                        mediaSetting.setShareId(id);
                        mediaSetting.setLinkText(typeDesc, hostName);
                    }
                }
                break;
            case 27:
                list = MatisseResultParser.parse(data);
                handleUploadResults(list);
                break;
            // The chosen file's Uri goes to the file list, whose add callback then starts the
            // upload.
            case 14:
                if (data != null) {
                    Uri uri = data.getData();
                    if (fileListView != null) {
                        fileListView.onFileSelected(this, uri);
                    }
                }
                break;
            // Replay addresses are written into noticeParam, and the replay switch and URL are
            // shown in the video settings.
            case 15:
                if (data != null) {
                    boolean isReplay = data.getBooleanExtra("is_replay", false);
                    String url = data.getStringExtra("replay_url");
                    String hdUrl = data.getStringExtra("hd_url");
                    String voiceUrl = data.getStringExtra("only_voice_url");
                    noticeParam.setReplayHighDefinitionUrl(hdUrl);
                    noticeParam.setReplayOnlyVoiceUrl(voiceUrl);
                    videoSetting.setReplaySettings(isReplay, url);
                }
                break;
            // Replaces the marquee ad list and its description state.
            case 31:
                if (data != null) {
                    List<NoticeMarqueeDef> ads = (List<NoticeMarqueeDef>) data.getSerializableExtra("gbdjek.intent.action.DATA_DEFS");
                    noticeParam.setAdvertisements(ads);
                    adSetting.setMargueeDescState(ads);
                }
                break;
            // Replaces the key frame list that publishNotice later checks.
            case 34:
                if (data != null) {
                    List<Chapter> frames = (List<Chapter>) data.getSerializableExtra("gbdjek.intent.action.DATA_DEFS");
                    noticeParam.setVideoNodes(frames);
                    videoSetting.setKeyFrameDescState(frames);
                }
                break;
            // The two single-ad results differ only in the AdType that is replaced: BOTTOM here,
            // VIDEO for code 37.
            case 38:
                if (data != null) {
                    AdItem item = (AdItem) data.getSerializableExtra("gbdjek.intent.action.DATA_DEFS");
                    adSetting.setADDescState(item);
                    onAdSettingResult(item, AdItem.AdType.BOTTOM);
                }
                break;
            // This request code is accepted and ignored.
            case 33:
                break;
            case 37:
                if (data != null) {
                    AdItem item = (AdItem) data.getSerializableExtra("gbdjek.intent.action.DATA_DEFS");
                    adSetting.setADDescState(item);
                    onAdSettingResult(item, AdItem.AdType.VIDEO);
                }
                break;
            // Passes the hot-list flag and channel list to the video settings, when that panel
            // exists.
            case 13:
                if (data != null) {
                    boolean applied = data.getBooleanExtra("apply_publish_video_to_hot", false);
                    List chans = (List) data.getSerializableExtra("apply_publish_video_to_channel_data");
                    if (videoSetting != null) {
                        videoSetting.setApplyChannel(applied, chans);
                    }
                }
                break;
        }
    }

    /**
     * Registers with EventBus before initIntentData fires its first API call, so the reply is not
     * posted before this screen listens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_eidt_activity);
        EventBus.getDefault().register(this);
        initIntentData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Unregisters so events are no longer delivered to this screen after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Each event first goes to the SMS helper, then to at most one branch below, and every branch
     * ends with return.
     */
    public void onEventMainThread(WbEvent event) {
        if (deductHelper != null) {
            deductHelper.onEvent(event);
        }
        // Only a 200 reply replaces the placeholder; a null payload keeps the current param. For
        // video, three follow-up requests fetch SMS join info, the tag list and the QR state for
        // the new id.
        if (WbEvent.ActionType.WB_CREATE_NOTICE_ID_API == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }
            if (event.getPayload() != null) {
                noticeParam = (NoticeParamDef) event.getPayload();
                noticeParam.setCreateUid(getMyUid());
            }
            if (noticeParam == null) {
                noticeParam = NoticeParamDef.newBaseDef(getMyUid(), orgId);
            }
            refreshViews();

            if (MessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == msgType) {
                //这里的noticeId其实是新建的，故传新的
                deleteNoticeById(noticeParam.getNewNoticeId());
                getQRCode();
                cancelSend(noticeParam.getNewNoticeId());
            }
            return;
        }

        // For a draft, the vote, signup or score definition is loaded from the local database by
        // the new notice id. Signup and score fall back to empty definitions, and views are
        // reloaded afterwards.
        if (WbEvent.ActionType.WB_GET_NOTICE_PARAM_API == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }
            if (event.getPayload() != null) {
                noticeParam = (NoticeParamDef) event.getPayload();
                noticeParam.setCreateUid(getMyUid());
            }
            if (noticeParam == null) {
                noticeParam = NoticeParamDef.newBaseDef(getMyUid(), orgId);
            }
            if (MessageHub.MessageType.MSG_NOTICE_BOARD_VOTE.getCode() == msgType) {
                VoteListDef def = VoteListDef.getDbVoteListDef(noticeParam.getNewNoticeId());
                noticeParam.setVoteDef(def);
            } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_SIGNUP.getCode() == msgType) {
                SignupListDef def = SignupListDef.getDbSignupListDefByRelId(noticeParam.getNewNoticeId());
                if (def == null) def = new SignupListDef();
                Timber.i("usercount = %s, femalecount %s, malecount = %s", def.getUserCountLimit(), def.getFemaleCountLimit(), def.getMaleCountLimit());
                noticeParam.setSignupDef(def);
            } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_SCORE.getCode() == msgType) {
                ScoreListDef def = ScoreListDef.getDbScoreListDefByRelId(noticeParam.getNewNoticeId());
                if (def == null) def = new ScoreListDef();
                noticeParam.setScoreDef(def);
            } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == msgType) {
                //这里的noticeId其实是新建的，故传新的
                deleteNoticeById(noticeParam.getNewNoticeId());
                getQRCode();
                cancelSend(noticeParam.getNewNoticeId());
            }
            refreshViews();
            return;
        }

        // On 200 the screen closes and the activity stack unwinds to the type selection screen, or
        // to the topic detail screen when that fails. 73102 shows the balance dialog and keeps the
        // screen open. Any other code shows a draft or publish failure toast and closes.
        if (WbEvent.ActionType.WB_SEND_ORG_NOTICE_MSG == event.getAction()) {

            switch (event.getCode()) {
                case 200: {
                    finishActivity();
                    if (!ActivityStack.getInstance().finishToActivity(NoticeEditTypeSelectActivity.class, true, true)) {
                        ActivityStack.getInstance().finishToActivity(TopicDetailActivity.class, false, true);
                    }
                }
                break;
                case 73102:
                    DialogUtil.showInsufficientBalanceDialog(this, noticeParam.getOrgId(), AccountInfoDef.AccountType.ORG.ordinal());
                    break;
                default: {
                    String falseTip = noticeParam.isNotPublishNoticeTemporary() ? "保存草稿失败" : "发布公告失败";
                    ToastUtils.showToastObjectWithFallback(NoticeEditActivity.this, event.getKey(), falseTip);
                    finishActivity();
                }
                break;
            }

            return;
        }

        if (WbEvent.ActionType.WB_UPLOAD_RES_API == event.getAction()) {
            // Cleared for every outcome so the buttons work again. A failure also shows the
            // cover's re-upload button and cancels a failed file entry.
            uploading = false;
            if (event.getCode() == 200) {
                if (event.getPayload() != null) {
                    JSONObject json = (JSONObject) event.getPayload();
                    handleUploadJson(json);
                }
            } else {
                if (coverEditor != null) {
                    coverEditor.showReuploadButton();
                }
                if (event.getPayload() != null) {
                    JSONObject json = (JSONObject) event.getPayload();
                    handleUploadFailJson(json);
                }
                ToastUtils.showToastObjectWithFallback(NoticeEditActivity.this, event.getKey(), "");
            }
            return;
        }

        // Upload replies for vote, score and relevant resources; success and failure are routed by
        // the type in the payload.
        if (WbEvent.ActionType.WB_UPLOAD_RESOURCE == event.getAction()) {
            if (event.getCode() == 200) {
                if (event.getPayload() != null) {
                    ContentValues values = (ContentValues) event.getPayload();
                    handleUploadResult(values);
                }
            } else {
                if (event.getPayload() != null) {
                    ContentValues values = (ContentValues) event.getPayload();
                    handleUploadFailure(values);
                }
                ToastUtils.showToastObjectWithFallback(NoticeEditActivity.this, event.getKey(), "");
            }
            return;
        }
        // Stores the tag list from a successful reply; on failure the list stays as it was.
        if (WbEvent.ActionType.WB_GET_MANAGE_VIDEO_TAGS_API == event.getAction()) {
            if (event.getCode() == 200) {
                if (event.getPayload() != null) {
                    videoTags = (List<VideoTagDef>) event.getPayload();
                }
            } else {
                ToastUtils.showToastObjectWithFallback(NoticeEditActivity.this, event.getKey(), "");
            }
            return;
        }

        if (WbEvent.ActionType.WB_GET_NOTICE_SMS_JOIN_INFO_API == event.getAction()
                || WbEvent.ActionType.WB_SET_NOTICE_SMS_JOIN_API == event.getAction()) {
            if (event.getCode() == 200) {
                if (event.getPayload() != null) {
                    VideoSettingView view = videoSetting;
                }
            } else {
                // On failure, a non-empty "ds" message from the JSON payload is shown as a toast.
                if (event.getPayload() != null) {
                    JSONObject json = (JSONObject) event.getPayload();
                    String msg = JsonUtil.getString(json, "ds");
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showToastText(this, msg);
                        return;
                    }
                }
            }
            return;
        }

        // Only failures are reported for this request, as a toast.
        if (WbEvent.ActionType.WB_VIDEO_CONTACT_TICKET_API == event.getAction()) {
            if (event.getCode() != 200) {
                ToastUtils.showToastObjectWithFallback(NoticeEditActivity.this, event.getKey(), "");
            }
            return;
        }

        if (WbEvent.ActionType.WB_GET_VIDEO_QRCODE_OPEN_API == event.getAction()
                || WbEvent.ActionType.WB_SET_VIDEO_QRCODE_OPEN_API == event.getAction()) {
            // The Boolean payload sets both the share button and the QR state, whether the reply
            // came from a get or a set request.
            if (event.getCode() == 200) {
                if (videoSetting != null && event.getPayload() != null) {
                    boolean on = (Boolean) event.getPayload();
                    videoSetting.setShareBtnState(on);
                    videoSetting.setQRValidState(on);
                }
            } else {
                ToastUtils.showToastObjectWithFallback(NoticeEditActivity.this, event.getKey(), "");
            }
            return;
        }

        if (WbEvent.ActionType.WB_GET_NOTICE_QR_CODE_API == event.getAction()) {
            if (event.getCode() != 200) {
                ToastUtils.showToastObjectWithFallback(NoticeEditActivity.this, event.getKey(), "");
                return;
            }
            if (event.getPayload() == null) {
                return;
            }
            QRCodeDef def = (QRCodeDef) event.getPayload();
            // A non-empty code that has not expired opens the code screen; anything else opens the
            // code settings screen. The last argument is true for a new notice.
            if (!TextUtils.isEmpty(def.getQrCode()) && def.isExpired() == false) {
                NoticeCodeActivity.start(this, orgId, noticeParam.getNewNoticeId(), msgType, noticeParam.getTitle(), def, !isDraft);
            } else {
                //跳转二维码设置页
                NoticeCodeSetActivity.start(this, orgId, noticeParam.getNewNoticeId(), noticeParam.getTitle(), def, msgType, !isDraft);
            }
            return;
        }
    }

    /**
     * Hides the soft keyboard, and stops voice recording or playback when a recording exists, so
     * audio does not keep running in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AppNavigator.hideSoftInput(this, getWindow().getDecorView().getWindowToken());
        if (voiceView != null && voiceView.getVoiceLength() > 0) {
             voiceView.stopRecordAndPlay();
        }
    }
}
