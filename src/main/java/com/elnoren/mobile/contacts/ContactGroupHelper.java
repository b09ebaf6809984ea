/*
 * Splits a list of contacts into titled sections through a shared singleton. In the default order,
 * persons go into a TreeMap keyed by their upper-cased first letter. Any initial outside A to Z is
 * keyed "~", which sorts after "Z", so the "#" section comes last. Each section is then sorted by
 * name. Otherwise a single untitled section keeps the given order, and the input list itself is
 * never modified.
 */
package com.elnoren.mobile.contacts;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Cuts the address book into sections.
 */
public class ContactGroupHelper {

    private static final ContactGroupHelper INSTANCE = new ContactGroupHelper();

    public static ContactGroupHelper getInstance() {
        return INSTANCE;
    }

    /**
     * In the default order, one section per initial (A to Z, then "#"), persons by name; else
     * one section that keeps the order given.
     */
    public List<ContactPersonGroup> groupContacts(List<ContactPersonInfo> persons, boolean defaultOrder) {
        List<ContactPersonGroup> groups = new ArrayList<ContactPersonGroup>();
        // Non-default order: one section titled "" with every person in the order given.
        if (!defaultOrder) {
            ContactPersonGroup all = new ContactPersonGroup("");
            all.persons.addAll(persons);
            groups.add(all);
            return groups;
        }
        TreeMap<String, ContactPersonGroup> byInitial = new TreeMap<String, ContactPersonGroup>();
        for (ContactPersonInfo person : persons) {
            String name = person.getName() == null ? "" : person.getName();
            // A null or empty name gets "#", which the next check maps to "~" because '#' is below
            // 'A'.
            String initial = name.isEmpty() ? "#" : name.substring(0, 1).toUpperCase(Locale.ROOT);
            // For example, "bob" gives "B", while "3d" and "émile" (upper-cased to "É", past 'Z')
            // both give "~".
            if (initial.charAt(0) < 'A' || initial.charAt(0) > 'Z') {
                initial = "~";
            }
            ContactPersonGroup group = byInitial.get(initial);
            if (group == null) {
                // The "~" key exists only for sorting, and its section is titled "#".
                byInitial.put(initial, group = new ContactPersonGroup(initial.equals("~") ? "#" : initial));
            }
            group.persons.add(person);
        }
        for (ContactPersonGroup group : byInitial.values()) {
            // String.valueOf turns a null name into "null", so nothing throws. compareTo is
            // case-sensitive, so "Adam" sorts before "anna".
            group.persons.sort((a, b) -> String.valueOf(a.getName()).compareTo(String.valueOf(b.getName())));
            groups.add(group);
        }
        return groups;
    }
}
