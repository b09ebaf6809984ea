/*
 * Names one mail folder by its short and full name; toString gives the full name, which is what
 * list adapters display.
 */
package com.elnoren.email.bean;

public class FolderBean {

    private String name;
    private String fullName;

    public FolderBean(String name, String fullName) {
        this.name = name;
        this.fullName = fullName;
    }

    public String getName() {
        return name;
    }

    public String getFullName() {
        return fullName;
    }

    @Override
    public String toString() {
        return fullName;
    }
}
