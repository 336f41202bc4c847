/*
 * Header row for a cart section, made of a pick box, a shop name that takes the spare width, and
 * an edit/finish label. The box keeps one fixed internal listener that forwards to a replaceable
 * pickedListener, so setPick can mute that forwarding while it sets the box from code. The editing
 * flag and the label text always change together in showEditMode and showFinishMode, and the
 * constructor starts in edit mode with editing false. Callers handle clicks on the label and
 * decide when to switch modes.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Cart header: a pick-all box, the shop name and the edit / finish switch.
 */
final class CartShopHeaderView extends LinearLayout {
    private final CheckBox pickBox;
    private final TextView nameView;
    private final TextView editView;
    private CompoundButton.OnCheckedChangeListener pickedListener;
    private boolean editing;

    CartShopHeaderView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xffffffff);
        int padding = Dimens.DimenUtils.toPixels(Dimens.DimenUtils.SPACE_LARGE);
        setPadding(padding, 0, padding, 0);
        pickBox = new CheckBox(context);
        nameView = new TextView(context);
        nameView.setTextColor(Dimens.Colors.COLOR_NEAR_BLACK);
        nameView.setTextSize(Dimens.DimenUtils.TEXT_SIZE_BODY);
        nameView.setSingleLine(true);
        editView = new TextView(context);
        editView.setTextColor(Dimens.Colors.COLOR_SLATE);
        editView.setTextSize(Dimens.DimenUtils.TEXT_SIZE_BODY);
        addView(pickBox);
        // Zero width with weight 1 lets the name fill whatever the box and the label leave, and
        // single-line keeps a long name from growing the row.
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(editView);
        // The fixed listener reads pickedListener each time it fires, so setOnPickedListener and
        // setPick can swap the target without registering again on the box.
        pickBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (pickedListener != null) {
                    pickedListener.onCheckedChanged(buttonView, isChecked);
                }
            }
        });
        showEditMode();
    }

    public void setShopName(String name) {
        nameView.setText(name);
    }

    /**
     * Sets the box without telling the picked listener.
     */
    public void setPick(boolean pick) {
        // setChecked calls onCheckedChanged synchronously, so while the field is null the
        // forwarding sees nothing. The saved listener is restored afterwards. If pick already
        // equals the box state, no callback fires at all.
        CompoundButton.OnCheckedChangeListener listener = pickedListener;
        pickedListener = null;
        pickBox.setChecked(pick);
        pickedListener = listener;
    }

    public void setOnPickedListener(CompoundButton.OnCheckedChangeListener listener) {
        pickedListener = listener;
    }

    public void setOnEditListener(OnClickListener listener) {
        editView.setOnClickListener(listener);
    }

    /**
     * True after showFinishMode, that is, while the label offers "finish".
     */
    public boolean isEditing() {
        return editing;
    }

    public void showEditMode() {
        editing = false;
        editView.setText(HybridContextWrapper.getStringByName(getContext(), "yzsdk_cart_edit"));
    }

    public void showFinishMode() {
        editing = true;
        editView.setText(HybridContextWrapper.getStringByName(getContext(), "yzsdk_cart_finish"));
    }
}
