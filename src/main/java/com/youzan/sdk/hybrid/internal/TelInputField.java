/*
 * A text form item for the "tel" message type: it accepts any input and sets up a number keyboard
 * with a number hint, ignoring the multiline and required flags.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

final class TelInputField extends TextFormItem {

    public static final String MESSAGE_TYPE = "tel";

    public TelInputField(Context context) {
        super(context);
    }

    @Override
    protected boolean isValid(Context context, String input) {
        return true;
    }

    @Override
    protected void configureInput(EditText field, boolean multiline, boolean required) {
        // no multiline
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        field.setHint(HybridContextWrapper.getStringByName(getContext(), "yzsdk_input_hint_number"));
    }
}
