/*
 * Stand-in for the Easemob IM SDK's EMMessageBody: the base of message contents.
 */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
