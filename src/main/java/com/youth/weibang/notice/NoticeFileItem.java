/*
 * Renders the file section of a notice detail header and lets the user open or download the
 * attached files. bindViewHolder picks a layout from the message type given to the constructor: a
 * single-file row backed by the notice's HTTP URL, or a NoticeFilePartView listing every file
 * parsed from the notice parameters. Opening first asks FileCacheIdDef for a local copy of the
 * URL; when there is none, a confirm dialog starts a download through ApiRequests, whose success
 * stores the URL-to-path record so later lookups find it. createViewHolder must run before any
 * bind, since the holder field it sets is used by every bind and by the single-file download
 * callbacks.
 */
package com.youth.weibang.notice;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youth.weibang.R;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.FileCacheIdDef;
import com.youth.weibang.def.NoticeFileDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.feed.holder.NoticeViewHolders;
import com.youth.weibang.pomelo.ConnectionCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.CacheFileHelper;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.notice.NoticeFilePartView;

import java.io.File;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class NoticeFileItem extends OrgNoticeDetailBase {
    private Activity activity;
    private int type;
    private LayoutInflater inflater;
    /**
     * Set once in createViewHolder and reused by every later bind, so this item serves one row
     * view at a time.
     */
    private NoticeViewHolders.NoticeFileSimpleHolder holder;
    /**
     * Replaced on each multi-file bind; openOrDownloadFile and the download callbacks report to
     * whichever instance is current when they run.
     */
    private NoticeFilePartView filePartView;

    /**
     * The type is kept so bindViewHolder can choose between the single-file and multi-file
     * layouts.
     */
    public NoticeFileItem(Activity activity, int type) {
        super(activity, type);

        this.activity = activity;
        this.type = type;
        this.inflater = activity.getLayoutInflater();
    }

    /**
     * Builds the multi-file layout, which replaces the single-file content container with a list
     * view placed in the special container.
     */
    private void initNoticeMultiFileView(NoticeViewHolders.NoticeFileSimpleHolder holder, OrgNoticeBoardListDef1 notice) {
        Timber.i("initNoticeMultiFileView >>> ");
        holder.contentContainer.setVisibility(View.GONE);
        // Clearing first keeps a rebind from stacking a second spacer and file list under the old
        // ones.
        holder.specialContentContainer.removeAllViews();
        List<NoticeFileDef> fileDefs = NoticeParamDef.listNoticeFileDef(notice.getNoticeParamJson());
        // With no parsed files the special container stays empty and the plain content container
        // stays hidden.
        if (fileDefs != null && fileDefs.size() > 0) {
            // An 8dp spacer in the main background colour is added above the file list.
            holder.specialContentContainer.addView(playLikeAnimation());
            filePartView = new NoticeFilePartView(activity);
            // Adding files is never offered here, so the add entry is hidden and the add-related
            // callbacks do nothing.
            filePartView.setAddViewVisible(View.GONE);
            filePartView.setFiles(2, fileDefs);
            filePartView.setListener(new NoticeFilePartView.Callback() {
                @Override
                public void onAddClick() {
                    // 生成通知没有添加文件的入口
                }

                @Override
                public void onFileOpenRequested(NoticeFileDef def) {
                    // A tap on a file goes to the same local-copy-or-download path used for the
                    // single file, but it reports back to filePartView.
                    openOrDownloadFile(def);
                }

                @Override
                public void onFileDownloadRequested(NoticeFileDef def) {


                }

                @Override
                public void onFileAdded(NoticeFileDef file, int count) {
                    // 生成通知没有添加文件的入口
                }

                @Override
                public void onFileCountChanged(int count) {
                    // 生成通知没有添加文件的入口
                }
            });

            holder.specialContentContainer.addView(filePartView);
        }
    }

    /**
     * Builds the single-file row. When files is above 1 it shows only a count and a hint to open
     * the details; otherwise it shows the file name and its downloaded or not-downloaded state.
     */
    private void initNoticeFileView(NoticeViewHolders.NoticeFileSimpleHolder holder, OrgNoticeBoardListDef1 notice, int files) {
        Timber.i("initNoticeFileView >>> files size = %s", files);
        holder.contentContainer.setVisibility(View.VISIBLE);
        // The icon colour and text come from the file URL, for example from its extension, before
        // any cached-image preview may replace them.
        initFileIconBg(holder, notice.getHttpFileUrl());


        if (files > 1) {
            // For example, files = 3 gives the label "共3个文件".
            holder.nameText.setText("共" + files + "个文件");

            holder.downloadView.setVisibility(View.VISIBLE);
            holder.completeIcon.setVisibility(View.GONE);
            holder.completeText.setText("(请在详情中查看全部文件)");
        } else {
            // Falls back to a generic label when the notice carries no file name.
            holder.nameText.setText(!TextUtils.isEmpty(notice.getFileName())?notice.getFileName():"文件");

            // 将文件显示为下载状态
            holder.downloadView.setVisibility(View.VISIBLE);
            // When a local copy exists, this also replaces the name with the cached file's own
            // name.
            updateFileStatus(holder, notice.getHttpFileUrl());
        }

        bindItemClicks(holder.fileView, notice);
    }

    /**
     * Resets the row to the icon form because an earlier bind may have switched it to an image
     * preview in updateFileStatus.
     */
    private void initFileIconBg(NoticeViewHolders.NoticeFileSimpleHolder holder, String path) {
        Timber.i("initFileIconBg >>> ");
        holder.rightDefImage.setVisibility(View.GONE);
        holder.rightDefIcon.setVisibility(View.VISIBLE);
        holder.rightDefIcon.setIconColor(FileUtils.getFileIconColor(activity, path));
        holder.rightDefIcon.setIconText(FileUtils.getFileIconText(activity, path));
    }

    /**
     * A null file is ignored. Otherwise the file is opened if a local copy is recorded for its
     * URL, or the user is asked whether to download it.
     */
    private void openOrDownloadFile(NoticeFileDef file) {
        if (file == null) {
            return;
        }
        // An empty result means no local copy is recorded for this URL, which leads to the
        // download dialog below.
        String path = FileCacheIdDef.getSourceFilePathOfUrl(file.getUrl());
        Timber.i("dlgFile >>> itemDef.getName() = %s, sourcePath = %s", file.getName(), path);
        if (!TextUtils.isEmpty(path)) {
            // 文件存在, 打开

            FileUtils.openFile(activity, path);
            // Lets the list refresh this file's shown status after it has been opened.
            filePartView.updateDownloadStatus(file);
        } else {
            // 文件不存在, 下载
            DialogUtil.showNormalTextDialog(activity, "", "是否下载文件",  new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The download starts only when the user confirms the dialog.
                    downloadFile(file);
                }
            });
        }
    }

    /**
     * Shows whether the file at url is already stored locally. The result decides between the
     * tap-to-view and tap-to-download labels and, for images, whether a preview is shown.
     */
    private void updateFileStatus(NoticeViewHolders.NoticeFileSimpleHolder holder, String url) {
        String path = FileCacheIdDef.getSourceFilePathOfUrl(url);
        if (!TextUtils.isEmpty(path)) {
            // 文件存在, 打开
            holder.nameText.setText(FileUtil.getFileName(path));
            holder.completeIcon.setVisibility(View.VISIBLE);
            holder.completeText.setText("点击查看");

            // Cached images get a thumbnail loaded from the local path in place of the type icon.
            if (FileUtils.isImageFile(path)) {
                holder.rightDefImage.setVisibility(View.VISIBLE);
                holder.rightDefIcon.setVisibility(View.GONE);
                FrescoImageLoader.loadFileImage(activity, holder.rightDefImage, path);
            }

        } else {
            // 文件不存在, 下载
            holder.completeIcon.setVisibility(View.GONE);
            holder.completeText.setText("点击下载");
        }
    }

    /**
     * Downloads one file from the multi-file list into the downloads cache, named after the file's
     * own name, and reports progress and success to filePartView.
     */
    private void downloadFile(final NoticeFileDef file) {
        if (file == null) {
            return;
        }
        final File targetFile = CacheFileHelper.getDownloadsCacheFile(activity, file.getName());
        // A download needs both a cache target and a non-empty URL; if either is missing, the
        // failure toast is shown at once.
        if (targetFile != null && !TextUtils.isEmpty(file.getUrl())) {
            Timber.i("download >>> down url = %s", file.getUrl());
            ApiRequests.uploadFile(file.getUrl(), targetFile, new ConnectionCallback() {

                @Override
                public void onConnect() {
                    Timber.i("onSuccess >>> ");

                    // The URL-to-path record is saved only if bytes were actually written, so an
                    // empty file is never later treated as a local copy.
                    if (targetFile != null && targetFile.length() > 0) {
                        // 保存记录到本地数据库
                        FileCacheIdDef.saveDB(FileCacheIdDef.newDefWithUrl(file.getUrl(),
                                targetFile.getAbsolutePath()));
                    }
                    // Success is reported to the list even when nothing was saved above.
                    filePartView.onDownloadSuccess(file);
                }

                @Override
                public void onDisconnect() {
                    ToastUtils.showToastText(activity, "下载文件失败");
                }

                @Override
                public void onProgress(int loaded, int total) {

                    long ct = loaded;
                    // Progress is forwarded only after more than 102400 bytes beyond the last
                    // forwarded value, or on the final chunk. For example, with lastProgressBytes
                    // = 0, loaded = 50000 is skipped unless it equals total, and loaded = 120000
                    // is forwarded and becomes the new mark.
                    if (ct - lastProgressBytes > 100 * 1024) {
                        lastProgressBytes = ct;
                    } else if (loaded != total) {
                        // 如果加载进度不足预定值, 就不显示进度
                        return;
                    }

                    filePartView.onDownloadProgress(file, loaded, total);
                }
            });

        } else {
            ToastUtils.showToastText(activity, "下载文件失败");
        }
    }

    /**
     * Returns a plain full-width view 8dp high with the main background colour, used as a spacer
     * above the file list.
     */
    private View playLikeAnimation() {
        View view = new View(activity);
        int h = DensityUtils.dip2px(8.0F, activity);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        view.setBackgroundColor(activity.getResources().getColor(R.color.wb3_main_bg));

        return view;
    }





    /**
     * Downloads the single notice file named by the notice's file name and HTTP URL, showing
     * progress and refreshing the row on success.
     */
    private void decrementEulogizeCount() {
        final File targetFile = CacheFileHelper.getDownloadsCacheFile(activity, notice.getFileName());
        Timber.i("download >>> down url = %s", notice.getHttpFileUrl());
        if (targetFile != null && !TextUtils.isEmpty(notice.getHttpFileUrl())) {
            ApiRequests.uploadFile(notice.getHttpFileUrl(), targetFile, new ConnectionCallback() {

                @Override
                public void onConnect() {
                    Timber.i("onSuccess >>> ");

                    if (targetFile != null && targetFile.length() > 0) {
                        // 保存记录到本地数据库
                        FileCacheIdDef.saveDB(FileCacheIdDef.newDefWithUrl(notice.getHttpFileUrl(),
                                targetFile.getAbsolutePath()));
                    }
                    // Refreshing the row after the save turns its label into the view state and
                    // shows an image thumbnail if the file is an image.
                    updateFileStatus(holder, notice.getHttpFileUrl());
                }

                @Override
                public void onDisconnect() {
                    ToastUtils.showToastText(activity, "下载文件失败");
                }

                @Override
                public void onProgress(int loaded, int total) {

                    long ct = loaded;
                    // Uses the same 102400-byte throttle as downloadFile and shares
                    // lastProgressBytes with it.
                    if (ct - lastProgressBytes > 100 * 1024) {
                        lastProgressBytes = ct;
                    } else if (loaded != total) {
                        // 如果加载进度不足预定值, 就不显示进度
                        return;
                    }

                    updateProgress(loaded, total);
                }
            });

        } else {
            ToastUtils.showToastText(activity, "下载文件失败");
        }
    }

    /**
     * The single-file counterpart of openOrDownloadFile: it opens the cached copy of the notice
     * URL, or offers a download through decrementEulogizeCount.
     */
    private void openHttpFile() {
        String path = FileCacheIdDef.getSourceFilePathOfUrl(notice.getHttpFileUrl());
        if (!TextUtils.isEmpty(path)) {
            // 文件存在, 打开

            FileUtils.openFile(activity, path);
            updateFileStatus(holder, notice.getHttpFileUrl());

        } else {
            // 文件不存在, 下载
            DialogUtil.showNormalTextDialog(activity, "",  "是否下载文件", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    decrementEulogizeCount();
                }
            });
        }
    }



    @NonNull
    @Override
    public NoticeViewHolders.ItemViewHolderBase createViewHolder(@NonNull ViewGroup parent) {
        Timber.i("onCreateViewHolder >>> ");
        // Stores the new holder in the field, which the bind and download methods read later.
        holder = new NoticeViewHolders.NoticeFileSimpleHolder(activity, inflater.inflate(R.layout.notice_detail_header_base_info_layout, parent, false));

        // The file view is registered with the base class before any notice is bound;
        // initNoticeFileView registers it again with the notice.
        bindItemClicks(holder.fileView, null);

        return holder;
    }

    @Override
    public void bindData(@NonNull Object data) {
        bindViewHolder((OrgNoticeBoardListDef1) data);
    }

    @Override
    public boolean handleItemClick(View view, OrgNoticeBoardListDef1 data) {
        // Only a tap on the single-file view acts, and it works on the notice stored by the last
        // bind rather than on data.
        if (view.getId() == R.id.notice_item_file_simple_view) {

            openHttpFile();
        }
        // Always returns false, whatever the view.
        return false;
    }

    @Override
    public void recycle() {

    }

    /**
     * Holds the byte count last forwarded by either download method, for the progress throttle.
     */
    private long lastProgressBytes = 0;

    public void updateProgress(int progress, int max) {
        // For example, progress = 512 and max = 2048 give "25%". A max of 0 or less formats -1 and
        // gives "-1%".
        String percent = String.format(Locale.US, "%2.0f%%", max > 0 ? (progress * 1.0 / max * 100) : -1.0);

        holder.progressView.setVisibility(View.VISIBLE);
        // 隐藏priview文件icon
        holder.downloadView.setVisibility(View.GONE);

        holder.progressBar.setMax(max);
        holder.progressBar.setProgress(progress);
        holder.percentText.setText(percent);

        // At or past max the progress bar is swapped back for the file row in its tap-to-view
        // state; with max = 0 this happens on the first call.
        if (progress >= max) {
            holder.progressView.setVisibility(View.GONE);
            // 显示priview文件icon
            holder.downloadView.setVisibility(View.VISIBLE);
            holder.completeIcon.setVisibility(View.VISIBLE);
            holder.completeText.setText("点击查看");
        }
    }

    @Override
    public void onEvent(WbEvent event) {
        super.onEvent(event);

    }

    public void bindViewHolder(@NonNull OrgNoticeBoardListDef1 notice) {
        Timber.i("onBindViewHolder >>> ");

        // Stores the notice in the base class field that openHttpFile and decrementEulogizeCount
        // read later.
        this.notice = notice;

        bindNotice(holder, notice);
        // Types other than these two get only the common header binding from bindNotice.
        if (MessageHub.MessageType.MSG_NOTICE_BOARD_FILE.getCode() == type) {
            initNoticeFileView(holder, notice, 1);
        } else if (MessageHub.MessageType.MSG_ORG_MORE_FILE_NOTICE.getCode() == type) {
            initNoticeMultiFileView(holder, notice);
        }
    }
}
