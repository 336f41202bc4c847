/*
 * Animated dialog whose content is a PromotionDialogContent built in createContent. setData
 * forwards the key/value map to it and relies on createContent having run; the content's close
 * button reports back to this dialog.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.view.View;

import java.util.Map;

public class PromotionDialog extends AnimatedDialog {

    private PromotionDialogContent dialogContent;

    public PromotionDialog(Context context) {
        super(context);
    }

    public void setData(Map<String, String> detailItems) {
        dialogContent.setData(detailItems);
    }

    @Override
    protected View createContent(Context context) {
        dialogContent = new PromotionDialogContent(context);
        dialogContent.setBackgroundColor(0xFFFFFFFF);
        dialogContent.setOnCloseListener(this);
        return dialogContent;
    }
}
