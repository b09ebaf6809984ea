package com.elnoren.fanya.common.model;

/**
 * A knowledge point of a course; layer 1 is a chapter, deeper layers its sections.
 */
public class Knowledge {

    public int layer;
    public String name;
}
