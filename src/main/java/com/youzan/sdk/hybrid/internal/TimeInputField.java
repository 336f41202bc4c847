/*
 * A time form item whose field cannot be typed in: tapping it opens a TimePickerDialog, and the
 * chosen time is written to the field as zero-padded HH:mm. The dialog is created on the first
 * tap, starting at the hour and minute of that moment and following the device's 24-hour setting.
 * It also has a neutral button that clears the field. Any input passes isValid.
 */
package com.youzan.sdk.hybrid.internal;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

final class TimeInputField extends TextFormItem implements TimePickerDialog.OnTimeSetListener {

    public static final String MESSAGE_TYPE = "time";

    /**
     * Created lazily by getDialog and reused on later taps, so its starting time is set when the
     * first tap creates it.
     */
    private TimePickerDialog timePicker;

    public TimeInputField(Context context) {
        super(context);
    }

    private void showDialog(Context context) {
        TimePickerDialog d = getDialog(context);
        d.show();
    }

    private TimePickerDialog getDialog(Context context) {
        if (timePicker == null) {
            TimePickerDialog.OnTimeSetListener listener = this;
            Calendar calendar = Calendar.getInstance();
            timePicker = new TimePickerDialog(context, listener,
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                    android.text.format.DateFormat.is24HourFormat(context));
            timePicker.setButton(
                    DialogInterface.BUTTON_NEUTRAL,
                    HybridContextWrapper.getStringByName(getContext(), "yzsdk_input_hint_clear"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EditText input = (EditText) getInputView();
                            input.setText("");
                        }
                    });
        }
        return timePicker;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        EditText input = (EditText) this.getInputView();
        // A fixed locale keeps the zero-padded digits the same whatever the device locale is.
        input.setText(String.format(Locale.CHINA, "%02d:%02d", hourOfDay, minute));
    }

    @Override
    protected boolean isValid(Context context, String input) {
        return true;
    }

    @Override
    protected void configureInput(EditText field, boolean multiline, boolean required) {
        // no multiline
        field.setInputType(InputType.TYPE_NULL);
        field.setFocusable(false);
        field.setFocusableInTouchMode(false);
        field.setCursorVisible(false);
        field.setKeyListener(null);
        field.setBackgroundColor(Color.TRANSPARENT);
        // hint & listener
        field.setHint(HybridContextWrapper.getStringByName(getContext(), "yzsdk_input_hint_input_time"));
        field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(v.getContext());
            }
        });
    }
}
