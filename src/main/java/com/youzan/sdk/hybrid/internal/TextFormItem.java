/*
 * Form row whose input is a styled EditText capped at MAX_LENGTH characters; subclasses finish its
 * setup in configureInput and decide what is valid. When the field loses focus, the row runs
 * checkInput and shows any failure message as a short Toast. The cursor color is changed by
 * writing private TextView and Editor fields through reflection, and the default cursor stays if
 * any step fails.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;

import static android.os.Build.VERSION.SDK_INT;
import static android.os.Build.VERSION_CODES.LOLLIPOP;

/**
 * ClassName TextFormItem
 */

abstract class TextFormItem extends FormItem implements View.OnFocusChangeListener {

    public TextFormItem(Context context) {
        super(context);
    }

    /**
     * Reads the cursor drawable resource id from the private mCursorDrawableRes field and loads
     * two copies. It tints both with SRC_IN, so the new color fills only the drawable's shape, and
     * stores them in the editor's mCursorDrawable array.
     */
    private void tintCursor(EditText editText, int color) {
        try {
            Field drawableResField =
                    TextView.class.getDeclaredField("mCursorDrawableRes");
            drawableResField.setAccessible(true);
            int drawableRes = drawableResField.getInt(editText);
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editor = editorField.get(editText);
            Field drawableField = editor.getClass().getDeclaredField("mCursorDrawable");
            drawableField.setAccessible(true);
            Drawable[] drawables = new Drawable[2];
            Context context = editText.getContext();
            // Context.getDrawable exists only from API 21, so older platforms load the drawable
            // through Resources.
            if (SDK_INT < LOLLIPOP) {
                drawables[0] = context.getResources().getDrawable(drawableRes);
                drawables[1] = context.getResources().getDrawable(drawableRes);
            } else {
                drawables[0] = context.getDrawable(drawableRes);
                drawables[1] = context.getDrawable(drawableRes);
            }
            drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawableField.set(editor, drawables);
        } catch (Throwable e) {
            // fail quietly
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only losing focus triggers the check; an acceptable value returns true and shows no
        // Toast.
        if (!hasFocus) {
            try {
                checkInput();
            } catch (IllegalStateException e) {
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Clears the text; the cast holds because createInputView here returns an EditText.
     */
    @Override
    public void reset() {
        ((EditText) getInputView()).setText("");
    }

    @Override
    @NonNull
    protected View createInputView(Context context, boolean mayMultipleLine, boolean required) {
        return createEditText(context, mayMultipleLine, required);
    }

    protected String readEditText(@NonNull EditText editText) {
        return editText.getText().toString();
    }

    protected abstract void configureInput(EditText editText, boolean mayMultipleLine,
                                           boolean required);

    @NonNull
    protected EditText createEditText(Context context, boolean mayMultipleLine, boolean required) {
        EditText editText = new EditText(context);
        editText.setHintTextColor(0xFF999999);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        editText.setTextColor(0xFF333333);
        editText.setBackgroundDrawable(null);
        editText.setCursorVisible(true);
        editText.setPadding(0, 0, 0, 0); // 取消编辑框的内边距
        editText.setGravity(Gravity.CENTER_VERTICAL);
        // Focus changes come back to this row's onFocusChange for validation.
        editText.setOnFocusChangeListener(this);
        // Limits input to 200 characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        int dark = 0xFF666666;
        tintCursor(editText, dark);
        // configureInput runs last, so any settings it makes win over the defaults above.
        configureInput(editText, mayMultipleLine, required);
        return editText;
    }

    @Override
    protected String readText(@NonNull View view) {
        // The cast relies on the view having come from createInputView.
        return readEditText((EditText) view);
    }
}
