/*
 * Lets the user replace a notice's image and edit its short description, then hands the result
 * back to the caller. readIntent must run before initViews, because initViews reads the image URL,
 * text, colour and change type that readIntent stored. Tapping the preview opens an image picker,
 * and its result, handled under request code 27, swaps imageUrl and resets changeType. Sending
 * from the input controller returns a one-entry list of path, desc and descColor, along with the
 * picture-shorthand msgType and the current changeType, and then finishes. With changeType 2 the
 * header back button instead starts modifyOrgNoticeActivity anew.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.youth.weibang.R;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.SkinResources;

import java.util.ArrayList;
import java.util.List;

public class modifyOrgMoticeImageActivity extends BaseActivity {
    private static final String TAG = modifyOrgNoticeActivity.class.getSimpleName();
    private String   imageUrl    = "";
    private String   modifyText  = "";
    private int      changeType  = 0;
    private TextView previewTextView;
    private ImageView previewImage;
    private TextView sendBtn;

    private PrintButton wordColorBtn    ;             //字体颜色

    private EditText descEdit;          //简述

    private String  textColor = "#404040";

    private InputEditController emojiPanel = null;
    /**
     * Read from the isChangge extra; its only use is to decide whether a newly picked image sets
     * changeType to 1 or to 0.
     */
    private Boolean changed = false;//图片是否修改过

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.modify_image_activity);
        readIntent(getIntent());
        initViews();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    private void initViews() {
        setHeaderText("修改图片");
        sendBtn = (TextView) findViewById(R.id.input_edit_desc_sended_btn);
        sendBtn.setVisibility(View.VISIBLE);
        previewTextView = (TextView)findViewById(R.id.preview_edit_tv);
        previewImage = (ImageView)findViewById(R.id.preview_image);
        descEdit = (EditText)findViewById(R.id.input_edit_desc_et);
        descEdit.setSelection(descEdit.getText().toString().length());
        // readIntent replaces the default colour with null when the extra is absent. isEmpty
        // covers null as well as empty, so parseColor, which rejects unknown formats, is only
        // called on a colour that was actually given.
        if(!TextUtils.isEmpty(textColor)){
            descEdit.setTextColor(Color.parseColor(textColor));
        }
        wordColorBtn = (PrintButton)findViewById(R.id.input_edit_desc_wordcolor_btn);
        // A missing modify_text extra arrives as null and is shown as an empty edit.
        descEdit.setText(TextUtils.isEmpty(modifyText)?"":modifyText);
        // thumbnail(0.5f) shows a half-resolution version first, and dontAnimate skips any
        // transition when the full image arrives.
        Glide.with(this)
                .load(imageUrl)
                .thumbnail(0.5f)
                .dontAnimate()
                .into(previewImage);

        previewTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPreview();
            }
        });
        emojiPanel = InputEditController.createWithSendButton(modifyOrgMoticeImageActivity.this,findViewById(R.id
                .preview_input_edit_desc_view), new InputEditController.OnSendListener() {
            @Override
            public void onSend(String text, String wordColor) {
                // modifyOrgNoticeActivity reads this list back with getParcelableArrayListExtra
                // under the modify_image key.
                List<ContentValues> modifyTexts = new ArrayList<>();
                ContentValues mapData = new ContentValues();
                mapData.put("path",imageUrl);
                mapData.put("desc",text);
                mapData.put("descColor",wordColor);
                modifyTexts.add(mapData);

                // The intent is only passed to setResult, so the named class is not launched; the
                // caller just reads the extras.
                Intent intent = new Intent(modifyOrgMoticeImageActivity.this, PTLiveActivity.class);
                intent.putExtra("modify_image",(ArrayList<ContentValues>)modifyTexts);
                intent.putExtra("msgType", MessageHub.MessageType.MSG_NOTICE_PIC_SHORTHAND.getCode());
                intent.putExtra("ImageChangeType",changeType);
                setResult(RESULT_OK,intent);
                finish();
            }
        },true);

        if(changeType == 2){
            // Instead of returning a result, this back button opens a fresh notice editor for a
            // picture notice, with ImageChangeType 5, and closes this screen.
            PrintButton backBtn = (PrintButton)findViewById(R.id.header_left_iv);
            backBtn.setVisibility(View.VISIBLE);
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(modifyOrgMoticeImageActivity.this, modifyOrgNoticeActivity.class);
                    intent.putExtra("msgType", MessageHub.MessageType.MSG_NOTICE_PIC_SHORTHAND.getCode());
                    intent.putExtra("ImageChangeType",5);
                    startActivity(intent);
                    finish();
                }
            });
        }else{
            showHeaderBackBtn(true);
        }

        // The cast requires the preview's background to be a GradientDrawable; its 2 px stroke
        // takes the skin's main colour.
        GradientDrawable bg = (GradientDrawable) previewTextView.getBackground();
        bg.setStroke(2, getResources().getColor(SkinResources.getMainColorRes(this)));
        previewTextView.setBackground(bg);
    }
        private void readIntent(Intent intent) {
        if (intent != null) {
            imageUrl = intent.getStringExtra("imageUrl");
            changed = intent.getBooleanExtra("isChangge",false);
            modifyText = intent.getStringExtra("modify_text");
            textColor = intent.getStringExtra("textcolor");
            changeType = intent.getIntExtra("ImageChangeType", 0);
        }
    }

    private  void onImagesPicked(List<ContentValues> images) {
        if (images != null && images.size() > 0) {
            // Only the first picked entry's path is used. changeType is overwritten whatever it
            // held: a screen opened with isChangge true gets 1, otherwise 0, so an incoming 2
            // becomes 0.
            imageUrl = images.get(0).get("path").toString();
            if(changed){
                changeType = 1;
            }else{
                changeType = 0;
            }
            Glide.with(this)
                    .load(imageUrl)
                    .thumbnail(0.5f)
                    .dontAnimate()
                    .into(previewImage);
        }
    }

    private void openPreview(){
        AppNavigator.pickImagesWithPath(this,true,modifyText);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick leaves the image and changeType as they
        // were.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 27:
                        List<ContentValues> images = MatisseResultParser.parseResult(data);
                        onImagesPicked(images);
                        break;
                }
        }
    }
}
