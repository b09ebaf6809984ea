/*
 * Stand-in for the Tencent WeChat SDK's WXMediaMessage (com.tencent.mm.sdk.modelmsg), which no
 * registry serves: a message with its title, description and one media object.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    /** What a message carries: a web page or an image. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
