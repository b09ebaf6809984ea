package com.elnoren.mobile.group;

import java.io.Serializable;

/**
 * The settings of an attached subject: where its page comes from.
 */
public class SubjectSettings implements Serializable {

    private String sourceConfig;

    public String getSourceConfig() {
        return sourceConfig;
    }
}
