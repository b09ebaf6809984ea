/*
 * Stand-in for the Easemob IM SDK's HyphenateException: an IM error with its code
 * (605: the group does not exist).
 */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    private final int errorCode;

    public HyphenateException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
