/*
 * Reads the screen's width and height in pixels from the context's current display metrics.
 */
package com.ixrovia.blackpink.wallpaper.util;

import android.content.Context;

public class DisplayResolution {
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
