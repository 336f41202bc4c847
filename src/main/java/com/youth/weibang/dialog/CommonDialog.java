package com.youth.weibang.dialog;

import android.content.Context;

/**
 * CustomDialog 的另一个名字
 */
public class CommonDialog extends CustomDialog {

    public CommonDialog(Context context) {
        super(context);
    }
}
