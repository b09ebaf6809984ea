/*
 * Turns a dp value into whole screen pixels by the display density: 10dp at density 1.5 gives 15.
 */
package com.elnoren.core.util;

import android.content.Context;

/**
 * Converts density-independent pixels to screen pixels.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values, so 3.5
        // becomes 4 instead of 3.
        return (int) (dipValue * scale + 0.5f);
    }
}
