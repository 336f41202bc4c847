/*
 * Email form field: it shows an email keyboard with a hint, and accepts text that matches
 * EMAIL_PATTERN after trimming.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import java.util.regex.Pattern;

final class EmailFormItem extends TextFormItem {
    private static final Pattern EMAIL_PATTERN = Pattern.compile("(^[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]+$)");
    public static final String MESSAGE_TYPE = "email";

    public EmailFormItem(Context context) {
        super(context);
    }

    @Override
    protected boolean isValid(Context context, String s) {
        return EMAIL_PATTERN.matcher(s.trim()).matches();
    }

    @Override
    protected void configureInput(EditText inputView, boolean isRequired, boolean readOnly) {
        inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        inputView.setHint(HybridContextWrapper.getStringByName(this.getContext(), "yzsdk_input_hint_input_email", new Object[0]));
    }
}
