/*
 * Receives the player's loading callback and only writes an error-level log line under the
 * activity's tag. No activity state is read or changed, although the listener keeps an activity
 * reference.
 */
package com.welsavo.app.brivetec.activity;

import android.util.Log;

import com.welsavo.library.chocomedia.listener.LoadingEventListener;

/**
 * Video loading event listener class.
 */
class ParallaxRecycleActivity$25 implements LoadingEventListener {
    final ParallaxRecycleActivity activity;

    ParallaxRecycleActivity$25(ParallaxRecycleActivity activity) {
        this.activity = activity;
    }

    /**
     * It handles the loading event.
     */
    @Override
    public void onLoadingEvent() {
        Log.e(ParallaxRecycleActivity.TAG, "'isLoadingEvent");
    }
}
