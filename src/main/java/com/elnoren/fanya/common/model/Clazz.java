package com.elnoren.fanya.common.model;

/**
 * A class of a course the user takes.
 */
public class Clazz {

    public Course course;
}
