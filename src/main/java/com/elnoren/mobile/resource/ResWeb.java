package com.elnoren.mobile.resource;

/**
 * Content of a web page resource entry.
 */
public class ResWeb {

    private String resTitle;

    public String getResTitle() {
        return resTitle;
    }
}
