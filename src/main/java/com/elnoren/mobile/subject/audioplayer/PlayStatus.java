/*
 * A Serializable holder of an item's source type, media id and control config, so the whole status
 * can be carried as one intent or bundle extra.
 */
package com.elnoren.mobile.subject.audioplayer;

import java.io.Serializable;

/**
 * The play state of an audio item, sent in the audio play status broadcast.
 */
public class PlayStatus implements Serializable {

    private int sourceType;
    private String mediaId;
    /**
     * Must be serializable for the status to serialize; ControlConfig is, and the field may be
     * null.
     */
    private ControlConfig controlConfig;

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public ControlConfig getControlConfig() {
        return controlConfig;
    }

    public void setControlConfig(ControlConfig controlConfig) {
        this.controlConfig = controlConfig;
    }
}
