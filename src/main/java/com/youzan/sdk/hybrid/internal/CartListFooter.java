/*
 * A vertical header view for the cart's unavailable goods. Its children are built once in
 * createViews and then arranged by setupLayouts according to the compact flag. Normal mode shows a
 * centred grey hint text above a thin divider, and compact mode shows only a divider. Each
 * setupLayouts call clears the children before adding them, so enableCompact and disableCompact
 * can switch modes any number of times.
 */
package com.youzan.sdk.hybrid.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical header for the unavailable-goods section. Only the compact constructor, enableCompact
 * and disableCompact add children.
 */
public class CartListFooter extends LinearLayout {

    private View divider;
    private TextView hintView;
    private boolean compact = false;
    private View compactDivider;
    private View topSpacer;
    private View bottomSpacer;

    /**
     * The four standard view constructors only set the orientation and build the views, so a
     * footer inflated from XML shows nothing until one of the mode methods runs.
     */
    public CartListFooter(Context context) {
        super(context);
        init(context);
    }

    public CartListFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CartListFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public CartListFooter(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * compact is set after init because only setupLayouts reads it.
     */
    public CartListFooter(Context context, boolean compact) {
        super(context);
        init(context);
        this.compact = compact;
        setupLayouts(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        createViews(context);
    }

    /**
     * Compact mode adds only a 1dp divider. Normal mode adds the 56dp hint text and then a 1dp
     * divider below it.
     */
    private void setupLayouts(Context context) {
        int unavailableh = Dimens.DimenUtils.toPixels(56);
        int spaceh = Dimens.DimenUtils.toPixels(10);
        int divide = Dimens.DimenUtils.toPixels(1);

        LayoutParams topSpaceParams = new LayoutParams(LayoutParams.MATCH_PARENT, spaceh);
        LayoutParams topDivideParams = new LayoutParams(LayoutParams.MATCH_PARENT, divide);
        LayoutParams bottomSpaceParams = new LayoutParams(LayoutParams.MATCH_PARENT, spaceh);
        LayoutParams bottomDivideParams = new LayoutParams(LayoutParams.MATCH_PARENT, divide);
        LayoutParams unavailableParams = new LayoutParams(LayoutParams.MATCH_PARENT, unavailableh);
        // The children are cleared first because a view that already has a parent cannot be added
        // again. Without this, a second mode switch would fail when it re-adds hintView or a
        // divider.
        removeAllViews();
        if (compact) {
            addView(compactDivider, topDivideParams);
        } else {
            addView(hintView, unavailableParams);
            addView(divider, bottomDivideParams);
        }
    }

    private void createViews(Context context) {
        hintView = new TextView(context);
        hintView.setId(Dimens.IdFactory.generateId());
        hintView.setTextColor(0xFF999999);
        hintView.setTextSize(12);
        hintView.setGravity(Gravity.CENTER);
        // The hint text is looked up by resource name through HybridContextWrapper, with no format
        // arguments.
        hintView.setText(HybridContextWrapper.getStringByName(context, "yzsdk_cart_unavailable_hint", new Object[0]));

        topSpacer = new View(context);
        topSpacer.setBackgroundColor(Color.WHITE);

        bottomSpacer = new View(context);
        bottomSpacer.setBackgroundColor(Color.WHITE);

        // compactDivider and divider share a colour but are separate views, so each mode adds its
        // own child.
        compactDivider = new View(context);
        compactDivider.setBackgroundColor(0xFFE5E5E5);

        divider = new View(context);
        divider.setBackgroundColor(0xFFE5E5E5);

    }

    /**
     * The flag must be set before setupLayouts runs, because setupLayouts reads only the field.
     * The layout is rebuilt with the view's own context.
     */
    public void enableCompact() {
        compact = true;
        setupLayouts(getContext());
    }

    public void disableCompact() {
        compact = false;
        setupLayouts(getContext());
    }
}
