package com.ixrovia.blackpink.wallpaper.util;

import android.util.Log;

public class LogDebug {
    // Log refuses a null message, and callers pass exception messages that may be null
    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
