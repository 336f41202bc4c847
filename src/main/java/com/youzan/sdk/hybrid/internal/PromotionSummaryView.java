/*
 * A row of red tag labels and a short summary of promotion rules that opens a PromotionDialog when
 * tapped. The dialog is created in the constructors. setData fills the row and the dialog only
 * when the ActivityInfo reports cashback.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PromotionSummaryView extends IndicatorRowView implements View.OnClickListener {

    private PromotionDialog promotionDialog;

    public PromotionSummaryView(Context context) {
        super(context);
        setupViews(context);
    }

    public PromotionSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setDialogData(List<PromotionItem> promotionItems) {
        // A LinkedHashMap keeps the rules in order. A duplicate key keeps its first position, but
        // the later value replaces the earlier one.
        Map<String, String> promotionItemMap = new LinkedHashMap<>();
        for (PromotionItem promotionItem : promotionItems) {
            promotionItemMap.put(promotionItem.key, promotionItem.value);
        }
        promotionDialog.setData(promotionItemMap);
        // The click listener is attached only here, so the row becomes tappable only after setData
        // has passed its cashback check.
        setOnClickListener(this);
    }

    private TextView createTagView(Context context, String tag) {
        int tagTextPadding = Dimens.DimenUtils.toPixels(1);
        TextView tagView = new TextView(context);
        tagView.setText(tag);
        tagView.setSingleLine();
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tagView.setTextColor(0xFFFFFFFF);
        tagView.setGravity(Gravity.CENTER);
        tagView.setPadding(tagTextPadding, 0, tagTextPadding, 0);
        tagView.setBackgroundDrawable(Dimens.DrawableFactory.createStrokedRect(1, 0xFFFF4444, 0xFFFF4444));
        return tagView;
    }

    private void setupViews(Context context) {
        promotionDialog = new PromotionDialog(context);
    }

    @Override
    public void onClick(View v) {
        // Only taps on the row itself open the dialog.
        if (v == this) {
            promotionDialog.show();
        }
    }

    public void setData(ActivityInfo info) {
        if (!info.hasCashBack()) {
            // Without cashback the method returns before clearContent, so any earlier content
            // stays and no listener is added.
            return;
        }
        Context context = getContext();
        StringBuilder summaryBuilder = new StringBuilder();
        List<PromotionItem> promotionItems = info.getRules();
        List<String> summaryTags = info.getTypeLabels();
        clearContent();
        if (summaryTags != null) {
            for (final String tag : summaryTags) {
                if (!TextUtils.isEmpty(tag)) {
                    addContent(createTagView(context, tag));
                }
            }
        }
        if (promotionItems != null) {
            for (final PromotionItem item : promotionItems) {
                // Length is checked before appending, so the text can pass 20 characters. For
                // example, texts of 15 and 12 characters are both added (27), and a third is
                // skipped; the view ellipsizes what does not fit.
                if (item.showInSummary && !TextUtils.isEmpty(item.text) && summaryBuilder.length() < 20) {
                    summaryBuilder.append(item.text);
                }
            }
        }
        if (summaryBuilder.length() > 0) {
            TextView summaryView = new TextView(context);
            summaryView.setEllipsize(TextUtils.TruncateAt.END);
            summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            summaryView.setSingleLine();
            summaryView.setText(summaryBuilder.toString());
            summaryView.setTextColor(0xFF333333);
            addContent(summaryView);
        }
        setDialogData(info.getRules());
    }
}
