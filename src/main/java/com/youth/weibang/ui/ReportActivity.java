/*
 * Collects a report or feedback text, up to three images and, for reports, a captcha, then submits
 * it. The enterClass extra picks the mode: coming from MarriagePersionDetailActivity it reports
 * the user in optUid, coming from MarriageMineFragment it sends feedback without a captcha, and
 * otherwise it files a general report whose anonymity follows the login state. Picked images are
 * compressed and uploaded. Upload, captcha and submit replies come back as WbEvents in
 * onEventMainThread, where successful uploads are stored in fileDefs and fileDefsByPath for the
 * submit methods. A submit reply with code 200 closes the screen, while code 604 reloads the
 * captcha and clears its input.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.svg.loader.SvgLoader;
import com.youth.weibang.R;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.FileDef;
import com.youth.weibang.def.ReportDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.library.download.DownloadCallback;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.marriage.internal.MarriageNotifyHandler;
import com.youth.weibang.marriage.ui.MarriageMineFragment;
import com.youth.weibang.marriage.ui.MarriagePersionDetailActivity;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.ContentValuesUtil;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.NetworkUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.InformImageView;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import timber.log.Timber;

public class ReportActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ReportActivity.class.getSimpleName();

    private EditText contentEdit;
    private EditText authCodeEdit;
    private ImageView authCodeImage;
    private LinearLayout imageContainer;
    private Button commitButton;
    private FrameLayout addPicLayout;
    private PrintView authCodeRefresh;
    private View userInfoView;
    private LinearLayout editCodeLayout;
    private View codeLayout;
    private ScrollView scrollView;
    private TextView tipText;
    private TextView userNameText;

    /**
     * Compared with the TAG constants of the two marriage screens to choose the mode; set from the
     * intent before initViews reads it.
     */
    private String enterClass = "";
    /**
     * The user being reported in the marriage mode; it goes into the second id slot of the
     * ReportDef there.
     */
    private String optUid = "";
    /**
     * Id of the captcha last received; it stays null until the first captcha event arrives and is
     * sent along with the typed code.
     */
    private String validateId;

    /**
     * Uploaded image descriptors passed to every submit method; the list is created in initViews.
     */
    private List<FileDef> fileDefs;
    /**
     * Maps an image's local path to its descriptor, so deleting the image view can drop the
     * matching entry from fileDefs.
     */
    private Map<String, FileDef> fileDefsByPath = new HashMap<>();

    /**
     * Binds the views and applies the mode: the marriage-report mode shows the reported user's
     * nickname and a different tip, the feedback mode hides the tip and all captcha views and
     * retitles the screen, and the default keeps the report layout.
     */
    private void initViews() {
        setHeaderText("举报");
        showHeaderBackBtn(true);
        fileDefs = new ArrayList<>();
        contentEdit = (EditText) findViewById(R.id.infom_content_edt);
        authCodeEdit = (EditText) findViewById(R.id.infom_auth_code_edt);
        authCodeImage = (ImageView) findViewById(R.id.infom_auth_code_iv);
        authCodeRefresh = (PrintView) findViewById(R.id.infom_auth_code_update_ptv);
        addPicLayout = (FrameLayout) findViewById(R.id.infom_image_addpic);
        imageContainer = (LinearLayout) findViewById(R.id.infom_images_layout);
        commitButton = (Button) findViewById(R.id.infom_commit_btn);
        scrollView = (ScrollView) findViewById(R.id.inform_scrollview);
        tipText = (TextView) findViewById(R.id.report_inform_tv);
        codeLayout = (View) findViewById(R.id.report_code_layout);
        editCodeLayout = (LinearLayout) findViewById(R.id.report_edit_code_layout);
        userInfoView = findViewById(R.id.infom_user_info_view);
        userNameText = (TextView) findViewById(R.id.infom_user_name_tv);
        userInfoView.setVisibility(View.GONE);
        addPicLayout.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        authCodeRefresh.setOnClickListener(this);

        if (enterClass.equals(MarriagePersionDetailActivity.TAG)) {
            userInfoView.setVisibility(View.VISIBLE);
            tipText.setText(R.string.infom_remind2);
            userNameText.setText(MarriageNotifyHandler.getUserNickname(optUid));
        } else if (enterClass.equals(MarriageMineFragment.TAG)) {
            tipText.setVisibility(View.GONE);
            codeLayout.setVisibility(View.GONE);
            editCodeLayout.setVisibility(View.GONE);
            contentEdit.setHint("请输入反馈内容");
            setHeaderText("反馈");
        }
    }

    /**
     * enterClass is meant to be one of the two marriage screens' TAG values or another caller's
     * key; optUid goes under the same key handleIntent reads.
     */
    public static void start(Activity activity, String enterClass ,String optUid) {
        Intent intent = new Intent(activity, ReportActivity.class);
        intent.putExtra("enterClass", enterClass);
        intent.putExtra("gbdjek.intent.extra.EXTRA_UID", optUid);
        activity.startActivity(intent);
    }

    /**
     * Starts the captcha request, then reads the mode and target user; this must run before
     * initViews, which branches on enterClass.
     */
    private void handleIntent(Intent intent) {
        loadValidateCode();
        if (intent != null) {
            optUid = intent.getStringExtra("gbdjek.intent.extra.EXTRA_UID");
            enterClass = intent.getStringExtra("enterClass");
        }
        Timber.i("initData >>> mOptUid = %s", optUid);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before handleIntent sends the captcha request, so its reply event is
        // delivered here.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_inform);
        handleIntent(getIntent());
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Compresses the picked image, then uploads the compressed file while passing the original
     * absPath along. That is the path each InformImageView keeps, and upload replies are matched
     * to views by the path field in their payload.
     */
    private void uploadImage(String absPath) {
        BitmapUtils.compressImage(ReportActivity.this, absPath, new DownloadCallback() {

            @Override
            public void onSuccess(File file) {
                // If compression produced no file, nothing is uploaded.
                if (null == file || !file.exists()) {
                    return;
                }

                OrgApi.requestWithValues("outuser",
                        UUID.randomUUID().toString(), 1,
                        "reportPic", file.getName(), FileUtils.getFileMimeType(file),
                        absPath, "file", null);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Only the first picked entry is used; its upload starts and a view with reupload and delete
     * callbacks is appended to imageContainer.
     */
    private void addImages(List<ContentValues> cvs) {
        if (cvs != null && cvs.size() > 0) {

            final String fileAbsPath = cvs.get(0).getAsString("path");

            if (TextUtils.isEmpty(fileAbsPath)) {
                ToastUtils.showToastText(this, "文件上传失败");
                return;
            }

            Timber.i("addImage--->%s", fileAbsPath);
            uploadImage(fileAbsPath);

            InformImageView imageView = new InformImageView(this);
            imageView.setImagePath(fileAbsPath);
            imageView.setmCallBack(new InformImageView.ImageCallback() {
                @Override
                public void onReupload(String absPath) {
                    // Sends the same original path again, so a later success reply is matched to
                    // this view once more.
                    uploadImage(absPath);
                }

                @Override
                public void onDelete(String absPath) {
                    //移除当前的图片
                    FileDef removedDef = fileDefsByPath.remove(absPath);
                    // An image whose upload never succeeded has no map entry, so only its view is
                    // removed.
                    if (removedDef != null) {
                        fileDefs.remove(removedDef);
                    }
                    for (int i = 0; i < imageContainer.getChildCount(); i++) {
                        InformImageView imageView = (InformImageView) imageContainer.getChildAt(i);
                        if (TextUtils.equals(imageView.imagePath, absPath)) {
                            imageContainer.removeViewAt(i);
                            updateAddPicVisibility();
                        }
                    }
                }
            });
            imageContainer.addView(imageView);
        }

        // Runs even when nothing was added, keeping the add tile in step with the child count.
        updateAddPicVisibility();

    }

    /**
     * Finds every image view whose path equals the reply's path and shows its reupload control.
     */
    private void onUploadFailed(JSONObject object) {
        if (null == object) {
            return;
        }

        Timber.i("uploadFailResult >>> object = %s", object);

        String path = JsonUtil.getString(object, "path");

        if (null != imageContainer && imageContainer.getChildCount() > 0) {
            for (int i = 0; i < imageContainer.getChildCount(); i++) {
                InformImageView imageView = (InformImageView) imageContainer.getChildAt(i);

                if (TextUtils.equals(imageView.imagePath, path)) {
                    imageView.showReupload();
                }
            }
        }

    }

    /**
     * Requests a captcha sized 92x46 dp with a font at 80% of the pixel height, e.g. a height of
     * 92 px gives a font of (int)(92 * 0.8) = 73.
     */
    private void loadValidateCode() {
        final int codeWidth = DensityUtils.dp2px(92, this);
        final int codeHeight = DensityUtils.dp2px(46, this);
        final int font = (int) (codeHeight * 0.8);
        MsgApiHelper.getValidateCodePic(getMyUid(), codeWidth, codeHeight, font);
    }

    /**
     * Clears the reupload mark on matching views and records the reply's urls and name as a
     * FileDef.
     */
    private void onUploadSucceeded(JSONObject object) {
        if (null == object) {
            return;
        }

        Timber.i("uploadSucessResult >>> object = %s", object);

        String originUrl = JsonUtil.getString(object, "o_url");
        String bigUrl = JsonUtil.getString(object, "b_url");
        String path = JsonUtil.getString(object, "path");
        String fileName = JsonUtil.getString(object, "name");

        if (null != imageContainer && imageContainer.getChildCount() > 0) {
            for (int i = 0; i < imageContainer.getChildCount(); i++) {
                InformImageView imageView = (InformImageView) imageContainer.getChildAt(i);

                if (TextUtils.equals(imageView.imagePath, path)) {
                    imageView.hideReupload();
                }
            }
        }

        // Added for every success reply; deleting an image view removes the entry recorded for its
        // path.
        FileDef fileDef = FileDef.newDef(fileName, bigUrl, originUrl);
        fileDefs.add(fileDef);
        fileDefsByPath.put(path, fileDef);
    }

    private void showConfirmDialog() {
        // Both the dialog text and the submit method follow enterClass, using the same values
        // initViews checks.
        DialogUtil.showNormalTextDialog(this, "温馨提示", enterClass.equals(MarriageMineFragment.TAG) ? "确认反馈？" : "确认举报？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enterClass.equals(MarriagePersionDetailActivity.TAG)) {
                    submitMarriageReport();
                } else if (enterClass.equals(MarriageMineFragment.TAG)) {
                    submitSuggestion();
                } else {
                    submitReport();
                }
            }
        });
    }

    /**
     * General report: the content, with spaces removed, must be non-empty, and then a captcha code
     * is needed. A logged-in user is sent with id, nickname (a placeholder if blank) and avatar
     * and marked not anonymous; otherwise the identity fields stay empty and the report is
     * anonymous. The reply arrives as WB_SUBMIT_PIC_REPORT.
     */
    private void submitReport() {
        // Only plain spaces are removed, so "a b " becomes "ab" and input made only of spaces
        // counts as empty.
        String content = contentEdit.getText().toString().replace(" ", "");
        String code = authCodeEdit.getText().toString();
        String tipString = "";
        String uid = "";
        String sid = "";
        String name = "";
        String photoUrl = "";
        String vCode = "";
        String vId = "";
        int isAnonymous = 1;//默认匿名

        if (TextUtils.isEmpty(content)) {
            tipString = "请输入举报内容";
        } else if (TextUtils.isEmpty(code)) {
            tipString = "请输入验证码";
        } else {
            if (SecurityPreferences.isLoginStatus(this)) {
                //已登录
                uid = getMyUid();
                UserInfoDef userInfo = UserInfoDef.getDbUserDef(getMyUid());
                name = userInfo.getNickname();
                if (TextUtils.isEmpty(name)) {
                    name = "未知";
                }
                photoUrl = userInfo.getAvatarUrl();
                vCode = code;
                vId = validateId;
                isAnonymous = 0;
            } else {
                //未登录
                uid = "";
                sid = "";
                name = "";
                photoUrl = "";
                vCode = code;
                vId = validateId;
                isAnonymous = 1;
            }
            // sid is always empty in this mode.
            ReportDef report = ReportDef.newReportDef(uid, sid, name, photoUrl, content, fileDefs, vId, vCode, isAnonymous);
            MsgApiHelper.submitPicsReport(report);
        }

        // A tip is set only when a check failed, so a submitted report shows no toast here.
        if (!TextUtils.isEmpty(tipString)) {
            ToastUtils.showToastText(this, tipString);
        }
    }

    /**
     * Marriage report: needs content and a captcha code, always sends the current user's profile
     * as not anonymous, and puts optUid in the second id slot as the reported user. The reply
     * arrives as MARRAGE_REPORT.
     */
    private void submitMarriageReport() {
        String content = contentEdit.getText().toString().replace(" ", "");
        String code = authCodeEdit.getText().toString();
        String tipString = "";
        String uid = "";
        String sid = "";
        String name = "";
        String photoUrl = "";
        String vCode = "";
        String vId = "";
        int isAnonymous = 0;

        if (TextUtils.isEmpty(content)) {
            tipString = "请输入举报内容";
            ToastUtils.showToastText(this, tipString);
            return;
        } if (TextUtils.isEmpty(code)) {
            tipString = "请输入验证码";
            ToastUtils.showToastText(this, tipString);
            return;
        } else {
            uid = getMyUid();
            UserInfoDef userInfo = UserInfoDef.getDbUserDef(getMyUid());
            name = userInfo.getNickname();
            photoUrl = userInfo.getAvatarUrl();
            vCode = code;
            vId = validateId;

            ReportDef report = ReportDef.newReportDef(uid, optUid, name, photoUrl, content, fileDefs, vId, vCode, isAnonymous);
            MsgApiHelper.submitMarriageReport(report);
        }
    }

    /**
     * Feedback: only the content is checked, and the captcha id and code are sent as empty
     * strings. The reply arrives as MARRAGE_SUGGESTION.
     */
    private void submitSuggestion() {
        String content = contentEdit.getText().toString().replace(" ", "");
        String tipString = "";
        String uid = "";
        String sid = "";
        String name = "";
        String photoUrl = "";
        int isAnonymous = 0;

        if (TextUtils.isEmpty(content)) {
            tipString = "请输入反馈内容";
            ToastUtils.showToastText(this, tipString);
            return;
        } else {
            uid = getMyUid();
            UserInfoDef userInfo = UserInfoDef.getDbUserDef(getMyUid());
            name = userInfo.getNickname();
            photoUrl = userInfo.getAvatarUrl();

            ReportDef report = ReportDef.newReportDef(uid, "", name, photoUrl, content, fileDefs, "", "", isAnonymous);
            MsgApiHelper.submitMarriageSuggest(report);
        }
    }

    /**
     * Caps images at three: with 3 views the add tile is hidden, and deleting one brings it back.
     */
    private void updateAddPicVisibility() {
        if (imageContainer.getChildCount() >= 3) {
            addPicLayout.setVisibility(View.GONE);
        } else {
            addPicLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Request code 27 is handled as an image-pick result; the parsed entries carry the
            // "path" value that addImages reads.
            case 27:
                List<ContentValues> cvs = MatisseResultParser.parseResult(data);
                if (cvs != null && cvs.size() > 0) {
                    addImages(cvs);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

        // The connection check covers every button, including captcha refresh and image picking.
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtils.showToastText(this, "请检查您的网络连接");
            return;
        }

        switch (v.getId()) {
            case R.id.infom_auth_code_update_ptv:
                loadValidateCode();
                break;
            case R.id.infom_image_addpic:
                AppNavigator.pickImages(this, false);
                break;
            case R.id.infom_commit_btn:
                showConfirmDialog();
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(WbEvent event) {

        // A failed upload marks the matching view for reupload and then shows the message keyed by
        // the event; a successful one stores the image for submission.
        if (WbEvent.ActionType.WB_UPLOAD_RES_API == event.getAction()) {
            if (event.getCode() != 200) {
                if (null != event.getPayload()) {
                    onUploadFailed((JSONObject) event.getPayload());
                }
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
                return;
            }

            if (null != event.getPayload()) {
                onUploadSucceeded((JSONObject) event.getPayload());
            }

        } else if (WbEvent.ActionType.WB_GET_VALIDATE_CODE_PIC == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }

            // validateId is replaced with each new captcha even when the svg text is empty, so
            // submissions carry the id of the latest captcha received.
            if (event.getPayload() != null && event.getPayload() instanceof ContentValues) {
                ContentValues cv = (ContentValues) event.getPayload();
                String svgString = ContentValuesUtil.getStringValue(cv, "svg");
                validateId = ContentValuesUtil.getStringValue(cv, "validate_id");
                Timber.i("svgString = %s", svgString);
                if (!TextUtils.isEmpty(svgString)) {
                    SvgLoader.load(svgString).into(authCodeImage);
                }
            }
        } else if (WbEvent.ActionType.WB_SUBMIT_PIC_REPORT == event.getAction() || WbEvent.ActionType.MARRAGE_REPORT == event.getAction() || WbEvent.ActionType.MARRAGE_SUGGESTION == event.getAction()) {
            // Code 604 keeps the screen open, fetches a new captcha and clears the typed code so
            // the user can retry. Other codes below are ignored, and only 200 closes the screen.
            if (event.getCode() == 604) {
                // 重新获取验证码并清空输入
                loadValidateCode();
                authCodeEdit.setText("");
                return;
            } else if (event.getCode() != 200) {
                return;
            }
            finish();
        }
    }
}
