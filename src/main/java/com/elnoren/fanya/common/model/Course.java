package com.elnoren.fanya.common.model;

/**
 * A course as the course server describes it.
 */
public class Course {

    public String name;
    public String teacherfactor;
}
