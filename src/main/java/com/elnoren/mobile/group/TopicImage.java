package com.elnoren.mobile.group;

import java.io.Serializable;

/**
 * A picture in a topic's content.
 */
public class TopicImage implements Serializable {

    /**
     * No accessors: url can only be set or read by deserialization or reflection.
     */
    private String url;
}
