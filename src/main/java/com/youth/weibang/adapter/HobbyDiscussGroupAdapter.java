/*
 * Renders a discussion-group chat as a ListView, picking one of ten row layouts from each
 * message's type and whether its sender uid matches SyncManager's uid. getView inflates a common
 * left or right shell, fills a ViewHolder with the views of the content layout it adds, and then
 * binds the shared header before one type-specific bind method. Voice rows share one VoiceAnimator
 * and a set of download flags, and go through downloadAudio and startVoicePlayback. Long presses
 * on text, picture and position rows open showMessageMenu. Taps on avatars, picture rows and
 * failed-send icons are handed to the ItemActionListener.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.AudioPlayer;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.common.VoiceAnimator;
import com.youth.weibang.common.VoiceDownloader;
import com.youth.weibang.def.LabelDiscussionGroupChatsDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.ClipboardUtil;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.ui.PlayerWidget;
import com.youth.weibang.widget.LinkifyWidget;
import com.youth.weibang.widget.ListDialogs;

import java.util.ArrayList;
import java.util.List;

/**
 * 兴趣部落讨论组聊天
 */
public class HobbyDiscussGroupAdapter extends BaseAdapter {

    public static final String TAG = "HobbyDiscussGroupAdapter";

    /**
     * Used for inflation, image loading, toasts and starting activities, so it must be an
     * Activity, not a plain Context.
     */
    private Activity mContext;
    /**
     * Held as passed, not copied; getCount and getItem read it directly, so changes to the
     * caller's list appear on the next redraw.
     */
    private List<LabelDiscussionGroupChatsDef> mData;
    private EmojiSpanHelper mEmojiParser;
    /**
     * Applied after each emoji text is set, and switched off by showMessageMenu while its dialog
     * is open.
     */
    private LinkifyWidget mLinkify;

    /**
     * One animator for every voice row, so all playback callbacks from startVoicePlayback swap
     * images through this same instance.
     */
    private VoiceAnimator mVoiceAnimator;

    /**
     * May be null; each click handler checks it before calling.
     */
    private ItemActionListener mItemActionListener;



    /**
     * Read only in bindVoiceItem to decide prefetching when no local audio path exists; all three
     * start false. The wifi flag wins over the mobile flag, and prefetches only when mAutoDownload
     * is also set.
     */
    private boolean mDownloadOnWifi;
    private boolean mDownloadOnMobile;
    private boolean mAutoDownload;

    /**
     * Emoji and link helpers are created once here and reused for every row bound later.
     */
    public HobbyDiscussGroupAdapter(Activity context, List<LabelDiscussionGroupChatsDef> data, ItemActionListener listener) {
        this.mContext = context;
        this.mData = data;
        this.mItemActionListener = listener;
        this.mEmojiParser = EmojiSpanHelper.getInstance(context);
        this.mLinkify = LinkifyWidget.create(context);
        this.mVoiceAnimator = new VoiceAnimator();
    }

    /**
     * Callbacks for row actions the adapter does not handle itself; each receives the tapped
     * message, its sender uid or its original image URL.
     */
    public interface ItemActionListener {
        void onResendClick(LabelDiscussionGroupChatsDef msgDef);

        void onAvatarClick(String uid);

        void onImageClick(String url);
    }


    // 聊天布局类型
    public enum LayoutType {
        LAYOUT_LEFT_TEXT,
        LAYOUT_RIGHT_TEXT,
        LAYOUT_LEFT_PIC,
        LAYOUT_RIGHT_PIC,
        LAYOUT_LEFT_VOICE,
        LAYOUT_RIGHT_VOICE,
        LAYOUT_LEFT_VIDEO,
        LAYOUT_RIGHT_VIDEO,
        LAYOUT_LEFT_POS,
        LAYOUT_RIGHT_POS,
        ;
        /**
         * Maps a view-type ordinal back to a layout, falling back to LAYOUT_LEFT_TEXT outside the
         * range; for example -1 or 10 both give LAYOUT_LEFT_TEXT, while 3 gives LAYOUT_RIGHT_PIC.
         */
        public static LayoutType fromOrdinal(int num) {
            if (num < 0 || num >= LayoutType.values().length) {
                return LayoutType.LAYOUT_LEFT_TEXT;
            }
            return LayoutType.values()[num];
        }
    }

    /**
     * Filled once per inflated row in getView and reused through the view tag. Only the header
     * fields and the fields of that row's layout type are set; the rest stay null, so descTv
     * exists only for picture, voice and video rows.
     */
    public static class ViewHolder {
        public SimpleDraweeView avatarIv;
        public View             avatarBgView;
        public TextView         timeTv;
        public TextView         nicknameTv;


        // 文本
        public TextView         textTv;
        public View             textLayout;

        // 发送状态
        public ProgressBar      sendProgressBar;
        public ImageView        sendFailedIv;


        // 图片
        public View             picLayout;
        public SimpleDraweeView picIv;

        // 语音
        public ProgressBar      voiceProgressBar;
        public TextView         descTv;
        public View             descBgView;
        public ImageView        unreadFlagIv;
        public TextView         voiceLengthTv;
        public ImageView        voiceAnimIv;
        public ImageView        voiceIv;

        public View             voiceLayout;

        // 视频
        public ImageView        videoPlayIv;

        // 位置
        public TextView         addressTitleTv;
        public TextView         addressTv;
        public SimpleDraweeView posImageIv;
        public View posLayout;

    }


    /**
     * Converts emoji codes to spans first and linkifies afterwards, so links are found in the
     * already-formatted text.
     */
    private void setEmojiText(TextView textView, String sourceText) {
        textView.setText(mEmojiParser.formatEmojiSized(sourceText));
        mLinkify.linkify(textView);
    }

    /**
     * Binds the parts common to every row: time, avatar, nickname on left rows, and send state on
     * right rows. It runs before the type-specific bind in getView.
     */
    private void bindMessageHeader(final ViewHolder holder, final LabelDiscussionGroupChatsDef chat, LayoutType layoutType) {
        if (holder == null || null == chat) return;

        String s = TimeUtils.formatRelativeDateTime(chat.getMsgTime());
        holder.timeTv.setText(s);

        // A message without its own avatar thumbnail falls back to the one in the locally stored
        // user record for the same uid.
        String avatarTbUrl = chat.getAvatarThumbnailUrl();
        if (TextUtils.isEmpty(avatarTbUrl)) {
            avatarTbUrl = UserInfoDef.getDbUserDef(chat.getUid()).getAvatarThumbnailUrl();
        }

        FrescoImageLoader.loadUserAvatar(mContext, holder.avatarIv, avatarTbUrl, true);

        // Listeners are set again on every bind because rows are recycled, and each closure must
        // capture the current message, not the one the row showed before.
        holder.avatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemActionListener != null) {
                    mItemActionListener.onAvatarClick(chat.getUid());
                }
            }
        });

        // Only left-hand (others') layouts set the nickname.
        if (layoutType == LayoutType.LAYOUT_LEFT_PIC
                || layoutType == LayoutType.LAYOUT_LEFT_POS
                || layoutType == LayoutType.LAYOUT_LEFT_TEXT
                || layoutType == LayoutType.LAYOUT_LEFT_VIDEO
                || layoutType == LayoutType.LAYOUT_LEFT_VOICE) {

            holder.nicknameTv.setText(chat.getNickname());
        }

        if (layoutType == LayoutType.LAYOUT_RIGHT_TEXT
                || layoutType == LayoutType.LAYOUT_RIGHT_POS
                || layoutType == LayoutType.LAYOUT_RIGHT_PIC
                || layoutType == LayoutType.LAYOUT_RIGHT_VOICE
                || layoutType == LayoutType.LAYOUT_RIGHT_VIDEO) {

            // 发送中状态显示
            if (TextUtils.isEmpty(chat.getMsgId()) && chat.isMsgSendSucceed()) {
                holder.sendProgressBar.setVisibility(View.VISIBLE);
                holder.sendFailedIv.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(chat.getMsgId()) && !chat.isMsgSendSucceed()){
                holder.sendProgressBar.setVisibility(View.GONE);
                holder.sendFailedIv.setVisibility(View.VISIBLE);
            } else {
                holder.sendProgressBar.setVisibility(View.GONE);
                holder.sendFailedIv.setVisibility(View.GONE);
            }

            // 重新发送
            holder.sendFailedIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemActionListener != null) {
                        mItemActionListener.onResendClick(chat);
                    }
                }
            });
        }

        // Only picture, voice and video rows have descTv, so text and position rows skip this.
        if (holder.descTv != null) {
            holder.descTv.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }


    /**
     * Sets formatted, linkified text and a long press that opens the message menu.
     */
    private void bindTextItem(ViewHolder holder, final LabelDiscussionGroupChatsDef chat) {
        if (holder == null || null == chat) return;

        // LinkMovementMethod is what makes the link spans added by setEmojiText react to taps.
        holder.textTv.setMovementMethod(LinkMovementMethod.getInstance());
        setEmojiText(holder.textTv, chat.getTextContent());

        holder.textLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Returning true consumes the long press, so the tap that ends it does not also act as a
        // click.
        holder.textTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showMessageMenu(chat);
                return true;
            }
        });
    }

    /**
     * Binds the optional caption, the thumbnail, tap-to-view of the original image and long-press
     * menu.
     */
    private void bindPicItem(ViewHolder holder, final LabelDiscussionGroupChatsDef chat) {
        if (holder == null || null == chat) return;

        try {
            // Both branches set visibility, so a recycled row that had a caption loses it when the
            // new message has none.
            if (TextUtils.isEmpty(chat.getDescText())) {
                holder.descTv.setVisibility(View.GONE);
                holder.descBgView.setVisibility(View.GONE);
            } else {
                holder.descTv.setVisibility(View.VISIBLE);
                holder.descBgView.setVisibility(View.VISIBLE);
                setEmojiText(holder.descTv, chat.getDescText());

                // A color is applied only when the message carries one. Under the Weibang6 theme,
                // the user's own message with caption color #404040 is drawn in white instead; any
                // other color string goes through SkinResources.parseColorOrDefault. Exceptions
                // from this block are printed and binding continues.
                if (!TextUtils.isEmpty(chat.getDescColor())) {
                    if (LoginHelper.getDefaultLoginThemeStyle(mContext) == R.style.youth_weibang_Skin_Weibang6
                            && TextUtils.equals(chat.getDescColor(), "#404040")
                            && TextUtils.equals(chat.getUid(), SyncManager.getUid())) {
                        holder.descTv.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        holder.descTv.setTextColor(SkinResources.parseColorOrDefault(chat.getDescColor()));
                    }
                }
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        // The row shows the thumbnail URL, while a tap passes the original image URL to the
        // listener.
        FrescoImageLoader.loadFitImage(mContext, holder.picIv, chat.getThumbnailImgUrl());

        holder.picLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemActionListener != null) {
                    mItemActionListener.onImageClick(chat.getOriginalImgUrl());
                }
            }
        });

        holder.picLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showMessageMenu(chat);
                return true;
            }
        });

    }

    /**
     * Looks up the stored position record by msgId when one exists, otherwise by msgGuid, in both
     * cases with the message type.
     */
    private void bindPosItem(ViewHolder holder, final LabelDiscussionGroupChatsDef chat, LayoutType layoutType) {
        if (holder == null || null == chat) return;

        PosMsgDef posMsgDef = null;

        if (!TextUtils.isEmpty(chat.getMsgId())) {
            posMsgDef = PosMsgDef.getDbPosMsgDefByMsgId(chat.getMsgId(), (chat.getMsgType()));
        } else if (!TextUtils.isEmpty(chat.getMsgGuid())){
            posMsgDef = PosMsgDef.getDbPosMsgDefByMsgGuid(chat.getMsgGuid(), (chat.getMsgType()));
        }


        // With a title, the title shows on top and the address below, or the address line is
        // hidden when the address is empty. Without a title, the address moves to the title view
        // and the second line is cleared and hidden.
        if (!TextUtils.isEmpty(posMsgDef.getAddressTitle())) {
            holder.addressTitleTv.setText(posMsgDef.getAddressTitle());
            holder.addressTv.setText(posMsgDef.getAddress());
            holder.addressTv.setVisibility(TextUtils.isEmpty(posMsgDef.getAddress()) ? View.GONE : View.VISIBLE);
        } else {
            holder.addressTitleTv.setText(posMsgDef.getAddress());
            holder.addressTv.setText("");
            holder.addressTv.setVisibility(View.GONE);
        }


        // Own rows color only the address line, choosing by theme. Others' rows also set the title
        // color, so a title color set on a left row is not reset here for right rows.
        if (layoutType == LayoutType.LAYOUT_RIGHT_POS) {
            // 自己发的样式
            if (LoginHelper.getDefaultLoginThemeStyle(mContext) == R.style.youth_weibang_Skin_Weibang6) {
                holder.addressTv.setTextColor(Color.parseColor("#dae9ff"));
            } else {
                holder.addressTv.setTextColor(Color.parseColor("#4c4c4c"));
            }

        } else {
            // 别人发的样式
            holder.addressTv.setTextColor(Color.parseColor("#888888"));
            holder.addressTitleTv.setTextColor(mContext.getResources().getColor(R.color.wb4_session_detail_right_text_color));
        }

        FrescoImageLoader.loadMsgPosImage(mContext, holder.posImageIv, posMsgDef.getImageUrl());

        // The anonymous listener needs an effectively final reference to the record it will open.
        final PosMsgDef finalPosMsgDef = posMsgDef;
        holder.posLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppNavigator.openLocationShareResult(
                        mContext,
                        finalPosMsgDef.getAddress(),
                        finalPosMsgDef.getAddressTitle(),
                        finalPosMsgDef.getLatitude(),
                        finalPosMsgDef.getLongitude()
                );
            }
        });

        holder.posLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showMessageMenu(chat);
                return true;
            }
        });
    }


    /**
     * Binds caption, unread dot, duration and tap-to-play. It may also start a background download
     * so the audio is cached before the first tap.
     */
    private void bindVoiceItem(final ViewHolder holder, final LabelDiscussionGroupChatsDef chat, LayoutType layoutType) {
        if (holder == null || null == chat) return;

        // Unlike picture and video rows, voice rows never toggle caption visibility here.
        setEmojiText(holder.descTv, chat.getDescText());

        if (!TextUtils.isEmpty(chat.getDescColor())) {
            if (LoginHelper.getDefaultLoginThemeStyle(mContext) == R.style.youth_weibang_Skin_Weibang6
                    && TextUtils.equals(chat.getDescColor(), "#404040")
                    && TextUtils.equals(chat.getUid(), SyncManager.getUid())) {
                holder.descTv.setTextColor(Color.parseColor("#ffffff"));
            } else {
                holder.descTv.setTextColor(SkinResources.parseColorOrDefault(chat.getDescColor()));
            }
        }

        // The unread dot shows only on others' voice rows that have a msgId and are not yet marked
        // as read.
        if (!chat.isAudioReaded() && !TextUtils.isEmpty(chat.getMsgId())
                && layoutType == LayoutType.LAYOUT_LEFT_VOICE) {

            holder.unreadFlagIv.setVisibility(View.VISIBLE);
        } else {
            holder.unreadFlagIv.setVisibility(View.GONE);
        }

        holder.voiceLengthTv.setText(chat.getAudioLength() + " ''");

        // Prefetch runs only when no local path is stored. It passes no progress bar, and on
        // completion stores the path on the message and persists it through
        // LabelApi.updateChatAudio with 0 as the last argument, where a tap passes 1.
        if (TextUtils.isEmpty(chat.getLocalAudioUrl())) {

            if (mDownloadOnWifi) {

                if(mAutoDownload) {
                    downloadAudio(chat, null, new AudioDownloadCallback() {
                        @Override
                        public void onDownloaded(String url) {
                            chat.setLocalAudioUrl(url);
                            LabelApi.updateChatAudio(chat.getDiscussionGroupId(), chat.getMsgId(), url, 0);
                        }
                    });
                }

            } else if (mDownloadOnMobile) {

                downloadAudio(chat, null, new AudioDownloadCallback() {
                    @Override
                    public void onDownloaded(String url) {
                        chat.setLocalAudioUrl(url);
                        LabelApi.updateChatAudio(chat.getDiscussionGroupId(), chat.getMsgId(), url, 0);
                    }
                });
            }
        }

        // Hidden on each bind; a tap that needs a download hands this bar to downloadAudio to show
        // progress.
        holder.voiceProgressBar.setVisibility(View.GONE);

        // A tap marks the message read in memory and hides the dot at once. It then plays the
        // local file, or downloads the remote audio first. Both paths persist the local path with
        // flag 1. An empty download result, or no audio URL at all, shows a failure toast instead.
        holder.voiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chat.setAudioReaded(true);
                holder.unreadFlagIv.setVisibility(View.GONE);


                if (!TextUtils.isEmpty(chat.getLocalAudioUrl())) {
                    LabelApi.updateChatAudio(chat.getDiscussionGroupId(), chat.getMsgId(), chat.getLocalAudioUrl(), 1);
                    startVoicePlayback(holder, chat.getLocalAudioUrl());

                } else if (!TextUtils.isEmpty(chat.getAudioUrl())) {
                    downloadAudio(chat, holder.voiceProgressBar, new AudioDownloadCallback() {
                        @Override
                        public void onDownloaded(String url) {
                            if (!TextUtils.isEmpty(url)) {
                                chat.setLocalAudioUrl(url);
                                LabelApi.updateChatAudio(chat.getDiscussionGroupId(), chat.getMsgId(), chat.getLocalAudioUrl(), 1);
                                startVoicePlayback(holder, url);
                            } else {
                                ToastUtils.showToastText(mContext, "播放语音失败");
                            }
                        }
                    });
                } else {
                    ToastUtils.showToastText(mContext, "播放语音失败");
                }
            }
        });
    }



    /**
     * Builds the long-press menu from the message type. Text gets copy (API 11 and up) and share
     * with type 1 and no extra text; pictures get share of the thumbnail URL with type 2 and the
     * caption. Other types build no items, and no dialog is shown.
     */
    private void showMessageMenu(final LabelDiscussionGroupChatsDef chat) {

        if (chat == null) return;

        final List<ListMenuItem> items = new ArrayList<>();

        MessageHub.MessageType msgType = MessageHub.MessageType.fromCode(chat.getMsgType());
        if (msgType == MessageHub.MessageType.MSG_LABEL_DISCUSSION_GROUP_TEXT
                || msgType == MessageHub.MessageType.MSG_LABEL_DISCUSSION_GROUP_PIC) {

            // 复制
            if (msgType == MessageHub.MessageType.MSG_LABEL_DISCUSSION_GROUP_TEXT && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                items.add(new ListMenuItem("复制", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        ClipboardUtil.copyToClipboard(mContext, chat.getTextContent());
                        ToastUtils.showToastText(mContext, "内容已复制到剪切板");
                    }
                }));
            }

            if (msgType == MessageHub.MessageType.MSG_LABEL_DISCUSSION_GROUP_TEXT) {

                items.add(new ListMenuItem("分享", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        AppNavigator.openShareMain(mContext, chat.getTextContent(), 1, "");
                    }
                }));

            } else if (msgType == MessageHub.MessageType.MSG_LABEL_DISCUSSION_GROUP_PIC) {

                items.add(new ListMenuItem("分享", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        AppNavigator.openShareMain(mContext, chat.getThumbnailImgUrl(), 2, chat.getDescText());
                    }
                }));

            }
        }

        // Link taps are disabled while the dialog is open and re-enabled in its dismiss listener,
        // so every exit path restores them.
        if (items.size() > 0) {
            mLinkify.setLinkClickable(false);
            ListDialogs.showListDialogWithListener(mContext, chat.getNickname(), items, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    mLinkify.setLinkClickable(true);
                }
            });
        }
    }



    /**
     * Receives the local path produced by VoiceDownloader, or an empty value that the tap handler
     * treats as failure.
     */
    public interface AudioDownloadCallback {
        void onDownloaded(String url);
    }

    /**
     * Hands the remote audio URL and file name to the shared VoiceDownloader and forwards the
     * resulting path; progressBar may be null for silent prefetches.
     */
    private void downloadAudio(LabelDiscussionGroupChatsDef chat, final ProgressBar progressBar,
                               final AudioDownloadCallback callback) {
        if (null == chat) return;

        VoiceDownloader.getInstance().downloadFile(mContext, chat.getAudioUrl(), chat.getFileName(),
                progressBar, new VoiceDownloader.PathCallback() {
            @Override
            public void onPathReady(String url) {
                if (callback != null) {
                    callback.onDownloaded(url);
                }
            }
        });
    }

    /**
     * Registers playback callbacks with the shared PlayerWidget under the audio path. The animated
     * image swaps in when playback is prepared and swaps back on complete, stop or error, with a
     * toast only on error. Empty paths or a null holder register nothing.
     */
    private void startVoicePlayback(final ViewHolder holder, String url) {

        if (holder == null) return;
        if (TextUtils.isEmpty(url)) return;

        PlayerWidget.getInstance().addCallback(url, new AudioPlayer.PlayerListener() {
            @Override
            public void onPrepared() {
                mVoiceAnimator.switchView(holder.voiceAnimIv, holder.voiceIv);
            }

            @Override
            public void onProgress(int progress, int max) {

            }

            @Override
            public void onComplete() {
                mVoiceAnimator.hideAndShow(holder.voiceAnimIv, holder.voiceIv);
            }

            @Override
            public void onStop() {
                mVoiceAnimator.hideAndShow(holder.voiceAnimIv, holder.voiceIv);
            }

            @Override
            public void onError() {
                mVoiceAnimator.hideAndShow(holder.voiceAnimIv, holder.voiceIv);
                ToastUtils.showToastText(mContext, "语音播放失败");
            }
        });
    }

    /**
     * Binds the caption with the same color rules as pictures and opens the video URL in whatever
     * activity handles ACTION_VIEW.
     */
    private void bindVideoItem(ViewHolder holder, final LabelDiscussionGroupChatsDef chat) {
        if (holder == null || null == chat) return;

        try {
            if (TextUtils.isEmpty(chat.getDescText())) {
                holder.descTv.setVisibility(View.GONE);
                holder.descBgView.setVisibility(View.GONE);
            } else {
                holder.descTv.setVisibility(View.VISIBLE);
                holder.descBgView.setVisibility(View.VISIBLE);
                setEmojiText(holder.descTv, chat.getDescText());

                if (!TextUtils.isEmpty(chat.getDescColor())) {
                    if (LoginHelper.getDefaultLoginThemeStyle(mContext) == R.style.youth_weibang_Skin_Weibang6
                            && TextUtils.equals(chat.getDescColor(), "#404040")
                            && TextUtils.equals(chat.getUid(), SyncManager.getUid())) {
                        holder.descTv.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        holder.descTv.setTextColor(SkinResources.parseColorOrDefault(chat.getDescColor()));
                    }
                }
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        holder.videoPlayIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(chat.getVideoUrl())) {

                    String url = chat.getVideoUrl();

                    if (!TextUtils.isEmpty(url)) {
                        if (!url.startsWith("http://") && !url.startsWith("https://")) url = "http://" + url;
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        mContext.startActivity(intent);

                    } else {
                        ToastUtils.showToastText(mContext, "链接不合法");
                    }

                } else {
                    ToastUtils.showToastText(mContext, "链接不合法");
                }
            }
        });

    }


    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is never called for it.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // An empty or null list yields a blank message object; otherwise the position is passed
        // straight to the list with no bounds check.
        return mData != null && mData.size() > 0 ? mData.get(position) : new LabelDiscussionGroupChatsDef();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Ten types, one per layout constant, so the ListView only hands getView a recycled row
        // built for the same layout.
        return LayoutType.values().length;
    }

    /**
     * A message whose uid equals the logged-in uid goes right, otherwise left. Picture, audio,
     * video and position types get their own layouts; every other type, unknown codes included,
     * becomes text. For example, another user's audio message maps to LAYOUT_LEFT_VOICE.
     */
    @Override
    public int getItemViewType(int position) {

        LabelDiscussionGroupChatsDef chat = (LabelDiscussionGroupChatsDef)getItem(position);
        MessageHub.MessageType msgType = MessageHub.MessageType.fromCode(chat.getMsgType());

        LayoutType layoutType;
        if (TextUtils.equals(chat.getUid(), SyncManager.getUid())) {
            switch (msgType) {
                case MSG_LABEL_DISCUSSION_GROUP_PIC:
                    layoutType = LayoutType.LAYOUT_RIGHT_PIC;
                    break;
                case MSG_LABEL_DISCUSSION_GROUP_AUDIO:
                    layoutType = LayoutType.LAYOUT_RIGHT_VOICE;
                    break;
                case MSG_LABEL_DISCUSSION_GROUP_VIDEO:
                    layoutType = LayoutType.LAYOUT_RIGHT_VIDEO;
                    break;
                case MSG_SEND_TAG_GROUP_POS:
                    layoutType = LayoutType.LAYOUT_RIGHT_POS;
                    break;
                default:
                    layoutType = LayoutType.LAYOUT_RIGHT_TEXT;
                    break;
            }
        } else {
            switch (msgType) {
                case MSG_LABEL_DISCUSSION_GROUP_PIC:
                    layoutType = LayoutType.LAYOUT_LEFT_PIC;
                    break;
                case MSG_LABEL_DISCUSSION_GROUP_AUDIO:
                    layoutType = LayoutType.LAYOUT_LEFT_VOICE;
                    break;
                case MSG_LABEL_DISCUSSION_GROUP_VIDEO:
                    layoutType = LayoutType.LAYOUT_LEFT_VIDEO;
                    break;
                case MSG_SEND_TAG_GROUP_POS:
                    layoutType = LayoutType.LAYOUT_LEFT_POS;
                    break;
                default:
                    layoutType = LayoutType.LAYOUT_LEFT_TEXT;
                    break;
            }
        }

        // The ordinal is later turned back into a layout by fromOrdinal in getView.
        return layoutType.ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutType layoutType = LayoutType.fromOrdinal(getItemViewType(position));
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            // The shell is chosen from the layout name prefix, so any new right-side constant must
            // keep the LAYOUT_RIGHT prefix.
            convertView = mContext.getLayoutInflater().inflate(layoutType.name().startsWith("LAYOUT_RIGHT") ? R.layout.session_item_common_right : R.layout.session_item_common_left, parent, false);

            holder.nicknameTv = (TextView) convertView.findViewById(R.id.session_item_nickname_tv);
            holder.avatarIv = (SimpleDraweeView) convertView.findViewById(R.id.session_item_avatar_iv);
            holder.avatarBgView = convertView.findViewById(R.id.session_item_avatar_bg_iv);
            // The avatar background is hidden once at creation; binding never changes it.
            holder.avatarBgView.setVisibility(View.GONE);
            holder.timeTv = (TextView) convertView.findViewById(R.id.session_item_nickname_time_tv);
            holder.sendProgressBar = (ProgressBar) convertView.findViewById(R.id.session_item_send_pb);
            holder.sendFailedIv = (ImageView) convertView.findViewById(R.id.session_item_send_error_iv);

            // 内容布局放进内容容器（同NoticeViewHolders的Session*Holder），View.inflate返回的是容器本身
            ViewGroup contentView = (ViewGroup) convertView.findViewById(R.id.session_item_content_view);
            switch (layoutType) {
                case LAYOUT_LEFT_TEXT:
                case LAYOUT_RIGHT_TEXT:
                    // Because inflating into the container returns the container, click and
                    // long-press listeners set on textLayout, picLayout or posLayout cover the
                    // whole content area.
                    holder.textLayout = View.inflate(mContext, R.layout.session_item_text_bean, contentView);
                    holder.textTv = (TextView) holder.textLayout.findViewById(R.id.session_textitem_content_tv);
                    break;

                case LAYOUT_LEFT_PIC:
                case LAYOUT_RIGHT_PIC:
                    holder.picLayout = View.inflate(mContext, R.layout.session_item_pic_bean, contentView);
                    holder.picIv = (SimpleDraweeView) holder.picLayout.findViewById(R.id.session_picitem_content_iv);
                    holder.descTv = (TextView) holder.picLayout.findViewById(R.id.session_item_desc_tv);
                    holder.descBgView = holder.picLayout.findViewById(R.id.session_item_desc_line);
                    break;

                case LAYOUT_LEFT_VOICE:
                case LAYOUT_RIGHT_VOICE:
                    View voiceView = View.inflate(mContext, R.layout.session_item_voice_bean, contentView);
                    holder.descTv = (TextView) voiceView.findViewById(R.id.session_item_desc_tv);
                    holder.descBgView = voiceView.findViewById(R.id.session_item_desc_line);
                    holder.unreadFlagIv = (ImageView) voiceView.findViewById(R.id.session_voiceitem_unread_iv);
                    holder.voiceLengthTv = (TextView) voiceView.findViewById(R.id.session_voiceitem_duration_tv);
                    holder.voiceAnimIv = (ImageView) voiceView.findViewById(R.id.session_voiceitem_anim_iv);
                    holder.voiceIv = (ImageView) voiceView.findViewById(R.id.session_voiceitem_anim_bg_iv);
                    holder.voiceProgressBar = (ProgressBar) voiceView.findViewById(R.id.notice_item_voice_simple_pb);
                    holder.voiceLayout = voiceView.findViewById(R.id.session_voiceitem_player_view);
                    break;

                case LAYOUT_LEFT_VIDEO:
                case LAYOUT_RIGHT_VIDEO:
                    View videoView = View.inflate(mContext, R.layout.session_item_video_bean, contentView);
                    holder.videoPlayIv = (ImageView) videoView.findViewById(R.id.session_videoitem_content_iv);
                    holder.descTv = (TextView) videoView.findViewById(R.id.session_item_desc_tv);
                    holder.descBgView = videoView.findViewById(R.id.session_item_desc_line);
                    break;

                case LAYOUT_LEFT_POS:
                case LAYOUT_RIGHT_POS:
                    holder.posLayout = View.inflate(mContext, R.layout.session_item_pos_bean, contentView);
                    holder.addressTitleTv = (TextView) holder.posLayout.findViewById(R.id.session_item_pos_titletv);
                    holder.addressTv = (TextView) holder.posLayout.findViewById(R.id.session_item_pos_addresstv);
                    holder.posImageIv = (SimpleDraweeView) holder.posLayout.findViewById(R.id.session_item_pos_imageview);
                    break;
            }

            // The holder is stored only for new rows; recycled rows read it back below.
            convertView.setTag(holder);

        } else {
            // Reusing the tagged holder is only sound because recycled views match the row's view
            // type, so the holder has the fields this layout needs.
            holder = (ViewHolder)convertView.getTag();
        }

        LabelDiscussionGroupChatsDef chat = (LabelDiscussionGroupChatsDef)getItem(position);

        // The header is bound before the content so every row gets time, avatar and send state,
        // whatever its type.
        bindMessageHeader(holder, chat, layoutType);

        switch (layoutType) {

            case LAYOUT_LEFT_TEXT:
            case LAYOUT_RIGHT_TEXT:
                bindTextItem(holder, chat);
                break;

            case LAYOUT_LEFT_PIC:
            case LAYOUT_RIGHT_PIC:
                bindPicItem(holder, chat);
                break;

            case LAYOUT_LEFT_VOICE:
            case LAYOUT_RIGHT_VOICE:
                bindVoiceItem(holder, chat, layoutType);
                break;

            case LAYOUT_LEFT_VIDEO:
            case LAYOUT_RIGHT_VIDEO:
                bindVideoItem(holder, chat);
                break;

            case LAYOUT_LEFT_POS:
            case LAYOUT_RIGHT_POS:
                bindPosItem(holder, chat, layoutType);
                break;
        }

        return convertView;
    }

}
