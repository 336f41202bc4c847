/*
 * A reusable one-field editor whose look and behavior come from intent extras: title, length
 * limit, hint, default text, input type, optional color, emoji and link tools, and whether empty
 * input may be confirmed. onCreate registers with EventBus, reads the extras, then builds the UI
 * in setupHeader, which creates the emoji panel before the button setup methods use it. The
 * header's confirm button returns the text and a color hex as an activity result, and goes through
 * two confirmation dialogs when type is 20. The chosen text color is kept on the edit box itself,
 * and its tag marks that a color was set on purpose; getColorHex reads both.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.youth.weibang.R;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

public class InputActivity extends BaseActivity {

    private static final String TAG = InputActivity.class.getSimpleName();

    /**
     * Receives a ContentValues bundle through its single accept method.
     */
    public interface ValuesCallback {
        void accept(ContentValues values);
    }

    private View colorLayout;//颜色调色板
    private String title = "";
    private String colorStr = "";
    /**
     * Zero here, but loadIntentData defaults it to 20 when the extra is missing, so a length
     * filter applies unless the caller passes zero or less.
     */
    private int limit = 0;
    /**
     * A value of 20 sends confirmation through confirmChange instead of returning the result at
     * once.
     */
    private int type = 0;
    /**
     * Zero means pick the keyboard from limit; any other value is passed straight to setInputType.
     */
    private int inputType = 0;
    private String toastStr = "";
    private String hintStr = "";
    private String defaultStr= "";
    private EditText inputEdit;
    /**
     * When true, applyEditStyle switches to a tall, top-aligned multi-line box with a clear-button
     * watcher.
     */
    private boolean editType = false;
    private boolean colorBtnEnabled = false;
    private boolean emojiBtnEnabled = false;
    private boolean linkBtnEnabled = false;
    /**
     * When false, the confirm button refuses empty or whitespace-only text.
     */
    private boolean enableNull = false;
    private PrintView textColorBtn;
    private PrintView emojiBtn;
    private PrintView linkBtn;
    private EmojiPanelController emojiPanel;
    private RelativeLayout inputLayout;
    private LinearLayout cancelLayout;
    private View bottomView;

    private void setupHeader() {
        setHeaderText(title);
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 检查是否允许空值提交
                String inputText = inputEdit.getText().toString().trim();
                // The check runs on trimmed text, so input of only spaces counts as empty.
                if (!enableNull && TextUtils.isEmpty(inputText)) {
                    ToastUtils.showToastText(InputActivity.this, "请输入内容");
                    return;
                }

                if (type == 20) {
                    confirmChange(true, title);
                } else {
                    // This path returns the text untrimmed, together with the type and the color
                    // hex.
                    Intent intent = new Intent();
                    // 返回编辑框的内容
                    intent.putExtra("input_content", inputEdit.getText().toString());
                    intent.putExtra("type", type);
                    intent.putExtra("color_str", getColorHex());
                    setResult(Activity.RESULT_OK, intent);
                    finishActivity();
                }
            }
        });

        findViewById(R.id.input_button_layout).setVisibility(View.VISIBLE);

        colorLayout = findViewById(R.id.input_activity_color_layout);
        bottomView = findViewById(R.id.input_activity_bottom_view);
        textColorBtn = findViewById(R.id.input_activity_textcolor_btn);
        emojiBtn = findViewById(R.id.input_activity_emoji_btn);
        linkBtn = findViewById(R.id.input_activity_link_btn);
        inputLayout = findViewById(R.id.input_layout);
        cancelLayout = findViewById(R.id.settings_modify_input_cancel_layout);

        View emojiPanelRoot = findViewById(R.id.emoji_panel_root_view);
        // Created before setupEmojiButton and the other button setups, which all call into
        // emojiPanel.
        emojiPanel = new EmojiPanelController(this, emojiPanelRoot);

        inputEdit = findViewById(R.id.settings_modify_et);

        // 设置表情按钮
        setupEmojiButton();
        // 设置字体颜色按钮
        setupTextColorButton();
        // 设置链接按钮
        setupLinkButton();

        if (limit > 0) {
            // Caps the text at limit characters; this also applies to the text set by setInputText
            // below.
            inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
        }

        if (inputType == 0) {
            // With no explicit input type, a limit of exactly 11 is taken to mean a phone number
            // and gets the phone keyboard.
            if (limit == 11 ) { // 当输入11位时, 即输入手机号时
                inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            }
        } else {
            inputEdit.setInputType(inputType);
        }

        // The default text is shown after it has passed through the shared helper's
        // formatAtMentions.
        setInputText(defaultStr);
        inputEdit.requestFocus();
        if (!TextUtils.isEmpty(defaultStr)) {
            // The cursor goes to the end of the default text but never past limit; for example,
            // with limit 20 and a 25-character default it lands at 20, and with limit 0 it lands
            // at the full length.
            inputEdit.setSelection(defaultStr.length() >= limit && limit > 0 ? limit : defaultStr.length());
        }
        inputEdit.setHint(hintStr);

        // 设置取消清空按钮
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the text only; the chosen color and tag stay as they are.
                inputEdit.setText("");
            }
        });

        // 设置初始颜色
        applyInitialColor();

        // 应用输入框样式
        applyEditStyle();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    private void loadIntentData(Intent intent) {
        if (intent != null) {
            title = intent.getStringExtra("title");
            colorStr = intent.getStringExtra("color_str");
            // Extras that are missing keep their stated defaults, while missing string extras
            // become null.
            limit = intent.getIntExtra("limit", 20);
            toastStr = intent.getStringExtra("toast_str");
            type = intent.getIntExtra("type", 0);
            hintStr = intent.getStringExtra("hint_str");
            defaultStr = intent.getStringExtra("default_str");
            inputType = intent.getIntExtra("input_type", 0);
            colorBtnEnabled = intent.getBooleanExtra("color_btn", false);
            emojiBtnEnabled = intent.getBooleanExtra("emoji_btn", false);
            linkBtnEnabled = intent.getBooleanExtra("link_btn", false);
            enableNull = intent.getBooleanExtra("enable_null", false);
            editType = intent.getBooleanExtra("edit_type", false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_modify);
        // Paired with the unregister call in onDestroy, so this instance receives WbEvent posts
        // only while it exists.
        EventBus.getDefault().register(this);

        loadIntentData(getIntent());
        setupHeader();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * By the greenrobot EventBus naming rule, this method receives events on the main thread, and
     * passes each WbEvent to the emoji panel.
     */
    public void onEventMainThread(WbEvent event) {
        emojiPanel.onEvent(event);
    }

    // 模拟删除按键
    private void simulateBackspace(EditText editText) {
        if (editText != null) {
            // Only a key-down event is sent, which is enough for the EditText to delete as a
            // backspace would.
            editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
    }

    /**
     * Does nothing when isName is false; change is the label inserted into the confirmation
     * message.
     */
    private void confirmChange(Boolean isName, final String change) {
        final String message = "确定将本" + change + "修改为:";
        if (isName) {
            // The first dialog's click opens a second two-button dialog, and only that dialog's
            // second button returns the result, so the user confirms twice.
            DialogUtil.showNormalTextDialog(this, "温馨提示", message + inputEdit.getText().toString().trim(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DialogUtil.showTwoButtonTextDialog(InputActivity.this, "温馨提示", message+inputEdit.getText().toString().trim(),
                            "取消", "确定", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unlike the direct path in setupHeader, this result trims the text
                            // and carries no "type" extra.
                            Intent intent = new Intent();
                            // 返回编辑框的内容
                            intent.putExtra("input_content", inputEdit.getText().toString().trim());
                            intent.putExtra("color_str", getColorHex());
                            setResult(Activity.RESULT_OK, intent);
                            finishActivity();
                        }
                    });
                }
            });
        }
    }

    private void setInputText(String text) {
        // Every text written this way goes through formatAtMentions, so defaults and link
        // insertions are formatted the same way.
        EmojiSpanHelper helper = EmojiSpanHelper.getInstance(getApplicationContext());
        inputEdit.setText(helper.formatAtMentions(text));
    }

    private void applyEditStyle() {
        if (editType) {
            // The height and margins are converted from dp, but the padding values are raw pixels.
            inputEdit.setHeight(DensityUtils.dpToPx(200, this));
            inputEdit.setGravity(Gravity.TOP);
            inputEdit.setPadding(12, 20, 12, 12);
            // The cast needs inputLayout's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) inputLayout.getLayoutParams();
            inputLayout.setBackground(getResources().getDrawable(R.drawable.shape_whitesolid_whitebg));
            layoutParams.setMargins(DensityUtils.dpToPx(12, this), DensityUtils.dpToPx(12, this), DensityUtils.dpToPx(12, this), 0);
            inputLayout.setLayoutParams(layoutParams);
            // 添加文字变化监听
            addTextWatcher();
        }
    }

    /**
     * Shows the clear button only while the box holds text; this is set up only in edit-type mode.
     */
    private void addTextWatcher() {
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (inputEdit.getText().toString().length() > 0) {
                    cancelLayout.setVisibility(View.VISIBLE);
                } else {
                    cancelLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setupLinkButton() {
        linkBtn.setVisibility(linkBtnEnabled ? View.VISIBLE : View.GONE);

        linkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the emoji panel and the color palette so that only the URL dialog is
                // open.
                emojiPanel.hideEmojiPanel(emojiBtn);

                colorLayout.setVisibility(View.GONE);
                textColorBtn.setSelected(false);
                // 弹出输入链接对话框
                DialogUtil.showAddUrlDialog(InputActivity.this, new DialogUtil.UrlInputListener() {
                    @Override
                    public void onUrlConfirmed(String linkLabel, String linkUrl) {
                        // 校验链接地址
                        if (TextUtils.isEmpty(linkUrl)) {
                            ToastUtils.showToastText(InputActivity.this, "链接不能为空");
                            return;
                        }

                        // 构建链接文本
                        final String originalText = inputEdit.getText().toString();
                        // Links are written inline as "[#label::url#]", and the URL doubles as the
                        // label when none is given; for example, label "Doc" and url "u" give
                        // "[#Doc::u#]".
                        String link = "[#" + linkUrl + "::" + linkUrl + "#]";
                        if (!TextUtils.isEmpty(linkLabel)) {
                            link = "[#" + linkLabel + "::" + linkUrl + "#]";
                        }

                        // 将链接文本插入到输入框中
                        String newText = originalText + link;
                        setInputText(newText);
                        // 重新设置编辑框光标位置
                        Editable text = inputEdit.getText();
                        // Moves the cursor to the end, after the inserted link.
                        Selection.setSelection(text, text.length());
                    }
                });
            }
        });
    }

    private void setupTextColorButton() {
        // The button is hidden unless the caller enabled it, though its click listener is attached
        // either way.
        textColorBtn.setVisibility(colorBtnEnabled ? View.VISIBLE : View.GONE);

        textColorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.hideSoftInput(InputActivity.this, inputEdit.getWindowToken());
                emojiPanel.hideEmojiPanel(emojiBtn);
                // Toggles the palette and mirrors its state in the button's selected state.
                if (colorLayout.getVisibility() == View.VISIBLE) {
                    colorLayout.setVisibility(View.GONE);
                    textColorBtn.setSelected(false);
                } else {
                    colorLayout.setVisibility(View.VISIBLE);
                    textColorBtn.setSelected(true);
                }
            }
        });
    }

    private void setupEmojiButton() {
        emojiBtn.setVisibility(emojiBtnEnabled ? View.VISIBLE : View.GONE);

        emojiPanel.setPanelListener(new EmojiPanelController.EmojiPanelListener() {
            @Override
            public void onEmojiClick(String value, long resId) {
                // The span covers the whole value, so the emoji's text stays in the Editable and
                // the result holds that text while the box shows a picture in its place.
                SpannableString inputString = new SpannableString(value);
                // The panel supplies the drawable id as a long, and it is narrowed to int for the
                // resource lookup.
                Drawable emojiDrawable = getResources().getDrawable((int) resId);
                int emojiSize = DensityUtils.dpToPx(20, InputActivity.this);
                emojiDrawable.setBounds(0, 0, emojiSize, emojiSize);
                inputString.setSpan(new ImageSpan(emojiDrawable, ImageSpan.ALIGN_BOTTOM), 0, value.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // Inserted at the cursor start, which replaces nothing if a range is selected.
                inputEdit.getText().insert(inputEdit.getSelectionStart(), inputString);
            }

            @Override
            public void onGifClick(String gifPath) {
            }

            @Override
            public void onDeleteClick() {
                simulateBackspace(inputEdit);
            }
        });

        emojiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard and closes the palette before the emoji panel toggles, so the
                // three do not overlap.
                AppNavigator.hideSoftInput(InputActivity.this, inputEdit.getWindowToken());
                // 关闭颜色面板
                colorLayout.setVisibility(View.GONE);

                // 切换表情面板
                emojiPanel.togglePanel(emojiBtn);
            }
        });
    }

    /**
     * A non-null tag means a color was applied; the current color's alpha is masked off, so
     * 0xFF1A2B3C becomes "#1A2B3C". Without a tag the fixed "#333333" is returned whatever color
     * is showing.
     */
    private String getColorHex() {
        if (inputEdit.getTag() != null) {
            return String.format("#%06X", 0xFFFFFF & inputEdit.getCurrentTextColor());
        } else {
            return "#333333";
        }
    }

    private void applyInitialColor() {
        // The caller's color is applied to the text, the tag and the color button, so getColorHex
        // will report it back unless the user picks another.
        if (!TextUtils.isEmpty(colorStr)) {
            inputEdit.setTextColor(SkinResources.parseColorOrDefault(colorStr));
            inputEdit.setTag(SkinResources.parseColorOrDefault(colorStr));
            textColorBtn.setIconColor(ColorStateList.valueOf(SkinResources.parseColorOrDefault(colorStr)));
        }
    }

    //颜色选择
    public void changewdc1(View v) {
        // Each changewdcN handler sets the text color, sets the tag and tints the button with one
        // color resource; this first one also logs the resource name.
        Resources resources = getResources();
        inputEdit.setTextColor(resources.getColorStateList(R.color.record_wordc_11));
        // The tag stores the resource id, but getColorHex only checks that it is non-null.
        inputEdit.setTag(R.color.record_wordc_11);
        textColorBtn.setIconColor(R.color.record_wordc_11);
        Timber.i("changewdc1 >>> color = %s", resources.getResourceName(R.color.record_wordc_11));
    }

    public void changewdc2(View v) {
        inputEdit.setTextColor(getResources().getColorStateList(R.color.record_wordc_12));
        inputEdit.setTag(R.color.record_wordc_12);
        textColorBtn.setIconColor(R.color.record_wordc_12);
    }

    public void changewdc3(View v) {
        inputEdit.setTextColor(getResources().getColorStateList(R.color.record_wordc_13));
        inputEdit.setTag(R.color.record_wordc_13);
        textColorBtn.setIconColor(R.color.record_wordc_13);
    }

    public void changewdc4(View v) {
        inputEdit.setTextColor(getResources().getColorStateList(R.color.record_wordc_14));
        inputEdit.setTag(R.color.record_wordc_14);
        textColorBtn.setIconColor(R.color.record_wordc_14);
    }


    public void changewdc5(View v) {
        inputEdit.setTextColor(getResources().getColorStateList(R.color.record_wordc_15));
        inputEdit.setTag(R.color.record_wordc_15);
        textColorBtn.setIconColor(R.color.record_wordc_15);
    }

    public void changewdc6(View v) {
        inputEdit.setTextColor(getResources().getColorStateList(R.color.record_wordc_21));
        inputEdit.setTag(R.color.record_wordc_21);
        textColorBtn.setIconColor(R.color.record_wordc_21);
    }

    public void changewdc7(View v) {
        inputEdit.setTextColor(getResources().getColorStateList(R.color.record_wordc_22));
        inputEdit.setTag(R.color.record_wordc_22);
        textColorBtn.setIconColor(R.color.record_wordc_22);
    }

    public void changewdc8(View v) {
        inputEdit.setTextColor(getResources().getColorStateList(R.color.record_wordc_23));
        inputEdit.setTag(R.color.record_wordc_23);
        textColorBtn.setIconColor(R.color.record_wordc_23);
    }

    public void changewdc9(View v) {
        inputEdit.setTextColor(getResources().getColorStateList(R.color.record_wordc_24));
        inputEdit.setTag(R.color.record_wordc_24);
        textColorBtn.setIconColor(R.color.record_wordc_24);
    }

    public void changewdc10(View v) {
        inputEdit.setTextColor(getResources().getColorStateList(R.color.record_wordc_25));
        inputEdit.setTag(R.color.record_wordc_25);
        textColorBtn.setIconColor(R.color.record_wordc_25);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops the keyboard whenever the screen leaves the foreground.
        AppNavigator.hideSoftInput(this, inputEdit.getWindowToken());
    }
}
