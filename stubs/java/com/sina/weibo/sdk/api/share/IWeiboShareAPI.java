// Stand-in for Sina Weibo SDK: IWeiboShareAPI.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {
    boolean registerApp();
    boolean isWeiboAppInstalled();
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);
}
