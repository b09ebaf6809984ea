package com.elnoren.core;

import android.content.Context;

/**
 * Looks resources up by type and name in the app's own package, for widgets that hold no R.
 */
public class ResourceUtil {

    public static int getResId(Context context, String type, String name) {
        // Returns 0 when the package has no resource of that type and name.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
