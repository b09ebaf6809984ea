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

    /**
     * Calling again replaces the button's text and listener.
     */
    public ConfirmDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        // The text is read from the dialog's context when the button is set, not when the dialog
        // is shown.
        setButton(BUTTON_POSITIVE, getContext().getString(textId), listener);
        return this;
    }

    public ConfirmDialog setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_NEGATIVE, getContext().getString(textId), listener);
        return this;
    }

    /** Empties the message before the dialog is used again. */
    public void clear() {
        // Title and buttons are kept. Only the message is emptied.
        super.setMessage("");
    }

    /** The confirm button calls the listener. */
    public ConfirmDialog setPositiveListener(DialogInterface.OnClickListener listener) {
        // Only the confirm button is set here. The cancel button is left as it was.
        return setPositiveButton(com.elnoren.mobile.yanchengshi.R.string.ok_button, listener);
    }

    public ConfirmDialog setTitleText(String title) {
        setTitle(title);
        return this;
    }

    public ConfirmDialog setMessageText(String message) {
        return setMessage(message);
    }

    public ConfirmDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, text, listener);
        return this;
    }

    public ConfirmDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_NEGATIVE, text, listener);
        return this;
    }

    /** The title's visibility (View.VISIBLE, INVISIBLE or GONE); a hidden title keeps no text. */
    public ConfirmDialog setTitleVisibility(int visibility) {
        // VISIBLE leaves the title as it is. Any other value clears it, and a later VISIBLE does
        // not bring it back.
        if (visibility != android.view.View.VISIBLE) {
            setTitle(null);
        }
        return this;
    }

    public ConfirmDialog setMessageSpan(CharSequence message) {
        // Takes any CharSequence, so styled text keeps its spans.
        super.setMessage(message);
        return this;
    }
}
