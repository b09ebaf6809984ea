/*
 * Binds a contact person to a checkable text row and, when given a selection list, keeps the row's
 * check mark in step with whether that list holds the person. Membership is matched by uid rather
 * than by object identity, so a different instance with the same uid counts as selected. bind must
 * run before toggleChecked, because both toggleChecked and indexIn read the person and selection
 * that bind stores.
 */
package com.elnoren.mobile.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import com.elnoren.mobile.contacts.ContactPersonInfo;

import java.util.List;

/**
 * A person row of the address book; in select mode its check mark shows and toggles whether the
 * person is in the selection.
 */
public class PersonItemView extends CheckedTextView {

    private ContactPersonInfo person;
    private List<ContactPersonInfo> selection;

    public PersonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the person; selection is null outside select mode. */
    public void bind(ContactPersonInfo person, List<ContactPersonInfo> selection) {
        this.person = person;
        this.selection = selection;
        setText(person.getName());
        if (selection != null) {
            setCheckMarkDrawable(android.R.drawable.checkbox_off_background);
        }
        setChecked(selection != null && indexIn(selection) >= 0);
    }

    public ContactPersonInfo getPersonInfo() {
        return person;
    }

    public void toggleChecked() {
        // The new checked state is i < 0. For example, if i is 2, entry 2 is removed and the row
        // unchecks; if i is -1, the person is appended and the row checks.
        int i = indexIn(selection);
        if (i >= 0) {
            selection.remove(i);
        } else {
            selection.add(person);
        }
        setChecked(i < 0);
    }

    /**
     * Scans the list comparing uids and returns the index of the first match, or -1 when none
     * matches.
     */
    private int indexIn(List<ContactPersonInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUid().equals(person.getUid())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Outside select mode the check mark drawable is left as it was.
        if (selection != null) {
            setCheckMarkDrawable(checked ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
        }
    }
}
