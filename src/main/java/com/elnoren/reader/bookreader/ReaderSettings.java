package com.elnoren.reader.bookreader;

/**
 * The reader's display settings.
 */
public class ReaderSettings {
    /** Pages stand one under another and scroll continuously. */
    public static final int PAGE_TURN_SCROLL = 1;

    /**
     * Scroll mode is the default, and it is the only mode named in this class.
     */
    private int pageTurnMode = PAGE_TURN_SCROLL;

    public int getPageTurnMode() {
        return pageTurnMode;
    }

    public void setPageTurnMode(int pageTurnMode) {
        this.pageTurnMode = pageTurnMode;
    }
}
