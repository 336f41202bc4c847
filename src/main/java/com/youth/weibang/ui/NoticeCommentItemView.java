/*
 * Fills one notice-comment row from a NoticeCommentsDef. The constructor looks up the header
 * widgets once, and each bind call fills the header (avatar, names, time, reply and praise counts,
 * essence, top and SMS markers). bind then inflates a body for the comment type (text, picture,
 * video, voice or file) into the content container, replacing the previous body. Praise taps raise
 * the shown count at once and report through ItemActionListener, and onEvent lowers it again when
 * the server answers 80904. File bodies open a cached copy, or check permission, confirm and
 * download with progress. Voice bodies play a local copy, downloading it first when only a remote
 * URL is known.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.common.AudioPlayer;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.common.VoiceDownloader;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.FileCacheIdDef;
import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.pomelo.ConnectionCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.CacheFileHelper;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.LinkifyWidget;

import java.io.File;
import java.util.Locale;

import timber.log.Timber;

/**
 * Binds one comment into a row view that already exists and that the caller owns. Every click
 * handler reads the item stored by the most recent bind call, so bind has to run before the row
 * can be tapped.
 */
public class NoticeCommentItemView {

    private Activity activity;
    /**
     * The comment shown at present. bind replaces a null argument with an empty NoticeCommentsDef,
     * so the body binders and click handlers can read it without null checks.
     */
    private NoticeCommentsDef item;

    private View rootView;
    private PrintView topIcon;
    private PrintView flowerIcon;
    /**
     * Holds the type-specific body; every body binder empties it before adding its own inflated
     * view.
     */
    private LinearLayout contentLayout;

    private SimpleDraweeView avatarIv;
    private TextView nicknameTv;
    private TextView relayTimeTv;
    private TextView umReplyTv;
    /**
     * One shared "more" control for whichever body is bound; showMore either shows it with a
     * handler or hides it, so a previous bind never leaves it stale.
     */
    private TextView dotMoreTv;
    private PrintButton praiseIv;
    private TextView praiseTv;
    private TextView praisePlusTv;
    private TextView orgNameTv;
    private View smsIv;

    private View orgNameLayout;

    private EmojiSpanHelper mEmjHelper;
    private LinkifyWidget linkStyleUtil;

    /**
     * Fixed box for picture bodies, computed once in the constructor.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;

    /**
     * Byte count at which download progress was last redrawn. It is a field, so it is shared by
     * every download started from this row.
     */
    private long lastNumber = 0;
    /**
     * Set on every bind from its canAccess argument and consulted by canAccess for comments
     * written by other users.
     */
    private boolean canDownloadAll = false;
    /**
     * Compared against the comment's user id to decide whether the current user owns the comment.
     */
    private String myUid = "";

    /**
     * Optional; every use is null-checked, so a row without a listener still renders and animates
     * praise taps.
     */
    private ItemActionListener listener;

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the emoji and link helpers and the picture size, then resolves the header widgets.
     * The row stays empty until bind is called.
     */
    public NoticeCommentItemView(Activity activity, View view, String myUid) {
        this.activity = activity;
        this.rootView = view;
        this.myUid = myUid;

        mEmjHelper = EmojiSpanHelper.getInstance(activity);
        this.linkStyleUtil = LinkifyWidget.create(activity);

        imageWidth = DensityUtils.dpToPx(200, this.activity);
        // Integer division runs before the multiply. For example, a width of 600 px gives 600 / 16
        // = 37, then 37 * 9 = 333 px, slightly under a true 16:9 height of 337.
        imageHeight = imageWidth / 16 * 9;

        initView();
    }



    /**
     * Resolves widgets once per row; the divider line is always hidden here. The widgets below
     * come from the header sub-view, so a body inflated later cannot shadow these ids.
     */
    private void initView() {
        rootView.findViewById(R.id.notice_comment_item3_divider_line).setVisibility(View.GONE);
        this.flowerIcon = (PrintView) rootView.findViewById(R.id.notice_comment_item3_jing_icon);
        this.topIcon = (PrintView) rootView.findViewById(R.id.notice_comment_item3_zhiding_icon);
        this.dotMoreTv = (TextView) rootView.findViewById(R.id.notice_comment_relay_show_more);
        this.contentLayout = (LinearLayout) rootView.findViewById(R.id.notice_comment_item3_content_container);

        View headerView = rootView.findViewById(R.id.notice_comment_item3_header_view);
        avatarIv = (SimpleDraweeView) headerView.findViewById(R.id.circle_avatar_iv);
        nicknameTv = (TextView) headerView.findViewById(R.id.notice_comment_item3_nickname_tv);
        relayTimeTv = (TextView) headerView.findViewById(R.id.notice_comment_item3_time_tv);
        orgNameTv = (TextView) headerView.findViewById(R.id.notice_comment_item3_header_orgname_tv);
        praiseIv = (PrintButton) headerView.findViewById(R.id.notice_comment_item3_header_praise_iv);
        praiseTv = (TextView) headerView.findViewById(R.id.notice_comment_item3_header_praise_tv);
        praisePlusTv = (TextView) headerView.findViewById(R.id.notice_comment_item3_header_praise_plus_tv);
        umReplyTv = (TextView) headerView.findViewById(R.id.notice_comment_item3_header_relay_count_tv);
        smsIv = headerView.findViewById(R.id.notice_comment_item3_sms_property_iv);
        orgNameLayout = headerView.findViewById(R.id.notice_comment_item3_orgname_layout);

        // The praise button is wired once; onPraiseClick reads this.item at tap time, so it
        // follows whichever comment is currently bound.
        praiseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPraiseClick();
            }
        });
    }

    /**
     * Runs after showFileIcon in bindFileItem and overrides it. When the comment is not accessible
     * it shows the generic file glyph and hides the file info area. When access is allowed it
     * changes nothing.
     */
    private void refreshFileIcon(View fileInfoView, PrintView iconTV, String uid) {
        if (!canAccess(uid)) {
            iconTV.setIconColor(R.color.color_file_defult);
            iconTV.setIconText(R.string.wb_file_0);

            fileInfoView.setVisibility(View.GONE);
        }
    }

    /**
     * Registers playback callbacks with the shared PlayerWidget under the local audio path, so the
     * button image and progress bar of this body follow play, pause and finish events for that
     * file.
     */
    private void loadVoiceViewValue(final ImageView playImgBtn, final ProgressBar progressBar, final String localAudioUrl) {
        PlayerWidget.getInstance().addCallback(localAudioUrl, new AudioPlayer.PlayerListener() {
            @Override
            public void onPrepared() {
                playImgBtn.setImageResource(R.drawable.wb3_record_pause);
            }

            @Override
            public void onProgress(int duration, int progress) {
                // Ignores progress reports that run past the reported duration, and skips
                // redrawing when there is no bar.
                if (duration < progress || progressBar == null) {
                    return;
                }
                progressBar.setMax(duration);
                progressBar.setProgress(progress);
            }

            @Override
            public void onComplete() {
                playImgBtn.setImageResource(R.drawable.wb3_record_play);
                progressBar.setProgress(0);
            }

            @Override
            public void onStop() {
                playImgBtn.setImageResource(R.drawable.wb3_record_play);
            }

            @Override
            public void onError() {
                playImgBtn.setImageResource(R.drawable.wb3_record_play);
                progressBar.setProgress(0);
                // Playback error is shown as a toast in addition to resetting the button and bar.
                ToastUtils.showToastText(activity, "语音播放失败");
            }
        });
    }

    /**
     * The line count is only known after layout, so the check is posted to run after the TextView
     * is measured. Read straight after setText, it would not reflect the 4-line limit the body
     * binders set.
     */
    private void showMore(final TextView textView){
        textView.post(new Runnable() {
            @Override
            public void run() {
                // Four or more laid-out lines means the text may be clipped at the 4-line cap, so
                // the "more" control opens the full text in TextContentActivity.
                if (textView.getLineCount() >= 4) {
                    dotMoreTv.setVisibility(View.VISIBLE);
                    dotMoreTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (textView.getLineCount() >= 4) {
                                TextContentActivity.start(activity, textView.getText().toString());
                            }
                        }
                    });
                } else {
                    dotMoreTv.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Decides what a tap on a file body does. A file already in the local cache is opened and its
     * view switched to the done state. Otherwise the current user must pass canAccess for the
     * comment's user id: a user who passes gets a download confirmation, and any other user gets
     * the no-permission dialog.
     */
    private void onFileClick(TextView fileNameTV, View fileDownIconView, View fileDownloadView, ProgressBar fileDownProgress,
                             TextView fileDownPercentTV, View fileDownDoneView, TextView fileSizeTv,
                             String fileName, String fileUrl, PrintView printIV, SimpleDraweeView fileBgIV) {

        Timber.i("onFileClick >>> fName = %s, fUrl= %s", fileName, fileUrl);

        // FileCacheIdDef maps a remote URL to the path that downloadFile stored after a successful
        // download. An empty result means the file has not been downloaded.
        String localPath = FileCacheIdDef.getSourceFilePathOfUrl(fileUrl);
        if (!TextUtils.isEmpty(localPath)) {
            FileUtils.openFile(activity, localPath);
            refreshFileStatus(fileNameTV, fileDownDoneView, fileDownloadView, fileSizeTv, printIV, fileBgIV, fileUrl);
        } else {
            if (canAccess(item.getMyuid())) {
                confirmDownload(fileNameTV, fileDownIconView, fileDownloadView, fileDownProgress, fileDownPercentTV,
                        fileDownDoneView, fileSizeTv, fileName, fileUrl, printIV, fileBgIV);
            } else {
                showNoPermission();
            }
        }
    }

    /**
     * Sets the file body to one of two states. When a cached copy exists: the local file name, the
     * done marker, "tap to view", and, for image files, a thumbnail in place of the glyph.
     * Otherwise: no marker, no progress and "tap to download".
     */
    private void refreshFileStatus(TextView fileNameTV, View fileDownDoneView, View fileDownloadView,
                                   TextView fileSizeTv, PrintView fileIconIV, SimpleDraweeView fileBgIV,
                                   String fileUrl) {
        String localPath = FileCacheIdDef.getSourceFilePathOfUrl(fileUrl);
        if (!TextUtils.isEmpty(localPath)) {
            fileNameTV.setText(FileUtil.getFileName(localPath));
            fileDownDoneView.setVisibility(View.VISIBLE);
            fileDownloadView.setVisibility(View.GONE);
            fileSizeTv.setText("点击查看");

            if (FileUtils.isImageFile(localPath)) {
                fileBgIV.setVisibility(View.VISIBLE);
                fileIconIV.setVisibility(View.GONE);
                FrescoImageLoader.loadFileImage(activity, fileBgIV, localPath);
            }
        } else {
            fileDownDoneView.setVisibility(View.GONE);
            fileDownloadView.setVisibility(View.GONE);
            fileSizeTv.setText("点击下载");
        }
    }

    /**
     * Emoji spans are applied first and linkify runs on the text already set, so links are
     * detected in the formatted text.
     */
    private void setContentTxt(TextView txtview, String content) {
        txtview.setText(this.mEmjHelper.formatEmojiSized(content));
        linkStyleUtil.linkify(txtview);
    }

    /**
     * Fetches the comment's remote audio through VoiceDownloader. Only a non-empty local path is
     * passed on, so a failed download reaches the caller as no callback at all.
     */
    private void downloadVoice(final VoiceDownloadCallback callback, NoticeCommentsDef item) {
        final String remoteVoicePath = item.getAudioUrl();
        String fileName = item.getFileName();
        Timber.i("downloadVoice >>> voiceUrl = %s, commentId = %s", remoteVoicePath, item.getCommentId());
        VoiceDownloader.getInstance().downloadFile(activity, remoteVoicePath, fileName, null, new VoiceDownloader.PathCallback() {
            @Override
            public void onPathReady(String localAudioUrl) {
                if (!TextUtils.isEmpty(localAudioUrl)) {
                    Timber.i("downloadVoice >>> loaclAudioUrl = %s", localAudioUrl);
                    if (callback != null) {
                        callback.onDownloaded(localAudioUrl);
                    }
                }
            }
        });
    }

    // Own items are always accessible; others only when downloading is allowed for all
    private boolean canAccess(String itemUid) {
        return TextUtils.equals(itemUid, myUid) || canDownloadAll;
    }

    /**
     * Text body. Essence-marked comments are parsed as HTML with top badges; all others get emoji
     * and link formatting. Both are capped at 4 lines with the "more" check.
     */
    private void bindTextItem() {
        View innerView = LayoutInflater.from(activity).inflate(R.layout.notice_text_bean, null);

        TextView titleTv = (TextView) innerView.findViewById(R.id.notice_item_title_tv);
        TextView descTv = (TextView) innerView.findViewById(R.id.notice_item_desc_tv);

        titleTv.setVisibility(View.GONE);
        if (item.isFlower()) {
            // Only the flower branch goes through Html.fromHtml; the plain branch keeps markup
            // characters as literal text.
            Spanned spanned = Html.fromHtml(item.getTextContent());
            descTv.setText(mEmjHelper.formatTopBadges(spanned));
        } else {
            setContentTxt(descTv, item.getTextContent());
        }
        int twoColor = Color.parseColor("#404040");
        descTv.setTextColor(twoColor);
        descTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        descTv.setMaxLines(4);
        descTv.setLineSpacing(2, 1);

        showMore(descTv);

        contentLayout.removeAllViews();
        contentLayout.addView(innerView);
    }

    /**
     * The download starts only when the confirm button of the dialog is pressed; dismissing it
     * leaves the body unchanged.
     */
    private void confirmDownload(final TextView fNameTv, final View fIconView, final View fDownloadView, final ProgressBar fDownPb,
                                 final TextView fDownPercentTv, final View fDoneView, final TextView fSizeTv,
                                 final String fName, final String fUrl, final PrintView printIV, final SimpleDraweeView fileBgIV) {

        DialogUtil.showNormalTextDialog(activity, "温馨提示", "是否下载该文件", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadFile(fNameTv, fIconView, fDownloadView, fDownPb, fDownPercentTv, fDoneView, fSizeTv, fName, fUrl, printIV, fileBgIV);
            }
        });
    }

    /**
     * Picture body. The thumbnail is drawn left-aligned in the fixed 16:9 box, an optional
     * description follows with the same 4-line rules as the other bodies, and a tap passes the
     * original-size image URL to the listener.
     */
    private void bindPicItem() {
        View innerView = LayoutInflater.from(activity).inflate(R.layout.notice_pic_bean, null);

        TextView titleTv = (TextView) innerView.findViewById(R.id.notice_item_title_tv);
        TextView descTv = (TextView) innerView.findViewById(R.id.notice_item_desc_tv);
        SimpleDraweeView contentIv = (SimpleDraweeView) innerView.findViewById(R.id.notice_item_content_iv);

        // The cast assumes the layout puts the image inside a LinearLayout; the gravity and size
        // set here depend on that.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentIv.getLayoutParams();
        lp.width = imageWidth;
        lp.height = imageHeight;
        lp.gravity = Gravity.LEFT;
        contentIv.setLayoutParams(lp);

        titleTv.setVisibility(View.GONE);

        FrescoImageLoader.loadScaledImage(activity, contentIv, item.getBreviaryImgUrl(), ScalingUtils.ScaleType.FIT_START);

        if (TextUtils.isEmpty(item.getDescText())) {
            descTv.setVisibility(View.GONE);
        } else {
            descTv.setVisibility(View.VISIBLE);
            descTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            descTv.setMaxLines(4);
            descTv.setLineSpacing(2, 1);

            setContentTxt(descTv, item.getDescText());
            int twoColor = Color.parseColor("#404040");
            // An empty description colour falls back to dark grey; any other value goes through
            // SkinResources.parseColorOrDefault.
            descTv.setTextColor(StringUtils2.isNullOrEmpty(item.getDescColor()) ?
                    twoColor :
                    SkinResources.parseColorOrDefault(item.getDescColor()));

            showMore(descTv);
        }

        contentIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(item.getOriginalImgUrl());
                }
            }
        });

        contentLayout.removeAllViews();
        contentLayout.addView(innerView);
    }

    /**
     * Downloads the file to a cache file named after the file. It hands the URL and the target
     * file to ApiRequests.uploadFile and turns its callbacks into progress redraws, a cache record
     * on success, and a toast on disconnect.
     */
    private void downloadFile(final TextView fNameTv, final View fIconView, final View fDownloadView, final ProgressBar fDownPb,
                              final TextView fDownPercentTv, final View fDoneView, final TextView fSizeTv,
                              final String fName, final String fUrl, final PrintView printIV, final SimpleDraweeView fileBgIV) {
        final File file = CacheFileHelper.getDownloadsCacheFile(activity, fName);
        Timber.i("download >>> down url = %s", fUrl);
        // Without a target file or a URL there is nothing to fetch, so the failure toast is shown
        // immediately.
        if (file == null || TextUtils.isEmpty(fUrl)) {
            ToastUtils.showToastText(activity, "下载文件失败");
            return;
        }

        ApiRequests.uploadFile(fUrl, file, new ConnectionCallback() {
            @Override
            public void onProgress(int bytesRead, int sum) {
                // refresh the progress only every 100 KB or when finished
                // Example: with lastNumber at 0, callbacks at 50 KB and 90 KB are skipped, and the
                // one at 110 KB redraws and sets lastNumber to 110 KB. The final callback where
                // bytesRead equals sum always redraws, so completion is shown even when the last
                // step is small.
                if (bytesRead - lastNumber > 100 * 1024) {
                    lastNumber = bytesRead;
                } else if (bytesRead != sum) {
                    return;
                }

                updateDownloadProgress(fIconView, fDownloadView, fDownPb, fDownPercentTv, fDoneView, fSizeTv, bytesRead, sum, printIV, fileBgIV);
            }

            @Override
            public void onConnect() {
                Timber.i("onSuccess >>> ");
                if (file != null && file.length() > 0) {
                    FileCacheIdDef def = FileCacheIdDef.newDefWithUrl(fUrl, file.getAbsolutePath());
                    FileCacheIdDef.saveDB(def);

                    refreshFileStatus(fNameTv, fDoneView, fDownloadView, fSizeTv, printIV, fileBgIV, fUrl);

                }
            }

            @Override
            public void onDisconnect() {
                ToastUtils.showToastText(activity, "下载文件失败");
            }
        });
    }

    /**
     * Video body. It shows a fixed placeholder image instead of a frame, plus the optional
     * description. A tap hands the video URL to whatever app handles ACTION_VIEW.
     */
    private void bindVideoItem() {
        View innerView = LayoutInflater.from(activity).inflate(R.layout.notice_video_bean, null);

        TextView titleTv = (TextView) innerView.findViewById(R.id.notice_item_title_tv);
        TextView descTv = (TextView) innerView.findViewById(R.id.notice_item_desc_tv);
        SimpleDraweeView contentIv = (SimpleDraweeView) innerView.findViewById(R.id.notice_item_video_iv);
        ImageView imgBtn = (ImageView) innerView.findViewById(R.id.notice_item_video_play_btn);
        View videoImgView = innerView.findViewById(R.id.notice_item_video_img_view);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) videoImgView.getLayoutParams();
        lp.gravity = Gravity.LEFT;
        videoImgView.setLayoutParams(lp);

        titleTv.setVisibility(View.GONE);

        if (TextUtils.isEmpty(item.getDescText())) {
            descTv.setVisibility(View.GONE);
        } else {
            setContentTxt(descTv, item.getDescText());

            int twoColor = Color.parseColor("#404040");
            descTv.setTextColor(StringUtils2.isNullOrEmpty(item.getDescColor()) ?
                    twoColor :
                    SkinResources.parseColorOrDefault(item.getDescColor()));

            descTv.setVisibility(View.VISIBLE);
            descTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            descTv.setMaxLines(4);
            descTv.setLineSpacing(2, 1);

            showMore(descTv);
        }

        contentIv.setImageResource(R.drawable.vedio_def_bg);
        contentIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = item.getVideoUrl();
                if (!TextUtils.isEmpty(url)) {
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        url = "http://" + url;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    activity.startActivity(intent);
                } else {
                    // An empty video URL shows an invalid-link toast instead of starting an
                    // activity.
                    ToastUtils.showToastText(activity, "链接不合法");
                }
            }
        });

        contentLayout.removeAllViews();
        contentLayout.addView(innerView);
    }

    /**
     * Voice body: duration label, play button and progress bar, plus the optional description.
     */
    private void bindVoiceItem() {
        View innerView = LayoutInflater.from(activity).inflate(R.layout.notice_voice_bean, null);

        TextView titleTv = (TextView) innerView.findViewById(R.id.notice_item_title_tv);
        TextView descTv = (TextView) innerView.findViewById(R.id.notice_item_desc_tv);
        View loadingBar = innerView.findViewById(R.id.notice_item_voice_loadingbar);
        final ImageView playImgBtn = (ImageView) innerView.findViewById(R.id.notice_item_voice_play);
        final ProgressBar progressBar = (ProgressBar) innerView.findViewById(R.id.notice_item_voice_progressbar);
        TextView lengthTv = (TextView) innerView.findViewById(R.id.notice_item_voice_length);
        View voiceContentView = innerView.findViewById(R.id.notice_item_voice_content_view);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) voiceContentView.getLayoutParams();
        lp.gravity = Gravity.LEFT;
        voiceContentView.setLayoutParams(lp);

        titleTv.setVisibility(View.GONE);

        if (TextUtils.isEmpty(item.getDescText())) {
            descTv.setVisibility(View.GONE);
        } else {
            descTv.setVisibility(View.VISIBLE);
            descTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            descTv.setMaxLines(4);
            descTv.setLineSpacing(2, 1);

            setContentTxt(descTv, item.getDescText());

            int twoColor = Color.parseColor("#404040");
            descTv.setTextColor(StringUtils2.isNullOrEmpty(item.getDescColor()) ?
                    twoColor :
                    SkinResources.parseColorOrDefault(item.getDescColor()));

            showMore(descTv);
        }

        // Two apostrophes serve as the seconds mark, so a length of 12 is shown as 12''.
        lengthTv.setText(item.getAudioLength() + "''");
        playImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Timber.i("loadVoiceViewValue >>> getVoiceLocalUrl = %s", item.getLocalAudioUrl());

                // Prefers the local copy. When only the remote URL is known, the file is
                // downloaded first; when neither is known, a playback-failed toast is shown.
                if (!TextUtils.isEmpty(item.getLocalAudioUrl())) {
                    loadVoiceViewValue(playImgBtn, progressBar, item.getLocalAudioUrl());
                } else if (!TextUtils.isEmpty(item.getAudioUrl())) {
                    downloadVoice(new VoiceDownloadCallback() {
                        @Override
                        public void onDownloaded(String localAudioUrl) {
                            // The downloaded path is stored on the item, so the next tap on the
                            // same comment plays directly without downloading again.
                            item.setLocalAudioUrl(localAudioUrl);
                            loadVoiceViewValue(playImgBtn, progressBar, localAudioUrl);
                        }
                    }, item);

                } else {
                    ToastUtils.showToastText(activity, "语音播放失败");
                }

            }
        });

        contentLayout.removeAllViews();
        contentLayout.addView(innerView);
    }

    /**
     * File body. It hides the upload, delete and progress controls, chooses the glyph from the
     * URL, sets the cached or not-cached state, then applies the permission override. Name, size
     * and icon taps all lead to onFileClick.
     */
    private void bindFileItem() {
        View innerView = LayoutInflater.from(activity).inflate(R.layout.layout_notice_comment_file_item, null);
        View fileInfoView = innerView.findViewById(R.id.file_item_info_view);
        View fileIconView = innerView.findViewById(R.id.file_item_icon_view);
        final TextView fileNameTv = (TextView) innerView.findViewById(R.id.file_item_name_tv);
        final TextView fileSizeTv = (TextView) innerView.findViewById(R.id.file_item_size_tv);
        TextView fileDescTv = (TextView) innerView.findViewById(R.id.file_item_desc_tv);
        View fileDelBtn = innerView.findViewById(R.id.file_item_del_btn);
        View fileUploadLoadView = innerView.findViewById(R.id.file_item_reupload_tv);
        final PrintView printIV = (PrintView) innerView.findViewById(R.id.file_item_bg_ptv);
        final SimpleDraweeView fileBgIV = (SimpleDraweeView) innerView.findViewById(R.id.file_item_bg_siv);
        final View donwloadComplete = innerView.findViewById(R.id.file_item_download_complete_iv);
        final View fileDownloadLayout = innerView.findViewById(R.id.file_item_download_view);
        final ProgressBar fileDownProgressBar = (ProgressBar) innerView.findViewById(R.id.file_item_pb);
        final View fileDownloadLoadingView = innerView.findViewById(R.id.file_item_pb_view);
        final TextView fileDownlodPercentTv = (TextView) innerView.findViewById(R.id.file_item_pb_percent_tv);

        fileUploadLoadView.setVisibility(View.GONE);
        fileDownloadLoadingView.setVisibility(View.GONE);
        donwloadComplete.setVisibility(View.GONE);

        fileDelBtn.setVisibility(View.GONE);
        fileNameTv.setText(item.getFileName());

        if (TextUtils.isEmpty(item.getDescText())) {
            fileDescTv.setVisibility(View.GONE);
        } else {
            setContentTxt(fileDescTv, item.getDescText());

            int twoColor = Color.parseColor("#404040");
            fileDescTv.setTextColor(StringUtils2.isNullOrEmpty(item.getDescColor()) ?
                    twoColor :
                    SkinResources.parseColorOrDefault(item.getDescColor()));

            fileDescTv.setVisibility(View.VISIBLE);
            fileDescTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            fileDescTv.setMaxLines(4);
            fileDescTv.setLineSpacing(2, 1);

            showMore(fileDescTv);
        }

        showFileIcon(printIV, fileBgIV, item.getResourceUrl());

        // Argument order matters here: the progress container is passed as the download view. The
        // same widget is passed to onFileClick in that slot, and the download layout is passed as
        // the icon view.
        refreshFileStatus(fileNameTv, donwloadComplete, fileDownloadLoadingView, fileSizeTv, printIV, fileBgIV, item.getResourceUrl());

        // Must follow showFileIcon, because for an inaccessible comment it replaces the type glyph
        // with the generic one.
        refreshFileIcon(fileInfoView, printIV, item.getMyuid());

        fileIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFileClick(fileNameTv, fileDownloadLayout, fileDownloadLoadingView, fileDownProgressBar, fileDownlodPercentTv,
                        donwloadComplete, fileSizeTv, item.getFileName(), item.getResourceUrl(), printIV, fileBgIV);
            }
        });

        fileNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFileClick(fileNameTv, fileDownloadLayout, fileDownloadLoadingView, fileDownProgressBar, fileDownlodPercentTv,
                        donwloadComplete, fileSizeTv, item.getFileName(), item.getResourceUrl(), printIV, fileBgIV);
            }
        });

        fileSizeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFileClick(fileNameTv, fileDownloadLayout, fileDownloadLoadingView, fileDownProgressBar, fileDownlodPercentTv,
                        donwloadComplete, fileSizeTv, item.getFileName(), item.getResourceUrl(), printIV, fileBgIV);
            }
        });


        contentLayout.removeAllViews();
        contentLayout.addView(innerView);
    }

    /**
     * Information-only dialog: its confirm handler is empty, so closing it changes nothing.
     */
    private void showNoPermission() {
        DialogUtil.showConfirmTextDialog(activity, "温馨提示", "您还没有下载权限，请联系管理员。", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * The first praise plays a floating "+1" animation and raises the shown count at once. It
     * marks the item as praised, with its count increased, before the server answers, then reports
     * the notice and comment ids to the listener. A second tap only shows a toast.
     */
    private void onPraiseClick() {
        if (!item.isPraise()) {

            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.translate_up);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    praisePlusTv.setVisibility(View.GONE);
                }
            });

            praisePlusTv.setVisibility(View.VISIBLE);
            praisePlusTv.clearAnimation();
            praisePlusTv.setAnimation(animation);
            praisePlusTv.startAnimation(animation);

            // Parses the label that bind filled with String.valueOf(getPraiseCount()). For
            // example, "7" becomes "8".
            int count = Integer.parseInt(praiseTv.getText().toString());
            count += 1;
            praiseTv.setText("" + count);

            praiseIv.setIconText(R.string.wb_icon_thumbs_up);
            item.setIsPraise(true);
            item.setPraiseCount(item.getPraiseCount() + 1);

            if (listener != null) {
                listener.onPraise(item.getUserOrgNoticeId(), item.getCommentId());
            }
        } else {
            ToastUtils.showToastText(activity, "您已经赞过");
        }
    }


    /**
     * Lets the caller update the reply count shown in the header without rebinding the whole
     * comment.
     */
    public void setRelayCount(int count) {
        umReplyTv.setText("" + count);
        umReplyTv.setVisibility(View.VISIBLE);
    }

    /**
     * Redraws download progress. The progress container is shown and the icon view hidden. When
     * bytesRead reaches sum, the icon view returns with the done marker and the "tap to view"
     * text.
     */
    public void updateDownloadProgress(final View fileIconView, final View fileDownloadLayout, final ProgressBar fileDownProgressBar, final TextView fileDownlodPercentTv, final View donwloadComplete
            , final TextView fileSizeTv, int bytesRead, int sum, final PrintView printIV, final SimpleDraweeView fileBgIV) {

        // Percentage as a double. For example, 512000 of 1024000 bytes gives 50.0, shown as "50%".
        // A sum of zero or less gives -1, shown as "-1%".
        double per = sum > 0 ? bytesRead * 1.0 / sum * 100 : -1;
        // Width 2 with no decimals, so 5.4 is shown as " 5%". Locale.US keeps the digits ASCII
        // whatever the device locale.
        String percentStr = String.format(Locale.US, "%2.0f%%", per);

        fileDownloadLayout.setVisibility(View.VISIBLE);
        fileIconView.setVisibility(View.GONE);
        fileDownProgressBar.setMax(sum);
        fileDownProgressBar.setProgress(bytesRead);
        fileDownlodPercentTv.setText(percentStr);

        // With sum 0 and bytesRead 0 this branch is taken on the first call, so the done state
        // appears at once.
        if (bytesRead >= sum) {
            fileDownloadLayout.setVisibility(View.GONE);
            fileIconView.setVisibility(View.VISIBLE);
            donwloadComplete.setVisibility(View.VISIBLE);
            fileSizeTv.setText("点击查看");

        }
    }

    /**
     * Entry point for each comment. It stores the access flag and the item, fills every header
     * field, then dispatches on the comment type to one body binder.
     */
    public void bind(NoticeCommentsDef item, boolean canAccess) {
        this.canDownloadAll = canAccess;
        this.item = item;

        // A null item becomes an empty def, so the getters below run on default values.
        if (this.item == null) {
            this.item = new NoticeCommentsDef();
        }

        if (this.item.isEssence()) {
            flowerIcon.setVisibility(View.VISIBLE);
        } else {
            flowerIcon.setVisibility(View.GONE);
        }

        if (this.item.isTop()) {
            topIcon.setVisibility(View.VISIBLE);
        } else {
            topIcon.setVisibility(View.GONE);
        }

        // Empty user and org defs are put in place before the display getters run, so the header
        // can be filled for comments that carry no user or org data.
        if (this.item.myUserInfoDef == null) {
            this.item.myUserInfoDef = new UserInfoDef();
        }

        // An anonymous comment passes an empty avatar URL, so the author's picture is never loaded
        // for it.
        String avatarUrl = this.item.isAnonymous() ? "" : this.item.myUserInfoDef.getAvatarThumbnailUrl();
        FrescoImageLoader.loadCardImageDefault(activity, avatarIv, avatarUrl, true);
        nicknameTv.setText(this.item.getDisplayName());

        if (this.item.myOrgInfoDef == null) {
            this.item.myOrgInfoDef = new OrgListDef();
        }
        orgNameTv.setText(this.item.getDisplayOrgName());
        String showTime = TimeUtils.formatShortDateTime(this.item.getCommentTime());
        relayTimeTv.setText(showTime);

        umReplyTv.setText("" + this.item.getAllReplyNumber());
        umReplyTv.setVisibility(View.VISIBLE);

        if (this.item.isSmsReply()) {
            smsIv.setVisibility(View.VISIBLE);
        } else {
            smsIv.setVisibility(View.GONE);
        }
        if (this.item.isPraise()) {
            praiseIv.setIconText(R.string.wb_icon_thumbs_up);
        } else {
            praiseIv.setIconText(R.string.wb_icon_thumbs_up_n);
        }
        praiseTv.setText(String.valueOf(this.item.getPraiseCount()));


        // Only the five comment types handled below replace the body. Any other type leaves the
        // content container as the previous bind left it.
        MessageHub.MessageType type = MessageHub.MessageType.fromCode(this.item.getCommentType());

        switch (type){
            case MSG_ORG_NOTICE_COMMENT_TEXT:
                bindTextItem();
                break;
            case MSG_ORG_NOTICE_COMMENT_PIC:
                bindPicItem();
                break;
            case MSG_ORG_NOTICE_COMMENT_VIDEO:
                bindVideoItem();
                break;
            case MSG_ORG_NOTICE_COMMENT_VOICE:
                bindVoiceItem();
                break;
            case MSG_ORG_NOTICE_COMMENT_FILE:
                bindFileItem();
                break;
        }
    }

    /**
     * Handles only praise replies. A 200 needs no work, because onPraiseClick already updated the
     * row.
     */
    public void onEvent(WbEvent event) {
        if (WbEvent.ActionType.WB_PRAISE_NOTICE_COMMENT == event.getAction()) {

            switch (event.getCode()) {
                case 200:
                    break;
                case 80904:
                    // already praised on the server: undo the local increment
                    ToastUtils.showToastText(activity, "您已赞过该评论");

                    int count = Integer.parseInt(praiseTv.getText().toString());
                    // The count is clamped at zero. For example, "3" becomes "2" and "0" stays
                    // "0". Only the label changes; the item's praised flag and count are left as
                    // they are.
                    if (count < 1) {
                        praiseTv.setText("0");
                    } else {
                        praiseTv.setText("" + (count - 1));
                    }
                    break;
            }
        }
    }

    /**
     * Resets a file body to glyph mode, with colour and glyph text chosen from the URL by
     * FileUtils. refreshFileStatus may later swap in an image thumbnail.
     */
    private void showFileIcon(PrintView fileIconIV, SimpleDraweeView fileBgIV, String fileUrl) {
        fileBgIV.setVisibility(View.GONE);
        fileIconIV.setVisibility(View.VISIBLE);

        fileIconIV.setIconColor(FileUtils.getFileIconColor(activity, fileUrl));
        fileIconIV.setIconText(FileUtils.getFileIconText(activity, fileUrl));
    }

    /**
     * Receives the local path once a remote voice file has been stored on the device; it is never
     * called with an empty path.
     */
    public static interface VoiceDownloadCallback {
        void onDownloaded(String localAudioUrl);
    }

    /**
     * Row callbacks to the owner: a picture tap with the original image URL, and a first-time
     * praise with the notice and comment ids.
     */
    public interface ItemActionListener {
         void onImageClick(String imgUrl);

         void onPraise(String userOrgNoticeId, String commentId);
    }
}
