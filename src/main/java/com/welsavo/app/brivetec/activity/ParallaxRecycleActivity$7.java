/*
 * Loads the MoPub play-pause ad. It inflates the ad_view layout, attaches the nested event
 * listener, lets MoPub prepare and render the view, then shows it in a card over customVideoView.
 * Failures are ignored, so any card already shown stays.
 */
package com.welsavo.app.brivetec.activity;

import androidx.cardview.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.welsavo.app.brivetec.R;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

class ParallaxRecycleActivity$7 implements MoPubNative.MoPubNativeNetworkListener {
    final ParallaxRecycleActivity activity;

    ParallaxRecycleActivity$7(ParallaxRecycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeLoad(NativeAd nativeAd) {
        View view = LayoutInflater.from(activity).inflate(R.layout.ad_view, null);
        nativeAd.getBaseNativeAd().setNativeEventListener(new ParallaxRecycleActivity$7$1(this));
        nativeAd.prepare(view);
        nativeAd.renderAdView(view);
        // Removing any current card first leaves only this ad on the video view.
        activity.customVideoView.removeAdView();
        // Add the mopub view to the extra view
        CardView cardView = new CardView(activity);
        cardView.addView(view);
        cardView.setCardElevation(32);
        activity.customVideoView.addAdView(cardView);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView_NativeAd_DeleteIcon);
        // The delete icon gets the nested click listener, which removes the card again.
        imageView.setOnClickListener(new ParallaxRecycleActivity$7$2(this));
        Button button = (Button) view.findViewById(R.id.button_NativeButtonTitle);
        // Empty button text gets a fixed fallback label.
        if (button.getText().toString().isEmpty())
            button.setText("立即前往");
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {}
}
