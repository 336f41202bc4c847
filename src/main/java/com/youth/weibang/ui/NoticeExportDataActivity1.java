/*
 * Exports notice data to a file in the downloads cache and offers to open, forward or share it.
 * Two start methods fill the same four extras. exportType then chooses, in initView, the header
 * text and which request is sent. Results arrive either as EventBus events carrying ContentValues
 * with file_name and buffer, or as a JSON reply to a URL request with data.file_name and
 * web_excel_base64. Both paths end in saveExportFile, which writes the file and sets filePath, the
 * path the buttons act on.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.pomelo.ConnectionCallback;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.CacheFileHelper;
import com.youth.weibang.util.ContentValuesUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.json.JSONObject;

import timber.log.Timber;

public class NoticeExportDataActivity1 extends BaseActivity {
    public static final String TAG = NoticeExportDataActivity1.class.getSimpleName();

    private PrintView printView;
    private SimpleDraweeView fileIconView;
    private TextView fileNameText;

    private String noticeTitle = "";
    private String exportDataUrl = "";
    private String filePath = "";
    private String shareId = "";
    private int    exportType = 1;
    private File file = null;

    /**
     * Type 1 selects the URL path; shareId and title are set to empty strings.
     */
    public static void startExportByUrl(Activity ctx, String url) {
        Intent intent = new Intent(ctx, NoticeExportDataActivity1.class);

        intent.putExtra("gbdjek.intent.action.EXPORT_DATA_URL", url);
        intent.putExtra("gbdjek.intent.action.MSG_TYPE", 1);
        intent.putExtra("gbdjek.intent.action.SHARE_ID", "");
        intent.putExtra("gbdjek.intent.action.NOTICE_TITLE", "");

        ctx.startActivity(intent);
    }

    /**
     * type picks the export kind (2 signups, 3 scores, 4 votes, 5 comments, 6 video comments); the
     * URL is left empty.
     */
    public static void startExportByShareId(Activity ctx, String shareId, int type, String title) {
        Intent intent = new Intent(ctx, NoticeExportDataActivity1.class);

        intent.putExtra("gbdjek.intent.action.SHARE_ID", shareId);
        intent.putExtra("gbdjek.intent.action.MSG_TYPE", type);
        intent.putExtra("gbdjek.intent.action.NOTICE_TITLE", title);
        intent.putExtra("gbdjek.intent.action.EXPORT_DATA_URL", "");

        ctx.startActivity(intent);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * ---------------------------- Life ----------------------------
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_vote_export_layout);
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no more events reach this screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * ---------------------------- EventBus ----------------------------
     */
    public void onEventMainThread(WbEvent event) {
        //群公告报名用户导出Excel; 群公告评分用户导出Excel; 群公告投票用户导出Excel; 群公告评论导出为Excel
        if (WbEvent.ActionType.WB_EXPORT_NOTICE_SIGNUP_USERS_TO_EXCEL_API == event.getAction()
                || WbEvent.ActionType.WB_EXPORT_NOTICE_SCORE_USERS_TO_EXCEL_API == event.getAction()
                || WbEvent.ActionType.WB_EXPORT_VOTED_USERS_TO_EXCEL == event.getAction()
                || WbEvent.ActionType.WB_EXPORT_NOTICE_COMMENTS_TO_EXCEL == event.getAction()) {
            // A non-200 code is dropped with no toast. A 200 code with a null payload reports
            // failure.
            if (event.getCode() != 200) {
                return;
            }

            if (event.getPayload() != null) {
                handleExportResult((ContentValues) event.getPayload());
            } else {
                ToastUtils.showToastText(this, "导出数据失败");
            }

        }

    }


    /**
     * ---------------------------- InitData ----------------------------
     */
    private void initData(){
        Intent intent = getIntent();
        if(intent != null){
            this.exportDataUrl = intent.getStringExtra("gbdjek.intent.action.EXPORT_DATA_URL");
            this.noticeTitle    = intent.getStringExtra("gbdjek.intent.action.NOTICE_TITLE");
            this.shareId           = intent.getStringExtra("gbdjek.intent.action.SHARE_ID");
            // Defaults to 1 when the extra is missing, which sends the URL export.
            this.exportType      = intent.getIntExtra("gbdjek.intent.action.MSG_TYPE", 1);
        }

        Timber.i("initData >>> mExportDataUrl = %s, mNoticeTitle = %s, mExportId = %s, mExportType= %s",
                this.exportDataUrl,
                this.noticeTitle,
                this.shareId,
                this.exportType);
    }

    private void handleExportResult(ContentValues contentValues) {

        // Reads the "file_name" and "buffer" entries and passes them on unchanged.
        saveExportFile(ContentValuesUtil.getStringValue(contentValues, "file_name"), ContentValuesUtil.getStringValue(contentValues, "buffer"));
    }


    /**
     * The print view's color and text are set from the file name in every case. Image files
     * instead show the Fresco view, loaded from that name.
     */
    private void showFileIcon(String fileName) {
        printView.setIconColor(FileUtils.getFileIconColor(this, fileName));
        printView.setIconText(FileUtils.getFileIconText(this, fileName));

        if (FileUtils.isImageFile(fileName)) {
            fileIconView.setVisibility(View.VISIBLE);
            printView.setVisibility(View.GONE);
            FrescoImageLoader.loadFileImage(this, fileIconView, fileName);
        } else {
            fileIconView.setVisibility(View.GONE);
            printView.setVisibility(View.VISIBLE);
        }

    }


    private void saveExportFile(String fileName, String buffer) {
        Timber.i("onHttpPostApiResult >>> fileName = %s", fileName);

        // Both name and content must be non-empty, or a failure toast is shown and nothing is
        // written.
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(buffer)) {
            ToastUtils.showToastText(this, "导出数据失败");
            return;
        }

        // Only the last path segment is kept, for example "a/b/report.xls" becomes "report.xls". A
        // result of "." or ".." is rejected, so the file always lands directly in the cache
        // folder.
        String localName = new File(fileName).getName();
        if (TextUtils.isEmpty(localName) || ".".equals(localName) || "..".equals(localName)) {
            ToastUtils.showToastText(this, "导出数据失败");
            return;
        }

        file = CacheFileHelper.getDownloadsCacheFile(this, localName);

        // The icon is chosen from the name as received, not from the shortened localName.
        showFileIcon(fileName);

        boolean writeSucc = FileUtils.writeBufferToFile(buffer, file);
        Timber.i("httpGetApiResult >>> writeSucc = %s", writeSucc);

        // On a failed write filePath stays empty, so the forward and share-out buttons do nothing.
        filePath = writeSucc ? file.getAbsolutePath() : "";

        if (!TextUtils.isEmpty(filePath)) {
            fileNameText.setText("文件保存路径:" + filePath);
            ToastUtils.showToastWithDuration(this, "文件保存路径:" + filePath, Toast.LENGTH_LONG);
        } else {
            ToastUtils.showToastText(this, "导出数据失败");
        }

    }

    private void requestExport(boolean isVideoComments) {
        // isVideoComments is true for type 6 and false for type 5. No callback is given;
        // onEventMainThread listens for the comment export action.
        OrgApi.exportNoticeCommentsToExcel(
                getMyUid(),
                shareId,
                isVideoComments,
                null);
    }

    /**
     * ---------------------------- InitView ----------------------------
     */
    private void initView(){
        showHeaderBackBtn(true);

        fileNameText = (TextView) findViewById(R.id.vote_export_file_name_tv);
        // The progress bar is hidden from the start and never shown again here.
        findViewById(R.id.vote_export_progressbar).setVisibility(View.GONE);
        printView = (PrintView) findViewById(R.id.vote_export_file_ptv);
        fileIconView = (SimpleDraweeView) findViewById(R.id.vote_export_file_siv);
        findViewById(R.id.vote_export_open_file_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileUtils.openFile(NoticeExportDataActivity1.this, filePath);
            }
        });
        findViewById(R.id.vote_export_forward_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(filePath)) {
                    SelectContactActivity.startForwardFile(NoticeExportDataActivity1.this, filePath);
                }
            }
        });
        findViewById(R.id.vote_export_forward_out_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(filePath)) {
                    FileUtils.shareFileOut(NoticeExportDataActivity1.this, filePath);
                }
            }
        });

        // Maps 1 to URL, 2 to signups, 3 to scores, 4 to votes, 5 to comments and 6 to video
        // comments. Any other value sets only the generic title and sends no request.
        switch (exportType){
            case 4:
                setHeaderText("导出投票数据");
                requestVotedUsersExport();
                break;
            case 2:
                setHeaderText("导出报名数据");
                requestSignupUsersExport();
                break;
            case 3:
                setHeaderText("导出评分数据");
                requestScoreUsersExport();
                break;
            case 6:
                setHeaderText("导出视频评论");
                requestExport(true);
                break;
            case 5:
                setHeaderText("导出评论");
                requestExport(false);
                break;
            case 1:
                setHeaderText("导出数据");
                requestExportData(exportDataUrl);
                break;
            default:
                setHeaderText("导出数据");
                break;

        }

    }
    private void requestExportData(String url) {
        // An empty URL sends nothing, so the screen stays with no file and no message.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        ApiRequests.sendRequest(
                url,
                new JsonCallback() {
                    @Override
                    public void onResult(JSONObject result) {
                        // A reply with code 200 takes file_name and web_excel_base64 from the data
                        // object. Any other code shows the server's ds text, falling back to a
                        // download-failed message.
                        int code = JsonUtil.getInt(result, "code");
                        String ds = JsonUtil.getString(result, "ds");

                        if (200 == code) {
                            JSONObject rData = JsonUtil.getJsonObject(result, "data");

                            String fileName = JsonUtil.getString(rData, "file_name");
                            String buf      = JsonUtil.getString(rData, "web_excel_base64");

                            saveExportFile(fileName, buf);
                        } else {
                            ToastUtils.showToastObjectWithFallback(NoticeExportDataActivity1.this, ds, "文件下载失败");
                        }
                    }
                });

    }
    private void requestSignupUsersExport() {
        // Passes the notice title along with the share id. The null callback is cast so the call
        // resolves to the overload that takes a ConnectionCallback.
        OrgApi.exportOrgNoticeSignupUsersToExcelApi(
                getMyUid(),
                shareId,
                noticeTitle,
                (ConnectionCallback) null);
    }
    private void requestScoreUsersExport() {
        // Same pattern as the signup export; the reply is handled by the score export branch of
        // onEventMainThread.
        OrgApi.exportNoticeScoreUsersToExcel(
                getMyUid(),
                shareId,
                noticeTitle,
                (ConnectionCallback) null);
    }
    private void requestVotedUsersExport() {
        // Same pattern again, for voters; it is answered by the WB_EXPORT_VOTED_USERS_TO_EXCEL
        // branch.
        OrgApi.exportVotedUsersToExcel(
                getMyUid(),
                shareId,
                noticeTitle,
                (ConnectionCallback) null);
    }

}
