/*
 * Builds a cart footer row in code: a pick-all check box, a total label taking the spare width,
 * and an action button. A button click goes to the delete or pay listener depending on the mode at
 * click time, which showDeleteState and showPayState set. updatePayText keeps the last picked
 * count so switching back to pay mode can restore the button label, and setPick changes the box
 * without echoing the change to the picked listener.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Cart footer: a pick-all box, the total of the picked goods and one action button that pays or,
 * in edit mode, deletes.
 */
final class CartFooterView extends LinearLayout {
    private final CheckBox pickBox;
    private final TextView totalView;
    private final TextView actionView;
    private CompoundButton.OnCheckedChangeListener pickedListener;
    private OnClickListener payListener;
    private OnClickListener deleteListener;
    private boolean deleting;
    private int count;

    CartFooterView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xffffffff);
        int padding = Dimens.DimenUtils.toPixels(Dimens.DimenUtils.SPACE_LARGE);
        pickBox = new CheckBox(context);
        pickBox.setText(HybridContextWrapper.getStringByName(context, "yzsdk_cart_pick_all"));
        pickBox.setPadding(padding, 0, 0, 0);
        totalView = new TextView(context);
        totalView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        totalView.setTextColor(Dimens.Colors.COLOR_NEAR_BLACK);
        totalView.setTextSize(Dimens.DimenUtils.TEXT_SIZE_BODY);
        totalView.setPadding(0, 0, padding, 0);
        actionView = new TextView(context);
        actionView.setGravity(Gravity.CENTER);
        actionView.setTextColor(0xffffffff);
        actionView.setTextSize(Dimens.DimenUtils.TEXT_SIZE_BODY);
        actionView.setBackgroundColor(Dimens.Colors.COLOR_ORANGE);
        actionView.setPadding(padding * 2, 0, padding * 2, 0);
        addView(pickBox);
        // Zero width with weight 1 lets the total fill whatever space the box and the button
        // leave.
        addView(totalView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(actionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // The wrapper reads pickedListener at event time, which is what lets setPick silence it by
        // clearing the field.
        pickBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (pickedListener != null) {
                    pickedListener.onCheckedChanged(buttonView, isChecked);
                }
            }
        });
        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is checked on each click, so changing modes needs no listener rewiring;
                // a missing listener makes the click do nothing.
                OnClickListener l = deleting ? deleteListener : payListener;
                if (l != null) {
                    l.onClick(v);
                }
            }
        });
        // Starts with a zero count and amount and a disabled gray button.
        updatePayText(0, 0);
        setActive(false);
    }

    /**
     * Sets the box without telling the picked listener.
     */
    public void setPick(boolean pick) {
        CompoundButton.OnCheckedChangeListener listener = pickedListener;
        // Cleared around setChecked so a programmatic change does not reach the listener, then
        // restored; nothing fires anyway if the box already has that state.
        pickedListener = null;
        pickBox.setChecked(pick);
        pickedListener = listener;
    }

    public void setOnPickedListener(CompoundButton.OnCheckedChangeListener listener) {
        pickedListener = listener;
    }

    public void setOnPayListener(OnClickListener listener) {
        payListener = listener;
    }

    public void setOnDeleteListener(OnClickListener listener) {
        deleteListener = listener;
    }

    public void setActive(boolean active) {
        actionView.setEnabled(active);
        actionView.setBackgroundColor(active ? Dimens.Colors.COLOR_ORANGE : Dimens.Colors.COLOR_PALE_GRAY);
    }

    /**
     * Shows the picked count on the pay button and the amount (in yuan) as the total.
     */
    public void updatePayText(int count, double amount) {
        // Stored even in delete mode, so showPayState can show the latest count.
        this.count = count;
        totalView.setText(HybridContextWrapper.getStringByName(getContext(), "yzsdk_cart_total", amount));
        // In delete mode the button keeps its delete label; only the hidden total is updated.
        if (!deleting) {
            actionView.setText(HybridContextWrapper.getStringByName(getContext(), "yzsdk_cart_pay", count));
        }
    }

    public void showDeleteState() {
        deleting = true;
        // INVISIBLE rather than GONE keeps the total's space, so the button does not shift.
        totalView.setVisibility(INVISIBLE);
        actionView.setText(HybridContextWrapper.getStringByName(getContext(), "yzsdk_cart_delete"));
    }

    public void showPayState() {
        deleting = false;
        totalView.setVisibility(VISIBLE);
        actionView.setText(HybridContextWrapper.getStringByName(getContext(), "yzsdk_cart_pay", count));
    }
}
