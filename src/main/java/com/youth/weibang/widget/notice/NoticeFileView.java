/*
 * Shows the file attached to a notice, or an add-file slot when there is none. loadFile fills the
 * name, size and time rows from a NoticeParamDef and looks up a recorded local copy for the file
 * URL. When no copy is recorded, downloadFile fetches the file into the downloads cache and
 * records the path once it has data. Tapping the file row opens the local copy. Tapping the add
 * slot starts a system chooser whose result goes to the hosting Activity. The delete button clears
 * the URL that getFileUrl reports.
 */
package com.youth.weibang.widget.notice;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.def.FileCacheIdDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.pomelo.ConnectionCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.CacheFileHelper;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastHelper;

import java.io.File;

import timber.log.Timber;

/**
 * 公告内容（文件）显示View
 */
public class NoticeFileView extends LinearLayout {

    private Activity      activity;

    private long   cacheLimit = 0;
    /**
     * The local copy's path, set either by loadFile's cache lookup or by downloadFile's callback.
     */
    private String filePath  = "";
    private String fileKey   = "";
    private String fileName  = "";
    private String fileUrl   = "";
    private long   fileSize  = 0;

    private View      addFileView;
    private View      fileInfoView;
    private TextView  nameText;
    private TextView  sizeText;
    private TextView  timeText;

    public NoticeFileView(Activity context) {
        super(context);
        this.activity = context;
        initView(context);
    }

    /**
     * Values below 1024 are shown as bytes. Larger values are shown in KB or MB, rounded to two
     * decimals. For example, 1023 gives "1023 byte", 1500 gives 1.46484 KB, rounded to "1.46 KB",
     * and 2621440 gives "2.5 MB".
     */
    private String formatFileSize(long fileSize) {

        if (fileSize < 1024L) {
            return fileSize + " byte";
        } else {
            double kbFileSize = (double)fileSize / 1024D;
            if (kbFileSize >= 1024D) {
                return Math.round((kbFileSize / 1024D) * 100D) / 100D + " MB";
            } else {
                return Math.round(kbFileSize * 100D) / 100D + " KB";
            }
        }
    }

    /**
     * Lets the user pick any openable file. The result arrives in the Activity's onActivityResult
     * with request code 14, not in this view. If no app can handle the chooser, a toast asks the
     * user to install a file manager.
     */
    private void openFilePicker() {

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            Intent chooser = Intent.createChooser(intent, "选择文件");
            activity.startActivityForResult(chooser, 14);
        } catch (ActivityNotFoundException e) {
            ToastHelper.showToastText(activity, "请安装文件管理器");
        }
    }

    private void initView(Activity context) {

        this.cacheLimit = SecurityPreferences.getSendFileMaxSize(activity);

        LayoutInflater.from(context).inflate(R.layout.notice_eidt_file_part, this, true);

        nameText = (TextView)findViewById(R.id.notice_edit_file_part_nametv);
        sizeText = (TextView)findViewById(R.id.notice_edit_file_part_sizetv);
        timeText = (TextView)findViewById(R.id.notice_edit_file_part_timetv);

        addFileView = findViewById(R.id.notice_content_eidt_addfile);
        fileInfoView = findViewById(R.id.notice_edit_file_view);

        addFileView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilePicker();
            }
        });

        findViewById(R.id.notice_edit_file_del).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting clears only fileUrl; fileName, fileSize and filePath keep their values.
                addFileView.setVisibility(VISIBLE);
                fileInfoView.setVisibility(GONE);
                fileUrl = "";
            }
        });

        fileInfoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the file has a local copy.
                if (!TextUtils.isEmpty(filePath)) {
                    FileUtils.openFile(activity, filePath);
                }
            }
        });
    }

    // 下载链接文件
    private void downloadFile() {
        // The cache file is named after fileName. A null cache file ends the method with no
        // feedback.
        final File cacheFile = CacheFileHelper.getDownloadsCacheFile(activity, fileName);
        if (cacheFile == null) {
            Timber.i("downloadingFile cacheFile == null, return");
            return;
        }
        Timber.i("downloadingFile filePath = %s", cacheFile.getAbsolutePath());
        // Hands fileUrl and the cache file to ApiRequests.uploadFile. Only onConnect acts, and the
        // progress and disconnect events are ignored.
        ApiRequests.uploadFile(fileUrl, cacheFile, new ConnectionCallback() {
            @Override
            public void onConnect() {
                // 保存完成, 存库
                if (cacheFile != null && cacheFile.length() > 0) {
                    FileCacheIdDef def = FileCacheIdDef.newDefWithUrl(fileUrl, cacheFile.getAbsolutePath());
                    FileCacheIdDef.saveDB(def);
                    filePath = cacheFile.getAbsolutePath();
                }
            }

            @Override
            public void onDisconnect() {

            }

            @Override
            public void onProgress(int progressRate, int progressSize) {

            }
        });
    }

    /**
     * 加载文件
     */
    public void loadFile(NoticeParamDef noticeParamDef) {

        if (noticeParamDef == null) {
            return;
        }

        // These are stored before the URL check, so the getters reflect the definition even when
        // no file is attached.
        fileUrl  = noticeParamDef.getFileUrl();
        fileName = noticeParamDef.getFileName();
        fileSize = noticeParamDef.getFileSize();

        Timber.i("loadFileView >>> mFileUrl = %s", fileUrl);

        if (!TextUtils.isEmpty(fileUrl)) {

            addFileView.setVisibility(GONE);
            fileInfoView.setVisibility(VISIBLE);

            nameText.setText(noticeParamDef.getFileName());
            sizeText.setText(formatFileSize(noticeParamDef.getFileSize()));
            timeText.setText(TimeUtils.formatDateTimeWithPattern(noticeParamDef.getCreateTime(), "yyyy-MM-dd HH:mm"));

            // A recorded local copy skips the download.
            filePath = FileCacheIdDef.getSourceFilePathOfUrl(fileUrl);

            Timber.i("loadFileView >>> mFileUri = %s", filePath);

            if (TextUtils.isEmpty(filePath)) {
                downloadFile();
            }

        } else {
            // With no URL, only the add slot shows, and filePath keeps any earlier value.
            addFileView.setVisibility(VISIBLE);
            fileInfoView.setVisibility(GONE);

        }
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    private NoticeFileCallback callback;

    public interface NoticeFileCallback {

    }

    public void setCallback(NoticeFileCallback callback) {
        this.callback = callback;
    }

    /**
     * Changes only the stored URL; the rows are not refreshed.
     */
    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
