// Stand-in for the Youzan shop SDK: AbsDispatcher, keeps events by name and runs their calls on the main thread.
package com.youzan.sdk.web.bridge;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsDispatcher {
    private final Map<String, Event> events = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void add(Event event) { if (event != null && event.subscribe() != null) events.put(event.subscribe(), event); }
    public Event get(String name) { return events.get(name); }
    protected void runOnUi(Runnable r) { handler.post(r); }
}
