package com.elnoren.mobile.redpaper;

import java.io.Serializable;

/**
 * What a red paper (reward) is given for: its title, shown on the pay screen.
 */
public class RedPaperParam implements Serializable {
    /**
     * The class is Serializable, so it can be put in a Bundle or an intent extra.
     */
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
