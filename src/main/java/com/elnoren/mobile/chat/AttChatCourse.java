package com.elnoren.mobile.chat;

import java.io.Serializable;
import java.util.Map;

/**
 * A chat course (a live class) as an attachment: its type (4: a live stream) and its description.
 */
public class AttChatCourse implements Serializable {

    private int type;
    /**
     * Its contents depend on type. Serializing needs the map and its values to be serializable
     * too.
     */
    private Map<String, Object> description;

    public int getType() {
        return type;
    }

    public Map<String, Object> getDescription() {
        return description;
    }
}
