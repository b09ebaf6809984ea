/*
 * Stand-in for the CXIM chat SDK's message body base (com.ndk.cxim), which no registry serves.
 */
package com.ndk.cxim.messageBody;

public class CXIMMessageBody {
}
