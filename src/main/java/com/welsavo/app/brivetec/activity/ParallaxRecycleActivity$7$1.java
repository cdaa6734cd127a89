/*
 * Handles MoPub events for the play-pause ad. It combines the tracker entries of the non-MoPub
 * play-pause listener with AdEventTracker reporting under the banner_playpause_native_ad name.
 */
package com.welsavo.app.brivetec.activity;

import android.util.Log;

import com.welsavo.core.event.AdEventTracker;
import com.google.android.gms.analytics.h;
import com.mopub.nativeads.BaseNativeAd;

class ParallaxRecycleActivity$7$1 implements BaseNativeAd.NativeEventListener {
    final ParallaxRecycleActivity$7 parent;

    ParallaxRecycleActivity$7$1(ParallaxRecycleActivity$7 parent) {
        this.parent = parent;
    }

    @Override
    public void onAdImpressed() {
        Log.d(ParallaxRecycleActivity.TAG, "onAdImpressed()");
        Log.v(ParallaxRecycleActivity.TAG, "PLAYPAUSE_onNativeImpression()");
        // Impressions always use the "Pause" label.
        parent.activity.tracker.a(new h()
                .a("14.廣告")
                .b("PlayerPause_Impression")
                .c("Pause")
                .a());
        AdEventTracker.setAdName("banner_playpause_native_ad");
        AdEventTracker.trackImpression(parent.activity);
    }

    @Override
    public void onAdClicked() {
        Log.d(ParallaxRecycleActivity.TAG, "onAdClicked()");
        Log.v(ParallaxRecycleActivity.TAG, "PLAYPAUSE_onNativeClick()");
        // finished is set by the completion listener, so a click after playback ends is labelled
        // "Finish" and any other click "Pause".
        if (parent.activity.finished)
            parent.activity.tracker.a(new h()
                    .a("14.廣告")
                    .b("PlayerPause_Click")
                    .c("Finish")
                    .a());
        else
            parent.activity.tracker.a(new h()
                    .a("14.廣告")
                    .b("PlayerPause_Click")
                    .c("Pause")
                    .a());
        // The ad name is set again just before tracking because setAdName is static and other ad
        // listeners set their own names.
        AdEventTracker.setAdName("banner_playpause_native_ad");
        AdEventTracker.trackClick(parent.activity);
    }
}
