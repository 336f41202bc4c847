/*
 * Shows one entry for a user banned from posting, passed in as a BtpUserDef extra: avatar, name,
 * organization, source title, ban and message times, the operator, and the message itself, drawn
 * in a form that depends on its message type. onCreate registers with EventBus, reads the extra,
 * and then builds the views; setupViews hands off to one of the set*Message builders, each of
 * which inflates or reveals part of the layout. File messages are fetched through downloadFile,
 * whose progress callbacks drive updateProgress and which records localFilePath. Voice messages
 * share localAudioPath and the PlayerWidget singleton, which is paused in onPause and released in
 * onDestroy. The cancel-ban button calls OrgApi, and the result comes back as a WbEvent that shows
 * a toast and, on code 200, closes the screen.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.AudioPlayer;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.common.VoiceDownloader;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.BtpUserDef;
import com.youth.weibang.def.FileCacheIdDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.pomelo.ConnectionCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.CacheFileHelper;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.LinkifyWidget;
import com.youth.weibang.widget.PrintAnimImageView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * 被禁言人员详情
 */
public class BtpUserDetailActivity extends BaseActivity {

    /**
     * Key returned by getKey(), so BaseActivity can identify this screen by a fixed string.
     */
    private static final String keyValue = "BtpUserDetailActivity";


    /**
     * Entry being shown; loadDataFromIntent sets it and never leaves it null, and every view
     * builder reads from it.
     */
    private BtpUserDef btpDef;

    private final String[] tabTitles = {"通讯录", "公告", "服务点", "服务点活动", "组织"};

    /**
     * Shared emoji formatter, taken from getInstance in setupViews; the text, picture, voice,
     * video and file builders use it after that point.
     */
    private EmojiSpanHelper richTextHelper;


    private SimpleDraweeView avatarView;
    private TextView userNameView;
    private TextView userSubnameView;
    private TextView sourceView;
    private TextView timeView;
    private TextView msgTimeView;
    private TextView operatorView;
    private LinearLayout rootView;

    /**
     * The file-part views below are assigned only in setFileMessage, so updateProgress may run
     * only after a file message has been built, which holds because downloadFile is reachable only
     * from that view's click.
     */
    private TextView fileDescView;
    private TextView fileNameView;
    private View downloadLayout;
    private TextView downloadCompleteText;
    private ImageView downloadCompleteIcon;
    private View progressLayout;
    private ProgressBar progressBar;
    private TextView percentText;
    /**
     * Empty means no local copy is known. It is filled from the file cache in loadDataFromIntent
     * or by a finished download, and once it is non-empty a tap opens the file instead of asking
     * to download it.
     */
    private String localFilePath = "";

    /**
     * Last progress percentage that was logged; it throttles the progress logging in downloadFile
     * and is never reset between downloads.
     */
    private int lastProgressPercent = 0;

    private LinkifyWidget linkifier = null;

    /**
     * Path of the voice file once it has been resolved. It is empty until the first successful
     * download, and later taps replay it without downloading again.
     */
    private String localAudioPath = "";

    @Override
    public String getKey() {
        return keyValue;
    }

    /**
     * The order matters: the extra must be loaded before setupViews, because setupViews and the
     * builders it calls read btpDef and localFilePath straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is what lets onEventMainThread receive the cancel-ban result; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);

        setContentView(R.layout.banned_user_detail_layout);
        loadDataFromIntent(getIntent());
        setupViews();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Releases the shared player so audio started from this screen does not outlive it.
        PlayerWidget.getInstance().release();
        super.onDestroy();
    }

    /**
     * Fills the header views from btpDef, wires the avatar and cancel-ban clicks, then picks which
     * message builder to run from the message type code.
     */
    private void setupViews() {

        setHeaderText("被禁言人员详情");
        showHeaderBackBtn(true);

        linkifier = LinkifyWidget.create(this);
        richTextHelper =  EmojiSpanHelper.getInstance(getApplicationContext());
        avatarView = (SimpleDraweeView) findViewById(R.id.collection_item_avatar_iv);
        userNameView = (TextView) findViewById(R.id.collection_item_user_name_tv);
        userSubnameView = (TextView) findViewById(R.id.collection_item_user_subname_tv);
        sourceView = (TextView) findViewById(R.id.banned_user_source_tv);
        timeView = (TextView) findViewById(R.id.banned_user_time_tv);
        operatorView = (TextView) findViewById(R.id.banned_user_operater_tv);
        rootView= (LinearLayout) findViewById(R.id.bannec_user_rootview);
        msgTimeView = (TextView) findViewById(R.id.banned_user_msgtime_tv);
        // The avatar URL comes straight from btpDef, which can be an empty default object when no
        // extra was passed.
        FrescoImageLoader.loadUserAvatar(BtpUserDetailActivity.this, avatarView, btpDef.getBtpUserAvatar(), true);
        userNameView.setText(btpDef.getBtpUserName());

        // The organization line is removed from the layout, not just cleared, when there is no
        // organization name.
        if (TextUtils.isEmpty(btpDef.getBtpOrgName())) {
            userSubnameView.setVisibility(View.GONE);
        } else {
            userSubnameView.setText(btpDef.getBtpOrgName());
            userSubnameView.setVisibility(View.VISIBLE);
        }

        String content = btpDef.getEnterTitle();


        sourceView.setText(EmojiSpanHelper.getInstance(this.getApplicationContext()).formatTopBadges(content));
        // Both times go through the same "yyyy.MM.dd HH:mm" pattern, so the ban time and the
        // message send time read alike.
        timeView.setText(TimeUtils.formatDateTimeWithPattern(btpDef.getBtpTime(),"yyyy.MM.dd HH:mm"));
        msgTimeView.setText(TimeUtils.formatDateTimeWithPattern(btpDef.getBtpMsgDef().getSendTime(),"yyyy.MM.dd HH:mm"));
        operatorView.setText(btpDef.getDisposeUserName());

        //点击用户的头像
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Anonymous messages make the avatar do nothing on tap. Otherwise the viewer's
                // remark for the user in this organization is looked up and passed along to the
                // person detail screen.
                if (!btpDef.getBtpMsgDef().isAnonymous()) {
                    String remarkName = ApiManager.getUserRemarkInOrg(getMyUid(), btpDef.getOrgId());
                    AppNavigator.openPersonDetail(BtpUserDetailActivity.this, btpDef.getBtpUid(), PersonChatHistoryListDef.EnterType.ENTER_ORG, btpDef.getOrgId(),remarkName,"");
                }
            }
        });

        //取消禁言按钮
        findViewById(R.id.banned_user_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The API call runs only after the user confirms. Its result is not handled here;
                // it arrives later as a WB_CANCEL_BANNED_TO_POST_BY_NOTICE_COMMENT_API event.
                DialogUtil.showNormalTextDialog(BtpUserDetailActivity.this, "温馨提示", "您确定对该用户取消禁言？取消禁言后，他可以在本组织发起消息和评论，可以在本组织修改自己的备注名", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        OrgApi.cancelBannedToPostByNoticeComment(getMyUid(),btpDef.getOrgId(),btpDef.getBtpUid());
                    }
                });
            }
        });

        int type = btpDef.getBtpMsgDef().getMsgType();


        // When the enter type is 1, no message is rendered: the text view shows "无" and the
        // message time is hidden. Every other enter type falls through to the type dispatch below.
        if (btpDef.getEnterType() == 1){
            TextView txTv = (TextView) findViewById(R.id.banned_user_msg_tv);
            txTv.setText("无");
            txTv.setVisibility(View.VISIBLE);
            msgTimeView.setVisibility(View.GONE);

        }else {


            // Each branch groups the org, notice board, notice comment, service point comment,
            // service point activity comment and share media comment codes for one kind of media.
            // File covers only org and notice board codes, and position only the org code; any
            // other code leaves the message area empty.
            if (MessageHub.MessageType.MSG_ORG_TEXT.getCode() == type || MessageHub.MessageType.MSG_NOTICE_BOARD_TEXT.getCode() == type
                    || MessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_TEXT.getCode() == type || MessageHub.MessageType.MSG_SERVICE_POINT_COMMENT_TEXT.getCode() == type
                    || MessageHub.MessageType.MSG_SERVICE_POINT_ACTIVITY_COMMENT_TEXT.getCode() == type
                    || MessageHub.MessageType.MSG_SHARE_MEDIA_COMMENT_TEXT_MSG.getCode() == type) {//文本
                setTextMessage();
            } else if (MessageHub.MessageType.MSG_ORG_PICTURE.getCode() == type || MessageHub.MessageType.MSG_NOTICE_BOARD_PIC.getCode() == type
                    || MessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_PIC.getCode() == type || MessageHub.MessageType.MSG_SERVICE_POINT_COMMENT_PIC.getCode() == type
                    || MessageHub.MessageType.MSG_SERVICE_POINT_ACTIVITY_COMMENT_PIC.getCode() == type
                    || MessageHub.MessageType.MSG_SHARE_MEDIA_COMMENT_PIC_MSG.getCode() == type) {//图片
                setPictureMessage();
            } else if (MessageHub.MessageType.MSG_ORG_AUDIO.getCode() == type || MessageHub.MessageType.MSG_NOTICE_BOARD_VOICE.getCode() == type
                    || MessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_VOICE.getCode() == type || MessageHub.MessageType.MSG_SERVICE_POINT_COMMENT_VOICE.getCode() == type
                    || MessageHub.MessageType.MSG_SERVICE_POINT_ACTIVITY_COMMENT_VOICE.getCode() == type
                    || MessageHub.MessageType.MSG_SHARE_MEDIA_COMMENT_VOICE_MSG.getCode() == type) {//语音
                setVoiceMessage();
            } else if (MessageHub.MessageType.MSG_ORG_VIDEO.getCode() == type || MessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == type
                    || MessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_VIDEO.getCode() == type || MessageHub.MessageType.MSG_SERVICE_POINT_COMMENT_VIDEO.getCode() == type
                    || MessageHub.MessageType.MSG_SERVICE_POINT_ACTIVITY_COMMENT_VIDEO.getCode() == type
                    || MessageHub.MessageType.MSG_SHARE_MEDIA_COMMENT_VIDEO_MSG.getCode() == type) {//视频
                setVideoMessage();
            } else if (MessageHub.MessageType.MSG_ORG_FILE.getCode() == type || MessageHub.MessageType.MSG_NOTICE_BOARD_FILE.getCode() == type) {//文件
                setFileMessage();
            } else if (MessageHub.MessageType.MSG_SEND_ORG_POS.getCode() == type) {//定位
                setPositionMessage();
            }
        }
    }

    /**
     * Switches the file part into progress mode and shows bytesWritten against totalSize. For
     * example, 512 of 2048 bytes gives 25.0, shown as "25%". When totalSize is 0, percent stays
     * -1, and because bytesWritten is then at least totalSize the view goes straight to the
     * finished state.
     */
    private void updateProgress(int bytesWritten, int totalSize) {
        double percent = -1;
        String percentText;
        if (totalSize > 0) {
            percent = (bytesWritten * 1.0 / totalSize) * 100;
        }
        percentText = String.format(Locale.US, "%2.0f%%", percent);

        progressLayout.setVisibility(View.VISIBLE);
        downloadLayout.setVisibility(View.GONE);
        // The bar uses raw byte counts as its range, not percentages, so max and progress must
        // both come from the same callback.
        progressBar.setMax(totalSize);
        progressBar.setProgress(bytesWritten);
        this.percentText.setText(percentText);

        // Once all bytes are in (for example 2048 of 2048), the progress row is hidden and the
        // "点击查看" (tap to view) state that setFileMessage shows for cached files is restored.
        if (bytesWritten >= totalSize) {
            progressLayout.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.VISIBLE);
            downloadCompleteText.setVisibility(View.VISIBLE);
            downloadCompleteText.setText("点击查看");
            downloadCompleteIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Launches this screen. The "btp_def" key must match the one read in loadDataFromIntent.
     */
    public static void start(Activity activity, BtpUserDef def) {
        Intent it = new Intent(activity, BtpUserDetailActivity.class);
        it.putExtra("btp_def", def);
        activity.startActivity(it);
    }

    /**
     * A missing intent or extra falls back to an empty BtpUserDef, so later reads of btpDef do not
     * hit a null field. localFilePath is then looked up from the message's original URL, which
     * decides whether the file view starts in the downloaded state.
     */
    private void loadDataFromIntent(Intent intent) {
        if (null != intent) {
            btpDef = intent.getParcelableExtra("btp_def");
        }
        if (null == btpDef) {
            btpDef = new BtpUserDef();
        }

        localFilePath = FileCacheIdDef.getSourceFilePathOfUrl(btpDef.getBtpMsgDef().getOurl());
    }

    /**
     * Resolves the voice file for the message URL and file name through VoiceDownloader; once the
     * local path is ready, it is handed to playVoice with the same animation view.
     */
    private void downloadAndPlayVoice(final PrintAnimImageView animImageView) {
        VoiceDownloader.getInstance().downloadFile(BtpUserDetailActivity.this,
                btpDef.getBtpMsgDef().getOurl(),
                btpDef.getBtpMsgDef().getFileName(),
                null, new VoiceDownloader.PathCallback() {
                    @Override
                    public void onPathReady(final String localAudioUrl) {
                        Timber.i("downloadVoice >>> loaclAudioUrl = %s", localAudioUrl);
                        playVoice(localAudioUrl, animImageView);
                    }
                });
    }

    /**
     * Stores the path so later taps skip the download, then registers a listener for that path on
     * the shared PlayerWidget. Its callbacks start the speaker animation on prepare and stop it on
     * complete, stop or error, and an error also shows a failure toast.
     */
    private void playVoice(String loaclAudioUrl, final PrintAnimImageView animImageView) {

        localAudioPath = loaclAudioUrl;

        PlayerWidget.getInstance().addCallback(loaclAudioUrl, new AudioPlayer.PlayerListener() {

            @Override
            public void onPrepared() {
                animImageView.startPlayAnim(false);
            }

            @Override
            public void onProgress(int currentPosition, int duration) {

            }

            @Override
            public void onComplete() {
                animImageView.stopPlayAnim();
            }

            @Override
            public void onStop() {
                animImageView.stopPlayAnim();
            }

            @Override
            public void onError() {
                animImageView.stopPlayAnim();
                ToastUtils.showToastText(BtpUserDetailActivity.this, "语音播放失败");
            }
        });
    }

    /**
     * Resolves a cache file named after the message's file name and calls ApiRequests.uploadFile
     * with the URL and that file. The callbacks report progress into the file part and record the
     * result.
     */
    private void downloadFile(String filename, final String url){
        final File downloadingFile = CacheFileHelper.getDownloadsCacheFile(this, filename);
        // With no cache file available, the method only logs and returns, so no progress or
        // failure toast is shown.
        if (downloadingFile == null) {
            Timber.i("downloadingFile cacheFile == null, return");
            return;
        }

        Timber.i("downloadingFile filePath = %s", downloadingFile.getAbsolutePath());

        ApiRequests.uploadFile(url, downloadingFile, new ConnectionCallback() {
            @Override
            public void onConnect() {
                // A connect callback with an empty target file still counts as failure. Only a
                // non-empty file is saved as a URL-to-path cache entry and becomes localFilePath,
                // so the next tap opens it.
                if (downloadingFile == null || downloadingFile.length() <= 0) {
                    ToastUtils.showToastText(BtpUserDetailActivity.this, "下载文件失败");
                    return;
                }
                FileCacheIdDef fileCacheIdDef = FileCacheIdDef.newDefWithUrl(url, downloadingFile.getAbsolutePath());
                FileCacheIdDef.saveDB(fileCacheIdDef);
                localFilePath = downloadingFile.getAbsolutePath();
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                double percent = -1;
                if (totalSize > 0) {
                    percent = (bytesWritten * 1.0 / totalSize) * 100;
                }
                // Logging is throttled: it runs on the first call and then whenever the
                // whole-number percent rises by more than 5 over the last logged value. From 10, a
                // value of 16.3 logs and stores 16, while 15.9 does not log.
                if (lastProgressPercent == 0 || (((int) percent - lastProgressPercent) > 5)) {
                    Timber.i("downloadingFile onProgress, bytesWritten = %s, totalSize = %s", bytesWritten, totalSize);
                    lastProgressPercent = (int) percent;
                }
                // The view is updated on every callback, whether or not the log line was written.
                updateProgress(bytesWritten, totalSize);
            }

            @Override
            public void onDisconnect() {
                ToastUtils.showToastText(BtpUserDetailActivity.this, "下载文件失败");
            }
        });

    }

    /**
     * The message text is parsed as HTML first and then given sized emoji spans; after that,
     * linkify is applied to the view.
     */
    private void setTextMessage() {
        TextView textMsgView = (TextView) findViewById(R.id.banned_user_msg_tv);

        textMsgView.setText(richTextHelper.formatEmojiSized(Html.fromHtml(btpDef.getBtpMsgDef().getTextContent())));

        linkifier.linkify(textMsgView);
        textMsgView.setVisibility(View.VISIBLE);
    }

    /**
     * Reveals the static location block instead of inflating a part. The title line is hidden when
     * empty, and a tap opens the shared-location screen with the title, address and coordinates.
     */
    private void setPositionMessage() {

        findViewById(R.id.banned_user_pos_view).setVisibility(View.VISIBLE);
        TextView nameTv = (TextView) findViewById(R.id.banned_user_name_tv);
        TextView subNameTv = (TextView) findViewById(R.id.banned_user_subname_tv);
        if (!TextUtils.isEmpty(btpDef.getBtpMsgDef().getPosMsgDef().getAddressTitle())) {
            nameTv.setText(btpDef.getBtpMsgDef().getPosMsgDef().getAddressTitle());
        } else {
            nameTv.setVisibility(View.GONE);
        }

        subNameTv.setText(btpDef.getBtpMsgDef().getPosMsgDef().getAddress());

        findViewById(R.id.banned_user_pos_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.openLocationShareResult(BtpUserDetailActivity.this,
                        btpDef.getBtpMsgDef().getPosMsgDef().getAddressTitle(),
                        btpDef.getBtpMsgDef().getPosMsgDef().getAddress(),
                        btpDef.getBtpMsgDef().getPosMsgDef().getLatitude(),
                        btpDef.getBtpMsgDef().getPosMsgDef().getLongitude());
            }
        });

    }

    /**
     * Inflates the video part and adds it to the root. The caption is hidden when empty, and a tap
     * on the icon opens the original URL with the system VIEW intent.
     */
    private void setVideoMessage() {

        View view = LayoutInflater.from(this).inflate(R.layout.banned_video_part, null);
        final ImageView videoIcon = (ImageView) view.findViewById(R.id.banned_item_video_icon);
        view.setBackgroundColor(Color.WHITE);
        rootView.addView(view);
        TextView videoTextView = (TextView) view.findViewById(R.id.banned_item_video_textview);

        if (TextUtils.isEmpty(btpDef.getBtpMsgDef().getTextContent())) {
            videoTextView.setVisibility(View.GONE);
        } else {
            videoTextView.setText(richTextHelper.formatEmojiSized(btpDef.getBtpMsgDef().getTextContent()));
        }

        linkifier.linkify(videoTextView);

        // Lifts any line limit set in the layout so the full caption is shown.
        videoTextView.setMaxLines(Integer.MAX_VALUE);

         videoIcon.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 String url = btpDef.getBtpMsgDef().getOurl();
                 if(!TextUtils.isEmpty(url)){
                     if(!url.startsWith("http://") && !url.startsWith("https://")){
                         url="http://"+url;
                     }
                     Intent intent = new Intent("android.intent.action.VIEW",Uri.parse(url));
                     startActivity(intent);
                 }else{
                     ToastUtils.showToastText(BtpUserDetailActivity.this,"链接不合法");
                 }
             }
         });


    }

    /**
     * Reuses the notice picture layout without its title line, sizes the image from the screen
     * width, loads it center-cropped, and opens a one-image preview on tap.
     */
    private void setPictureMessage() {
        View view = LayoutInflater.from(this).inflate(R.layout.notice_pic_bean, null);
        view.findViewById(R.id.notice_item_title_tv).setVisibility(View.GONE);
        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.notice_item_content_iv);

        int width = ScreenUtils.getScreenWidth(this);
        // The image is two thirds of the screen wide with a 16:9 height, using integer division.
        // For a width of 1080, that gives 1080 / 3 * 2 = 720 and 720 / 16 * 9 = 405.
        int picLoaderWidth = width / 3 * 2;
        int picLoaderHight = picLoaderWidth / 16 * 9;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        params.height = picLoaderHight;
        params.width = picLoaderWidth;
        params.gravity = Gravity.LEFT;
        imageView.setLayoutParams(params);


        FrescoImageLoader.loadScaledImage(this, imageView, btpDef.getBtpMsgDef().getOurl(), ScalingUtils.ScaleType.CENTER_CROP);
        TextView pictureTextview = (TextView) view.findViewById(R.id.notice_item_desc_tv);


        if (TextUtils.isEmpty(btpDef.getBtpMsgDef().getTextContent())) {
            pictureTextview.setVisibility(View.GONE);
        } else {
            pictureTextview.setText(richTextHelper.formatEmojiSized(btpDef.getBtpMsgDef().getTextContent()));
        }
        linkifier.linkify(pictureTextview);
        pictureTextview.setMaxLines(Integer.MAX_VALUE);
        // The caption color is set in code to a dark grey, overriding whatever the notice layout
        // sets.
        pictureTextview.setTextColor(Color.parseColor("#404040"));
        rootView.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> picList = new ArrayList<>();
                picList.add(btpDef.getBtpMsgDef().getOurl());
                // The preview gets a list holding only the original image URL, opened at index 0.
                ImagePreviewSampleActivity.startPreview(BtpUserDetailActivity.this, picList, 0);
            }
        });
    }

    /**
     * Builds the voice part: the speaker icon cycles through three glyph strings in the theme
     * color, and the duration label shows the voice size followed by two apostrophes.
     */
    private void setVoiceMessage() {
        View view = LayoutInflater.from(this).inflate(R.layout.voice_msg_view, null);
        TextView descTv = (TextView) view.findViewById(R.id.voice_msg_desc_tv);

        final PrintAnimImageView animImageView = (PrintAnimImageView) view.findViewById(R.id.voice_msg_icon);


        animImageView.setTextArray(new int[]{R.string.wb_audio_play_0, R.string.wb_audio_play_1, R.string.wb_audio_play_2});
        animImageView.setColor(Color.parseColor(SkinResources.getThemeHexColor(getAppTheme())));
        animImageView.setBackgroundIconId(R.string.wb_audio_play_2);


        if (TextUtils.isEmpty(btpDef.getBtpMsgDef().getTextContent())) {
            descTv.setVisibility(View.GONE);
        } else {
            descTv.setText(richTextHelper.formatEmojiSized(btpDef.getBtpMsgDef().getTextContent()));
        }

        descTv.setMaxLines(Integer.MAX_VALUE);

        linkifier.linkify(descTv);
        TextView duringTv = (TextView) view.findViewById(R.id.voice_msg_during_tv);
        duringTv.setText(btpDef.getBtpMsgDef().getVoiceSize() + "''");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once a path has been resolved, it is replayed directly; otherwise the file is
                // downloaded first and then played.
                if (!TextUtils.isEmpty(localAudioPath)) {
                    playVoice(localAudioPath, animImageView);
                } else {
                    downloadAndPlayVoice(animImageView);
                }
            }
        });

        rootView.addView(view);
    }

    /**
     * Inflates the file part and stores its progress and status views in fields so updateProgress
     * can reach them from the download callbacks.
     */
    private void setFileMessage() {
        View view = LayoutInflater.from(this).inflate(R.layout.file_view_part, null);

        fileDescView = (TextView) view.findViewById(R.id.file_part_desc_tv);
        fileNameView = (TextView) view.findViewById(R.id.file_part_name_tv);

        downloadLayout = view.findViewById(R.id.file_part_download_layout);
        downloadCompleteText = (TextView) view.findViewById(R.id.file_part_download_complete_tv);
        progressLayout = view.findViewById(R.id.file_part_download_progress_layout);
        progressBar = (ProgressBar) view.findViewById(R.id.file_part_download_progress_bar);
        percentText = (TextView) view.findViewById(R.id.file_part_download_percent_tv);
        downloadCompleteIcon = (ImageView) view.findViewById(R.id.file_part_download_complete_iv);


        fileNameView.setText(richTextHelper.formatEmojiSized(btpDef.getBtpMsgDef().getFileName()));

        if(TextUtils.isEmpty(btpDef.getBtpMsgDef().getTextContent())) {
            fileDescView.setVisibility(View.GONE);
        }else{
            fileDescView.setText(richTextHelper.formatEmojiSized(btpDef.getBtpMsgDef().getTextContent()));
        }

        linkifier.linkify(fileDescView);

        // With a file already known locally, the part opens in the finished "点击查看" (tap to view)
        // state instead of the default download state.
        if(!TextUtils.isEmpty(localFilePath)){
            progressLayout.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.VISIBLE);
            downloadCompleteText.setVisibility(View.VISIBLE);
            downloadCompleteText.setText("点击查看");
            downloadCompleteIcon.setVisibility(View.VISIBLE);
        }

        rootView.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap opens the local file when one is known; otherwise it asks for confirmation
                // and then starts downloadFile with the message's file name and URL.
                if (!TextUtils.isEmpty(localFilePath)){
                    FileUtils.openFile(BtpUserDetailActivity.this,localFilePath);
                }else{
                    DialogUtil.showNormalTextDialog(BtpUserDetailActivity.this, "", "是否下载文件", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 下载文件
                            downloadFile(btpDef.getBtpMsgDef().getFileName(),btpDef.getBtpMsgDef().getOurl());

                        }
                    });
                }
            }
        });
    }

    //*****************************************************************************************//
    //***********************************  Subscribe Event Method*********************************//
    //*****************************************************************************************//

    public void onEventMainThread(WbEvent event) {
        // Only the cancel-ban result is handled here. A non-200 code shows the payload as a toast
        // and keeps the screen open, while 200 shows the payload and closes the screen.
        if (WbEvent.ActionType.WB_CANCEL_BANNED_TO_POST_BY_NOTICE_COMMENT_API == event.getAction()) {
            if (event.getCode() != 200){
                ToastUtils.showToastObjectWithFallback(this, event.getPayload(), "");
                return;
            }
            ToastUtils.showToastObjectWithFallback(this, event.getPayload(), "");
            finish();
        }
    }


    //***********************************  Subscribe Event Method END*********************************//

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys go to the shared player first. The key counts as consumed only when
        // PlayerWidget says it handled it; otherwise normal handling applies.
        if (PlayerWidget.getInstance().handleVolumeKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Playback is paused whenever the screen leaves the foreground, not only when it is
        // destroyed.
        PlayerWidget.getInstance().pausePlayback();
    }
}
