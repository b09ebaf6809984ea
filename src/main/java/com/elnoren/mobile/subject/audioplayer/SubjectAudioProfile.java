package com.elnoren.mobile.subject.audioplayer;

import java.io.Serializable;

/**
 * One audio item of a subject page.
 */
public class SubjectAudioProfile implements Serializable {

    /**
     * The item's id; PlayStatus names an item by the same kind of id.
     */
    private String mediaId;

    public String getMediaId() {
        return mediaId;
    }
}
