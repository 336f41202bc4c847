/*
 * Shows a notice's attachments as rows in a container with an add button below, and relays row and
 * button events to a Callback. Files come in one at a time from a picked Uri through
 * onFileSelected, which resolves a path and checks the size, or in bulk through setFiles; both
 * build rows with createItemView. Upload and download events from outside are routed to the
 * matching row by comparing uuids. fillNoticeFiles reads every row's definition back into the
 * outgoing parameters. The add button hides once ten rows exist, and setFiles also hides it for
 * notice type 2.
 */
package com.youth.weibang.widget.notice;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.youth.weibang.R;
import com.youth.weibang.def.NoticeFileDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.util.UriPathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Description:
 * 附件view
 */


public class NoticeFilePartView extends LinearLayout {

    private Context      context;
    private View         addRootView;
    private LinearLayout container;
    /**
     * Optional receiver of row and add-button events; every call site checks it for null before
     * use.
     */
    private Callback     listener;
    /**
     * Passed to each new row; it stays 1 until setFiles supplies another value, and rows added by
     * file picking use the latest value.
     */
    private int          noticeType = 1;

    public NoticeFilePartView(Context context) {
        this(context, null);
    }

    public NoticeFilePartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeFilePartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_notice_file_item_part, this, true);
        addRootView = findViewById(R.id.file_part_add_root_view);
        container = (LinearLayout) findViewById(R.id.file_part_container);
        addRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAddClick();
                }
            }
        });
    }

    /**
     * Row removal is handled here: clicking a row removes it, recomputes the add button and
     * reports the new count, so the listener learns of deletions only through onFileCountChanged.
     */
    private FileItemView createItemView(int noticeType, String netUrl, String absoultePath, String fileName, long fileSize, long fileCreateTime) {
        FileItemView fileInfoView;
        fileInfoView = new FileItemView(context);
        fileInfoView.bindData(noticeType, netUrl, fileName, fileSize, absoultePath, fileCreateTime);
        fileInfoView.setListener(new FileItemView.FileItemListener() {
            @Override
            public void onFileClick(final NoticeFileDef noticeFileDef) {
                if (listener != null) {
                    listener.onFileOpenRequested(noticeFileDef);
                }
            }

            @Override
            public void onItemClick(FileItemView view) {
                container.removeView(view);
                updateAddViewVisibility();
                if (listener != null) {
                    listener.onFileCountChanged(container.getChildCount());
                }
            }

            @Override
            public void onReupload(NoticeFileDef noticeFileDef) {
                if (listener != null) {
                    listener.onFileDownloadRequested(noticeFileDef);
                }
            }
        });

        return fileInfoView;
    }

    /**
     * Rejects files over 10485760 bytes (10 × 1024 × 1024). For example, a 10485761-byte file
     * shows a toast and adds no row, while exactly 10485760 bytes passes. New rows start with an
     * empty network URL.
     */
    private void addFileItem(String absoultPath, String fileName, long fileSize, long fileCreateTime) {
        Timber.i("fileInfoView >>> absolutePath = %s, name = %s, fSize = %s, fTime = %s", absoultPath, fileName, fileSize, fileCreateTime);
        // 判断大小，不能超过10MB
        if (fileSize > 10485760L) {
            ToastUtils.showToastText(context, "文件不能超过10MB");
            return;
        }

        FileItemView fileInfoView = createItemView(noticeType, "", absoultPath, fileName, fileSize, fileCreateTime);
        container.addView(fileInfoView);
        if (listener != null) {
            // getHeight returns the height from the last layout pass, so it does not yet include
            // the row just added.
            listener.onFileAdded(fileInfoView.getFileItemDef(), container.getHeight());
        }
        // 附件item的添加按钮
        // 如果已经有10个或超过10个文件数量，则不允许再添加
        updateAddViewVisibility();
    }

    /**
     * Ten is the limit: with 9 rows the button shows, and with 10 or more it is gone.
     */
    private void updateAddViewVisibility() {
        if (container.getChildCount() >= 10) {
            addRootView.setVisibility(View.GONE);
        } else {
            addRootView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * A null or empty list leaves the existing rows untouched, while a non-empty list replaces
     * them all. The stored uri serves as the local path and the creation time is passed as 0.
     */
    public void setFiles(int noticeType, List<NoticeFileDef> list) {
        this.noticeType = noticeType;
        if (list != null && list.size() > 0) {
            container.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                NoticeFileDef fileDef = list.get(i);
                FileItemView itemView = createItemView(noticeType, fileDef.getUrl(), fileDef.getUri(), fileDef.getName(), fileDef.getSize(), 0);
                // For every type other than 1, the last row's bottom divider is hidden.
                if (1 != noticeType && i == list.size() - 1) {
                    itemView.setBottomLineVisible(false);
                }
                container.addView(itemView);
            }

            updateAddViewVisibility();
        }

        // Runs after updateAddViewVisibility, so type 2 keeps the button hidden even with fewer
        // than ten rows.
        if (2 == noticeType) {
            addRootView.setVisibility(View.GONE);
        }
    }

    /**
     * The activity is used only as the toast context; path resolution uses the view's own context.
     */
    public void onFileSelected(Activity activity, Uri uri) {
        Timber.i("onFileSelectResult >>> uri = %s", uri);
        String fPath = UriPathUtil.getPath(context, uri);
        Timber.i("onFileSelectResult >>> fPath = %s", fPath);
        if (TextUtils.isEmpty(fPath)) {
            // 路径无法获取
            ToastUtils.showToastText(activity, "文件路径无法解析");
            return;
        }
        File file = new File(fPath);
        if (file == null || !file.exists()) {
            // 无法找到文件
            ToastUtils.showToastText(activity, "文件路径无法解析");
            return;
        }
        // Size and modified time are read from the file on disk and feed the 10MB check in
        // addFileItem.
        addFileItem(file.getAbsolutePath(), file.getName(), file.length(), file.lastModified());
    }

    /**
     * The uuid lookup stops at the first match, so with duplicate uuids only the first row is
     * updated. noticeFileDef must not be null, since its uuid is read before any check.
     */
    public void onDownloadSuccess(NoticeFileDef noticeFileDef) {
        Timber.i("downloadSuccess >>> ");
        if (container.getChildCount() <= 0 || TextUtils.isEmpty(noticeFileDef.getUuid())) {
            return;
        }

        for (int i = 0; i < container.getChildCount(); i++) {
            // Casts every child to FileItemView, so the container must hold only rows built by
            // createItemView.
            FileItemView child = (FileItemView) container.getChildAt(i);
            if (child == null) {
                continue;
            }
            String uuid = child.getFileItemDef().getUuid();
            if (TextUtils.equals(uuid, noticeFileDef.getUuid())) {
                child.loadFile(noticeFileDef);
                return;
            }
        }
    }

    /**
     * Uses the same uuid lookup as onDownloadSuccess and forwards the progress and total size to
     * the matching row.
     */
    public void onDownloadProgress(NoticeFileDef noticeFileDef, int progress, int totalSize) {
        Timber.i("download >>> uuid = %s, progress = %s, totalSize = %s", noticeFileDef.getUuid(), progress, totalSize);
        if (container.getChildCount() <= 0 || TextUtils.isEmpty(noticeFileDef.getUuid())) {
            return;
        }

        for (int i = 0; i < container.getChildCount(); i++) {
            FileItemView child = (FileItemView) container.getChildAt(i);
            if (child == null) {
                continue;
            }
            String uuid = child.getFileItemDef().getUuid();
            if (TextUtils.equals(uuid, noticeFileDef.getUuid())) {
                child.updateProgress(noticeFileDef, progress, totalSize);
                return;
            }
        }
    }

    /**
     * Builds a new list even when there are no rows, so the parameters receive an empty list
     * rather than keeping an earlier one.
     */
    public void fillNoticeFiles(NoticeParamDef noticeParamDef) {
        if (noticeParamDef == null) {
            return;
        }
        List<NoticeFileDef> fileList = new ArrayList<>();
        if (container.getChildCount() > 0) {
            for (int i = 0; i < container.getChildCount(); i++) {
                FileItemView child = (FileItemView) container.getChildAt(i);
                NoticeFileDef noticeFileDef = child.getFileItemDef();
                fileList.add(noticeFileDef);
            }
        }
        noticeParamDef.setNoticeFiles(fileList);
    }

    /**
     * 通过uuid找到对应文件，并显示重新上传的View
     *
     * @param fileUuid
     */
    public void cancelFileByUuid(String fileUuid) {
        if (container.getChildCount() <= 0 || TextUtils.isEmpty(fileUuid)) {
            return;
        }

        for (int i = 0; i < container.getChildCount(); i++) {
            FileItemView child = (FileItemView) container.getChildAt(i);
            if (child == null) {
                continue;
            }
            String uuid = child.getFileItemDef().getUuid();
            if (TextUtils.equals(uuid, fileUuid)) {
                child.showReupload();
                return;
            }
        }
    }

    /**
     * 处理上传成功后的网络地址
     *
     * @param fileUuid
     * @param imageUrl
     */
    public void onUploadSucceeded(String fileUuid, String imageUrl) {
        Timber.i("uploadSucceed >>> uuid = %s, url = %s", fileUuid, imageUrl);
        if (container.getChildCount() <= 0 || TextUtils.isEmpty(fileUuid)) {
            return;
        }

        for (int i = 0; i < container.getChildCount(); i++) {
            FileItemView child = (FileItemView) container.getChildAt(i);
            if (child == null) {
                continue;
            }
            String uuid = child.getFileItemDef().getUuid();
            if (TextUtils.equals(uuid, fileUuid)) {
                // The URL goes only to the first row whose uuid matches; when nothing matches, no
                // row changes.
                child.setFileUrl(imageUrl);
                return;
            }
        }
    }

    /**
     * Refreshes the matching row with the definition's URL; noticeFileDef must not be null.
     */
    public void updateDownloadStatus(NoticeFileDef noticeFileDef) {
        Timber.i("updateDownloadStatusView >>> uuid = %s", noticeFileDef.getUuid());
        if (container.getChildCount() <= 0 || TextUtils.isEmpty(noticeFileDef.getUuid())) {
            return;
        }

        for (int i = 0; i < container.getChildCount(); i++) {
            FileItemView child = (FileItemView) container.getChildAt(i);
            if (child == null) {
                continue;
            }
            String uuid = child.getFileItemDef().getUuid();
            if (TextUtils.equals(uuid, noticeFileDef.getUuid())) {
                child.updateFileView(noticeFileDef.getUrl());
                return;
            }
        }
    }


    /**
     * Takes a View visibility constant and ignores the ten-row rule. The setting lasts until
     * updateAddViewVisibility next runs after an add, a removal or a non-empty setFiles.
     */
    public void setAddViewVisible(int visible) {
        addRootView.setVisibility(visible);
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    /**
     * onFileAdded fires only for picked files, not for rows from setFiles. onFileOpenRequested and
     * onFileDownloadRequested forward a row's file click and reupload action.
     */
    public interface Callback {
        void onAddClick();

        void onFileOpenRequested(NoticeFileDef fileDef);

        void onFileDownloadRequested(NoticeFileDef fileDef);

        void onFileAdded(NoticeFileDef fileDef, int height);

        void onFileCountChanged(int count);
    }
}
