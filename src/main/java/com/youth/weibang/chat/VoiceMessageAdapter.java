/*
 * Renders voice chat messages as RecyclerView rows for a single view type (4 left, 5 right).
 * Binding shows the duration and unread marker and may start a background download of the audio.
 * Network and preference flags for that download are read once in the constructor. Clicking the
 * description or the player view marks the message read and resolves a local file name. It then
 * looks the file up in LocalFileCache or downloads it. Once a path is known, openSession stores it
 * against the message's session through ApiManager and playVoice registers a playback listener.
 * That listener drives the voice animation through the shared VoiceAnimator.
 */
package com.youth.weibang.chat;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.feed.holder.NoticeViewHolders.SessionBaseHolder;
import com.youth.weibang.feed.holder.NoticeViewHolders.SessionRichTextHolder;
import com.youth.weibang.feed.holder.NoticeViewHolders.SessionVoiceHolder;
import com.youth.weibang.chat.model.ChatMessage;
import com.youth.weibang.chat.model.ChatMessageItem;
import com.youth.weibang.common.AudioPlayer;
import com.youth.weibang.common.VoiceAnimator;
import com.youth.weibang.common.VoiceDownloader;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.module.LocalFileCache;
import com.youth.weibang.ui.PlayerWidget;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.NetworkUtils;
import com.youth.weibang.util.ToastUtils;

import java.util.List;

import timber.log.Timber;

public class VoiceMessageAdapter extends BaseChatMsgAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private int messageType;

    /**
     * One animator for the whole adapter. Every playback listener uses it to switch a row's
     * animation icons on start and restore them on completion, stop or error.
     */
    private VoiceAnimator voiceStatusTracker;
    private boolean isWifiConnected = false;
    private boolean autoDownloadOnWifi = false;
    private boolean autoDownloadOnMobile = false;

    public VoiceMessageAdapter(Activity activity, int messageType) {
        super(activity, messageType);
        this.activity = activity;
        this.messageType = messageType;
        this.inflater = activity.getLayoutInflater();

        // All three flags are captured once here and never refreshed, so later network changes do
        // not affect autoDownloadVoice decisions for this adapter.
        isWifiConnected = AppNavigator.isAutoDownloadAudioOnMobile();
        autoDownloadOnWifi = NetworkUtils.isWifiAvailable(activity);
        autoDownloadOnMobile =  NetworkUtils.isNetworkAvailable(activity);

        voiceStatusTracker = new VoiceAnimator();
    }

    /**
     * 按会话类型记录语音消息的本地文件路径
     */
    private void openSession(ChatMessage msgItem, String audioFilePath) {
        // Session ownership is checked in a fixed order: organization id, then group id, then
        // action id, and only if all are empty a one-to-one chat. A message with both an org id
        // and a group id is stored under the org.
        SessionListDef1.SessionType sessionType;
        String sessionId;

        if (!TextUtils.isEmpty(msgItem.getOrgId())) {
            sessionType = SessionListDef1.SessionType.SESSION_ORG;
            sessionId = msgItem.getOrgId();
        } else if (!TextUtils.isEmpty(msgItem.getGroupId())) {
            sessionType = SessionListDef1.SessionType.SESSION_GROUP;
            sessionId = msgItem.getGroupId();
        } else if (!TextUtils.isEmpty(msgItem.getActionId())) {
            sessionType = SessionListDef1.SessionType.SESSION_ACTION;
            sessionId = msgItem.getActionId();
        } else {
            sessionType = SessionListDef1.SessionType.SESSION_PERSON;
            // In a one-to-one chat the session is keyed by the other party. If the current user
            // sent the message, the recipient id is used; otherwise the sender id is.
            sessionId = TextUtils.equals(getCurrentUserId(), msgItem.getFromUserId()) ? (msgItem.getToUserId()) : msgItem.getFromUserId();
            ApiManager.setChatAudioProperty(sessionType, sessionId, msgItem.getMsgId(), audioFilePath, 1);
            return ;
        }

        ApiManager.setChatAudioProperty(sessionType, sessionId, msgItem.getMsgId(), audioFilePath, 1);
    }

    // 绑定界面内容
    private void bindVoiceContent(SessionVoiceHolder holder, ChatMessage item) {

        setDescText(holder.descText, holder.descLine, item.getDescText(), item.getDescLine());

        // The unread icon shows only when the message is unread, has a non-empty id, and this
        // holder's view type is 4 (the left layout). Outgoing rows never show it.
        int type = holder.getItemViewType();

        // 仅左侧未读的语音显示未读图标
        setViewVisibility(holder.unreadIcon, item.isRead() || TextUtils.isEmpty(item.getMsgId())
                || type!=4? View.GONE:View.VISIBLE);

        // 设置声音时长
        holder.durationText.setText(item.getDuration() + " ''");

        // Runs on every bind and notify, so scrolling a voice row into view may start a download
        // if the file is not yet cached.
        autoDownloadVoice(item);

        setItemClickListeners(holder, holder.descText, item);
        setItemClickListeners(holder, holder.playerView, item);

    }

    /**
     * 播放声音
     */
    private void playVoice(SessionVoiceHolder holder, String path) {

        // An empty path registers nothing, so no animation or error toast follows.
        if (!TextUtils.isEmpty(path)) {

            // Registers a listener for this path with the shared PlayerWidget. The listener
            // captures this holder, so the animation targets the row that was clicked.
            PlayerWidget.getInstance().addCallback(path
                    , new AudioPlayer.PlayerListener() {
                        @Override
                        public void onPrepared() {
                            // On prepare the animation icons are swapped to the playing state.
                            voiceStatusTracker.switchView(holder.animIcon, holder.animBgIcon);
                        }

                        @Override
                        public void onComplete() {
                            voiceStatusTracker.hideAndShow(holder.animIcon, holder.animBgIcon);
                        }

                        @Override
                        public void onStop() {
                            voiceStatusTracker.hideAndShow(holder.animIcon, holder.animBgIcon);
                        }

                        @Override
                        public void onError() {
                            // Error restores the icons like complete and stop, then also shows a
                            // failure toast.
                            voiceStatusTracker.hideAndShow(holder.animIcon, holder.animBgIcon);
                            ToastUtils.showToastText(activity, "语音播放失败!");
                        }

                        @Override
                        public void onProgress(int currentPos, int totalDuration) {
                        }
                    });
        }

    }

    /**
     * 语音点击
     */
    private void onVoiceClicked(SessionVoiceHolder holder, ChatMessage msgItem) {

        // 消息不管有没有下载下来，都标记为已读
        msgItem.setRead(true);
        // 隐藏未读图标
        holder.unreadIcon.setVisibility(View.GONE);
        // 在本地缓存中查找已有的语音
        final String fileName = collectMsg(msgItem);
        final String localPath = LocalFileCache.getInstance().getLocalPath(fileName);
        Timber.i("onVoiceClicked >>> localPath = %s, fileName = %s", localPath, fileName);

        // The message is already marked read and its icon hidden before this point, even if no
        // file can be found or downloaded.
        if (!TextUtils.isEmpty(localPath)) {

            openSession(msgItem, localPath);
            playVoice(holder, localPath);

        } else {
            // With no cached file and no download URL, the click ends here without playing
            // anything.
            if (!TextUtils.isEmpty(msgItem.getFileUrl())) {

                // Downloads under the same file name used for the cache lookup. Only a non-empty
                // path from the callback is recorded and played.
                VoiceDownloader.getInstance().downloadFile(activity, msgItem.getFileUrl(), fileName, null
                        , new VoiceDownloader.PathCallback() {
                    @Override
                    public void onPathReady(String audioFilePath) {
                        if (!TextUtils.isEmpty(audioFilePath)) {
                            openSession(msgItem, audioFilePath);
                            playVoice(holder, audioFilePath);
                        }
                    }
                });

            }
        }

    }

    /**
     * Unlike onVoiceClicked, the cache lookup here uses the message's file name directly, without
     * the URL-derived fallback.
     */
    private void autoDownloadVoice(ChatMessage msgItem) {

        final String localPath = LocalFileCache.getInstance().getLocalPath(msgItem.getFileName());
        Timber.i("autoDownloadVoice >>> getFileName = %s, localPath = %s", msgItem.getFileName(), localPath);
        if (TextUtils.isEmpty(localPath)) {
            // When the first flag is true, downloading depends on the third flag; otherwise it
            // depends on the second. The callbacks are empty, so the file is only fetched, not
            // recorded or played.
            if (isWifiConnected) {
                if (autoDownloadOnMobile) {
                    VoiceDownloader.getInstance().downloadFile(activity, msgItem.getFileUrl(), msgItem.getFileName(), null, new VoiceDownloader.PathCallback() {
                        @Override
                        public void onPathReady(String audioFilePath) {

                        }
                    });
                }
            } else if(autoDownloadOnWifi) {
                VoiceDownloader.getInstance().downloadFile(activity, msgItem.getFileUrl(), msgItem.getFileName(), null, new VoiceDownloader.PathCallback() {
                    @Override
                    public void onPathReady(String audioFilePath) {

                    }
                });
            }
        }
    }

    /**
     * 获取语音消息的本地文件名
     *
     */
    protected String collectMsg(ChatMessage msgItem) {
        String fileName = msgItem.getFileName();
        // When the message carries no file name, the name is taken from the download URL, so
        // lookup and download use a matching key.
        if(TextUtils.isEmpty(fileName)) {
            String httpUrl = msgItem.getFileUrl();
            //下载的缓存文件的名字
            fileName = FileUtils.getFileNameFromUrl(httpUrl);
        }
        return fileName;

    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {

        // View type 4 uses the incoming (left) voice layout and 5 the outgoing (right) one.
        switch (messageType) {
            case 4:
                return new SessionVoiceHolder(inflater.inflate(R.layout.session_item_voice_left, parent, false));        // 创建左侧的holder
            case 5:
                return new SessionVoiceHolder(inflater.inflate(R.layout.session_item_voice_right, parent, false));        // 创建右侧的holder

        }

        // Any other view type gets a rich-text holder on the common left layout.
        return new SessionRichTextHolder(activity, inflater.inflate(R.layout.session_item_common_left, parent, false));    // 默认的创建holder
    }

    @Override
    protected void onNotifyItemChanged(@NonNull List<ChatMessageItem> datas, int position, @NonNull RecyclerView.ViewHolder holder) {
        ChatMessage msgItem = toMsgItem(datas, position);
        Timber.i("notifyItemViewChanged >>> msgId = %s, msgType = %s", msgItem.getMsgId(), msgItem.getMsgType());

        initMsgProgressOrErrorView((SessionBaseHolder) holder, msgItem, "notify");

        // 界面绑定
        bindVoiceContent((SessionVoiceHolder)holder, msgItem);
    }

    @Override
    protected void onBindItemViewHolder(@NonNull List<ChatMessageItem> datas, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ChatMessage msgItem = toMsgItem(datas, position);
        initBaseView((SessionBaseHolder) holder, msgItem);
        // Withdrawn messages keep only the base header, skipping duration, unread marker and
        // auto-download.
        if (msgItem.isWithdrawn()) return;
        // 界面绑定
        bindVoiceContent((SessionVoiceHolder)holder, msgItem);
    }



    @Override
    protected boolean matchesItem(@NonNull Object datas, int position) {
        return isSameViewType((List<ChatMessageItem>) datas, position);
    }

    /**
     * 子项的点击项拦截，如果返回的是true就拦截，否则放行
     */
    @Override
    protected boolean interceptItemClick(RecyclerView.ViewHolder holder, View view, ChatMessage msgItem) {

        switch (view.getId()) {
            case R.id.session_item_desc_tv:
            case R.id.session_voiceitem_player_view: // 消息被点击
                {
                    // A null holder skips playback, since onVoiceClicked needs the holder's views.
                    if (null != holder) {
                        onVoiceClicked((SessionVoiceHolder) holder, msgItem);
                    }
                }
                break;
        }
        // Returns false so the base adapter's click handling still runs after playback starts.
        return false;

    }

    /**
     * 判断当前Items与指定的位置的子项是否为相同的消息类型
     */
    protected boolean isSameViewType(@NonNull List<ChatMessageItem> datas, int pos) {
        // Matches an item only if its view type equals the type this adapter instance was built
        // for.
        return messageType == getMsgViewType(toMsgItem(datas, pos));
    }
}
