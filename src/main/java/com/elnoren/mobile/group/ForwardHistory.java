package com.elnoren.mobile.group;

/**
 * A group forwarded to before: the forward screen lists it among the recent (topSign 0) or the
 * common (topSign 1, pinned) targets, unless it was hidden.
 */
public class ForwardHistory {

    private String id;
    private String name;
    private int topSign;
    private boolean hidden;
    private long time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTopSign() {
        return topSign;
    }

    public void setTopSign(int topSign) {
        this.topSign = topSign;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
