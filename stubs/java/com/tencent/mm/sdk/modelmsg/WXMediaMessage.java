// Stand-in for WeChat SDK (com.tencent.mm.sdk): WXMediaMessage.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public String title, description, messageExt;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public interface IMediaObject {
    }
}
