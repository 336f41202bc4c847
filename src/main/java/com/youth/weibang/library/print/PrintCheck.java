package com.youth.weibang.library.print;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * A CheckBox drawn as an icon-font glyph: one glyph when unchecked, another when checked.
 */
public class PrintCheck extends CheckBox {

    private int uncheckedIcon;
    private int checkedIcon;

    public PrintCheck(Context context) {
        this(context, null);
    }

    public PrintCheck(Context context, AttributeSet attrs) {
        super(context, attrs);
        setButtonDrawable(null);
        PrintView.applyFont(this);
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

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        showIcon();
    }

    private void showIcon() {
        int icon = isChecked() ? checkedIcon : uncheckedIcon;
        if (icon != 0) {
            setText(icon);
        }
    }
}
