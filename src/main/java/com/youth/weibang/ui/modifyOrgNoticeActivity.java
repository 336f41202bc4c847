/*
 * Edits one notice entry, either text or picture, as chosen by the msgType extra that readIntent
 * reads before initViews builds the screen. A text notice starts with its emoji-formatted text,
 * and on send it returns that text as the activity result. A picture notice starts empty, and on
 * send it posts a WbEvent with code 200 and the text instead. The picture button either opens the
 * image picker, whose first pick is handed to modifyOrgMoticeImageActivity, or opens that activity
 * directly on the current image. That activity's answer under request code 42 is forwarded as this
 * activity's own result, while an emoji panel with page dots and a link dialog feed the same edit.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.EmojiGridAdapter1;
import com.youth.weibang.adapter.EmojiPagerAdapter;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.NetworkUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class modifyOrgNoticeActivity extends BaseActivity {
    private static final String TAG = modifyOrgNoticeActivity.class.getSimpleName();

    private String   imageUrl    = "";
    private String   modifyText  = "";
    /**
     * Defaults to the text shorthand. It decides the edit's starting text, which branch submit
     * takes and what pickImage opens.
     */
    private int      noticeType = MessageHub.MessageType.MSG_NOTICE_TEXT_SHORTHAND.getCode();
    /**
     * Echoed back as ImageChangeType. It starts as the incoming extra and becomes 4 once a picked
     * image is sent on to the image editor.
     */
    private int      changeType = 0;
    private TextView sendBtn;
    private EditText inputEdit;
    protected InputMethodManager inputMethodManager;

    private View emojiPanel;
    private ViewPager emojiPager;
    private PrintView emojiOpenBtn;

    /**
     * One dot per emoji page, in page order, so a pager position indexes it directly.
     */
    private ArrayList<View> indicators;

    private EmojiSpanHelper appHelper;

    // 显示指定索引的分页角标
    private void selectIndicator(int index) {
        if (this.indicators == null) {
            return;
        }
        // Out-of-range indexes are ignored, for example selectIndicator(0) when the pager has no
        // pages.
        if (index >= this.indicators.size()) {
            return;
        }

        // Clearing every dot first leaves exactly one selected.
        for (View indicator : this.indicators) {
            indicator.setSelected(false);
        }

        this.indicators.get(index).setSelected(true);
    }

    private void initEmojiPanel(final Context context) {
        this.emojiPanel = this.findViewById(R.id.pt_live_emoji_panel);
        this.appHelper = EmojiSpanHelper.getInstance(this.getApplicationContext());
        // Tapping or focusing the edit brings up the keyboard, so the emoji panel is hidden at
        // that point to keep the two from showing together.
        this.inputEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideEmojiPanel();
            }
        });
        this.inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideEmojiPanel();
                }
            }
        });
        this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        this.emojiOpenBtn = (PrintView) this.findViewById(R.id.emoji_open_btn);
        this.emojiOpenBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the panel; opening it also closes the keyboard.
                if (emojiPanel.getVisibility() != View.VISIBLE) {
                    showEmojiPanel();
                    hideKeyboard();
                } else {
                    hideEmojiPanel();
                }
            }
        });

        this.emojiPager = (ViewPager) this.findViewById(R.id.emoji_panel_vp);

        this.emojiPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted dot in step with the page the user swipes to.
                selectIndicator(position);
            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        EmojiPagerAdapter adapter = new EmojiPagerAdapter(
                this,
                3,
                7,
                new EmojiGridAdapter1.OnEmojiClickListener() {

                    @Override
                    public void onEmojiSelected(String emojiStr, int resId) {
                        // 点击表情，添加到输入框
                        SpannableString spannableString = new SpannableString(emojiStr);
                        // The span covers the whole emoji code string, so the edit displays a 20
                        // dp square image while its plain text keeps the code. The span is
                        // inserted at the cursor, not appended.
                        Drawable drawable = getResources().getDrawable(resId);
                        int size = DensityUtils.dp2px(20, context);
                        drawable.setBounds(0, 0, size, size);
                        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                        spannableString.setSpan(imageSpan, 0, emojiStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        inputEdit.getText().insert(inputEdit.getSelectionStart(), spannableString);
                    }

                    @Override
                    public void onDeleteClick() {
                        // Sent through the edit's own key handling, so it deletes whatever the
                        // keyboard's backspace would delete at the cursor.
                        deleteChar(inputEdit);
                    }
                }
        );
        this.emojiPager.setAdapter(adapter);
        final ViewGroup indicatorLayout = (ViewGroup) this.findViewById(R.id.chat_emoji_panel_indicator_layout);

        // Removing old dots and clearing the list lets a repeated call rebuild them instead of
        // adding a second set.
        if (indicatorLayout.getChildCount() != 0) {
            indicatorLayout.removeAllViews();
        }
        if (this.indicators != null) {
            this.indicators.clear();
        }
        final int count = adapter.getCount();
        this.indicators = new ArrayList<>(count);
        ImageView iv;
        for (int i = 0; i < count; i++) {
            iv = new ImageView(this);
            // The screen density is cut to an int before it is multiplied by 4: a density of 2.75
            // gives 2 × 4 = 8 px on each side.
            final int padding = Float.valueOf(getScreenDensity()).intValue() * 4;
            iv.setPadding(padding, 0, padding, 0);
            iv.setImageDrawable(SkinResources.getThemeDrawable(this, R.attr.emoji_dot));
            this.indicators.add(iv);
            indicatorLayout.addView(iv);
        }
        // Marks the first page, which the pager shows at start; with zero pages the guard in
        // selectIndicator makes this do nothing.
        selectIndicator(0);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_notice_ativity);
        // readIntent must come first, since initViews reads noticeType and modifyText.
        readIntent(getIntent());
        initViews();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * String extras that are absent come back as null and replace the empty defaults. msgType
     * falls back to the text shorthand and ImageChangeType falls back to 0.
     */
    private void readIntent(Intent intent) {
        if (intent != null) {
            imageUrl = intent.getStringExtra("imageUrl");
            modifyText = intent.getStringExtra("modify_text");
            noticeType = intent.getIntExtra("msgType", MessageHub.MessageType.MSG_NOTICE_TEXT_SHORTHAND.getCode());
            changeType = intent.getIntExtra("ImageChangeType",0);
        }
    }

    private void onImagesPicked(List<ContentValues> images) {
        if (images != null && images.size() > 0) {
            // Only the first picked image is forwarded, with ImageChangeType 1 for the image
            // editor.
            Timber.i("onActivityResult >>> images = %s", images.get(0).get("path"));

            Intent intent = new Intent(modifyOrgNoticeActivity.this,modifyOrgMoticeImageActivity.class);
            intent.putExtra("imageUrl",images.get(0).get("path").toString());
            intent.putExtra("ImageChangeType",1);
            // Set before launching, so that the forwarded result under request code 42 reports 4.
            changeType = 4;
            startActivityForResult(intent, 42);
        }
    }



    private void initViews() {
        this.setHeaderText("修改本条");
        this.showHeaderBackBtn(true);
        // Of the shared input bar, this screen keeps only the emoji, link and picture buttons plus
        // send.
        this.findViewById(R.id.session_detail_call_iv).setVisibility(View.GONE);
        this.findViewById(R.id.session_voice_msg_view).setVisibility(View.GONE);
        this.findViewById(R.id.emoji_video_btn).setVisibility(View.GONE);
        this.findViewById(R.id.session_send_file_btn).setVisibility(View.GONE);
        this.inputEdit = (EditText)this.findViewById(R.id.session_detail_edit_text);
        // initEmojiPanel attaches listeners to inputEdit, so the edit must be looked up first.
        this.initEmojiPanel(this);
        this.findViewById(R.id.emoji_url_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insertLink();
            }
        });
        this.findViewById(R.id.session_send_picture_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the picker is not opened at all.
                if(!NetworkUtils.isNetworkAvailable(modifyOrgNoticeActivity.this)) {
                    ToastUtils.showToastText(modifyOrgNoticeActivity.this, "请检查您的网络连接");
                    return;
                }
                pickImage();
            }
        });
        this.sendBtn = (TextView)this.findViewById(R.id.session_detail_send_btn_iv);
        this.sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // Only a text notice is pre-filled, with its emoji codes formatted at size 20; the caret
        // then goes to the end.
        inputEdit.setText(noticeType == MessageHub.MessageType.MSG_NOTICE_TEXT_SHORTHAND.getCode()
                ? EmojiSpanHelper.getInstance(getApplicationContext()).formatTextWithSize(modifyText, 20.0f) : "");
        inputEdit.setSelection(inputEdit.getText().toString().length());
    }

    private void submit() {
        if(!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "请检查您的网络连接");
            return;
        }
        // Empty text stops the send with a toast and keeps the screen open.
        if(TextUtils.isEmpty(inputEdit.getText().toString())){
            ToastUtils.showToastText(this,"内容不能为空");
            return;
        }

        // getText().toString() yields the emoji code strings rather than images, so the returned
        // modify_text carries codes.
        if (noticeType == MessageHub.MessageType.MSG_NOTICE_TEXT_SHORTHAND.getCode()) {
            sendBtn.setEnabled(false);

            Intent intent = new Intent(this, PTLiveActivity.class);
            intent.putExtra("modify_text",inputEdit.getText().toString());
            intent.putExtra("msgType",MessageHub.MessageType.MSG_NOTICE_TEXT_SHORTHAND.getCode());
            intent.putExtra("ImageChangeType",changeType);
            setResult(RESULT_OK,intent);
        } else if (noticeType == MessageHub.MessageType.MSG_NOTICE_PIC_SHORTHAND.getCode()) {
            // A picture notice gets no setResult here, so the caller sees RESULT_CANCELED; the new
            // text travels through the posted event with code 200 instead.
            WbEvent.postCodeText(WbEvent.ActionType.WB_CHANGE_NOTICE_SHORTHANDS_API,
                    200, inputEdit.getText().toString());
        } else {
            // Any other msgType returns without closing the screen.
            return;
        }
        // The keyboard is hidden through the send button's window token before the screen
        // finishes.
        AppNavigator.hideSoftInput(this, sendBtn.getWindowToken());
        finish();
    }

    private void pickImage() {
        // A text notice picks a new image through the picker, handled under request code 27 below.
        // A picture notice goes straight to the image editor with its current image and text but
        // no ImageChangeType extra, so that screen reads 0.
        if(noticeType == MessageHub.MessageType.MSG_NOTICE_TEXT_SHORTHAND.getCode()) {
            AppNavigator.pickImagesWithPath(this,true,"");
        }else{
            Intent intent = new Intent(modifyOrgNoticeActivity.this,modifyOrgMoticeImageActivity.class);
            intent.putExtra("imageUrl", imageUrl); // 当前图片
            intent.putExtra("modify_text", modifyText);
            startActivityForResult(intent, 42);
        }
    }

    private void insertLink() {
        DialogUtil.showAddUrlDialog(this, new DialogUtil.UrlInputListener() {
            @Override
            public void onUrlConfirmed(String title, String url) {
                // Blank URLs are refused, and an empty title falls back to the URL.
                if(StringUtils2.isBlank(url)) {
                    ToastUtils.showToastText(modifyOrgNoticeActivity.this.getApplicationContext(), "链接不能为空");
                    return;
                }

                title = TextUtils.isEmpty(title) ? url : title;

                String inputText = inputEdit.getText().toString();
                // The markup is always appended at the end, not at the cursor: title Docs and URL
                // u give [#Docs::u#]. The whole text is then run through formatAtMentions and set
                // back, and the caret is moved to the end.
                inputText += "[#" + title + "::" + url + "#]";

                Timber.i("input text = %s", inputText);
                inputEdit.setText(EmojiSpanHelper.getInstance(getApplicationContext()).formatAtMentions(inputText));

                Timber.i("input text = %s", inputEdit.getText().toString());

                Editable etext = inputEdit.getText();
                Selection.setSelection(etext, etext.length());
            }
        });
    }

    /**
     * 显示表情面板
     */
    private void showEmojiPanel() {
        // The button's selected state changes only when the panel's visibility actually flips.
        if (this.emojiPanel != null && this.emojiPanel.getVisibility() != View.VISIBLE) {
            this.emojiOpenBtn.setSelected(true);
        }
        this.emojiPanel.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏表情面板
     */
    private void hideEmojiPanel() {
        if (this.emojiPanel != null && this.emojiPanel.getVisibility() == View.VISIBLE) {
            this.emojiOpenBtn.setSelected(false);
        }
        this.emojiPanel.setVisibility(View.GONE);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // Guarded so that a call made before initViews assigns inputEdit does nothing.
        if (this.inputEdit != null) {
            AppNavigator.hideSoftInput(this, this.inputEdit.getWindowToken());
        }
    }

    /**
     * 删除一个字符
     */
    public void deleteChar(final EditText editText) {
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled picker or image editor leaves this screen open
        // and unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 27:
                        List<ContentValues> images = MatisseResultParser.parseResult(data);
                        onImagesPicked(images);
                        break;
                    // This is the result from modifyOrgMoticeImageActivity. Its modify_image list
                    // is forwarded with the text shorthand msgType and this screen's changeType,
                    // for example 4 after a text notice's pick. A null data intent leaves the
                    // screen open.
                    case 42:
                        //修改完成 返回
                        if(data != null){
                            //图片
                            List<ContentValues> changeTexts = data.getParcelableArrayListExtra("modify_image");
                            Intent intent = new Intent(this, PTLiveActivity.class);
                            intent.putExtra("modify_image",(ArrayList<ContentValues>)changeTexts);
                            intent.putExtra("msgType",MessageHub.MessageType.MSG_NOTICE_TEXT_SHORTHAND.getCode());
                            intent.putExtra("ImageChangeType",changeType);
                            setResult(RESULT_OK,intent);
                            finish();
                        }
                        break;
                }
        }
    }
}
