/*
 * Listens to the preplay native ad and, once it loads, shows it inside the player's loading view.
 * Impressions and clicks are only logged, and a failed load is ignored, which leaves the loading
 * view as it was.
 */
package com.welsavo.app.brivetec.activity;

import androidx.cardview.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.welsavo.app.brivetec.R;
import com.welsavo.core.ad.NativeAdListener;
import com.welsavo.library.chocomedia.view.LoadingView;
import com.mopub.nativeads.NativeErrorCode;

/**
 * This is the listener which is used to handle the events of the PrePlay ad.
 */
class ParallaxRecycleActivity$4 implements NativeAdListener {
    final ParallaxRecycleActivity activity;

    ParallaxRecycleActivity$4(ParallaxRecycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeImpression() {
        Log.v(ParallaxRecycleActivity.TAG, "PREPLAY_onNativeImpression()");
    }

    @Override
    public void onNativeClick() {
        Log.v(ParallaxRecycleActivity.TAG, "PREPLAY_onNativeClick()");
    }

    @Override
    public void onNativeLoad(View view) {
        Log.v(ParallaxRecycleActivity.TAG, "'onNativeLoad");
        // Add the ad view to the extra view
        LoadingView loadingView = (LoadingView)activity.videoController.getLoadingView();
        // The ad is wrapped in a CardView with elevation 32 and set as the loading view's extra
        // view, which the play callback later hides.
        CardView cardView = new CardView(activity);
        cardView.setCardElevation(32);
        cardView.addView(view);
        loadingView.setExtraView(cardView);
        Button button = (Button) view.findViewById(R.id.button_AdBanner);
        // Falls back to a fixed call-to-action label when the ad supplies empty button text.
        if (button.getText().toString().isEmpty())
            button.setText("立即前往");
    }

    @Override
    public void onNativeFail(NativeErrorCode error) {}
}
