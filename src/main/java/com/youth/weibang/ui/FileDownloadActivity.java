/*
 * Shows one file's name, size, time and icon from a FileInfoDef passed in the intent, then either
 * opens a local copy or downloads the file first. On start the file URL is looked up in the
 * FileCacheIdDef store. A hit sets the local path and turns the button into a view button; a miss
 * leaves it as a download button. Downloading goes through a confirm dialog and shows a ring
 * progress bar fed by the request callback. On success it saves the URL-to-path mapping so later
 * visits find the local copy, and switches the page to that file.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.def.FileCacheIdDef;
import com.youth.weibang.def.FileInfoDef;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.pomelo.ConnectionCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.CacheFileHelper;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.RingProgressBar;

import java.io.File;

import timber.log.Timber;

/**
 * 下载文件页面
 */
public class FileDownloadActivity extends BaseActivity {

    public static final String TAG = "FileDownloadActivity";

    private TextView    nameTv;
    private TextView    sizeTv;
    private TextView    createTimeTv;
    private Button      openButton;
    private PrintView   defIcon;
    private SimpleDraweeView fileImage;
    private RingProgressBar  progressBar;

    private FileInfoDef fileInfo = null;

    /**
     * Uses bytes below 1024, otherwise KB, and MB from 1024 KB up, rounded to two decimals. For
     * example, 1023 gives "1023 byte", 1536 gives "1.5 KB", and 2500000 gives "2.38 MB" (2441.4 KB
     * / 1024 = 2.384).
     */
    private String formatSize(long byteSize) {
        String sizeStr = "";

        if (byteSize < 1024) {
            sizeStr = byteSize + " byte";
        } else {
            double kbSize = byteSize / 1024D;
            if (kbSize >= 1024) {
                double mbSize = kbSize / 1024D;
                sizeStr = Math.round(mbSize * 100) / 100D + " MB";
            } else {
                sizeStr = Math.round(kbSize * 100) / 100D + " KB";
            }
        }

        return sizeStr;
    }

    private void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            // This is the same key that start writes. A missing or null extra falls back to an
            // empty FileInfoDef below, so the later getters are never called on null.
            fileInfo = (FileInfoDef) intent.getSerializableExtra("gbdjek.intent.extra.DEF");
        }

        if (null == fileInfo) {
            fileInfo = new FileInfoDef();
        }

        Timber.i("initData >>> fileName = %s", fileInfo.getFileName());
    }

    private void updateProgress(int progress, int max) {
        progressBar.setMax(max);
        progressBar.setProgress(progress);
    }

    /**
     * Entry point that stores the file definition under the key initData reads.
     */
    public static void start(Activity activity, FileInfoDef fileInfoDef) {
        Intent intent = new Intent(activity, FileDownloadActivity.class);
        intent.putExtra("gbdjek.intent.extra.DEF", fileInfoDef);
        activity.startActivity(intent);
    }


    private void setViewVisibility(View view, int visibility) {
        if (null != view) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Image files get a thumbnail loaded through Fresco, and the generic icon is hidden. Any other
     * file type shows only the icon, coloured and labelled for the path.
     */
    private void showFileIcon(String path) {
        defIcon.setIconColor(FileUtils.getIconColor(this, path));
        defIcon.setIconText(FileUtils.getIconText(this, path));

        if (FileUtils.isImageFile(path)) {
            // 显示文档缩略图
            fileImage.setVisibility(View.VISIBLE);
            defIcon.setVisibility(View.GONE);
            FrescoImageLoader.loadFileImage(this, fileImage, path);
        } else {
            // 显示文档小图标
            fileImage.setVisibility(View.GONE);
            defIcon.setVisibility(View.VISIBLE);
        }
    }

    private void confirmDownload(final String name, final String url) {
        DialogUtil.showTwoButtonTextDialog(this,
                "温馨提示",
                "是否下载该文件",
                "是",
                "否",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        downloadFile(name, url);
                    }
                }, null);
    }

    private void initViews() {
        showHeaderBackBtn(true);

        setHeaderText(getTitleText());

        nameTv = (TextView) findViewById(R.id.file_download_name_tv);
        sizeTv = (TextView) findViewById(R.id.file_download_size_tv);
        createTimeTv = (TextView) findViewById(R.id.file_download_create_time_tv);
        openButton = (Button) findViewById(R.id.file_download_open_file_btn);
        defIcon = (PrintView) findViewById(R.id.file_download_def_ptv);
        fileImage = (SimpleDraweeView) findViewById(R.id.file_download_file_siv);
        progressBar = (RingProgressBar) findViewById(R.id.file_download_pb);

        // The icon is first derived from the file name. applyFilePath may later redraw it from the
        // local path.
        defIcon.setIconColor(FileUtils.getIconColor(this, fileInfo.getFileName()));
        defIcon.setIconText(FileUtils.getIconText(this, fileInfo.getFileName()));

        // An empty result means no local copy has been recorded for this URL yet.
        String filePath = FileCacheIdDef.getSourceFilePathOfUrl(fileInfo.getFileUrl());
        if (!TextUtils.isEmpty(filePath)) {
            applyFilePath(filePath);
        } else {
            openButton.setText("下载");
        }

        nameTv.setText(fileInfo.getFileName());
        sizeTv.setText(formatSize(fileInfo.getFileSize()));
        createTimeTv.setText(TimeUtils.formatDateTimeWithPattern(fileInfo.getFileTime(), "yyyy-MM-dd HH:mm"));
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A local path, from the cache lookup or a finished download, takes precedence.
                // Otherwise a non-empty URL offers a download, and with neither the tap does
                // nothing.
                if (!TextUtils.isEmpty(fileInfo.getFilePath())) {
                    FileUtils.openFile(FileDownloadActivity.this, fileInfo.getFilePath());
                } else if (!TextUtils.isEmpty(fileInfo.getFileUrl())) {
                    confirmDownload(fileInfo.getFileName(), fileInfo.getFileUrl());
                }
            }
        });
    }

    /**
     * Marks the file as local: the button switches to view, fileInfo keeps the path for the click
     * handler, and the icon is redrawn from the path. An empty path changes nothing.
     */
    private void applyFilePath(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            openButton.setText("查看");
            fileInfo.setFilePath(filePath);
            showFileIcon(filePath);
        }
    }

    private void downloadFile(final String name, final String url) {
        Timber.i("apiDownload >>> fileName = %s, url = %s", name, url);

        // The target file sits in the downloads cache under the file's name. A null file or an
        // empty URL ends the download here with a failure toast.
        final File file = CacheFileHelper.getDownloadsCacheFile(this, name);
        if (null == file || TextUtils.isEmpty(url)) {
            ToastUtils.showToastText(this, "下载文件失败");
            return;
        }

        setViewVisibility(progressBar, View.VISIBLE);

        // The callback reports completion through onConnect, progress through onProgress and
        // failure through onDisconnect. Both end paths hide the progress bar.
        ApiRequests.uploadFile(url, file, new ConnectionCallback() {
            @Override
            public void onConnect() {
                setViewVisibility(progressBar, View.GONE);
                FileCacheIdDef fileCacheIdDef = FileCacheIdDef.newDefWithUrl(url, file.getAbsolutePath());
                // Saving this mapping is what lets getSourceFilePathOfUrl find the file the next
                // time the page opens.
                FileCacheIdDef.saveDB(fileCacheIdDef);

                applyFilePath(file.getAbsolutePath());

                ToastUtils.showToastText(FileDownloadActivity.this, "下载成功，可到\"更多-我的下载中\"查看");
            }

            @Override
            public void onProgress(int progress, int maxProgress) {
                updateProgress(progress, maxProgress);
            }

            @Override
            public void onDisconnect() {
                setViewVisibility(progressBar, View.GONE);
                ToastUtils.showToastText(FileDownloadActivity.this, "下载文件失败");
            }
        });

    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_download);

        initData();
        initViews();
    }

    /**
     * The title comes from the definition's extra title when one is set, and is a fixed view label
     * otherwise.
     */
    private String getTitleText() {
        if (!TextUtils.isEmpty(fileInfo.getExtraTitle())) {
            return fileInfo.getExtraTitle();
        } else {
            return "查看";
        }
    }
}
