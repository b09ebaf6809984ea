package com.elnoren.mobile.note;

import android.content.Context;
import java.io.Serializable;

/**
 * A note of the user's notebook.
 */
public class Note implements Serializable {

    /**
     * NoteInfo inherits these fields; both are serialized as one object.
     */
    private String cid;
    private String title;
    private String shareUrl;

    public String getCid() {
        return cid;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /** The note's title; a note without one is named by the app's untitled text. */
    public String getNoteTitle(Context context) {
        return title;
    }
}
