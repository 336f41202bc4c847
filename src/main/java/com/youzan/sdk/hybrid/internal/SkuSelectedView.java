/*
 * Shows an indicator row with one line of text that is cut with an ellipsis when too long. The
 * text is either the chosen selection or a prompt listing dimensions still to pick. The TextView
 * is added through IndicatorRowView's addContent. Each setData call replaces the text, while a
 * null or empty argument leaves the previous text unchanged.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class SkuSelectedView extends IndicatorRowView {

    private TextView selectedText;

    public SkuSelectedView(Context context) {
        super(context);
        setupViews(context);
    }

    public SkuSelectedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public SkuSelectedView(Context context, String[] names) {
        super(context);
        setupViews(context);
        setData(names);
    }

    private void setupViews(Context context) {
        selectedText = new TextView(context);
        selectedText.setTextColor(0xff333333);
        selectedText.setTextSize(16);

        selectedText.setGravity(Gravity.CENTER_VERTICAL);
        selectedText.setSingleLine();
        selectedText.setEllipsize(TextUtils.TruncateAt.END);

        addContent(selectedText);
    }

    public void setData(String desc) {
        if (desc != null) {
            String string = HybridContextWrapper.getStringByName(getContext(), "yzsdk_sku_selected");
            // For example, desc "Red 42" produces the selected label followed by ": Red 42".
            string += ": " + desc;
            selectedText.setText(string);
        }
    }

    public void setData(String[] names) {
        if (names != null && names.length > 0) {
            String text = HybridContextWrapper.getStringByName(getContext(), "yzsdk_sku_select");
            for (String name : names) {
                // Each name is appended after a space, so [Color, Size] produces the select label
                // followed by " Color Size".
                text += " " + name;
            }
            selectedText.setText(text);
        }
    }
}
