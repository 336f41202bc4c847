/*
 * Builds one horizontal row in code, with a stretching label, a "required" checkbox and a delete
 * text button, and forwards user actions to a single ItemActionListener. The checkbox reports the
 * label's current text together with the new state, while delete hands back the row itself so the
 * owner can remove it. Callbacks fire only after setListener has been called; actions before that
 * are dropped.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 服务点活动项目的一行：项目名称、是否必填的勾选框和删除按钮
 */
public class PointActItemView extends LinearLayout {

    /**
     * Callback for the owner of the row. onCheckChanged identifies the item only by its label
     * text, so two rows with the same text look the same to the owner.
     */
    public interface ItemActionListener {
        void onDelete(PointActItemView view);

        void onCheckChanged(String tag, boolean isChecked);
    }

    private final TextView tagText;
    private final CheckBox requiredBox;
    private final TextView deleteBtn;
    private ItemActionListener listener;

    public PointActItemView(Context context, ViewGroup parent) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tagText = new TextView(context);
        // Width 0 with weight 1 lets the label take all the space left after the checkbox and
        // delete button.
        addView(tagText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        requiredBox = new CheckBox(context);
        requiredBox.setText("必填");
        addView(requiredBox);
        deleteBtn = new TextView(context);
        deleteBtn.setText("删除");
        deleteBtn.setPadding(20, 10, 20, 10);
        addView(deleteBtn);

        requiredBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    // The label is read when the event fires, so a later setTagText changes what
                    // is reported.
                    listener.onCheckChanged(getTagText(), isChecked);
                }
            }
        });
        deleteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(PointActItemView.this);
                }
            }
        });
    }

    public String getTagText() {
        return tagText.getText().toString();
    }

    public void setTagText(String text) {
        tagText.setText(text);
    }

    /** isEnabled 为 false 时勾选状态不可再改 */
    public void setCheckState(boolean isChecked, boolean isEnabled) {
        // setChecked runs before setEnabled. A real state change also triggers the checkbox
        // listener above, so it reaches the owner's onCheckChanged even when isEnabled is false.
        requiredBox.setChecked(isChecked);
        requiredBox.setEnabled(isEnabled);
    }

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    public void setDeleteBtnVisible(int visibility) {
        deleteBtn.setVisibility(visibility);
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }
}
