/*
 * Stand-in for the Tencent WeChat SDK's BaseReq (com.tencent.mm.sdk.modelbase), which no registry
 * serves: a request handed to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    public abstract int getType();
}
