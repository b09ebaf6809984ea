/*
 * Finds a view under parent by id through View.findViewById.
 */
package com.elnoren.core.util;

import android.view.View;

/**
 * View lookups.
 */
public class ViewUtils {

    public static View findView(View parent, int id) {
        return parent.findViewById(id);
    }
}
