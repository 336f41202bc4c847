/*
 * Edits the file attachments of a notice and saves them. The NoticeParamDef arrives in the
 * launching intent and seeds a NoticeFilePartView. Each file picked through the chooser is
 * uploaded on a background thread through OrgApi.requestApi, and upload results come back as
 * WbEvents on the EventBus, where they are matched to the view's entries by tag. The confirm
 * button copies the view's files into paramDef and sends OrgApi.modifyNotice, and a successful
 * modify event closes the screen. EventBus registration spans onCreate to onDestroy, so events
 * only reach this screen while it exists.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.youth.weibang.R;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.NoticeFileDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.ContentValuesUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.notice.NoticeFilePartView;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import timber.log.Timber;

public class NoticeFileModifyActivity extends BaseActivity {
    private static final String TAG = "NoticeFileModifyActivity";


    // 视图
    private LinearLayout rootLayout;
    private NoticeFilePartView uploadView;

    /**
     * Notice being edited; never null after loadParamDef, and the confirm button sends this same
     * object back to the server.
     */
    private NoticeParamDef paramDef;

    @Override
    public String getKey() {
        return TAG;
    }

    private void loadParamDef() {
        if (getIntent() != null) {
            // The extra key must match the one written in start, or paramDef falls back to an
            // empty NoticeParamDef.
            paramDef = (NoticeParamDef) getIntent().getSerializableExtra("gbdjek.intent.action.NOTICE_PARAM_DEF");
        }
        if (paramDef == null) {
            paramDef = new NoticeParamDef();
        }
    }


    public static void start(Activity act, NoticeParamDef paramDef) {
        Intent intent = new Intent(act, NoticeFileModifyActivity.class);
        intent.putExtra("gbdjek.intent.action.NOTICE_PARAM_DEF", paramDef);
        act.startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results with request code 14 are passed to the file view; all others are ignored.
        if (requestCode != 14) {
            return;
        }

        if (data != null) {
            Uri uri = data.getData();

            // The chosen URI goes to the view, which reports the new entry through onFileAdded and
            // so starts its upload.
            if (uploadView != null) {
                uploadView.onFileSelected(this, uri);
            }

        }
    }

    /**
     * 在后台线程上传文件
     */
    private void uploadFile(final String uuid, final String path, final String type) {

        Timber.i("doUploadNoZipApi >>> path = %s", path);

        // An empty path returns before any thread is started, so no upload request or result event
        // follows.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // Reading the file and building its data64 and name values runs here, off the main thread;
        // results arrive later as WB_UPLOAD_RES_API events.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContentValues contentValues = FileUtils.readFileValues(path);
                ContentValuesUtil.getIntegerValue(contentValues, "file_size").intValue();
                String fileName = ContentValuesUtil.getStringValue(contentValues, "file_name");
                String data64 = ContentValuesUtil.getStringValue(contentValues, "data64");

                // The handlers below treat the result's tag as this uuid when they update or
                // cancel the matching entry.
                OrgApi.requestApi(getMyUid(), uuid, 1, "noticeFile", fileName, data64, path, type, null);
            }
        }).start();

    }

    private void handleUploadResult(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        Timber.i("uploadResApiResult >>> object = %s", jsonObject);
        String objectUrl = JsonUtil.getString(jsonObject, "o_url");
        JsonUtil.getString(jsonObject, "b_url");
        String tag = JsonUtil.getString(jsonObject, "tag");
        JsonUtil.getString(jsonObject, "path");
        String type = JsonUtil.getString(jsonObject, "type");

        // Only results whose type is "file", the type passed by uploadFile, update the view; other
        // upload results are ignored.
        if (TextUtils.equals(type, "file") && uploadView != null) {
            uploadView.onUploadSucceeded(tag, objectUrl);
        }
    }

    private void handleUploadFail(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        Timber.i("uploadFailResult >>> object = %s", jsonObject);
        String tag = JsonUtil.getString(jsonObject, "tag");
        JsonUtil.getString(jsonObject, "path");
        String type = JsonUtil.getString(jsonObject, "type");

        // A failed upload removes the entry whose uuid equals the result's tag.
        if (TextUtils.equals(type, "file") && uploadView != null) {
            uploadView.cancelFileByUuid(tag);
        }
    }

    private void initView() {

        setHeaderText("修改文件");
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view's current list must be copied into paramDef before the modify request,
                // or the old file list would be sent.
                uploadView.fillNoticeFiles(paramDef);

                OrgApi.modifyNotice("files", paramDef);
            }
        });

        rootLayout = (LinearLayout) findViewById(R.id.root_linearlayout_l);

        uploadView = new NoticeFilePartView(this);

        rootLayout.addView(uploadView);

        uploadView.setListener(new NoticeFilePartView.Callback() {
            @Override
            public void onAddClick() {
                AppNavigator.openFileChooser(NoticeFileModifyActivity.this);
            }

            @Override
            public void onFileCountChanged(int count) {

            }

            @Override
            public void onFileDownloadRequested(NoticeFileDef fileDef) {
                if (fileDef != null) {
                    Timber.i("onUpload >>> uuid = %s, path = %s", fileDef.getUuid(), fileDef.getUri());
                    uploadFile(fileDef.getUuid(), fileDef.getUri(), "file");
                }
            }

            @Override
            public void onFileAdded(NoticeFileDef fileDef, int fileIdx) {
                if (fileDef != null) {
                    Timber.i("onUpload >>> uuid = %s, path = %s", fileDef.getUuid(), fileDef.getUri());
                    uploadFile(fileDef.getUuid(), fileDef.getUri(), "file");
                }
            }

            @Override
            public void onFileOpenRequested(NoticeFileDef fileDef) {

            }
        });

        // Shows the files already on the notice; paramDef must already be loaded, which the order
        // in onCreate ensures.
        refreshFiles();
    }

    private void refreshFiles() {
        uploadView.setFiles(1, paramDef.getNoticeFiles());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        // Content view must be set before initView, which looks up the root layout by id.
        setContentView(R.layout.root_linearlayout);
        loadParamDef();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread for every WbEvent; a failed modify keeps the screen open, while a
     * failed upload cancels the entry and then shows a toast keyed by the event.
     */
    public void onEventMainThread(WbEvent event) {

        if (WbEvent.ActionType.WB_MODIFY_ORG_NOTICE_API == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }

            finishActivity();
            return;
        }

        if (WbEvent.ActionType.WB_UPLOAD_RES_API == event.getAction()) {
            if (event.getCode() != 200) {
                if (event.getPayload() != null) {
                    handleUploadFail((JSONObject) event.getPayload());
                }

                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
                return;
            }

            if (event.getPayload() != null) {
                handleUploadResult((JSONObject) event.getPayload());
            }

            return;
        }

    }
}
