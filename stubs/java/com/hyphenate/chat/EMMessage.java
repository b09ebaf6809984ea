/*
 * Stand-in for the Easemob IM SDK's EMMessage: sender, receiver and text, in memory.
 */
package com.hyphenate.chat;

public class EMMessage {

    private String from;
    private String to;
    private String text;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
