/*
 * Binds a list of notice comments to list rows, building each row's body from the comment type:
 * text, picture, voice, video or file, with an optional block for the first reply. getView keeps
 * one holder per row view, then bindItemClicks and bindViewHolder wire the header and pass the
 * item to the add*Item builders, each of which clears and refills a content container. The int
 * viewType, set in the constructor or in setData, switches behaviour: 2 gives a plain text row, 5
 * adds a verify status title, 6 hides the reply count and relay icon, and 3 and 4 append the first
 * reply. Taps, praises and image or avatar clicks go to a CommentActionListener. Voice playback
 * and file download are handled here, and file access depends on the owner uid or the downloadAuth
 * flag.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.AudioPlayer;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.common.VoiceDownloader;
import com.youth.weibang.def.FileCacheIdDef;
import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.pomelo.ConnectionCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.ui.PlayerWidget;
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
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * State below is read at bind time, so setters that change it only show on rows bound afterwards
 * unless setData or notifyDataSetChanged runs.
 */
public class NoticeCommentAdapter3 extends BaseAdapter {

    private Activity activity;

    /**
     * Held by reference as passed in; getCount treats null and empty alike and reports 0 rows.
     */
    private List<NoticeCommentsDef> comments;
    /**
     * May be null; every call site checks it before dispatching.
     */
    private CommentActionListener listener;
    private boolean isSelectable = false;
    /**
     * Line limit that applyTextStyle puts on every body and description text; starts at 4 and
     * changes through setMaxLines.
     */
    private int maxLines = 4;


    /**
     * When true, isFileAccessible lets the user open or download files posted by anyone; when
     * false, only files whose owner uid matches the logged-in uid.
     */
    private boolean downloadAuth = false;
    /**
     * Display mode checked throughout: 2 plain rows, 5 verify title, 6 no reply count, 3 and 4
     * first reply appended.
     */
    private int viewType = 0;
    private int imageWidth = 0;
    private int imageHeight = 0;
    /**
     * Never null, because the constructor and setOrgNoticeBoard both fall back to an empty def; it
     * supplies the org id for avatar clicks and the needs-verify flag read by bindVerifyStatus.
     */
    private OrgNoticeBoardListDef1 orgNoticeBoard = null;

    private EmojiSpanHelper textFormatter;
    private LinkifyWidget fontHelper = null;

    /**
     * Byte count at the last progress refresh, used by downloadFile to throttle UI updates; one
     * field shared by every download this adapter starts.
     */
    private long lastProgressBytes = 0L;

    private String emptyText = "";

    public NoticeCommentAdapter3(Activity activity, List<NoticeCommentsDef> comments, int viewType, CommentActionListener listener) {
        this.activity = activity;
        this.comments = comments;
        this.viewType = viewType;
        this.listener = listener;
        this.orgNoticeBoard = new OrgNoticeBoardListDef1();
        this.textFormatter = EmojiSpanHelper.getInstance(activity);
        fontHelper = LinkifyWidget.create(activity);
        // Picture size is fixed once per adapter: 200 dip wide, with a 16:9 height.
        imageWidth = DensityUtils.dip2px(200.0F, activity);
        // Integer division runs first, so if 200 dip maps to 600 px the height is 600 / 16 = 37,
        // times 9 = 333 px.
        imageHeight = (imageWidth / 16) * 9;
    }

    /**
     * 获取第一个回复
     * @param parentitem: 父回复
     */
    private NoticeCommentsDef getFirstReply(NoticeCommentsDef parentitem) {

        // Returns an empty def when there is no parent or no reply, so callers can read fields
        // without a null check.
        NoticeCommentsDef childItem = new NoticeCommentsDef();

        if (parentitem != null && parentitem.replyCommentDefs != null && parentitem.replyCommentDefs.size() > 0) {
            childItem = parentitem.replyCommentDefs.get(0);
        }

        return childItem;

    }

    /** 当前登录用户的 uid **/
    private String getCurrentUserId() {
        return SyncManager.getUid();
    }

    /**
     * 绑定条目点击事件
     */
    private void bindItemClicks(View convertView, CommentViewHolder holder, NoticeCommentsDef item) {
        // In viewType 2 no row click listener is set; the long press below is always set.
        if (viewType != 2) {
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onCommentClick(item);
                }
            });
        }
        convertView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) listener.onCommentLongClick(item);
                // Returning true consumes the long press so no click follows it.
                return true;
            }
        });
        // 头像点击（匿名评论不响应）
        holder.avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Avatar taps on anonymous comments do nothing; the org id comes from the current
                // board, which is an empty def until setOrgNoticeBoard gives one.
                if (listener != null && !item.isAnonymous()) {
                    listener.onAvatarClick(orgNoticeBoard.getOrgId(), item.getMyuid());
                }
            }
        });
    }

    /**
     * Holds the row's child views, looked up once in getView and kept as the row view's tag so
     * recycled rows skip findViewById.
     */
    static class CommentViewHolder {
        // 属性图标（精华 / 置顶）
        PrintView essenceIcon;
        PrintView topIcon;
        // Header
        View headerView;
        SimpleDraweeView avatarView;
        TextView nicknameView;
        View orgNameLayout;
        TextView orgNameView;
        TextView timeView;
        PrintButton praiseIcon;
        TextView praiseCountView;
        TextView praisePlusView;
        TextView relayCountView;
        PrintView relayPreview;
        View smsIcon;
        // Content
        LinearLayout contentContainer;
    }

    /**
     * Inflates a new text view on every bind and replaces whatever the container held.
     */
    private void addTextItem(LinearLayout contentLayout, NoticeCommentsDef item) {

        View view = LayoutInflater.from(activity).inflate(R.layout.notice_text_bean, null);
        TextView titleView = (TextView) view.findViewById(R.id.notice_item_title_tv);
        TextView descView = (TextView) view.findViewById(R.id.notice_item_desc_tv);

        // The title line appears only in viewType 5, where bindVerifyStatus fills it.
        if (viewType == 5) {
            bindVerifyStatus(titleView, item);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // Flower comments are parsed as HTML and passed through the badge formatter without
        // linkify; other text gets emoji formatting and linkify through setFormattedText.
        if (item.isFlower()) {
            descView.setText(textFormatter.formatTopBadges(Html.fromHtml(item.getTextContent())));
        } else {
            setFormattedText(descView, item.getTextContent());
        }
        descView.setTextColor(Color.parseColor("#404040"));
        applyTextStyle(descView);

        // Clearing first keeps a recycled row from stacking the old body under the new one.
        contentLayout.removeAllViews();
        contentLayout.addView(view);
    }

    private void addPicItem(LinearLayout contentLayout, NoticeCommentsDef item) {
        View view = LayoutInflater.from(activity).inflate(R.layout.notice_pic_bean, null);
        TextView titleView = (TextView) view.findViewById(R.id.notice_item_title_tv);
        TextView descView = (TextView) view.findViewById(R.id.notice_item_desc_tv);
        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.notice_item_content_iv);

        // The cast relies on the image's parent in notice_pic_bean being a LinearLayout; width and
        // height come from the constructor's 16:9 size.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        lp.width = imageWidth;
        lp.height = imageHeight;
        lp.gravity = Gravity.LEFT;
        imageView.setLayoutParams(lp);

        if (viewType == 5) {
            bindVerifyStatus(titleView, item);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // Only the thumbnail url is loaded here, aligned to the top left; the tap below passes the
        // original url instead.
        FrescoImageLoader.loadScaledImage(activity, imageView, item.getBreviaryImgUrl(), ScalingUtils.ScaleType.FIT_START);

        if (TextUtils.isEmpty(item.getDescText())) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            applyTextStyle(descView);
            setFormattedText(descView, item.getDescText());

            // An empty description colour falls back to dark grey #404040; a given one goes
            // through SkinResources.parseColorOrDefault.
            int descColor = StringUtils2.isNullOrEmpty(item.getDescColor())
                    ? Color.parseColor("#404040")
                    : SkinResources.parseColorOrDefault(item.getDescColor());
            descView.setTextColor(descColor);
        }

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onImageClick(item.getOriginalImgUrl());
            }
        });


        contentLayout.removeAllViews();
        contentLayout.addView(view);
    }

    /**
     * Builds a voice body with a play control, progress bar and length label; playback starts only
     * on tap, not at bind.
     */
    private void addVoiceItem(LinearLayout contentLayout, NoticeCommentsDef item) {
        View view = LayoutInflater.from(activity).inflate(R.layout.notice_voice_bean, null);
        TextView titleView = (TextView) view.findViewById(R.id.notice_item_title_tv);
        TextView descView = (TextView) view.findViewById(R.id.notice_item_desc_tv);
        View loadingBarView = view.findViewById(R.id.notice_item_voice_loadingbar);
        ImageView playView = (ImageView) view.findViewById(R.id.notice_item_voice_play);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.notice_item_voice_progressbar);
        TextView lengthView = (TextView) view.findViewById(R.id.notice_item_voice_length);
        View voiceContentView = view.findViewById(R.id.notice_item_voice_content_view);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) voiceContentView.getLayoutParams();
        lp.gravity = Gravity.LEFT;
        voiceContentView.setLayoutParams(lp);

        if (viewType == 5) {
            bindVerifyStatus(titleView, item);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(item.getDescText())) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            applyTextStyle(descView);
            setFormattedText(descView, item.getDescText());

            int descColor = StringUtils2.isNullOrEmpty(item.getDescColor())
                    ? Color.parseColor("#404040")
                    : SkinResources.parseColorOrDefault(item.getDescColor());
            descView.setTextColor(descColor);
        }

        // Shows the stored audio length followed by two apostrophes, so 12 is shown as 12''.
        lengthView.setText(item.getAudioLength() + "''");

        voiceContentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.i("loadVoiceViewValue >>> getVoiceLocalUrl = %s", item.getLocalAudioUrl());
                // Prefers the cached local path; otherwise downloads first, stores the path on the
                // item so the next tap plays at once, and then plays.
                if (!TextUtils.isEmpty(item.getLocalAudioUrl())) {
                    playVoice(playView, progressBar, item.getLocalAudioUrl());
                } else if (!TextUtils.isEmpty(item.getAudioUrl())) {
                    downloadVoice(new VoiceLocalUrlCallback() {
                        @Override
                        public void onLocalUrlReady(String localUrl) {
                            item.setLocalAudioUrl(localUrl);
                            playVoice(playView, progressBar, localUrl);
                        }
                    }, item);
                } else {
                    // Neither a local nor a remote url exists, so only a failure toast is shown.
                    ToastUtils.showToastText(activity, "语音播放失败");
                }
            }
        });

        contentLayout.removeAllViews();
        contentLayout.addView(view);
    }

    /**
     * Builds a video body whose thumbnail is always the bundled placeholder; the video itself is
     * opened outside the app.
     */
    private void addVideoItem(LinearLayout contentLayout, NoticeCommentsDef item) {
        View view = LayoutInflater.from(activity).inflate(R.layout.notice_video_bean, null);
        TextView titleView = (TextView) view.findViewById(R.id.notice_item_title_tv);
        TextView descView = (TextView) view.findViewById(R.id.notice_item_desc_tv);
        SimpleDraweeView videoImage = (SimpleDraweeView) view.findViewById(R.id.notice_item_video_iv);
        ImageView playImage = (ImageView) view.findViewById(R.id.notice_item_video_play_btn);
        View imgContentView = view.findViewById(R.id.notice_item_video_img_view);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgContentView.getLayoutParams();
        lp.gravity = Gravity.LEFT;
        imgContentView.setLayoutParams(lp);

        if (viewType == 5) {
            bindVerifyStatus(titleView, item);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(item.getDescText())) {
            descView.setVisibility(View.GONE);
        } else {
            setFormattedText(descView, item.getDescText());
            int descColor = StringUtils2.isNullOrEmpty(item.getDescColor())
                    ? Color.parseColor("#404040")
                    : SkinResources.parseColorOrDefault(item.getDescColor());
            descView.setTextColor(descColor);
            descView.setVisibility(View.VISIBLE);
            applyTextStyle(descView);
        }

        videoImage.setImageResource(R.drawable.vedio_def_bg);
        videoImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = item.getVideoUrl();
                if (!TextUtils.isEmpty(url)) {
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        url = "http://" + url;
                    }
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    activity.startActivity(intent);
                } else {
                    ToastUtils.showToastText(activity, "链接不合法");
                }
            }
        });

        contentLayout.removeAllViews();
        contentLayout.addView(view);
    }

    /**
     * Appends a block for the first reply to the given container without clearing it. It must run
     * after the main body is built, because the builders call removeAllViews on the same container
     * and would drop it. The reply's own body goes into the nested relay container, which the
     * builder clears.
     */
    private void addRelayItem(LinearLayout headerContainer, NoticeCommentsDef item) {

        View view = LayoutInflater.from(activity).inflate(R.layout.notice_comment_item3_relay_layout, null);
        LinearLayout contentView = (LinearLayout) view.findViewById(R.id.notice_comment_item3_relay_container);
        View headerView = view.findViewById(R.id.notice_comment_item3_relay_header);
        View headerAvatar = headerView.findViewById(R.id.notice_comment_item3_avatar_layout);
        TextView headerNickname = (TextView) headerView.findViewById(R.id.notice_comment_item3_nickname_tv);
        TextView headerTime = (TextView) headerView.findViewById(R.id.notice_comment_item3_time_tv);
        TextView headerOrgName = (TextView) headerView.findViewById(R.id.notice_comment_item3_header_orgname_tv);
        PrintButton headerPraise = (PrintButton) headerView.findViewById(R.id.notice_comment_item3_header_praise_iv);
        final TextView headerPraiseCount = (TextView) headerView.findViewById(R.id.notice_comment_item3_header_praise_tv);
        final TextView headerPraiseAnim = (TextView) headerView.findViewById(R.id.notice_comment_item3_header_praise_plus_tv);
        TextView headerReply = (TextView) headerView.findViewById(R.id.notice_comment_item3_header_relay_count_tv);
        PrintView headerPic = (PrintView) headerView.findViewById(R.id.notice_comment_item3_header_relay_ptv);

        view.setVisibility(View.VISIBLE);
        // The reply header hides the avatar, reply count and relay icon and keeps only name, org,
        // time and praise.
        headerAvatar.setVisibility(View.GONE);
        headerReply.setVisibility(View.GONE);
        headerPic.setVisibility(View.GONE);

        // With no replies this is an empty def, though bindViewHolder only calls this method when
        // at least one reply exists.
        final NoticeCommentsDef fistItem = getFirstReply(item);

        headerNickname.setText(fistItem.getDisplayName());
        headerOrgName.setText(fistItem.getDisplayOrgName());

        String nowTimeStr = TimeUtils.formatShortDateTime(fistItem.getCommentTime());
        headerTime.setText(nowTimeStr);
        headerPraise.setIconText(fistItem.isPraise() ? R.string.wb_icon_thumbs_up : R.string.wb_icon_thumbs_up_n);
        headerPraiseCount.setText(String.valueOf(fistItem.getPraiseCount()));

        headerPraise.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Praising here updates the reply item and its own header views, not the parent
                // comment.
                praiseWithAnimation(headerPraiseAnim, headerPraiseCount, headerPraise, fistItem);
            }
        });

        // Only voice, video, picture and text replies get a body; file and unknown types leave the
        // relay container empty, unlike bindViewHolder, which has a file case and a fallback.
        MessageHub.MessageType type = MessageHub.MessageType.fromCode(fistItem.getCommentType());
        switch (type) {
            case MSG_ORG_NOTICE_COMMENT_VOICE:
                addVoiceItem(contentView, fistItem);
                break;
            case MSG_ORG_NOTICE_COMMENT_VIDEO:
                addVideoItem(contentView, fistItem);
                break;
            case MSG_ORG_NOTICE_COMMENT_PIC:
                addPicItem(contentView, fistItem);
                break;
            case MSG_ORG_NOTICE_COMMENT_TEXT:
                addTextItem(contentView, fistItem);
                break;
            default:
                break;
        }

        headerContainer.addView(view);

    }

    /**
     * Builds a file body whose tap opens a cached copy or starts a download, with the row's views
     * passed along so progress and state can be redrawn in place.
     */
    private void addFileItem(LinearLayout contentLayout, NoticeCommentsDef item) {

        View view = LayoutInflater.from(activity).inflate(R.layout.layout_notice_comment_file_item, null);
        View fileIconView = view.findViewById(R.id.file_item_icon_view);
        View fileContentView = view.findViewById(R.id.file_item_info_view);
        TextView fileNameView = (TextView) view.findViewById(R.id.file_item_name_tv);
        TextView fileSizeView = (TextView) view.findViewById(R.id.file_item_size_tv);
        TextView descView = (TextView) view.findViewById(R.id.file_item_desc_tv);
        View delView = view.findViewById(R.id.file_item_del_btn);
        View completeIcon = view.findViewById(R.id.file_item_reupload_tv);
        View downlodCompleteIcon = view.findViewById(R.id.file_item_download_complete_iv);
        View pbView = view.findViewById(R.id.file_item_download_view);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.file_item_pb);
        View progressLabel = view.findViewById(R.id.file_item_pb_view);
        final TextView percentTextView = (TextView) view.findViewById(R.id.file_item_pb_percent_tv);
        final PrintView fileTypePrintView = (PrintView) view.findViewById(R.id.file_item_bg_ptv);
        final SimpleDraweeView fileTypeImageView = (SimpleDraweeView) view.findViewById(R.id.file_item_bg_siv);

        // Every marker starts hidden; showFileState and applyFileAccessState decide what shows.
        completeIcon.setVisibility(View.GONE);
        progressLabel.setVisibility(View.GONE);
        downlodCompleteIcon.setVisibility(View.GONE);
        delView.setVisibility(View.GONE);

        fileNameView.setText(item.getFileName());

        if (TextUtils.isEmpty(item.getDescText())) {
            descView.setVisibility(View.GONE);
        } else {
            setFormattedText(descView, item.getDescText());
            descView.setTextColor(StringUtils2.isNullOrEmpty(item.getDescColor())
                    ? Color.parseColor("#404040")
                    : SkinResources.parseColorOrDefault(item.getDescColor()));
            descView.setVisibility(View.VISIBLE);
            applyTextStyle(descView);
        }

        // Final copies so the three click listeners below can capture these views.
        final NoticeCommentsDef fl = item;
        final View pv = pbView;
        final View lv = progressLabel;
        final ProgressBar pb = progressBar;
        final TextView pt = percentTextView;
        final TextView nt = fileNameView;
        final TextView st = fileSizeView;
        final View ct = downlodCompleteIcon;
        final PrintView ptv = fileTypePrintView;
        final SimpleDraweeView title = fileTypeImageView;
        // Order matters: showFileIcon resets to the type icon, showFileState may swap in a picture
        // thumbnail for cached images, and applyFileAccessState last replaces the icon with a
        // generic one and hides the info view when access is denied.
        showFileIcon(ptv, title, fl.getResourceUrl());
        showFileState(nt, ct, lv, st, ptv, title, fl.getResourceUrl());
        applyFileAccessState(fileContentView, ptv, item.getMyuid());

        // The size text is also the state label ('点击查看' or '点击下载'), so tapping it, the name or the
        // icon all go through onFileClick.
        fileSizeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onFileClick(nt, pv, lv, pb, pt, ct, st, ptv, title, fl);
            }
        });

        nt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onFileClick(nt, pv, lv, pb, pt, ct, st, ptv, title, fl);
            }
        });

        fileIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onFileClick(nt, pv, lv, pb, pt, ct, st, ptv, title, fl);
            }
        });

        // Long presses on the file parts reach the same listener callback as the row's own long
        // press.
        bindLongClick(fileIconView, item);
        bindLongClick(nt, item);
        bindLongClick(pv, item);


        contentLayout.removeAllViews();
        contentLayout.addView(view);

    }

    /**
     * 设置正文文字样式
     *
     * @param textView 需要被统一样式的 TextView
     */
    private void applyTextStyle(TextView textView) {
        // 字号、行间距与最大行数
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // Adds 2 px of extra line spacing with the multiplier left at 1.0.
        textView.setLineSpacing(2f, 1.0f);
        textView.setMaxLines(maxLines);
    }

    /**
     * 设置要显示的最大行数
     *
     * @param maxLines 最大行数
     */
    public void setMaxLines(int maxLines) {
        // Takes effect on rows bound afterwards; no notifyDataSetChanged is issued here.
        this.maxLines = maxLines;
    }

    /**
     * Long press forwards the comment to the listener and consumes the event.
     */
    private void bindLongClick(View view, final NoticeCommentsDef item) {
        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) listener.onCommentLongClick(item);
                return true;
            }
        });
    }

    private void applyFileAccessState(View contentView, PrintView fileTypePrintView, String ownerUid) {
        // When denied, the file shows a generic icon and its info view is hidden; a tap still
        // reaches onFileClick, which shows the no-permission dialog.
        if (!isFileAccessible(ownerUid)) {
            fileTypePrintView.setIconColor(R.color.color_file_defult);
            fileTypePrintView.setIconText(R.string.wb_file_0);
            contentView.setVisibility(View.GONE);
        }
    }

    private void playVoice(final ImageView playView, final ProgressBar progressBar, String voiceUrl) {
        // Registers per-url callbacks with the shared PlayerWidget; the icon shows pause once
        // prepared and play again on complete, stop or error, and complete and error also reset
        // the bar to 0.
        PlayerWidget.getInstance().addCallback(voiceUrl, new AudioPlayer.PlayerListener() {
            @Override
            public void onPrepared() {
                playView.setImageResource(R.drawable.wb3_record_pause);
            }

            @Override
            public void onProgress(int current, int total) {
                if (current >= total) {
                    if (progressBar != null) {
                        progressBar.setMax(current);
                        progressBar.setProgress(total);
                    }
                }
            }

            @Override
            public void onComplete() {
                playView.setImageResource(R.drawable.wb3_record_play);
                progressBar.setProgress(0);
            }

            @Override
            public void onStop() {
                playView.setImageResource(R.drawable.wb3_record_play);
            }

            @Override
            public void onError() {
                playView.setImageResource(R.drawable.wb3_record_play);
                progressBar.setProgress(0);
                ToastUtils.showToastText(activity, "语音播放失败");
            }
        });
    }

    /**
     * Praise for the first-reply block: plays the float-up '+' animation, bumps the shown count
     * and the model, and notifies the listener; a second tap only shows a toast.
     */
    private void praiseWithAnimation(final TextView plusView, TextView countView, PrintButton praiseButton, NoticeCommentsDef item) {
        if (!item.isPraise()) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.translate_up);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hides the '+' once the animation ends so it does not stay on screen.
                    plusView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            plusView.setVisibility(View.VISIBLE);
            plusView.clearAnimation();
            plusView.setAnimation(animation);
            plusView.startAnimation(animation);
            // The new count is read from the shown text, which bindViewHolder or addRelayItem set
            // from getPraiseCount, so the text must hold a plain integer.
            countView.setText("" + (Integer.parseInt(countView.getText().toString()) + 1));
            praiseButton.setIconText(R.string.wb_icon_thumbs_up);
            // The model is updated too, so a recycled row re-renders as praised with the higher
            // count.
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
     * Same praise flow as praiseWithAnimation, but working on the main row's holder views.
     */
    private void praiseComment(final CommentViewHolder holder, NoticeCommentsDef item) {
        if (!item.isPraise()) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.translate_up);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    holder.praisePlusView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            holder.praisePlusView.setVisibility(View.VISIBLE);
            holder.praisePlusView.clearAnimation();
            holder.praisePlusView.setAnimation(animation);
            holder.praisePlusView.startAnimation(animation);
            int count = Integer.parseInt(holder.praiseCountView.getText().toString());
            holder.praiseCountView.setText("" + (count + 1));
            holder.praiseIcon.setIconText(R.string.wb_icon_thumbs_up);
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
     * Fills the title line in viewType 5. For example, a refused comment that is a reply shows its
     * status text with '【回复】' appended; an unrefused non-reply on a board without verify is
     * hidden; an unrefused reply there shows just '【回复】'.
     */
    private void bindVerifyStatus(TextView view, NoticeCommentsDef item) {
        String des = item.getVerifyStatusDes();

        if (!TextUtils.isEmpty(item.getOrgNoticeCommentId())) {
            des += "【回复】";
        }

        view.setVisibility(View.VISIBLE);
        view.setLineSpacing(2f, 1.0f);
        view.setTextColor(activity.getResources().getColor(R.color.middle_text_color));
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        view.setPadding(0, 6, 0, 0);

        // Status text is shown as HTML when the comment was refused or when the board requires
        // verify.
        if (item.getVerifyStatus() == NoticeCommentsDef.VerifyType.VERIFY_REFUSE.ordinal() || orgNoticeBoard.isNeedVerify()) {
            view.setText(Html.fromHtml(des));
        } else {
            if (TextUtils.isEmpty(item.getOrgNoticeCommentId())) {
                view.setText("");
                view.setVisibility(View.GONE);
            } else {
                view.setText("【回复】");
            }
        }

        // Applied after the branches above, so an empty status on a non-reply hides the view in
        // every case.
        if (TextUtils.isEmpty(des)) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Emoji formatting first, then linkify on the same view, so links are found in the formatted
     * text.
     */
    private void setFormattedText(TextView textView, String text) {
        textView.setText(textFormatter.formatText(text));
        fontHelper.linkify(textView);
    }

    /**
     * Fills the header, picks the body builder from the comment type, then applies viewType
     * extras; the body builders clear contentContainer, so the relay block must come last.
     */
    private void bindViewHolder(final CommentViewHolder holder, NoticeCommentsDef item) {
        // Badges
        if (item.isEssence()) {
            holder.essenceIcon.setVisibility(View.VISIBLE);
        } else {
            holder.essenceIcon.setVisibility(View.GONE);
        }
        if (item.isTop()) {
            holder.topIcon.setVisibility(View.VISIBLE);
        } else {
            holder.topIcon.setVisibility(View.GONE);
        }

        // viewType 2 goes to the plain layout after the badges are set.
        if (viewType == 2) {
            bindPlainHolder(holder, item);
            return;
        }
        // Creates an empty user def so the avatar lookup below has an object to read.
        if (item.myUserInfoDef == null) {
            item.myUserInfoDef = new UserInfoDef();
        }
        // Anonymous comments pass an empty url so the loader shows its default picture.
        String avatar = item.isAnonymous() ? "" : item.myUserInfoDef.getAvatarThumbnailUrl();
        FrescoImageLoader.loadCardImageDefault(activity, holder.avatarView, avatar, true);
        holder.nicknameView.setText(item.getDisplayName());

        // Creates an empty org def before the display org name is read.
        if (item.myOrgInfoDef == null) {
            item.myOrgInfoDef = new OrgListDef();
        }
        holder.orgNameView.setText(item.getDisplayOrgName());

        String nowTimeStr = TimeUtils.formatShortDateTime(item.getCommentTime());
        holder.timeView.setText(nowTimeStr);

        // Show reply count
        holder.relayCountView.setText("" + item.getAllReplyNumber());
        // Shown on every bind because viewType 6 hides it below and the row view may be reused.
        holder.relayCountView.setVisibility(View.VISIBLE);

        // SMS indicator
        if (item.isSmsReply()) {
            // The SMS marker is set both ways so a reused row does not keep the previous item's
            // state.
            holder.smsIcon.setVisibility(View.VISIBLE);
        } else {
            holder.smsIcon.setVisibility(View.GONE);
        }

        // Praise state
        holder.praiseIcon.setIconText(item.isPraise() ? R.string.wb_icon_thumbs_up : R.string.wb_icon_thumbs_up_n);
        holder.praiseCountView.setText(String.valueOf(item.getPraiseCount()));
        // Rebound each bind so the praise tap acts on the item now shown, not the one this row
        // showed before.
        holder.praiseIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                praiseComment(holder, item);
            }
        });

        MessageHub.MessageType type = MessageHub.MessageType.fromCode(item.getCommentType());
        switch (type) {
            case MSG_ORG_NOTICE_COMMENT_VOICE:
                addVoiceItem(holder.contentContainer, item);
                break;
            case MSG_ORG_NOTICE_COMMENT_VIDEO:
                addVideoItem(holder.contentContainer, item);
                break;
            case MSG_ORG_NOTICE_COMMENT_PIC:
                addPicItem(holder.contentContainer, item);
                break;
            case MSG_ORG_NOTICE_COMMENT_TEXT:
                addTextItem(holder.contentContainer, item);
                break;
            case MSG_ORG_NOTICE_COMMENT_FILE:
                addFileItem(holder.contentContainer, item);
                break;
            default:
                // Unknown types overwrite the item's text content with an upgrade notice and
                // render it as text; the change stays on the model.
                item.setTextContent("当前版本不支持该类型消息，请升级到最新版本");
                addTextItem(holder.contentContainer, item);
                break;
        }

        // 类型 6 不显示回复数与转发图标
        if (viewType == 6) {
            // viewType 6 hides the reply count and relay icon after they were made visible above.
            holder.relayCountView.setVisibility(View.GONE);
            holder.relayPreview.setVisibility(View.GONE);
        }

        // Runs after the body switch, which clears contentContainer; appends only when at least
        // one reply exists.
        if (viewType == 4 || viewType == 3) {
            if (item.replyCommentDefs != null && item.replyCommentDefs.size() > 0) {
                addRelayItem(holder.contentContainer, item);
            }
        }

    }

    /**
     * Renders viewType 2 rows: avatar, name and time with HTML text content and the org name
     * hidden. It reads the avatar from the item directly rather than from myUserInfoDef.
     */
    private void bindPlainHolder(final CommentViewHolder holder, NoticeCommentsDef item) {
        holder.orgNameLayout.setVisibility(View.GONE);
        String avatar = item.isAnonymous() ? "" : item.getAvatarThumbnailUrl();
        FrescoImageLoader.loadCardImageDefault(activity, holder.avatarView, avatar, true);
        holder.nicknameView.setText(item.getDisplayName());
        holder.orgNameView.setText("");
        String nowTimeStr = TimeUtils.formatShortDateTime(item.getCommentTime());
        holder.timeView.setText(nowTimeStr);

        View view = LayoutInflater.from(activity).inflate(R.layout.notice_text_bean, null);
        TextView titleView = (TextView) view.findViewById(R.id.notice_item_title_tv);
        TextView contentView = (TextView) view.findViewById(R.id.notice_item_desc_tv);
        titleView.setVisibility(View.GONE);
        contentView.setText(textFormatter.formatTopBadges(Html.fromHtml(item.getTextContent())));
        contentView.setTextColor(Color.parseColor("#404040"));
        applyTextStyle(contentView);

        holder.contentContainer.removeAllViews();
        holder.contentContainer.addView(view);
    }

    /**
     * Replaces the listener; rows already bound keep calling through the field, so they see the
     * new one.
     */
    public void setListener(CommentActionListener l) {
        this.listener = l;
    }

    public void setOrgNoticeBoard(OrgNoticeBoardListDef1 orgNoticeBoard) {
        this.orgNoticeBoard = orgNoticeBoard;
        // Keeps the board non-null so getOrgId and isNeedVerify calls can always be made.
        if (this.orgNoticeBoard == null) {
            this.orgNoticeBoard = new OrgNoticeBoardListDef1();
        }
    }

    /**
     * Swaps both list and mode together, then redraws so every row is rebound under the new
     * viewType.
     */
    public void setData(List<NoticeCommentsDef> comments, int viewType) {
        this.comments = comments;
        this.viewType = viewType;
        notifyDataSetChanged();
    }

    public interface CommentActionListener {
        void onCommentClick(NoticeCommentsDef item);
        void onCommentLongClick(NoticeCommentsDef item);
        void onPraise(String userOrgNoticeId, String noticeCommentId);
        void onImageClick(String imgUrl);
        void onAvatarClick(String orgId, String uid);
    }

    /**
     * 下载音频到本地的回调函数。
     * 将语音 URL 下载到本地后，将下载后的本地地址通过回调函数返回。
     */
    public interface VoiceLocalUrlCallback {
        /**
         * 语音下载到本地后，会调用此回调函数
         * @param localUrl 下载到本地后的语音地址
         */
        void onLocalUrlReady(String localUrl);
    }

    /**
     * 下载语音
     */
    private void downloadVoice(final VoiceLocalUrlCallback callback, final NoticeCommentsDef item) {

        Timber.i("downloadVoice >>> voiceUrl = %s, commentId = %s",item.getAudioUrl(), item.getCommentId());

        // Only a non-empty local path reaches the callback; an empty one ends the tap without
        // playing or a toast.
        VoiceDownloader.getInstance().downloadFile(activity, item.getAudioUrl(), item.getFileName(), null, new VoiceDownloader.PathCallback() {
            @Override
            public void onPathReady(String localAudioUrl) {
                if (!TextUtils.isEmpty(localAudioUrl)) {
                    Timber.i("downloadVoice >>> loaclAudioUrl = %s",localAudioUrl);
                    if (callback != null) {
                        callback.onLocalUrlReady(localAudioUrl);
                    }
                }
            }
        });

    }

    /**
     * Read at click and bind time by isFileAccessible; rows already bound keep their access look
     * until rebound.
     */
    public void setDownloadAuth(boolean downloadAuth) {
        Timber.i("setDownloadFileAuth >>> downloadAuth = %s", downloadAuth);
        this.downloadAuth = downloadAuth;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return (comments != null && comments.size() > 0) ? comments.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // On a null or empty list a blank def is returned instead of indexing into the list.
        return (comments != null && comments.size() > 0) ? comments.get(position) : new NoticeCommentsDef();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, or 0 when there is no data.
        return (comments != null && comments.size() > 0) ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        // New row views are inflated once and their children cached; reused views take their
        // holder from the tag.
        if (convertView == null) {
            holder = new CommentViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.notice_comment_item3_layout, null);

            holder.essenceIcon = (PrintView) convertView.findViewById(R.id.notice_comment_item3_jing_icon);
            holder.topIcon = (PrintView) convertView.findViewById(R.id.notice_comment_item3_zhiding_icon);
            holder.headerView = convertView.findViewById(R.id.notice_comment_item3_header_view);
            holder.avatarView = (SimpleDraweeView) holder.headerView.findViewById(R.id.circle_avatar_iv);
            holder.nicknameView = (TextView) holder.headerView.findViewById(R.id.notice_comment_item3_nickname_tv);
            holder.timeView = (TextView) holder.headerView.findViewById(R.id.notice_comment_item3_time_tv);
            holder.orgNameView = (TextView) holder.headerView.findViewById(R.id.notice_comment_item3_header_orgname_tv);
            holder.praiseIcon = (PrintButton) holder.headerView.findViewById(R.id.notice_comment_item3_header_praise_iv);
            holder.praiseCountView = (TextView) holder.headerView.findViewById(R.id.notice_comment_item3_header_praise_tv);
            holder.praisePlusView = (TextView) holder.headerView.findViewById(R.id.notice_comment_item3_header_praise_plus_tv);
            holder.relayCountView = (TextView) holder.headerView.findViewById(R.id.notice_comment_item3_header_relay_count_tv);
            holder.relayPreview = (PrintView) holder.headerView.findViewById(R.id.notice_comment_item3_header_relay_ptv);
            holder.smsIcon = holder.headerView.findViewById(R.id.notice_comment_item3_sms_property_iv);
            holder.orgNameLayout = holder.headerView.findViewById(R.id.notice_comment_item3_orgname_layout);
            holder.contentContainer = (LinearLayout) convertView.findViewById(R.id.notice_comment_item3_content_container);

            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        NoticeCommentsDef item = (NoticeCommentsDef) getItem(position);
        // Listeners are rebound on every call because the row view may have shown a different item
        // before.
        bindItemClicks(convertView, holder, item);
        bindViewHolder(holder, item);
        return convertView;
    }

    /**
     * 更新文件下载进度
     * @param downloadView 下载信息显示面板
     * @param progressLabel 下载进度信息显示面板
     * @param progressBar  下载进度条显示控件
     * @param percentTextView 下载百分比显示控件
     * @param completeIcon 下载完成标记
     * @param stateTextView 下载状态文字
     * @param current 已经下载的文件大小，单位：字节。
     * @param total 总文件大小，单位：字节。
     * @param fileName 文件名称
     * @param fileUrl 文件 URL 地址
     * @param fileTypePrintView 文件类型图标
     * @param fileTypeImageView 文件类型图片
     */
    public void updateDownloadProgress(View downloadView, View progressLabel,
                                       ProgressBar progressBar, TextView percentTextView,
                                       View completeIcon, TextView stateTextView,
                                       int current, int total,
                                       String fileName, String fileUrl,
                                       PrintView fileTypePrintView, SimpleDraweeView fileTypeImageView
    ) {

        // For 512 of 1024 bytes this gives "50%"; when total is 0 the value -1 is formatted,
        // giving "-1%".
        String percentStr = String.format(Locale.US, "%2.0f%%", total > 0 ? current * 1.0 / total * 100 : -1);

        // While progress runs the percentage panel replaces the download panel.
        progressLabel.setVisibility(View.VISIBLE);
        downloadView.setVisibility(View.GONE);

        progressBar.setMax(total);
        progressBar.setProgress(current);
        percentTextView.setText(percentStr);

        // Once current reaches total the download panel returns with the completion icon and
        // '点击查看'.
        if (current >= total) {
            progressLabel.setVisibility(View.GONE);
            downloadView.setVisibility(View.VISIBLE);
            completeIcon.setVisibility(View.VISIBLE);
            stateTextView.setText("点击查看");
        }

    }

    /**
     * Arguments are positional: from addFileItem the second gets the download panel, the sixth the
     * completion icon and the seventh the size text, whatever their names, and they pass on in
     * that role.
     */
    private void onFileClick(TextView nameText, View downlodCompleteImageView, View progressLabel,
                             ProgressBar progressBar, TextView percentTextView, View fileTypePrintView, TextView fileTypeImageView,
                             PrintView fileIconView, SimpleDraweeView fileImageView, NoticeCommentsDef fl
    ) {

        Timber.i("onFileClick >>> fName = %s, fUrl= %s", fl.getFileName(), fl.getResourceUrl());

        // A non-empty cached path means the file was downloaded before, so it is opened and the
        // row refreshed; otherwise access is checked before a download is offered.
        String cacheId = FileCacheIdDef.getSourceFilePathOfUrl(fl.getResourceUrl());

        if (!TextUtils.isEmpty(cacheId)) {
            FileUtils.openFile(activity, cacheId);
            showFileState(nameText, fileTypePrintView, progressLabel, fileTypeImageView, fileIconView, fileImageView, fl.getResourceUrl());
        } else if (isFileAccessible(fl.getMyuid())) {
            confirmFileDownload(nameText, downlodCompleteImageView, progressLabel, progressBar, percentTextView, fileTypePrintView, fileTypeImageView, fl.getFileName(), fl.getResourceUrl(), fileIconView, fileImageView);
        } else {
            showNoDownloadPermission();
        }
    }

    private void confirmFileDownload(final TextView nameText, final View downlodCompleteImageView, final View progressLabel,
                                     final ProgressBar progressBar, final TextView percentTextView, final View fileTypePrintView, final TextView fileTypeImageView,
                                     final String fileName, final String fileUrl, final PrintView fileIconView, final SimpleDraweeView fileImageView
    ) {

        // The download starts only when the user confirms the dialog.
        DialogUtil.showNormalTextDialog(activity, "温馨提示", "是否下载该文件", new OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadFile(nameText, downlodCompleteImageView, progressLabel, progressBar, percentTextView, fileTypePrintView, fileTypeImageView, fileName, fileUrl, fileIconView, fileImageView);
            }
        });

    }

    /**
     * 显示文件下载的状态
     * 已下载则显示完成标记与“点击查看”，否则显示“点击下载”
     */
    private void showFileState(TextView nameText, View downlodCompleteImageView, View progressLabel,
                               TextView fileTypeImageView,
                               PrintView fileIconView, SimpleDraweeView fileImageView,
                               String fileUrl
    ) {

        // A cached file shows its real name from the path, the completion icon and '点击查看';
        // otherwise the label reads '点击下载'.
        String cacheId = FileCacheIdDef.getSourceFilePathOfUrl(fileUrl);
        if (!TextUtils.isEmpty(cacheId)) {
            String fileName = FileUtil.getFileName(cacheId);
            nameText.setText(fileName);
            downlodCompleteImageView.setVisibility(View.VISIBLE);
            progressLabel.setVisibility(View.GONE);
            fileTypeImageView.setText("点击查看");
            // Cached images replace the type icon with a thumbnail loaded from the local path.
            if (FileUtils.isImageFile(cacheId)) {
                fileImageView.setVisibility(View.VISIBLE);
                fileIconView.setVisibility(View.GONE);
                FrescoImageLoader.loadFileImage(activity, fileImageView, cacheId);
            }
        } else {
            downlodCompleteImageView.setVisibility(View.GONE);
            progressLabel.setVisibility(View.GONE);
            fileTypeImageView.setText("点击下载");
        }


    }

    private void showFileIcon(PrintView fileTypePrintView, SimpleDraweeView fileTypeImageView, String fileUrl
    ) {

        // Resets to the type icon chosen by FileUtils from the url, hiding any thumbnail a reused
        // view showed.
        fileTypeImageView.setVisibility(View.GONE);
        fileTypePrintView.setVisibility(View.VISIBLE);
        fileTypePrintView.setIconColor(FileUtils.getFileIconColor(activity, fileUrl));
        fileTypePrintView.setIconText(FileUtils.getFileIconText(activity, fileUrl));

    }

    /**
     * 判断是否可以下载或者查看文件
     */
    private boolean isFileAccessible(String myuid) {
        // Access is granted when the file's owner uid equals the logged-in uid, or for anyone when
        // downloadAuth is set.
        return (TextUtils.equals(myuid, getCurrentUserId())) || downloadAuth;
    }

    private void showNoDownloadPermission() {
        DialogUtil.showConfirmTextDialog(activity, "温馨提示", "您还没有下载权限，请联系管理员。", "确定", null);
    }

    private void downloadFile(final TextView nameText, final View downlodCompleteImageView, final View progressLabel,
                              final ProgressBar progressBar, final TextView percentTextView, final View fileTypePrintView, final TextView fileTypeImageView,
                              final String fileName, final String fileUrl, final PrintView fileIconView, final SimpleDraweeView fileImageView
    ) {

        // The target file in the downloads cache is named after the file's name.
        final File file = CacheFileHelper.getDownloadsCacheFile(activity, fileName);

        Timber.i("download >>> down url = %s", fileUrl);

        // Without a target file or url the download is not started and a failure toast is shown.
        if (file == null || TextUtils.isEmpty(fileUrl)) {
            ToastUtils.showToastText(activity, "下载文件失败");
            return;
        }

        // The url and target file go to ApiRequests.uploadFile; its callbacks drive the row:
        // onConnect records and refreshes, onProgress updates the bar, onDisconnect shows a toast.
        ApiRequests.uploadFile(fileUrl, file, new ConnectionCallback() {
            @Override
            public void onConnect() {
                Timber.i("onSuccess >>> ");
                // Only a non-empty file is recorded, so getSourceFilePathOfUrl then finds it and
                // the row shows '点击查看'.
                if (file != null && file.length() > 0) {
                    FileCacheIdDef.saveDB(FileCacheIdDef.newDefWithUrl(fileUrl, file.getAbsolutePath()));
                }
                showFileState(nameText, fileTypePrintView, progressLabel, fileTypeImageView, fileIconView, fileImageView, fileUrl);
            }

            @Override
            public void onProgress(int current, int total) {
                // 每下载 100KB 或下载完成时刷新一次进度
                if (current - lastProgressBytes > 100 * 1024) {
                    lastProgressBytes = current;
                } else if (current != total) {
                    return;
                }
                updateDownloadProgress(downlodCompleteImageView, progressLabel, progressBar, percentTextView, fileTypePrintView, fileTypeImageView, current, total, fileName, fileUrl, fileIconView, fileImageView);
            }

            @Override
            public void onDisconnect() {
                // A dropped connection only shows a toast; the row keeps whatever progress it last
                // drew.
                ToastUtils.showToastText(activity, "下载文件失败");
            }
        });

    }
}
