package com.elnoren.core.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with a confirm and a cancel button; the setters chain.
 */
public class ConfirmDialog extends AlertDialog {

    public ConfirmDialog(Context context) {
        super(context);
    }

    public ConfirmDialog setMessage(String message) {
        super.setMessage(message);
        return this;
    }

    public ConfirmDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, getContext().getString(textId), listener);
        return this;
    }

    public ConfirmDialog setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_NEGATIVE, getContext().getString(textId), listener);
        return this;
    }

    /** Empties the message before the dialog is used again. */
    public void clear() {
        super.setMessage("");
    }

    /** The confirm button calls the listener. */
    public ConfirmDialog setPositiveListener(DialogInterface.OnClickListener listener) {
        return setPositiveButton(com.elnoren.mobile.yanchengshi.R.string.ok_button, listener);
    }
}
