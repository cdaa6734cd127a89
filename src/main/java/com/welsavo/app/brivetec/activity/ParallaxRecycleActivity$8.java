/*
 * Listens to the non-MoPub interstitial ad. A loaded view is kept in activity.adOverlayView,
 * hidden, and added to parallaxLayout with its delete icon wired to resumeFromAd. Impressions and
 * failures are only logged.
 */
package com.welsavo.app.brivetec.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.welsavo.app.brivetec.R;
import com.welsavo.core.ad.NativeAdListener;
import com.mopub.nativeads.NativeErrorCode;

/**
 * This is the listener which is used to handle the events of the interstitial ad.
 */
class ParallaxRecycleActivity$8 implements NativeAdListener {
    final ParallaxRecycleActivity activity;

    ParallaxRecycleActivity$8(ParallaxRecycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeImpression() {
        Log.v(ParallaxRecycleActivity.TAG, "PLAYINTERSTITIAL_onNativeImpression()");
    }

    @Override
    public void onNativeClick() {
        Log.v(ParallaxRecycleActivity.TAG, "PLAYINTERSTITIAL_onNativeClick()");
        // A click also calls resumeFromAd, so clicking the ad and dismissing it end the same way.
        activity.resumeFromAd();
    }

    @Override
    public void onNativeLoad(View view) {
        Log.v(ParallaxRecycleActivity.TAG, "PLAYINTERSTITIAL_onNativeLoad()");
        // Add the ad view to the layout, hidden until shown
        activity.adOverlayView = view;
        // The view starts GONE when it is added to parallaxLayout, so it sits in the layout but
        // stays invisible until made visible elsewhere.
        activity.adOverlayView.setVisibility(View.GONE);
        activity.parallaxLayout.addView(activity.adOverlayView);
        ImageView imageView = (ImageView)activity.adOverlayView.findViewById(R.id.imageView_AdInterstitial_Delete);
        imageView.setOnClickListener(new ParallaxRecycleActivity$8$1(this));
    }

    @Override
    public void onNativeFail(NativeErrorCode error) {
        Log.v(ParallaxRecycleActivity.TAG, "PLAYINTERSTITIAL_onNativeFail()");
    }
}
