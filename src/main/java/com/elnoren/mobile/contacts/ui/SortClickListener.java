/*
 * Click handler for the sort button of FriendsFragment: in sort mode 0 the click is ignored, and
 * any other mode opens the sort popup anchored to the clicked view.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

class SortClickListener implements View.OnClickListener {

    final FriendsFragment fragment;

    SortClickListener(FriendsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.sortMode == 0) {
            return;
        }
        FriendsFragment.showSortPopup(fragment, v);
    }

}
