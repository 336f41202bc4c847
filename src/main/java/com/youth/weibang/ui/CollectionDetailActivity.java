/*
 * Shows one saved chat message in full, read from a serialized CollectMsgListDef passed in the
 * launching Intent under "collection_def". onCreate sets the layout, registers with EventBus, runs
 * initData to load the message and work out sizes, then runs initViews. initViews fills the header
 * and picks exactly one show method from the message type code to build the body. The file, voice,
 * video and card bodies start downloads, playback or other screens when tapped; the file path
 * shares localFilePath and the file views among showFileView, downloadFile, updateDownloadProgress
 * and refreshFileIcon. A title-bar menu forwards the message or removes it from the collection,
 * and a successful removal event closes the screen.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.weibang.swaggerclient.model.Pos;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.common.AudioPlayer;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.common.VoiceDownloader;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.CardMsgDef;
import com.youth.weibang.def.FileCacheIdDef;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.module.LocalFileCache;
import com.youth.weibang.pomelo.ConnectionCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.swagger.model.CollectMsgListDef;
import com.youth.weibang.ui.view.StandardCardView;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.CacheFileHelper;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.QRCodeUtil;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.LinkifyWidget;
import com.youth.weibang.wxpay.DigestUtil;
import com.youth.weibang.zqplayer.VideoPlayingActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * 收藏
 */
public class CollectionDetailActivity extends BaseActivity {

    private static final String TAG = CollectionDetailActivity.class.getSimpleName();
    /**
     * getKey returns the simple class name held in TAG as this screen's key.
     */
    @Override
    public String getKey() {
        return TAG;
    }

    private EmojiSpanHelper   textFormatter;
    /**
     * Absolute path of a local copy of the message's file. Empty means no copy is known, and that
     * decides whether tapping the file view opens the file or offers to download it.
     */
    private String            localFilePath       = "";
    /**
     * Last download percentage that downloadFile's progress callback logged. While it is 0, the
     * next progress update is always logged.
     */
    private int               downloadPercent     = 0;
    /**
     * The message being shown. initData swaps a missing extra for an empty CollectMsgListDef, so
     * collectMsg is never null once initData has run, and later code reads it without checks.
     */
    private CollectMsgListDef collectMsg          = null;
    /**
     * Container for the inflated body views. The text and unsupported views hide it instead of
     * adding to it.
     */
    private FrameLayout       rootLayout          = null;
    /**
     * Link helper created in initData and applied only to the plain text body.
     */
    private LinkifyWidget     textStyleHelper     = null;

    private SimpleDraweeView avatarIv = null;
    private TextView         collectTimeTv = null;
    /**
     * Divider under the collect time. It keeps its layout default until showStandardCardView makes
     * it visible.
     */
    private View             collectTimeLine = null;

    private TextView userNameTv = null;
    private TextView userSubnameTv = null;

    /**
     * Video cover view, bound only by showVideoView.
     */
    private SimpleDraweeView videoIv        = null;
    /**
     * Voice play button and progress bar. showVoiceView binds them, and playVoice's callbacks
     * update them.
     */
    private ImageView        playButtonIv   = null;
    private ProgressBar      voiceProgressBar = null;
    private TextView         descTv         = null;
    private TextView         fileNameTv     = null;

    /**
     * File views are bound only by showFileView and stay null for every other type. Because of
     * this, refreshFileIcon and updateDownloadProgress must only run after showFileView.
     */
    private View             fileDownloadLayout      = null;
    private View             fileDownloadCompleteIv  = null;
    private TextView         fileDownloadCompleteTv  = null;
    private View             fileDownloadProgressLayout = null;
    private ProgressBar      fileDownloadProgressBar    = null;
    private TextView         fileDownloadPercentTv   = null;
    private SimpleDraweeView fileDefBgIv             = null;
    private PrintView        fileDefIcon             = null;


    /**
     * Pixel size for the QR card image. initData sets it to the screen width less 60dp, with a
     * 16:9 height.
     */
    private int contentWidth = 0, contentHeight = 0;

    /**
     * Maps a message type code to the SelectContactActivity source constant that forwardMsg passes
     * on: person, org, notice board, group or action. Codes that appear in none of the lists
     * return 0. Examples are MSG_QUN_FILE, MSG_NOTICE_BOARD_FILE, MSG_NOTICE_BOARD_VIDEO, every
     * card and standard-share type, and the MSG_SEND_*_IMG picture codes.
     */
    private int resolveSelectType(int msg_type) {
        int from_type;

        if (MessageHub.MessageType.MSG_USER_TEXT.getCode() == msg_type
                || MessageHub.MessageType.MSG_USER_PICTURE.getCode() == msg_type
                || MessageHub.MessageType.MSG_USER_VIDEO.getCode() ==
                msg_type
                || MessageHub.MessageType.MSG_USER_AUDIO.getCode() ==
                msg_type
                || MessageHub.MessageType.MSG_USER_FILE.getCode() ==
                msg_type
                || MessageHub.MessageType.MSG_SEND_O2O_POS.getCode() ==
                msg_type ) {
            from_type = SelectContactActivity.SOURCE_PERSON;
        } else if (MessageHub.MessageType.MSG_ORG_TEXT.getCode() ==
                msg_type
                || MessageHub.MessageType.MSG_ORG_PICTURE.getCode() ==
                msg_type
                || MessageHub.MessageType.MSG_ORG_AUDIO.getCode() ==
                msg_type
                || MessageHub.MessageType.MSG_ORG_VIDEO.getCode() ==
                msg_type
                || MessageHub.MessageType.MSG_ORG_FILE.getCode() ==
                msg_type
                || MessageHub.MessageType.MSG_SEND_ORG_POS.getCode() == msg_type) {
            from_type = SelectContactActivity.SOURCE_ORG;
        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_TEXT.getCode() ==
                msg_type
                || MessageHub.MessageType.MSG_NOTICE_BOARD_PIC.getCode
                () == msg_type
                || MessageHub.MessageType.MSG_NOTICE_BOARD_VOICE
                .getCode() == msg_type
                || MessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO
                .getCode() == msg_type) {
            from_type = SelectContactActivity.SOURCE_NOTICE;
        } else if (MessageHub.MessageType.MSG_QUN_TEXT.getCode() ==
                msg_type
                || MessageHub.MessageType.MSG_QUN_PICTURE.getCode() ==
                msg_type
                || MessageHub.MessageType.MSG_QUN_AUDIO.getCode() ==
                msg_type
                || MessageHub.MessageType.MSG_QUN_VIDEO.getCode() ==
                msg_type
                || MessageHub.MessageType.MSG_SEND_QUN_POS.getCode() ==
                msg_type) {
            from_type = SelectContactActivity.SOURCE_GROUP;
        } else if (MessageHub.MessageType.MSG_ACTION_TEXT.getCode() ==
                msg_type
                || MessageHub.MessageType.MSG_ACTION_PIC.getCode() ==
                msg_type
                || MessageHub.MessageType.MSG_ACTION_VOICE.getCode() ==
                msg_type
                || MessageHub.MessageType.MSG_ACTION_VIDEO.getCode() ==
                msg_type
                || MessageHub.MessageType.MSG_ACTIVITY_POS.getCode() == msg_type) {
            from_type = SelectContactActivity.SOURCE_ACTION;
        } else {
            // 0 marks an unknown source and is passed to SelectContactActivity unchanged.
            from_type = 0;
        }

        return from_type;
    }

    /**
     * Builds a LatLng from the first two GPS entries, read as latitude then longitude. For
     * example, gps [31.2, 121.5] gives LatLng(31.2, 121.5). A null position, a null list or a list
     * with fewer than two entries gives (0, 0).
     */
    private LatLng toLatLng(Pos pos) {
        if (pos == null || pos.getGps() == null || pos.getGps().size() <= 1) {
            return new LatLng(0, 0);
        }

        return new LatLng(pos.getGps().get(0), pos.getGps().get(1));

    }

    /**
     * Must run after initData, because every step reads collectMsg and the QR card body also reads
     * contentWidth and contentHeight. It fills the header, wires the title-bar menu, then ends
     * with the type dispatch that builds the body.
     */
    private void initViews() {
        setHeaderText("详情");
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu list is rebuilt from collectMsg on every tap. The forward item is left
                // out only for MSG_NOTICE_BOARD_VIDEO, and the remove item is always added.
                List<PopMenuItem> popMenuItems = new ArrayList<>();
                if (collectMsg.getMsgType()!= MessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode()) {
                    popMenuItems.add(PopMenuItem.newItem("转发", new PopMenuItem.PopMenuCallback() {
                        @Override
                        public void onItemClick() {
                            forwardMsg();
                        }
                    }));
                }
                    popMenuItems.add(PopMenuItem.newItem("取消收藏", new PopMenuItem.PopMenuCallback
                            () {
                        @Override
                        public void onItemClick() {
                            // The removal request carries one collect id mapped to its message
                            // type. Its result arrives later as a WbEvent in onEventMainThread,
                            // which closes the screen only on code 200.
                            ContentValues argv = new ContentValues();
                            argv.put(collectMsg.getCollectId(), collectMsg.getMsgType());
                            MsgApiHelper.removeCollectMsgMany360(getMyUid(), argv);
                        }
                    }));

                showPopupMenuView(popMenuItems);
            }
        });

        rootLayout = (FrameLayout) findViewById(R.id.collection_detail_root);
        avatarIv = (SimpleDraweeView) findViewById(R.id.collection_item_avatar_iv);
        collectTimeTv = (TextView) findViewById(R.id.collection_detail_collect_time_tv);
        collectTimeLine = findViewById(R.id.collection_detail_collect_time_line);
        userNameTv = (TextView) findViewById(R.id.collection_item_user_name_tv);
        textFormatter = EmojiSpanHelper.getInstance(getApplicationContext());
        userSubnameTv = (TextView) findViewById(R.id.collection_item_user_subname_tv);

        // The collect time is formatted with the pattern year.month.day hour:minute behind a fixed
        // label. The name uses the same dark grey (#404040) that the body text uses below.
        collectTimeTv.setText("收藏于" + TimeUtils.formatDateTimeWithPattern(collectMsg
                .getCollectTime(), "yyyy.MM.dd HH:mm"));
        userNameTv.setText(collectMsg.getDsName());
        userNameTv.setTextColor(Color.parseColor("#404040"));

        int msgType = collectMsg.getMsgType();

        // Only org-sent types show the recipient name as a second header line; this includes org
        // card, org standard share and org position. Every other type clears and hides that line,
        // though showPicPartView may show it again with a channel name.
        if (MessageHub.MessageType.MSG_ORG_TEXT.getCode() == msgType
                || MessageHub.MessageType.MSG_ORG_PICTURE.getCode() ==
                msgType
                || MessageHub.MessageType.MSG_ORG_AUDIO.getCode() ==
                msgType
                || MessageHub.MessageType.MSG_ORG_FILE.getCode() ==
                msgType
                || MessageHub.MessageType.MSG_ORG_VIDEO.getCode() ==
                msgType
                || MessageHub.MessageType.MSG_SEND_ORG_CARD.getCode() == msgType
                || MessageHub.MessageType.MSG_ORG_STANDARD_SHARE.getCode() == msgType
                || MessageHub.MessageType.MSG_SEND_ORG_POS.getCode() ==
                msgType) {
            userSubnameTv.setText(collectMsg.getRecipientName());
            userSubnameTv.setVisibility(View.VISIBLE);
        } else {
            userSubnameTv.setText("");
            userSubnameTv.setVisibility(View.GONE);
        }

        // Notice-board videos show the organisation avatar, styled with the app theme. Every other
        // type shows the sender's avatar.
        if (MessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == msgType) {
            FrescoImageLoader.loadOrgAvatarWithStyle(this, avatarIv, collectMsg.getOrgAvatar(),
                    collectMsg.getOrgName(), getAppTheme());
        } else {
            FrescoImageLoader.loadUserAvatar(this, avatarIv, collectMsg.getDsAvatarUrl(), true);
        }

        // The first matching list wins, and a code found in none of them falls through to
        // showUnsupportedView. Text types, including MSG_ACTION_SMS, use collection_textview and
        // hide rootLayout. The position view already sits in the layout and is only made visible.
        // The remaining bodies are built into rootLayout.
        if (MessageHub.MessageType.MSG_ACTION_TEXT.getCode() == msgType
                || MessageHub.MessageType.MSG_USER_TEXT.getCode() ==
                msgType
                || MessageHub.MessageType.MSG_ORG_TEXT.getCode() ==
                msgType
                || MessageHub.MessageType.MSG_QUN_TEXT.getCode() ==
                msgType
                || MessageHub.MessageType.MSG_NOTICE_BOARD_TEXT
                .getCode() == msgType
                || MessageHub.MessageType.MSG_ACTION_SMS.getCode() ==
                msgType) {
            showTextView();

        } else if (MessageHub.MessageType.MSG_ACTION_PIC.getCode() ==
                msgType
                || MessageHub.MessageType.MSG_USER_PICTURE.getCode
                () == msgType
                || MessageHub.MessageType.MSG_ORG_PICTURE.getCode() ==
                msgType
                || MessageHub.MessageType.MSG_QUN_PICTURE.getCode() ==
                msgType
                || MessageHub.MessageType.MSG_NOTICE_BOARD_PIC.getCode
                () == msgType
                || MessageHub.MessageType.MSG_SEND_O2O_IMG.getCode() ==
                msgType
                || MessageHub.MessageType.MSG_SEND_ORG_IMG.getCode() ==
                msgType
                || MessageHub.MessageType.MSG_SEND_QUN_IMG.getCode() ==
                msgType
                || MessageHub.MessageType.MSG_ACTIVITY_IMG.getCode() ==
                msgType) {
            showPicView();

        } else if (MessageHub.MessageType.MSG_ACTION_VOICE.getCode() ==
                msgType
                || MessageHub.MessageType.MSG_USER_AUDIO.getCode() ==
                msgType
                || MessageHub.MessageType.MSG_ORG_AUDIO.getCode() ==
                msgType
                || MessageHub.MessageType.MSG_QUN_AUDIO.getCode() ==
                msgType
                || MessageHub.MessageType.MSG_NOTICE_BOARD_VOICE
                .getCode() == msgType) {
            showVoiceView();

        } else if (MessageHub.MessageType.MSG_ACTION_VIDEO.getCode() ==
                msgType
                || MessageHub.MessageType.MSG_USER_VIDEO.getCode() ==
                msgType
                || MessageHub.MessageType.MSG_ORG_VIDEO.getCode() ==
                msgType
                || MessageHub.MessageType.MSG_QUN_VIDEO.getCode() ==
                msgType) {
            showVideoView();

        } else if (MessageHub.MessageType.MSG_SEND_O2O_POS.getCode() ==
                msgType
                || MessageHub.MessageType.MSG_SEND_TAG_GROUP_POS.getCode() == msgType
                || MessageHub.MessageType.MSG_SEND_ORG_POS.getCode() ==
                msgType
                || MessageHub.MessageType.MSG_SEND_QUN_POS.getCode() ==
                msgType
                || MessageHub.MessageType.MSG_ACTIVITY_POS.getCode() ==
                msgType) {
            showPosView();

        } else if (MessageHub.MessageType.MSG_USER_FILE.getCode() ==
                msgType
                || MessageHub.MessageType.MSG_QUN_FILE.getCode() ==
                msgType
                || MessageHub.MessageType.MSG_ORG_FILE.getCode() ==
                msgType
                || MessageHub.MessageType.MSG_NOTICE_BOARD_FILE
                .getCode() == msgType) {
            showFileView();

        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode
                () == msgType) {
            // Notice-board video has its own branch, separate from the video list above. It shows
            // a cover that opens the in-app player instead of an external viewer.
            showPicPartView();

        } else if (MessageHub.MessageType.MSG_SEND_O2O_CARD.getCode() ==
                msgType
                || MessageHub.MessageType.MSG_SEND_ORG_CARD.getCode() == msgType
                || MessageHub.MessageType.MSG_SEND_QUN_CARD.getCode() ==
                msgType
                || MessageHub.MessageType.MSG_ACTIVITY_CARD.getCode() ==
                msgType) {
            showQrCardView();

        } else if(MessageHub.MessageType.MSG_O2O_STANDARD_SHARE.getCode() == msgType
                || MessageHub.MessageType.MSG_ORG_STANDARD_SHARE.getCode() == msgType
                || MessageHub.MessageType.MSG_QUN_STANDARD_SHARE.getCode() == msgType
                || MessageHub.MessageType.MSG_ACTIVITY_STANDARD_SHARE.getCode() == msgType) {
            showStandardCardView();
        } else {

            showUnsupportedView();
        }
    }

    /**
     * Shows the progress row with a bar and a rounded percentage, then switches back to the
     * tappable download row once current reaches total. For example, current 512 of total 2048
     * gives 25.0 and shows "25%". "%2.0f" pads to two characters, so 5.0 shows " 5%". When total
     * is 0 or less the percent is -1, and current >= total usually holds at once, so the
     * completion branch runs straight away.
     */
    private void updateDownloadProgress(int current, int total) {

        double per_d = 0.00;
        if (total > 0) {
            per_d = ((current * 1.0) / total) * 100;
        } else {
            per_d = -1.00;
        }

        String per = String.format(Locale.US, "%2.0f%%", per_d);

        fileDownloadProgressLayout.setVisibility(View.VISIBLE);

        fileDownloadLayout.setVisibility(View.GONE);

        // The bar's max is the raw total, so progress is set in the same units as the callback,
        // with no percent conversion.
        fileDownloadProgressBar.setMax(total);
        fileDownloadProgressBar.setProgress(current);

        fileDownloadPercentTv.setText(per);

        // On completion the row shows the view prompt and the done icon. This is the same state
        // showFileView sets for a file that was already downloaded.
        if (current >= total) {
            fileDownloadProgressLayout.setVisibility(View.GONE);

            fileDownloadLayout.setVisibility(View.VISIBLE);

            fileDownloadCompleteTv.setVisibility(View.VISIBLE);
            fileDownloadCompleteTv.setText("点击查看");
            fileDownloadCompleteIv.setVisibility(View.VISIBLE);

            // Redraws the icon from localFilePath, which is set in initData and again when a
            // download completes.
            refreshFileIcon();
        }
    }

    /**
     * Reads the saved message from the "collection_def" extra. A null intent or a missing extra
     * leaves an empty CollectMsgListDef. localFilePath is looked up by the original URL through
     * FileCacheIdDef, the same class that downloadFile writes to after a finished download.
     */
    private void initData(Intent intent) {
        if (intent != null) {
            collectMsg = (CollectMsgListDef) intent.getSerializableExtra("collection_def");
        }

        if (collectMsg == null) {
            collectMsg = new CollectMsgListDef();
        }

        Timber.i("initData >>> msgid = %s, type = %s", collectMsg.getMsgId(),
                collectMsg.getMsgType());

        textStyleHelper = LinkifyWidget.create(this);
        localFilePath = FileCacheIdDef.getSourceFilePathOfUrl(collectMsg.getOUrl());
        // Integer division runs before the multiply. For example, if the screen is 1080px and 60dp
        // is 180px, the width is 900 and the height is 900 / 16 * 9 = 56 * 9 = 504. That is
        // slightly under the exact 16:9 value of 506.25.
        contentWidth = ScreenUtils.getScreenWidth(this) - DensityUtils.dip2px(60f, this);
        contentHeight = contentWidth / 16 * 9;
    }

    /**
     * Sets all four margins in raw pixels. The view's layout params must be LinearLayout params,
     * or the cast throws ClassCastException.
     */
    private void setViewMargins(View v, int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v
                .getLayoutParams();
        params.setMargins(left, top, right, bottom);
        v.setLayoutParams(params);
    }

    /**
     * Registers a listener with the shared PlayerWidget for this URL. The screen learns about
     * playback only through these callbacks: the play button swaps between play and pause icons,
     * and voiceProgressBar follows the position.
     */
    private void playVoice(String url) {
        PlayerWidget.getInstance().addCallback(url, new AudioPlayer.PlayerListener() {
            @Override
            public void onPrepared() {
                playButtonIv.setImageResource(R.drawable.wb3_record_pause);
            }

            @Override
            public void onProgress(int duration, int position) {
                // Reports where position exceeds duration are dropped, so the bar's max is never
                // set below its progress.
                if (duration < position) {
                    return;
                }
                if (voiceProgressBar!=null) {
                    voiceProgressBar.setMax(duration);
                    voiceProgressBar.setProgress(position);
                }
            }

            @Override
            public void onComplete() {
                // Completion and error reset the bar to 0. Stop only restores the play icon and
                // leaves the bar where playback stopped.
                playButtonIv.setImageResource(R.drawable.wb3_record_play);
                voiceProgressBar.setProgress(0);

            }

            @Override
            public void onStop() {
                playButtonIv.setImageResource(R.drawable.wb3_record_play);

            }

            @Override
            public void onError() {
                playButtonIv.setImageResource(R.drawable.wb3_record_play);
                voiceProgressBar.setProgress(0);
                ToastUtils.showToastText(CollectionDetailActivity.this, "语音播放失败");
            }
        });
    }

    /**
     * Picks a destination file by name in the app's downloads cache, and returns with only a log
     * line if none is available. The URL and file go to ApiRequests.uploadFile together with a
     * callback. onProgress drives updateDownloadProgress, onConnect checks the written file, and
     * onDisconnect shows the failure toast.
     */
    private void downloadFile(String fileName, final String url) {
        final File cacheFile = CacheFileHelper.getDownloadsCacheFile(this, fileName);
        if (cacheFile == null) {
            Timber.i("downloadingFile cacheFile == null, return");
            return;
        }

        Timber.i("downloadingFile filePath = %s", cacheFile.getAbsolutePath());

        ApiRequests.uploadFile(url, cacheFile, new ConnectionCallback() {
            @Override
            public void onConnect() {
                // Success is judged by the file having at least one byte. An empty or missing file
                // shows the failure toast and leaves localFilePath unchanged, so the next tap
                // offers the download again.
                if (cacheFile == null || cacheFile.length() <= 0) {
                    ToastUtils.showToastText(CollectionDetailActivity.this, "下载文件失败");
                    return;
                }

                // Order matters: localFilePath must be set before refreshFileIcon, which reads it
                // to choose an icon or a thumbnail. Saving the URL-to-path pair afterwards lets
                // initData find the file the next time this screen opens.
                localFilePath = cacheFile.getAbsolutePath();
                refreshFileIcon();
                FileCacheIdDef def = FileCacheIdDef.newDefWithUrl(url, cacheFile.getAbsolutePath());
                FileCacheIdDef.saveDB(def);
            }

            @Override
            public void onProgress(int current, int total) {
                int per;
                if (total > 0) {
                    // The percent is truncated to an integer; for example, 333 of 1000 bytes gives
                    // 33. A total of 0 or less gives -1.
                    per = (int) (((current * 1.0) / total) * 100);
                } else {
                    per = (int) -1.00;
                }

                // 每增加 5% 打印一次日志
                if (downloadPercent == 0 || (per - downloadPercent) > 5) {
                    Timber.i("downloadingFile onProgress, bytesWritten = %s, totalSize = %s",
                            current, total);
                    downloadPercent = per;
                }

                // The on-screen progress updates on every callback, whatever the logging throttle
                // decided.
                updateDownloadProgress(current, total);
            }

            @Override
            public void onDisconnect() {
                ToastUtils.showToastText(CollectionDetailActivity.this, "下载文件失败");
            }

        });
    }

    /**
     * Puts a fixed upgrade prompt in collection_textview and hides rootLayout, so no body
     * container shows for unknown types.
     */
    private void showUnsupportedView() {

        TextView tv = (TextView) findViewById(R.id.collection_textview);
        tv.setText("当前版本不支持该类型消息，请升级到最新版本");
        tv.setVisibility(View.VISIBLE);
        rootLayout.setVisibility(View.GONE);
    }

    private void showTextView() {

        // The emoji-formatted text replaces the plain text set just before it. The LinkifyWidget
        // from initData is then applied to the same view.
        TextView tv = (TextView) findViewById(R.id.collection_textview);
        tv.setText(collectMsg.getTextContent());
        tv.setText(textFormatter.formatEmojiSized(collectMsg.getTextContent()));

        textStyleHelper.linkify(tv);

        tv.setVisibility(View.VISIBLE);
        rootLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the position block that already sits in the layout. collectMsg.getPos() is read here
     * without a null check, so position types need a Pos. An empty address title hides the title
     * line, while the address line is always filled.
     */
    private void showPosView() {
        findViewById(R.id.collection_detail_pos_view).setVisibility(View.VISIBLE);
        TextView nameTv     = (TextView) findViewById(R.id.collection_detail_name_tv);
        TextView subNameTv  = (TextView) findViewById(R.id.collection_detail_subname_tv);

        if (!TextUtils.isEmpty(collectMsg.getPos().getAddressTitle())) {
            nameTv.setText(collectMsg.getPos().getAddressTitle());
        } else {
            nameTv.setVisibility(View.GONE);
        }
        subNameTv.setText(collectMsg.getPos().getAddress());

        findViewById(R.id.collection_detail_pos_view).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The tap converts the position through toLatLng, so missing GPS data opens the
                // location result at (0, 0) with the stored title and address.
                LatLng tapLatlng = toLatLng(collectMsg.getPos());
                AppNavigator.openLocationShareResult(CollectionDetailActivity.this,
                                                     collectMsg.getPos().getAddressTitle(),
                                                     collectMsg.getPos().getAddress(),
                                                     tapLatlng.latitude, tapLatlng.longitude);
            }
        });
    }

    /**
     * Inflates the notice video layout with its title hidden and the default cover image. The
     * description is hidden when the text content is empty. Tapping the cover opens the original
     * URL through the system viewer.
     */
    private void showVideoView() {

        // 视频
        View videoView = LayoutInflater.from(this).inflate(R.layout.notice_video_bean, null);
        View titleTv = videoView.findViewById(R.id.notice_item_title_tv);
        titleTv.setVisibility(View.GONE);
        videoIv = (SimpleDraweeView) videoView.findViewById(R.id.notice_item_video_iv);
        videoIv.setImageResource(R.drawable.vedio_def_bg);
        rootLayout.addView(videoView);;
        TextView vDescTv = (TextView) videoView.findViewById(R.id.notice_item_desc_tv);

        vDescTv.setText(textFormatter.formatEmojiSized(collectMsg.getTextContent()));
        vDescTv.setTextColor(Color.parseColor("#404040"));
        vDescTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Lifting the line limit lets the full description show, since this screen is the detail
        // view.
        vDescTv.setMaxLines(Integer.MAX_VALUE);

        if (TextUtils.isEmpty(collectMsg.getTextContent())) {
            vDescTv.setVisibility(View.GONE);
        }

        videoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String realUrl = collectMsg.getOUrl();
                Uri uri = null;

                if (!TextUtils.isEmpty(realUrl)) {
                    if(!realUrl.startsWith("http://") && !realUrl.startsWith("https://")) {
                        realUrl = "http://" + realUrl;
                    }
                    uri = Uri.parse(realUrl);
                } else {
                    ToastUtils.showToastText(CollectionDetailActivity.this, "链接不合法");
                    return;
                }

                // ACTION_VIEW with this URI lets the system choose an app that can show it.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    /**
     * Loads the original image into a full-width view and sets its height from the loaded image's
     * aspect ratio. The description goes beneath it. Tapping opens a GIF or image previewer.
     */
    private void showPicView() {
        View imgView = LayoutInflater.from(this).inflate(R.layout.collection_pic_detail_view, null);
        final ImageView contentIv = (ImageView) imgView.findViewById(R.id.collection_detail_pic_content_iv);

        Glide.with(this)
                        .load(collectMsg.getOUrl())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                                if (contentIv == null) {
                                    return false;
                                }

                                // FIT_XY fills the view exactly. The height set below matches the
                                // image's aspect ratio, so the picture keeps its proportions.
                                if (contentIv.getScaleType() != ImageView.ScaleType.FIT_XY) {
                                    contentIv.setScaleType(ImageView.ScaleType.FIT_XY);
                                }

                                LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) contentIv.getLayoutParams();
                                // Height follows the drawable's aspect ratio. For example, with
                                // 900px of content width and a 600x400 image, scale is 1.5 and the
                                // height becomes 600 plus top and bottom padding. The layout
                                // params must be LinearLayout params.
                                int imageViewWidth = contentIv.getWidth() - contentIv.getPaddingLeft() - contentIv.getPaddingRight();
                                float scale = (float) imageViewWidth / (float) resource.getIntrinsicWidth();
                                int imageViewHeight = Math.round(resource.getIntrinsicHeight() * scale) + contentIv.getPaddingTop() + contentIv.getPaddingBottom();
                                imageParams.height = imageViewHeight;
                                contentIv.setLayoutParams(imageParams);

                                // Returning false lets Glide go on to set the drawable into the
                                // view. onException also returns false, so the error drawable is
                                // still applied.
                                return false;
                            }

                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .placeholder(R.drawable.loading16_9)
                        .error(R.drawable.loading_error16_9)
                        .into(contentIv);


        TextView imgDescTv = (TextView) imgView.findViewById(R.id.collection_detail_pic_desc_tv);
        imgDescTv.setText(textFormatter.formatEmojiSized(collectMsg.getTextContent()));
        imgDescTv.setTextColor(Color.parseColor("#404040"));
        imgDescTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        imgDescTv.setMaxLines(Integer.MAX_VALUE);


        rootLayout.addView(imgView);

        contentIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer is chosen by extension. A URL ending in ".gif", in any letter case,
                // goes to the GIF preview; any other URL opens the image previewer on a one-item
                // list at index 0.
                if (collectMsg.getOUrl() != null && collectMsg.getOUrl().toLowerCase().endsWith(".gif")) {
                    ImgPreviewDef newDef = ImgPreviewDef.newInsDef(0, "", 0, "", collectMsg.getOUrl());
                    GifPreviewActivity.start(CollectionDetailActivity.this, newDef);
                } else {
                    List<String> picUrlList = new ArrayList<>();
                    picUrlList.add(collectMsg.getOUrl());
                    ImagePreviewSampleActivity.startPreview(CollectionDetailActivity.this, picUrlList, 0);
                }
            }
        });
    }

    /**
     * Parses the card JSON into a SchemeCardDef. If the result is null, the method returns and
     * nothing is shown below the header. Otherwise it shows the divider, adds a bottom margin
     * under the collect time, and builds a StandardCardView on rootLayout with its separator
     * hidden and no line limits.
     */
    private void showStandardCardView() {
        Timber.i("initStandardCard >>> ");
        String cardJson = "";
        if (collectMsg != null) {
            cardJson = collectMsg.getCardMsgJson();
        }

        SchemeCardDef schemeCardDef = SchemeCardDef.parseJson(cardJson);
        if (schemeCardDef == null) return;
        collectTimeLine.setVisibility(View.VISIBLE);
        // The 12 is raw pixels, not dp, because setViewMargins passes its values straight to
        // setMargins.
        setViewMargins(collectTimeTv, 0, 0, 0, 12);
        StandardCardView cardView = new StandardCardView(this, rootLayout, schemeCardDef);
        cardView.setLineVisibility(View.GONE);
        cardView.setAllMaxLines(Integer.MAX_VALUE);
    }

    /**
     * Reuses the picture layout, hiding its plain image view and showing the drawee view instead.
     * The mode is decided by the card's action type: "BuildQRCode" cards show a header and a QR
     * image, and all other cards show their top picture. A tap in either mode runs a matching
     * action.
     */
    private void showQrCardView() {
        String cardJson = "";
        if (collectMsg != null) {
            cardJson = collectMsg.getCardMsgJson();
        }

        final CardMsgDef cardMsg = CardMsgDef.newDef(cardJson);
        View imgView = LayoutInflater.from(this).inflate(R.layout.collection_pic_detail_view, null);

        //动态卡片头部view
        View topHeaderView      = imgView.findViewById(R.id.collection_detail_imgview_inner_header_view);
        SimpleDraweeView avatarSiv   = (SimpleDraweeView) imgView.findViewById(R.id.collection_detail_qrcode_avatar);
        TextView nameTv         = (TextView) imgView.findViewById(R.id.collection_detail_qrcode_name_tv);
        TextView expiredTimeTv  = (TextView) imgView.findViewById(R.id.collection_detail_qrcode_expired_tv);
        TextView funcDescTv     = (TextView) imgView.findViewById(R.id.collection_detail_qrcode_func_tv);
        View headerLine         = imgView.findViewById(R.id.collection_detail_qrcode_line);
        View qrCardInnerView    = imgView.findViewById(R.id.collection_detail_imgview_inner_view);
        qrCardInnerView.setVisibility(View.VISIBLE);
        imgView.findViewById(R.id.collection_detail_pic_content_iv).setVisibility(View.GONE);
        SimpleDraweeView qrCodeDrawView = (SimpleDraweeView) imgView.findViewById(R.id.collection_detail_drawee_view);
        qrCodeDrawView.setVisibility(View.VISIBLE);
        // The header, function text, divider and expiry text all start hidden. Only the
        // BuildQRCode branch turns them back on, and it shows the expiry text only for org, video
        // and notice cards.
        topHeaderView.setVisibility(View.GONE);
        funcDescTv.setVisibility(View.GONE);
        headerLine.setVisibility(View.GONE);
        expiredTimeTv.setVisibility(View.GONE);

        String cardImgPath = "";
        if (cardMsg.getActionDef() != null && TextUtils.equals("BuildQRCode", cardMsg.getActionDef().getActionType())) {
            qrCardInnerView.setBackgroundResource(R.drawable.dialog_backg_corner);

            // 按卡片类型加载头像
            if(TextUtils.equals("OrgQRCode", cardMsg.getType())
                    || TextUtils.equals("VideoQRCode", cardMsg.getType())
                    || TextUtils.equals("Notice", cardMsg.getType())) {

                expiredTimeTv.setVisibility(View.VISIBLE);
                FrescoImageLoader.loadSimpleAvatar(this, avatarSiv, cardMsg.getActionDef().getQrCodeAvatar());


            }else if(TextUtils.equals("UserQRCode", cardMsg.getType())) {
                FrescoImageLoader.loadCardImageDefault(this, avatarSiv, cardMsg.getActionDef().getQrCodeAvatar(), true);
            } else if(TextUtils.equals("QunQRCode", cardMsg.getType())) {
                FrescoImageLoader.loadQunAvatar(this, avatarSiv, "");
            }

            nameTv.setText(cardMsg.getTitle());
            expiredTimeTv.setText(cardMsg.getActionDef().getExpiredDesc());
            funcDescTv.setText(cardMsg.getActionDef().getFuncDesc());


            topHeaderView.setVisibility(View.VISIBLE);
            funcDescTv.setVisibility(View.VISIBLE);
            headerLine.setVisibility(View.VISIBLE);


            // The QR image takes the contentWidth by contentHeight size computed in initData.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) qrCodeDrawView.getLayoutParams();
            layoutParams.width = contentWidth;
            layoutParams.height = contentHeight;
            qrCodeDrawView.setLayoutParams(layoutParams);

            String cardQrCode = cardMsg.getActionDef().getQrCode();
            String cardQrCodeAvatar = cardMsg.getActionDef().getQrCodeAvatar();
            // The cache key is the digest of the QR content joined with the avatar URL, plus
            // ".JPEG", so the same pair always maps to the same cache entry. An empty local path
            // means nothing is cached, and QRCodeUtil draws the code into the view.
            String cardQrImgId = cardQrCode + cardQrCodeAvatar;
            cardQrImgId = DigestUtil.digest(cardQrImgId, "") + ".JPEG";
            cardImgPath = LocalFileCache.getInstance().getLocalPath(cardQrImgId);
            Timber.i("initCardView >>> localPath = %s", cardImgPath);

            if (TextUtils.isEmpty(cardImgPath)) {
                QRCodeUtil.generateCode(this, qrCodeDrawView, cardMsg.getActionDef().getQrCode(),
                        cardMsg.getActionDef().getQrCodeAvatar(), cardMsg.getType(), null);
            } else {
                FrescoImageLoader.loadFitImage(this, qrCodeDrawView, cardImgPath);
            }

        } else {
            // Non-QR cards get a transparent background and show their top picture URL.
            qrCardInnerView.setBackgroundColor(Color.TRANSPARENT);
            cardImgPath = cardMsg.getTopPicUrl();
            FrescoImageLoader.loadFitImage(this, qrCodeDrawView, cardImgPath);
        }

        TextView imgDescTv = (TextView) imgView.findViewById(R.id.collection_detail_pic_desc_tv);
        // The description under the image is the card title, not the message text.
        imgDescTv.setText(textFormatter.formatEmojiSized(cardMsg.getTitle()));
        imgDescTv.setTextColor(Color.parseColor("#404040"));
        imgDescTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        imgDescTv.setMaxLines(Integer.MAX_VALUE);

        rootLayout.addView(imgView);

        qrCodeDrawView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tap repeats the mode test. QR cards open the QR preview with the full card
                // JSON; any other card hands its action JSON to AppNavigator.handleWbAction.
                if (cardMsg.getActionDef() != null && TextUtils.equals("BuildQRCode",
                        cardMsg.getActionDef().getActionType())) {

                    ImgPreviewDef def = ImgPreviewDef.newCardDef(collectMsg.getCardMsgJson());
                    QRPreviewActivity.start(CollectionDetailActivity.this, def);
                } else {
                    AppNavigator.handleWbAction(CollectionDetailActivity.this, cardMsg.getActionJson());
                }
            }
        });
    }

    /**
     * Inflates the notice voice layout with its title hidden, and binds playButtonIv and
     * voiceProgressBar for playVoice's callbacks. It shows the description and the length in
     * seconds. Tapping play downloads the audio and then plays it.
     */
    private void showVoiceView() {

        View voiceView = LayoutInflater.from(this).inflate(R.layout.notice_voice_bean, null);
        View voiceTitleTv = voiceView.findViewById(R.id.notice_item_title_tv);
        voiceTitleTv.setVisibility(View.GONE);
        playButtonIv = (ImageView) voiceView.findViewById(R.id.notice_item_voice_play);
        voiceProgressBar = (ProgressBar)voiceView.findViewById(R.id.notice_item_voice_progressbar);
        rootLayout.addView(voiceView);;

        playButtonIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty or null URL shows the playback failure toast and starts no download.
                if (!TextUtils.isEmpty(collectMsg.getOUrl())) {
                    downloadVoice();
                } else {
                    ToastUtils.showToastText(CollectionDetailActivity.this, "语音播放失败");
                }
            }
        });

        final TextView vDescTv = (TextView) voiceView.findViewById(R.id.notice_item_desc_tv);
        vDescTv.setText(textFormatter.formatEmojiSized(collectMsg.getTextContent()));
        vDescTv.setTextColor(Color.parseColor("#404040"));
        vDescTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        vDescTv.setMaxLines(Integer.MAX_VALUE);

        TextView voiceLengthTv = (TextView) voiceView.findViewById(R.id.notice_item_voice_length);
        // The stored length is a decimal string cut to whole seconds, e.g. "12.7" shows 12''; a
        // null or non-numeric value shows 0''.
        int voiceLength = 0;
        try {
            voiceLength = (int) Double.parseDouble(collectMsg.getAudioLength());
        } catch (NumberFormatException | NullPointerException e) {
        }
        voiceLengthTv.setText(voiceLength + "''");
    }

    /**
     * Binds every file field, draws the file icon, and fills the name and description. It shows
     * the ready state when a local copy is already known. Tapping opens that copy, or asks for
     * confirmation and then downloads it.
     */
    private void showFileView() {

        // 文件
        View fileView = LayoutInflater.from(this).inflate(R.layout.notice_file_bean, null);
        View fileTitleTv = fileView.findViewById(R.id.notice_item_title_tv);
        fileTitleTv.setVisibility(View.GONE);

        descTv = (TextView) fileView.findViewById(R.id.notice_item_desc_tv);
        descTv.setMaxLines(10000);
        fileNameTv = (TextView) fileView.findViewById(R.id.notice_item_file_name_tv);

        fileDownloadLayout = fileView.findViewById(R.id.notice_item_file_download_layout);
        fileDownloadCompleteIv = fileView.findViewById(R.id.notice_item_file_download_complete_iv);
        fileDownloadCompleteTv = (TextView) fileView.findViewById(R.id.notice_item_file_download_complete_tv);

        fileDownloadProgressLayout = fileView.findViewById(R.id.notice_item_file_download_progress_layout);
        fileDownloadProgressBar = (ProgressBar)fileView.findViewById(R.id.notice_item_file_download_progress_bar);
        fileDownloadPercentTv = (TextView) fileView.findViewById(R.id.notice_item_file_download_percent_tv);

        fileDefBgIv = (SimpleDraweeView) fileView.findViewById(R.id.notice_item_file_def_bg_siv);
        fileDefIcon = (PrintView) fileView.findViewById(R.id.notice_item_file_def_bg_icon);

        // This call must come after the file views just above are bound, because it writes to
        // fileDefIcon and fileDefBgIv. It uses localFilePath as initData left it, which may be
        // empty.
        refreshFileIcon();

        fileNameTv.setText(textFormatter.formatEmojiSized(collectMsg.getFileName()));
        descTv.setText(textFormatter.formatEmojiSized(collectMsg.getTextContent()));

        // When a local copy is known, the row shows the view prompt and done icon, the same state
        // updateDownloadProgress sets on completion. Otherwise the row keeps its layout defaults.
        if (!TextUtils.isEmpty(localFilePath)) {
            fileDownloadProgressLayout.setVisibility(View.GONE);

            fileDownloadLayout.setVisibility(View.VISIBLE);

            fileDownloadCompleteTv.setVisibility(View.VISIBLE);
            fileDownloadCompleteTv.setText("点击查看");
            fileDownloadCompleteIv.setVisibility(View.VISIBLE);
        }
        descTv.setTextColor(Color.parseColor("#404040"));
        descTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        descTv.setMaxLines(Integer.MAX_VALUE);
        rootLayout.addView(fileView);;

        // The whole file view is the tap target. With a known path the file opens through
        // FileUtils; otherwise a dialog asks first, and only its confirm button calls downloadFile
        // with the message's file name and URL.
        fileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(localFilePath)) {
                    FileUtils.openFile(CollectionDetailActivity.this, localFilePath);
                } else {

                    DialogUtil.showNormalTextDialog(CollectionDetailActivity.this, "", "是否下载文件", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            downloadFile(collectMsg.getFileName(), collectMsg.getOUrl());
                        }
                    });
                }
            }
        });
    }

    /**
     * Sets the icon colour and label that FileUtils derives from localFilePath. For image files it
     * shows a thumbnail loaded from that path and makes the icon INVISIBLE, which keeps its space;
     * for other files it hides the thumbnail and shows the icon. Callers must have run
     * showFileView first.
     */
    private void refreshFileIcon() {
        int colors = FileUtils.getFileIconColor(this, localFilePath);

        fileDefIcon.setIconColor(colors);
        fileDefIcon.setIconText(FileUtils.getFileIconText(this, localFilePath));

        if (FileUtils.isImageFile(localFilePath)) {
            fileDefBgIv.setVisibility(View.VISIBLE);
            fileDefIcon.setVisibility(View.INVISIBLE);
            FrescoImageLoader.loadFileImage(this ,fileDefBgIv, localFilePath);
        } else {
            fileDefBgIv.setVisibility(View.GONE);
            fileDefIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the header name with the organisation name, and the second line with the channel
     * name, or hides that line when the channel is empty. It shows a 16:9 cover image with the
     * description below. Tapping the cover opens VideoPlayingActivity with the message id.
     */
    private void showPicPartView() {
        userNameTv.setText(collectMsg.getOrgName());
        if (TextUtils.isEmpty(collectMsg.getChannelName())) {
            userSubnameTv.setVisibility(View.GONE);
        } else  {
            userSubnameTv.setText(collectMsg.getChannelName());
            userSubnameTv.setVisibility(View.VISIBLE);
        }

        View picPartView = LayoutInflater.from(this).inflate(R.layout.collection_item_pic_part, null);
        SimpleDraweeView picIv = (SimpleDraweeView) picPartView.findViewById(R.id.collection_item_pic_imageview);
        // The width is the screen width less 24dp. For example, 1080px with 24dp as 72px gives
        // 1008, and 1008 / 16 * 9 = 567.
        int width = ScreenUtils.getScreenWidth(this) - DensityUtils.dip2px(24f,
                this);
        int height = width / 16 * 9;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) picIv.getLayoutParams();
        layoutParams.width      = width;
        layoutParams.height     = height;
        layoutParams.topMargin  = DensityUtils.dip2px(8f, this);
        layoutParams.bottomMargin = DensityUtils.dip2px(8f, this);
        picIv.setLayoutParams(layoutParams);

        FrescoImageLoader.loadVideoImage(this, picIv, collectMsg.getOUrl(), R.drawable.loading16_9_noblank,
                R.drawable.loading_error16_9_noblank, ScalingUtils.ScaleType.FIT_CENTER);

        TextView picTitleTv = (TextView) picPartView.findViewById(R.id.collection_item_pic_titletv);
        picTitleTv.setText(textFormatter.formatEmojiSized(collectMsg.getTextContent()));
        picTitleTv.setTextColor(Color.parseColor("#404040"));
        picTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        picTitleTv.setMaxLines(Integer.MAX_VALUE);

        // The title is only ever made visible here. With empty content it keeps its layout default
        // visibility.
        if (!TextUtils.isEmpty(collectMsg.getTextContent())) {
            picTitleTv.setVisibility(View.VISIBLE);
        }

        rootLayout.addView(picPartView);

        picIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayingActivity.startPlaying(CollectionDetailActivity.this, "", collectMsg.getMsgId());
            }
        });
    }

    /**
     * Asks VoiceDownloader for a local path for the original URL and file name. Once onPathReady
     * delivers that path, it goes to playVoice, so registration happens only after the path is
     * known. Each tap on the play button runs this again.
     */
    private void downloadVoice() {
        String downloadUrl = collectMsg.getOUrl();
        String fileName = collectMsg.getFileName();
        VoiceDownloader.getInstance().downloadFile(this, downloadUrl, fileName, null, new VoiceDownloader.PathCallback() {
            @Override
            public void onPathReady(String loaclAudioUrl) {
                Timber.i("downloadVoice >>> loaclAudioUrl = %s", loaclAudioUrl);
                playVoice(loaclAudioUrl);
            }
        });
    }

    /**
     * Passes the message id and type, the source resolved from the type, the recipient name and
     * the sender name to SelectContactActivity. For example, an org picture resolves to
     * SOURCE_ORG.
     */
    private void forwardMsg() {
        int fromType = resolveSelectType(collectMsg.getMsgType());
        SelectContactActivity.startForwardMessage(this,
                                                  collectMsg.getMsgId(),
                                                  collectMsg.getMsgType(),
                                                  fromType,
                                                  collectMsg.getRecipientName(),
                                                  collectMsg.getDsName());
    }

    /*********************************************     生命周期     *********************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. The layout must be set before initViews calls findViewById. Registration
        // comes before the menu can send a removal request. initData must run before initViews,
        // which reads collectMsg.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection_detail_layout);
        EventBus.getDefault().register(this);
        initData(getIntent());
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Unregistering matches the register call in onCreate. The shared PlayerWidget is released
        // as this screen closes.
        EventBus.getDefault().unregister(this);
        PlayerWidget.getInstance().release();
        super.onDestroy();
    }


    /*********************************************     消息处理     *********************************************/
    public void onEventMainThread(WbEvent action) {
        // Only the bulk-removal result is handled. Any code other than 200 leaves the screen open,
        // and success closes it.
        if (WbEvent.ActionType.WB_REMOVE_COLLECT_MSG_MANY_API == action.getAction()) {
            if (action.getCode() != 200) {
                return;
            }
            finish();
        }
    }

    /*********************************************     播放控制     *********************************************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses go to PlayerWidget first. If it returns true the key is consumed; otherwise
        // the default handling runs.
        if (PlayerWidget.getInstance().handleVolumeKey(keyCode, event))
            return true;

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses whenever the screen leaves the foreground, including before onDestroy
        // releases the player.
        PlayerWidget.getInstance().pausePlayback();
    }
}
