package com.elnoren.mobile.note;

/**
 * A note with its creator, as a note list shows it.
 */
public class NoteInfo extends Note {

    /**
     * Only getters here; nothing in this class sets these fields.
     */
    private String createrId;
    private String createrName;

    public String getCreaterId() {
        return createrId;
    }

    public String getCreaterName() {
        return createrName;
    }
}
