/*
 * A vertical panel with a scrolling area that holds a list of bold keys, each with its wrapped
 * value below it, and a fixed-height close button underneath. init builds the views in a set
 * order. setData rebuilds the rows from a map, and a click on the close button is passed to the
 * listener set by setOnCloseListener.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

public class PromotionDialogContent extends LinearLayout implements android.view.View.OnClickListener {

    private static final int CLOSE_BUTTON_HEIGHT_DP = 48;

    private SkuContentLayout scrollContainer;
    private LinearLayout itemsContainer;
    private android.view.View.OnClickListener closeListener;
    private TextView closeButton;

    public PromotionDialogContent(Context context) {
        super(context);
        init(context);
    }

    public PromotionDialogContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The order matters: layoutViews and bindListeners use the views that createViews assigns,
        // and would throw NullPointerException if run before it.
        setupOrientation(context);
        createViews(context);
        layoutViews(context);
        bindListeners(context);
    }

    private void setupOrientation(Context context) {
        setOrientation(VERTICAL);
    }

    private void addItem(LinearLayout container, String keyText, String valueText) {
        int leftPadding = Dimens.DimenUtils.toPixels(16);
        int spacing = Dimens.DimenUtils.PX_8DP;
        // Half the value of PX_8DP, found by shifting right one bit, e.g. 24 becomes 12.
        int spacingHalf = spacing >> 1;

        // key text view
        LayoutParams lps = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The key gets full padding on the left, top and right and half spacing below. The value
        // gets half spacing above it, so the two sit close together. LinearLayout does not
        // collapse margins, so consecutive pairs are separated by the value's bottom margin plus
        // the next key's top margin.
        lps.setMargins(leftPadding, leftPadding, leftPadding, spacingHalf);
        TextView tvKeyText = new TextView(container.getContext());
        // Keys stay on one line and are cut with an ellipsis at the end; values are left
        // multi-line.
        tvKeyText.setSingleLine();
        tvKeyText.setEllipsize(TextUtils.TruncateAt.END);
        tvKeyText.setTextColor(0xFF333333);
        tvKeyText.setTypeface(Typeface.DEFAULT_BOLD);
        tvKeyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvKeyText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tvKeyText.setText(keyText);
        container.addView(tvKeyText, lps);

        // value text view below the key
        TextView tvValueText = new TextView(container.getContext());
        tvValueText.setTextColor(0xFF999999);
        tvValueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvValueText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Adds 2 extra pixels and multiplies the spacing by 1.2 between value lines.
        tvValueText.setLineSpacing(2, 1.2f);
        tvValueText.setText(valueText);
        lps = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lps.setMargins(leftPadding, spacingHalf, leftPadding, leftPadding);
        container.addView(tvValueText, lps);
    }

    private void bindListeners(Context context) {
        closeButton.setOnClickListener(this);
    }

    private void createViews(Context context) {
        scrollContainer = new SkuContentLayout(context);
        itemsContainer = new LinearLayout(context);
        itemsContainer.setOrientation(VERTICAL);
        closeButton = createCloseButton(context);
        // The label comes from a string resource looked up by name; setCloseBtnDescribe can
        // replace it later.
        closeButton.setText(HybridContextWrapper.getStringByName(getContext(), "yzsdk_promotion_close_dialog"));
        closeButton.setId(Dimens.IdFactory.generateId());
    }

    private void layoutViews(Context context) {
        LayoutParams lps = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        scrollContainer.setLayoutParams(lps);
        addView(scrollContainer);
        // The close button has a fixed height of 48dp converted to pixels and is added after the
        // scroll area, so it sits below it.
        lps = new LayoutParams(LayoutParams.MATCH_PARENT, Dimens.DimenUtils.toPixels(CLOSE_BUTTON_HEIGHT_DP));
        closeButton.setLayoutParams(lps);
        addView(closeButton);
        ViewGroup.LayoutParams mlps = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemsContainer.setLayoutParams(mlps);
        // Rows are added to itemsContainer, not to the scroll container directly.
        scrollContainer.addView(itemsContainer);
    }

    @NonNull
    private TextView createCloseButton(Context context) {
        TextView tv = new TextView(context);
        tv.setClickable(true);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xFFFFFFFF);
        tv.setSingleLine();
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setBackgroundDrawable(Dimens.DrawableFactory.createPressedStateDrawable());
        return tv;
    }

    @Override
    public void onClick(View view) {
        // Only clicks on the close button are forwarded, and they are dropped when no listener is
        // set.
        if (view == closeButton && closeListener != null) {
            closeListener.onClick(view);
        }
    }

    public void setCloseBtnDescribe(String des) {
        closeButton.setText(des);
    }

    public void setData(Map<String, String> detailItems) {
        // Cleared first, so each call replaces the previous rows; a null or empty map leaves the
        // list empty. Rows follow the map's iteration order.
        itemsContainer.removeAllViews();
        if (detailItems == null || detailItems.size() <= 0) {
            return;
        }
        for (Map.Entry<String, String> entry : detailItems.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            addItem(itemsContainer, key, value);
        }
    }

    public void setOnCloseListener(android.view.View.OnClickListener closeListener) {
        this.closeListener = closeListener;
    }
}
