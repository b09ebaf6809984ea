/*
 * Builds, once at class load, the flat list of SmileItems that the panel pages show, pairing each
 * text code with an icon and inserting a backspace item at the end of each page. getSmiledText
 * turns one item into text drawn as its icon.
 */
package com.elnoren.mobile.chat.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.elnoren.mobile.yanchengshi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji of the smile panel: each has its text code and icon; "[del]" is the backspace key,
 * last on every panel page of 28.
 */
public class SmileUtils {

    public static final String DELETE = "[del]";

    private static final String[] CODES = {"[):]", "[:D]", "[;)]", "[:-o]", "[:p]", "[(H)]", "[:@]",
            "[:s]", "[:$]", "[:(]", "[:'(]", "[:|]", "[(a)]", "[8o|]", "[8-|]", "[+o(]", "[<o)]", "[|-)]",
            "[*-)]", "[:-#]", "[:-*]", "[^o)]", "[8-)]", "[(|)]", "[(u)]", "[(S)]", "[(*)]", "[(#)]",
            "[(R)]", "[({)]", "[(})]", "[(k)]"};

    /**
     * Eight icons shared by the 32 codes in turn: code i uses ICONS[i % 8], so codes 0, 8, 16 and
     * 24 all show smile_0.
     */
    private static final int[] ICONS = {R.drawable.smile_0, R.drawable.smile_1, R.drawable.smile_2,
            R.drawable.smile_3, R.drawable.smile_4, R.drawable.smile_5, R.drawable.smile_6, R.drawable.smile_7};

    /**
     * Public and mutable; filled only by the static block below, in panel order.
     */
    public static final List<SmileItem> listPanelSmile = new ArrayList<SmileItem>();

    static {
        for (int i = 0; i < CODES.length; i++) {
            listPanelSmile.add(new SmileItem(CODES[i], ICONS[i % ICONS.length]));
            // After code 26 the list holds 27 items, so a backspace is added as item 28, closing
            // the first page. The remaining 5 codes end through the last-index case, giving a
            // second page of 5 codes plus a backspace, 34 items in all.
            if (listPanelSmile.size() % 28 == 27 || i == CODES.length - 1) {
                listPanelSmile.add(new SmileItem(DELETE, R.drawable.smile_del));
            }
        }
    }

    /** The emoji's code shown as its icon. */
    public static Spannable getSmiledText(Context context, SmileItem item) {
        // The span covers the whole code, so the text still holds the code while it is drawn as
        // the icon. Exclusive edges keep text typed next to it out of the image.
        Spannable span = new SpannableString(item.text);
        span.setSpan(new ImageSpan(context, item.icon), 0, item.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static class SmileItem {
        public final String text;
        public final int icon;

        public SmileItem(String text, int icon) {
            this.text = text;
            this.icon = icon;
        }
    }
}
