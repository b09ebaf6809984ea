package com.elnoren.mobile.contacts.ui;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.resource.flower.UserFlowerData;

import java.util.Comparator;

/**
 * Orders contacts by the statistic picked through the fragment's sortType, which is read on every
 * comparison.
 */
class FlowerComparator
    implements Comparator
{

    final ContactsFragment fragment;

    FlowerComparator(ContactsFragment contactsfragment)
    {
        fragment = contactsfragment;
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareContacts((ContactPersonInfo)obj, (ContactPersonInfo)obj1);
    }

    // Highest value of the chosen statistic first; entries without flower data go last
    public int compareContacts(ContactPersonInfo contactpersoninfo, ContactPersonInfo contactpersoninfo1)
    {
        UserFlowerData userflowerdata;
        UserFlowerData userflowerdata1;
        userflowerdata = contactpersoninfo.getUserFlowerData();
        userflowerdata1 = contactpersoninfo1.getUserFlowerData();
        if (userflowerdata == null)
        {
            if (userflowerdata1 == null)
                return 0;
            else
                return 1;
        }
        if (userflowerdata1 == null)
            return -1;
        if (fragment.sortType == 1)
        {
            // The long difference is reduced to -1, 0 or 1 because returning it as an int could
            // truncate and flip the sign.
            long l = userflowerdata1.getMySpecialsSubCount() - userflowerdata.getMySpecialsSubCount();
            if (l == 0L)
                return 0;
            return l <= 0L ? -1 : 1;
        }
        // Plain int subtraction puts larger values first; very large opposite-signed values could
        // overflow and invert the order.
        if (fragment.sortType == 2)
            return userflowerdata1.getPv()
              - userflowerdata.getPv();
        if (fragment.sortType == 3)
            return userflowerdata1.getNote_topic_count()
              - userflowerdata.getNote_topic_count();
        if (fragment.sortType == 4)
            return userflowerdata1.getSubCount()
              - userflowerdata.getSubCount();
        if (fragment.sortType == 5)
            return userflowerdata1.getReadDuration()
              - userflowerdata.getReadDuration();
        // Sort type 0 or an unknown type treats all contacts with flower data as equal.
        return 0;
    }
}
