package com.youzan.sdk.hybrid.internal;

import android.view.View;

import com.youzan.sdk.web.bridge.Event;

/**
 * Runs one bridge event call with its view and data.
 */
final class HandlerRunnable implements Runnable {
    private final Event event;
    private final View view;
    private final String data;

    HandlerRunnable(Event event, View view, String data) {
        this.event = event;
        this.view = view;
        this.data = data;
    }

    @Override
    public void run() {
        // The view and data given at construction go to the call as they are, whenever this runs.
        event.call(view, data);
    }
}
