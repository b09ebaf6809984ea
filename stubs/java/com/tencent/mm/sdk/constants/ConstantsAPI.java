/*
 * Stand-in for the Tencent WeChat SDK's ConstantsAPI (com.tencent.mm.sdk.constants), which no
 * registry serves: the request/answer types the app tells apart.
 */
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {

    public static final int COMMAND_SENDMESSAGE_TO_WX = 2;
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
