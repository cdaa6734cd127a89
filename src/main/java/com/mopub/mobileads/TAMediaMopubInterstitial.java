/*
 * Adapts an interstitial ad from the TWMInterstitialAd SDK to MoPub's custom interstitial
 * contract. loadInterstitial builds the SDK ad, attaches a listener that relays each SDK event to
 * the stored MoPub listener, and starts the request. showInterstitial and onInvalidate act on the
 * same ad instance, so they only take effect after a load has created it.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.taiwanmobile.pt.adp.view.TWMAd;
import com.taiwanmobile.pt.adp.view.TWMAdRequest;
import com.taiwanmobile.pt.adp.view.TWMAdViewListener;
import com.taiwanmobile.pt.adp.view.TWMInterstitialAd;

import java.util.Map;

/**
 * TAMedia MoPub CustomEventInterstitial Adapter
 */

public class TAMediaMopubInterstitial extends CustomEventInterstitial {
	/**
	 * Stays null until loadInterstitial runs, which is why the show and invalidate steps
	 * null-check it.
	 */
	private TWMInterstitialAd interstitialAd = null;
	private CustomEventInterstitialListener listener;

    @Override
    protected void loadInterstitial(
            Context context,
            CustomEventInterstitialListener customEventInterstitialListener,
            Map<String, Object> localExtras,
            Map<String, String> serverExtras) {
        Log.d("TAMediaInterstitial", "loadInterstitial(" + serverExtras.get("adUnitId") + ") invoked!!");
        listener = customEventInterstitialListener;
        String adUnitId = serverExtras.get("adUnitId");
        // The cast requires the caller's Context to be an Activity; any other Context throws
        // ClassCastException here.
        interstitialAd = new TWMInterstitialAd((Activity)context, adUnitId);
        interstitialAd.setAdListener(new TWMAdViewListener() {
			@Override
			public void onReceiveAd(TWMAd arg0) {
                if (listener != null) {
                    listener.onInterstitialLoaded();
                }
			}
			@Override
			public void onFailedToReceiveAd(TWMAd arg0, TWMAdRequest.ErrorCode arg1) {
                if (listener != null) {
                    listener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
                }
			}
			@Override
			public void onPresentScreen(TWMAd arg0) {
                if (listener != null) {
                    listener.onInterstitialShown();
                }
			}
			@Override
			public void onDismissScreen(TWMAd arg0) {
                if (listener != null) {
                    listener.onInterstitialDismissed();
                }
			}
			@Override
			public void onLeaveApplication(TWMAd arg0) {
                if (listener != null) {
                    listener.onInterstitialClicked();
                }
			}
		});
		interstitialAd.loadAd(new TWMAdRequest());
    }

    @Override
    protected void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }

    @Override
    protected void onInvalidate() {
        // Detaching the SDK listener stops later SDK events from reaching MoPub; the stored MoPub
        // listener is left in place.
        if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
        }
    }
}
