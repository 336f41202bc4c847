/*
 * A Button that sets the icon typeface when built, so its text shows as a glyph; the icon setters
 * pass to the ordinary text setters.
 */
package com.youth.weibang.library.print;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

/**
 * A Button whose text is a glyph of the icon font (see PrintView).
 */
public class PrintButton extends Button {

    public PrintButton(Context context) {
        this(context, null);
    }

    public PrintButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after the super constructor has applied the XML attributes, so the icon font
        // replaces any typeface they set.
        PrintView.applyFont(this);
    }

    public void setIconText(int textRes) {
        setText(textRes);
    }

    public void setIconText(CharSequence text) {
        setText(text);
    }

    public String getIconText() {
        return getText().toString();
    }

    public void setIconColor(int colorOrRes) {
        setTextColor(FontUtil.color(getContext(), colorOrRes));
    }

    public void setIconColor(ColorStateList colors) {
        setTextColor(colors);
    }

    public void setIconSize(int sizeOrRes) {
        // COMPLEX_UNIT_PX makes setTextSize take the value as pixels, with no further scaling.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.size(getContext(), sizeOrRes));
    }
}
