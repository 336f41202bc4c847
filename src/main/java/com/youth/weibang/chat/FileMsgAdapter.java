/*
 * Renders file messages for view types 8 and 9 and runs their download-and-open flow. Whether a
 * file exists locally is decided by looking up its URL through FileCacheIdDef. updateFileAction
 * reads that lookup to switch the label between download and view and to show an image preview. A
 * tap opens the cached file, or asks for confirmation and then downloads it into the downloads
 * cache. During the download it reports throttled progress to the holder, and on success it saves
 * the URL-to-path record, so later binds see the file as downloaded.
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
import com.youth.weibang.feed.holder.NoticeViewHolders.SessionBaseHolder;
import com.youth.weibang.feed.holder.NoticeViewHolders.SessionFileHolder;
import com.youth.weibang.feed.holder.NoticeViewHolders.SessionRichTextHolder;
import com.youth.weibang.chat.model.ChatMessage;
import com.youth.weibang.chat.model.ChatMessageItem;
import com.youth.weibang.def.FileCacheIdDef;
import com.youth.weibang.pomelo.ConnectionCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.CacheFileHelper;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import java.io.File;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class FileMsgAdapter extends BaseChatMsgAdapter {

    private LayoutInflater inflater;
    private int viewType;
    private Activity activity;

    public FileMsgAdapter(Activity activity, int viewType) {
        super(activity, viewType);
        this.activity = activity;
        this.viewType = viewType;
        this.inflater = activity.getLayoutInflater();
    }

    private void initFileView(final SessionFileHolder holder, final ChatMessage msgItem) {
        // Falls back to the generic word for file when the message has no name; updateFileAction
        // below may replace it with the local file's name.
        holder.nameText.setText(!TextUtils.isEmpty(msgItem.getFileName()) ? msgItem.getFileName() : "文件");
        setDescText(holder.descText, holder.descLine, msgItem.getDescText(), msgItem.getDescTextColor());
        // The icon is reset before updateFileAction runs because that call may swap the icon for
        // an image preview; in the other order the preview would be hidden again.
        initFileIcon(holder, msgItem.getFileUrl());
        updateFileAction(holder, msgItem.getFileUrl());

        // Type 8 and type 9 get different label colours; any other type keeps the label's current
        // colour.
        if (msgItem.getMsgType() == 8) {
            holder.downloadText.setTextColor(activity.getResources().getColor(R.color.dark_gray_text_color));
        } else if (msgItem.getMsgType() == 9) {
            holder.downloadText.setTextColor(activity.getResources().getColor(R.color.middle_text_color));
        }

        // Taps on both the content container and the description text reach interceptItemClick.
        setItemClickListeners(holder, holder.contentContainer, msgItem);
        setItemClickListeners(holder, holder.descText, msgItem);
    }

    /**
     * Byte count at the last progress refresh. It is one field on the adapter, read and written by
     * every download it starts.
     */
    private long lastReportedBytes;

    /**
     * The target file is named after the message's file name in the downloads cache. A null file
     * or an empty URL shows a failure toast and starts no transfer.
     */
    private void downloadFile(final SessionFileHolder holder, final ChatMessage message, final int position) {
        final File file = CacheFileHelper.getDownloadsCacheFile(activity, message.getFileName());
        Timber.i("download >>> down url = %s", message.getFileUrl());

        if (file == null || TextUtils.isEmpty(message.getFileUrl())) {
            ToastUtils.showToastText(activity, "下载文件失败");
            return;
        }

        // The URL and target file go to ApiRequests.uploadFile, whose callback drives progress,
        // success and failure.
        ApiRequests.uploadFile(message.getFileUrl(), file, new ConnectionCallback() {

            @Override
            public void onProgress(int so_far, int total) {
                // refresh the progress at most every 100 KB, and always on completion
                if (so_far - lastReportedBytes > 102400) {
                    // Example: with the last value at 0, so_far 150000 refreshes the view and
                    // stores 150000. A later so_far of 200000 is only 50000 further on, so it is
                    // skipped unless it equals total.
                    lastReportedBytes = so_far;
                } else if (so_far == total) {
                    // do nothing
                } else {
                    return;
                }

                // Reached only by the first two branches above.
                updateDownloadProgress(holder, so_far, total, position);
            }

            @Override
            public void onConnect() {
                Timber.i("onSuccess >>> ");
                // 缓存文件Id定义
                FileCacheIdDef fileCacheIdDef = FileCacheIdDef.newDefWithUrl(message.getFileUrl(), file.getAbsolutePath());
                // The URL-to-path record is saved before updateFileAction, which reads that record
                // to switch the label to view and to show an image preview.
                FileCacheIdDef.saveDB(fileCacheIdDef);
                updateFileAction(holder, message.getFileUrl());
            }

            @Override
            public void onDisconnect() {
                // Failure only shows a toast; the progress view is left as it is.
                ToastUtils.showToastText(activity, "下载文件失败");
            }
        });
    }

    /**
     * Resets to the generic icon on every call: the image preview is hidden, and the icon colour
     * and text come from FileUtils for the given path.
     */
    private void initFileIcon(SessionFileHolder holder, String localPath) {
        Timber.i("initFileIconBg >>> ");

        holder.rightDefImage.setVisibility(View.GONE);
        holder.rightDefIcon.setVisibility(View.VISIBLE);
        holder.rightDefIcon.setIconColor(FileUtils.getFileIconColor(activity, localPath));
        holder.rightDefIcon.setIconText(FileUtils.getFileIconText(activity, localPath));

    }

    /**
     * Copied into finals so the dialog listener can capture them.
     */
    private void openFile(SessionFileHolder holder, ChatMessage message, int position) {
        final SessionFileHolder fileHolder = holder;
        final ChatMessage msgItem = message;
        final int tempPosition = position;

        // A cached path opens the file at once and refreshes the label. Without one, the user must
        // confirm before downloadFile runs.
        final String localPath = FileCacheIdDef.getSourceFilePathOfUrl(msgItem.getFileUrl());
        if (!TextUtils.isEmpty(localPath)) {
            FileUtils.openFile(activity, localPath);
            updateFileAction(fileHolder, msgItem.getFileUrl());
        } else {
            DialogUtil.showNormalTextDialog(activity, "", "是否下载文件", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadFile(fileHolder, msgItem, tempPosition);
                }
            });
        }

    }

    private void updateFileAction(SessionFileHolder holder, String url) {

        String localPath = FileCacheIdDef.getSourceFilePathOfUrl(url);

        // Downloaded: shows the local file name, the completion icon and the view label, and image
        // files also replace the icon with a thumbnail of the local file. Not downloaded: the
        // completion icon is hidden and the download label is shown.
        if (!TextUtils.isEmpty(localPath)) {
            holder.nameText.setText(FileUtil.getFileName(localPath));
            setViewVisibility(holder.completeIcon, View.VISIBLE);
            holder.downloadText.setText("点击查看");

            if (FileUtils.isImageFile(localPath)) {
                holder.rightDefImage.setVisibility(View.VISIBLE);
                holder.rightDefIcon.setVisibility(View.GONE);
                FrescoImageLoader.loadFileImage(activity, holder.rightDefImage, localPath);
            }

        } else {
            setViewVisibility(holder.completeIcon, View.GONE);
            holder.downloadText.setText("点击下载");
        }
    }

    /**
     * The percentage uses %2.0f. For example, 512000 of 1024000 bytes shows 50%, 51200 of 1024000
     * shows a space-padded 5%, and a total of 0 or less shows -1%.
     */
    public void updateDownloadProgress(SessionFileHolder holder, int progress, int totalSize, int position) {
        Timber.i("downloadPb >>> getAdapterPosition = %s, progress = %s, totalSize = %s", holder.getAdapterPosition(), progress, totalSize);
        String percent = String.format(Locale.US, "%2.0f%%",
                (totalSize > 0 ? (progress * 1.0 / totalSize * 100.0 ) : -1));

        holder.progressView.setVisibility(View.VISIBLE);
        holder.completeView.setVisibility(View.GONE);
        // The bar's maximum is the total byte count, so progress is set in raw bytes.
        holder.progressBar.setMax(totalSize);
        holder.progressBar.setProgress(progress);
        holder.percentText.setText(percent);

        // At or past the total, the progress view is swapped for the completed view with the view
        // label.
        if (progress >= totalSize) {
            holder.progressView.setVisibility(View.GONE);
            holder.completeView.setVisibility(View.VISIBLE);
            holder.completeIcon.setVisibility(View.VISIBLE);
            holder.downloadText.setText("点击查看");
        }
    }


    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {

        // 8 gives the left layout and 9 the right. The bind methods cast to SessionFileHolder, so
        // they need one of these two.
        switch (viewType) {
            case 8:
                return new SessionFileHolder(activity, inflater.inflate(R.layout.session_item_common_left, parent, false));
            case 9:
                return new SessionFileHolder(activity, inflater.inflate(R.layout.session_item_common_right, parent, false));
        }

        return new SessionRichTextHolder(activity, inflater.inflate(R.layout.session_item_common_left, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull List<ChatMessageItem> data, int position, @NonNull RecyclerView.ViewHolder viewHolder) {

        // Full bind: progress and error state first, then the file body.
        ChatMessage msgItem = toMsgItem(data, position);
        Timber.i("notifyItemViewChanged >>> msgId = %s, msgType = %s", msgItem.getMsgId(), msgItem.getMsgType());

        initMsgProgressOrErrorView((SessionBaseHolder) viewHolder, msgItem, "notify");
        initFileView((SessionFileHolder) viewHolder, msgItem);
    }

    @Override
    protected void onBindViewHolderWithPayloads(@NonNull List<ChatMessageItem> data, int position, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
        // Payload bind: base view first. A hidden message stops here and leaves the file body as
        // it was.
        ChatMessage msgItem = toMsgItem(data, position);
        initBaseView((SessionBaseHolder) viewHolder, msgItem);

        if (msgItem.isHidden()) {
            return;
        }

        initFileView((SessionFileHolder) viewHolder, msgItem);
    }

    @Override
    protected boolean isForViewType(@NonNull Object items, int position) {
        // Unchecked cast: the items must be a List of ChatMessageItem.
        return isViewTypeAt(((List<ChatMessageItem>) items), position);
    }

    @Override
    protected boolean interceptItemClick(RecyclerView.ViewHolder viewHolder, View v, ChatMessage msgItem) {
        // Taps on either content id go to openFile with position 0, and only when a holder is
        // given.
        switch (v.getId()) {
            case R.id.session_item_content_view:
            case R.id.session_videoitem_content_iv:
                if (viewHolder != null) {
                    openFile((SessionFileHolder) viewHolder, msgItem, 0);
                }
                break;
        }
        return false;
    }

    protected boolean isViewTypeAt(@NonNull List<ChatMessageItem> items, int position) {
        // True when the message's computed view type equals this adapter's.
        return viewType == getMsgViewType(toMsgItem(items, position));
    }
}
