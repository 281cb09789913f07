package com.zipow.videobox.util;

import android.content.Context;

/**
 * Local stand-in for the Zoom SDK's UI helper: large mode means a tablet-sized screen (smallest
 * width of at least 600dp).
 */
public class UIMgr {

    public static boolean isLargeMode(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
