package com.youzan.sdk.hybrid.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ToggleButton;

/**
 * Clicking anywhere on the frame toggles the inner button, which does not receive clicks itself.
 */
public class ToggleItemView extends FrameLayout implements View.OnClickListener {

    private ToggleButton toggleButton;
    private LayoutParams buttonParams;

    private CompoundButton.OnCheckedChangeListener pickedListener;

    public ToggleItemView(Context context) {
        super(context);
        init(context);
    }

    public ToggleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressWarnings("unused")
    public ToggleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressWarnings("unused")
    public ToggleItemView(Context context,
                          AttributeSet attrs,
                          int defStyleAttr,
                          int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        setClickable(true);
        setOnClickListener(this);
        toggleButton = new ToggleButton(context);
        // The button background is removed so only the button drawable and the text show.
        toggleButton.setBackgroundDrawable(null);
        // The button is not clickable on its own, so every touch goes through the frame's onClick
        // and is counted once.
        toggleButton.setClickable(false);
        buttonParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.CENTER_VERTICAL;
        addView(toggleButton, buttonParams);
        setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        toggleButton.performClick();
    }

    /**
     * Sets the button drawable.
     *
     * @param drawable the drawable with specified itemView or
     *                 {@literal null} if clearing drawable
     */
    public void setButtonDrawable(@Nullable Drawable drawable) {
        toggleButton.setButtonDrawable(drawable);
    }

    /**
     * Sets the leading padding of this view, which offsets the {@link #toggleButton}.
     *
     * @param padding padding from the leading to trailing
     */
    @SuppressWarnings("unsed")
    public void setButtonPadding(int padding) {
        // Replaces all padding with a leading value only, which resets top, right and bottom to 0.
        super.setPadding(padding, 0, 0, 0);
    }

    /**
     * Sets on checked changes listener for this itemView.
     *
     * @param listener {@link CompoundButton.OnCheckedChangeListener} instance for listening changes
     */
    public void setOnPickedListener(CompoundButton.OnCheckedChangeListener listener) {
        this.pickedListener = listener;
        // The listener is also stored so applyPick can put it back after a silent change.
        toggleButton.setOnCheckedChangeListener(listener);
    }

    /**
     * Sets this itemView to pick state (by {@link #toggleButton}), notifying the listener.
     *
     * @param pick state of picked
     * @see #setOnPickedListener(CompoundButton.OnCheckedChangeListener)
     */
    public void setPick(boolean pick) {
        applyPick(pick, true);
    }

    /**
     * Sets the display text for this item.
     *
     * @param text text
     */
    public void setText(CharSequence text) {
        // The same text is used for both states, so toggling never changes the label.
        toggleButton.setText(text);
        toggleButton.setTextOn(text);
        toggleButton.setTextOff(text);
    }

    /**
     * Sets text color for this item.
     *
     * @param color color integer
     */
    @SuppressWarnings("unused")
    public void setTextColor(int color) {
        toggleButton.setTextColor(color);
    }

    @SuppressWarnings("unused")
    public void setTextSize(float textSize) {
        toggleButton.setTextSize(textSize);
    }

    /**
     * Apply pick state to this itemView with notification state.
     *
     * @param pick         <code>true</code> to picked, otherwise <code>false</code>
     * @param notification whether applies for listeners
     */
    public void applyPick(boolean pick, boolean notification) {
        // The listener is detached around setChecked so a programmatic change does not fire it,
        // then reattached.
        if (!notification) {    // remove manually
            toggleButton.setOnCheckedChangeListener(null);
            toggleButton.setChecked(pick);
            toggleButton.setOnCheckedChangeListener(this.pickedListener);
        } else {
            toggleButton.setChecked(pick);
        }
    }

    /**
     * Whether this itemView has been picked.
     *
     * @return <code>true</code> if it has been picked, otherwise <code>false</code>
     */
    public boolean isPicked() {
        return toggleButton.isChecked();
    }
}
