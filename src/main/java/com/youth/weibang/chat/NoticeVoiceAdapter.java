/*
 * Binds voice notices and plays them. Binding sets the length label and a progress bar scaled from
 * the voice length. When the file is not in LocalFileCache it starts a download, gated by network
 * flags read once at construction. A tap on the voice view plays the cached file, or downloads it
 * first and plays the returned path. Player events come back through updateVoiceProgress, which
 * looks up the current holder for the position through the activity and posts icon and progress
 * changes to the views.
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

import com.youth.weibang.R;
import com.youth.weibang.adapter.listener.ViewHolderFinder;
import com.youth.weibang.feed.holder.NoticeViewHolders;
import com.youth.weibang.common.AudioPlayer;
import com.youth.weibang.common.VoiceDownloader;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.module.LocalFileCache;
import com.youth.weibang.ui.PlayerWidget;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.NetworkUtils;
import com.youth.weibang.util.ToastUtils;

import java.util.List;

import timber.log.Timber;

public class NoticeVoiceAdapter extends NoticeBoardBaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private int noticeType;

    /**
     * These three flags are read only in the constructor, so a later change in connectivity or
     * setting does not reach downloadVoiceFile until a new adapter is built.
     */
    private boolean isWifiOnly = false;
    private boolean isNetworkAvailable = false;
    private boolean isDownloadAllowed = false;

    public NoticeVoiceAdapter(Activity activity, int noticeType) {
        super(activity, noticeType);
        this.activity = activity;
        this.noticeType = noticeType;
        inflater = activity.getLayoutInflater();

        isWifiOnly = AppNavigator.isAutoDownloadAudioOnMobile();
        isNetworkAvailable = NetworkUtils.isNetworkAvailable(activity);
        isDownloadAllowed = NetworkUtils.isDownloadAllowed(activity);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        Timber.i("onCreateViewHolder >>> ");
        View convertView = inflater.inflate(R.layout.notice_item_base_simple_layout, parent, false);
        return new NoticeViewHolders.NoticeSimpleVoiceHolder(activity, convertView);
    }

    @Override
    protected void onBindViewHolderWithPayloads(@NonNull List<OrgNoticeBoardListDef1> sourceItems, int position,
                                                @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
        OrgNoticeBoardListDef1 entity = getNoticeAt(sourceItems, position);
        Timber.i("onBindViewHolder >>> msgId = %s, msgType = %s", entity.getNoticeBoardId(), entity.getNoticeBoardType());
        bindViewHolder((NoticeViewHolders.NoticeSimpleItemHolder) viewHolder, entity, position);
        bindVoiceView((NoticeViewHolders.NoticeSimpleVoiceHolder) viewHolder, entity, position);
    }

    @Override
    protected boolean isForViewType(@NonNull Object items, int position) {
        return matchesNoticeType((List<OrgNoticeBoardListDef1>) items, position);
    }

    @Override
    protected boolean handleItemClick(RecyclerView.ViewHolder viewHolder, View view, OrgNoticeBoardListDef1 entity, int position) {
        // Only taps on the voice view start playback; any other view id falls through, and every
        // path reports false.
        switch (view.getId()) {
            case R.id.notice_item_voice_simple_view:
                if (null != viewHolder) {
                    onVoiceClicked((NoticeViewHolders.NoticeSimpleVoiceHolder) viewHolder, entity, position);
                }
                break;
        }
        return false;
    }

    protected boolean matchesNoticeType(@NonNull List<OrgNoticeBoardListDef1> items, int position) {
        OrgNoticeBoardListDef1 entity = getNoticeAt(items, position);
        return  noticeType == getNoticeTypeFlag(entity);
    }

    // 音频文件
    private void bindVoiceView(NoticeViewHolders.NoticeSimpleVoiceHolder viewHolder, OrgNoticeBoardListDef1 entity, int position) {
        viewHolder.contentContainer.setVisibility(View.VISIBLE);
        // The label is the voice length followed by a space and two single quotes, so a length of
        // 12 shows "12 ''".
        viewHolder.lengthText.setText(entity.getVoiceLength() + " ''");
        // The first maximum is ten steps per unit of voice length (12 gives 120); the first
        // onProgress event replaces it with the player's own maximum.
        viewHolder.progressBar.setMax(entity.getVoiceLength() * 10);
        viewHolder.progressBar.setProgress(0);
        // Each bind resets the icon to play and the bar to 0, so a recycled holder does not keep
        // another row's playing state.
        setPlayButtonDrawable(viewHolder.playIcon, R.drawable.wb3_record_play);

        // This lookup uses the raw file name, without the URL-derived fallback that
        // getVoiceFileName adds for taps.
        String localPath = LocalFileCache.getInstance().getLocalPath(entity.getFileName());
        Timber.i("initVoiceView >>> getFileName = %s, localPath = %s", entity.getFileName(), localPath);

        // A missing local file starts a download during bind, subject to the network checks in
        // downloadVoiceFile.
        if (TextUtils.isEmpty(localPath)) {
            downloadVoiceFile(entity);
        }

        bindItemListeners(viewHolder, viewHolder.voiceView, entity, position);
    }

    private void onVoiceClicked(final NoticeViewHolders.NoticeSimpleVoiceHolder viewHolder, OrgNoticeBoardListDef1 entity, final int position) {
        // The name falls back to one taken from the voice URL, so notices without a stored file
        // name still get a cache key.
        String fileName = getVoiceFileName(entity);
        String localPath = LocalFileCache.getInstance().getLocalPath(fileName);
        Timber.i("onVoiceClicked >>> localPath = %s, getVoiceUrl = %s, fileName = %s", localPath, entity.getVoiceUrl(), fileName);

        // 判断本地文件路径
        if (!TextUtils.isEmpty(localPath)) {
            // A cached copy plays at once, with no network access.
            playVoice(localPath, position);
            return;
        }

        // With no local copy and no URL there is nothing to play, so the tap is ignored without
        // feedback.
        if (TextUtils.isEmpty(entity.getVoiceUrl())) {
            return;
        }

        // Playback starts only when the downloader reports a non-empty path; an empty path drops
        // the request.
        VoiceDownloader.getInstance().downloadFile(activity, entity.getVoiceUrl(),
                fileName, null, new VoiceDownloader.PathCallback() {
                    @Override
                    public void onPathReady(String path) {
                        if (!TextUtils.isEmpty(path)) {
                            playVoice(path, position);
                        }
                    }
                });
    }

    private void playVoice(String localPath, final int position) {
        Timber.i("playSound >>> position = %s", position);

        // Every player event is forwarded with the position captured at tap time, so updates go to
        // whichever holder sits at that position when the event arrives.
        PlayerWidget.getInstance().addCallback(localPath, new AudioPlayer.PlayerListener() {
            @Override
            public void onPrepared() {
                Timber.i("onPrepared >>> ");
                updateVoiceProgress(position, "onPrepared", 0, 0);
            }

            @Override
            public void onProgress(int maxProgress, int curProgress) {
                updateVoiceProgress(position, "onProgress", maxProgress, curProgress);
            }

            @Override
            public void onComplete() {
                Timber.i("onComplete >>> ");
                updateVoiceProgress(position, "onComplete", 0, 0);
            }

            @Override
            public void onStop() {
                Timber.i("onStop >>> ");
                updateVoiceProgress(position, "onStop", 0, 0);
            }

            @Override
            public void onError() {
                Timber.i("onError >>> ");
                updateVoiceProgress(position, "onError", 0, 0);
            }
        });
    }

    private int getPlayButtonResId(ImageView playBtn) {
        // The tag holds the last resource id set by setPlayButtonDrawable; an untagged icon reads
        // as 0, which never equals the pause drawable checked below.
        return (null != playBtn.getTag()) ? (int) playBtn.getTag() : 0;
    }

    private void updateVoiceProgress(int position, String type, int maxProgress, int curProgress) {
        Timber.i("setProgress >>> type = %s", type);

        NoticeViewHolders.NoticeSimpleVoiceHolder viewHolder = null;
        // If the activity is not a ViewHolderFinder, no holder is found and every event is dropped
        // after the log line.
        if (activity instanceof ViewHolderFinder) {
            // Only a voice holder at that position is updated.
            Object found = ((ViewHolderFinder) activity).findViewHolder(position);
            if (found instanceof NoticeViewHolders.NoticeSimpleVoiceHolder) {
                viewHolder = (NoticeViewHolders.NoticeSimpleVoiceHolder) found;
            }
        }

        if (null == viewHolder) {
            Timber.i("viewHolder is null");
            return;
        }

        // onPrepared changes nothing; the icon switches to pause on the first onProgress event.
        if (TextUtils.equals("onPrepared", type)) {    // Prepared
            return;
        } else if (TextUtils.equals("onComplete", type)) { // Complete
            setPlayButtonDrawable(viewHolder.playIcon, R.drawable.wb3_record_play);
            setProgressValue(viewHolder.progressBar, 0);
        } else if (TextUtils.equals("onStop", type)) { // Stop
            // A stop returns only the icon to play and leaves the bar where it was.
            setPlayButtonDrawable(viewHolder.playIcon, R.drawable.wb3_record_play);
        } else if (TextUtils.equals("onError", type)) { // Error
            setPlayButtonDrawable(viewHolder.playIcon, R.drawable.wb3_record_play);
            setProgressValue(viewHolder.progressBar, 0);
            ToastUtils.showToastText(activity, "语音播放失败");
        } else if (TextUtils.equals("onProgress", type)) { // Progress
            // The player's maximum replaces the length-based one from bindVoiceView; a max of
            // 12000 with a current value of 6000 shows the bar half full.
            viewHolder.progressBar.setMax(maxProgress);
            setProgressValue(viewHolder.progressBar, curProgress);

            // Checking the tag avoids posting a new pause image on every progress tick once pause
            // is already showing.
            int resId = getPlayButtonResId(viewHolder.playIcon);
            if (resId != R.drawable.wb3_record_pause) {
                setPlayButtonDrawable(viewHolder.playIcon, R.drawable.wb3_record_pause);
            }
        }
    }

    private void setPlayButtonDrawable(final ImageView iconView, final int resId) {
        Timber.i("setPlayBtnDrawableId >>> ");
        // A null view or a non-positive id is ignored; the image and tag are set in the same
        // posted task, so the tag matches the drawable that is shown.
        if (null != iconView && resId > 0) {
            iconView.post(new Runnable() {
                @Override
                public void run() {
                    iconView.setImageResource(resId);
                    iconView.setTag(resId);
                }
            });
        }
    }

    private void setProgressValue(final ProgressBar progressBar, final int progress) {
        // Posted to the bar's message queue, so the change runs on the UI thread whichever thread
        // delivers the player event.
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(progress);
            }
        });
    }

    private void downloadVoiceFile(OrgNoticeBoardListDef1 entity) {

        // When isWifiOnly is set the download also needs isDownloadAllowed; otherwise an available
        // network is enough. In both branches the path callback is empty, so nothing plays here.
        if (isWifiOnly) {
            if (!isDownloadAllowed) {
                return;
            }
            VoiceDownloader.getInstance().downloadFile(activity, entity.getVoiceUrl(),
                    entity.getFileName(), null, new VoiceDownloader.PathCallback() {
                        @Override
                        public void onPathReady(String path) {

                        }
                    });
        } else {
            if (!isNetworkAvailable) {
                return;
            }
            VoiceDownloader.getInstance().downloadFile(activity, entity.getVoiceUrl(),
                    entity.getFileName(), null, new VoiceDownloader.PathCallback() {
                        @Override
                        public void onPathReady(String path) {

                        }
                    });
        }
    }

    /**
     * Prefers the stored file name and takes one from the voice URL only when that name is empty.
     */
    protected String getVoiceFileName(OrgNoticeBoardListDef1 entity) {
        String fileName = entity.getFileName();

        if (TextUtils.isEmpty(fileName)) {
            return FileUtils.getFileNameFromUrl(entity.getVoiceUrl());
        } else {
            return fileName;
        }
    }

}
