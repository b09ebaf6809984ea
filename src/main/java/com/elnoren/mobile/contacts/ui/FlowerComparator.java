/*
 * Orders contacts by one statistic from each person's UserFlowerData. The fragment's current
 * sortType selects that statistic and is read on every comparison, so changing the type changes
 * the next sort without creating a new comparator.
 */
package com.elnoren.mobile.contacts.ui;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.resource.flower.UserFlowerData;

import java.util.Comparator;

class FlowerComparator
    implements Comparator
{

    final ContactsFragment fragment;

    FlowerComparator(ContactsFragment contactsfragment)
    {
        fragment = contactsfragment;
    }

    @Override
    public int compare(Object lhs, Object rhs)
    {
        // Entry point for the raw Comparator interface. Any element that is not a
        // ContactPersonInfo throws ClassCastException.
        return compareContacts((ContactPersonInfo)lhs, (ContactPersonInfo)rhs);
    }

    // Highest value of the chosen statistic first; entries without flower data go last
    public int compareContacts(ContactPersonInfo left, ContactPersonInfo right)
    {
        UserFlowerData leftData;
        UserFlowerData rightData;
        leftData = left.getUserFlowerData();
        rightData = right.getUserFlowerData();
        if (leftData == null)
        {
            if (rightData == null)
                return 0;
            else
                return 1;
        }
        if (rightData == null)
            return -1;
        if (fragment.sortType == 1)
        {
            // Type 1 compares long counts and returns only the sign, because the long difference
            // would not fit the int return value. Example: right 7 and left 3 give a diff of 4,
            // which returns 1, so left sorts after right.
            long diff = rightData.getMySpecialsSubCount() - leftData.getMySpecialsSubCount();
            if (diff == 0L)
                return 0;
            return diff <= 0L ? -1 : 1;
        }
        // Types 2 to 5 return right minus left directly. Example: right pv 10 and left pv 4 return
        // 6, so the person with 10 sorts first.
        if (fragment.sortType == 2)
            return rightData.getPv()
              - leftData.getPv();
        if (fragment.sortType == 3)
            return rightData.getNote_topic_count()
              - leftData.getNote_topic_count();
        if (fragment.sortType == 4)
            return rightData.getSubCount()
              - leftData.getSubCount();
        if (fragment.sortType == 5)
            return rightData.getReadDuration()
              - leftData.getReadDuration();
        // Any other sortType, including 0, treats every pair that has data as equal.
        return 0;
    }
}
