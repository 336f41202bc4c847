// Stand-in for Sina Weibo SDK: WeiboMultiMessage, a share made of text and image.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
