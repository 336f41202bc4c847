/*
 * Collects a video link, a description and a colour for the description text, then hands them back
 * to the screen that opened it as an activity result. onCreate reads two intent extras first and
 * then builds the views, so the text passed in is ready to pre-fill the description field. The
 * send button stays disabled until the link field holds text. On send, a result intent is built
 * for the class named in the extras and filled with the link, the description and the current
 * description colour as a hex string. The ten changewdcN handlers and wordColorChange change the
 * shared description colour and show or hide the colour palette.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.ToastUtils;

import timber.log.Timber;

public class VideoActivity extends BaseActivity {
    public static final String TAG = VideoActivity.class.getSimpleName();
    private String activityName = "";
    private EditText urlEditText;
    private TextView sendButton;
    private EditText descEditText;
    private String inputText = "";
    private View colorLayout;
    private PrintButton wordColorButton;

    /**
     * Either field ends up null when its extra is absent. A null activityName is caught by the
     * empty check when sending.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            activityName = intent.getStringExtra("gbdjek.intent.action.ACTIVITY_NAME");
            inputText = intent.getStringExtra("gbdjek.intent.action.INPUT_TEXT");
        }
    }

    private void initViews() {
        setHeaderText("发布视频");
        showHeaderBackBtn(true);
        colorLayout = findViewById(R.id.send_video_choice_color_layout);
        wordColorButton = (PrintButton) findViewById(R.id.send_video_wordcolor_btn);
        urlEditText = (EditText) findViewById(R.id.send_video_edittext);
        // The watcher fires only on later edits, so sendButton, assigned just below, is already
        // set by the time it runs.
        urlEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String url = urlEditText.getText().toString();

                // An empty link disables the button and any text enables it. This is the main
                // guard against sending without a link.
                sendButton.setEnabled(!TextUtils.isEmpty(url));
            }
        });
        sendButton = (TextView) findViewById(R.id.send_video_sended_btn);
        // Starts disabled because no edit has happened yet for the watcher to react to.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Without a target class name there is nowhere to send the result, so the screen
                // only shows a failure toast and stays open.
                if (TextUtils.isEmpty(activityName)) {
                    ToastUtils.showToastText(VideoActivity.this, "发送失败");
                } else {
                    String url  = urlEditText.getText().toString();
                    String desc = descEditText.getText().toString();
                    // Takes whatever colour the last changewdcN call applied, or the field's
                    // default colour if none was chosen.
                    String color = SkinResources.formatColorHex(descEditText.getCurrentTextColor());
                    if (!TextUtils.isEmpty(url)) {
                        try {
                            // The result intent names the class from the extras. If that class
                            // cannot be found, the catch below shows a failure toast and the
                            // activity stays open.
                            Intent intent = new Intent(VideoActivity.this,Class.forName(activityName));
                            intent.putExtra("gbdjek.intent.action.VIDEO_URL", url);
                            intent.putExtra("gbdjek.intent.action.VIDEO_DESC", desc);
                            intent.putExtra("gbdjek.intent.action.VIDEO_DESC_COLOR", color);

                            // The caller receives the three extras through its activity-result
                            // callback once finish() closes this screen.
                            setResult(RESULT_OK, intent);
                            finish();
                        } catch (ClassNotFoundException e) {
                            ThrowableExtension.printStackTrace(e);
                            ToastUtils.showToastText(VideoActivity.this, "发送失败");
                        }
                    } else {
                        // Normally unreachable, since the button is disabled while the link is
                        // empty; kept as a second check.
                        ToastUtils.showToastText(getApplicationContext(), "请输入视频链接");
                    }
                }
            }
        });
        // Assigned after the click listener is set up, which is fine because the listener only
        // reads it when clicked.
        descEditText = (EditText) findViewById(R.id.send_video_wd_et);
        descEditText.setText(inputText);
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        // Guards calls made before initViews has assigned the field.
        if (descEditText != null) {
            AppNavigator.hideSoftInput(this, descEditText.getWindowToken());
        }
    }

    /**
     * Each changewdcN method applies one colour resource to the description text and tints the
     * colour button's icon with the same resource id. The ten methods differ only in which
     * resource they use.
     */
    public void changewdc1(View view){
        ColorStateList csl= getResources().getColorStateList(R.color.record_wordc_11);//取色值
        descEditText.setTextColor(csl);
        wordColorButton.setIconColor(R.color.record_wordc_11);
    }
    public void changewdc2(View view){
        ColorStateList csl= getResources().getColorStateList(R.color.record_wordc_12);//取色值
        descEditText.setTextColor(csl);
        wordColorButton.setIconColor(R.color.record_wordc_12);
    }
    public void changewdc3(View view){
        ColorStateList csl= getResources().getColorStateList(R.color.record_wordc_13);//取色值
        descEditText.setTextColor(csl);
        wordColorButton.setIconColor(R.color.record_wordc_13);
    }
    public void changewdc4(View view){
        ColorStateList csl= getResources().getColorStateList(R.color.record_wordc_14);//取色值
        descEditText.setTextColor(csl);
        wordColorButton.setIconColor(R.color.record_wordc_14);
    }
    public void changewdc5(View view){
        ColorStateList csl= getResources().getColorStateList(R.color.record_wordc_15);//取色值
        descEditText.setTextColor(csl);
        wordColorButton.setIconColor(R.color.record_wordc_15);
    }
    public void changewdc6(View view){
        ColorStateList csl= getResources().getColorStateList(R.color.record_wordc_21);//取色值
        descEditText.setTextColor(csl);
        wordColorButton.setIconColor(R.color.record_wordc_21);
    }
    public void changewdc7(View view){
        ColorStateList csl= getResources().getColorStateList(R.color.record_wordc_22);//取色值
        descEditText.setTextColor(csl);
        wordColorButton.setIconColor(R.color.record_wordc_22);
    }
    public void changewdc8(View view){
        ColorStateList csl= getResources().getColorStateList(R.color.record_wordc_23);//取色值
        descEditText.setTextColor(csl);
        wordColorButton.setIconColor(R.color.record_wordc_23);
    }
    public void changewdc9(View view){
        ColorStateList csl= getResources().getColorStateList(R.color.record_wordc_24);//取色值
        descEditText.setTextColor(csl);
        wordColorButton.setIconColor(R.color.record_wordc_24);
    }
    public void changewdc10(View view){
        ColorStateList csl= getResources().getColorStateList(R.color.record_wordc_25);//取色值
        descEditText.setTextColor(csl);
        wordColorButton.setIconColor(R.color.record_wordc_25);
    }
    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden after the default back handling has started closing the screen.
        super.onBackPressed();
        hideKeyboard();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_video_activity);

        Timber.i("onCreate >>> ");
        // Must run before initViews, which copies inputText into the description field.
        readIntentExtras();
        initViews();
    }

    /**
     * Toggles the palette between VISIBLE and GONE. Hiding the keyboard keeps it from covering the
     * palette.
     */
    public void wordColorChange(View view) {
        colorLayout.setVisibility( (colorLayout.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
        hideKeyboard();
    }

}
