package com.elnoren.mobile.resource;

/**
 * How many subscribe to a recommended course.
 */
public class RecommendSubscripData {

    private String mooc_courseId;

    private int subCount;

    /**
     * Null until the field is filled, and subCount stays 0 until then.
     */
    public String getMooc_courseId() {
        return mooc_courseId;
    }

    public int getSubCount() {
        return subCount;
    }
}
