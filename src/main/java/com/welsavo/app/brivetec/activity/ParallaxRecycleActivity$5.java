/*
 * Handles the MoPub preplay ad. On load it inflates the ad_banner layout, lets MoPub bind and
 * render into it, and places it in the player's loading view the same way the non-MoPub preplay
 * listener does. Failures are ignored.
 */
package com.welsavo.app.brivetec.activity;

import androidx.cardview.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.welsavo.app.brivetec.R;
import com.welsavo.library.chocomedia.view.LoadingView;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

/**
 * This is the listener which is used to handle the events of PrePlay mopub ad.
 */
class ParallaxRecycleActivity$5 implements MoPubNative.MoPubNativeNetworkListener {
    final ParallaxRecycleActivity activity;

    ParallaxRecycleActivity$5(ParallaxRecycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeLoad(NativeAd nativeAd) {
        View view = LayoutInflater.from(activity).inflate(R.layout.ad_banner, null);
        // The event listener is attached before prepare and renderAdView, so it is already in
        // place when the view is bound.
        nativeAd.getBaseNativeAd().setNativeEventListener(new ParallaxRecycleActivity$5$1(this));
        nativeAd.prepare(view);
        nativeAd.renderAdView(view);
        // Add the mopub view to the extra view
        LoadingView loadingView = (LoadingView)activity.videoController.getLoadingView();
        // Wrapped in a CardView with elevation 32 and set as the loading view's extra view, which
        // replaces what that slot showed.
        CardView cardView = new CardView(activity);
        cardView.setCardElevation(32);
        cardView.addView(view);
        loadingView.setExtraView(cardView);
        Button button = (Button) view.findViewById(R.id.button_AdBanner);
        // Empty button text gets a fixed fallback label.
        if (button.getText().toString().isEmpty())
            button.setText("立即前往");
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {}
}
