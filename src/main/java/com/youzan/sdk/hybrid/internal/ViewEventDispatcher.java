/*
 * Looks up the event registered under a name and hands it, with the view and the data, to runOnUi.
 * The view is held through a weak reference, so this object does not keep it alive, and dispatch
 * returns true only when it handed the work on.
 */
package com.youzan.sdk.hybrid.internal;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.sdk.web.bridge.AbsDispatcher;
import com.youzan.sdk.web.bridge.Event;

import java.lang.ref.WeakReference;

public class ViewEventDispatcher extends AbsDispatcher implements DispatcherContract.JsDispatcher {

    private WeakReference<View> viewRef;

    public ViewEventDispatcher(View view) {
        super();
        viewRef = new WeakReference<>(view);
    }

    @Nullable
    private Context getContext() {
        return viewRef != null && viewRef.get() != null ? viewRef.get().getContext() : null;
    }

    @Override
    public boolean dispatch(String name, String string) {
        Event e = get(name);
        if (e != null) {
            Context context = getContext();
            boolean valid = context instanceof Activity;
            // Work is handed on only when the view is still reachable, its context is an Activity
            // and that Activity is not finishing; otherwise the result is false.
            if (valid && !((Activity) context).isFinishing()) {
                runOnUi(new HandlerRunnable(e, viewRef.get(), string));
                return true;
            }
        }
        return false;
    }
}
