// Stand-in for WeChat SDK (com.tencent.mm.sdk): WXTextObject.
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
