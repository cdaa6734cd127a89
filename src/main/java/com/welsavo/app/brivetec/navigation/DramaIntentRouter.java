package com.welsavo.app.brivetec.navigation;

import android.content.Context;
import android.content.Intent;

import com.welsavo.app.brivetec.ui.drama.info.DramaInfoActivity;

/**
 * Gives the intents of the app's pages to code that has no activity to open them from, such as the
 * push receiver.
 */
public final class DramaIntentRouter {

    private static final DramaIntentRouter instance = new DramaIntentRouter();

    private DramaIntentRouter() {
    }

    public static DramaIntentRouter getInstance() {
        return instance;
    }

    /** The series page; the caller puts the series' id and name in its extras. */
    public Intent getDramaInfoIntent(Context context) {
        return new Intent(context, DramaInfoActivity.class);
    }
}
