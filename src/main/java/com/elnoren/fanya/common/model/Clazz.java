package com.elnoren.fanya.common.model;

/**
 * A class taking a course.
 */
public class Clazz {

    /**
     * Course.clazzList can point back at this class, so the two can refer to each other.
     */
    public Course course;

    public String id;
    public String name;
}
