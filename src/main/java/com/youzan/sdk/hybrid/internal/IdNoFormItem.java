/*
 * Identity-number form field. isValid trims the text and accepts only two lengths: 18-character
 * values go through checkChecksum, and 15-character values pass. configureInput sets a text
 * keyboard without suggestions and a hint.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import java.util.regex.Pattern;

final class IdNoFormItem extends TextFormItem {
    private static final Pattern ID_PATTERN = Pattern.compile("\\d{17}[0-9xX]");
    /**
     * One weight for each of the 17 digit positions before the check character, applied in index
     * order.
     */
    private static final int[] WEIGHTS = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum modulo 11. For example, first 17 digits 11000000000000000 give
     * 1*7 + 1*9 = 16, and 16 % 11 = 5 selects '7', so the full value must end in 7.
     */
    private static final char[] CHECK_CODES = new char[]{'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static final int ID_LENGTH_18 = 18;
    private static final int ID_LENGTH_15 = 15;
    public static final String MESSAGE_TYPE = "id_no";

    public IdNoFormItem(Context context) {
        super(context);
    }

    // weighted sum of the first 17 digits modulo 11 selects the expected last character
    private boolean checkChecksum(String idNumber) {
        // Upper-casing lets a lower-case x match the 'X' check code.
        idNumber = idNumber.toUpperCase();
        // Anything other than 17 digits followed by a digit or X fails here, before any
        // arithmetic.
        if(ID_PATTERN.matcher(idNumber).matches()) {
            int sum = 0;
            // 17, the index of the check character and the count of weighted digits.
            int length = idNumber.length() - 1;

            for(int i = 0; i < length; ++i) {
                // The pattern match guarantees these first 17 characters are digits.
                sum += Integer.valueOf(String.valueOf(idNumber.charAt(i))).intValue() * WEIGHTS[i];
            }

            // sum % 11 is always 0..10, matching the 11 entries of CHECK_CODES.
            char checkCode = CHECK_CODES[sum % 11];
            return checkCode == idNumber.charAt(length);
        } else {
            return false;
        }
    }

    private boolean validate15Digit(String idNumber) {
        return true;
    }

    @Override
    protected boolean isValid(Context context, String s) {
        // Trimmed first; only lengths 18 and 15 can pass.
        s = s.trim();
        int length = s.length();
        if(length == 18) {
            return this.checkChecksum(s);
        } else if(length == 15) {
            // 15-character values are accepted without any check.
            return this.validate15Digit(s);
        } else {
            return false;
        }
    }

    @Override
    protected void configureInput(EditText inputView, boolean isRequired, boolean readOnly) {
        inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        inputView.setHint(HybridContextWrapper.getStringByName(this.getContext(), "yzsdk_input_hint_id_number", new Object[0]));
    }
}
