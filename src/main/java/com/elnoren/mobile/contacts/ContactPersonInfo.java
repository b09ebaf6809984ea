package com.elnoren.mobile.contacts;

import java.io.Serializable;

/**
 * A person of the address book.
 */
public class ContactPersonInfo implements Serializable {

    private String uid;
    private String name;

    public ContactPersonInfo(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }
}
