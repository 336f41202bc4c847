// Stand-in for Sina Weibo SDK: WeiboShareSDK. The Weibo app is not on this machine: the API says so, sends nothing, and no Weibo response ever arrives to hand on.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {
    public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() { return false; }

            @Override
            public boolean isWeiboAppInstalled() { return false; }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) { return false; }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) { return false; }
        };
    }
}
