/*
 * Stand-in for com.orhanobut.logger.Logger (the logging library is not served by a registry):
 * hands each message on to android.util.Log.
 */
package com.orhanobut.logger;

import android.util.Log;

public final class Logger {

    private static final String TAG = "PRETTY_LOGGER";

    private Logger() {
    }

    /** Logs a debug message; args, when given, fill the message's format specifiers. */
    public static void d(String message, Object... args) {
        Log.d(TAG, args == null || args.length == 0 ? message : String.format(message, args));
    }
}
