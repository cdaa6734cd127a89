/*
 * Reacts to the player's play and pause callbacks by mirroring the state onto customVideoView. On
 * play it also hides the extra view that the preplay ad listeners fill, and it prepares the
 * play-pause ad.
 */
package com.welsavo.app.brivetec.activity;

import android.util.Log;

import com.welsavo.app.brivetec.DMApplication;
import com.welsavo.library.chocomedia.listener.PlayPauseEventListener;
import com.welsavo.library.chocomedia.view.LoadingView;

/**
 * The listener class of play and pause event.
 */
class ParallaxRecycleActivity$28 implements PlayPauseEventListener {
    final ParallaxRecycleActivity activity;

    ParallaxRecycleActivity$28(ParallaxRecycleActivity activity) {
        this.activity = activity;
    }

    /**
     * It handles the event of play.
     */
    @Override
    public void onPlayEvent() {
        Log.v(ParallaxRecycleActivity.TAG, "onPlayEvent");
        activity.customVideoView.setPlayPauseEvent(true);
        ((LoadingView)activity.videoController.getLoadingView()).hideExtraView();
        // The global useMoPubAds switch picks which of the two ad objects is used. If the chosen
        // one is null nothing is prepared, even when the other one exists.
        if (DMApplication.useMoPubAds) {
            if (activity.playPauseMoPubAd != null)
                activity.preparePlayPauseMoPubAd(activity.playPauseMoPubAd);
        }
        else {
            if (activity.playPauseChocoAd != null)
                activity.preparePlayPauseChocoAd(activity.playPauseChocoAd);
        }
    }

    /**
     * It handles the event of pause.
     */
    @Override
    public void onPauseEvent() {
        Log.v(ParallaxRecycleActivity.TAG, "onPauseEvent");
        // Pause only clears the flag; no ad is hidden or prepared here.
        activity.customVideoView.setPlayPauseEvent(false);
    }
}
