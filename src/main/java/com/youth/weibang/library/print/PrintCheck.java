/*
 * A CheckBox without its box drawable whose text is one of two string resources of icon glyphs,
 * chosen by the checked state; showIcon puts in the matching one whenever the state or the pair
 * changes.
 */
package com.youth.weibang.library.print;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CheckBox;

import com.youth.weibang.R;

/**
 * A CheckBox drawn as an icon-font glyph: one glyph when unchecked, another when checked (a
 * check box unless set otherwise).
 */
public class PrintCheck extends CheckBox {

    private int uncheckedIcon = R.string.wb_icon_check_box_empty;
    private int checkedIcon = R.string.wb_icon_check_box_p;

    public PrintCheck(Context context) {
        this(context, null);
    }

    public PrintCheck(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Removes the platform box so only the glyph text shows.
        setButtonDrawable(null);
        PrintView.applyFont(this);
        showIcon();
    }

    public void setCheckIcons(int uncheckedRes, int checkedRes) {
        uncheckedIcon = uncheckedRes;
        checkedIcon = checkedRes;
        showIcon();
    }

    public void setIconTextRes(int uncheckedRes, int checkedRes) {
        setCheckIcons(uncheckedRes, checkedRes);
    }

    public void setIconResources(int uncheckedRes, int checkedRes) {
        setCheckIcons(uncheckedRes, checkedRes);
    }

    public void setIcons(int uncheckedRes, int checkedRes) {
        setCheckIcons(uncheckedRes, checkedRes);
    }

    public void setCheckedIcons(int uncheckedRes, int checkedRes) {
        setCheckIcons(uncheckedRes, checkedRes);
    }

    public void setIconText(int textRes) {
        setCheckIcons(textRes, textRes);
    }

    public void setIconColor(int colorOrRes) {
        setTextColor(FontUtil.color(getContext(), colorOrRes));
    }

    public void setIconColor(ColorStateList colors) {
        setTextColor(colors);
    }

    public void setIconSize(int sizeOrRes) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.size(getContext(), sizeOrRes));
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Clicks reach here through toggle, so the glyph follows taps as well as calls from code.
        showIcon();
    }

    private void showIcon() {
        int icon = isChecked() ? checkedIcon : uncheckedIcon;
        // The CheckBox constructor calls setChecked before this class's fields are set, while both
        // icons are still 0; skipping 0 avoids setText with no resource there, and the
        // constructor's own showIcon call then shows the right glyph. A 0 passed later leaves the
        // current text.
        if (icon != 0) {
            setText(icon);
        }
    }
}
