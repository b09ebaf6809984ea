package com.elnoren.mobile.chat.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.elnoren.mobile.yanchengshi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The smiles of the chat panel: each is typed as its text, such as "[):]", and drawn as an
 * image; "[del]" is the panel's backspace.
 */
public class SmileUtils {

    public static class SmileItem {
        public String text;

        SmileItem(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    public static final List<SmileItem> listPanelSmile = new ArrayList<>();

    static {
        for (String text : new String[] {"[):]", "[:D]", "[;)]", "[:-o]", "[:p]", "[(H)]", "[:@]", "[del]"}) {
            listPanelSmile.add(new SmileItem(text));
        }
    }

    /** The smile's text with its image over it. */
    public static Spannable getSmiledText(Context context, SmileItem item) {
        Spannable span = new SpannableString(item.text);
        span.setSpan(new ImageSpan(context, R.drawable.chat_smile), 0, item.text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
