/*
 * Shows the management screen for one organization notice and decides which option rows the
 * current user may see. The org id, notice id and an optional notice object come from the
 * launching intent; missing notice data is requested through OrgApi/ApiManager, and the replies
 * arrive as WbEvent objects in onEventMainThread rather than as return values. The EventBus
 * subscription opened in onCreate and closed in onDestroy therefore bounds when those replies are
 * handled. refreshView recomputes row visibility from noticeDef, permissions, origin, expiry and
 * type, and it runs again whenever new notice data arrives. Each row opens another screen; back
 * returns a "modified" flag to the caller.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.swagger.ShareMediaParser;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import timber.log.Timber;

/**
 * 公告管理Activity
 */

public class NoticeManageActivity extends BaseActivity{

    /**
     * Returned by getKey and compared with AppContext.currentActivityKey, so enter-notice replies
     * are handled only while this page is the current one.
     */
    private static final String pageKey = "NoticeManageActivity";

    /**
     * Opens the screen for result with request code 17; the caller gets back the "modified" extra
     * written in onBackPressed. noticeDef may be null or lack an id, in which case readIntentData
     * requests the details instead.
     */
    public static void start(Activity context, String orgId, String noticeId, OrgNoticeBoardListDef1 noticeDef) {
        Intent intent = new Intent(context, NoticeManageActivity.class);
        intent.putExtra("gbdjek.intent.action.ORG_ID", orgId);
        intent.putExtra("gbdjek.intent.action.NOTICE_ID", noticeId);
        intent.putExtra("gbdjek.intent.action.NOTICE_DEF", noticeDef);
        context.startActivityForResult(intent, 17);
    }

    private View sendDetailView;
    private TextView sendDetailText;
    private View exportView;
    private View exportVideoView;

    private View modifyView;
    private View liveView;
    private View relayView;
    private View commonView,videoCommonView;

    private View videoView;
    private View adView;
    private View infoView;
    private View videoLinkView;
    private TextView videoLinkText;
    private TextView sourceDescText;
    private TextView commonText;

    /**
     * The "" defaults are overwritten in readIntentData by getStringExtra, which yields null when
     * the extra is absent.
     */
    private String orgId = "";
    private String noticeId = "";

    private OrgNoticeBoardListDef1 noticeDef = null;

    /**
     * Set to true only by successful modify-notice, top-URL and video-ticket events, and never
     * reset while the screen lives.
     */
    private boolean modified = false;    // 公告是否被修改过

    /**
     * Filled from the first linked media in refreshView, or from the media picked in the
     * request-22 result, and passed to OrgShareMediaListActivity as the current selection.
     */
    private String shareMediaId = "";

    private boolean initialFlag = true;


    /**
     * With type "X" and title "T", this shows "[X]" in the skin colour followed by "T" in #404040;
     * an empty or null type shows the plain title only.
     */
    private void setVideoLinkText(String type, String title){
        if(!TextUtils.isEmpty(type)){
            Spanned str = AppNavigator.formatColoredText("[" + type + "]",
                    SkinResources.getSkinHexColor(getApplicationContext()),
                    title, "#404040");
            if(videoLinkText != null){
                videoLinkText.setText(str);
            }

        }else{
            if(videoLinkText != null){
                videoLinkText.setText(title);
            }
        }
    }

    /**
     * Sends the user's uid and this notice's id together with a media id; onActivityResult passes
     * false for the previously linked id and true for the newly chosen one.
     */
    private void updateShareMedia(String oldMediaId, boolean isNew){
        OrgApi.connectVideoShareMedia(getMyUid(), noticeId, oldMediaId, isNew);

    }

    /**
     * Must run before initViews, because refreshView reads noticeDef and needs it to be non-null.
     */
    private void readIntentData() {
        if (this.getIntent() != null) {
            this.orgId          = this.getIntent().getStringExtra("gbdjek.intent.action.ORG_ID");
            this.noticeId       = this.getIntent().getStringExtra("gbdjek.intent.action.NOTICE_ID");
            this.noticeDef      = (OrgNoticeBoardListDef1) this.getIntent().getSerializableExtra("gbdjek.intent.action.NOTICE_DEF");
        }

        // A missing object or one without a board id is replaced by a blank placeholder so the
        // getters used by refreshView never run on null; the fetched details replace it later in
        // the WB_GET_ORG_NOTICE_BOARD_DETAIL_SAMPLE branch.
        if (this.noticeDef == null ||
                TextUtils.isEmpty(this.noticeDef.getNoticeBoardId())) {
            this.noticeDef = new OrgNoticeBoardListDef1();

            fetchNoticeDetail();
        }

        // The enter and statistics requests are sent only when a notice id was supplied; their
        // replies update the header counts and trigger refreshView.
        if (!TextUtils.isEmpty(noticeId)) {
            enterNoticeInfo();
            fetchStatistics();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_manage_activity_layout);

        // Registering before readIntentData means the replies to the requests sent there have a
        // receiver.
        EventBus.getDefault().register(this);

        readIntentData();

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {

        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }


    private void initViews() {
        setHeaderText("公告管理");
        this.showHeaderBackBtn(true);
        // The header QR button only sends the request; the QR screen itself is opened in the
        // WB_GET_NOTICE_QR_CODE_API branch once the reply arrives.
        this.setsecondImageView(R.string.wb_qr_code, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrgApi.getNoticeQRCode(getMyUid(), noticeId);
            }
        });

        infoView = this.findViewById(R.id.notice_manage_info);
        modifyView = this.findViewById(R.id.notice_manage_modify_view);
        modifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeModifyBaseActivity.start(NoticeManageActivity.this, orgId, noticeId);
            }
        });

        sendDetailView = this.findViewById(R.id.notice_manage_send_detail_view);
        sendDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ids and reply counts are read from noticeDef at click time, so after a
                // detail fetch they reflect the fetched notice, not the intent extras.
                Intent intent = new Intent(NoticeManageActivity.this, NoticeStatisticsActivity.class);
                intent.putExtra("org_id", noticeDef.getOrgId());
                intent.putExtra("notice_id", noticeDef.getNoticeBoardId());
                intent.putExtra("gbdjek.intent.action.REPLY_USER_COUNT", noticeDef.getCommentUserCount());
                intent.putExtra("gbdjek.intent.action.REPLY_COMMENT_COUNT", noticeDef.getTotalCommentCount());
                intent.putExtra("gbdjek.intent.action.NOTICE_DEF", noticeDef);
                startActivity(intent);
            }
        });

        this.findViewById(R.id.notice_manage_source_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoticeManageActivity.this, NoticeDetailActivity.class);
                intent.putExtra("noticedef", noticeDef);
                startActivity(intent);
            }
        });

        sourceDescText = (TextView) this.findViewById(R.id.notice_manage_source_desc_tv);
        exportView = this.findViewById(R.id.notice_manage_export_view);
        exportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExportDialog();
            }
        });
        exportVideoView = this.findViewById(R.id.notice_manage_export_video_view);
        exportVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExportVideoDialog();
            }
        });
        relayView = this.findViewById(R.id.notice_manage_relay_view);
        relayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the org id, board id and type from noticeDef, which may differ from the
                // intent's orgId once details have been fetched.
                RelayNoticeActivity2
                        .start(NoticeManageActivity.this,
                                noticeDef.getOrgId(),
                                noticeDef.getNoticeBoardId(),
                                noticeDef.getNoticeBoardType());
            }
        });
        liveView = this.findViewById(R.id.notice_manage_live_view);
        liveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoticeManageActivity.this, PTLiveActivity.class);
                intent.putExtra("is_edit", true);
                intent.putExtra("org_id", noticeDef.getOrgId());
                intent.putExtra("notice_id", noticeDef.getNoticeBoardId());
                startActivity(intent);
            }
        });
        sendDetailText = (TextView) this.findViewById(R.id.notice_manage_send_detail_tv);
        commonView = this.findViewById(R.id.notice_manage_common_view);
        videoView = this.findViewById(R.id.notice_manage_videoview);
        adView = this.findViewById(R.id.notice_manage_ad_view);
        videoLinkView = this.findViewById(R.id.notice_manage_video_link_view);
        videoLinkText = (TextView) this.findViewById(R.id.notice_manage_video_link_tv);
        commonText = (TextView)this.findViewById(R.id.notice_manage_common_tv);
        videoCommonView = this.findViewById(R.id.notice_manage_video_common_view);

        commonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings screens opened from the common, video and video-common rows receive
                // the intent's orgId and noticeId, not the values held in noticeDef.
                Intent intent = new Intent(NoticeManageActivity.this, NoticeCommonSettingActivity.class);
                intent.putExtra("gbdjek.intent.action.ORG_ID", orgId);
                intent.putExtra("gbdjek.intent.action.NOTICE_ID", noticeId);
                startActivity(intent);
            }
        });

        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoticeManageActivity.this, NoticeVideoSettingActivity.class);
                intent.putExtra("gbdjek.intent.action.ORG_ID", orgId);
                intent.putExtra("gbdjek.intent.action.NOTICE_ID", noticeId);
                startActivity(intent);
            }
        });

        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launched for result, but onActivityResult acts only on request code 22, so any
                // result from this screen is ignored here.
                NoticeAdSettingActivity.launchForResult(NoticeManageActivity.this, orgId, noticeId);
            }
        });

        videoLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrgShareMediaListActivity.start(NoticeManageActivity.this, orgId, shareMediaId);
            }
        });

        videoCommonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeVideoCommonSettingActivity.start(NoticeManageActivity.this, orgId, noticeId);
            }
        });

        // On the first pass noticeDef may still be the blank placeholder; the detail and
        // enter-notice events call refreshView again when data arrives.
        refreshView();
    }

    private void fetchStatistics() {
        Timber.i("doGetNoticeStatisticsApi >>> ");

        ApiManager.getNoticeStatistics(orgId, noticeId);
    }

    /**
     * applyLevelVisibility runs after applyAuthorityVisibility, so its rules decide the relay row
     * last. shareMediaId is reset from noticeDef on every refresh, which replaces any choice made
     * through the request-22 result with whatever noticeDef currently links.
     */
    private void refreshView() {
        Timber.i("loadingView >>> ");
        applyAuthorityVisibility();

        applyLevelVisibility();

        sourceDescText.setText(getSourceName());

        String titleStr = "";
        ShareMediaInfo info = getShareMediaInfo();
        titleStr = info.getTitle();
        shareMediaId = info.getId();

        setVideoLinkText(info.getTypeDesc(), titleStr);
    }

    /**
     * Only the permission block can set rows VISIBLE; every check after it only sets GONE. Each
     * later condition therefore acts as a veto: for example, an overdue notice loses its modify
     * row even when the user has publish rights.
     */
    private void applyAuthorityVisibility() {
        OrgRelationDef orgRelationDef = OrgRelationDef.getDbOrgRelationDef(getMyUid(), noticeDef.getOrgId(), noticeDef.getOrgId());

        if (!orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SEE_LOWER_ORG_NOTICE_STATISTICS)) {
            if(null != sendDetailView){
                sendDetailView.setVisibility(View.GONE);
            }
        } else {
            if (null != sendDetailView) {
                sendDetailView.setVisibility(View.VISIBLE);
                infoView.setVisibility(View.VISIBLE);
            }
        }

        // The originating org is the relay org if one is set, otherwise the creating org. With an
        // empty relay id and a create org equal to getOrgId(), the user is treated as viewing from
        // the originating org and the permission block below applies.
        String tempOrgId = noticeDef.getRelayOrgId();
        if (TextUtils.isEmpty(tempOrgId)){
            tempOrgId = noticeDef.getCreateOrgId();
        }

        Timber.i("showAuthorityView >>> tempOrgId = %s, getOrgId = %s", tempOrgId, noticeDef.getOrgId());

        // When viewed from an org that did not originate the notice, every edit, export, live and
        // media row and the header QR button are hidden, whatever permissions the user holds.
        if (!TextUtils.equals(tempOrgId, noticeDef.getOrgId())) {
            if(null != exportView){
                exportView.setVisibility(View.GONE);
            }
            exportVideoView.setVisibility(View.GONE);

            if (null != modifyView) {
                modifyView.setVisibility(View.GONE);
            }

            if (null != liveView) {
                liveView.setVisibility(View.GONE);
            }

            if(null != commonView){
                commonView.setVisibility(View.GONE);
            }
            if(null != videoCommonView){
                videoCommonView.setVisibility(View.GONE);
            }
            if (null != videoView) {
                videoView.setVisibility(View.GONE);
            }
            adView.setVisibility(View.GONE);

            if (null != videoLinkView) {
                videoLinkView.setVisibility(View.GONE);
            }

            setHeaderRightBtnVisiblity(View.GONE);
        }
        else {
            // 有导出评论权限时才可导出评论
            if (orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.LEAD_OUT_ORG_NOTICE_COMMENTS)) {
                exportView.setVisibility(View.VISIBLE);
                infoView.setVisibility(View.VISIBLE);
                exportVideoView.setVisibility(View.VISIBLE);
            } else {
                exportView.setVisibility(View.GONE);
                exportVideoView.setVisibility(View.GONE);
            }

            if (orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_PUBLISH_OR_REMOVE_ORG_AFFICHE)) {
                modifyView.setVisibility(View.VISIBLE);
                infoView.setVisibility(View.VISIBLE);
                commonView.setVisibility(View.VISIBLE);
                videoCommonView.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.VISIBLE);
                adView.setVisibility(View.VISIBLE);
                videoLinkView.setVisibility(View.VISIBLE);
                setHeaderRightBtnVisiblity(View.VISIBLE);
            } else {
                modifyView.setVisibility(View.GONE);
                commonView.setVisibility(View.GONE);
                // infoView is hidden here only when neither the send-detail row nor the export row
                // is already visible, so rows granted by other permissions keep their container
                // shown.
                if ((null == sendDetailView || sendDetailView.getVisibility() != View.VISIBLE)
                        && exportView.getVisibility() != View.VISIBLE) {
                    infoView.setVisibility(View.GONE);
                }
                videoCommonView.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                adView.setVisibility(View.GONE);
                videoLinkView.setVisibility(View.GONE);
                setHeaderRightBtnVisiblity(View.GONE);
            }

            // 是否有速记权限
            if (orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.MANAGE_SHORTHAND)) {
                liveView.setVisibility(View.VISIBLE);
                infoView.setVisibility(View.VISIBLE);
            } else {
                liveView.setVisibility(View.GONE);
            }
        }

        Timber.i("showAuthorityView >>> getOriFixNoticeId = %s, getNoticeBoardId = %s",
                noticeDef.getOriFixNoticeId(), noticeDef.getNoticeBoardId());

        // When the notice's OriFixNoticeId differs from its own board id, the modify, live, video,
        // ad, media-link and video-export rows are hidden, even for users who hold the
        // permissions.
        if (!TextUtils.equals(noticeDef.getOriFixNoticeId(), noticeDef.getNoticeBoardId())) {
            modifyView.setVisibility(View.GONE);
            liveView.setVisibility(View.GONE);
            videoCommonView.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
            videoLinkView.setVisibility(View.GONE);
            exportVideoView.setVisibility(View.GONE);
        }

        // An overdue notice keeps only the read-only and export rows; relay is hidden here as
        // well, and applyLevelVisibility also keeps it hidden for overdue notices.
        if (noticeDef.isOverdue()){
            liveView.setVisibility(View.GONE);
            relayView.setVisibility(View.GONE);
            modifyView.setVisibility(View.GONE);
            commonView.setVisibility(View.GONE);
            videoCommonView.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
            videoLinkView.setVisibility(View.GONE);
        }

        // Video-specific rows, including the video comment export, remain only for notices whose
        // type code equals MSG_NOTICE_BOARD_VIDEO.
        if (noticeDef.getNoticeBoardType() != MessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode()){
            videoView.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
            videoLinkView.setVisibility(View.GONE);
            videoCommonView.setVisibility(View.GONE);
            exportVideoView.setVisibility(View.GONE);
        }


        //如果是分享公告,隐藏修改,导出,速记,通用设置,视频通用设置
        if (MessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SHARE.getCode() == noticeDef.getNoticeBoardType() ||
                MessageHub.MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG.getCode() == noticeDef.getNoticeBoardType()) {
            // The video comment export row is hidden for both share types as well.
            modifyView.setVisibility(View.GONE);
            exportView.setVisibility(View.GONE);
            liveView.setVisibility(View.GONE);
            commonView.setVisibility(View.GONE);
            videoCommonView.setVisibility(View.GONE);
            exportVideoView.setVisibility(View.GONE);
        }
    }

    /**
     * Only SUPER_ADMIN and SYSTEM_MANAGER levels can see the relay row, and only for a notice that
     * is not overdue. If no membership record is found, the relay row keeps the state left by
     * applyAuthorityVisibility.
     */
    private void applyLevelVisibility() {
        OrgUserListDefRelational orgRelationDef = OrgUserListDefRelational.getDbOrgUserListRelationalDef(noticeDef.getOrgId(), getMyUid());
        if (orgRelationDef != null) {
            OrgUserListDefRelational.OrgUserLevels level = OrgUserListDefRelational.OrgUserLevels.getType(orgRelationDef.getOrgUserLevel());
            if (OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN == level || OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER == level) {
                // 过期后不显示转发按钮
                if (noticeDef.isOverdue()) {
                    relayView.setVisibility(View.GONE);
                } else {
                    relayView.setVisibility(View.VISIBLE);
                    infoView.setVisibility(View.VISIBLE);
                }
            } else {
                relayView.setVisibility(View.GONE);
            }
        }
        // Regardless of the user's level, the relay row is hidden when the notice targets all user
        // levels, its board level equals 2 and it contains the user's own org.
        if (noticeDef.isToAllOrgUserLevels() && 2 == noticeDef.getNoticeBoardLevel() &&
                noticeDef.isContainMyOrgId()){
            relayView.setVisibility(View.GONE);
        }
    }

    /**
     * The two export dialogs differ only in their prompt text and in the value passed to
     * NoticeExportDataActivity1: 5 for comments and 6 for video comments.
     */
    private void showExportDialog() {
        DialogUtil.showNormalTextDialog(NoticeManageActivity.this, "温馨提示", "确认导出所有评论数据为Excel文件",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NoticeExportDataActivity1
                                .startExportByShareId(NoticeManageActivity.this,
                                        noticeDef.getNoticeBoardId(),
                                        5,
                                        noticeDef.getNoticeBoardTitle());
                    }
                });
    }

    private void showExportVideoDialog() {
        DialogUtil.showNormalTextDialog(NoticeManageActivity.this, "温馨提示", "确认导出所有视频评论数据为Excel文件",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NoticeExportDataActivity1
                                .startExportByShareId(NoticeManageActivity.this,
                                        noticeDef.getNoticeBoardId(),
                                        6,
                                        noticeDef.getNoticeBoardTitle());
                    }
                });
    }

    /**
     * With relay name "A", the source shown is "A". With an empty relay name and create name "B",
     * it is "B". When both are empty, the name is looked up by the notice's org id.
     */
    private String getSourceName() {
        // 如果此公告有转发过来，则显示转发信息，没有转发则显示创建部门
        if (!TextUtils.isEmpty(noticeDef.getRelayOrgName())) {
            return noticeDef.getRelayOrgName();
        } else if (!TextUtils.isEmpty(noticeDef.getCreateOrgName())) {
            return noticeDef.getCreateOrgName();
        } else {
            return OrgApi.getOrgName(noticeDef.getOrgId());
        }
    }

    /**
     * Only the first parsed entry is used, and only if it has a non-empty id. Otherwise a new
     * empty ShareMediaInfo is returned, so refreshView still receives a non-null object.
     */
    private ShareMediaInfo getShareMediaInfo(){
        if(!TextUtils.isEmpty(noticeDef.getConnectShareMediaInfos())){
            List<ShareMediaInfo> shareMediaInfos = ShareMediaParser.parseShareMediaInfoList(noticeDef.getConnectShareMediaInfos());
            if(shareMediaInfos != null && shareMediaInfos.size()>0 && !TextUtils.isEmpty(shareMediaInfos.get(0).getId())){
                return shareMediaInfos.get(0);
            }
        }

        return new ShareMediaInfo();
    }

    /**
     * Its reply is handled in the WB_GET_ORG_NOTICE_BOARD_DETAIL_SAMPLE branch, which replaces
     * noticeDef and refreshes the screen.
     */
    public void fetchNoticeDetail() {
        Timber.i("doGetNoticeDetailApi >>> ");

        OrgApi.getNoticeDetailApi(getMyUid(), orgId, noticeId);
    }

    public void enterNoticeInfo() {
        Timber.i("doEnterOrgNoticeInfoApi >>> ");

        // With a notice id present, this request goes out once from readIntentData and again after
        // each successful detail reply; each successful reply calls refreshView while this page is
        // current.
        ApiManager.enterOrgNoticeInfo(getMyUid(), orgId, noticeId, false);
    }

    @Override
    public String getKey() {
        return pageKey;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 22 is handled; results for any other request code fall through
        // unchanged.
        switch (requestCode){
            case 22:
                if(data != null){

                    String oldmediaId = data.getStringExtra("old_share_media_id");
                    String mediaId = data.getStringExtra("share_media_id");
                    String title = data.getStringExtra("share_media_title");
                    String typeDesc = data.getStringExtra("share_media_type_desc");
                    shareMediaId = mediaId;


                    // When switching from media m1 to m2, the code calls updateShareMedia twice:
                    // first with m1 and false, then with m2 and true. If no media was linked
                    // before, only the second call is made.
                    if(!TextUtils.isEmpty(oldmediaId)){
                        updateShareMedia(oldmediaId, false);
                    }
                    if(!TextUtils.isEmpty(mediaId)){
                        updateShareMedia(mediaId, true);
                    }
                    setVideoLinkText(typeDesc, title);
                }

                break;



            default:

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Always returns RESULT_OK, carrying whether any successful modification event arrived
        // during this screen's lifetime.
        Intent intent = new Intent();
        intent.putExtra("modified", modified);

        setResult(RESULT_OK, intent);
        finishActivity();
    }

    /**
     * Every branch ignores replies whose code is not 200; only the video-ticket and QR branches
     * show a toast built from the event key before returning.
     */
    public void onEventMainThread(WbEvent event) {

        if (WbEvent.ActionType.WB_GET_NOTICE_STATISTICS == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }

            if (null == event.getPayload()) {
                return;
            }

            ContentValues contentValues = (ContentValues) event.getPayload();
            if (contentValues == null) {
                return;
            }

            // With 30 sent and 12 read, the header shows "共发送给30人, 已读12人".
            int sendCount   = contentValues.getAsInteger("send_total_user_count");
            int readCount   = contentValues.getAsInteger("had_read_total_user_count");

            sendDetailText.setText("共发送给" + sendCount + "人, 已读" + readCount + "人");
        }
        else if (WbEvent.ActionType.WB_GET_ORG_NOTICE_BOARD_DETAIL_SAMPLE == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }

            // A successful reply with a null payload keeps the current noticeDef; the null check
            // after it ensures refreshView never receives null.
            if (event.getPayload() != null) {
                noticeDef = (OrgNoticeBoardListDef1) event.getPayload();
            }

            if (noticeDef == null) {
                noticeDef = new OrgNoticeBoardListDef1();
            }

            refreshView();

            enterNoticeInfo();
        }
        else if (WbEvent.ActionType.WB_MODIFY_NOTICE_TOP_URL_API == event.getAction() || WbEvent.ActionType.WB_MODIFY_ORG_NOTICE_API == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }

            modified = true;
        }
        else if (WbEvent.ActionType.WB_ENTER_ORG_NOTICE_INFO == event.getAction()) {
            // The enter-notice reply is ignored unless AppContext marks this page as the current
            // one.
            if (!TextUtils.equals(AppContext.currentActivityKey, pageKey)) {
                return;
            }

            if (event.getCode() != 200) {
                return;
            }

            refreshView();
        }
        else if(WbEvent.ActionType.WB_VIDEO_CONTACT_TICKET_API == event.getAction()){
            if (event.getCode() != 200) {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
                return;
            }

            modified = true;

        }else if(WbEvent.ActionType.WB_GET_NOTICE_QR_CODE_API == event.getAction()){

            if (event.getCode() != 200) {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
                return;
            }

            if (event.getPayload() == null) {
                return;
            }

            QRCodeDef qrCodeDef = (QRCodeDef)event.getPayload();

            // When the QR code is empty or expired, the code-setup screen opens so a new code can
            // be configured; otherwise the existing code is displayed. Both screens receive the
            // notice's title and type from noticeDef.
            if (TextUtils.isEmpty(qrCodeDef.getQrCode()) || qrCodeDef.isExpired()) {
                NoticeCodeSetActivity.start(this, orgId, noticeId, noticeDef.getNoticeBoardTitle(), qrCodeDef, noticeDef.getNoticeBoardType(), false);
            }
            else {
                NoticeCodeActivity.start(this, orgId, noticeId, noticeDef.getNoticeBoardType(), noticeDef.getNoticeBoardTitle(), qrCodeDef, false);
            }
        }
    }
}
