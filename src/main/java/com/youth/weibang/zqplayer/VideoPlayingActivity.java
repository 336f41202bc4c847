/*
 * Plays the video of an organisation notice and wraps it with comment, detail, shorthand and
 * flower-ranking pages, plus praise, collect, share, flower and danmaku actions. onCreate
 * registers for EventBus and connectivity broadcasts. It then calls initVideoData, which requests
 * the notice detail, and initVideoViews, which builds the PlayerController, the pages and the
 * listeners. Server replies return as WbEvents to onEventMainThread, which dispatches by action
 * type. The detail handler picks a stream, starts playback and fires the follow-up requests that
 * fill counters, comments, QR data and marquees. noticeDef and the comment lists are shared by
 * adapters, handlers and three Timers, which onPause and onDestroy cancel.
 */
package com.youth.weibang.zqplayer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.gyf.barlibrary.ImmersionBar;
import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.VideoLiveAdapter;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.ChatApiHelper;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.api.PaymentApi;
import com.youth.weibang.common.AppVersionUtils;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.BtpMsgDef;
import com.youth.weibang.def.BtpUserDef;
import com.youth.weibang.def.CardMsgDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.NoticeExternalLinkDef;
import com.youth.weibang.def.NoticeMarqueeDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.def.VideoLiveCommentDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.library.download.DownloadCallback;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.swagger.ShareMediaParser;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.CommentInputController;
import com.youth.weibang.ui.ImagePreviewSampleActivity;
import com.youth.weibang.ui.NoticeShorthandPresenter;
import com.youth.weibang.ui.SelectContactActivity;
import com.youth.weibang.ui.ShareMainActivity;
import com.youth.weibang.ui.VideoLiveRankController;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.BitmapUtil;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.CacheFileHelper;
import com.youth.weibang.util.ClipboardUtil;
import com.youth.weibang.util.EncodeUtils;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.MessageTextUtil;
import com.youth.weibang.util.NetworkUtils;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.LableViewGroup;
import com.youth.weibang.widget.LinkifyWidget;
import com.youth.weibang.widget.ListDialogs;
import com.youth.weibang.widget.RoundTextView;
import com.youth.weibang.widget.danmaku.MarqueeView;
import com.youth.weibang.widget.pulltorefresh.PtrClassicFrameLayout;
import com.youth.weibang.widget.pulltorefresh.PtrFrame;
import com.youth.weibang.widget.pulltorefresh.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.PtrUtils;
import com.youth.weibang.widget.tabsview.WBTabsGroup;
import com.youth.weibang.zqplayer.model.AdItem;
import com.youth.weibang.zqplayer.model.Chapter;
import com.youth.weibang.zqplayer.model.Danmaku;
import com.youth.weibang.zqplayer.model.MarqueeItem;
import com.youth.weibang.zqplayer.core.PlayerController;
import com.youth.weibang.zqplayer.model.StreamUrl;
import com.youth.weibang.zqplayer.model.VideoProgram;
import com.youth.weibang.zqplayer.player.MSVideoView;
import com.youth.weibang.zqplayer.player.PlayerTypes;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 视频播放界面
 */
public class VideoPlayingActivity extends BaseActivity implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Returned by getKey and compared with AppContext.currentActivityKey in onEventMainThread, so
     * events are handled only while that key equals this value.
     */
    public static final String TAG = "VideoPlayingActivity";

    /**
     * Null until initVideoViews runs, and replaced by a new controller on every onNewIntent; the
     * network receiver checks for null, while the other callers expect it to be set already.
     */
    private PlayerController playerController = null;
    /**
     * Registered in onCreate for CONNECTIVITY_CHANGE and unregistered in onDestroy. Changes seen
     * while the app is in the background are ignored. In the foreground, Wi-Fi changes nothing;
     * another connection pauses a playing video and offers a dialog whose confirm button resumes
     * it; no network only shows a toast and logs.
     */
    protected BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.w("Connectivity Changed: subtypeName = %s, netTypeName = %s", NetworkUtils.getSubtypeName(VideoPlayingActivity.this), NetworkUtils.getNetTypeName(VideoPlayingActivity.this));
            if (!AppVersionUtils.isAppForeground(VideoPlayingActivity.this)) {
                Timber.i("isAppForeground return");
                return;
            }

            if (NetworkUtils.isNetworkAvailable(VideoPlayingActivity.this)) {
                if (NetworkUtils.isWifiConnected(VideoPlayingActivity.this)) {
                    return;
                }
                // Only a video in the PLAY state is paused and asked about; a paused or stopped
                // video is left alone, so the prompt does not appear for a video the user already
                // paused.
                if (playerController != null && PlayerTypes.PlayState.PLAY == playerController.getPlayState()) {
                    playerController.pause();
                    DialogUtil.showNormalTextDialog(VideoPlayingActivity.this, "", "您当前正在使用移动流量，是否继续播放。", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            playerController.resume();
                        }
                    });
                }
            } else {
                ToastUtils.showToastText(VideoPlayingActivity.this, "");
                Timber.i("isNetworkAvailable return");
            }
        }
    };

    private ListView commentListView;
    private PtrClassicFrameLayout ptrFrame;
    /**
     * Adapter for commentList, the topic sub-tab, refreshed through showCommentList; it also
     * receives praisedCommentIds through setFilterUids.
     */
    private VideoLiveAdapter topicAdapter;//话题
    /**
     * Adapter for myCommentList, the user's own comments shown in sub-tab 1, refreshed through
     * showMyCommentList.
     */
    private VideoLiveAdapter myAdapter; //我的
    private TextView replyQuantityTv, replyPersonTv, roseCountTv;
    private PrintView praiseView;
    private MarqueeView marqueeView;
    private CustomDialog passwordDialog;
    private NoticeShorthandPresenter shorthandPresenter;
    private View detailTabView, shorthandTabView, commentTabView, rankTabView, anonymousLayout;
    private RelativeLayout hotTextLayout;
    private LableViewGroup tagGroup;
    private View commentsEmptyView;//暂无评论
    private LinearLayout iconsRoot;
    private PrintCheck freePasswordCheck, autoRefreshCheck, showPlayerCheck;
    private TextView collectCountTv, praiseCountTv, placeholderTextView;
    private PrintView roseView;
    private PrintView collectView;
    private WBTabsGroup commentTabsGroup;
    private TabPageIndicator tabIndicator;
    private UnderlinePageIndicator underlineIndicator;
    public ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    ArrayAdapter hotTextAdapter;
    Animation hideHotTextAnimation;
    private View adView;
    private ListView hotTextListView;

    private VideoLiveRankController rankController = null;

    private CommentInputController commentInput = null;
    /**
     * Each of these three timers is created anew when started and set to null by its cancel
     * method, so a null field means nothing is scheduled; their tasks run on the timer's own
     * thread, not the UI thread.
     */
    private Timer autoRefreshTimer = null;
    private Timer appendCommentTimer = null;
    private Timer roseDanmakuTimer = null;
    private QRCodeDef qrCodeDef = null;  //二维码
    private OrgNoticeBoardListDef1 noticeDef = null;

    private EmojiSpanHelper emojiHelper;
    private LinkifyWidget linkifyWidget;

    /**
     * Ids of comments the user praised, or that the server reported as already praised; entries
     * are only added, and the same list is handed to topicAdapter and rankController.
     */
    private List<String> praisedCommentIds = null;
    /**
     * Topic comments: live batches are appended at the end and pull-down results are inserted at
     * index 0. For that reason apiGetNoticeCommentsByReflush sends the last item's id, while
     * refreshBegin sends the first item's id.
     */
    private List<VideoLiveCommentDef> commentList = null;//话题
    /**
     * The user's own comments; each fetched item is inserted at index 0, and a reply with an empty
     * last_comment_id clears the list first.
     */
    private List<VideoLiveCommentDef> myCommentList = null;//我的评论
    /**
     * Flower comments used for the rotating danmaku; replaced from rankController on every timer
     * tick and never left null after refreshRoseCommentList.
     */
    private List<VideoLiveCommentDef> roseCommentList = null;//鲜花评论

    private List<NoticeExternalLinkDef> externalLinks = null;
    private List<NoticeMarqueeDef> marqueeDefs = null;

    private String noticeId = "";//通知ID
    private String fromOrgId = ""; //通知的组织ID
    private String orgName = ""; // 组织名字
    private String orgUserRemark = ""; // 用户在组织里面的姓名
    private String nickname = ""; // 用户昵称
    private String shareExtraSmsText = ""; // 短信参与小字
    private String videoUrl = ""; // 视频地址
    /**
     * Spendable balance as text from WB_GET_MY_ACCOUNT_CAN_USE_PRICE_API; shown as the message of
     * the flower confirm dialog and refreshed by apiGetAccountInfo on resume and after each flower
     * given.
     */
    private String canUsePrice = "0";// 可用余额

    /**
     * Gates sendDanmaku and the rose danmaku timer. playVideoLive sets it per stream type; later,
     * the player's danmaku toggle and the auto-refresh checkbox change it.
     */
    private boolean isDanmuOpen = true; // 弹幕是否开启

    /**
     * Set from allow_delete_comment in onGetMyNoticeData; when true, the long-press menu gets its
     * delete entry.
     */
    private boolean allowDeleteComment = false; // allow_delete_comment

    /**
     * Flowers the user has sent, as last reported; onGetMyNoticeData uses the previous value to
     * move flowerTotal by the difference.
     */
    private int myFlowerNumber = 0; // 我送出的鲜花数量

    /**
     * Total flowers received; set from flower_number in the counters reply, adjusted in
     * onGetMyNoticeData, and shown as the first number of roseCountTv.
     */
    private long flowerTotal = 0; //收到的鲜花总数
    /**
     * Time of the last accepted send, shared by sendTextComment and checkSendInterval, so text and
     * picture comments together are limited to one per 10 seconds.
     */
    private long lastSendTime = 0; //最近一次发送时间
    /**
     * Time the comment list last came to rest after scrolling; showCommentList skips its jump to
     * the newest row for 5 seconds after that. Starting at 0 means the first refresh always jumps.
     */
    private long lastScrollIdleTime = 0; //最近一次滚动停止时间戳
    /**
     * 0 while the topic sub-tab is shown and 1 for the user's own comments; it decides which
     * refresh and completion path runs.
     */
    private int currentCommentTab = 0; //初始显示“话题”
    /**
     * Row counts saved when a pull-down starts, so the completion handlers can keep the previously
     * first row under the header once new rows are inserted above it.
     */
    private int refreshBeforeCount = 0;//话题 刷新前列表个数
    private int myRefreshBeforeCount = 0;//我的 刷新前列表个数
    /**
     * Next position in roseCommentList for the danmaku timer; it wraps to 0 at 5 or at the list
     * size, so at most the first five flower comments rotate.
     */
    private int roseIndex = 0; //弹幕轮询个数
    /**
     * Seconds over which a batch of new comments is spread by appendCommentListTimer.
     */
    private int commentInterval = 15; // 刷新评论时间间隔
    /**
     * Counts password validation replies and is reset to 0 on success; the password dialog closes
     * once the count exceeds 1.
     */
    private int passwordErrorCount = 0;  //密码校验失败次数
    private long lastRefreshTime = 0;
    /**
     * One past the index of the marquee item last returned by nextMarqueeDef. It starts at 1, so
     * with several items the first call returns the second item.
     */
    private int marqueeIndex = 1; //当前轮询广告条目
    private String displayName = "";
    private String picCommentRemark = "";
    private OrgUserListDefRelational.OrgUserLevels orgUserLevel = OrgUserListDefRelational.OrgUserLevels.NONE;
    /**
     * Learn-mode positions, loaded from the notice detail and updated in uploadWatchTime, which
     * keeps maxWatchTime as the highest position seen.
     */
    private long lastWatchTime = 0;
    private long maxWatchTime = 0;
    private Boolean playStateFlag = false;


    /**
     * Set once the marquee has been started so runAdView never starts it twice; it is not reset
     * when the ad view is hidden.
     */
    private boolean isMarqueeRunning = false;//是否正在轮播
    /**
     * Defaults to true and is replaced by the WB_GET_VIDEO_QRCODE_OPEN_API reply; when false,
     * showShareMenu drops its two QR-based entries.
     */
    private boolean isQrShareOpen = true;
    private boolean canComment = false;

    /****************************************** 数据接口回调方法规范 ************************************************/

    private void onGetVideoDetailApiResult(OrgNoticeBoardListDef1 org) {
        // Runs on the 200 reply to the detail request. A null payload becomes a new empty
        // definition, and comments and flowers are allowed until onGetMyNoticeData overwrites both
        // flags with the server's values. The detail then fans out in this order: overdue check,
        // names, marquee, playback, external links, tab controllers, detail page, danmaku timer,
        // follow-up requests, history, anonymous state and learn mode.
        noticeDef = org;

        if (noticeDef == null) {
            noticeDef = new OrgNoticeBoardListDef1();
        }

        // 默认可评论、可发花
        noticeDef.setAllowComment(true);
        noticeDef.setAllowFlower(true);

        Timber.i("onGetVideoDetailApiResult >>> noticeId = %s", noticeDef.getNoticeBoardId());
        NoticeParamDef noticeParamDef = noticeDef.getNoticeParamDef();
        if (noticeParamDef != null) {
            Timber.i("onGetVideoDetailApiResult >>> highDefinitionUrl = %s", noticeParamDef.getHighDefinitionUrl());
        }

        /** 判断是否过期 */
        if (!isOverdueAuthDisplayNoticeDetail(noticeDef.isOverdue())) {
            // An overdue notice the user may not manage ends the screen before any playback or
            // follow-up request starts, and its history entries are removed.
            ToastUtils.showToastText(this, "该公告已过期");
            removeHistoryAndFinish();
            return;
        }

        orgName = OrgApi.getOrgName(noticeDef.getOrgId());

        if (TextUtils.equals(orgName, "")) {
            orgName = "";
        }

        // Remark, level and nickname are looked up now that the org id is known; they go into
        // comment, flower and praise requests.
        orgUserRemark = OrgApi.getOrgUserRemark(getMyUid(), noticeDef.getOrgId());
        orgUserLevel = OrgUserListDefRelational.getOrgUserLevel(getMyUid(), noticeDef.getOrgId());
        nickname = ChatApiHelper.getNickname(getMyUid());

        // Marquee items come from the local database at first; a later counters reply saves the
        // server's list and reloads them.
        marqueeDefs = NoticeMarqueeDef.getDbNoticeMarqueeDefsByNoticeId(noticeDef.getNoticeBoardId());
        runAdView();

        /** 播放视频 */
        playVideo();

        externalLinks = NoticeExternalLinkDef.getDbNoticeExternalLinkDefsByNoticeId(noticeDef.getNoticeBoardId());
        initExternalLinks();

        // The shorthand presenter and rank controller were built in initTabViews before the detail
        // arrived, so they are given the real org and notice here.
        if (null != shorthandPresenter) {
            shorthandPresenter.setOrgId(noticeDef.getOrgId());
            shorthandPresenter.setNoticeId(noticeDef.getNoticeBoardId());
        }

        if (null != rankController) {
            rankController.setNoticeBoard(noticeDef);
        }

        /** 简介 */
        initDetailTab();

        /** 弹幕 */
        loopRoseDanmakuTimer();

        /** 请求公告相关数据 */
        requestNoticeData();

        /** 添加浏览记录 */
        addShortcutHistory();

        applyAnonymousStatus();

        // Learn mode is on only when the notice parameters exist and enable it; the stored maximum
        // position is passed to the player alongside it.
        lastWatchTime = noticeDef.getVideoLastWatchTime();
        maxWatchTime = noticeDef.getVideoMaxWatchTime();
        playerController.setLearnMode(noticeParamDef != null && noticeParamDef.isOpenLearnMode());
        playerController.setMaxWatchTime(noticeDef.getVideoMaxWatchTime());
    }
    /****************************************** 数据接口回调方法规范 ************************************************/

    private void applyAnonymousStatus() {
        // Needs both noticeDef from the detail reply and commentInput from initCommentInput.
        Timber.i("AnonymousType = %s", noticeDef.getAnonymousStatus());
        commentInput.setAnonymousType(noticeDef.getAnonymousStatus());
    }

    /**
     * Used when the notice hides its comments: the comment page shows a closed notice in place of
     * its list, and the rank page is told as well.
     */
    private void showCommentClosed() {
        if (commentTabView != null) {
            TextView tv = (TextView) commentTabView.findViewById(R.id.video_comm_textview);
            tv.setVisibility(View.VISIBLE);
            tv.setText("评论功能已关闭");
            commentTabView.findViewById(R.id.video_comm_layout).setVisibility(View.GONE);
        }
        if (rankController != null) {
            rankController.showCommentDisabled();
        }
    }

    /**
     * Filled thumb icon when noticeDef says the user has praised the video, outline icon
     * otherwise.
     */
    private void updatePraiseIcon() {
        int iconRes = noticeDef.isMyEulogized() ? R.string.wb_icon_thumbs_up : R.string.wb_icon_thumbs_up_n;
        praiseView.setIconText(iconRes);
    }

    /**
     * Called after every comment refresh reply, whatever its code, to bring the list into view.
     */
    private void hidePlaceholderView() {
        if (placeholderTextView != null) {
            placeholderTextView.setVisibility(View.GONE);
        }
        if (commentListView != null) {
            commentListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs from the detail reply and again each time initDetailTab runs; with links it shows the
     * icon strip and rebuilds it, without links it hides the strip.
     */
    private void initExternalLinks() {
        if (null != externalLinks && externalLinks.size() > 0) {

            View v = findViewById(R.id.video_live_icons_view);
            v.setVisibility(View.VISIBLE);
            iconsRoot = (LinearLayout) v.findViewById(R.id.video_live_icons_root);

            fillExternalLinkIcons();
        } else {

            hideExternalLinks();
        }

    }

    /**
     * Shows the ad strip while marquee items exist and starts the marquee on the first such call;
     * with no items the strip is hidden.
     */
    private void runAdView() {
        Timber.i("runAdView >>> mStartingMarquee = %s", isMarqueeRunning);

        if (null != marqueeDefs && marqueeDefs.size() > 0) {
            Timber.i("runAdView >>> mMarqueeDefs size = %s", marqueeDefs.size());
            adView.setVisibility(View.VISIBLE);
            if (!isMarqueeRunning) {
                marqueeView.start();
                isMarqueeRunning = true;
            }
        } else {
            Timber.i("initAdView >>> mMarqueeDefs size = 0");
            adView.setVisibility(View.GONE);
        }

    }

    private void hideExternalLinks() {
        findViewById(R.id.video_live_icons_view).setVisibility(View.GONE);
    }

    /**
     * Needs both links and the icon container found by initExternalLinks. The container is emptied
     * first because this runs again on every detail-page rebuild and would otherwise stack
     * duplicate icons.
     */
    private void fillExternalLinkIcons() {
        if (null == externalLinks || externalLinks.size() <= 0) {
            return;
        }
        if (iconsRoot == null) {
            return;
        }

        iconsRoot.removeAllViews();

        for (final NoticeExternalLinkDef def : externalLinks) {

            View itemView = LayoutInflater.from(this).inflate(R.layout.image_view, null);

            FrescoImageLoader.loadFitCenterIconSimple(this, (SimpleDraweeView) itemView.findViewById(R.id.image_view_1), def.getPicUrl());

            // Captured per link so each icon opens its own target through handleQrAction as a
            // JsUrl action.
            final String targetUrl = def.getTargetUrl();

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppNavigator.handleQrAction(VideoPlayingActivity.this, QRActionDef.newInsDef("", "JsUrl", targetUrl, ""));
                }
            }

            );


            iconsRoot.addView(itemView);
        }
    }

    /**
     * videoTags holds a JSON-style array string. Stripping brackets and quotes and then splitting
     * on commas gives the tags: ["art","news"] becomes art,news and then two tags. Empty pieces,
     * such as the single one produced by [], are skipped. Clicking a tag asks the server for a tag
     * action, handled in WB_GET_VIDEO_TAG_ACTION_API.
     */
    private void fillVideoTags() {

        if (tagGroup != null) {

            tagGroup.removeAllViews();

            String[] videoTagArr = noticeDef.getVideoTags().replace("[", "").replace("]", "").replaceAll("\"", "").split(",");

            if (videoTagArr != null) {
                for (int i = 0; i < videoTagArr.length; i++) {
                    final String tag = videoTagArr[i];

                    if (TextUtils.isEmpty(tag)) {
                        continue;
                    }

                    int color = Color.parseColor(SkinResources.getThemeHexColor(getAppTheme()));

                    RoundTextView roundTextView = new RoundTextView(this, color, tag);

                    roundTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 点击tag 找到此这个tag的全部视频列表
                            OrgApi.getVideoTagAction(getMyUid(), noticeDef.getNoticeBoardId(), tag, true);
                        }
                    });
                    tagGroup.addView(roundTextView);
                }


            }

        }

    }

    /**
     * Closes a running pull-down and keeps the view steady. The new total minus the count saved in
     * refreshBegin gives the index of the row that was first before, and that row is placed just
     * below the header. With 20 rows before and 30 after, row 10 is selected at header height.
     * Sub-tab 1 is handled by onMyRefreshComplete.
     */
    private void onRefreshComplete() {
        Timber.i("onRefreshComplete >>> ");

        if (currentCommentTab == 0) {
            if (ptrFrame == null) {
                return;
            }

            if (topicAdapter == null) {
                return;
            }

            if (ptrFrame.isRefreshing()) {
                ptrFrame.finishRefreshing();

                int delta = topicAdapter.getCount() - refreshBeforeCount;
                setSelectionFromTop(delta, ptrFrame.getHeaderHeight());
            }
        } else {
            onMyRefreshComplete();
        }

    }

    /**
     * Same steady-view step for the user's own list, using myRefreshBeforeCount and myAdapter.
     */
    private void onMyRefreshComplete() {
        Timber.i("onMyRefreshComplete >>> ");

        if (ptrFrame != null) {
            if (topicAdapter == null) {
                return;
            }

            if (ptrFrame.isRefreshing()) {
                ptrFrame.finishRefreshing();
                setMySelectionFromTop(myAdapter.getCount() - myRefreshBeforeCount, ptrFrame.getHeaderHeight());
            }
        }
    }

    /**
     * Toggles the empty hint from the list size, then refreshes the adapter and scrolls to the
     * last row on the UI thread.
     */
    private void showMyCommentList() {
        if (myCommentList.size() <= 0) {
            showCommsEmptyTV(View.VISIBLE);
        } else {
            showCommsEmptyTV(View.GONE);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VideoPlayingActivity.this.myAdapter.notifyDataSetChanged();

                setMySelection(VideoPlayingActivity.this.myAdapter.getCount() - 1);
            }
        });
    }

    /**
     * When the notice hides comments, the list is emptied, the hint is hidden and nothing further
     * runs. Otherwise the hint follows the list size and the adapter is refreshed on the UI
     * thread.
     */
    private void showCommentList() {
        if (noticeDef.isCommentNotDisplay()) {
            commentList.clear();
            showCommsEmptyTV(View.GONE);
            return;
        } else if (commentList.size() <= 0) {
            showCommsEmptyTV(View.VISIBLE);
        } else {
            showCommsEmptyTV(View.GONE);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VideoPlayingActivity.this.topicAdapter.notifyDataSetChanged();

                // Jumps to the newest row only if the user's last scroll ended more than 5 seconds
                // ago, so reading older comments is not interrupted; a scroll that ended 3 seconds
                // earlier keeps its position.
                if (System.currentTimeMillis() - lastScrollIdleTime > 5 * 1000) { // 5秒钟内
                    setSelection(VideoPlayingActivity.this.topicAdapter.getCount() - 1);
                }
            }
        });
    }

    // 自动刷新
    private void startAutoRefreshTimer() {
        // The interval in seconds comes from preferences with 15 as the default, and 0 or a
        // negative value also becomes 15. Any existing timer is cancelled first so only one runs.
        // The task first fires after one interval and then repeats on the timer thread: a value of
        // 15 gives a 15000 ms delay and period.
        int timeinterval = SecurityPreferences.getInt(this, SecurityPreferences.securityPrefsName, "video_live_autorefresh_timeinterval", 15);

        if (timeinterval <= 0) {
            timeinterval = 15;
        }

        Timber.i("startAutoRefreshTimer >>> timeinterval = %s", timeinterval);

        cancelAutoRefreshTimer();

        autoRefreshTimer = new Timer();
        autoRefreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                apiGetNoticeCommentsByReflush(1);//刷新当前聊天室的留言
                refreshFlowerRanking();//刷新花朵排行榜

            }
        }, timeinterval * 1000, timeinterval * 1000);

    }

    // 取消自动刷新
    private void cancelAutoRefreshTimer() {
        Timber.i("cancelAutoRefreshTimer >>> ");
        if (autoRefreshTimer != null) {
            autoRefreshTimer.cancel();
            autoRefreshTimer = null;
        }
    }

    /**
     * onPause cancels the timer, so onResume restarts it only when the checkbox is still on.
     */
    private void resumeAutoRefreshIfChecked() {
        if (autoRefreshCheck != null && autoRefreshCheck.isChecked()) {
            startAutoRefreshTimer();
        }
    }

    private void cancelAppendCommentTimer() {
        Timber.i("cancelAppendCommentTimer >>> ");
        if (appendCommentTimer != null) {
            appendCommentTimer.cancel();
            appendCommentTimer = null;
        }
    }

    /**
     * Drops both the VIDEO and the NOTICE history entries for this notice id, posts
     * WB_GET_COMMENTS_BY_NOTICE_ID_ERROR for other listeners, then finishes.
     */
    private void removeHistoryAndFinish() {
        // remove视频的浏览记录
        ShortcutHistoryDef.deleteDbShortcutHistoryDef(noticeId, ShortcutHistoryDef.ShortcutType.VIDEO.ordinal());
        ShortcutHistoryDef.deleteDbShortcutHistoryDef(noticeId, ShortcutHistoryDef.ShortcutType.NOTICE.ordinal());

        WbEvent.postAction(WbEvent.ActionType.WB_GET_COMMENTS_BY_NOTICE_ID_ERROR);

        finish();
    }

    /**
     * Chooses the stream. A replay notice with a replay URL plays as type 4. A Cmcc notice plays
     * as type 5; when no URL is stored, its URL is requested first, and the reply stores it and
     * calls playVideoLive(5). Any other notice with a live URL plays as type 6. Also rerun after
     * an ad ends.
     */
    private void playVideo() {
        Timber.i("", noticeDef.isCmcc(), noticeDef.getCmccUrl());

        // A notice without an id shows a toast and plays nothing.
        if (null != noticeDef && !TextUtils.isEmpty(noticeDef.getNoticeBoardId())) {
            if (noticeDef.isVideoReplay() && !TextUtils.isEmpty(getReplayUrl())) {
                /** 回放视频 */
                playVideoLive(4);
            } else if (noticeDef.isCmcc()) {
                /** 中国移动直播 */
                if (TextUtils.isEmpty(noticeDef.getCmccUrl())) {
                    OrgApi.getVideoNoticeCmccUrl(getMyUid(), noticeDef.getNoticeBoardId(), getJoinedOrgId(noticeDef.getOrgId()), orgName, orgUserRemark, true);
                } else {
                    playVideoLive(5);
                }
            } else if (!TextUtils.isEmpty(getLiveUrl())) {
                /** 一般直播 */
                playVideoLive(6);
            } else {
                ToastUtils.showToastText(this, "");

            }

        } else {
            ToastUtils.showToastText(this, "");
        }

    }

    /**
     * First non-empty replay source in priority order: the notice's replay URL, the
     * high-definition replay, the voice-only replay, else an empty string. getVideoUrlDefs lists
     * the sources in the same order.
     */
    private String getReplayUrl() {

        if (!TextUtils.isEmpty(noticeDef.getVideoReplayUrl())) {
            return noticeDef.getVideoReplayUrl();
        }

        NoticeParamDef noticeParamDef = noticeDef.getNoticeParamDef();

        if (noticeParamDef != null && !TextUtils.isEmpty(noticeParamDef.getReplayHighDefinitionUrl())) {
            return noticeParamDef.getReplayHighDefinitionUrl();
        }

        if (noticeParamDef != null && !TextUtils.isEmpty(noticeParamDef.getReplayOnlyVoiceUrl())) {
            return noticeParamDef.getReplayOnlyVoiceUrl();
        }

        return "";
    }

    /**
     * Live counterpart of getReplayUrl: video URL, then high definition, then voice only, else an
     * empty string.
     */
    private String getLiveUrl() {

        if (!TextUtils.isEmpty(noticeDef.getVideoUrl())) {
            return noticeDef.getVideoUrl();
        }

        NoticeParamDef noticeParamDef = noticeDef.getNoticeParamDef();

        if (noticeParamDef != null && !TextUtils.isEmpty(noticeParamDef.getHighDefinitionUrl())) {
            return noticeParamDef.getHighDefinitionUrl();
        }

        if (noticeParamDef != null && !TextUtils.isEmpty(noticeParamDef.getOnlyVoiceUrl())) {
            return noticeParamDef.getOnlyVoiceUrl();
        }

        return "";
    }

    /**
     * Returns an empty list rather than null when there are no nodes. Each node's time is
     * multiplied by 1000 in place before the player gets it, so 90 becomes 90000.
     */
    private List<Chapter> getVideoNodeDefs() {
        NoticeParamDef noticeParamDef = noticeDef.getNoticeParamDef();
        List<Chapter> nodes = noticeParamDef != null ? noticeParamDef.getVideoNodes() : null;
        if (nodes == null) {
            nodes = new ArrayList<>();
        }

        for (Chapter node : nodes) {
            node.setTime(node.getTime() * 1000);
            Timber.i("getVideoNodeDefs >>> nodeTime = %s, desc = %s", node.getTime(), node.getDesc());
        }

        return nodes;
    }

    /**
     * Returns the ad list only when it has items and null otherwise; the player program takes the
     * value as is.
     */
    private List<AdItem> getVideoAdDefs() {
        NoticeParamDef noticeParamDef = noticeDef.getNoticeParamDef();

        if (noticeParamDef != null && noticeParamDef.getVideoADDefs().size() > 0) {
            return noticeParamDef.getVideoADDefs();
        }

        return null;
    }

    /**
     * 判断是否可以评论、发花：评论关闭、隐藏列表或不允许评论时不能
     */
    private boolean canCommentAndFlower() {
        // Gates the input bar through showCommentView, the reply entry in the long-press menu and
        // the flower dialog.
        return !noticeDef.isCommentClose() && !noticeDef.isCommentNotDisplay() && noticeDef.isAllowComment();
    }

    /**
     * 轮询弹幕
     */
    private void loopRoseDanmakuTimer() {
        // Restarts the rotation from index 0 with a fresh timer: the first tick comes after 2
        // seconds, then one every 8 seconds, on the timer thread. Each tick shows one flower
        // comment as a command danmaku while danmaku is on. With three comments the order is 0, 1,
        // 2, 0; with eight it is 0 to 4, then 0 again.
        Timber.i("loopRoseDanmakuTimer >>> do");
        roseIndex = 0;

        cancelRoseDanmakuTimer();

        roseDanmakuTimer = new Timer();
        roseDanmakuTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Timber.i("loopRoseDanmakuTimer >>> mRoseIndex = %s", roseIndex);

                /** 弹幕开关 */
                if (!isDanmuOpen) {
                    Timber.i("loopRoseDanmakuTimer >>> return shown");
                    roseIndex = 0;
                    return;
                }

                // Reloaded on every tick so newly ranked flower comments join the rotation.
                refreshRoseCommentList();

                Timber.i("loopRoseDanmakuTimer >>> mRoseCommentList size = %s", roseCommentList.size());

                // Wrapping happens before the read so a shrunk list is never indexed past its end:
                // index 4 with a list now of size 2 restarts at 0.
                if (roseIndex >= 5 || roseIndex >= roseCommentList.size()) {
                    roseIndex = 0;
                }

                if (roseCommentList != null && roseCommentList.size() > 0) {

                    VideoLiveCommentDef def = roseCommentList.get(roseIndex);
                    sendDanmaku(MessageTextUtil.format(def.getText()), def.getUid(), true);
                    roseIndex++;
                } else {
                    roseIndex = 0;
                }
            }
        }, 2000, 8000);
    }

    /**
     * 停止弹幕轮询
     */
    private void cancelRoseDanmakuTimer() {
        if (roseDanmakuTimer != null) {
            roseDanmakuTimer.cancel();
            roseDanmakuTimer = null;
        }
    }

    /**
     * The sign is dropped first. Values above 10000 are divided by 10000 and shown with at most
     * one decimal and no unit: 12345 gives 1.2 and 20000 gives 2, while exactly 10000 stays 10000.
     */
    private String formatCount(long count) {
        count = Math.abs(count);

        if (count > 10000) {
            DecimalFormat formater = new DecimalFormat("#.#");
            double fpercent = count / 10000.0;
            String out = formater.format(fpercent);
            return out + "";
        } else {
            return String.valueOf(count);
        }
    }

    /**
     * 刷新评论
     *
     * @param type
     */
    private void apiGetNoticeCommentsByReflush(int type) {
        // Sends the id of the last topic comment, or an empty id when there is none, together with
        // the type. The reply echoes the type as client_cmd_id, where 1 appends and 2 prepends.
        // The counters request is sent alongside every time.
        Timber.i("apiGetNoticeCommentsByReflush >>> type = %s", type);
        String commentId = "";
        if (commentList != null && commentList.size() > 0) {
            commentId = commentList.get(commentList.size() - 1).getCommentId();
        }

        OrgApi.getNoticeCommentsByReflush(getMyUid(), noticeDef.getNoticeBoardId(), commentId, type, true);

        apiRefreshCommentsData();
    }

    /**
     * Ignores positions outside the adapter and negative offsets, so callers may pass a computed
     * delta without checking it.
     */
    private void setMySelectionFromTop(int position, int offset) {
        Timber.i("setMySelectionFromTop >>> position = %s, y = %s", position, offset);

        if (commentListView != null && myAdapter != null) {
            if (position >= 0 && myAdapter.getCount() > position) {
                if (offset >= 0) {
                    commentListView.setSelectionFromTop(position, offset);
                }
            }
        }
    }

    /**
     * 设置回复人数、回复数量、赞数量及鲜花数量
     */
    private void setCountTexts(long replyPersonCount, long replyCount, long praiseCount, long flowerCount, long myFlowerCount) {
        // Callers pass watch_user_count as the first argument, which fills the reply-person text.
        // flowerTotal is updated before the flower text is drawn.
        if (replyPersonTv != null) {
            replyPersonTv.setText(formatCount(replyPersonCount));//回复人
        }

        if (replyQuantityTv != null) {
            replyQuantityTv.setText(formatCount(replyCount));   //回复数量
        }

        if (praiseCountTv != null) {
            praiseCountTv.setText(formatCount(praiseCount));  //赞
        }

        flowerTotal = flowerCount;  //收到鲜花总数量

        setFlowerText(flowerCount, myFlowerCount);
    }

    /**
     * 设置收到鲜花数量、我送出的鲜花数量
     *
     * @param fn
     * @param lv
     */
    private void setFlowerText(long fn, long lv) {
        // Shows the received total in short form and the user's own count in full: 12345 and 3
        // give 1.2 (3).
        if (roseCountTv != null) {

            String fnStr = formatCount(fn);
            String lvStr = lv + "";

            roseCountTv.setText(fnStr + " (" + lvStr + ")");
        }
    }

    /**
     * The extras keys must match the ones initVideoData reads; FLAG_ACTIVITY_CLEAR_TOP removes
     * activities above an existing instance of this screen.
     */
    public static void startPlaying(Activity activity, String orgId, String noticeId) {
        Timber.i("startPlaying >>>> ");
        Intent intent = new Intent(activity, VideoPlayingActivity.class);
        intent.putExtra("gbdjek.intent.action.ORG_ID", orgId);
        intent.putExtra("gbdjek.intent.action.NOTICE_ID", noticeId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Captures the QR view once, and all four entries share that bitmap: share a cache copy
     * through ShareMainActivity, forward a VideoQRCode card, or save it with type 0 or 1.
     */
    private void showQRCodeShareMenu(final View v) {
        final Bitmap bm = BitmapUtils.captureView(v);

        List<ListMenuItem> menuItemList = new ArrayList<>();

        menuItemList.add(new ListMenuItem(
                "",
                new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        String imagePath = BitmapUtils.saveBitmapToCache(VideoPlayingActivity.this, bm);
                        ShareMainActivity.startShare(VideoPlayingActivity.this, imagePath, 5, "", "");
                    }
                }
        ));

        menuItemList.add(new ListMenuItem(
                "",
                new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        SelectContactActivity.startForwardCard(VideoPlayingActivity.this, 0, CardMsgDef.newDef(noticeId, "VideoQRCode", ""));
                    }
                }
        ));

        menuItemList.add(new ListMenuItem(
                "",
                new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        BitmapUtils.saveBitmapByType(VideoPlayingActivity.this, bm, 0);
                    }
                }
        ));

        menuItemList.add(new ListMenuItem(
                "",
                new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        BitmapUtils.saveBitmapByType(VideoPlayingActivity.this, bm, 1);
                    }
                }
        ));

        ListDialogs.showListDialog(this, "", menuItemList);
    }

    /**
     * Hidden when the content is empty. Otherwise the text gets emoji and links, and its colour
     * comes from extraDescColor, or the default middle text colour when none is set.
     */
    private void showNoticeContent(final TextView tv) {

        if (TextUtils.isEmpty(noticeDef.getNoticeBoardContent())) {
            tv.setVisibility(View.GONE);
            return;
        }

        tv.setVisibility(View.VISIBLE);

        setLinkText(tv, noticeDef.getNoticeBoardContent());

        int color = !TextUtils.isEmpty(noticeDef.getExtraDescColor()) ? SkinResources.parseColorOrDefault(noticeDef.getExtraDescColor()) : getResources().getColor(R.color.middle_text_color);

        tv.setTextColor(color);
    }

    // 设置带表情的文字并识别其中的链接
    private void setLinkText(TextView view, String text) {
        // The text must be set before linkify, which works on the view's current text.
        view.setText(emojiHelper.formatText(text));
        view.setLinkTextColor(getResources().getColor(R.color.link_text_color));

        linkifyWidget.linkify(view);
    }

    /**
     * 点赞评论
     *
     * @param def
     */
    private void apiPraiseNoticeComment(VideoLiveCommentDef def) {
        // The reply comes back as WB_PRAISE_NOTICE_COMMENT; nothing changes locally until then.
        Timber.i("apiPraiseNoticeComment >>> ");
        if (def != null) {
            ApiManager.praiseNoticeComment(true, noticeId, def.getCommentId());
        }
    }

    /**
     * 长按评论菜单：复制、回复、禁言、禁止登录、删除
     *
     * @param comment
     */
    private void dlgLongClick(final VideoLiveCommentDef comment, final int type) {
        // Menu entries depend on the comment and the user. Copy appears for non-flower comments,
        // and reply only on type 0 when commenting is allowed. A posting ban is offered to org
        // authorities on others' comments, and a system blacklist to GlobalAuditor users on
        // others' comments. Delete appears when allowed, and on type 3 it deletes the sender's
        // flowers instead. No dialog appears if nothing applies.
        List<ListMenuItem> menuItemList = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !comment.isFlower()) {
            menuItemList.add(new ListMenuItem("", new ListMenuItem.ListMenuItemCallback() {
                public void onItemClick() {
                    String message = comment.getName() + ":" + comment.getText();
                    ClipboardUtil.copyToClipboard(VideoPlayingActivity.this, message);
                    ToastUtils.showToastText(VideoPlayingActivity.this, "内容已复制到剪切板");
                }
            }));
        }
        if (type == 0 && canCommentAndFlower() && !comment.isFlower()) {
            menuItemList.add(new ListMenuItem("", new ListMenuItem.ListMenuItemCallback() {
                public void onItemClick() {
                    String message = "" + comment.getName() + ":" + comment.getText();

                    // Replying puts name:text into the input bar rather than sending anything.
                    commentInput.appendText(message);

                }
            }));
        }

        // The org from the launching intent takes precedence over the notice's own org for the
        // authority check and the ban.
        final String orgId;
        Timber.i("dlgLongClick >>> mNoticeDef.getOrgId() = %s", noticeDef.getOrgId());
        if (TextUtils.isEmpty(fromOrgId)) {
            orgId = noticeDef.getOrgId();
        } else {
            orgId = fromOrgId;
        }

        if (OrgApi.isOrgUserAuth(getMyUid(), orgId, OrgRelationDef.OrgUserAuthorityType.BANNED_TO_POST_BY_NOTICE_COMMENT) && !TextUtils.equals(getMyUid(), comment.getUid())) {

            menuItemList.add(new ListMenuItem("", new ListMenuItem.ListMenuItemCallback() {
                public void onItemClick() {
                    DialogUtil.showSimpleConfirm(VideoPlayingActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            OrgApi.setBannedToPostByNoticeComment(getMyUid(),
                                    BtpUserDef.newInsDef(orgId,
                                            orgId,
                                            comment.getUid(),
                                            comment.getName(),
                                            getMyUid(),
                                            2,
                                            noticeDef.getNoticeBoardTitle(),
                                            BtpMsgDef.newInsDef(comment, orgId)
                                    ), true);
                        }
                    });


                }
            }));

        }

        if (UserInfoDef.getDbUserDef(getMyUid()).getRoleNames().contains("GlobalAuditor") && !TextUtils.equals(comment.getUid(), getMyUid())) {

            // 禁止登录
            menuItemList.add(new ListMenuItem("", new ListMenuItem.ListMenuItemCallback() {
                public void onItemClick() {
                    DialogUtil.showNormalTextDialog(VideoPlayingActivity.this, "", "", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MsgApiHelper.addSysBlackUsersByUids(getMyUid(), comment.getUid(), true);
                        }
                    });


                }
            }));

        }

        if (allowDeleteComment) {
            menuItemList.add(new ListMenuItem("", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    if (3 == type) {
                        confirmDeleteFlower(comment);
                    } else {
                        confirmDeleteComment(comment);
                    }
                }
            }));
        }

        if (menuItemList.size() > 0) {
            ListDialogs.showListDialog(this, "", menuItemList);
        }
    }


    /**
     * Full screen width and a third of the screen height, so a screen 1920 high gives 640. The
     * cast requires the video view's parent to be a RelativeLayout.
     */
    private void setVideoViewHeight(MSVideoView view) {
        if (view != null) {
            int screenHeight = ScreenUtils.getScreenHeight(getApplicationContext());
            int screenWidth = ScreenUtils.getScreenWidth(getApplicationContext());
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.height = screenHeight / 3;
            params.width = screenWidth;
            Timber.i("setVideoViewHeight >>> params.height = %s", params.height);

            view.setLayoutParams(params);

        }
    }


    /**
     * Blocks a send less than 10 seconds after the previous accepted one. The time is stored
     * before the request, so a failed request still starts the wait. The org id is sent only when
     * the user belongs to that org, and the reply arrives as WB_SEND_TEXT_COMMENT_BY_NOTICE_ID.
     */
    private void sendTextComment(String msgContent) {
        if (System.currentTimeMillis() - lastSendTime < 10 * 1000) {
            ToastUtils.showToastText(this, "您操作过于频繁，请10秒后重试");
            return;
        }
        lastSendTime = System.currentTimeMillis();

        final OrgUserListDefRelational orgUserDef = OrgUserListDefRelational.getDbOrgUserListRelationalDef(noticeDef.getOrgId(), getMyUid());

        ApiManager.sendNoticeComment(true, getJoinedOrgId(noticeDef.getOrgId()), OrgUserListDefRelational.OrgUserLevels.getType(orgUserDef.getOrgUserLevel()), noticeDef.getNoticeBoardId(), "", commentInput.isAnonymousChecked(), msgContent, orgName, orgUserRemark, nickname);

    }

    /**
     * Confirming either gives the flower at once, when payment needs no password, or opens the
     * password dialog, whose successful validation gives it.
     */
    private void showSendFlowerConfirm(String title, String message, final String targetId, final boolean freeFlower) {
        DialogUtil.showRoseConfirmDialog(this, title, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (freeFlower) {
                    OrgApi.giveFlowerByVideoLiveApi(getMyUid(), targetId, true);
                } else {
                    showPasswordDialog(targetId);
                }
            }
        });
    }

    /**
     * The image is compressed first and is sent only when the compressed file exists, along with
     * that file's size, name and hash; a compression error sends nothing.
     */
    private void sendPicComment(final String imagePath, final String desc, final String descColor) {
        BitmapUtils.compressImage(this, imagePath, new DownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                if (file != null && file.exists()) {
                    ApiManager.sendPicCommentByNoticeId(
                            noticeDef.getOrgId(),
                            orgUserLevel,
                            noticeDef.getOriginalNoticeId(),
                            "",
                            commentInput.isAnonymousActive(),
                            imagePath,
                            desc,
                            descColor,
                            file.length(),
                            file.getName(),
                            FileUtils.getFileHash(file),
                            picCommentRemark,
                            orgUserRemark,
                            displayName,
                            true
                    );
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }

        });

    }

    /**
     * 发送弹幕
     *
     * @param text
     * @param isCmd
     */
    private void sendDanmaku(String text, String uid, boolean isCmd) {
        // Drops the text while danmaku is off or the notice hides comments. isCmd is true for
        // flower and rose messages and false for plain comments.
        Timber.i("sendDamaku >>> text = %s, mIsDanmuOpen = %s", text, isDanmuOpen);
        if (!isDanmuOpen) {
            Timber.i("sendDamaku >>> mIsDanmuOpen return");
            return;
        }

        if (noticeDef.isCommentNotDisplay()) {
            Timber.i("sendDamaku >>> return.");
            return;
        }

        if (text.contains("")) {
            text = text.replace("", "");
        }

        playerController.addDanmaku(Danmaku.create(text, isCmd));

    }

    /**
     * Removes only the first match; the break right after remove ends the for-each loop before it
     * would step over the changed list.
     */
    private void removeComment(String cmtId, List<VideoLiveCommentDef> defs) {
        if (defs == null) {
            return;
        }

        for (VideoLiveCommentDef def : defs) {
            if (TextUtils.equals(def.getCommentId(), cmtId)) {
                defs.remove(def);
                break;
            }
        }
    }

    /**
     * Handles the image picker result. It needs a network and the shared 10-second interval, and
     * only the first picked image is sent.
     */
    private void doSendPhotoApi(List<ContentValues> images) {
        Timber.i("doSendPhotoApi >>> images = %s", images);
        if (images == null || images.size() <= 0) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }

        if (!checkSendInterval()) {
            return;
        }

        ContentValues cv = images.get(0);

        sendPicComment(cv.getAsString("path"), cv.getAsString("desc"), cv.getAsString("descColor"));

    }

    /**
     * Parses the user's relation to the notice; each flag is an integer where any non-zero value
     * means true. Once a previous own count exists, the flower total follows its change: total
     * 100, previous 2 and new 5 give 103. The first reply, with a previous count of 0, leaves the
     * total as the counters reply set it.
     */
    private void onGetMyNoticeData(JSONObject jobj) {
        if (jobj == null) {
            return;
        }

        int myFlowerNu = JsonUtil.getInt(jobj, "my_flower_number");

        boolean isMyEulogized = JsonUtil.getInt(jobj, "is_my_eulogized") != 0;

        boolean isMyCollect = JsonUtil.getInt(jobj, "is_my_collect") != 0;

        boolean isAllowComment = JsonUtil.getInt(jobj, "allow_comment") != 0;

        boolean isAllowFlower = JsonUtil.getInt(jobj, "allow_flower") != 0;

        allowDeleteComment = JsonUtil.getInt(jobj, "allow_delete_comment") != 0;

        noticeDef.setAllowComment(isAllowComment);
        noticeDef.setAllowFlower(isAllowFlower);

        if (roseCountTv != null) {
            if (myFlowerNumber != 0) {
                flowerTotal += myFlowerNu - myFlowerNumber;
            }

            setFlowerText(flowerTotal, myFlowerNu);
        }

        myFlowerNumber = myFlowerNu;

        noticeDef.setIsMyEulogized(isMyEulogized);

        updatePraiseIcon();

        int iconRes = isMyCollect ? R.string.wb_star_p : R.string.wb_star_n;

        collectView.setIconText(iconRes);

        // The flower entry follows allow_flower, and showCommentView then applies allow_comment to
        // the input.
        commentInput.setFlowerVisible(noticeDef.isAllowFlower());

        showCommentView();

        playerController.setCollected(isMyCollect);
        playerController.setPraised(isMyEulogized);
    }

    /**
     * 收藏、取消收藏
     *
     * @param isChecked
     */
    private void apiCollectVideo(boolean isChecked) {
        // Disables the star until the add or remove reply enables it again. Adding sends the org's
        // name, avatar and industry, read from the local org table.
        collectView.setClickable(false);
        if (isChecked) {
            OrgListDef orgDef = OrgListDef.getDbOrgListDef(noticeDef.getOrgId());
            OrgApi.addCollectVideo(true, getMyUid(), noticeId, orgDef.getOrgId(), orgDef.getOrgName(), orgDef.getOrgAvatarOriginalImgUrl(), orgDef.getIndustryId());
        } else {
            OrgApi.removeCollectVideo(true, getMyUid(), noticeId);
        }
    }

    /**
     * 发花
     */
    private void apiGetGiveFlowerDeductInfo(boolean isAnonymous, int number, String message) {

        // First step of sending flowers. The deduct-info reply goes to onGetDeductInfo, which
        // either offers a recharge or asks for confirmation, and if needed a password, before the
        // flower is given.
        final OrgUserListDefRelational orgUserDef = OrgUserListDefRelational.getDbOrgUserListRelationalDef(noticeDef.getOrgId(), getMyUid());

        OrgApi.getGiveGlowerByVideoLiveDeductInfo(getMyUid(),
                getJoinedOrgId(noticeDef.getOrgId()),
                noticeDef.getNoticeBoardId(),
                orgName,
                nickname,
                orgUserRemark,
                orgUserDef.getOrgUserLevel(),
                isAnonymous,
                number,
                noticeDef.getNoticeBoardTitle(),
                message,
                true);
    }

    /**
     * Runs on the danmaku timer thread; falls back to an empty list so the caller can read its
     * size.
     */
    private void refreshRoseCommentList() {
        if (rankController != null) {
            roseCommentList = rankController.getRoseComments();
        }
        if (roseCommentList == null) {
            roseCommentList = new ArrayList<>();
        }
    }

    /**
     * Counts visits: an existing entry's hotTimes of 4 becomes 5, and a new entry starts at 1. The
     * entry is saved keyed by notice id and VIDEO type.
     */
    private void addShortcutHistory() {
        if (TextUtils.isEmpty(noticeId)) {
            return;
        }

        ShortcutHistoryDef historyDef = ShortcutHistoryDef.getDbShortcutHistoryDef(noticeId, ShortcutHistoryDef.ShortcutType.VIDEO.ordinal());
        int hotTimes = historyDef != null ? historyDef.getHotTimes() + 1 : 1;

        Timber.i("addShortcutHistory >>> title = %s", noticeDef.getNoticeBoardTitle());

        ShortcutHistoryDef.saveSafelyByWhere(ShortcutHistoryDef.newVideoDef(noticeDef.getOrgId(), noticeId, noticeDef.getVideoTopImgUrl(), noticeDef.getNoticeBoardTitle(), noticeDef.getNoticeBoardContent(), hotTimes), noticeId, ShortcutHistoryDef.ShortcutType.VIDEO.ordinal());
    }

    /**
     * Returns the org id only when the user is a member of that org, otherwise an empty string, so
     * requests from non-members carry no org.
     */
    private String getJoinedOrgId(String orgId) {
        if (TextUtils.isEmpty(orgId)) {
            return "";
        }

        boolean isExist = OrgUserListDefRelational.isExistInOrg(getMyUid(), orgId);

        if (isExist) {
            return orgId;
        } else {
            return "";
        }

    }

    private void setFooterVisibility(int visibility) {
        commentInput.setFooterVisibility(visibility);
    }

    /**
     * Topic-list counterpart of setMySelectionFromTop, with the same range and offset checks.
     */
    private void setSelectionFromTop(int position, int offset) {
        Timber.i("setSelectionFromTop >>> position = %s, y = %s", position, offset);

        if (commentListView != null && topicAdapter != null) {
            if (position >= 0 && topicAdapter.getCount() > position) {
                if (offset >= 0) {
                    commentListView.setSelectionFromTop(position, offset);
                }
            }
        }
    }

    /**
     * Saves a capture of the QR view to a temporary cache file and opens it in the card preview,
     * with the notice id as the card id.
     */
    private void previewQRCode(final View v) {
        Bitmap bm = BitmapUtils.captureView(v);
        File file = CacheFileHelper.getTempCacheFile(this);
        if (file != null && bm != null) {
            BitmapUtil.saveBitmap(file, bm);
        }

        List<ContentValues> list = new ArrayList<>();

        ContentValues cv = new ContentValues();

        cv.put("uri", file.getAbsolutePath());
        cv.put("card_id", noticeId);
        cv.put("card_type", "VideoQRCode");
        cv.put("card_desc", "");

        list.add(cv);

        ImagePreviewSampleActivity.startCardPreview(this, list, 0);
    }

    /**
     * After confirmation, deletes the flowers sent by the comment's author; the reply is handled
     * by rankController.
     */
    private void confirmDeleteFlower(final VideoLiveCommentDef comment) {
        if (comment == null) {
            return;
        }

        DialogUtil.showNormalTextDialog(this, "", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = ChatApiHelper.getDisplayName(getMyUid());
                OrgApi.deleteNoticeFlower(getMyUid(), comment.getUid(), noticeDef.getOrgId(), noticeDef.getNoticeBoardId(), name, true, false);

            }
        });
    }

    /**
     * Handles a live batch. Batch items already in the list are removed so they can be added again
     * at the end. The batch's last item is shown at once as danmaku and appended. The rest are
     * taken one by one from the end of the batch by a timer, so they enter the list in the reverse
     * of the order received.
     */
    private void appendCommentListTimer(final List<VideoLiveCommentDef> defs) {
        Timber.i("appendCommentListTimer >>> defs = %s", defs);
        if (defs == null || defs.size() <= 0) {

        } else {
            if (commentList != null && commentList.size() > 0) {
                for (VideoLiveCommentDef def : defs) {
                    def.setNeedVerify(noticeDef.isNeedVerify());
                    if (commentList.contains(def)) {
                        commentList.remove(def);
                    }
                }
            }
        }

        if (defs != null && defs.size() > 0) {
            VideoLiveCommentDef def = defs.get(defs.size() - 1);

            // 先发第一条
            if (def.isFlower()) {
                sendDanmaku(def.getName() + "" + MessageTextUtil.format(def.getText()), def.getUid(), true);
            } else {
                sendDanmaku(def.getText(), def.getUid(), false);
            }

            commentList.add(def);
            showCommentList();
            defs.remove(defs.size() - 1);
        }

        // Pacing spreads the rest over commentInterval seconds but keeps each step between 1 and 2
        // seconds. 15 seconds over 3 items gives 5, capped to 2; 15 over 20 items gives 0, raised
        // to 1.
        if (defs != null && defs.size() > 0) {
            int count = defs.size();
            int interval = commentInterval / count;

            if (interval > 2) {
                interval = 2;
            }

            if (interval < 1) {
                interval = 1;
            }

            Timber.i("appendCommentListTimer >>> timeInterval = %s", interval);
            // Only one pacing timer runs; a new batch cancels the previous batch's timer.
            cancelAppendCommentTimer();

            appendCommentTimer = new Timer();
            appendCommentTimer.schedule(new TimerTask() {
                           @Override
                           public void run() {
                               // 追加, on the UI thread, which reads the list and owns the views
                               runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       Timber.i("appendCommentListTimer >>> append");
                                       // Once the batch is drained, the timer cancels itself on
                                       // the next tick.
                                       if (defs != null && defs.size() > 0) {
                                           VideoLiveCommentDef def = defs.get(defs.size() - 1);

                                           if (def.isFlower()) {
                                               sendDanmaku(def.getName() + "" + MessageTextUtil.format(def.getText()), def.getUid(), true);
                                           } else {
                                               sendDanmaku(def.getText(), def.getUid(), false);
                                           }

                                           commentList.add(def);
                                           showCommentList();
                                           defs.remove(defs.size() - 1);
                                       } else {
                                           cancelAppendCommentTimer();
                                       }
                                   }
                               });
                           }
                       },
                    1000,
                    interval * 1000
            );
        } else {
            cancelAppendCommentTimer();
        }

    }

    /**
     * Builds the extra share text only when the reply has is_open set and has both an SMS text and
     * a number; otherwise the text is empty. showShareMenu appends it to the title.
     */
    private void onGetSmsJoinInfo(JSONObject jobj) {
        Timber.i("getOrgSmsJoinInfoApiResult >>> messageObj = %s", jobj);
        jobj = JsonUtil.getJsonObject(jobj, "data");

        boolean isOpen = JsonUtil.getInt(jobj, "is_open") != 0;
        String smsText = JsonUtil.getString(jobj, "sms_text");
        String smsNum = JsonUtil.getString(jobj, "sms_num");

        shareExtraSmsText = (isOpen && !TextUtils.isEmpty(smsText) && !TextUtils.isEmpty(smsNum)) ? String.format(Locale.US, "(您可以编辑短信\"%s\"发送到%s，快速注册示例学堂，登录观看本视频)", smsText, smsNum) : "";
        Timber.i("getOrgSmsJoinInfoApiResult >>> mShareExtraSmsText = %s", shareExtraSmsText);
    }

    /**
     * A fresh load sends an empty id; loading more sends the id of the item at index 0.
     */
    private void apiGetMyNoticeComments(boolean isLoadMore) {
        String commentId = "";
        if (myCommentList != null && myCommentList.size() > 0 && isLoadMore) {
            commentId = myCommentList.get(0).getCommentId();
        }
        OrgApi.getMyNoticeCommentsApi(getMyUid(), noticeDef.getNoticeBoardId(), commentId, true);
    }

    private void showCommsEmptyTV(int visible) {
        Timber.i("showCommsEmptyTV >>> visibility = %s", visible);

        if (commentsEmptyView != null) {
            commentsEmptyView.setVisibility(visible);
        }
    }

    /**
     * After confirmation, deletes the single comment; a 200 reply removes it from both lists in
     * onDeleteNoticeCommentsApi.
     */
    private void confirmDeleteComment(final VideoLiveCommentDef comment) {
        if (comment == null) {
            return;
        }
        DialogUtil.showNormalTextDialog(this, "", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> ids = new ArrayList<>();
                ids.add(comment.getCommentId());

                final String name = ChatApiHelper.getDisplayName(getMyUid());
                OrgApi.deleteNoticeComments(getMyUid(), noticeDef.getOrgId(), noticeDef.getNoticeBoardId(), ids, true, name, true);

            }
        });
    }

    /**
     * 刷新点赞
     *
     * @param cid
     */
    private void markCommentPraised(String cid) {
        // Marks the first matching comment as praised and adds one to its count.
        for (int i = 0; i < commentList.size(); i++) {
            VideoLiveCommentDef def = commentList.get(i);
            if (TextUtils.equals(cid, def.getCommentId())) {
                def.setMyPraise(true);
                def.setEuCount(def.getEuCount() + 1);
                break;
            }
        }
    }

    /**
     * 下拉刷新得到的评论插入到列表顶部
     *
     * @param defs
     */
    private void prependComments(List<VideoLiveCommentDef> defs) {
        // Handles pull-down results. A null list counts as empty and still refreshes the view.
        // Duplicates are removed from the list first, then each item is inserted at index 0 in
        // turn, so a reply of a, b, c ends up as c, b, a at the top.
        if (defs == null) {
            defs = new ArrayList<>();
        } else if (defs != null && defs.size() > 0 && commentList != null && commentList.size() > 0) {
            for (VideoLiveCommentDef def : defs) {
                def.setNeedVerify(noticeDef.isNeedVerify());
                if (commentList.contains(def)) {
                    commentList.remove(def);
                }
            }
        }

        for (VideoLiveCommentDef def : defs) {
            commentList.add(0, def);
        }

        showCommentList();
    }

    /**
     * 评论关闭，不可评论
     *
     * @param clickable
     */
    private void setCommentEnabled(boolean clickable) {
        Timber.i("videoCommentClose >>> clickable= %s", clickable);
        // The input bar and the player's own comment control both follow the same flag.
        commentInput.setInputEnabled(clickable, noticeDef.getAnonymousStatus());

        playerController.setCommentEnabled(clickable);
    }

    /**
     * Aligns the row with the top of the user's list; used to show their newest comment.
     */
    private void setMySelection(int position) {
        Timber.i("setSelection >>> position = %s", position);
        setMySelectionFromTop(position, 0);
    }

    /**
     * Only sets the flag and leaves the count as it is, unlike markCommentPraised.
     */
    private void setCommentMyPraise(String cmtId) {
        for (int i = 0; i < commentList.size(); i++) {
            VideoLiveCommentDef def = commentList.get(i);
            if (TextUtils.equals(cmtId, def.getCommentId())) {
                def.setMyPraise(true);
                break;
            }
        }
    }

    /**
     * Notices that are not overdue always pass. An overdue notice passes only when the relaying
     * org, or the creating org if there is no relay, is the notice's org and the user holds
     * MANAGE_OVERDUE_NOTICE there. A missing relation record is replaced by a new empty one.
     */
    private boolean isOverdueAuthDisplayNoticeDetail(boolean isOverdue) {
        Timber.i("isOverdueAuthDisplayNoticeDetail >>> isOverdue = %s", isOverdue);

        String relayOrgId = noticeDef.getRelayOrgId();
        if (TextUtils.isEmpty(relayOrgId)) {
            relayOrgId = noticeDef.getCreateOrgId();
        }

        OrgRelationDef orgRelationDef = OrgRelationDef.getDbOrgRelationDef(getMyUid(), noticeDef.getOrgId(), noticeDef.getOrgId());
        if (orgRelationDef == null) {
            orgRelationDef = new OrgRelationDef();
        }

        if (isOverdue) {

            if (TextUtils.equals(relayOrgId, noticeDef.getOrgId()) && orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.MANAGE_OVERDUE_NOTICE)) {
                Timber.i("isOverdueAuthDisplayNoticeDetail >>> return true");
                return true;
            } else {
                return false;
            }

        }

        return true;
    }

    /**
     * Reads the notice and org ids from the intent, starts every list afresh, and uses a new
     * notice definition until the detail reply arrives. The remark and level found here are
     * therefore computed again once the detail arrives. The detail request is sent only when there
     * is a notice id. Must run before initVideoViews, which builds the adapters on these lists.
     */
    private void initVideoData() {
        if (getIntent() != null) {
            noticeId = getIntent().getStringExtra("gbdjek.intent.action.NOTICE_ID");
            fromOrgId = getIntent().getStringExtra("gbdjek.intent.action.ORG_ID");
        }
        praisedCommentIds = new ArrayList<>();
        externalLinks = new ArrayList<>();
        marqueeDefs = new ArrayList<>();
        commentList = new ArrayList<>();
        myCommentList = new ArrayList<>();
        roseCommentList = new ArrayList<>();


        noticeDef = new OrgNoticeBoardListDef1();

        emojiHelper = EmojiSpanHelper.getInstance(getApplicationContext());
        linkifyWidget = LinkifyWidget.create(this);
        displayName = ApiManager.getUserDisplayName(getMyUid());
        orgUserRemark = ApiManager.getUserRemarkInOrg(getMyUid(), noticeDef.getOrgId());
        displayName = ApiManager.getUserDisplayName(getMyUid());

        orgUserLevel = OrgUserListDefRelational.getOrgUserLevel(getMyUid(), noticeDef.getOrgId());


        Timber.i("initData >>> mNoticeId = %s, mFromOrgId = %s", noticeId, fromOrgId);

        if (!TextUtils.isEmpty(noticeId)) {
            OrgApi.getVideoDetailApi(true, getMyUid(), noticeId);
        }

        discoverWeibangVisit("EnterVideoPlayer", noticeId, "");
    }

    /**
     * Aligns the row with the top of the topic list.
     */
    private void setSelection(int position) {
        Timber.i("setSelection >>> position = %s", position);
        setSelectionFromTop(position, 0);
    }

    /**
     * Clears the praised flag on the first matching comment after a failed praise.
     */
    private void clearCommentMyPraise(String cmtId) {
        for (int i = 0; i < commentList.size(); i++) {
            VideoLiveCommentDef def = commentList.get(i);
            if (TextUtils.equals(cmtId, def.getCommentId())) {
                def.setMyPraise(false);
                break;
            }
        }
    }

    /**
     * 自动刷新评论
     *
     * @param toEnabled
     */
    private void setAutoRefresh(boolean toEnabled) {
        // Only ever turns auto refresh on; the checkbox is synced first so its state matches the
        // running timer.
        if (autoRefreshCheck != null) {
            autoRefreshCheck.setChecked(toEnabled);
        }

        if (toEnabled) {
            startAutoRefreshTimer();
        }

    }

    /**
     * Sets up the player on the view sized by setVideoViewHeight, then the counters, the
     * checkboxes and the pages. initTabViews must come before initTabsView, which puts the
     * inflated pages into the pager, and initHotTextView needs the hot-text views found here.
     */
    private void initVideoViews() {
        MSVideoView msVideoView = (MSVideoView) findViewById(R.id.player_msvideoview);
        setVideoViewHeight(msVideoView);
        playerController = new PlayerController();
        playerController.attach(this, msVideoView);
        playerController.init(getMyUid(), noticeId);

        replyQuantityTv = (TextView) findViewById(R.id.video_live_reply_quantity_tv);
        replyPersonTv = (TextView) findViewById(R.id.video_live_reply_person_tv);
        praiseCountTv = (TextView) findViewById(R.id.video_live_zan_tv);
        collectCountTv = (TextView) findViewById(R.id.video_live_collect_tv);
        roseCountTv = (TextView) findViewById(R.id.video_live_rose_tv);

        praiseView = (PrintView) findViewById(R.id.video_live_zan_view);
        roseView = (PrintView) findViewById(R.id.video_live_rose_view);
        collectView = (PrintView) findViewById(R.id.video_live_collect_view);
        anonymousLayout = findViewById(R.id.video_live_unname_layout);

        hotTextListView = (ListView) findViewById(R.id.player_hot_text_listview);

        hotTextLayout = (RelativeLayout) findViewById(R.id.player_hot_text_rely);

        /* 自动刷新评论 */
        autoRefreshCheck = (PrintCheck) findViewById(R.id.video_live_auto_refresh_cb);
        // Auto refresh starts unchecked and the player starts shown.
        autoRefreshCheck.setChecked(false);
        autoRefreshCheck.setIconSize(R.dimen.space_28);
        autoRefreshCheck.setIconColor(SkinResources.getMainColorRes(getApplicationContext()));

        /* 隐藏播放器 */
        showPlayerCheck = (PrintCheck) findViewById(R.id.video_live_showview_cb);
        showPlayerCheck.setIconSize(R.dimen.space_22);
        showPlayerCheck.setIconColor(SkinResources.getMainColorRes(getApplicationContext()));
        showPlayerCheck.setChecked(true);


        initTabViews();
        initTabsView();
        initCommentInput();
        initAdView();
        initListeners();
        initHotTextView();

    }

    /**
     * Type 4 is replay, 5 is Cmcc and 6 is live. Danmaku stays off unless type 5 or a live voice
     * stream turns it on, and those two cases also start auto refresh. The program bundles
     * streams, chapters, ads, marquee items and display settings. On Wi-Fi playback starts at
     * once; otherwise it waits until the user confirms mobile data.
     */
    private void playVideoLive(int originType) {
        Timber.i("playVideoLive >>> originType = %s", originType);

        isDanmuOpen = false;
        String secondaryUrl = "";
        if (4 == originType) {
            secondaryUrl = "";
        } else if (5 == originType) {
            secondaryUrl = "";
            isDanmuOpen = true;
            setAutoRefresh(true);
        } else if (6 == originType) {
            String liveUrl = getLiveUrl();
            boolean isVoice = liveUrl.startsWith("") || liveUrl.startsWith("");
            if (noticeDef.isVideoReplay()) {
                secondaryUrl = "";
            } else if (isVoice) {
                secondaryUrl = "";
                isDanmuOpen = true;
                setAutoRefresh(true);
            }
        }

        VideoProgram program = new VideoProgram();
        program.streamUrls = getVideoUrlDefs(originType);
        program.videoNodes = getVideoNodeDefs();
        program.adItems = getVideoAdDefs();
        program.marqueeItems = getMarqueeItems();
        program.title = noticeDef.getNoticeBoardTitle();
        program.skinColor = SkinResources.getSkinHexColor(getApplicationContext());
        program.subtitle = "";
        program.secondaryUrl = secondaryUrl;
        // The secondary control is shown only when a secondary URL is set.
        program.secondaryVisibility = TextUtils.isEmpty(secondaryUrl) ? View.GONE : View.VISIBLE;
        program.danmuOpen = isDanmuOpen;
        program.noticeId = noticeId;

        // getShareMediaInfo never returns null; the type label shows only when the first media
        // entry has a description.
        ShareMediaInfo shareMediaInfo = getShareMediaInfo();
        if (shareMediaInfo != null && !TextUtils.isEmpty(shareMediaInfo.getTypeDesc())) {
            program.typeDesc = shareMediaInfo.getTypeDesc();
            program.typeDescVisibility = View.VISIBLE;
        } else {
            program.typeDescVisibility = View.GONE;
        }

        Timber.i("playVideoLive typeDesc = %s", program.typeDesc);

        playerController.setProgram(program);

        if (NetworkUtils.isWifiConnected(getApplicationContext())) {
            playerController.start();
        } else {
            showMobileDataDialog();
        }
    }

    /**
     * Removes the comment from both lists. A list that becomes empty is refilled: the user's list
     * with a fresh load, the topic list with a type 2 request.
     */
    private void deleteCommentFromLists(String commentID) {
        if (TextUtils.isEmpty(commentID)) {
            return;
        }

        if (myCommentList != null && myCommentList.size() > 0) {
            removeComment(commentID, myCommentList);
            showMyCommentList();

            if (myCommentList.size() <= 0) {
                apiGetMyNoticeComments(false);
            }
        }

        if (commentList != null && commentList.size() > 0) {
            removeComment(commentID, commentList);
            showCommentList();
            if (commentList.size() <= 0) {
                apiGetNoticeCommentsByReflush(2);
            }
        }
    }

    /**
     * Lists the available streams for the type in the same priority order as getReplayUrl and
     * getLiveUrl, numbered 1, 2 and 3, and marks only the first one present as default. A replay
     * with only high-definition and voice sources makes the high-definition one (2) the default
     * and the voice one (3) not. videoUrl is set to the chosen URL with whitespace removed.
     */
    private List<StreamUrl> getVideoUrlDefs(int originType) {
        Timber.i("getVideoUrlDefs >>> originType = %s", originType);

        boolean isDefaultLink = true;
        List<StreamUrl> list = new ArrayList<>();

        if (5 == originType) {
            videoUrl = noticeDef.getCmccUrl();
            StreamUrl streamUrl = StreamUrl.create("", noticeDef.getCmccUrl(), true, 1);
            list.add(streamUrl);
        } else if (4 == originType) {
            videoUrl = getReplayUrl();

            if (!TextUtils.isEmpty(noticeDef.getVideoReplayUrl())) {
                list.add(StreamUrl.create("", noticeDef.getVideoReplayUrl(), true, 1));
                isDefaultLink = false;
            }

            NoticeParamDef noticeParamDef = noticeDef.getNoticeParamDef();
            if (noticeParamDef != null) {
                if (!TextUtils.isEmpty(noticeParamDef.getReplayHighDefinitionUrl())) {
                    list.add(StreamUrl.create("", noticeParamDef.getReplayHighDefinitionUrl(), isDefaultLink, 2));
                    isDefaultLink = false;
                }

                if (!TextUtils.isEmpty(noticeParamDef.getReplayOnlyVoiceUrl())) {
                    list.add(StreamUrl.create("", noticeParamDef.getReplayOnlyVoiceUrl(), isDefaultLink, 3));
                }
            }

        } else if (6 == originType) {
            videoUrl = getLiveUrl();

            if (!TextUtils.isEmpty(noticeDef.getVideoUrl())) {
                list.add(StreamUrl.create("", noticeDef.getVideoUrl(), true, 1));
                isDefaultLink = false;
            }

            NoticeParamDef noticeParamDef = noticeDef.getNoticeParamDef();
            if (noticeParamDef != null) {

                if (!TextUtils.isEmpty(noticeParamDef.getHighDefinitionUrl())) {
                    list.add(StreamUrl.create("", noticeParamDef.getHighDefinitionUrl(), isDefaultLink, 2));
                    isDefaultLink = false;
                }

                if (!TextUtils.isEmpty(noticeParamDef.getOnlyVoiceUrl())) {
                    list.add(StreamUrl.create("", noticeParamDef.getOnlyVoiceUrl(), isDefaultLink, 3));
                }
            }
        }

        videoUrl = StringUtils2.removeWhitespace(videoUrl);

        return list;
    }

    /**
     * Routes the input bar. Hot text slides the phrase list in from the top, send rejects empty
     * text, image opens the picker, and flower opens the flower dialog.
     */
    private void initCommentInput() {
        commentInput = new CommentInputController(this, emojiHelper);
        commentInput.setCommentListener(new CommentInputController.CommentInputListener() {
            @Override
            public void onHotTextClick() {
                hotTextListView.setSelection(0);

                hotTextLayout.setVisibility(View.VISIBLE);
                hotTextListView.setVisibility(View.VISIBLE);

                Animation d = AnimationUtils.loadAnimation(VideoPlayingActivity.this, R.anim.slide_in_top);
                hotTextListView.setAnimation(d);
                hotTextListView.startAnimation(d);
            }

            @Override
            public void onSendComment(String comment) {
                if (!TextUtils.isEmpty(comment)) {
                    sendTextComment(comment);
                } else {
                    ToastUtils.showToastText(VideoPlayingActivity.this, "评论不能为空");
                }
            }

            @Override
            public void onImageClick() {
                pickImages();
            }

            @Override
            public void onFlowerClick(String uid) {
                openSendFlowerDialog();
            }
        });
    }

    /**
     * Builds a new dialog each time, with the password-free box unticked, and shows the keyboard
     * in a post so the field is attached first. Confirm encodes the password, validates it against
     * the deduct id and then clears the field. The validation reply gives the flower and, if the
     * box is ticked, turns on password-free payment.
     */
    private void showPasswordDialog(final String statisticsId) {

        passwordDialog = new CustomDialog(this);

        passwordDialog.show();
        passwordDialog.setCanceledOnTouchOutside(true);

        Window window = passwordDialog.getWindow();

        window.setContentView(R.layout.input_pwd_dialog);

        TextView header = (TextView) window.findViewById(R.id.input_pwd_dialog_header);

        header.setText("");

        freePasswordCheck = (PrintCheck) window.findViewById(R.id.input_pwd_dialog_cb);
        freePasswordCheck.setChecked(false);

        final EditText t = (EditText) window.findViewById(R.id.input_pwd_dialog_et);

        t.post(new Runnable() {
            @Override
            public void run() {
                t.requestFocus();
                InputMethodManager imm = (InputMethodManager) t.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(t, 0);
            }
        });

        window.findViewById(R.id.input_pwd_dialog_sure_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                String password = t.getText().toString();

                if (!TextUtils.isEmpty(password)) {
                    String validPassword = EncodeUtils.encode(password);
                    OrgApi.giveFlowerByVideoLiveValidatePasswordApi(getMyUid(), statisticsId, validPassword, true);
                    AppNavigator.hideSoftInput(VideoPlayingActivity.this, t.getWindowToken());
                } else {
                    ToastUtils.showToastText(VideoPlayingActivity.this, "");
                }

                t.setText("");

            }
        });

        window.findViewById(R.id.input_pwd_dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                AppNavigator.hideSoftInput(VideoPlayingActivity.this, t.getWindowToken());
                passwordDialog.dismiss();
            }
        });
    }

    /**
     * The hide animation hides the whole overlay when it ends. Phrases come from a JSON array in
     * preferences, or none when it is missing. The list takes two fifths of the screen height, 768
     * on a 1920 screen. Picking a phrase sends it as a comment, subject to the 10-second limit,
     * and closes the list.
     */
    private void initHotTextView() {
        hideHotTextAnimation = AnimationUtils.loadAnimation(VideoPlayingActivity.this, R.anim.down_out);
        hideHotTextAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                hotTextLayout.setVisibility(View.GONE);
            }

        });

        String videoHotWords = SecurityPreferences.getVideoHotWords(this);
        String[] list = JsonUtil.getStringArray(videoHotWords, null);
        final String[] texts = (null != list) ? list : new String[]{};

        RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) hotTextListView.getLayoutParams();
        layoutparams.height = getScreenHeight() * 2 / 5;

        hotTextListView.setLayoutParams(layoutparams);

        hotTextAdapter = new ArrayAdapter<>(this, R.layout.item_video_hot_text, texts);
        hotTextListView.setAdapter(hotTextAdapter);

        // 点击事件
        hotTextListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sendTextComment(texts[position]);
                hideHotTextList();
            }
        });

        // 点击整个透明的背景消失事件
        hotTextLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideHotTextList();
            }
        });
    }

    /**
     * Shows the handler id from WB_SYSTEM_HANDLER_GET_ID_API with a button that copies it.
     */
    private void showCopyIdDialog(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        DialogUtil.showCopyDialog(this, "" + text, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardUtil.copyToClipboard(VideoPlayingActivity.this, text);
                ToastUtils.showToastText(VideoPlayingActivity.this, "内容已复制到剪切板");
            }
        });

    }

    /**
     * The list disappears at once and plays the exit animation; the overlay behind it goes away
     * when that animation ends.
     */
    private void hideHotTextList() {
        if (hotTextListView.getVisibility() == View.VISIBLE) {
            hotTextListView.setVisibility(View.GONE);
            hotTextListView.setAnimation(hideHotTextAnimation);
            hotTextListView.startAnimation(hideHotTextAnimation);
        }
    }

    /**
     * not_enough_balance equal to 1 offers a recharge. Any other value asks for confirmation, with
     * display_text as the title and the known balance as the message, carrying deduct_info_id and
     * whether payment needs a password.
     */
    private void onGetDeductInfo(String dataStr) {
        JSONObject jobj = JsonUtil.getJsonObject(JsonUtil.parseJsonObject(dataStr), "data");
        String deductInfoId = JsonUtil.getString(jobj, "deduct_info_id");
        boolean freePsd = JsonUtil.getInt(jobj, "flower_free_password") != 0;
        String displayText = JsonUtil.getString(jobj, "display_text");
        int notEnough = JsonUtil.getInt(jobj, "not_enough_balance");

        Timber.i("display_text = %s", displayText);

        if (notEnough == 1) {
            showNotEnoughBalanceDialog();
        } else {

            showSendFlowerConfirm(displayText, canUsePrice, deductInfoId, freePsd);

        }

    }

    /**
     * Requires a network; the current input text goes to the picker, and the result returns to
     * onActivityResult.
     */
    private void pickImages() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }

        AppNavigator.pickImagesWithPath(this, true, commentInput.getInputText());
    }

    /**
     * After a flower is given, fetches new comments, the user's flower count and the account
     * balance.
     */
    private void onGiveFlowerSuccess(String statisticsId) {
        apiGetNoticeCommentsByReflush(1);
        apiGetMyFlowerNumber();
        apiGetAccountInfo();
    }

    /**
     * 点赞评论成功，刷新列表
     */
    private void onPraiseCommentSuccess(String cid) {
        // The success payload is comma-separated, and the comment id is the part after the last
        // comma, so a,b,c1 gives c1; a payload without a comma changes nothing. The id is
        // recorded, marked as praised and passed to the adapter and the rank controller.
        if (TextUtils.isEmpty(cid)) {
            return;
        }

        if (cid.contains(",")) {
            cid.substring(0, cid.indexOf(","));
            String commentId = cid.substring(cid.lastIndexOf(",") + 1, cid.length());

            praisedCommentIds.add(commentId);
            markCommentPraised(commentId);

            topicAdapter.setFilterUids(praisedCommentIds);

            rankController.setHotAvatars(praisedCommentIds);

            if (null != rankController) {
                rankController.updateHotAvatars(praisedCommentIds);
                rankController.markPraised(commentId);
            }

            showCommentList();
        }
    }

    /**
     * Same 10-second rule as sendTextComment, sharing lastSendTime.
     */
    private boolean checkSendInterval() {
        if (System.currentTimeMillis() - lastSendTime < 10 * 1000) {
            ToastUtils.showToastText(this, "您操作过于频繁，请10秒后重试");
            return false;
        }
        lastSendTime = System.currentTimeMillis();
        return true;
    }

    /**
     * Inflates the four pages. The shorthand presenter and rank controller are created with the
     * notice definition as it is now, and they receive the real org and notice in
     * onGetVideoDetailApiResult.
     */
    private void initTabViews() {
        LayoutInflater inflater = LayoutInflater.from(this);
        /** 评论 */
        commentTabView = inflater.inflate(R.layout.video_comm_tab_layout, null);
        initCommentTab();

        /** 简介 */
        detailTabView = inflater.inflate(R.layout.video_detail_tag_layout, null);

        /** 点评 */
        shorthandTabView = inflater.inflate(R.layout.ptr_listview_with_header_and_footer_layout, null);
        PtrClassicFrameLayout ptrClassicFrameLayout = (PtrClassicFrameLayout) shorthandTabView.findViewById(R.id.ptr_listview_frame);
        shorthandPresenter = new NoticeShorthandPresenter(this, ptrClassicFrameLayout, getMyUid(), noticeDef.getOrgId(), noticeDef.getNoticeBoardId(), false);

        /** 排行 */
        rankTabView = inflater.inflate(R.layout.video_rank_tab_layout, null);
        rankController = new VideoLiveRankController(this, rankTabView, getAppTheme(), noticeDef, getMyUid());
        rankController.setItemListener(new VideoLiveAdapter.OnCommentActionListener() {
            @Override
            public void onPraise(VideoLiveCommentDef def) {
                apiPraiseNoticeComment(def);
            }

            @Override
            public void onLongPress(VideoLiveCommentDef def, int type) {
                dlgLongClick(def, type);
            }
        });
    }

    /**
     * Server reply that the comment was already praised: records the id and sets the flag without
     * changing the count.
     */
    private void onRepeatPraise(String cid) {
        if (TextUtils.isEmpty(cid)) {
            return;
        }

        praisedCommentIds.add(cid);

        topicAdapter.setFilterUids(praisedCommentIds);
        setCommentMyPraise(cid);

        showCommentList();
    }

    /**
     * Sub-tab 0 shows topic comments with the input bar. Sub-tab 1 shows the user's own comments,
     * reloads them fresh and hides the bar. Any running pull-down is closed after a switch.
     */
    private void initCommentTab() {

        commentsEmptyView = commentTabView.findViewById(R.id.video_comm_empty_tv);

        commentTabsGroup = (WBTabsGroup) commentTabView.findViewById(R.id.video_comm_tab_group);
        commentTabsGroup.setTheme(getAppTheme());
        String[] spreadStrs = new String[]{"", ""};

        commentTabsGroup.setTitles(spreadStrs);
        commentTabsGroup.setChedkchandeListener(new WBTabsGroup.OnTabChangeListener() {
            @Override
            public void onTabSelected(int index) {
                if (index == 0) {
                    currentCommentTab = 0;
                    commentListView.setAdapter(topicAdapter);

                    setFooterVisibility(View.VISIBLE);

                    showCommentList();
                } else if (1 == index) {
                    commentListView.setAdapter(myAdapter);

                    currentCommentTab = 1;

                    apiGetMyNoticeComments(false);
                    setFooterVisibility(View.GONE);
                    showMyCommentList();
                }

                onRefreshComplete();
            }
        });
        commentTabsGroup.setChecked(0);

        commentListView = (ListView) commentTabView.findViewById(R.id.ptr_listview);
        commentListView.setBackgroundColor(Color.WHITE);
        commentListView.setStackFromBottom(false);
        commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only the idle state matters here; its time feeds the 5-second jump rule in
                // showCommentList.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

                        Timber.i("setOnScrollListener >>> SCROLL_STATE_IDLE");

                        lastScrollIdleTime = System.currentTimeMillis();
                        return;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

                        Timber.i("setOnScrollListener >>> SCROLL_STATE_TOUCH_SCROLL");

                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

                        Timber.i("setOnScrollListener >>> SCROLL_STATE_FLING");

                        break;
                }

            }
        });

        ptrFrame = (PtrClassicFrameLayout) commentTabView.findViewById(R.id.ptr_listview_frame);
        ptrFrame.setBackgroundColor(Color.WHITE);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrame frame) {


                Timber.i("initView >>> onRefreshBegin");
                // Refresh work starts 500 ms later on the main thread and takes its path from the
                // sub-tab shown at that time.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (currentCommentTab == 0) {
                            refreshBegin();
                        } else if (currentCommentTab == 1) {
                            refreshBeginByMy();
                        }
                    }
                }, 500);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
                return PtrUtils.canRefresh(frame, content, header);
            }
        });
        // Both adapters are built on the current lists, so initVideoData must have created those
        // lists first. Praises and long presses from either adapter, and from the rank controller,
        // all lead to the same two methods.
        topicAdapter = new VideoLiveAdapter(this, commentList, 0);
        topicAdapter.setFilterUids(praisedCommentIds);
        topicAdapter.setCommentListener(new VideoLiveAdapter.OnCommentActionListener() {
            @Override
            public void onPraise(VideoLiveCommentDef def) {
                apiPraiseNoticeComment(def);
            }

            @Override
            public void onLongPress(VideoLiveCommentDef def, int type) {
                dlgLongClick(def, type);
            }
        });
        commentListView.setAdapter(topicAdapter);

        myAdapter = new VideoLiveAdapter(this, myCommentList, 2);
        myAdapter.setCommentListener(new VideoLiveAdapter.OnCommentActionListener() {
            @Override
            public void onPraise(VideoLiveCommentDef def) {
                apiPraiseNoticeComment(def);
            }

            @Override
            public void onLongPress(VideoLiveCommentDef def, int type) {
                dlgLongClick(def, type);
            }
        });
    }

    /**
     * Clears the local praised flag after a failed praise and redraws the list.
     */
    private void onPraiseCommentFailed(String commentId) {
        if (TextUtils.isEmpty(commentId)) {
            return;
        }

        topicAdapter.setFilterUids(praisedCommentIds);

        clearCommentMyPraise(commentId);

        showCommentList();
    }

    /**
     * Pages go into the pager in the order comments, details, shorthand, ranking, and the
     * offscreen limit equals the page count so all four stay alive. On selection the keyboard is
     * hidden, and the input bar shows only on the comment page's topic sub-tab. The details page
     * is rebuilt, the shorthand page stores pt_live_remind and reloads, and the ranking page
     * refreshes its current tab.
     */
    private void initTabsView() {
        Vector<View> views = new Vector<View>();

        commentTabView.setTag("");
        views.add(commentTabView);
        detailTabView.setTag("");
        views.add(detailTabView);
        shorthandTabView.setTag("");
        views.add(shorthandTabView);
        rankTabView.setTag("");
        views.add(rankTabView);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new ViewPagerAdapter(views);

        viewPager.setOffscreenPageLimit(views.size());
        viewPager.setAdapter(pagerAdapter);

        tabIndicator = (TabPageIndicator) findViewById(R.id.view_pager_indicator);
        tabIndicator.setTextSyle(R.style.youth_weibang_Skin_Default_ViewPageIndicatorText);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(underlineIndicator);
        tabIndicator.notifyDataSetChanged();

        underlineIndicator = (UnderlinePageIndicator) findViewById(R.id.view_pager_underline_indicator);
        underlineIndicator.setViewPager(viewPager);
        underlineIndicator.setFades(false);

        underlineIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {

                Timber.i("initTabsView >>> onPageSelected %s", position);
                tabIndicator.setCurrentItem(position);
                hideCommentKeyboard();

                switch (position) {
                    case 0:

                        if (commentTabsGroup.getCurrentItem() == 0) {
                            setFooterVisibility(View.VISIBLE);
                        } else {
                            setFooterVisibility(View.GONE);
                        }

                        break;
                    case 1:

                        setFooterVisibility(View.GONE);

                        initDetailTab();

                        break;
                    case 2:

                        setFooterVisibility(View.GONE);

                        /** 缓存宣传数据，消除提醒*/
                        SecurityPreferences.putBoolean(VideoPlayingActivity.this, SecurityPreferences.userPrefsName, "pt_live_remind", true);

                        if (shorthandPresenter != null) {
                            shorthandPresenter.reloadWithNotice(noticeId);
                        }

                        break;
                    case 3:

                        setFooterVisibility(View.GONE);

                        if (null != rankController) {
                            rankController.refreshCurrentTab();
                        }

                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        viewPager.setCurrentItem(0);
    }

    /**
     * Removes the deleted comment locally, then refreshes the counters.
     */
    private void onDeleteNoticeCommentsApi(String cmtId) {
        Timber.i("onDeleteNoticeCommentsApi >>> commentID = %s", cmtId);

        deleteCommentFromLists(cmtId);
        apiRefreshCommentsData();
    }

    /**
     * Runs on the detail reply and again each time the details page is selected, rebuilding tags,
     * links, creator org, title, content and time from noticeDef.
     */
    private void initDetailTab() {

        tagGroup = (LableViewGroup) detailTabView.findViewById(R.id.video_detail_tab_labelgroup);
        tagGroup.setSingleLine(false);
        fillVideoTags();

        initExternalLinks();

        SimpleDraweeView avatar_iv = (SimpleDraweeView) detailTabView.findViewById(R.id.video_detail_tab_avatar_iv);
        FrescoImageLoader.loadOrgAvatarWithStyle(this, avatar_iv, noticeDef.getCreateOrgThumbnailUrl(), noticeDef.getCreateOrgName(), getAppTheme());
        TextView orgNameTv = (TextView) detailTabView.findViewById(R.id.video_detail_tab_name_tv);
        orgNameTv.setText(noticeDef.getCreateOrgName());

        TextView keyword = (TextView) detailTabView.findViewById(R.id.video_detail_tab_video_title);
        if (!TextUtils.isEmpty(noticeDef.getNoticeBoardTitle())) {
            keyword.setVisibility(View.VISIBLE);
            keyword.setText(emojiHelper.formatText(noticeDef.getNoticeBoardTitle()));
            linkifyWidget.linkify(keyword);

            // The title colour comes from titleColor when set, otherwise the default high text
            // colour.
            int color = !TextUtils.isEmpty(noticeDef.getTitleColor()) ? SkinResources.parseColorOrDefault(noticeDef.getTitleColor()) : getResources().getColor(R.color.hight_text_color);

            keyword.setTextColor(color);
        } else {
            keyword.setVisibility(View.GONE);
        }


        final TextView tv = (TextView) detailTabView.findViewById(R.id.video_detail_tab_checkmore_tv);

        final TextView contentView = (TextView) detailTabView.findViewById(R.id.video_detail_tab_textview);
        // 显示
        showNoticeContent(contentView);
        // A long press offers a single copy entry for the displayed content.
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                List<ListMenuItem> list = new ArrayList<>();
                list.add(new ListMenuItem("", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        String msg = contentView.getText().toString();
                        ClipboardUtil.copyToClipboard(VideoPlayingActivity.this, msg);
                        ToastUtils.showToastText(VideoPlayingActivity.this, "内容已复制到剪切板");
                    }
                }));
                ListDialogs.showListDialog(VideoPlayingActivity.this, "", list);
                return true;
            }
        });


        TextView timeTV = (TextView) detailTabView.findViewById(R.id.video_detail_tab_timetv);
        timeTV.setText(TimeUtils.formatShortDateTime(noticeDef.getNoticeBoardCreateTime()));
    }

    /**
     * client_cmd_id echoes the request type: 1 paces the items in as live comments, and 2 inserts
     * them at the top; other values are ignored. A missing data array counts as empty.
     */
    private void onGetNoticeCommentsByReflushApi(String responseMessage) {
        Timber.i("onGetNoticeCommentsByReflushApi >>> dataString = %s", responseMessage);
        if (TextUtils.isEmpty(responseMessage)) {
            return;
        }

        try {
            JSONObject result = new JSONObject(responseMessage);

            int type = JsonUtil.getInt(result, "client_cmd_id");

            List<VideoLiveCommentDef> cmts = VideoLiveCommentDef.parseArray(JsonUtil.getJsonArray(result, "data"));

            if (cmts == null) {
                cmts = new ArrayList<>();
            }

            if (1 == type) {
                appendCommentListTimer(cmts);
            } else if (2 == type) {
                prependComments(cmts);
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * The marquee asks for its next text on each cycle, and nextMarqueeDef supplies it. The click
     * listener is replaced each time, so a tap opens the item currently shown if that item has a
     * target URL.
     */
    private void initAdView() {

        adView = findViewById(R.id.video_live_ad_view);
        marqueeView = (MarqueeView) adView.findViewById(R.id.marquee_textview);

        marqueeView.setTextSize(18);

        marqueeView.setTextColor(Color.parseColor(SkinResources.getThemeHexColor(getAppTheme())));

        marqueeView.setGetNewCallback(new MarqueeView.TextProvider() {
            @Override
            public CharSequence getNextText() {

                final NoticeMarqueeDef marquee = nextMarqueeDef();

                CharSequence s = "";

                if (marquee != null) {

                    if (TextUtils.isEmpty(marquee.getTargetUrl())) {
                        s = EmojiSpanHelper.getInstance(getApplicationContext()).formatIconText(marquee.getTitle());
                    } else {
                        String format = "";
                        format += marquee.getTitle();
                        s = EmojiSpanHelper.getInstance(getApplicationContext()).formatIconText(format);
                    }

                    marqueeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(marquee.getTargetUrl())) {
                                AppNavigator.handleQrAction(VideoPlayingActivity.this, QRActionDef.newInsDef("", "JsUrl", marquee.getTargetUrl(), marquee.getOutUrl()));
                            }
                        }
                    });
                }
                return s;
            }
        });

    }

    /**
     * 轮询取下一条广告条目
     */
    private NoticeMarqueeDef nextMarqueeDef() {

        // Cycles through the items, with marqueeIndex one past the last index returned. With three
        // items and marqueeIndex at 1, the calls return indexes 1, 2, 0, 1 and so on; with one
        // item, every call returns index 0.
        if (null != marqueeDefs && marqueeDefs.size() > 0) {

            NoticeMarqueeDef adItem;
            if (marqueeIndex < marqueeDefs.size()) {
                marqueeIndex++;
                adItem = marqueeDefs.get(marqueeIndex - 1);
            } else {
                marqueeIndex = 1;
                adItem = marqueeDefs.get(0);
            }

            return adItem;
        } else {
            return null;
        }
    }

    /**
     * Updates the icon, the flag and the count before the request; a failed WB_EULOGIZE_NOTICE_API
     * reply takes the count back down.
     */
    private void praiseVideo() {
        praiseView.setIconText(R.string.wb_icon_thumbs_up);
        noticeDef.setIsMyEulogized(true);

        if (!praiseCountTv.getText().toString().contains("")) {
            praiseCountTv.setText(String.valueOf(Integer.valueOf(praiseCountTv.getText().toString()) + 1));
        }

        apiEulogizeNotice();
    }

    /**
     * Playback on mobile data waits for the user's confirmation.
     */
    private void showMobileDataDialog() {
        DialogUtil.showNormalTextDialog(this, "", "您当前正在使用移动流量，是否继续播放。", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playerController.start();
            }
        });
    }

    /**
     * The dialog is told whether commenting and flowers are allowed; sending starts
     * apiGetGiveFlowerDeductInfo.
     */
    private void openSendFlowerDialog() {
        DialogUtil.showSendRoseDialog(this, canCommentAndFlower(), nickname, orgUserRemark, orgName, new DialogUtil.RoseSendListener() {
            @Override
            public void onRoseSent(String message, int number, boolean isAnonymous) {
                apiGetGiveFlowerDeductInfo(isAnonymous, number, message);
            }
        });
    }

    private void showNotEnoughBalanceDialog() {
        DialogUtil.showTwoButtonTextDialog(this, "", "余额不足，发送失败，请先充值", "", "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppNavigator.openRecharge(VideoPlayingActivity.this, getMyUid(), AccountInfoDef.AccountType.USER.ordinal());
            }
        }, null);
    }

    /**
     * Forwarding as a card is always offered. Sharing the cover image with the title and SMS text,
     * and the QR dialog, are offered only when isQrShareOpen is true. The QR dialog calls onPause
     * before opening and onResume when dismissed, so the player and timers stop while it is up.
     */
    private void showShareMenu() {
        List<ListMenuItem> menuItemList = new ArrayList<>();

        menuItemList.add(new ListMenuItem("", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                SelectContactActivity.startForwardCard(VideoPlayingActivity.this, 0, CardMsgDef.newDef(noticeDef.getNoticeBoardId(), "NoticeVideo", ""));
            }
        }));

        if (isQrShareOpen) {
            menuItemList.add(new ListMenuItem("", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    ShareMainActivity.startShare(VideoPlayingActivity.this, noticeDef.getVideoTopImgUrl(), 2, noticeDef.getNoticeBoardTitle() + shareExtraSmsText, "video_live");
                }
            }));

            menuItemList.add(new ListMenuItem("", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    VideoPlayingActivity.this.onPause();
                    OrgListDef orgDef = OrgListDef.getDbOrgListDef(noticeDef.getOrgId());
                    DialogUtil.showQRCodeShareDialog(VideoPlayingActivity.this, noticeDef.getNoticeBoardTitle(), qrCodeDef, orgDef, getAppTheme(), new DialogUtil.QrShareListener() {
                        @Override
                        public void onDismissed() {
                            VideoPlayingActivity.this.onResume();
                        }

                        @Override
                        public void onShareClicked(View view) {
                            showQRCodeShareMenu(view);
                        }

                        @Override
                        public void onItemClicked(View view) {
                            previewQRCode(view);
                        }

                        @Override
                        public void onLongPressed(View view) {
                            showQRCodeShareMenu(view);
                        }
                    });
                }
            }));
        }

        ListDialogs.showListDialog(this, "", menuItemList);
    }

    /**
     * Stops and releases the player, then shows a one-button dialog whose button removes the
     * history and finishes.
     */
    private void onVideoClosed() {
        playerController.stop();
        playerController.release();
        DialogUtil.showConfirmTextSingleButtonDialog(this, "", "视频已关闭\n如有需要，请与管理员联系", "", false, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeHistoryAndFinish();
                finish();
            }
        });
    }

    /**
     * Counter reply: watch_user_count fills the reply-person text, total_comment_number the reply
     * count, eulogize_count the praises, flower_number the total, and collect_count the collect
     * text. A set is_video_close ends playback. Advertisements are saved locally and read back
     * before runAdView.
     */
    private void getNoticeCommentsDataByReflushApiResult(String responseMessage) {
        Timber.i("getNoticeCommentsDataByReflushApiResult >>> dataString = %s", responseMessage);
        if (TextUtils.isEmpty(responseMessage)) {
            return;
        }

        try {
            JSONObject jobj = new JSONObject(responseMessage);
            JsonUtil.getInt(jobj, "reply_user_count");
            long totalCommentNumber = JsonUtil.getInt(jobj, "total_comment_number");
            JsonUtil.getInt(jobj, "total_read_count");
            long watchUserCount = JsonUtil.getInt(jobj, "watch_user_count");
            long eulogizeCount = JsonUtil.getInt(jobj, "eulogize_count");
            long fn = JsonUtil.getInt(jobj, "flower_number");
            long collect_count = JsonUtil.getInt(jobj, "collect_count");

            setCountTexts(watchUserCount, totalCommentNumber, eulogizeCount, fn, myFlowerNumber);
            collectCountTv.setText(formatCount(collect_count));

            flowerTotal = fn;

            boolean isVideoClose = JsonUtil.getInt(jobj, "is_video_close") != 0;
            JsonUtil.getInt(jobj, "is_comment_close");
            JsonUtil.getInt(jobj, "is_comment_not_display");
            noticeDef.setIsVideoClose(isVideoClose);

            if (isVideoClose) {
                onVideoClosed();
            }

            showCommentView();

            OrgApi.saveNoticeMarquees(JsonUtil.getJsonArray(jobj, "advertisements"), noticeDef.getNoticeBoardId());

            marqueeDefs = NoticeMarqueeDef.getDbNoticeMarqueeDefsByNoticeId(noticeDef.getNoticeBoardId());
            runAdView();

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * The global layout listener added here is removed in onDestroy. Turning auto refresh off also
     * turns danmaku off, while turning it on restarts the timer.
     */
    private void initListeners() {

        getWindow().getDecorView().findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(this);

        autoRefreshCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String toastMsg;
                if (autoRefreshCheck.isChecked()) {
                    startAutoRefreshTimer();
                    toastMsg = "已开启自动刷新评论";
                } else {
                    cancelAutoRefreshTimer();
                    isDanmuOpen = false;
                    playerController.setDanmakuEnabled(false);
                    toastMsg = "已关闭自动刷新评论及弹幕";
                }

                ToastUtils.showToastText(VideoPlayingActivity.this, toastMsg);
            }
        });
        showPlayerCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                Timber.i("onCheckedChanged >>> b = %s", isChecked);
                // Hiding the player pauses it, and showing it resumes it.
                if (isChecked) {
                    playerController.setVisibility(View.VISIBLE);
                    playerController.resume();
                } else {
                    playerController.setVisibility(View.GONE);
                    playerController.pause();
                }
            }
        });

        praiseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (noticeDef.isMyEulogized()) {
                    ToastUtils.showToastText(VideoPlayingActivity.this, "您已赞过该视频");
                    return;
                }
                praiseVideo();
            }
        });

        roseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String message = "本视频收到鲜花" + flowerTotal + "" + myFlowerNumber + "";
                ToastUtils.showToastText(VideoPlayingActivity.this, message);
            }
        });

        roseCountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String message = "本视频收到鲜花" + flowerTotal + "" + myFlowerNumber + "";
                ToastUtils.showToastText(VideoPlayingActivity.this, message);
            }
        });

        findViewById(R.id.video_live_reply_person_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = replyPersonTv.getText().toString();
                ToastUtils.showToastText(VideoPlayingActivity.this, "" + text);
            }
        });

        findViewById(R.id.video_live_reply_quantity_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = replyQuantityTv.getText().toString();
                ToastUtils.showToastText(VideoPlayingActivity.this, "" + text);
            }
        });

        // The wanted state is read from the star icon: outline means add, filled means remove, and
        // any other icon text does nothing.
        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isChecked = false;
                collectView.setClickable(false);

                if (TextUtils.equals(collectView.getIconText(), getResources().getString(R.string.wb_star_n))) {
                    isChecked = true;
                } else if (TextUtils.equals(collectView.getIconText(), getResources().getString(R.string.wb_star_p))) {
                    isChecked = false;
                } else {
                    return;
                }

                apiCollectVideo(isChecked);
            }
        });

        // Player events: share opens the menu, comment sends text, and a play error retries. The
        // danmaku toggle sets isDanmuOpen and turns auto refresh on when enabling. A seek in study
        // mode pauses with a notice and resumes on confirm. The end of an ad resets the player and
        // chooses the stream again.
        playerController.setCallback(new PlayerTypes.PlayerCallback() {
            @Override
            public void onShareClick() {
                Timber.i("onShareClickListener >>> ");

                showShareMenu();
            }

            @Override
            public void onComment(String content) {
                Timber.i("onComment >>> message = %s", content);

                if (!TextUtils.isEmpty(content)) {
                    sendTextComment(content);
                } else {
                    ToastUtils.showToastText(VideoPlayingActivity.this, "评论不能为空");
                }

            }

            @Override
            public void onVideoPlayError(String url, String errorMessage) {
                Timber.i("onVideoPlayError >>> url = %s, message = %s", url, errorMessage);

                playerController.retry();

            }

            @Override
            public void onDanmakuToggle(boolean isEnable) {
                isDanmuOpen = isEnable;

                if (isEnable) {
                    ToastUtils.showToastText(VideoPlayingActivity.this, "已开启弹幕及自动刷新评论");
                    setAutoRefresh(true);
                } else {
                    ToastUtils.showToastText(VideoPlayingActivity.this, "");
                }

            }

            @Override
            public void onRobTicketClick() {
                Timber.i("onRobTicketClickListener >>> ");
                openRobTicket();
            }

            @Override
            public void onVideoADBtnClick(String url) {
                Timber.i("onVideoADBtnClickListener >>> url = %s", url);
                if (!TextUtils.isEmpty(url)) {
                    AppNavigator.handleQrAction(VideoPlayingActivity.this, QRActionDef.newInsDef("", "JsUrl", url, ""));
                }
            }

            @Override
            public void onPraiseClick(boolean isPraise) {
                Timber.i("onPraiseClickListener >>> isPraise = %s", isPraise);
                if (noticeDef.isMyEulogized()) {
                    ToastUtils.showToastText(VideoPlayingActivity.this, "您已赞过该视频");
                    return;
                }
                praiseVideo();
            }

            @Override
            public void onFlowerClick() {
                Timber.i("onFlowerClickListener >>> ");
                openSendFlowerDialog();
            }

            @Override
            public void onMarqueeADClick(String url) {
                Timber.i("onMarqueeADClickListener >>> url = %s", url);
                if (!TextUtils.isEmpty(url)) {
                    AppNavigator.handleQrAction(VideoPlayingActivity.this, QRActionDef.newInsDef("", "JsUrl", url, ""));
                }
            }

            @Override
            public void onCollectClick(boolean isCollect) {
                Timber.i("onPraiseClickListener >>> isCollect = %s", isCollect);

                apiCollectVideo(isCollect);
            }

            @Override
            public void onStudyModeSeek() {
                playerController.pause();
                DialogUtil.showConfirmTextSingleButtonDialog(
                        VideoPlayingActivity.this,
                        getString(R.string.dialog_wb_title),
                        getString(R.string.video_seek_in_study_mode),
                        getString(R.string.dialog_sure_btn),
                        false,
                        false,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                playerController.resume();
                            }
                        }
                );
            }

            @Override
            public void onAdEnd(String url) {
                playerController.reset();
                playVideo();
            }

            @Override
            public void onVideoADMuteToggle(boolean isMute) {
                Timber.i("onVideoADMuteBtnClickListener >>> isMute = %s", isMute);
            }
        });

    }

    /**
     * An empty last_comment_id marks a fresh load and clears the list; otherwise duplicates are
     * removed. Each item is then inserted at index 0 in turn, and the view refreshes only when
     * items arrived.
     */
    private void getMyNoticeCommentsApiResult(String responseMessage) {
        Timber.i("getMyNoticeCommentsApiResult >>> dataString = %s", responseMessage);
        if (TextUtils.isEmpty(responseMessage)) {
            return;
        }

        try {
            JSONObject jobj = new JSONObject(responseMessage);
            String lastCommentId = JsonUtil.getString(jobj, "last_comment_id");
            List<VideoLiveCommentDef> cmts = VideoLiveCommentDef.parseArray(JsonUtil.getJsonArray(jobj, "data"));

            if (TextUtils.isEmpty(lastCommentId)) {
                myCommentList.clear();
            } else if (cmts != null && cmts.size() > 0 && myCommentList != null && myCommentList.size() > 0) {
                for (VideoLiveCommentDef def : cmts) {
                    def.setNeedVerify(noticeDef.isNeedVerify());
                    if (myCommentList.contains(def)) {
                        myCommentList.remove(def);
                    }
                }
            }

            if (cmts != null && cmts.size() > 0) {
                for (VideoLiveCommentDef def : cmts) {
                    def.setNeedVerify(noticeDef.isNeedVerify());
                    myCommentList.add(0, def);
                }
                showMyCommentList();
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Counters request; its reply goes to getNoticeCommentsDataByReflushApiResult.
     */
    private void apiRefreshCommentsData() {
        OrgApi.getNoticeCommentsByReflush(true, getMyUid(), noticeDef.getNoticeBoardId());
    }

    /**
     * Reloads the flower ranking, which also supplies the danmaku rotation.
     */
    private void refreshFlowerRanking() {
        if (rankController != null) {
            rankController.loadRose(true);
        }
    }

    /**
     * Praise request; the org id is included only for members.
     */
    private void apiEulogizeNotice() {
        OrgApi.eulogizeNotice(true, getMyUid(), noticeDef.getNoticeBoardId(), getJoinedOrgId(noticeDef.getOrgId()), orgName, orgUserRemark);
    }

    /**
     * The reply updates myFlowerNumber and the flower text.
     */
    private void apiGetMyFlowerNumber() {
        OrgApi.getMyGiveFlowerNumber(getMyUid(), noticeDef.getNoticeBoardId(), true);
    }

    /**
     * Requests the account info and the spendable balance; the balance reply sets canUsePrice.
     */
    private void apiGetAccountInfo() {
        PaymentApi.getUserAccountInfo(getMyUid(), getMyUid());
        PaymentApi.getMyAccountCanUsePrice(getMyUid(), TradeListDef.TradeType.FLOWER_BUY.ordinal(), true);
    }

    /**
     * Saves the row count, then asks for comments before the first one with type 2; the reply
     * calls onRefreshComplete. With no comments, the pull-down closes at once.
     */
    private void refreshBegin() {
        refreshBeforeCount = topicAdapter.getCount();
        Timber.i("refreshBegin >>> mRefreshBeforeCount = %s", refreshBeforeCount);

        if (commentList != null && commentList.size() > 0) {
            OrgApi.getNoticeCommentsByReflush(getMyUid(), noticeDef.getNoticeBoardId(), commentList.get(0).getCommentId(), 2, true);
            return;
        }

        onRefreshComplete();
    }

    /**
     * User-list counterpart: loads more when the list has items, otherwise closes the pull-down.
     */
    private void refreshBeginByMy() {
        myRefreshBeforeCount = myAdapter.getCount();
        Timber.i("refreshBeginByMy >>> mMyRefreshBeforeCount = %s", myRefreshBeforeCount);

        if (myCommentList != null && myCommentList.size() > 0) {
            apiGetMyNoticeComments(true);
            return;
        }

        onMyRefreshComplete();
    }

    /**
     * Same ranking reload, run as part of requestNoticeData.
     */
    private void refreshRankingData() {
        if (rankController != null) {
            rankController.loadRose(true);
        }
    }

    /**
     * Returns the first parsed share media entry that has an id, or else a new empty entry, so the
     * result is never null.
     */
    private ShareMediaInfo getShareMediaInfo() {
        if (!TextUtils.isEmpty(noticeDef.getConnectShareMediaInfos())) {
            List<ShareMediaInfo> list = ShareMediaParser.parseShareMediaInfoList(noticeDef.getConnectShareMediaInfos());
            if (list != null && list.size() > 0 && !TextUtils.isEmpty(list.get(0).getId())) {
                return list.get(0);
            }
        }
        return new ShareMediaInfo();
    }

    /**
     * Opens the media entry's detail URL with its org id, only when an entry with an id exists.
     */
    private void openRobTicket() {
        ShareMediaInfo shareMediaInfo = getShareMediaInfo();
        if (shareMediaInfo != null && !TextUtils.isEmpty(shareMediaInfo.getId())) {
            ContentValues cv = new ContentValues();
            cv.put("orgid", shareMediaInfo.getOrgId());
            AppNavigator.openUrlDetail(this, shareMediaInfo.getUrlDetail(), cv);
        }
    }

    /**
     * Only in learn mode: reads the player's position, raises maxWatchTime if the position is
     * higher, and uploads both values. A position of 300 with a stored maximum of 250 uploads 300
     * and 300.
     */
    private void uploadWatchTime() {
        if (noticeDef != null && noticeDef.getNoticeParamDef() != null && noticeDef.getNoticeParamDef().isOpenLearnMode()) {
            lastWatchTime = playerController.getWatchPosition();
            if (lastWatchTime > maxWatchTime) {
                maxWatchTime = lastWatchTime;
            }
            noticeDef.setVideoMaxWatchTime(lastWatchTime);
            OrgApi.uploadLastWatchVideoTime(getMyUid(), noticeId, lastWatchTime, maxWatchTime);
        }
    }

    /**
     * Fires the follow-up requests for the loaded notice; each reply arrives separately as an
     * event handled in onEventMainThread.
     */
    private void requestNoticeData() {
        OrgApi.getVideoQRCodeOpenClose(getMyUid(), noticeId, true);

        apiEnterOrgNoticeInfo();

        OrgApi.requestMyNoticeData(getMyUid(), noticeDef.getNoticeBoardId(), true);

        OrgApi.watchingVideoApi(getMyUid(), noticeDef.getNoticeBoardId(), true);

        OrgApi.getNoticeSmsJoinInfoApi(getMyUid(), noticeDef.getOrgId(), noticeDef.getNoticeBoardId(), true);

        OrgApi.getVideoQRCode(getMyUid(), noticeId, true);

        apiGetNoticeCommentsByReflush(2);
        refreshRankingData();
    }

    // 显示评论、发花部分
    private void showCommentView() {
        Timber.i("showCommentView >>> isCommentClose = %s, isCommentNotDisplay = %s, isAllowComment = %s", noticeDef.isCommentClose(), noticeDef.isCommentNotDisplay(), noticeDef.isAllowComment());

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (noticeDef.isCommentNotDisplay()) {
                    showCommentClosed();
                }
                setCommentEnabled(canCommentAndFlower());
            }
        }, 300);
    }

    /**
     * Uses the org from the intent when present, otherwise the notice's org.
     */
    public void apiEnterOrgNoticeInfo() {
        Timber.i("apiEnterOrgNoticeInfo >>> ");
        String orgId = TextUtils.isEmpty(fromOrgId) ? noticeDef.getOrgId() : fromOrgId;
        ApiManager.enterOrgNoticeInfo(getMyUid(), orgId, noticeDef.getNoticeBoardId(), true);
    }

    public void hideCommentKeyboard() {
        commentInput.hideKeyboard();
    }

    /**
     * 创建跑马灯动态消息
     */
    public List<MarqueeItem> getMarqueeItems() {
        // Builds one item per marquee definition, with the skin colour and its target URL, for the
        // player's own marquee; the text is formatted the same way as in initAdView.
        List<MarqueeItem> itemList = new ArrayList<>();

        if (null != marqueeDefs && marqueeDefs.size() > 0) {

            for (NoticeMarqueeDef marquee : marqueeDefs) {

                MarqueeItem item = new MarqueeItem();
                item.desc = marquee.getDes();
                item.color = SkinResources.getSkinHexColor(this);
                String val;
                CharSequence s;
                if (TextUtils.isEmpty(marquee.getTargetUrl())) {
                    s = EmojiSpanHelper.getInstance(getApplicationContext()).formatIconText(marquee.getTitle());
                } else {
                    val = "";
                    val += marquee.getTitle();
                    s = EmojiSpanHelper.getInstance(getApplicationContext()).formatIconText(val);
                }
                item.text = s;
                item.url = marquee.getTargetUrl();

                itemList.add(item);
            }

        }

        return itemList;
    }

    /**
     * Before Jelly Bean only removeGlobalOnLayoutListener exists, so the method is picked by SDK
     * level.
     */
    public void removeGlobalLayoutListener() {
        View content = getWindow().getDecorView().findViewById(android.R.id.content);

        if (content == null) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            content.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * Returns TAG, the same key onEventMainThread checks.
     */
    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Sets a black status bar from KitKat on.
     */
    @Override
    protected void initSystemBarTint() {
        Timber.i("initSystemBarTint >>> ");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ImmersionBar.with(this)
                    .statusBarColor(R.color.black)
                    .init();
        }
    }

    /**
     * Request code 27 carries picked images, which go to doSendPhotoApi.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.i("onActivityResult >>> ");
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case 27:

                doSendPhotoApi(MatisseResultParser.parseResult(data));

                break;

        }

    }

    /**
     * Back first hides the keyboard, then closes the phrase list if it is open, then lets the
     * player consume the press, and only then leaves the screen.
     */
    @Override
    public void onBackPressed() {
        hideCommentKeyboard();

        if (hotTextLayout.getVisibility() == View.VISIBLE) {
            hideHotTextList();
            return;
        }

        if (playerController.handleBack()) {
            return;
        }

        super.onBackPressed();
    }

    /**
     * EventBus registration precedes initVideoData because the detail reply comes back as an
     * event; the receiver registered here is removed in onDestroy.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        Timber.i("onCreate >>>> ");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_playing);

        getWindow().setBackgroundDrawable(null);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        EventBus.getDefault().register(this);
        registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

        initVideoData();
        initVideoViews();
    }

    /**
     * Cancels all three timers so none keeps running on its thread after the screen is gone, and
     * releases the player.
     */
    @Override
    public void onDestroy() {

        Timber.i("onDestroy >>> ");
        EventBus.getDefault().unregister(this);
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }

        cancelAutoRefreshTimer();
        cancelAppendCommentTimer();
        cancelRoseDanmakuTimer();
        playerController.release();

        removeGlobalLayoutListener();

        super.onDestroy();
    }

    /****************************************** 数据接口回调处理规范 ************************************************/
    public void onEventMainThread(WbEvent event) {

        // Events are ignored while another screen's key is current. The input controller sees
        // every accepted event before the dispatch by action type.
        if (!TextUtils.equals(AppContext.currentActivityKey, TAG)) {
            return;
        }

        commentInput.onEvent(event);

        int currCode = 0;

        if (WbEvent.ActionType.WB_GET_VIDEO_DETAIL_API == event.getAction()) {

            currCode = event.getCode();
            switch (currCode) {
                case 200:
                    try {
                        onGetVideoDetailApiResult((OrgNoticeBoardListDef1) event.getPayload());
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                    break;
                // Code 6870 means the notice was deleted: toast, history removal and finish.
                case 6870:
                    ToastUtils.showToastText(this, "该公告已被删除");

                    removeHistoryAndFinish();
                    break;
                default:
                    break;
            }
        } else if (WbEvent.ActionType.WB_GET_VIDEO_NOTICE_CMCC_URL_API == event.getAction()) {
            if (event.getPayload() == null) {
                return;
            }

            String payLoadString = (String) event.getPayload();

            if (!TextUtils.isEmpty(payLoadString)) {
                //更新URL
                noticeDef.setCmccUrl(payLoadString);
                playVideoLive(5);
            } else {
                ToastUtils.showToastText(this, "");
            }
        } else if (WbEvent.ActionType.WB_EULOGIZE_NOTICE_API == event.getAction()) {
            // 接口回调失败，减1，更新UI
            currCode = event.getCode();

            switch (currCode) {

                case 200:

                    break;
                default:

                    // A failed praise takes the earlier increment back, never going below 0.
                    if (Integer.valueOf(praiseCountTv.getText().toString()) > 0) {
                        if (!praiseCountTv.getText().toString().contains("")) {
                            praiseCountTv.setText(String.valueOf(Integer.valueOf(praiseCountTv.getText().toString()) - 1));
                        }

                    } else {
                        praiseCountTv.setText("0");
                    }

                    break;
            }

        } else if (WbEvent.ActionType.WB_GET_GIVE_GLOWER_BY_VIDEO_LIVE_DEDUCT_INFO_API == event.getAction()) {
            currCode = event.getCode();

            switch (currCode) {
                case 200:
                    // Deduct info continues the flower flow in onGetDeductInfo.
                    if (event.getPayload() != null) {
                        onGetDeductInfo((String) event.getPayload());
                    }
                    break;
                default:
                    ToastUtils.showToastText(this, "");
                    break;
            }

        } else if (WbEvent.ActionType.WB_GIVE_FLOWER_BY_VIDEO_LIVE_API == event.getAction()) {

            currCode = event.getCode();

            switch (currCode) {
                case 200:
                    ToastUtils.showToastText(this, "");

                    onGiveFlowerSuccess((String) event.getPayload());

                    break;
                default:
                    ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
                    break;
            }

        } else if (WbEvent.ActionType.WB_GET_MY_GIVE_FLOWER_NUMBER_API == event.getAction()) {

            currCode = event.getCode();

            switch (currCode) {
                case 200:
                    if (event.getPayload() == null) {
                        return;
                    }

                    // The user's flower count redraws the flower text with the current total and
                    // becomes the new myFlowerNumber.
                    int fnCount = (Integer) event.getPayload();

                    if (roseCountTv != null) {
                        setFlowerText(flowerTotal, fnCount);
                    }

                    myFlowerNumber = fnCount;

                    break;

                default:
                    break;
            }

        } else if (WbEvent.ActionType.WB_PRAISE_NOTICE_COMMENT == event.getAction()) {
            currCode = event.getCode();
            switch (currCode) {
                case 200:

                    if (event.getPayload() == null) {
                        return;
                    }

                    String val = (String) event.getPayload();
                    onPraiseCommentSuccess(val);


                    break;

                // 80904 is the already-praised reply; its payload id is still marked as praised.
                case 80904:
                    String errorMsg = "您已赞过该评论";
                    ToastUtils.showToastText(this, errorMsg);

                    String id = (String) event.getPayload();

                    onRepeatPraise(id); // 更新红心

                    break;

                default:
                    // Any other code rolls back the local praise flag.
                    onPraiseCommentFailed((String) event.getPayload());
                    break;
            }

        } else if (WbEvent.ActionType.WB_DELETE_NOTICE_FLOWER_API == event.getAction()) {

            if (rankController == null) {
                return;
            }

            rankController.onEvent(event);

        } else if (WbEvent.ActionType.WB_DELETE_NOTICE_COMMENTS_API == event.getAction()) {

            // The rank controller sees the deletion too; then a 200 reply removes it locally.
            if (null != rankController) {
                rankController.onEvent(event);
            }
            currCode = event.getCode();

            switch (currCode) {
                case 200:
                    if (event.getPayload() == null) {
                        return;
                    }
                    onDeleteNoticeCommentsApi((String) event.getPayload());
                    break;
                default:
                    ToastUtils.showToastText(this, "");
                    break;
            }

        } else if (WbEvent.ActionType.WB_GET_VIDEO_QRCODE_OPEN_API == event.getAction()) {
            currCode = event.getCode();

            switch (currCode) {
                case 200:
                    if (event.getPayload() == null || !(event.getPayload() instanceof Boolean)) {
                        return;
                    }
                    // The payload must be a Boolean; it decides whether QR sharing is offered.
                    isQrShareOpen = (Boolean) event.getPayload();
                    playerController.setQrEnabled(true);

                    break;
                default:
                    ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
                    break;
            }

        } else if (WbEvent.ActionType.WB_SEND_TEXT_COMMENT_BY_NOTICE_ID == event.getAction() || WbEvent.ActionType.WB_SEND_PIC_COMMENT_BY_NOTICE_ID == event.getAction()) {
            currCode = event.getCode();

            switch (currCode) {
                case 200:
                    commentInput.clearInput();
                    // Without verification, the new comment is fetched with a type 1 refresh; with
                    // verification, only a toast appears.
                    if (!noticeDef.isNeedVerify()) {
                        apiGetNoticeCommentsByReflush(1);
                    } else {
                        if (commentInput.isAnonymousChecked()) {
                            ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
                        } else {
                            ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
                        }

                    }
                    break;
                default:
                    ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
                    break;
            }

        } else if (WbEvent.ActionType.WB_GET_NOTICE_COMMENTS_BY_REFLUSH_API == event.getAction()) {
            currCode = event.getCode();

            switch (currCode) {
                case 200:
                    if (event.getPayload() != null) {
                        onGetNoticeCommentsByReflushApi((String) event.getPayload());
                    }
                    break;
                default:
                    break;
            }

            // Runs for every reply code so a pull-down never stays open.
            onRefreshComplete();
            hidePlaceholderView();

        } else if (WbEvent.ActionType.WB_GET_NOTICE_COMMENTS_DATA_BY_REFLUSH_API == event.getAction()) {

            currCode = event.getCode();

            switch (currCode) {
                case 200:
                    if (event.getPayload() == null) {
                        return;
                    }
                    getNoticeCommentsDataByReflushApiResult((String) event.getPayload());
                    break;
                default:
                    break;
            }

        } else if (WbEvent.ActionType.WB_GET_NOTICE_HOT_COMMENTS_BY_REFLUSH_API == event.getAction()) {
            if (rankController == null) {
                return;
            }
            rankController.onEvent(event);
        } else if (WbEvent.ActionType.WB_GET_MY_NOTICE_COMMENTS_API == event.getAction()) {
            currCode = event.getCode();
            switch (currCode) {
                case 200:

                    if (event.getPayload() != null) {
                        getMyNoticeCommentsApiResult((String) event.getPayload());
                    }

                    break;
                default:

                    break;
            }

            // Only the user's sub-tab closes its pull-down here.
            if (currentCommentTab == 1) {
                onRefreshComplete();
            }
        } else if (WbEvent.ActionType.WB_GIVE_FLOWER_BY_VIDEO_LIVE_VALIDTE_PASSWORD_API == event.getAction()) {
            // Counted for every reply and reset on success. A first failure leaves the dialog open
            // at 1, and a second consecutive failure reaches 2 and closes it.
            passwordErrorCount++;
            currCode = event.getCode();
            switch (currCode) {
                case 200:
                    passwordErrorCount = 0;

                    if (event.getPayload() != null) {
                        String statisticsId = event.getPayload().toString();
                        // Password accepted: gives the flower with the deduct id from the payload,
                        // closes the dialog and, if the box is ticked, turns on password-free
                        // payment.
                        OrgApi.giveFlowerByVideoLiveApi(getMyUid(), statisticsId, true);
                        passwordDialog.dismiss();

                        if (null != freePasswordCheck && freePasswordCheck.isChecked()) {
                            OrgApi.setGiveFlowerByVideoLiveFreePsd(getMyUid(), true, true);
                        }
                    }


                    break;
                default:
                    ToastUtils.showToastText(this, "");
                    if (passwordErrorCount > 1) {
                        passwordDialog.dismiss();
                    }

                    break;
            }

        } else if (WbEvent.ActionType.WB_GET_GIVE_FLOWER_BY_VIDEO_LIVE_FREE_PSD_API == event.getAction()) {
            currCode = event.getCode();
            switch (currCode) {
                case 200:
                    if (event.getPayload() == null) {
                        return;
                    }
                    Boolean value = (Boolean) event.getPayload();
                    break;
                default:
                    break;
            }

        } else if (WbEvent.ActionType.WB_GET_FLOWER_RANKING_LIST_SAMPLE_API == event.getAction()) {
            if (rankController == null) {
                return;
            }
            rankController.onEvent(event);
        } else if (WbEvent.ActionType.WB_GET_NOTICE_SHORTHANDS_API == event.getAction() || WbEvent.ActionType.WB_REMOVE_NOTICE_SHORTHANDS_API == event.getAction() || WbEvent.ActionType.WB_REMOVE_ALL_NOTICE_SHORTHANDS_API == event.getAction()) {
            shorthandPresenter.onEvent(event);
        } else if (WbEvent.ActionType.WB_GET_MY_NOTICE_DATA_API == event.getAction()) {

            currCode = event.getCode();

            switch (currCode) {
                case 200:
                    try {
                        if (event.getPayload() != null) {
                            onGetMyNoticeData((JSONObject) event.getPayload());
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    break;
                default:
                    break;
            }

        } else if (WbEvent.ActionType.WB_ADD_COLLECT_VIDEO_API == event.getAction()) {
            currCode = event.getCode();
            switch (currCode) {
                case 200:
                    // Add succeeded: the star is filled and clickable again, the counters are
                    // refreshed and the player is told.
                    ToastUtils.showToastText(this, "收藏成功，请到\"更多-我的收藏\"中查看");
                    collectView.setClickable(true);
                    collectView.setIconText(R.string.wb_star_p);
                    apiRefreshCommentsData();
                    playerController.setCollected(true);
                    break;
                default:
                    ToastUtils.showToastText(this, "");
                    collectView.setClickable(true);
                    break;
            }

        } else if (WbEvent.ActionType.WB_REMOVE_COLLECT_VIDEO_API == event.getAction()) {
            currCode = event.getCode();
            switch (currCode) {
                case 200:
                    ToastUtils.showToastText(this, "");

                    collectView.setClickable(true);
                    collectView.setIconText(R.string.wb_star_n);
                    apiRefreshCommentsData();
                    playerController.setCollected(false);
                    break;
                default:
                    ToastUtils.showToastText(this, "");
                    collectView.setClickable(true);
                    break;
            }
        } else if (WbEvent.ActionType.WB_GET_NOTICE_SMS_JOIN_INFO_API == event.getAction()) {
            currCode = event.getCode();
            switch (currCode) {
                case 200:
                    if (event.getPayload() == null) {
                        return;
                    }
                    JSONObject data = (JSONObject) event.getPayload();
                    onGetSmsJoinInfo(data);
                    break;
                default:
                    break;
            }
        } else if (WbEvent.ActionType.WB_GET_VIDEO_QR_CODE_API == event.getAction()) {
            currCode = event.getCode();
            switch (currCode) {
                case 200:
                    if (event.getPayload() == null) {
                        return;
                    }
                    // The stored QR code is kept as it is. An empty or expired one triggers
                    // generation with its default expiry, and that reply replaces qrCodeDef.
                    qrCodeDef = (QRCodeDef) event.getPayload();
                    // 二维码为空或已过期时重新生成
                    if (TextUtils.isEmpty(qrCodeDef.getQrCode()) || qrCodeDef.isExpired()) {
                        OrgApi.genVideoQRCode(getMyUid(), noticeId, noticeDef.getOrgId(), qrCodeDef.getDefExpiredTime(), true);
                    }
                    break;
                default:
                    break;
            }
        } else if (WbEvent.ActionType.WB_GEN_VIDEO_QR_CODE_API == event.getAction()) {
            currCode = event.getCode();
            switch (currCode) {
                case 200:
                    if (event.getPayload() == null) {
                        return;
                    }
                    qrCodeDef = (QRCodeDef) event.getPayload();
                    break;
                default:
                    break;
            }
        } else if (WbEvent.ActionType.WB_GET_VIDEO_TAG_ACTION_API == event.getAction()) {
            if (200 == event.getCode()) {
                if (event.getPayload() != null) {
                    QRActionDef actionDef = (QRActionDef) event.getPayload();
                    // A DoNothing action is ignored; other actions open through handleQrAction.
                    if (null != actionDef && !TextUtils.equals("DoNothing", actionDef.getActionType())) {
                        AppNavigator.handleQrAction(this, actionDef);
                    }
                }
            } else {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
            }
        } else if (WbEvent.ActionType.WB_GET_MY_ACCOUNT_CAN_USE_PRICE_API == event.getAction()) {
            currCode = event.getCode();
            switch (currCode) {
                case 200:
                    if (event.getPayload() == null) {
                        return;
                    }

                    canUsePrice = (String) event.getPayload();
                    break;
                default:
                    break;
            }
        } else if (WbEvent.ActionType.WB_SYSTEM_HANDLER_GET_ID_API == event.getAction()) {
            currCode = event.getCode();
            switch (currCode) {
                case 200:
                    if (event.getPayload() == null) {
                        return;
                    }
                    String handlerId = event.getPayload().toString();
                    showCopyIdDialog(handlerId);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onGlobalLayout() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Timber.i("onNewIntent >>>> ");
        super.onNewIntent(intent);

        // Replaces the intent before reinitialising, so initVideoData reads the new notice id;
        // data and views are then built again.
        setIntent(intent);
        initVideoData();
        initVideoViews();
    }

    /**
     * Timers are cancelled and the player is paused before uploadWatchTime, so the uploaded
     * position is where playback stopped.
     */
    @Override
    protected void onPause() {
        Timber.i("onPause >>> ");
        super.onPause();

        hideCommentKeyboard();
        cancelAutoRefreshTimer();
        cancelAppendCommentTimer();
        cancelRoseDanmakuTimer();

        if (playerController != null) {
            playerController.pause();
        }

        uploadWatchTime();
    }

    /**
     * Restarts what onPause stopped: tab setup after 500 ms, the ranking scroll, the balance, auto
     * refresh when ticked, and the danmaku rotation. A hidden player that is playing is stopped; a
     * shown player that is stopped or paused resumes.
     */
    @Override
    protected void onResume() {
        Timber.i("onResume >>> ");
        super.onResume();

        /** 设置Tab分页 */
        commentTabsGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentTabsGroup.addTabs();
            }
        }, 500);

        /** 设置排名 */
        if (null != rankController) {
            rankController.scrollTabToFirst();
        }

        apiGetAccountInfo();

        resumeAutoRefreshIfChecked();

        loopRoseDanmakuTimer();

        if (!showPlayerCheck.isChecked()) {
            if (PlayerTypes.PlayState.PLAY == playerController.getPlayState()) {
                playerController.stop();
            }
        } else {
            if (PlayerTypes.PlayState.STOP == playerController.getPlayState() || PlayerTypes.PlayState.PAUSE == playerController.getPlayState()) {
                playerController.resume();
            }

        }
    }

}
