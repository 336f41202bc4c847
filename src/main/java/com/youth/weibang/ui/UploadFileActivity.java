/*
 * Shows the details of one chosen file and lets the user add a description, in a chosen text
 * color, before handing the file back to the calling screen. onCreate reads the extras (session
 * type, file URI or path, description) and the size limit from SecurityPreferences. initView then
 * binds the views, and initFileView resolves the URI to a file whose name, size, date and icon are
 * shown. The send button rejects a missing path or an oversize file, and sendFileToSession packs
 * the file fields and the description color into a result intent and finishes.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.NetworkUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.util.UriPathUtil;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.library.print.PrintView;

import java.io.File;

import timber.log.Timber;

public class UploadFileActivity extends BaseActivity {
    private static final String pageKey = UploadFileActivity.class.getSimpleName();

    /**
     * Opens this page for a result with session type 0 and request code 12293; the path is parsed
     * as a URI later, in initFileView.
     */
    public static void start(Activity act, String selectedFilePath, String fileDesc) {
        Intent intent = new Intent(act, UploadFileActivity.class);
        intent.putExtra("selected_file_path", selectedFilePath);
        intent.putExtra("file_desc", fileDesc);
        intent.putExtra("session_type", 0);
        act.startActivityForResult(intent, 12293);
    }

    /**
     * 要发送文件的内容
     */
    private long fileSize = 0;
    /**
     * Size limit in megabytes, read from SecurityPreferences; file sizes in bytes are compared
     * against it multiplied by 1024 * 1024.
     */
    private long maxFileSizeMb = 0;

    private String fileName = "";

    private long fileModified = 0;
    /**
     * Absolute path of the shown file; stays empty until initFileView finds an existing file, and
     * the send button tests exactly this.
     */
    private String filePath = "";
    private String fileDesc = "";
    TextView filePathTv;
    TextView fileNameTv;
    TextView fileSizeTv;
    TextView fileTimeTv;
    private TableLayout colorLayout;
    private EditText descEdit;

    private TextView sendBtn;


    private SimpleDraweeView fileBgView;

    private PrintView filePrintView;
    private PrintButton wordColorBtn;

    private InputMethodManager inputMethodManager;

    /**
     * Chooses the result built in sendFileToSession: 0, 1 and 2 each name their own session
     * activity, and any other value uses a plain intent.
     */
    private int sessionType = 0;

    private String noticeDialogTitle = "";

    private String selectedFilePath = "";   // 默认选中的文件路径



    /**
     * Records the fields used when sending and fills the info views; sizes under 1024 bytes show
     * in bytes, larger ones in KB or MB rounded to two decimals.
     */
    private void showFileInfo(String filePathExtra, String fileName, long fileSize, long fileModified) {

        filePathTv.setText(filePathExtra);
        filePath = filePathExtra;

        this.fileName = fileName;
        fileNameTv.setText(fileName);

        this.fileSize = fileSize;
        if (fileSize < 1024) {
            fileSizeTv.setText(fileSize + " byte");
        }else {
            // Example: 1536 bytes gives 1.5, which is under 1024, so 150 rounds to 150 and shows
            // "1.5 KB". 3,000,000 bytes gives 2929.69 KB, which becomes 2.861 MB; times 100 rounds
            // to 286, shown as "2.86 MB".
            double m = fileSize / 1024d;
            if (m >= 1024) {
                m = m / 1024 ;
                m *= 100;
                m = Math.round(m);
                m = m / 100;
                fileSizeTv.setText(m + " MB");
            } else {
                m *= 100;
                m = Math.round(m);
                m = m / 100;
                fileSizeTv.setText(m + " KB");
            }
        }

        this.fileModified = fileModified;
        fileTimeTv.setText(TimeUtils.formatDateTimeWithPattern(fileModified, "yyyy-MM-dd HH:mm"));

        // Warns about an oversize file at once but still shows it; the send button repeats this
        // check and blocks the send. With a limit of 10 the bound is 10485760 bytes.
        if (this.fileSize > maxFileSizeMb * 1024 * 1024) {
            ToastUtils.showToastText(UploadFileActivity.this, "文件不能超过" + maxFileSizeMb + "MB");
        }

        updateFileIcon(filePathExtra);

    }

    /**
     * 读取Intent Extras
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {

            this.sessionType = intent.getIntExtra("session_type", 0);

            this.noticeDialogTitle = intent.getStringExtra("send_notice_dialog_title");

            this.selectedFilePath = intent.getStringExtra("selected_file_path");

            this.fileDesc = intent.getStringExtra("file_desc");
        }

        // Read outside the null check, so the limit is set even when there is no intent.
        maxFileSizeMb = SecurityPreferences.getSendFileMaxSize(this);
    }

    /**
     * Image files are previewed in the drawee view with the print icon hidden; other files show
     * the print icon, using the color and text FileUtils picks for the path.
     */
    private void updateFileIcon(String pathExtra) {
        filePrintView.setIconColor(FileUtils.getIconColor(this, pathExtra));
        filePrintView.setIconText(FileUtils.getIconText(this, pathExtra));

        if (FileUtils.isImageFile(pathExtra)) {
            fileBgView.setVisibility(View.VISIBLE);
            filePrintView.setVisibility(View.GONE);
            FrescoImageLoader.loadFileImage(this, fileBgView, pathExtra);
        } else {
            fileBgView.setVisibility(View.GONE);
            filePrintView.setVisibility(View.VISIBLE);
        }
    }

    private void initView(){

        setHeaderText("上传文件");
        showHeaderBackBtn(true);

        filePathTv = (TextView)findViewById(R.id.send_file_path_tv);
        fileNameTv = (TextView)findViewById(R.id.send_file_name_tv);
        fileSizeTv = (TextView)findViewById(R.id.send_file_size_tv);
        fileTimeTv = (TextView)findViewById(R.id.send_file_create_time_tv);
        colorLayout = (TableLayout)findViewById(R.id.send_file_choice_color_layout);
        descEdit = (EditText)findViewById(R.id.send_file_wd_et);
        wordColorBtn = (PrintButton)findViewById(R.id.send_file_wordcolor_btn);
        filePrintView = (PrintView)findViewById(R.id.send_file_ptvv);
        fileBgView = (SimpleDraweeView)findViewById(R.id.send_file_bg_siv);

        // The description extra fills the text field; null or empty leaves it blank.
        if (!TextUtils.isEmpty(fileDesc)) {
            descEdit.setText(fileDesc);
        }

        sendBtn = (TextView)findViewById(R.id.send_file_sended_btn);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();

                // An empty filePath means initFileView did not resolve an existing file.
                if (TextUtils.isEmpty(filePath)) {
                    ToastUtils.showToastText(UploadFileActivity.this, "没有找到文件，请重新选择");
                    return;
                }

                if (fileSize > maxFileSizeMb * 1024 * 1024) {
                    ToastUtils.showToastText(UploadFileActivity.this, "文件不能超过" + maxFileSizeMb + "MB");
                    return;
                }

                sendFileToSession();

            }
        });

        // Runs last so that every view showFileInfo writes into has already been bound.
        initFileView(selectedFilePath);
    }

    private void sendFileToSession() {

        AppLogger.log(pageKey, "sendFileToSession");

        // Without a network the page stays open and nothing is returned.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "请检查网络连接");
            return;
        }

        Intent intent = null;

        String dsp = "";
        // dsp stays empty when the field has no text.
        if(descEdit.getText() != null && descEdit.getText().toString().length() > 0) {
            dsp = descEdit.getText().toString();
        }

        // Sessions 0, 1 and 2 return result code 0 with an intent naming the session activity and
        // the color as hex from SkinResources. Any other type returns RESULT_OK with a bare intent
        // and the color as a decimal int string, and closes through finishActivity instead of
        // finish.
        if (sessionType == 0) {

            intent = new Intent(this, O2OSessionActivity1.class);

            intent.putExtra("file_path", filePath);
            intent.putExtra("file_name", fileName);
            intent.putExtra("file_size", fileSize);
            intent.putExtra("file_desc", dsp);
            intent.putExtra("file_color", SkinResources.formatColorHex(descEdit.getCurrentTextColor()));

            setResult(0, intent);
            finish();

        } else if (2 == sessionType) {
            intent = new Intent(this, GroupSessionActivity.class);

            intent.putExtra("file_path", filePath);
            intent.putExtra("file_name", fileName);
            intent.putExtra("file_size", fileSize);
            intent.putExtra("file_desc", dsp);
            intent.putExtra("file_color", SkinResources.formatColorHex(descEdit.getCurrentTextColor()));

            setResult(0, intent);
            finish();

        } else if (1 == sessionType) {

            intent = new Intent(this, OrgSessionTabActivity.class);

            intent.putExtra("file_path", filePath);
            intent.putExtra("file_name", fileName);
            intent.putExtra("file_size", fileSize);
            intent.putExtra("file_desc", dsp);
            intent.putExtra("file_color", SkinResources.formatColorHex(descEdit.getCurrentTextColor()));

            setResult(0, intent);
            finish();
        }
        else {

            intent = new Intent();

            intent.putExtra("file_path", filePath);
            intent.putExtra("file_name", fileName);
            intent.putExtra("file_size", fileSize);
            intent.putExtra("file_desc", dsp);
            intent.putExtra("file_color", String.valueOf(descEdit.getCurrentTextColor()));

            setResult(RESULT_OK, intent);
            finishActivity();
        }



    }

    /**
     * Does nothing until onCreate has fetched the input method service.
     */
    public void hideKeyboard(){

        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(descEdit.getWindowToken(), 0);
        }

    }


    /**
     * 初始化文件界面
     */
    public void initFileView(String uriStr) {

        // The argument is parsed as a URI and turned into a filesystem path. Only when that path
        // names an existing file is its info shown; otherwise a toast reports it and filePath
        // stays empty.
        Timber.i("initFileView >>> uriStr = %s", uriStr);
        String fPath = UriPathUtil.getPathFromUri(this, Uri.parse(uriStr));
        Timber.i("initFileView >>> fPath = %s", fPath);
        if (!TextUtils.isEmpty(fPath)) {
            File file = new File(fPath);
            if (file != null && file.exists()) {
                showFileInfo(file.getAbsolutePath(), file.getName(), file.length(), file.lastModified());
                return;
            }
        }

        ToastUtils.showToastText(this, "文件路径无法解析");

    }

	/**
	 * 改变页面文字样式
	 */
    public void changewdc1(View view) {
        // Each changewdc handler sets one color resource on the description text and on the color
        // button. sendFileToSession later reads this text color back through getCurrentTextColor.
        // The handlers take a View so they can be bound as click handlers.
        ColorStateList csl1 = getResources().getColorStateList(R.color.record_wordc_11);
        descEdit.setTextColor(csl1);
        wordColorBtn.setIconColor(R.color.record_wordc_11);
    }
    public void changewdc2(View view) {
        ColorStateList csl2 = getResources().getColorStateList(R.color.record_wordc_12);
        descEdit.setTextColor(csl2);
        wordColorBtn.setIconColor(R.color.record_wordc_12);
    }
    public void changewdc3(View view) {
        ColorStateList csl3 = getResources().getColorStateList(R.color.record_wordc_13);
        descEdit.setTextColor(csl3);
        wordColorBtn.setIconColor(R.color.record_wordc_13);
    }
    public void changewdc4(View view) {
        ColorStateList csl4 = getResources().getColorStateList(R.color.record_wordc_14);
        descEdit.setTextColor(csl4);
        wordColorBtn.setIconColor(R.color.record_wordc_14);
    }
    public void changewdc5(View view) {
        ColorStateList csl5 = getResources().getColorStateList(R.color.record_wordc_15);
        descEdit.setTextColor(csl5);
        wordColorBtn.setIconColor(R.color.record_wordc_15);
    }
    public void changewdc6(View view) {
        ColorStateList csl6 = getResources().getColorStateList(R.color.record_wordc_21);
        descEdit.setTextColor(csl6);
        wordColorBtn.setIconColor(R.color.record_wordc_21);
    }
    public void changewdc7(View view) {
        ColorStateList csl7 = getResources().getColorStateList(R.color.record_wordc_22);
        descEdit.setTextColor(csl7);
        wordColorBtn.setIconColor(R.color.record_wordc_22);
    }
    public void changewdc8(View view) {
        ColorStateList csl8 = getResources().getColorStateList(R.color.record_wordc_23);
        descEdit.setTextColor(csl8);
        wordColorBtn.setIconColor(R.color.record_wordc_23);
    }
    public void changewdc9(View view) {
        ColorStateList csl9 = getResources().getColorStateList(R.color.record_wordc_24);
        descEdit.setTextColor(csl9);
        wordColorBtn.setIconColor(R.color.record_wordc_24);
    }
    public void changewdc10(View view) {
        ColorStateList csl10 = getResources().getColorStateList(R.color.record_wordc_25);
        descEdit.setTextColor(csl10);
        wordColorBtn.setIconColor(R.color.record_wordc_25);
    }

    @Override
    public String getKey() {
        return pageKey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_file_activity);

        inputMethodManager = (InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE
        );

        // The extras must be read before initView, which uses the description, the selected path
        // and, through showFileInfo, the size limit.
        readIntentExtras();

        initView();

    }



    /*
	 * 点击更改文字颜色按钮隐藏或显示颜色选择控件
	 */
    public void wordColorChange(View view) {
        // Toggles the color picker's visibility and closes the keyboard in either case.
        if (colorLayout.getVisibility() == View.VISIBLE) {
            colorLayout.setVisibility(View.GONE);
        } else {
            colorLayout.setVisibility(View.VISIBLE);
        }

        hideKeyboard();
    }
}
