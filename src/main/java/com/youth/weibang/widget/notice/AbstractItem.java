/*
 * Notice item base: stores an integer type, -1 until set; subclasses supply createView.
 */
package com.youth.weibang.widget.notice;

import android.view.View;

public abstract class AbstractItem {

    private int type = -1;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public abstract View createView();
}
