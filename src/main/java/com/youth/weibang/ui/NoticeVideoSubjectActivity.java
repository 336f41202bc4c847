/*
 * Edits the list of related-topic links shown with a notice video, each an image plus a target
 * URL, and returns the edited list. Incoming links from start() (request code 35) are shown as
 * rows in a NoticeItemsRootView. A click on a row stores a one-shot ValuesCallback and then opens
 * the image picker or a text input; onActivityResult passes the returned value to that callback.
 * Picked images are compressed and uploaded with the row's UUID as the temporary name, and the
 * upload result arrives later as a WbEvent that updates the matching row. Confirm collects every
 * row, checks that each has a picture id and a URL, and returns them.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.youth.weibang.R;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.NoticeExternalLinkDef;
import com.youth.weibang.library.download.DownloadCallback;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.notice.NoticeExternalLinkViewFactory;
import com.youth.weibang.widget.notice.NoticeVideoSubjectView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 视频通知的相关专题设置界面
 */
public class NoticeVideoSubjectActivity extends BaseActivity {

    public static final String TAG = NoticeVideoSubjectActivity.class.getSimpleName();

    private List<NoticeExternalLinkDef> externalLinks = null;

    /**
     * Receives the value returned by the picker or input screen. It is set just before that screen
     * is launched, so the result goes to the row that was clicked.
     */
    private interface ValuesCallback {
        void accept(ContentValues values);
    }

    /**
     * Only one callback can be pending: the most recent row click decides which row the next
     * picker or input result updates.
     */
    private ValuesCallback callback = null;

    private LinearLayout rootLayout;
    private NoticeItemsRootView itemsView;

    public static void start(Activity activity, List<NoticeExternalLinkDef> externalLinks) {
        Intent intent = new Intent(activity, NoticeVideoSubjectActivity.class);
        intent.putExtra("gbdjek.intent.action.DATA_DEFS", (Serializable) externalLinks);
        activity.startActivityForResult(intent, 35);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives upload
        // results for as long as the activity exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.root_linearlayout);

        loadIntentData();
        initViews();
    }

    private void loadIntentData() {
        if (getIntent() != null) {
            externalLinks = (List<NoticeExternalLinkDef>) getIntent().getSerializableExtra("gbdjek.intent.action.DATA_DEFS");
        }

        if (externalLinks == null) {
            externalLinks = new ArrayList<>();
        }
    }

    private void initViews() {

        setHeaderText("相关专题");
        showHeaderBackBtn(true);

        setupConfirmButton();

        rootLayout = (LinearLayout) findViewById(R.id.root_linearlayout_l);

        itemsView = new NoticeItemsRootView(this);
        itemsView.hideTitleView();
        itemsView.setBuilder(new NoticeExternalLinkViewFactory(this, 3));

        // Wires the callbacks of each row as it is added to the items view.
        itemsView.setOnAddListener(new NoticeItemsRootView.OnAddListener() {
            @Override
            public void onViewAdded(View v) {
                // Rows are cast to NoticeVideoSubjectView; the captured subjectView is the row the
                // callbacks below act on.
                final NoticeVideoSubjectView subjectView = (NoticeVideoSubjectView) v;
                subjectView.setCallback(new NoticeVideoSubjectView.Callback() {
                    @Override
                    public void onAddPicClick() {
                        callback = new ValuesCallback() {
                            @Override
                            public void accept(ContentValues values) {
                                String path = values.getAsString("path");
                                // The picked image is shown in the row at once and then uploaded
                                // under the row's UUID, so the later upload event can find this
                                // row.
                                subjectView.setImage(path);
                                uploadTmpResource(path, "relevant", subjectView.getUUID());
                            }
                        };
                        initStatusBar();
                    }

                    @Override
                    public void onUrlClick(String url) {
                        callback = new ValuesCallback() {
                            @Override
                            public void accept(ContentValues values) {
                                /* 获取输入内容 */
                                String content = values.getAsString("string");
                                subjectView.setUrl(content);
                            }
                        };
                        // Opens a text input prefilled with the current URL; its result comes back
                        // in onActivityResult under request code 258.
                        AppNavigator.openInput(NoticeVideoSubjectActivity.this, "链接地址", url,
                                "请输入链接地址", 10000, 0);
                    }

                    @Override
                    public void onPicDeleteClick() {

                    }

                    @Override
                    public void onDeleteClick(NoticeVideoSubjectView subjectView) {
                        itemsView.removeItem(subjectView);
                    }

                    @Override
                    public void onReuploadClick(String tmpPath) {
                        // Retries the upload from the stored temporary path with the same UUID, so
                        // the result updates the same row.
                        uploadTmpResource(tmpPath, "relevant", subjectView.getUUID());
                    }
                });
            }
        });

        rootLayout.addView(itemsView);

        loadItems();
    }

    private void setupConfirmButton() {
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is replaced with the rows' current values, so returnResult sends what
                // is on screen rather than the incoming list.
                externalLinks = collectLinks();
                // Validation stops at the first row that lacks a picture id or URL and keeps the
                // screen open. An empty list passes and returns an empty result.
                if (externalLinks != null && externalLinks.size() > 0) {
                    for (NoticeExternalLinkDef linkDef : externalLinks) {
                        if (TextUtils.isEmpty(linkDef.getPicId())) {
                            ToastUtils.showToastText(NoticeVideoSubjectActivity.this, "相关专题图片不能为空");
                            return;
                        }

                        if (TextUtils.isEmpty(linkDef.getTargetUrl())) {
                            ToastUtils.showToastText(NoticeVideoSubjectActivity.this, "相关链接地址不能为空");
                            return;
                        }
                    }
                }
                returnResult();
            }
        });
    }

    private List<NoticeExternalLinkDef> collectLinks() {
        List<NoticeExternalLinkDef> externalLinks = new ArrayList<>();
        List<ContentValues> relevantValues = itemsView.getRelevantItemValues();
        if (relevantValues != null && relevantValues.size() > 0) {
            for (ContentValues itemValues : relevantValues) {
                // Each link is built from the row's pid, pfilename and video_url values, in that
                // order.
                externalLinks.add(NoticeExternalLinkDef.newInsDef(
                        itemValues.getAsString("pid"),
                        itemValues.getAsString("pfilename"),
                        itemValues.getAsString("video_url")
                ));
            }
        }

        return externalLinks;
    }

    private void loadItems() {
        // With no incoming links, the view is cleared and a single empty row is added for the user
        // to fill in.
        if (externalLinks != null && externalLinks.size() > 0) {
            itemsView.addExternalLinks(externalLinks);
        } else {
            itemsView.clearItems();
            itemsView.addBuilderItem();
        }
    }

    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("gbdjek.intent.action.DATA_DEFS", (Serializable) externalLinks);
        setResult(RESULT_OK, intent);
        finishActivity();
    }

    public void initStatusBar(){
        AppNavigator.pickImages(this,false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Image picker results are parsed into ContentValues; handleSelectedImages uses only
            // the first selected image.
            case 27: {
                List<ContentValues> values = MatisseResultParser.parseResult(data);
                handleSelectedImages(values);
            }
            break;

            case 258: {
                // With null data nothing is applied and the pending callback is not called.
                if (data != null) {
                    String url = data.getStringExtra("input_content");
                    ContentValues values = new ContentValues();
                    values.put("string", url);
                    callback.accept(values);
                }
            }
            break;
        }
    }

    private void handleSelectedImages(List<ContentValues> values) {
        if (values == null || values.size() <= 0) {
            return;
        }

        callback.accept(values.get(0));
    }

    private void uploadTmpResource(String filePath, String resType, String tmpName) {
        Timber.i("doUploadTmpResourceApi >>> path = %s, resType = %s", filePath, resType);
        uploadFile(filePath, tmpName, resType);
    }

    private void uploadFile(String originalPath, final String tmpName, final String resType) {
        // The file is compressed first, and the compressed file is what gets uploaded, with its
        // name and content hash plus the row UUID and resource type. If the output file is
        // missing, or compression reports an error, the upload is skipped without notice.
        BitmapUtils.compressImage(this, originalPath, new DownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                if (file == null || !file.exists()) {
                    return;
                }

                // The upload endpoint is read from stored preferences each time a file is
                // uploaded.
                String uploadPath = SecurityPreferences.getUploadResourceHttpAddress(getApplicationContext());

                MsgApiHelper.uploadResource(
                        getMyUid(),
                        tmpName,
                        resType,
                        file.getName(),
                        FileUtils.computeFileHash(file),
                        uploadPath,
                        null
                );
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /***
     * 文件上传事件
     * @param event
     */
    public void onEventMainThread(WbEvent event) {
        // Ignores every event except upload results. A code other than 200 marks the row as failed
        // and shows a toast based on the event key.
        if (WbEvent.ActionType.WB_UPLOAD_RESOURCE != event.getAction()) {
            return;
        }

        if (event.getCode() != 200) {

            if (event.getPayload() != null) {
                ContentValues itemValues = (ContentValues) event.getPayload();
                applyUploadFailure(itemValues);
            }

            ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");

            return;
        }

        if (event.getPayload() != null) {
            ContentValues itemValues = (ContentValues) event.getPayload();
            handleUploadResult(itemValues);
        }
    }

    private void applyUploadFailure(ContentValues itemValues) {
        if (itemValues == null) {
            return;
        }

        itemValues.getAsString("type");
        // The uuid value is the temporary name given at upload and identifies the row; sid and
        // name are passed on as the response name and path.
        String respName = itemValues.getAsString("sid");
        String tmpName = itemValues.getAsString("uuid");
        String respPath = itemValues.getAsString("name");

        // false marks this update as a failed upload for the row with that UUID.
        itemsView.updateItem(tmpName, respName, respPath, false);
    }

    private void handleUploadResult(ContentValues itemValues) {
        if (itemValues == null) {
            return;
        }

        Timber.i("uploadResApiResult >>> values = %s", itemValues);

        itemValues.getAsString("type");
        String respName = itemValues.getAsString("sid");
        String tmpName = itemValues.getAsString("uuid");
        String respPath = itemValues.getAsString("name");

        // true records a successful upload, giving the row the response name and path.
        itemsView.updateItem(tmpName, respName, respPath, true);
    }
}
