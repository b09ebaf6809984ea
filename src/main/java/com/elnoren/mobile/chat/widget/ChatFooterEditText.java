package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text input of a chat's footer.
 */
public class ChatFooterEditText extends EditText {

    /**
     * Only the XML constructor exists, so this view is built from layouts only.
     */
    public ChatFooterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
