/*
 * Lets the user replace a notice's top picture and returns the resulting address to the calling
 * screen. The current address arrives as an intent extra and is shown once the layout has a size;
 * the button opens an image picker whose result, under request code 27, shows the first image
 * locally and uploads it compressed and Base64-encoded. The upload reply arrives as a WbEvent and
 * sets topPicUrl to the server's "o_url". The header confirm action returns topPicUrl as "top_url"
 * with RESULT_OK, so pressing it before the upload reply returns the previous address.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.library.download.DownloadCallback;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import timber.log.Timber;

public class NoticePicModifyActivity extends BaseActivity {

    private static final String TAG = "NoticePicModifyActivity";

    private SimpleDraweeView imageView;
    private TextView confirmButton;

    /**
     * Holds the address handed back on confirm: first the incoming URL, then the uploaded
     * picture's "o_url" once the upload event arrives.
     */
    private String topPicUrl = "";

    private void initViews() {
        setHeaderText("修改主图");
        showHeaderBackBtn(true);

        // Confirm ends the screen with whatever topPicUrl holds at that moment; the caller handles
        // it under request code 16.
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.putExtra("top_url", topPicUrl);
                setResult(RESULT_OK, intent);
                finishActivity();

            }
        });

        final RelativeLayout layout = (RelativeLayout) findViewById(R.id.notice_modify_pic_layout);
        layout.measure(0, 0);
        imageView = (SimpleDraweeView) findViewById(R.id.notice_modify_pic_imageview);
        if (!TextUtils.isEmpty(topPicUrl)) {

            // Posting the sizing code defers it until after layout, when getWidth and getHeight
            // return real sizes instead of zero.
            layout.post(new Runnable() {
                @Override
                public void run() {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            layout.measure(0, 0);

                            // The image is sized to the layout minus a 24dp margin per axis; for
                            // example, if 24dp converts to 72px, a 1080×1200 layout gives a
                            // 1008×1128 image view.
                            int h = layout.getHeight() - DensityUtils.dpToPx(24.0F, NoticePicModifyActivity.this);
                            int w = layout.getWidth() - DensityUtils.dpToPx(24.0F, NoticePicModifyActivity.this);

                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);

                            imageView.setLayoutParams(params);
                            FrescoImageLoader.loadMsgImage(NoticePicModifyActivity.this, imageView, topPicUrl, ScalingUtils.ScaleType.CENTER_INSIDE, R.drawable.loading_msg_def_big, R.drawable.loading_msg_def_big_error);

                        }
                    });

                }
            });

        }

        confirmButton = (TextView) findViewById(R.id.notice_modify_pic_btn);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPicker();
            }
        });

    }

    /**
     * Started for result with code 16, which NoticeModifyBaseActivity.onActivityResult maps to the
     * "top_url" extra.
     */
    public static void start(Activity ctx, String topPicUrl) {
        Intent intent = new Intent(ctx, NoticePicModifyActivity.class);
        intent.putExtra("gbdjek.intent.action.NOTICE_TOP_URL", topPicUrl);
        ctx.startActivityForResult(intent, 16);
    }

    private void readIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // If the extra is absent this becomes null; the TextUtils.isEmpty checks treat null like
        // an empty string, so no image is loaded.
        topPicUrl = intent.getStringExtra("gbdjek.intent.action.NOTICE_TOP_URL");
    }

    private void uploadPicture(String path) {
        // Each upload gets a fresh random request id; the extra field is left empty.
        String uploadId = UUID.randomUUID().toString();
        uploadFile(path, uploadId, "");
    }

    /**
     * The picked path goes through downloadBitmap to get a File, whose name and Base64 content are
     * sent with the upload request; on a download error nothing is uploaded and no message is shown.
     */
    private void uploadFile(final String url, final String requestId, final String extra) {
        BitmapUtils.compressImage(this, url, new DownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {

                // Only an existing file is sent; a null or missing file, like onError, ends the
                // attempt without uploading or telling the user.
                if (file != null && file.exists()) {
                    OrgApi.requestApi(getMyUid(), requestId, 1, "noticeTopPic", file.getName(), FileUtils.toBase64(file), url, extra, null);
                }

            }

            @Override
            public void onError(Throwable t) {

            }
        });
    }

    /**
     * Null or empty picker results are ignored; with several images only the first entry's "path"
     * is used.
     */
    private void onPhotoPicked(List<ContentValues> images) {

        Timber.i("photoPickedWithUriResult >>> images = %s", images);

        if (images == null) {
            return;
        }

        if (images.size() <= 0) {
            return;
        }

        ContentValues cv = images.get(0);

        String path = cv.getAsString("path");

        // The local file is shown at once, before the upload finishes, so the preview can run
        // ahead of topPicUrl.
        showPicture(path);
        uploadPicture(path);

    }

    /**
     * Of the parsed reply fields only "o_url" changes state.
     */
    private void onUploadResult(JSONObject object) {

        if (object == null) {
            return;
        }

        Timber.i("uploadResApiResult >>> object = %s", object);

        String oUrl = JsonUtil.getString(object, "o_url");
        String bUrl = JsonUtil.getString(object, "b_url");
        String tag = JsonUtil.getString(object, "tag");
        String path = JsonUtil.getString(object, "path");
        String type = JsonUtil.getString(object, "type");

        topPicUrl = oUrl;

    }

    private void openPicker() {
        AppNavigator.pickImages(this, false);
    }

    private void showPicture(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        String uriFile;
        if(!fileName.contains("file://")) {
            uriFile = "file://" + Uri.decode(fileName);
        } else {
            uriFile = fileName;
        }
        FrescoImageLoader.loadNoticeImage(this, imageView, uriFile, "", ScalingUtils.ScaleType.CENTER_INSIDE);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // 请求获取本地图片
            case 27:
                onPhotoPicked(MatisseResultParser.parseResult(data));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        setContentView(R.layout.notice_pic_modify_activity);

        readIntent(getIntent());
        initViews();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WbEvent event) {
        // A failed upload shows the event key as a toast with an empty fallback and leaves
        // topPicUrl unchanged.
        if (WbEvent.ActionType.WB_UPLOAD_RES_API == event.getAction()) {

            if (event.getCode() != 200) {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
                return;
            }

            if (event.getPayload() != null) {
                JSONObject object = (JSONObject) event.getPayload();
                onUploadResult(object);
            }
        }

    }
}
