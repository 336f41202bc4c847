/*
 * Keeps one spinner ProgressDialog and reuses it across show calls until dismiss releases it.
 * Repeated show calls update the message and cancelability of the same dialog.
 */
package com.youth.weibang.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * @Description: 进度条、加载
 */

public class ProgressDialogHelper {

    public ProgressDialog dialog;

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void show(Context context, String msg, boolean canCancel) {
        // Once a dialog exists, the context passed to later calls is ignored until dismiss sets
        // the field back to null.
        if (dialog == null) {
            dialog = new ProgressDialog(context);
        }

        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(msg);
        dialog.setCancelable(canCancel);

        dialog.show();
    }

}
