package com.branelin.common.logging;

import android.util.Log;

/**
 * Debug log of the common utilities.
 */
public final class Debug {

    private static final String TAG = "branelin";

    private Debug() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
