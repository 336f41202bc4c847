/*
 * A text form item for the "text" type, also used by MessageFormView for unknown types; it accepts
 * any input and sets up a text keyboard without suggestions.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;

final class TextInputField extends TextFormItem {

    public static final String MESSAGE_TYPE = "text";

    private static final int MIN_LINES = 1;
    private static final int MAX_LINES = 3;

    public TextInputField(Context context) {
        super(context);
    }

    @Override
    protected boolean isValid(Context context, String input) {
        return true;
    }

    @Override
    protected void configureInput(EditText field, boolean multiline, boolean required) {
        // The text type class is set, so the keyboard shows the standard text input.
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Single-line unless multiline is set. A multiline field grows from 1 to 3 lines with its
        // text centred vertically and shows a different hint.
        field.setSingleLine(!multiline);
        String hint;
        if (multiline) {
            field.setGravity(Gravity.CENTER_VERTICAL);
            field.setMinLines(MIN_LINES);
            field.setMaxLines(MAX_LINES);
            hint = HybridContextWrapper.getStringByName(getContext(), "yzsdk_input_hint_multi_lines");
        } else {
            hint = HybridContextWrapper.getStringByName(getContext(), "yzsdk_input_hint_text");
        }
        field.setHint(hint);
    }
}
