/*
 * Builds an empty-cart panel entirely in code: a title, a hint and a bordered orange text button,
 * stacked top to bottom and centred horizontally in a RelativeLayout. Every constructor ends in
 * init, which styles the three TextViews first and then attaches them with layout rules. The texts
 * are looked up by resource name through HybridContextWrapper. A press on the button reaches
 * whatever listener was passed to setOnButtonListener.
 */
package com.youzan.sdk.hybrid.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CartLoginView extends RelativeLayout {
    private TextView titleView;
    private TextView hintView;
    private TextView actionButton;

    public CartLoginView(Context context) {
        super(context);
        init(context);
    }

    public CartLoginView(Context context,
                         AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CartLoginView(Context context,
                         AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API 21, so callers must not
     * use this one on older devices; the annotation only quiets lint.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CartLoginView(Context context,
                         AttributeSet attrs,
                         int defStyleAttr,
                         int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The order matters: addViewsToLayout adds the fields and reads titleView.getId() and
     * hintView.getId() for its BELOW rules, so the views and their ids must exist before it runs.
     */
    private void init(Context context) {
        buildViews(context);
        addViewsToLayout(context);
    }

    private void buildViews(Context context) {
        // These sizes go through Dimens.DimenUtils.toPixels before use, so padding, radius and
        // border are given in the same units as the margins in addViewsToLayout.
        int textButtonRoundRadius = Dimens.DimenUtils.toPixels(2.0f);
        int textButtonBorderWidth = Dimens.DimenUtils.toPixels(1.0f);
        int buttonHorizontalPadding = Dimens.DimenUtils.toPixels(45.0f);
        int buttonVerticalPadding = Dimens.DimenUtils.toPixels(8.0f);

        titleView = new TextView(context);
        // Each child gets a generated id because RelativeLayout resolves BELOW rules by id.
        // Without one, the hint and button could not be placed under their siblings.
        titleView.setId(Dimens.IdFactory.generateId());
        titleView.setTextColor(0xFF333333);
        titleView.setTextSize(14.0f);
        titleView.setMaxLines(1);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(HybridContextWrapper.getStringByName(
                context, "yzsdk_cart_empty_title", new Object[0]));
        hintView = new TextView(context);
        hintView.setId(Dimens.IdFactory.generateId());
        hintView.setTextColor(0xFF999999);
        hintView.setTextSize(12.0f);
        hintView.setMaxLines(1);
        hintView.setGravity(Gravity.CENTER);
        hintView.setText(HybridContextWrapper.getStringByName(
                context, "yzsdk_cart_empty_hint", new Object[0]));
        actionButton = new TextView(context);
        actionButton.setId(Dimens.IdFactory.generateId());
        // Marks the plain TextView as pressable so it can act as the panel's button.
        actionButton.setClickable(true);
        actionButton.setTextColor(0xFFFF6600);
        actionButton.setTextSize(14.0f);
        actionButton.setGravity(Gravity.CENTER);
        // The wide 45-unit horizontal padding with 8 units vertically sets the button's size
        // around its text, since its layout params only wrap content.
        actionButton.setPadding(buttonHorizontalPadding, buttonVerticalPadding,
                buttonHorizontalPadding, buttonVerticalPadding);
        actionButton.setText(HybridContextWrapper.getStringByName(
                context, "yzsdk_cart_empty_go_shop", new Object[0]));
        // The rounded outline reuses the text's orange and has a 2-unit corner radius and a 1-unit
        // border. The last colour has zero alpha, so it is fully transparent.
        actionButton.setBackgroundDrawable(Dimens.DrawableFactory.createRoundedShape(
                textButtonRoundRadius, textButtonBorderWidth, 0xFFFF6600, 0x00000000));
    }

    private void addViewsToLayout(Context context) {
        int titleTopMargin = Dimens.DimenUtils.toPixels(64.0f);
        int titleMargin = Dimens.DimenUtils.toPixels(18.0f);
        int hintMargin = Dimens.DimenUtils.toPixels(36.0f);
        LayoutParams titleParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The title is pinned to the top edge with a 64-unit top margin. The hint sits 18 units
        // below it and the button 36 units below the hint, so the whole stack hangs from the top
        // rather than being centred vertically.
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleParams.setMargins(0, titleTopMargin, 0, 0);
        addView(titleView, titleParams);
        LayoutParams hintParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hintParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // BELOW needs the id set in buildViews, because the rule stores the id and not the view.
        hintParams.addRule(RelativeLayout.BELOW, titleView.getId());
        hintParams.setMargins(0, titleMargin, 0, 0);
        addView(hintView, hintParams);
        LayoutParams buttonParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        buttonParams.addRule(RelativeLayout.BELOW, hintView.getId());
        buttonParams.setMargins(0, hintMargin, 0, 0);
        addView(actionButton, buttonParams);
    }

    /**
     * Only the button takes the listener; passing null clears it.
     */
    public void setOnButtonListener(View.OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }
}
