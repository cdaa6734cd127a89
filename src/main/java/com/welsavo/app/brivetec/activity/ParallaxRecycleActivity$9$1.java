/*
 * Reports impressions and clicks of the MoPub interstitial ad to AdEventTracker under the
 * banner_interstitial_native_ad name.
 */
package com.welsavo.app.brivetec.activity;

import android.util.Log;

import com.welsavo.core.event.AdEventTracker;
import com.mopub.nativeads.BaseNativeAd;

class ParallaxRecycleActivity$9$1 implements BaseNativeAd.NativeEventListener {
    final ParallaxRecycleActivity$9 parent;

    ParallaxRecycleActivity$9$1(ParallaxRecycleActivity$9 parent) {
        this.parent = parent;
    }

    @Override
    public void onAdImpressed() {
        Log.d(ParallaxRecycleActivity.TAG, "onAdImpressed()");
        AdEventTracker.setAdName("banner_interstitial_native_ad");
        AdEventTracker.trackImpression(parent.activity);
    }

    @Override
    public void onAdClicked() {
        Log.d(ParallaxRecycleActivity.TAG, "onAdClicked()");
        // A click first calls resumeFromAd, matching the non-MoPub interstitial, and is tracked
        // afterwards.
        parent.activity.resumeFromAd();
        AdEventTracker.setAdName("banner_interstitial_native_ad");
        AdEventTracker.trackClick(parent.activity);
    }
}
