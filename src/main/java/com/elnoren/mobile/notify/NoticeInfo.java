package com.elnoren.mobile.notify;

/**
 * A published notice, as the notice server sends it.
 */
public class NoticeInfo {

    /**
     * The id is an int, like the id that publishExtras and onPublishFinished take.
     */
    private int id;
    private String title;
    private String content;
    private String createrId;
}
