/*
 * Carries a display text and a subtext for a picker view; only text is shown, through
 * getPickerViewText.
 */
package com.youth.weibang.marriage.internal.message;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;

public class PickerItem implements IPickerViewData, Serializable {

    private String text = "";
    private String subtext = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSubtext() {
        return subtext;
    }

    public void setSubtext(String subtext) {
        this.subtext = subtext;
    }

    @Override
    public String getPickerViewText() {
        return text;
    }
}
