package com.elnoren.mobile.fanya.coursescreen;

/**
 * A command for the classroom screen a course is cast to.
 */
public class Cmd {

    /** Steps the cursor of the shown item forward. */
    public static final int NEXT_STEP = 19;
    /** Steps the cursor of the shown item back. */
    public static final int PREVIOUS_STEP = 20;
    /** Shows a slide show; result holds its number of slides. */
    public static final int SHOW_PPT = 21;
    /** Loads url (null clears the page shown). */
    public static final int LOAD_URL = 22;

    /**
     * One of the constants above.
     */
    private int cmd;
    private int result;
    private String url;
    /** Kept on this device: executed here, never sent to the screen. */
    private boolean local;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    /**
     * Only set here; for SHOW_PPT it holds the slide count.
     */
    public void setResult(int result) {
        this.result = result;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }
}
