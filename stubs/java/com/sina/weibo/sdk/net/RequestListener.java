// Stand-in for Sina Weibo SDK: RequestListener, the answer of an open API call.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
    void onComplete(String response);
    void onWeiboException(WeiboException e);
}
