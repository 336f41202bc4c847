/*
 * Shows a voice notice header with a length label, a progress bar and a play control.
 * bindNoticeItem stores the notice, resets the bar and may start a background download when no
 * cached file exists. A tap on the voice view, wired once in createViewHolder, plays the cached
 * file or downloads it first and then plays it. Playback state comes back through a listener
 * registered with the shared PlayerWidget, which updates the icon and bar on the stored holder.
 */
package com.youth.weibang.notice;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youth.weibang.R;
import com.youth.weibang.common.AudioPlayer;
import com.youth.weibang.common.VoiceDownloader;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.feed.holder.NoticeViewHolders.ItemViewHolderBase;
import com.youth.weibang.feed.holder.NoticeViewHolders.NoticeVoiceSimpleHolder;
import com.youth.weibang.module.LocalFileCache;
import com.youth.weibang.ui.PlayerWidget;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.ToastUtils;

import timber.log.Timber;

public class VoiceHeaderDelegate extends OrgNoticeDetailBase {

    private Activity                    activity;
    private int                         resId;
    private LayoutInflater              inflater;
    private NoticeVoiceSimpleHolder     holder;

    /**
     * These flags gate downloadVoice: with downloadEnabled set, the mobile flag decides, and
     * otherwise the wifi flag does. With their initial false values, downloadVoice returns without
     * downloading.
     */
    private boolean downloadEnabled          = false;
    private boolean wifiDownloadEnabled      = false;
    private boolean mobileDownloadEnabled    = false;

    public VoiceHeaderDelegate(Activity activity, int resId) {
        super(activity, resId);
        this.activity = activity;
        this.resId = resId;
        this.inflater = activity.getLayoutInflater();
    }

    private void bindVoiceView(NoticeVoiceSimpleHolder holder, OrgNoticeBoardListDef1 noticeDef){
        // Length is shown in seconds, and the bar gets ten steps per second; for example, a
        // 12-second voice gives a max of 120.
        holder.lengthText.setText(noticeDef.getVoiceLength() + " " + "''");
        holder.progressBar.setMax(noticeDef.getVoiceLength() * 10);
        holder.progressBar.setProgress(0);

        // This cache lookup uses the notice's file name as it is, without the URL fallback that
        // resolveFileName applies on click.
        String filePath = LocalFileCache.getInstance().getLocalPath(noticeDef.getFileName());

        Timber.i("initVoiceView >>> getFileName = %s, localPath = %s", noticeDef.getFileName(), filePath);
        if (TextUtils.isEmpty(filePath)) {
            downloadVoice(noticeDef);
        }
    }

    private void playVoice(String localPath) {
        // The listener changes the icon and bar of the stored holder, so playback updates
        // whichever header is currently bound.
        PlayerWidget.getInstance().addCallback(localPath, new AudioPlayer.PlayerListener() {

            @Override
            public void onPrepared() {
                holder.playIcon.setImageResource(R.drawable.wb3_record_pause);
            }

            @Override
            public void onProgress(int max, int progress) {
                // Progress past the reported max is ignored, and a missing bar is skipped.
                if (max >= progress) {
                    if (holder.progressBar != null) {
                        holder.progressBar.setMax(max);
                        holder.progressBar.setProgress(progress);
                    }
                }
            }

            @Override
            public void onComplete() {
                holder.playIcon.setImageResource(R.drawable.wb3_record_play);
                holder.progressBar.setProgress(0);
            }

            @Override
            public void onStop() {
                holder.playIcon.setImageResource(R.drawable.wb3_record_play);
            }

            @Override
            public void onError() {
                holder.playIcon.setImageResource(R.drawable.wb3_record_play);
                holder.progressBar.setProgress(0);
                ToastUtils.showToastText(activity, "语音播放失败");
            }
        });
    }

    private void onVoiceClicked() {

        // Plays from the local cache when the file is there. Otherwise it downloads from the voice
        // URL under the same file name and plays once a non-empty path comes back. With no voice
        // URL, a tap does nothing.
        String fileName = resolveFileName();
        String localPath = LocalFileCache.getInstance().getLocalPath(fileName);

        Timber.i("onVoiceClicked >>> localPath = %s, getVoiceUrl = %s, fileName = %s", localPath, notice.getVoiceUrl(), fileName);
        if (!TextUtils.isEmpty(localPath)) {
            playVoice(localPath);
            return;
        }

        if (!TextUtils.isEmpty(notice.getVoiceUrl())) {
            VoiceDownloader.getInstance().downloadFile(activity, notice.getVoiceUrl(), fileName, null, new VoiceDownloader.PathCallback() {
                @Override
                public void onPathReady(String localPath) {
                    if (TextUtils.isEmpty(localPath)) {
                        return;
                    }
                    playVoice(localPath);
                }
            });
        }
    }


    private void downloadVoice(OrgNoticeBoardListDef1 noticeDef) {
        if (downloadEnabled) {
            if (!mobileDownloadEnabled) {
                return;
            }
            // The returned path is not used in either branch; nothing plays after these downloads.
            VoiceDownloader.getInstance().downloadFile(activity, noticeDef.getVoiceUrl(), noticeDef.getFileName(), null, new VoiceDownloader.PathCallback() {
                @Override
                public void onPathReady(String localPath) {

                }
            });
        } else {
            if (!wifiDownloadEnabled) {
                return;
            }
            VoiceDownloader.getInstance().downloadFile(activity, noticeDef.getVoiceUrl(), noticeDef.getFileName(), null, new VoiceDownloader.PathCallback() {
                @Override
                public void onPathReady(String localPath) {

                }
            });
        }
    }


    @NonNull
    @Override
    public ItemViewHolderBase createViewHolder(@NonNull ViewGroup parent) {
        Timber.i("onCreateViewHolder >>> ");
        NoticeVoiceSimpleHolder holder = new NoticeVoiceSimpleHolder(this.activity,
                inflater.inflate(R.layout.notice_detail_header_base_info_layout, parent, false));
        this.holder = holder;
        // Registered once, with null item data; handleItemClick for this view uses only the view
        // id and the stored notice.
        bindItemClicks(holder.voiceView, null);
        return holder;
    }

    @Override
    public void bindData(@NonNull Object data) {
        OrgNoticeBoardListDef1 item = (OrgNoticeBoardListDef1) data;
        bindNoticeItem(item);
    }

    @Override
    public boolean handleItemClick(View view, OrgNoticeBoardListDef1 itemData) {
        switch (view.getId()) {
            case R.id.notice_item_voice_simple_view:
                onVoiceClicked();
                break;
        }
        return false;
    }

    @Override
    public void onUnbind() {
    }

    /**
     * 解析文件名，为空时从语音地址中取
     */
    protected String resolveFileName() {
        // Needs notice to be bound first, since both the name and the URL come from it.
        String fileName = notice.getFileName();
        if (TextUtils.isEmpty(fileName)) {
            fileName = FileUtils.getFileNameFromUrl(notice.getVoiceUrl());
        }
        return fileName;
    }

    public void bindNoticeItem(@NonNull OrgNoticeBoardListDef1 noticeItem) {
        Timber.i("onBindViewHolder >>> ");
        NoticeVoiceSimpleHolder holder = this.holder;
        // notice is set before bindVoiceView so later taps resolve the file and URL from this
        // item.
        this.notice = noticeItem;
        bindNotice(holder, noticeItem);
        bindVoiceView(holder, noticeItem);
    }

    @Override
    public void onEvent(WbEvent event) {
        super.onEvent(event);
    }

}
