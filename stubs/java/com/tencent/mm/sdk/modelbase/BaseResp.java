/*
 * Stand-in for the Tencent WeChat SDK's BaseResp (com.tencent.mm.sdk.modelbase), which no
 * registry serves: WeChat's answer, errCode 0 on success.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public static final int ERR_OK = 0;
    public static final int ERR_COMM = -1;
    public static final int ERR_USER_CANCEL = -2;

    public int errCode;
    public String errStr;

    public abstract int getType();
}
