// Stand-in for Sina Weibo SDK: SsoHandler. No Weibo app or web sign-in on this machine: authorize() answers cancel.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(final WeiboAuthListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() { listener.onCancel(); }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
