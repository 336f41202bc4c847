// Stand-in for the Youzan shop SDK: Event, a named call from the shop page to the app.
package com.youzan.sdk.web.bridge;

import android.view.View;

public interface Event {
    String subscribe();
    void call(View view, String data);
}
