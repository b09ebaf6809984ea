/*
 * Stand-in for the Tencent WeChat SDK's WXImageObject (com.tencent.mm.sdk.modelmsg), which no
 * registry serves: a local image file a message carries.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    public String imagePath;
}
