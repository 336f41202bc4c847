/*
 * White bar holding one centered text button, outlined in orange and showing text looked up by
 * resource name. Clicks on that button go to the listener given to setOnCleanListener. Every
 * constructor creates and lays out the views once.
 */
package com.youzan.sdk.hybrid.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * ClassName CleanBar
 * Description 购物车列表的清理按钮条
 */

public class CleanBar extends FrameLayout {
    private TextView cleanText;
    private View divider;

    public CleanBar(Context context) {
        super(context);
        init(context);
    }

    public CleanBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CleanBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CleanBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        initViews(context);
        layoutViews(context);
    }

    private void initViews(Context context) {
        setBackgroundColor(Color.WHITE);
        // Sizes for the outline corner, stroke, and horizontal and vertical text padding, all
        // converted by toPixels.
        int radius = Dimens.DimenUtils.toPixels(2);
        int strokeWidth = Dimens.DimenUtils.toPixels(1);
        int padding = Dimens.DimenUtils.toPixels(45);
        int spacing = Dimens.DimenUtils.toPixels(8);
        cleanText = new TextView(context);
        cleanText.setPadding(padding, spacing, padding, spacing);
        cleanText.setText(HybridContextWrapper.getStringByName(
            context, "yzsdk_cart_clean_unavailable", new Object[0]));
        cleanText.setTextSize(14);
        // One orange value serves both the text and the outline, so the two match.
        int alert = Color.rgb(0xFF, 0x66, 0x00);
        cleanText.setTextColor(alert);
        // Rounded outline built from corner radius 2, stroke 1 and the orange color; it wraps the
        // padded text.
        cleanText.setBackgroundDrawable(Dimens.DrawableFactory.createRoundedShape(radius, strokeWidth, alert, 0));
        divider = new View(context);
        divider.setBackgroundColor(0xFFE5E5E5);
    }

    private void layoutViews(Context context) {
        int height = Dimens.DimenUtils.toPixels(1);
        int spacing = Dimens.DimenUtils.toPixels(15);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Leaves 15 units above and below the button; together with the 8-unit inner padding this
        // sets the bar's height around the text.
        textParams.setMargins(0, spacing, 0, spacing);
        textParams.gravity = Gravity.CENTER;
        addView(cleanText, textParams);
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        dividerParams.gravity = Gravity.BOTTOM;
        // the divider is not added
    }

    /**
     * Only the text button gets this listener; taps elsewhere on the bar do not reach it.
     */
    public void setOnCleanListener(OnClickListener listener) {
        cleanText.setOnClickListener(listener);
    }
}
