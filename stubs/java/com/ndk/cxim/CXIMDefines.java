/*
 * Stand-in for the CXIM chat SDK's constants (com.ndk.cxim), which no registry serves.
 */
package com.ndk.cxim;

public class CXIMDefines {

    public enum CXIMConversationType {
        CT_SINGLE, CT_CHATROOM
    }

    public enum CXMessagetype {
        MT_Chat
    }
}
