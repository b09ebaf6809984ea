package com.elnoren.mobile.subject.audioplayer;

import java.io.Serializable;
import java.util.List;

/**
 * The audio items a page plays, the active one and where they come from.
 */
public class AudioList implements Serializable {

    private List<SubjectAudioProfile> list;
    /**
     * Position in list of the item that is active when the list is handed over.
     */
    private int activeIndex;
    /**
     * Where the list comes from; only read here, never set.
     */
    private int sourceType;

    public List<SubjectAudioProfile> getList() {
        return list;
    }

    public int getActiveIndex() {
        return activeIndex;
    }

    public int getSourceType() {
        return sourceType;
    }
}
