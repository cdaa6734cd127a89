/*
 * Tracks impressions and clicks of the MoPub preplay ad through AdEventTracker. The
 * banner_preplay_native_ad name is set before each track call because the other ad listeners set
 * their own names through the same static setter.
 */
package com.welsavo.app.brivetec.activity;

import android.util.Log;

import com.welsavo.core.event.AdEventTracker;
import com.mopub.nativeads.BaseNativeAd;

class ParallaxRecycleActivity$5$1 implements BaseNativeAd.NativeEventListener {
    final ParallaxRecycleActivity$5 parent;

    ParallaxRecycleActivity$5$1(ParallaxRecycleActivity$5 parent) {
        this.parent = parent;
    }

    @Override
    public void onAdImpressed() {
        Log.d(ParallaxRecycleActivity.TAG, "onAdImpressed()");
        AdEventTracker.setAdName("banner_preplay_native_ad");
        AdEventTracker.trackImpression(parent.activity);
    }

    @Override
    public void onAdClicked() {
        Log.d(ParallaxRecycleActivity.TAG, "onAdClicked()");
        AdEventTracker.setAdName("banner_preplay_native_ad");
        AdEventTracker.trackClick(parent.activity);
    }
}
