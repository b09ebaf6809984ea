/*
 * Comparator over ContactPersonInfo objects whose order depends on the sortMode field of the
 * FriendsFragment it holds. That field is read again on every call, so changing sortMode between
 * sorts changes the order without a new comparator. The raw compare method casts both arguments
 * and delegates to compareInfo.
 */
package com.elnoren.mobile.contacts.ui;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.resource.flower.UserFlowerData;

import java.util.Comparator;

class ContactSortComparator implements Comparator {

    final FriendsFragment fragment;

    ContactSortComparator(FriendsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        ContactPersonInfo leftPerson = (ContactPersonInfo) lhs;
        ContactPersonInfo rightPerson = (ContactPersonInfo) rhs;
        return compareInfo(leftPerson, rightPerson);
    }

    // Mode 0 orders by insert time, newest first; other modes order by the chosen flower statistic, highest first.
    public int compareInfo(ContactPersonInfo leftPerson, ContactPersonInfo rightPerson) {
        // Example: insert times 500 and 300 give -1, so the person inserted at 500 sorts first.
        if (fragment.sortMode == 0) {
            if (leftPerson.getInsertTime() == rightPerson.getInsertTime()) {
                return 0;
            } else if (leftPerson.getInsertTime() < rightPerson.getInsertTime()){
                return 1;
            } else {
                return -1;
            }
        }
        UserFlowerData leftSort = leftPerson.getUserFlowerData();
        UserFlowerData rightSort = rightPerson.getUserFlowerData();
        // A person without flower data sorts after one that has it; two such persons compare
        // equal.
        if (leftSort == null) {
            if (rightSort == null) {
                return 0;
            } else {
                return 1;
            }
        } else {
            if (rightSort == null) {
                return -1;
            }
        }
            // Mode 2 works on long counts and returns only the sign as an int. Example: left 3 and
            // right 7 give 4, which returns 1, so the right person comes first.
            if (fragment.sortMode == 2) {
                long result = rightSort.getMySpecialsSubCount() - leftSort.getMySpecialsSubCount();
                if (result == 0) {
                    return 0;
                } else if (result > 0) {
                    return 1;
                } else {
                    return -1;
                }
            } else if (fragment.sortMode == 3) {
                // Modes 3 to 6 return the int difference right minus left. Example: left pv 10 and
                // right pv 25 give 15, which places the right person first.
                return rightSort.getPv() - leftSort.getPv();
            } else if (fragment.sortMode == 4) {
                return rightSort.getNote_topic_count() - leftSort.getNote_topic_count();
            } else if (fragment.sortMode == 5) {
                return rightSort.getSubCount() - leftSort.getSubCount();
            } else if (fragment.sortMode == 6) {
                return rightSort.getReadDuration() - leftSort.getReadDuration();
            }
        // Mode 1, and any value other than 0 and 2 to 6, makes every pair with flower data compare
        // equal, so the comparator imposes no order on them.
        return 0;
    }
}
