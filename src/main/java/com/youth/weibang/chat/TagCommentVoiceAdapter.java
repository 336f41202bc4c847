/*
 * Renders voice tag comments. A row whose comment maps to this adapter's view type gets the common
 * header plus a length label, a progress bar and a play icon. Binding may prefetch the audio into
 * the local file cache. A tap on the voice content plays the cached file, or downloads it first
 * when only the voice URL is known. Playback goes through PlayerWidget, and its listener events
 * become type strings routed to updateVoiceState, which looks up the row's current holder through
 * the host activity and updates the icon and progress by posting to the views.
 */
package com.youth.weibang.chat;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.example.weibang.swaggerclient.model.TagComment;
import com.youth.weibang.R;
import com.youth.weibang.adapter.listener.TagCommentClickListener;
import com.youth.weibang.feed.holder.NoticeViewHolders;
import com.youth.weibang.common.AudioPlayer;
import com.youth.weibang.common.VoiceDownloader;
import com.youth.weibang.module.LocalFileCache;
import com.youth.weibang.ui.PlayerWidget;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.ToastUtils;

import java.util.List;

import timber.log.Timber;

public class TagCommentVoiceAdapter extends TagCommentAdapterBase {

    private Activity activity;
    private int viewType;
    private LayoutInflater layoutInflater;


    /**
     * These flags gate cacheVoice: isPlayEnabled picks which of the other two must be true before
     * a prefetch download. All three start false, and none is assigned in this class.
     */
    private boolean isPlayEnabled = false;
    private boolean canPlayVoice = false;
    private boolean canCacheVoice = false;

    public TagCommentVoiceAdapter(Activity activity, int viewType) {
        super(activity, viewType);
        this.activity = activity;
        this.viewType = viewType;
        this.layoutInflater = activity.getLayoutInflater();
    }


    /**
     * setPlayButtonDrawable stores the icon's resource id as the view tag, because ImageView
     * cannot report which resource it shows; 0 means no icon has been set that way.
     */
    private int getPlayButtonDrawableId(ImageView imageView) {
        return imageView.getTag() != null ? (int) imageView.getTag() : 0;
    }


    /**
     * Player events carry only a position, so the holder is fetched from the host activity on each
     * event. If the host doesn't implement TagCommentClickListener or returns null, the event is
     * dropped. The cast assumes the row at that position is a voice row.
     */
    private void updateVoiceState(int position, String type, int max, int progress) {
        Timber.i("setProgress >>> type = %s", type);

        NoticeViewHolders.NoticeVoiceBeanHolder voiceHolder = null;
        if (this.activity instanceof TagCommentClickListener) {
            voiceHolder = (NoticeViewHolders.NoticeVoiceBeanHolder) ((TagCommentClickListener)this.activity).getViewHolder(position);
        }

        if (voiceHolder == null) {
            return;
        }

        // onPrepared changes nothing. Complete and error reset the icon to play and the progress
        // to 0, and error also shows a toast; stop resets only the icon and leaves the progress
        // where it was.
        if (TextUtils.equals("onPrepared", type)) return;

        if (TextUtils.equals("onComplete", type)) {
            setPlayButtonDrawable(voiceHolder.playIcon, R.drawable.wb3_record_play);
            setProgressAsync(voiceHolder.progressBar, 0);
            return;
        }

        if (TextUtils.equals("onStop", type)) {
            setPlayButtonDrawable(voiceHolder.playIcon, R.drawable.wb3_record_play);
            return;
        }

        if (TextUtils.equals("onError", type)) {
            setPlayButtonDrawable(voiceHolder.playIcon, R.drawable.wb3_record_play);
            setProgressAsync(voiceHolder.progressBar, 0);
            ToastUtils.showToastText(this.activity, "语音播放失败");
            return;
        }

        // The player's max replaces the one set at bind time. The icon switches to pause only when
        // its tag shows it isn't pause already, which avoids a post on every tick.
        if (TextUtils.equals("onProgress", type)) {
            voiceHolder.progressBar.setMax(max);
            setProgressAsync(voiceHolder.progressBar, progress);

            if (getPlayButtonDrawableId(voiceHolder.playIcon) != R.drawable.wb3_record_pause) {
                setPlayButtonDrawable(voiceHolder.playIcon, R.drawable.wb3_record_pause);
            }
        }
    }

    /**
     * Posting runs the change on the view's UI thread, so callers need not be on it. Null views
     * and ids of 0 or less are ignored. The tag is set together with the image so
     * getPlayButtonDrawableId stays in step.
     */
    private void setPlayButtonDrawable(final ImageView view, final int id) {
        Timber.i("setPlayBtnDrawableId >>> ");
        if (view != null && id > 0) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.setImageResource(id);
                    view.setTag(id);
                }
            });
        }
    }

    /**
     * Posted for the same reason as the icon change: progress calls may come off the UI thread.
     */
    private void setProgressAsync(@NonNull final ProgressBar view, final int progress) {
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setProgress(progress);
            }
        });
    }

    /**
     * The length string is cut at its first dot before parsing. For example, "12.7" gives 12,
     * shown as 12 '' with a provisional progress max of 120. The audio length must be non-null,
     * because indexOf is called on it directly.
     */
    private void bindVoiceView(NoticeViewHolders.NoticeVoiceBeanHolder holder, TagComment comment, int position) {
        String length0 = comment.getAudioLength();
        int length1 = length0.indexOf(".") != -1 ? StringUtils2.toInt(length0.substring(0, length0.indexOf("."))) : StringUtils2.toInt(length0);
        holder.lengthText.setText(length1 + " ''");
        holder.progressBar.setMax(length1 * 10);
        // Progress and icon are reset on every bind, so a reused holder doesn't show another row's
        // playback state.
        setProgressAsync(holder.progressBar, 0);
        setPlayButtonDrawable(holder.playIcon, R.drawable.wb3_record_play);

        // A file that isn't in the local cache yet triggers a prefetch attempt, so a later tap can
        // play without waiting for a download.
        String targetPath = LocalFileCache.getInstance().getLocalPath(comment.getFileName());
        Timber.i("initVoiceView >>> getFileName = %s, localPath = %s", comment.getFileName(), targetPath);
        if (TextUtils.isEmpty(targetPath)) {
            cacheVoice(comment);
        }

        bindClickListeners(holder.contentView, comment, position);
    }

    /**
     * Hands the path and a listener to PlayerWidget. The position is captured, so every callback
     * updates whichever holder sits at that position at the time of the event.
     */
    private void playVoice(String localPath, final int position) {
        Timber.i("playSound >>> position = %s", position);
        PlayerWidget.getInstance().addCallback(localPath, new AudioPlayer.PlayerListener() {
            @Override
            public void onPrepared() {
                Timber.i("onPrepared >>> ");
                updateVoiceState(position, "onPrepared", 0, 0);
            }

            @Override
            public void onProgress(int max, int progress) {
                updateVoiceState(position, "onProgress", max, progress);
            }

            @Override
            public void onComplete() {
                Timber.i("onComplete >>> ");
                updateVoiceState(position, "onComplete", 0, 0);
            }

            @Override
            public void onStop() {
                Timber.i("onStop >>> ");
                updateVoiceState(position, "onStop", 0, 0);
            }

            @Override
            public void onError() {
                Timber.i("onError >>> ");
                updateVoiceState(position, "onError", 0, 0);
            }
        });
    }

    /**
     * A cached file plays at once. Otherwise, if a voice URL exists, the file is downloaded under
     * its file name and played once the callback returns a non-empty path. With neither a cached
     * copy nor a URL, the tap does nothing. The holder argument is not read.
     */
    private void onVoiceClicked(NoticeViewHolders.NoticeVoiceBeanHolder holder, final TagComment comment, final int position) {
        String localPath = LocalFileCache.getInstance().getLocalPath(comment.getFileName());
        Timber.i("onVoiceClicked >>> filename = %s, localPath = %s, getVoiceUrl = %s", comment.getFileName(), localPath, comment.getVoiceUrl());
        if (!TextUtils.isEmpty(localPath)) {
            playVoice(localPath, position);
            return;
        }

        if (!TextUtils.isEmpty(comment.getVoiceUrl())) {
            VoiceDownloader.getInstance().downloadFile(this.activity, comment.getVoiceUrl(), comment.getFileName(), null, new VoiceDownloader.PathCallback() {
                @Override
                public void onPathReady(String storePath) {
                    if (!TextUtils.isEmpty(storePath)) {
                        playVoice(storePath, position);
                    }
                }
            });
        }
    }

    /**
     * The path callbacks are empty, so these downloads only fill the cache for later taps. When
     * isPlayEnabled is true, canCacheVoice must be true to download; otherwise canPlayVoice must
     * be true.
     */
    private void cacheVoice(final TagComment comment) {
        if (this.isPlayEnabled) {
            if (!this.canCacheVoice) {
                return;
            }

            VoiceDownloader.getInstance().downloadFile(this.activity, comment.getVoiceUrl(), comment.getFileName(), null, new VoiceDownloader.PathCallback() {
                @Override
                public void onPathReady(String storePath) {
                }
            });
        } else {
            if (!this.canPlayVoice) {
                return;
            }

            VoiceDownloader.getInstance().downloadFile(this.activity, comment.getVoiceUrl(), comment.getFileName(), null, new VoiceDownloader.PathCallback() {
                @Override
                public void onPathReady(String storePath) {
                }
            });
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent) {
        Timber.i("onCreateViewHolder >>> ");
        return new NoticeViewHolders.NoticeVoiceBeanHolder(this.activity, this.layoutInflater.inflate(R.layout.tag_comment_item_base_layout, parent, false));
    }

    protected boolean matchesViewType(@NonNull List<TagComment> list, int position) {
        return this.viewType == getCommentViewType(getCommentAt(list, position));
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, int position) {
        return matchesViewType((List<TagComment>) item, position);
    }

    @Override
    protected boolean handleItemClick(RecyclerView.ViewHolder holder, View v, TagComment comment, int position) {
        switch (v.getId()) {
            case R.id.notice_item_voice_content_view:
                // A null holder is passed because onVoiceClicked works from the comment and
                // position alone.
                onVoiceClicked(null, comment, position);
                break;
        }
        return false;
    }


    @Override
    protected void bindViewHolder(@NonNull List<TagComment> list, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        Timber.i("onBindViewHolder >>> ");
        TagComment comment = getCommentAt(list, position);
        // Both casts rely on the holder having come from createViewHolder as a
        // NoticeVoiceBeanHolder.
        bindCommentHeader((NoticeViewHolders.CommentItemHolder) holder, comment);
        bindVoiceView((NoticeViewHolders.NoticeVoiceBeanHolder) holder, comment, position);
    }
}
