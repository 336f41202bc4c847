/*
 * The settings screen for a video notice, built around a VideoSettingView placed in a root
 * LinearLayout. On create it subscribes to the event bus and sends requests for the managed video
 * tags, the notice parameters, the SMS join info and the QR open state; their replies arrive in
 * onEventMainThread. Actions in the view either open child screens, whose results come back
 * through onActivityResult, or change paramDef and call saveNoticeParam with a section name.
 * paramDef is the shared state that every save sends in full.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.VideoTagDef;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 描述：视频通知设置页面
 *
 */
public class NoticeVideoSettingActivity extends BaseActivity {

    public static final String KEY = NoticeVideoSettingActivity.class.getSimpleName();

    @Override
    public String getKey() {
        return KEY;
    }

    private LinearLayout rootLayout;
    private VideoSettingView settingView;

    /**
     * initData guarantees this is non-null; the notice-param event replaces it with the server
     * copy.
     */
    private NoticeParamDef paramDef = null; //通知扩展参数实体
    /**
     * Null until the tags event arrives or the first tag click creates an empty list; holds the
     * checked state shown in the tag dialog.
     */
    private List<VideoTagDef> videoTagDefs = null;

    private String orgId = "", noticeId = "";

    /**
     * Records the section of the last save, so the modify reply can reload parameters after a
     * "relevants" save.
     */
    private String lastSection = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 13 results are ignored. Each branch below returns on null data, so a child screen
        // that returns no intent changes nothing. resultCode is not checked.
        if (requestCode == 13) {
            return;
        } else if (requestCode == 15) { //重播设置返回

            if (data == null) {
                return;
            }

            boolean isReplay = data.getBooleanExtra("is_replay", false);
            String replayUrl = data.getStringExtra("replay_url");
            String highUrl = data.getStringExtra("hd_url");
            String onlyVoiceUrl = data.getStringExtra("only_voice_url");

            // The HD and voice-only URLs go straight into paramDef. The replay flag and standard
            // URL go to the view first, and collectData then copies the view state into paramDef
            // before saving under "is_replay".
            paramDef.setReplayHighDefinitionUrl(highUrl);
            paramDef.setReplayOnlyVoiceUrl(onlyVoiceUrl);

            Timber.i("onActivityResult >>> isReplay = %s, replayUrl = %s", isReplay, replayUrl);

            settingView.setReplaySettings(isReplay, replayUrl);
            settingView.collectData(paramDef);
            saveNoticeParam("is_replay");
        } else if (requestCode == 34) { // 关键帧设置返回

            if (data == null) {
                return;
            }

            // The key-frame screen (request code 34) returns its nodes as a serializable list;
            // they are stored, shown in the view and saved under "videoNodes".
            List nodeDefs = (List) data.getSerializableExtra("gbdjek.intent.action.DATA_DEFS");
            paramDef.setVideoNodes(nodeDefs);
            settingView.setKeyFrameDescState(nodeDefs);
            saveNoticeParam("videoNodes");
        } else if (requestCode == 35) { // 相关内容返回

            if (data == null) {
                return;
            }

            // Related content saved under "relevants"; a successful modify reply then reloads the
            // notice parameters.
            List relevantDefs = (List) data.getSerializableExtra("gbdjek.intent.action.DATA_DEFS");
            paramDef.setRelevants(relevantDefs);
            settingView.setRelateDescState(relevantDefs);
            saveNoticeParam("relevants");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before initData sends its requests, so their replies reach this instance.
        EventBus.getDefault().register(this);

        setContentView(R.layout.root_linearlayout);

        initData(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        setHeaderText("视频设置");
        showHeaderBackBtn(true);

        rootLayout = (LinearLayout) findViewById(R.id.root_linearlayout_l);

        // The view is built in code and its own header is hidden, because the activity header
        // already shows the title.
        settingView = new VideoSettingView(this);
        settingView.hideHeader();
        settingView.setCallback(new VideoSettingView.VideoSettingCallback() {
            // Opens the QR screen with isDraft true, which makes the forward entry appear in its
            // long-press menu.
            @Override
            public void onQrClick() {
                //视频二维码
                NoticeVideoQRActivity.start(NoticeVideoSettingActivity.this, orgId, noticeId, paramDef.getTitle(), true);
            }

            @Override
            public void onFlowerChanged(int progress) {
                settingView.collectData(paramDef);
                saveNoticeParam("flower_status");
            }

            @Override
            public void onTagsClick(List<VideoTagDef> tagDefs) {
                // Merges the tags the view passes in into videoTagDefs. A tag already present is
                // marked checked by hasVideoTag; a new one is marked checked and appended.
                // Example: list [a], view passes [a, b] gives [a, b], both checked.
                if (videoTagDefs == null) {
                    videoTagDefs = new ArrayList<>();
                }

                if (tagDefs != null && tagDefs.size() > 0) {
                    for (VideoTagDef tagDef : tagDefs) {
                        if (!hasVideoTag(tagDef.getTag())) {
                            tagDef.setChecked(true);
                            videoTagDefs.add(tagDef);
                        }
                    }
                }

                DialogUtil.showVideoTagSelectDialog(NoticeVideoSettingActivity.this, "选择视频标签", videoTagDefs, Integer.MAX_VALUE, new DialogUtil.TagSelectListener() {
                    @Override
                    public void onTagAdded(String tag) {

                    }

                    @Override
                    public void onTagsSelected(List<VideoTagDef> selectTags) {
                        // The selected tags go to the view, are copied into paramDef and are saved
                        // under "notice_tags".
                        settingView.setVideoTags(selectTags);
                        settingView.collectData(paramDef);
                        saveNoticeParam("notice_tags");
                    }
                });
            }

            // The share switch bypasses paramDef and calls its own API; the reply event refreshes
            // the switch and the QR state.
            @Override
            public void onShareChanged(boolean isShare) {
                //设置分享开关
                OrgApi.setVideoQRCodeOpenClose(getMyUid(), orgId, noticeId, isShare);
            }

            @Override
            public void onReplayChanged(final boolean isReplay, final String url) {
                // Starting the replay screen is posted to the UI thread, in case the view calls
                // this from another thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NoticeVideoReplaySettingActivity.start(NoticeVideoSettingActivity.this, isReplay, url, paramDef.getReplayHighDefinitionUrl(), paramDef.getReplayOnlyVoiceUrl());
                    }
                });

            }

            @Override
            public void onKeyFrameClick() {
                NoticeVideoKeyFrameActivity.start(NoticeVideoSettingActivity.this, paramDef.getVideoNodes());
            }

            @Override
            public void onLearnModeChanged(boolean isOpen) {
                // Learn mode is written into paramDef directly, without collectData, and saved
                // under the "comment_settings" section.
                paramDef.setOpenLearnMode(isOpen);
                saveNoticeParam("comment_settings");
            }

            @Override
            public void onRelateClick() {
                NoticeVideoSubjectActivity.start(NoticeVideoSettingActivity.this, paramDef.getRelevants());
            }
        });

        rootLayout.addView(settingView);
    }

    private void initData(Intent intent) {
        // The tag request is sent even when there is no intent; the three notice requests need the
        // ids, so they are sent only with an intent.
        OrgApi.getManageVideoTags(getMyUid(), 0);

        if (intent != null) {
            orgId = intent.getStringExtra("gbdjek.intent.action.ORG_ID");
            noticeId = intent.getStringExtra("gbdjek.intent.action.NOTICE_ID");

            //获取通知扩展参数
            fetchNoticeParam(orgId, noticeId);
            OrgApi.getNoticeSmsJoinInfoApi(getMyUid(), orgId, noticeId, false);
            OrgApi.getVideoQRCodeOpenClose(getMyUid(), noticeId, false);
        }

        // Fallback so callbacks that fire before the server reply still have an object to write
        // into.
        if (paramDef == null) {
            //通知扩展参数
            paramDef = new NoticeParamDef();
        }
    }

    /**
     * 获取通知扩展设置
     */
    public void fetchNoticeParam(String orgId, String noticeId) {
        Timber.i("doGetNoticeParamApi >>> orgId = %s, noticeId= %s", orgId, noticeId);
        OrgApi.getNoticeParamApi(getMyUid(), orgId, noticeId);
    }

    /**
     * 修改通知扩展参数
     */
    private void saveNoticeParam(String section) {
        // The whole paramDef is sent; section only names which part changed. It is recorded first
        // so the reply handler can read it.
        lastSection = section;
        OrgApi.modifyNotice(section, paramDef);
    }

    /**
     * Marks each managed tag checked if its name is in paramDef's tags and removes matched names
     * from that list. Names left over are appended as new checked tags. Example: managed [a, b],
     * param [b, c] gives a unchecked, b checked, c appended checked. It runs only on the tags
     * event and only when both lists are non-empty, so it uses whatever paramDef holds at that
     * moment.
     */
    private void syncVideoTags() {
        List<String> paramTags = paramDef.getVideoTags();

        if (paramTags != null && videoTagDefs.size() > 0 && paramTags.size() > 0) {
            for (VideoTagDef tagDef : videoTagDefs) {
                if (paramTags.size() > 0 && paramTags.contains(tagDef.getTag())) {
                    tagDef.setChecked(true);
                    paramTags.remove(tagDef.getTag());
                } else {
                    tagDef.setChecked(false);
                }
            }

            if (paramTags.size() > 0) {
                for (String str : paramTags) {
                    VideoTagDef tagDef = new VideoTagDef();
                    tagDef.setChecked(true);
                    tagDef.setTag(str);
                    videoTagDefs.add(tagDef);
                }
            }

        }
    }

    /**
     * Has a side effect: a matching tag is also marked checked, which onTagsClick relies on.
     */
    private boolean hasVideoTag(String tag) {
        if (!TextUtils.isEmpty(tag) && videoTagDefs != null && videoTagDefs.size() > 0) {
            for (VideoTagDef videoTagDef : videoTagDefs) {
                if (TextUtils.equals(videoTagDef.getTag(), tag)) {
                    videoTagDef.setChecked(true);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clears the channel list and the hot-publish flag in paramDef, then redraws the whole view
     * from it.
     */
    private void resetChannelSettings() {
        paramDef.setVideoChannelDefs(null);
        paramDef.setApplyPublishVideoToHot(false);
        settingView.setData(paramDef);
    }

    /**
     * The param and modify replies are handled only while this screen is the current activity key;
     * the tag, SMS and QR replies are not filtered that way.
     */
    public void onEventMainThread(WbEvent event) {

        if (WbEvent.ActionType.WB_GET_NOTICE_PARAM_API == event.getAction()) {
            if (!TextUtils.equals(AppContext.currentActivityKey, KEY)) {
                return;
            }

            if (event.getCode() != 200) {
                return;
            }

            if (event.getPayload() != null) {
                paramDef = (NoticeParamDef) event.getPayload();
            }

            if (paramDef == null) {
                paramDef = new NoticeParamDef();
            }

            // The loaded parameters are stamped with the current user as creator before the view
            // is filled.
            paramDef.setCreateUid(getMyUid());


            // This is the only place where a param load reaches the view.
            resetChannelSettings();

        } else if (WbEvent.ActionType.WB_MODIFY_ORG_NOTICE_API == event.getAction()) {
            if (!TextUtils.equals(AppContext.currentActivityKey, KEY)) {
                return;
            }

            if (event.getCode() == 200) {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "修改成功");

                // Reloading after a "relevants" save refreshes paramDef and the view from the
                // server.
                if (TextUtils.equals("relevants", lastSection)) {
                    fetchNoticeParam(orgId, noticeId);
                }

            } else {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "修改失败");
            }
        } else if (WbEvent.ActionType.WB_GET_MANAGE_VIDEO_TAGS_API == event.getAction()) {
            if (event.getCode() == 200) {
                if (event.getPayload() != null) {
                    // The server list replaces any tags merged locally by onTagsClick.
                    videoTagDefs = (List<VideoTagDef>) event.getPayload();

                    syncVideoTags();
                }
            } else {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
            }
        } else if (WbEvent.ActionType.WB_GET_NOTICE_SMS_JOIN_INFO_API == event.getAction()
                || WbEvent.ActionType.WB_SET_NOTICE_SMS_JOIN_API == event.getAction()
                ) {
            // SMS join replies are acted on only when they fail: the server's "ds" text is shown
            // if it is non-empty.
            if (event.getCode() != 200) {
                if (event.getPayload() != null) {
                    JSONObject jsonObject = (JSONObject) event.getPayload();
                    String dsStr = JsonUtil.getString(jsonObject, "ds");
                    if (!TextUtils.isEmpty(dsStr)) {
                        ToastUtils.showToastText(this, dsStr);
                    }
                }
            }
        } else if (WbEvent.ActionType.WB_GET_VIDEO_QRCODE_OPEN_API == event.getAction()
                || WbEvent.ActionType.WB_SET_VIDEO_QRCODE_OPEN_API == event.getAction()
                ) {

            // The boolean payload sets both the share switch and the QR valid state, so the two
            // always match.
            if (event.getCode() == 200) {
                if (settingView != null && event.getPayload() != null) {
                    boolean isShare = (boolean) event.getPayload();
                    settingView.setShareBtnState(isShare);
                    settingView.setQRValidState(isShare);
                }
            } else {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
            }
        }
    }
}
