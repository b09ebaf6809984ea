/*
 * Wraps a user's flower count, fixed by the constructor, together with further counters that have
 * getters only; nothing in this class sets those counters. Being Serializable, instances can be
 * written and read with Java serialization.
 */
package com.elnoren.mobile.resource.flower;

/**
 * The counts of a user's flower record.
 */
public class UserFlowerData implements java.io.Serializable {

    private int flowerCount;

    public UserFlowerData(int flowerCount) {
        this.flowerCount = flowerCount;
    }

    public int getFlowerCount() {
        return flowerCount;
    }

    private long mySpecialsSubCount;
    private int pv;
    private int note_topic_count;
    private int subCount;
    private int readDuration;

    public long getMySpecialsSubCount() {
        return mySpecialsSubCount;
    }

    public int getPv() {
        return pv;
    }

    public int getNote_topic_count() {
        return note_topic_count;
    }

    public int getSubCount() {
        return subCount;
    }

    public int getReadDuration() {
        return readDuration;
    }
}
