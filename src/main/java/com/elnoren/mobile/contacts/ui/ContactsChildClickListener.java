/*
 * Routes a tap on a child row of the contacts fragment's expandable list, first by the child's
 * type and then by the fragment's state. A department row either toggles its selection or opens
 * ContactsPersonActivity for that department, passing the fragment's arguments along. A person row
 * is checked or unchecked in select mode. Outside select mode, the fragment's ContactMode chooses
 * between opening a chat, sharing, returning a single selection or opening a profile. The click is
 * reported as handled on every path.
 */
package com.elnoren.mobile.contacts.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.elnoren.mobile.chat.ui.ChattingActivity;
import com.elnoren.mobile.common.ContactMode;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.contacts.widget.DeptItemView;
import com.elnoren.mobile.contacts.widget.PersonItemView;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.note.event.NoteOpenEvent;

import org.greenrobot.eventbus.EventBus;

class ContactsChildClickListener
    implements android.widget.ExpandableListView.OnChildClickListener
{

    final ContactsFragment fragment;

    ContactsChildClickListener(ContactsFragment contactsfragment)
    {
        fragment = contactsfragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id)
    {
        // The child is taken from the fragment's adapter, not from the view, so detecting a
        // department does not depend on the row's view class.
        Object child = fragment.adapter.getChild(groupPosition, childPosition);
        if (child instanceof ContactsDepartmentInfo)
        {
            ContactsDepartmentInfo contactsdepartmentinfo = (ContactsDepartmentInfo)child;
            Intent intent = new Intent(fragment.activity, ContactsPersonActivity.class);
            if (fragment.selectMode)
            {
                DeptItemView deptitemview = (DeptItemView)view;
                // A selectable department is ticked or unticked in place. Otherwise the department
                // is opened with the current selection passed along.
                if (deptitemview.isSelectable())
                {
                    fragment.toggleDeptSelection(deptitemview);
                } else
                {
                    Bundle bundle = fragment.getArguments();
                    // getArguments() returns the fragment's stored bundle. Removing "kw" and
                    // adding the selection therefore also changes the fragment's own arguments for
                    // later launches.
                    bundle.remove("kw");
                    bundle.putParcelableArrayList("selectedItems", fragment.selectedItems);
                    bundle.putParcelable("dept", contactsdepartmentinfo);
                    intent.putExtras(bundle);
                    // Both department launches use request code 2, so the result handling cannot
                    // tell them apart by code.
                    fragment.activity.startActivityForResult(intent, 2);
                }
            } else
            {
                Bundle bundle = fragment.getArguments();
                // Outside select mode the keyword is kept and only the department is added; a
                // fragment made without arguments starts from a fresh bundle.
                if (bundle == null)
                    bundle = new Bundle();
                bundle.putParcelable("dept", contactsdepartmentinfo);
                intent.putExtras(bundle);
                fragment.activity.startActivityForResult(intent, 2);
            }
            return true;
        }
        // A child that is neither a department nor a PersonItemView row does nothing, but the
        // click is still reported as handled.
        if (view instanceof PersonItemView)
        {
            PersonItemView personitemview = (PersonItemView)view;
            if (fragment.selectMode)
            {
                personitemview.toggleChecked();
            } else
            {
                ContactPersonInfo contactpersoninfo = personitemview.getPersonInfo();
                // The modes are tested in turn. Any mode not matched opens the profile screen.
                if (fragment.mode == ContactMode.CHAT)
                {
                    Intent intent = new Intent(fragment.activity, ChattingActivity.class);
                    Bundle bundle = fragment.getArguments();
                    if (bundle == null)
                        bundle = new Bundle();
                    bundle.putParcelable("personInfo", contactpersoninfo);
                    intent.putExtras(bundle);
                    fragment.startActivity(intent);
                    // The chat is started from the fragment, then the host activity reports
                    // RESULT_OK with an empty intent and finishes, leaving the chat on top.
                    fragment.activity.setResult(Activity.RESULT_OK, new Intent());
                    fragment.activity.finish();
                } else if (fragment.mode == ContactMode.SHARE_TO_PERSON)
                {
                    fragment.sendToPerson(contactpersoninfo);
                } else if (fragment.mode == ContactMode.SINGLE_SELECT)
                {
                    // Clearing first means the returned "selectedItems" list holds exactly one
                    // entry, the tapped person.
                    fragment.selectedItems.clear();
                    fragment.selectedItems.add(contactpersoninfo);
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("selectedItems", fragment.selectedItems);
                    fragment.activity.setResult(Activity.RESULT_OK, intent);
                    fragment.activity.finish();
                } else
                {
                    EventBus.getDefault().post(new NoteOpenEvent(fragment.getContext()));
                    Intent intent = new Intent(fragment.activity, LoginInfoActivity.class);
                    // The profile screen receives only the uid, not the whole person object that
                    // the other modes pass.
                    intent.putExtra("uid", contactpersoninfo.getUid());
                    fragment.startActivity(intent);
                }
            }
        }
        return true;
    }
}
