/*
 * Renders every notice row with the simple file layout and, when the list type is 8 (single file)
 * or 20 (multi-file), adds a file section on top of the base binding. Each row is bound by
 * bindViewHolder; the file section is then filled from the notice itself or from the file list in
 * its parameter JSON. A tap on the file area goes through handleItemClick to onFileItemClick. That
 * sends multi-file notices to the detail screen, opens a cached file, or offers a download. When a
 * download finishes, its callback stores the cached path and refreshes the row. isForPosition
 * claims a position only when the notice's type flag equals this adapter's type.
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
import com.youth.weibang.feed.holder.NoticeViewHolders;
import com.youth.weibang.def.FileCacheIdDef;
import com.youth.weibang.def.NoticeFileDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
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

public class NoticeBoardListAdapter extends NoticeBoardBaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private int noticeType;
    /**
     * Byte count at the last progress refresh, used to limit UI updates to roughly one per 100 KiB
     * received.
     */
    private long lastProgressBytes = 0;

    public NoticeBoardListAdapter(Activity activity, int noticeType) {
        super(activity, noticeType);
        this.activity = activity;
        this.noticeType = noticeType;
        this.inflater = activity.getLayoutInflater();

    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        Timber.i("onCreateViewHolder >>> ");
        // Every row gets the same file holder whatever the list type, which is what lets
        // onBindViewHolder and handleItemClick cast to it.
        return new NoticeViewHolders.NoticeSimpleFileHolder(this.activity, this.inflater.inflate(R.layout.notice_item_base_simple_layout, parent, false));
    }

    /**
     * The file section is left untouched when the notice has no parameter JSON, the JSON does not
     * parse, or it lists no files. With exactly one file, its name and URL are copied onto def
     * itself so the single-file display and the download code can read them from there.
     */
    private void initNoticeMultiFileView(NoticeViewHolders.NoticeSimpleFileHolder holder, OrgNoticeBoardListDef1 def, int position) {
        Timber.i("initNoticeMultiFileView >>> ");
        List<NoticeFileDef> files = null;
        NoticeParamDef paramDef;
        if (def != null &&
                !TextUtils.isEmpty(def.getNoticeParamJson()) &&
                (paramDef = NoticeParamDef.parseParamObj(def.getNoticeParamJson())) != null) {
            files = paramDef.getNoticeFiles();
        }

        if (files != null &&
                files.size() > 0) {

            if (1 == files.size()) {
                NoticeFileDef fDef = files.get(0);
                def.setFileName(fDef.getName());
                def.setHttpFileUrl(fDef.getUrl());
            }

            initNoticeFileView(holder, def, files.size(), position);
        }
    }

    /**
     * With more than one file it shows the count and a hint to open the detail screen, without
     * checking the cache; with one file it shows the name and lets updateFileView show the cache
     * state. The content container's listener gets this holder, so handleItemClick receives a
     * non-null holder.
     */
    private void initNoticeFileView(final NoticeViewHolders.NoticeSimpleFileHolder holder,
                                    final OrgNoticeBoardListDef1 def, int fileCount, int position) {
        Timber.i("initNoticeFileView >>> files size = %s", fileCount);

        initFileIconBg(holder, def.getHttpFileUrl());

        if (fileCount > 1) {
            // 文件名
            holder.nameText.setText(""+fileCount+"");
            // 下载按钮
            holder.downloadView.setVisibility(View.VISIBLE);
            // 完成
            holder.completeIcon.setVisibility(View.GONE);
            holder.completeText.setText("(请在详情中查看全部文件)");
        } else {
            // 文件名
            holder.nameText.setText(!TextUtils.isEmpty(def.getFileName()) ? def.getFileName() : "");
            // 下载按钮
            holder.downloadView.setVisibility(View.VISIBLE);

            updateFileView(holder, def.getHttpFileUrl());
        }

        bindItemListeners(holder, holder.contentContainer, def, position);
    }

    /**
     * Resets to the coloured text icon on every bind, because a recycled holder may still show an
     * image thumbnail set by updateFileView.
     */
    private void initFileIconBg(NoticeViewHolders.NoticeSimpleFileHolder holder, String url) {
        Timber.i("initFileIconBg >>> ");
        holder.rightDefImage.setVisibility(View.GONE);
        holder.rightDefIcon.setVisibility(View.VISIBLE);
        holder.rightDefIcon.setIconColor(FileUtils.getFileIconColor(this.activity, url));
        holder.rightDefIcon.setIconText(FileUtils.getFileIconText(this.activity, url));
    }

    /**
     * Only type 20 notices with more than one parsed file go to the detail screen. Otherwise the
     * single URL is looked up in the cache: a hit opens the file and refreshes the row, and a miss
     * asks for confirmation before downloading.
     */
    private void onFileItemClick(final NoticeViewHolders.NoticeSimpleFileHolder holder,
                                 final OrgNoticeBoardListDef1 def) {
        // 打开多分文件的，转到详情
        if (20 == noticeType) {
            List<NoticeFileDef> files = null;
            NoticeParamDef paramDef;
            if (def != null &&
                    !TextUtils.isEmpty(def.getNoticeParamJson()) &&
                    (paramDef = NoticeParamDef.parseParamObj(def.getNoticeParamJson())) != null) {
                files = paramDef.getNoticeFiles();
            }

            if (files != null &&
                    files.size() > 1) {
                openNoticeDetail(def);
                return;
            }
        }

        final String filePath = FileCacheIdDef.getSourceFilePathOfUrl(def.getHttpFileUrl());

        if (!TextUtils.isEmpty(filePath)) {
            FileUtils.openFile(this.activity, filePath);
            updateFileView(holder, def.getHttpFileUrl());
        } else {
            DialogUtil.showNormalTextDialog(this.activity, "", "是否下载文件", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downloadFile(holder, def);
                }
            });
        }
    }

    private void downloadFile(final NoticeViewHolders.NoticeSimpleFileHolder holder, final OrgNoticeBoardListDef1 def) {
        // The target file is named after the notice's file name; a null target or an empty URL
        // ends with a failure toast before any request is made.
        final File cacheFile = CacheFileHelper.getDownloadsCacheFile(this.activity, def.getFileName());

        Timber.i("download >>> down url = %s", def.getHttpFileUrl());

        if (cacheFile == null || TextUtils.isEmpty(def.getHttpFileUrl())) {
            ToastUtils.showToastText(activity, "下载文件失败");
            return;
        }

        ApiRequests.uploadFile(def.getHttpFileUrl(), cacheFile, new ConnectionCallback() {
            @Override
            public void onConnect() {
                Timber.i("onSuccess >>> ");
                // The URL-to-path mapping is saved only for a non-empty file, so an empty result
                // is not recorded and the next tap offers the download again.
                if (cacheFile != null && cacheFile.length() > 0) {
                    FileCacheIdDef cacheDef = FileCacheIdDef.newDefWithUrl(def.getHttpFileUrl(), cacheFile.getAbsolutePath());
                    FileCacheIdDef.saveDB(cacheDef);
                }
                updateFileView(holder, def.getHttpFileUrl());
            }

            @Override
            public void onDisconnect() {
                ToastUtils.showToastText(activity, "下载文件失败");
            }

            @Override
            public void onProgress(int current, int total) {
                // Updates only after more than 100 KiB (102400 bytes) since the last update: from
                // 0, a current value of 150000 updates and is stored; at 200000 the gap is 50000
                // and is skipped unless it equals total, so the final count always shows.
                if (current - lastProgressBytes > (100 * 1024)) {
                    lastProgressBytes = current;
                    updateDownloadProgress(holder, current, total, def.getFileName(), def.getHttpFileUrl());
                } else if (current == total) {
                    updateDownloadProgress(holder, current, total, def.getFileName(), def.getHttpFileUrl());
                }
            }
        });
    }

    /**
     * While bytes arrive, the progress view replaces the download button; once current reaches
     * total the two swap back and the complete icon appears. A total of zero takes the else branch
     * for the percent text.
     */
    public void updateDownloadProgress(final NoticeViewHolders.NoticeSimpleFileHolder holder, int current,
                                        int total, String name, String url) {
        String progress;
        if (total > 0) {
            progress = String.format(Locale.US, "", ((double)current * 1.0d / (double)total) * 100.0d);
        } else {
            progress = String.format(Locale.US, "", -1.0d);
        }

        // 进度
        holder.progressView.setVisibility((View.VISIBLE));
        // 下载按钮
        holder.downloadView.setVisibility(View.GONE);
        // The bar's maximum is the total byte count, so progress is set in raw bytes rather than
        // as a percentage.
        holder.progressBar.setMax(total);
        holder.progressBar.setProgress(current);
        holder.percentText.setText(progress);

        if (current >= total) {
            holder.progressView.setVisibility((View.GONE));
            holder.downloadView.setVisibility(View.VISIBLE);
            holder.completeIcon.setVisibility(View.VISIBLE);
            holder.completeText.setText("");
        }
    }

    /**
     * A cache hit shows the cached file's own name and the complete icon, and swaps in an image
     * thumbnail when the file is a picture; a miss hides the complete icon and leaves the name
     * text as the caller set it.
     */
    private void updateFileView(final NoticeViewHolders.NoticeSimpleFileHolder holder, String fileUrl) {
        Timber.i("updateFileView >>> ");
        String filePath = FileCacheIdDef.getSourceFilePathOfUrl(fileUrl);

        if (!TextUtils.isEmpty(filePath)) {
            holder.nameText.setText(FileUtil.getFileName(filePath));
            holder.completeIcon.setVisibility(View.VISIBLE);
            holder.completeText.setText("");
            if (FileUtils.isPicFile(filePath)) {
                holder.rightDefIcon.setVisibility(View.GONE);
                holder.rightDefImage.setVisibility(View.VISIBLE);
                FrescoImageLoader.loadFileImage(activity, holder.rightDefImage, filePath);
            }
        } else {
            holder.completeIcon.setVisibility(View.GONE);
            holder.completeText.setText("");
        }
    }

    @Override
    protected boolean isForPosition(@NonNull Object obj, int position) {
        // The object is cast unchecked to a list of notices; anything else would throw here.
        return matchesNoticeType((List<OrgNoticeBoardListDef1>) obj, position);
    }

    @Override
    protected boolean handleItemClick(RecyclerView.ViewHolder holder, View v, OrgNoticeBoardListDef1 def, int position) {
        // Only the file content view is consumed; it returns true even with a null holder so the
        // base click handling is skipped, and every other id returns false so the base class
        // handles it.
        switch (v.getId()) {
            case R.id.notice_item_simple_content_view:
                if (holder != null) {
                    onFileItemClick((NoticeViewHolders.NoticeSimpleFileHolder) holder, def);
                }
                return true;
        }
        return false;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<OrgNoticeBoardListDef1> noticeBoardList, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // An out-of-range position yields an empty notice, so binding still runs, on blank data.
        OrgNoticeBoardListDef1 def = getNoticeAt(noticeBoardList, position);
        Timber.i("onBindViewHolder >>> msgId = %s, msgType = %s", def.getNoticeBoardId(), def.getNoticeBoardType());

        bindViewHolder((NoticeViewHolders.NoticeSimpleItemHolder) holder, def, position);

        if (8 == noticeType) {
            // Type 8 passes a count of 1 so the single-file path is used with the notice's own
            // file URL, without reading the parameter JSON.
            initNoticeFileView((NoticeViewHolders.NoticeSimpleFileHolder) holder, def, 1, position);
        } else if (20 == noticeType) {
            initNoticeMultiFileView((NoticeViewHolders.NoticeSimpleFileHolder) holder, def, position);
        }

    }

    /**
     * 该位置的公告类型是否与本适配器的类型一致
     */
    protected boolean matchesNoticeType(@NonNull List<OrgNoticeBoardListDef1> noticeBoardList, int position) {
        // An out-of-range position gives an empty notice, and its flag is compared like any other.
        OrgNoticeBoardListDef1 def = getNoticeAt(noticeBoardList, position);

        return noticeType == getNoticeTypeFlag(def);
    }
}
