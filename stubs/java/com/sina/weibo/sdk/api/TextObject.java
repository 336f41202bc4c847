// Stand-in for Sina Weibo SDK: TextObject, the text of a share.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
