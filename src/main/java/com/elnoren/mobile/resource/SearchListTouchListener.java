/*
 * Hides the search fragment's keyboard whenever the result list is touched.
 */
package com.elnoren.mobile.resource;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the result list puts the keyboard away.
 */
class SearchListTouchListener implements View.OnTouchListener {
    final SubjectSearchFragment owner;

    SearchListTouchListener(SubjectSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.hideKeyboard();
        // Returning false leaves the event unconsumed, so the list still scrolls and takes taps.
        return false;
    }
}
