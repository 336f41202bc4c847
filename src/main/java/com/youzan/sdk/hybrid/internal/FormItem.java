/*
 * Abstract horizontal form row made of a label, a colon and an input view that subclasses create
 * and read. configure stores the title and flags and builds the three children. It must run before
 * any read, because the input view is created there. checkInput combines isNotMissing and hasError
 * into either true or an IllegalStateException whose message names the problem, relying on the
 * subclass's isValid and readText.
 */
package com.youzan.sdk.hybrid.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ClassName FormItem
 */

abstract class FormItem<VIEW extends View> extends LinearLayout {

    protected static final int MAX_LENGTH = 200;
    protected static final int EMS_WIDTH = 5;
    protected static final int TEXT_SIZE_SP = 15;
    /**
     * MATCH_PARENT and WRAP_CONTENT mirror the LayoutParams constants -1 and -2.
     */
    private static final int MATCH_PARENT = -1, WRAP_CONTENT = -2,
            DEFAULT_PADDING_DP = 12;
    private static final int DEFAULT_MARGIN_DP = 8;
    private String title;
    private boolean singleLine;
    private VIEW inputView;
    private boolean required;
    /**
     * These start as unit values, and only the one-argument constructor converts them with
     * toPixels; rows built by the other constructors use 8 and 12 as raw pixels.
     */
    private int margin = DEFAULT_MARGIN_DP;
    private int labelPaddingV = DEFAULT_PADDING_DP;

    public FormItem(Context context) {
        super(context);
        // init must run before buildLayout, which reads margin and labelPaddingV.
        init(context);
        setupOrientation(context);
    }

    public FormItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupOrientation(context);
    }

    public FormItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupOrientation(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FormItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupOrientation(context);
    }

    private void init(Context context) {
        margin = Dimens.DimenUtils.toPixels(margin);
        labelPaddingV = Dimens.DimenUtils.toPixels(labelPaddingV);
    }

    /**
     * max receives the row's singleLine flag, so the label is forced onto one line exactly when
     * that flag is false.
     */
    private TextView createLabel(Context context, String text, boolean max, boolean required) {
        TextView title = new TextView(context);
        if (!max) {
            title.setSingleLine();
        }
        CharSequence result;
        // For "Name" the label reads "*Name", with index 0 red and indices 1 to 5 gray.
        if (required) { // style with red asterisk character
            SpannableString spannable = new SpannableString(String.format("*%s", text));
            result = spannable;
            int length = spannable.length();
            int alert = Color.RED;
            spannable.setSpan(new ForegroundColorSpan(alert), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int normal = 0xFF515151;
            spannable.setSpan(new ForegroundColorSpan(normal), 1, length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Optional labels get two leading spaces where a required label has its asterisk.
            result = "  " + text;
            title.setTextColor(0xFF333333);
        }
        title.setText(result);
        title.setEms(EMS_WIDTH);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        title.setGravity(Gravity.CENTER);
        return title;
    }

    private void setupOrientation(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    private void buildLayout() {
        // add title
        TextView title = createLabel(getContext(), this.title, singleLine, required);
        // Overrides the CENTER gravity set in createLabel.
        title.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams titleLayout = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        titleLayout.setMargins(0, labelPaddingV, 0, labelPaddingV);
        titleLayout.gravity = Gravity.CENTER_VERTICAL;
        addView(title, titleLayout);
        // add colon
        TextView colon = createColon(getContext());
        colon.setTextColor(0xFF909090);
        LayoutParams colonLayout = new LayoutParams(WRAP_CONTENT, MATCH_PARENT);
        colonLayout.setMargins(margin, 0, margin, 0);
        addView(colon, colonLayout);
        // add input
        inputView = createInputView(getContext(), singleLine, singleLine);
        LayoutParams inputLayout = new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        inputLayout.gravity = Gravity.CENTER_VERTICAL;
        if (null != inputView) {
            addView(inputView, inputLayout);
        }
    }

    private TextView createColon(Context context) {
        TextView colon = new TextView(context);
        colon.setBackgroundDrawable(null);
        colon.setTextColor(0xFF515151);
        colon.setGravity(Gravity.CENTER_VERTICAL);
        colon.setSingleLine();
        colon.setText(":");
        colon.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        return colon;
    }

    public abstract void reset();

    /**
     * Each call appends another label, colon and input, so call it once per row.
     */
    public void configure(String title, boolean singleLine, boolean required) {
        this.title = title;
        this.singleLine = singleLine;
        this.required = required;
        buildLayout();
    }

    /**
     * Returning true marks the value as acceptable; hasError passes this result through.
     */
    protected abstract boolean isValid(Context context, String value);

    @NonNull
    protected abstract VIEW createInputView(Context context, boolean mayMultipleLine,
                                            boolean required);

    protected abstract String readText(@NonNull VIEW view);

    public String getTitle() {
        // A null title, as before configure, reads as an empty string.
        return null == title ? "" : title;
    }

    /**
     * 空值/错误输入检测
     *
     * @throws IllegalStateException 当输入值为空/值包含内容错误时, 抛出异常.
     */
    boolean checkInput() throws IllegalStateException {
        // Checks run in order. An empty required value gives the to-write message, an acceptable
        // value returns true, an image row that fails gets the upload-wait message, and anything
        // else gets the format message. For a required "Phone" row holding "abc" that isValid
        // rejects, the message is "Phone" followed directly by the format string.
        final String title = getTitle();
        String message;
        if (!isNotMissing()) {
            message = title + " " + HybridContextWrapper.
                    getStringByName(getContext(), "yzsdk_input_hint_to_write", new Object[0]);
        } else if (hasError()) {
            return true;
        }
        else if (this instanceof ImageFormItem) {
            message = HybridContextWrapper.
                    getStringByName(getContext(), "yzsdk_upload_picture_wait_a_minute", new Object[0]);
        } 
        else {
            message = title + HybridContextWrapper.
                    getStringByName(getContext(), "yzsdk_input_error_format", new Object[0]);
        }
        // Reached for every outcome except an acceptable value, so the method never returns false.
        throw new IllegalStateException(message);
    }

    public boolean hasError() {
        final String value = readText(inputView);
        // Despite the name, this is true when the value is acceptable: either an empty optional
        // field, or any value isValid accepts. A required empty field passes its empty string on
        // to isValid.
        return (!required && TextUtils.isEmpty(value)) || isValid(getContext(), value);
    }

    public boolean isRequired() {
        return required;
    }

    /**
     * 检测输入框是否为空
     *
     * @return true 如果没有缺少信息
     */
    public boolean isNotMissing() {
        final String value = readText(inputView);
        // True for any optional row, and for a required row only when its text is non-empty.
        return !required || !TextUtils.isEmpty(value);
    }

    public String getValue() {
        return readText(inputView);
    }

    @NonNull
    public VIEW getInputView() {
        return inputView;
    }
}
