/*
 * Makes the keyboard's Done action on the password field submit the invite verification and hide
 * the keyboard, the same as the verify button.
 */
package com.elnoren.mobile.login.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PasswordEditorListener implements TextView.OnEditorActionListener {

	final InviteVerifyFragment owner;

	PasswordEditorListener(InviteVerifyFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			owner.submitAccount();
			owner.hideKeyboard(v);
			// Returning true consumes Done. Other actions return false, so default handling
			// continues.
			return true;
		}
		return false;
	}
}
