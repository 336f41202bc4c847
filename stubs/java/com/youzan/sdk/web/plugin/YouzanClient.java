// Stand-in for the Youzan shop SDK: YouzanClient, what a shop page host offers.
package com.youzan.sdk.web.plugin;

import android.content.Context;
import android.content.Intent;

import com.youzan.sdk.YouzanToken;
import com.youzan.sdk.web.bridge.Event;

public interface YouzanClient {
    Context getContext();
    int getPageType();
    String getTitle();
    String getUrl();
    void loadUrl(String url);
    boolean pageCanGoBack();
    boolean pageGoBack();
    boolean receiveFile(int code, Intent intent);
    void reload();
    void sharePage();
    YouzanClient subscribe(Event event);
    void sync(YouzanToken token);
}
