/*
 * Saves a contact list through the fragment's contacts manager on a background thread. Back on the
 * main thread, it asks the fragment to refresh its conversations unless the host activity is
 * finishing.
 */
package com.elnoren.mobile.chat.ui;

import android.os.AsyncTask;

import com.fanzhou.util.ActivityUtils;

import java.util.List;

class ContactSaveTask extends AsyncTask<Void, Void, Void> {

    final ConversationBaseFragment fragment;
    final List contacts;

    ContactSaveTask(ConversationBaseFragment fragment, List contacts) {
        super();
        this.fragment = fragment;
        this.contacts = contacts;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return saveContacts(params);
    }

    protected Void saveContacts(Void... params) {
        fragment.contactsManager.saveContacts(contacts);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onContactsSaved(aVoid);
    }

    protected void onContactsSaved(Void result) {
        // Skips the refresh once the host activity is going away, since the fragment's views may
        // no longer be usable.
        if (ActivityUtils.isFinishing(fragment.getActivity())) {
            return;
        }
        fragment.refreshConversations();
    }
}
