// Stands in for the WeChat SDK (com.tencent.mm.sdk): a message with one media object.
package com.tencent.mm.sdk.modelmsg;

public final class WXMediaMessage {
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
