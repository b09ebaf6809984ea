package com.elnoren.mobile.note.event;

import android.content.Context;

/**
 * Posted on the EventBus when a screen opens a user's notes page.
 */
public class NoteOpenEvent {

    /**
     * The context of the screen that opens the page, carried to the event's handler.
     */
    public final Context context;

    public NoteOpenEvent(Context context) {
        this.context = context;
    }
}
