// Stand-in for the Youzan shop SDK: AbsChooserEvent, the page asking for a file ("showFileChooser"; data is the request code).
package com.youzan.sdk.event;

import android.content.Intent;
import android.view.View;

import com.youzan.sdk.web.bridge.Event;

public abstract class AbsChooserEvent implements Event {
    public abstract void call(View view, Intent intent, int requestCode);

    @Override
    public String subscribe() { return "showFileChooser"; }

    @Override
    public void call(View view, String data) {
        int code;
        try {
            code = Integer.parseInt(data);
        } catch (Exception e) {
            code = 0;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        call(view, Intent.createChooser(intent, null), code);
    }
}
