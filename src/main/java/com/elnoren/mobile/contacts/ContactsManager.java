package com.elnoren.mobile.contacts;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The contacts saved on this device, by uid, kept in memory.
 */
public class ContactsManager {

    private static ContactsManager instance;

    /**
     * Iteration follows insertion order, so search results come in the order uids were first
     * saved. Saving a uid again replaces the contact but keeps its place.
     */
    private final Map<String, ContactPersonInfo> contacts = new LinkedHashMap<String, ContactPersonInfo>();

    public static synchronized ContactsManager getInstance(Context context) {
        if (instance == null) {
            instance = new ContactsManager();
        }
        return instance;
    }

    /** Saves each contact, replacing a saved one with the same uid. */
    public synchronized void saveContacts(List<ContactPersonInfo> list) {
        for (ContactPersonInfo contact : list) {
            contacts.put(contact.getUid(), contact);
        }
    }

    public synchronized ContactPersonInfo getContact(String uid) {
        return contacts.get(uid);
    }

    /** Saved contacts whose name contains the keyword. */
    public synchronized List<ContactPersonInfo> searchContacts(String keyword) {
        List<ContactPersonInfo> result = new ArrayList<ContactPersonInfo>();
        for (ContactPersonInfo contact : contacts.values()) {
            // Contacts without a name never match, and the match is a case-sensitive substring
            // test.
            if (contact.getName() != null && contact.getName().contains(keyword)) {
                result.add(contact);
            }
        }
        return result;
    }
}
