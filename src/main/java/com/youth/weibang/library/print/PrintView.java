/*
 * A TextView that loads the icon typeface when built; applyFont is shared with PrintButton and
 * PrintCheck, and the icon setters map to the text, text color and text size setters.
 */
package com.youth.weibang.library.print;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shows one glyph of the icon font (assets/fonts/wb_icons_font.ttf); the icon is
 * the text, its color the text color, its size the text size.
 */
public class PrintView extends TextView {

    public PrintView(Context context) {
        this(context, null);
    }

    public PrintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(this);
    }

    static void applyFont(TextView view) {
        Typeface typeface = FontUtil.iconTypeface(view.getContext());
        // If no typeface comes back the view keeps its default typeface instead of failing.
        if (typeface != null) {
            view.setTypeface(typeface);
        }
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
        // The value is used as pixels, without sp scaling.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.size(getContext(), sizeOrRes));
    }

    public void setIconFont(String fontAssetsName) {
        Typeface typeface = FontUtil.createTypeface(getContext().getAssets(), fontAssetsName);
        // A null typeface leaves the current font in place.
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
