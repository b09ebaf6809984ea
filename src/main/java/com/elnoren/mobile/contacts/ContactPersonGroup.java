package com.elnoren.mobile.contacts;

import java.util.ArrayList;
import java.util.List;

/**
 * A section of the address book: its title and its persons.
 */
public class ContactPersonGroup {

    /**
     * The title is "" for the single section of a kept order; otherwise it is a letter or "#".
     */
    public final String title;
    /**
     * ContactGroupHelper fills this list after the section is made.
     */
    public final List<ContactPersonInfo> persons = new ArrayList<ContactPersonInfo>();

    public ContactPersonGroup(String title) {
        this.title = title;
    }
}
