package com.elnoren.fanya.common.model;

/**
 * One activity of a lesson as the course server sends it: a web page (jurl), a slide show
 * (active_type "26", pptnum slides) or a topic (active_type "5", otherinfo).
 */
public class LessonActive {

    private String id;
    private String title;
    /**
     * A string code, so compare it with "26" or "5" using equals, not as a number.
     */
    private String active_type;
    private String jurl;
    /**
     * Meaningful only for slide shows, and otherinfo only for topics.
     */
    private int pptnum;
    private ActiveTopic otherinfo;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getActive_type() {
        return active_type;
    }

    public String getJurl() {
        return jurl;
    }

    public int getPptnum() {
        return pptnum;
    }

    public ActiveTopic getOtherinfo() {
        return otherinfo;
    }
}
