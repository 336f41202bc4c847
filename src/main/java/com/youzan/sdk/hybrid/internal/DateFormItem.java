/*
 * Provides a form field that is never typed into: configureInput turns off the keyboard and focus,
 * and makes a tap open a date picker. onDateSet writes the picked date back into the same input
 * view as zero-padded year-month-day. The picker is built lazily on the first tap and cached in
 * datePickerDialog, so the context it was built with and its neutral clear button come from that
 * first use.
 */
package com.youzan.sdk.hybrid.internal;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;
import java.util.Locale;

/**
 * Read-only text field filled from a date picker; any text, including empty, counts as valid.
 */
final class DateFormItem extends TextFormItem implements DatePickerDialog.OnDateSetListener {
    public static final String MESSAGE_TYPE = "date";
    /**
     * Null until the first tap; after that the same dialog instance is shown each time.
     */
    private DatePickerDialog datePickerDialog;

    public DateFormItem(Context context) {
        super(context);
    }

    /**
     * Called with the tapped view's context, which is used only when the dialog is first built.
     */
    private void showDatePicker(Context context) {
        this.createDatePickerDialog(context).show();
    }

    private DatePickerDialog createDatePickerDialog(Context context) {
        if(this.datePickerDialog == null) {
            Calendar calendar = Calendar.getInstance();
            // The dialog is built once and reused, so it opens on today the first time and on the
            // last picked date after that. Calendar fields 1, 2 and 5 are YEAR, MONTH and
            // DAY_OF_MONTH.
            this.datePickerDialog = new DatePickerDialog(context, this, calendar.get(1), calendar.get(2), calendar.get(5));
            // neutral button clears the current value
            this.datePickerDialog.setButton(-3, HybridContextWrapper.getStringByName(this.getContext(), "yzsdk_input_hint_clear", new Object[0]), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((EditText)DateFormItem.this.getInputView()).setText("");
                }
            });
        }

        return this.datePickerDialog;
    }

    /**
     * DatePicker months are zero-based, so one is added: month 0 and day 5 become "01" and "05".
     * The fixed locale keeps the formatting independent of the device locale.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        ((EditText)this.getInputView()).setText(String.format(Locale.CHINA, "%d-%02d-%02d", Integer.valueOf(year), Integer.valueOf(monthOfYear + 1), Integer.valueOf(dayOfMonth)));
    }

    @Override
    protected boolean isValid(Context context, String s) {
        return true;
    }

    @Override
    protected void configureInput(EditText inputView, boolean isRequired, boolean readOnly) {
        // Keyboard, focus and cursor are disabled so a tap can only open the picker.
        inputView.setInputType(InputType.TYPE_NULL);
        inputView.setFocusable(false);
        inputView.setFocusableInTouchMode(false);
        inputView.setCursorVisible(false);
        inputView.setKeyListener(null);
        // Colour 0 is fully transparent, so the field draws no background.
        inputView.setBackgroundColor(0);
        inputView.setHint(HybridContextWrapper.getStringByName(this.getContext(), "yzsdk_input_hint_input_date", new Object[0]));
        inputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateFormItem.this.showDatePicker(v.getContext());
            }
        });
    }
}
