package com.elnoren.fanya.common.model;

import java.util.List;

/**
 * A course as the course server sends it.
 */
public class Course {

    public String id;
    public String name;
    public String imageurl;
    public String teacherfactor;
    /**
     * The classes taking this course; each may link back through Clazz.course.
     */
    public List<Clazz> clazzList;
}
