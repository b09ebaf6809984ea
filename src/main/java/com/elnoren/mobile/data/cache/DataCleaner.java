/*
 * Deletes files anywhere under the app cache directory whose last-modified time is more than seven
 * days before now. The cutoff is computed once per clean call, and the directories themselves are
 * kept.
 */
package com.elnoren.mobile.data.cache;

import android.content.Context;

import java.io.File;

/**
 * Drops cached files that have not been touched for a week.
 */
public class DataCleaner {

    static final long MAX_AGE = 7L * 24 * 60 * 60 * 1000;

    private final File cacheDir;

    private DataCleaner(Context context) {
        cacheDir = context.getCacheDir();
    }

    public static DataCleaner getInstance(Context context) {
        return new DataCleaner(context);
    }

    public void clean() {
        clean(cacheDir, System.currentTimeMillis() - MAX_AGE);
    }

    private static void clean(File dir, long before) {
        File[] files = dir.listFiles();
        // A path that cannot be listed ends that branch quietly.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clean(file, before);
            } else if (file.lastModified() < before) {
                file.delete();
            }
        }
    }
}
