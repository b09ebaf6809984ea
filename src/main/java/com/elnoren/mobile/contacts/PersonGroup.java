package com.elnoren.mobile.contacts;

/**
 * A contact group (label) of the user: id and name. A label made on the phone and not yet
 * saved has id -50.
 */
public class PersonGroup {

    /**
     * This id is compared as a decimal string with a person's gid, so 12 matches only "12".
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
