/*
 * Draws a fixed-size quantity stepper: a minus button on the left, a plus button on the right and
 * a number field centred between them, all sized from 150x36 dp. Each change of value goes through
 * updateNumber, which asks the installed QuantityChecker to accept or adjust it and shows the
 * result. It then enables each button only if one more step that way would be accepted unchanged,
 * and reports the value through onValueChanged. Without a checker, updateNumber changes nothing,
 * so setNumber, update and button clicks have no visible effect until setOnInputChecker is called.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class QuantityEditor extends RelativeLayout implements TextWatcher, View.OnClickListener {
    private static final int DEFAULT_WIDTH_DP = 150;
    private static final int DEFAULT_HEIGHT_DP = 36;
    private static final int DEFAULT_STROKE_WIDTH = 2;
    private final int viewWidth;
    private final int viewHeight;
    /**
     * Used both for the border drawables and to widen the number field in initViews.
     */
    private int strokeWidth = DEFAULT_STROKE_WIDTH;
    private TextView minusButton;
    private TextView numberText;
    private TextView plusButton;
    private CharSequence currentText;
    private QuantityEditor.QuantityChecker inputChecker;

    public QuantityEditor(Context context) {
        super(context);
        this.viewWidth = Dimens.DimenUtils.toPixels(DEFAULT_WIDTH_DP);
        this.viewHeight = Dimens.DimenUtils.toPixels(DEFAULT_HEIGHT_DP);
        this.initViews(context);
    }

    private TextView createNumberView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(-13421773);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        textView.setBackgroundDrawable(Dimens.DrawableFactory.createButtonBackground(0, this.strokeWidth));
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setInputType(InputType.TYPE_CLASS_NUMBER);
        textView.addTextChangedListener(this);
        return textView;
    }

    private TextView createButton(Context context, String caption) {
        int cornerRadius = Dimens.DimenUtils.toPixels(2.0F);
        TextView button = new TextView(context);
        button.setClickable(true);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundDrawable(Dimens.DrawableFactory.createButtonBackground(cornerRadius, this.strokeWidth));
        button.setText(caption);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        button.setTextColor(Dimens.DrawableFactory.createTextColorList(-5592406));
        button.setOnClickListener(this);
        return button;
    }

    private void initViews(Context context) {
        // Each button takes a third of the width, rounded up; a 450 px view gives 150 px buttons.
        int buttonWidth = (int)Math.ceil(this.viewWidth / 3.0);
        this.minusButton = this.createButton(context, "-");
        RelativeLayout.LayoutParams lMinusButton = new RelativeLayout.LayoutParams(buttonWidth, this.viewHeight);
        lMinusButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        this.addView(this.minusButton, lMinusButton);
        this.plusButton = this.createButton(context, "+");
        RelativeLayout.LayoutParams lPlusButton = new RelativeLayout.LayoutParams(buttonWidth, this.viewHeight);
        lPlusButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.addView(this.plusButton, lPlusButton);
        this.numberText = this.createNumberView(context);
        this.numberText.setClickable(false);
        // strokeWidth << 2 makes the field 8 px wider than a button. Centred in 450 px, it spans
        // 146 to 304, overlapping each 150 px button by 4 px.
        RelativeLayout.LayoutParams lNumberText = new RelativeLayout.LayoutParams(buttonWidth + (this.strokeWidth << 2), this.viewHeight);
        lNumberText.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(this.numberText, lNumberText);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if(this.currentText == null) {
            return;
        }

        this.currentText.length();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public int getLayoutHeight() {
        return this.viewHeight;
    }

    public int getLayoutWidth() {
        return this.viewWidth;
    }

    /**
     * Empty or unparsable text reads as 1.
     */
    public int getNumber() {
        String num = this.numberText.getText().toString();
        try {
            return TextUtils.isEmpty(num)?1:Integer.parseInt(num);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    @Override
    public void onClick(View v) {
        String numStr = this.numberText.getText().toString();
        // Empty text counts as 0, so plus proposes 1 and minus proposes -1 before the checker
        // adjusts the value.
        int num = TextUtils.isEmpty(numStr)?0:Integer.parseInt(numStr);
        int targetNum;
        if(v == this.plusButton) {
            targetNum = num + 1;
        } else {
            if(v != this.minusButton) {
                return;
            }

            targetNum = num - 1;
        }

        // Clicks pass tryAdjust true; setNumber and update pass false.
        this.updateNumber(targetNum, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always measures at exactly the default size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(this.viewWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.viewHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Keeps the latest text, including text set by updateNumber.
        this.currentText = s;
    }

    public void setNumber(int number) {
        this.updateNumber(number, false);
    }

    public void setOnInputChecker(QuantityEditor.QuantityChecker inputChecker) {
        this.inputChecker = inputChecker;
    }

    /**
     * Resets the value to 1, still subject to the checker.
     */
    public void update() {
        this.updateNumber(1, false);
    }

    // the minus/plus buttons are only enabled when the checker accepts the neighbouring values unchanged
    public void updateNumber(int targetNum, boolean tryAdjust) {
        // Example: with a checker clamping to 1..5, a target of 6 becomes 5. check(4) returns 4,
        // so minus stays enabled, and check(6) returns 5, so plus is disabled.
        int actualNum;
        if(this.inputChecker != null) {
            actualNum = this.inputChecker.check(targetNum, tryAdjust);
            int min = actualNum - 1;
            int max = actualNum + 1;
            int newMin = this.inputChecker.check(min, false);
            int newMax = this.inputChecker.check(max, false);
            this.minusButton.setEnabled(newMin == min);
            this.plusButton.setEnabled(newMax == max);
            this.numberText.setText(String.valueOf(actualNum));
            this.inputChecker.onValueChanged(actualNum);
        }

    }

    /**
     * check returns the value to show, which may differ from the one given. updateNumber also
     * probes value-1 and value+1 with tryAdjust false and compares the results to set the buttons.
     */
    public interface QuantityChecker {
        int check(int value, boolean tryAdjust);

        void onValueChanged(int value);
    }
}
