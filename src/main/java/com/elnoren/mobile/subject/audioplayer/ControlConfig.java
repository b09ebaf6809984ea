package com.elnoren.mobile.subject.audioplayer;

import java.io.Serializable;

/**
 * How the player is to be driven: the play state to take.
 */
public class ControlConfig implements Serializable {

    /**
     * The play state the player is to take, as PlayStatus carries it.
     */
    private int playState;

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }
}
