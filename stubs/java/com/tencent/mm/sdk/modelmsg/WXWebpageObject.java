/*
 * Stand-in for the Tencent WeChat SDK's WXWebpageObject (com.tencent.mm.sdk.modelmsg), which no
 * registry serves: a web page a message links to.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
