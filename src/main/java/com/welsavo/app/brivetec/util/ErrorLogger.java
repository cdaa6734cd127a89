package com.welsavo.app.brivetec.util;

import android.util.Log;

/**
 * Writes a caught exception to the error log under the caller's tag.
 */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void log(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
    }
}
