/*
 * Displays one file attachment of a notice as a row and keeps a NoticeFileDef record for it,
 * created with a random UUID when the view is built. bindData fills the record and the row.
 * updateFileView then checks whether the URL has a locally cached source file, shows a thumbnail
 * for image files and, in VIEW_CLICK_VISIBLE mode, marks the row downloaded or resets it.
 * updateProgress drives the progress bar during a transfer. Delete, reupload and row taps all go
 * to one optional FileItemListener.
 */
package com.youth.weibang.widget.notice;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.def.FileCacheIdDef;
import com.youth.weibang.def.NoticeFileDef;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.library.print.PrintView;

import java.util.Locale;
import java.util.UUID;

import timber.log.Timber;

public class FileItemView extends RelativeLayout {
    private Context context;

    /**
     * onItemClick is fired by the delete button and passes this view; onFileClick fires only for
     * row taps in VIEW_CLICK_VISIBLE mode; onReupload fires after the reupload text hides itself.
     */
    public interface FileItemListener {
        void onFileClick(NoticeFileDef fileItemDef);
        void onItemClick(FileItemView fileItemView);
        void onReupload(NoticeFileDef fileItemDef);
    }

    private FileItemListener listener = null;

    /**
     * Owned by this view and never replaced, so getUuid stays stable across bindData and
     * setFileUrl calls.
     */
    private NoticeFileDef fileDef;
    /**
     * Edit mode: the delete button is shown and row taps are ignored.
     */
    public static final int VIEW_CLICK_INVISIBLE = 1;

    /**
     * Viewing mode: the delete button is hidden, row taps reach onFileClick, and cached files are
     * marked downloaded.
     */
    public static final int VIEW_CLICK_VISIBLE = 2;

    private int mode = VIEW_CLICK_INVISIBLE;
    private SimpleDraweeView imageView;


    private PrintView printView;

    private TextView nameTv;
    private TextView sizeTv;
    private View deleteBtn;
    private View reuploadTv;
    private View completeIv;
    private View downloadView;
    private View progressView;

    private ProgressBar progressBar;
    private TextView percentTv;

    private View bottomLine;

    /**
     * Shows the generic type icon, coloured and labelled from the path's file type, and hides the
     * image; updateFileView may swap back to the image for image files.
     */
    private void initFileIconBg(String filePath) {
        Timber.i("initFileIconBg >>> ");
        imageView.setVisibility(GONE);
        printView.setVisibility(VISIBLE);
        printView.setIconColor(FileUtils.getFileIconColor(context,filePath));
        printView.setIconText(FileUtils.getFileIconText(context,filePath));
    }

    /**
     * fileDef is created before initView, so it is non-null for every listener callback and for
     * bindData.
     */
    public FileItemView(Context context) {
        super(context, null);
        this.context = context;
        initDef();
        initView();
    }

    private void initDef() {
        fileDef = new NoticeFileDef();
        fileDef.setUuid(UUID.randomUUID().toString());
    }


    /**
     * Inflates the layout into this view and caches its children; the reupload, completion and
     * progress views start hidden.
     */
    public void initView() {
        LayoutInflater.from(this.context).inflate(R.layout.layout_file_item, this, true);

        this.nameTv = (TextView) findViewById(R.id.file_item_name_tv);
        this.sizeTv = (TextView) findViewById(R.id.file_item_size_tv);
        this.deleteBtn = findViewById(R.id.file_item_del_btn);
        this.reuploadTv = findViewById(R.id.file_item_reupload_tv);
        reuploadTv.setVisibility(GONE);
        this.completeIv = findViewById(R.id.file_item_download_complete_iv);
        completeIv.setVisibility(GONE);
        this.downloadView = findViewById(R.id.file_item_download_view);
        this.bottomLine = findViewById(R.id.file_item_bottm_line);

        this.progressBar = (ProgressBar) findViewById(R.id.file_item_pb);
        this.progressView = findViewById(R.id.file_item_pb_view);
        progressView.setVisibility(GONE);
        this.percentTv = (TextView) findViewById(R.id.file_item_pb_percent_tv);

        this.printView = (PrintView) findViewById(R.id.file_item_ptv);

        this.imageView = (SimpleDraweeView) findViewById(R.id.file_item_siv);

        deleteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(FileItemView.this);
                }
            }
        });

        // Hiding itself first means one tap gives one onReupload until showReupload is called
        // again.
        reuploadTv.setOnClickListener(v -> {
            reuploadTv.setVisibility(View.GONE);
            if (listener != null) {
                listener.onReupload(this.fileDef);
            }
        });

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && VIEW_CLICK_VISIBLE == mode) {
                    listener.onFileClick(fileDef);
                }
            }
        });
    }

    /**
     * The icon is set before updateFileView so that a cached image thumbnail replaces it. The name
     * shown here may also be overwritten by the cached file's own name.
     */
    public void bindData(int mode, String fileUrl, String fileName, long fileSize, String filePath, long timestamp){
        Timber.i("loadViewValue  filePath--->%s", filePath);
        this.mode = mode;
        fileDef.setName(fileName);
        fileDef.setSize(fileSize);
        fileDef.setUri(filePath);
        fileDef.setTime(timestamp);
        fileDef.setUrl(fileUrl);
        nameTv.setText(fileName);
        sizeTv.setText(formatSize(fileSize));
        completeIv.setVisibility(GONE);
        progressView.setVisibility(GONE);
        if (VIEW_CLICK_INVISIBLE == this.mode) {
            deleteBtn.setVisibility(VISIBLE);
        } else {
            deleteBtn.setVisibility(GONE);
        }

        initFileIconBg(fileUrl);

        updateFileView(fileUrl);
    }

    // Bytes below 1024, otherwise kilobytes or megabytes rounded to two decimals
    private String formatSize(long size){
        // Example: 1536 gives 1536/1024 = 1, below 1024, so round(1.5 * 100) / 100 = "1.5";
        // 3145728 gives "3.0". The string carries no unit.
        return size < 1024 ? size + ""
                : (size / 1024 < 1024) ? (Math.round(size / 1024.0 * 100) / 100.0) + ""
                : ((Math.round(size / 1024.0 / 1024 * 100) / 100.0) + "");
    }


    /**
     * Only the URL of the passed record is used; this view's own fileDef is not replaced.
     */
    public void loadFile(NoticeFileDef fileDef){
        updateFileView(fileDef.getUrl());
    }

    /**
     * Example: progress 50 of max 200 gives percent 25. When max is 0 or less, percent stays -1.
     * With max 0 and progress 0 the row goes straight to the completed state.
     */
    public void updateProgress(NoticeFileDef fileDef, int progress, int max) {
        double percent = -1;
        if (max > 0) {
            double process = progress * 1.0 / max;
            percent = process * 100;
        }
        String displayPercentText = String.format(Locale.US, "", percent);
        progressView.setVisibility(View.VISIBLE);
        downloadView.setVisibility(View.GONE);
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        percentTv.setText(displayPercentText);
        // On completion the bar is hidden, the download view returns with the complete icon, and
        // the size text is cleared. fileDef's uri is not updated here; markDownloaded does that.
        if (progress >= max) {
            progressView.setVisibility(View.GONE);
            downloadView.setVisibility(View.VISIBLE);
            completeIv.setVisibility(View.VISIBLE);
            sizeTv.setText("");
        }
    }


    /**
     * A null Boolean throws NullPointerException when unboxed.
     */
    public void setBottomLineVisible(Boolean visible) {
        bottomLine.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * A non-empty path from FileCacheIdDef means the file exists locally. In edit mode, local
     * presence changes only the name and thumbnail, never the download indicators.
     */
    public void updateFileView(String fileUrl) {
        Timber.i("updateFileView >>> fileUrl = %s", fileUrl);

        String filePath = FileCacheIdDef.getSourceFilePathOfUrl(fileUrl);
        if (!TextUtils.isEmpty(filePath)) {

            String fileName = FileUtil.getFileName(filePath);
            nameTv.setText(fileName);

            if (FileUtils.isImageFile(filePath)) {
                imageView.setVisibility(VISIBLE);
                printView.setVisibility(GONE);
                FrescoImageLoader.loadFileImage(context, imageView, filePath);
            }

            if (VIEW_CLICK_VISIBLE == mode) {
                markDownloaded(filePath);
            }
        } else {
            if (VIEW_CLICK_VISIBLE == mode) {
                resetState();
            }
        }
    }


    /**
     * Not-downloaded look: no complete icon, no progress bar and empty size text.
     */
    public void resetState() {
        setCompleteIVVisible(GONE);
        setPbView(GONE);
        setFileSizeText("");
    }


    /**
     * Storing the local path as the uri lets a later onFileClick hand the listener a file that can
     * be opened.
     */
    public void markDownloaded(String filePath) {
        fileDef.setUri(filePath);
        setCompleteIVVisible(VISIBLE);
        setPbView(GONE);
        setFileSizeText("");
    }

    public void showReupload() {
        reuploadTv.setVisibility(View.VISIBLE);
    }

    public NoticeFileDef getFileItemDef() {
        return fileDef;
    }

    public String getUuid() {
        return fileDef.getUuid();
    }

    public void setCompleteIVVisible(int viewVisibility) {
        completeIv.setVisibility(viewVisibility);
    }

    public void setFileSizeText(String text) {
        sizeTv.setText(text);
    }

    /**
     * Records the URL in fileDef and refreshes at once, so a newly cached file is picked up.
     */
    public void setFileUrl(String fileUrl) {
        fileDef.setUrl(fileUrl);
        updateFileView(fileUrl);
    }

    public void setListener(FileItemListener listener) {
        this.listener = listener;
    }

    public void setPbView(int viewVisibility) {
        progressView.setVisibility(viewVisibility);
    }
}
