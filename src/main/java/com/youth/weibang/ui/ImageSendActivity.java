package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.youth.weibang.R;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.common.ImageDisplayHelper;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.ToastUtils;

import timber.log.Timber;

/**
 * 图片发送
 *
 */

public class ImageSendActivity extends BaseActivity {

    /**
     * Returned by getKey as this screen's key.
     */
    public static final String TAG = ImageSendActivity.class.getSimpleName();

    /**
     * These start as empty strings, but loadIntentData replaces them with getStringExtra results,
     * which are null when an extra is absent, so later checks go through TextUtils.isEmpty.
     */
    private String mImagePath = "";
    /**
     * Fully qualified class name that sendContent passes to Class.forName to build the result
     * intent.
     */
    private String mActivityName="";
    private String mImageDesc="";
    private EditText contentEdit=null;
    private View colorLayout=null;
    private TextView sendButton=null;
    private ImageView imageView=null;
    private PrintButton wordColorBtn;
    private EmojiSpanHelper appData;
    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * 初始化数据
     */
    private void loadIntentData(Intent intent){
        // With a null intent the fields keep their empty-string defaults.
        if(intent != null) {
            mImagePath = intent.getStringExtra("gbdjek.intent.action.PHOTO_PATH");
            mActivityName=intent.getStringExtra("gbdjek.intent.action.ACTIVITY_NAME");
            mImageDesc = intent.getStringExtra("img_desc");
        }

        Timber.i("initData >>> mImagePath = %s, mActivityName = %s", mImagePath, mActivityName);
    }

    private void initViews() {

        showHeaderBackBtn(true);
        setHeaderText("发送图片");
        contentEdit=(EditText) findViewById(R.id.image_to_send_wd_et);
        colorLayout=findViewById(R.id.image_to_send_choice_color_layout);
        sendButton=(TextView) findViewById(R.id.image_to_send_sended_btn);
        // The send button is wired here in code, while the color handlers below only have the
        // (View) signature that android:onClick handlers need.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendContent(view);
            }
        });
        imageView=(ImageView) findViewById(R.id.image_to_send_gv);

        wordColorBtn = (PrintButton) findViewById(R.id.image_to_send_wordcolor_btn);
        // A caption carried in by the caller is pre-filled, and a null or empty one leaves the box
        // blank.
        if(!TextUtils.isEmpty(mImageDesc)){
            contentEdit.setText(mImageDesc);
        }else{
            contentEdit.setText("");
        }
        // Runs last because loadImage returns early while imageView is still null.
        loadImage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_to_send);

        appData = EmojiSpanHelper.getInstance(getApplicationContext());

        // Must precede initViews, which reads mImageDesc and, through loadImage, mImagePath.
        loadIntentData(getIntent());
        initViews();
    }

    private void loadImage() {

        // Without a path there is nothing to display, so the view keeps whatever the layout gives
        // it.
        if (TextUtils.isEmpty(mImagePath)) return;

        if (imageView == null) return;

        String tempImageUri = mImagePath;
        if (!tempImageUri.contains("file://")) {
            tempImageUri = Uri.parse("file://" + tempImageUri).toString();
        }
        Timber.i("loadUri >>> tempImageUri = %s, mImagePath= %s", tempImageUri, mImagePath);
        ImageDisplayHelper.displayDefaultWithListener(tempImageUri, imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // On failure the user sees a toast and the default background picture replaces the
                // broken image.
                ToastUtils.showToastText(ImageSendActivity.this, "照片解析错误");
                imageView.setImageResource(R.drawable.pic_def_bg);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // A cancelled load only swaps in the placeholder, without a toast.
                imageView.setImageResource(R.drawable.pic_def_bg);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideKeyboard();
    }

    /**
     * The null check covers calls made before initViews has bound the edit box.
     */
    public void hideKeyboard(){
        if (contentEdit != null) {
            AppNavigator.hideSoftInput(this, contentEdit.getWindowToken());
        }
    }

    public void sendContent(View v) {
        String desc=contentEdit.getText().toString();
        // The returned color is whatever the caption box currently renders, so it reflects the
        // last changewdcN call or the layout's default color.
        String textColor = SkinResources.formatColorHex(contentEdit.getCurrentTextColor());

        try {
            // The result intent targets the class named by the caller; setResult delivers it to
            // that caller's onActivityResult, and finish then closes this screen.
            Intent intent = new Intent(this, Class.forName(mActivityName));
            intent.putExtra("img_path", mImagePath);
            intent.putExtra("img_desc", desc);
            intent.putExtra("img_desc_color", textColor);
            this.setResult(Activity.RESULT_OK, intent);
            hideKeyboard();
            finish();
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
            ToastUtils.showToastText(ImageSendActivity.this, "发送失败");
        }
    }

    /**
     * Each changewdcN handler sets the caption's text color and the palette button's icon to the
     * same color resource.
     */
    public void changewdc1(View v){
        contentEdit.setTextColor(getResources().getColorStateList(R.color.record_wordc_11));
        wordColorBtn.setIconColor(R.color.record_wordc_11);
    }

    public void changewdc2(View v){
        contentEdit.setTextColor(getResources().getColorStateList(R.color.record_wordc_12));
        wordColorBtn.setIconColor(R.color.record_wordc_12);
    }

    public void changewdc3(View v){
        contentEdit.setTextColor(getResources().getColorStateList(R.color.record_wordc_13));
        wordColorBtn.setIconColor(R.color.record_wordc_13);
    }

    public void changewdc4(View v){
        contentEdit.setTextColor(getResources().getColorStateList(R.color.record_wordc_14));
        wordColorBtn.setIconColor(R.color.record_wordc_14);
    }

    public void changewdc5(View v){
        contentEdit.setTextColor(getResources().getColorStateList(R.color.record_wordc_15));
        wordColorBtn.setIconColor(R.color.record_wordc_15);
    }

    public void changewdc6(View v){
        contentEdit.setTextColor(getResources().getColorStateList(R.color.record_wordc_21));
        wordColorBtn.setIconColor(R.color.record_wordc_21);
    }

    public void changewdc7(View v){
        contentEdit.setTextColor(getResources().getColorStateList(R.color.record_wordc_22));
        wordColorBtn.setIconColor(R.color.record_wordc_22);
    }

    public void changewdc8(View v){
        contentEdit.setTextColor(getResources().getColorStateList(R.color.record_wordc_23));
        wordColorBtn.setIconColor(R.color.record_wordc_23);
    }

    public void changewdc9(View v){
        contentEdit.setTextColor(getResources().getColorStateList(R.color.record_wordc_24));
        wordColorBtn.setIconColor(R.color.record_wordc_24);
    }

    public void changewdc10(View v){
        contentEdit.setTextColor(getResources().getColorStateList(R.color.record_wordc_25));
        wordColorBtn.setIconColor(R.color.record_wordc_25);
    }

    /**
     * Toggles the color palette and also drops the soft keyboard, so the palette is not covered.
     */
    public void wordColorChange(View v){
        if(colorLayout.getVisibility()== View.VISIBLE){
            colorLayout.setVisibility(View.GONE);
        }else{
            colorLayout.setVisibility(View.VISIBLE);
        }
        hideKeyboard();
    }
}
