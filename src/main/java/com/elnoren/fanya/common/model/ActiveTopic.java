package com.elnoren.fanya.common.model;

/**
 * The topic a lesson activity points at: the group (xzid) and the topic (htid) in it; sfbt 1
 * opens the topic itself, otherwise its group.
 */
public class ActiveTopic {

    private String xzid;
    private String htid;
    private int type;
    private int sfbt;

    public String getXzid() {
        return xzid;
    }

    public String getHtid() {
        return htid;
    }

    public int getType() {
        return type;
    }

    /**
     * Any value other than 1, including 0 when the server omits it, means the group.
     */
    public int getSfbt() {
        return sfbt;
    }
}
