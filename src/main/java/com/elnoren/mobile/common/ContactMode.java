package com.elnoren.mobile.common;

/**
 * What a contacts screen is opened for (argument "mode" or "sourceMode"); 0 is the plain address book.
 */
public class ContactMode {
    /**
     * These values are compared with the "mode" argument; 0, the plain address book, has no
     * constant here.
     */
    public static final int CHAT = 1;
    public static final int SHARE_TO_PERSON = 2;
    public static final int SINGLE_SELECT = 3;
    public static final int READ_ONLY = 4;
    public static final int RESOURCE_LIST = 5;
    public static final int RESOURCE_PICK = 6;
}
