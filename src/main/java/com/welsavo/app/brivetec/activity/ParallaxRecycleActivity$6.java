/*
 * Listens to the play-pause native ad. On load it puts the ad in a card over customVideoView with
 * a working delete icon, and it records impressions and clicks through the tracker. The click
 * label depends on activity.finished, which the completion listener sets, so clicks after playback
 * ends are told apart from clicks during a pause.
 */
package com.welsavo.app.brivetec.activity;

import androidx.cardview.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.welsavo.app.brivetec.R;
import com.welsavo.core.ad.NativeAdListener;
import com.google.android.gms.analytics.h;
import com.mopub.nativeads.NativeErrorCode;

class ParallaxRecycleActivity$6 implements NativeAdListener {
    final ParallaxRecycleActivity activity;

    ParallaxRecycleActivity$6(ParallaxRecycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeImpression() {
        Log.v(ParallaxRecycleActivity.TAG, "PLAYPAUSE_onNativeImpression()");
        // Impressions are always labelled "Pause", even when the ad appears after completion.
        activity.tracker.a(new h()
                .a("14.廣告")
                .b("PlayerPause_Impression")
                .c("Pause")
                .a());
    }

    @Override
    public void onNativeClick() {
        Log.v(ParallaxRecycleActivity.TAG, "PLAYPAUSE_onNativeClick()");
        if (activity.finished)
            activity.tracker.a(new h()
                    .a("14.廣告")
                    .b("PlayerPause_Click")
                    .c("Finish")
                    .a());
        else
            activity.tracker.a(new h()
                    .a("14.廣告")
                    .b("PlayerPause_Click")
                    .c("Pause")
                    .a());
    }

    @Override
    public void onNativeLoad(View view) {
        // Removing first keeps at most one ad card on the video view when ads load repeatedly.
        activity.customVideoView.removeAdView();
        // Add the ad view to the extra view
        CardView cardView = new CardView(activity);
        cardView.addView(view);
        cardView.setCardElevation(32);
        activity.customVideoView.addAdView(cardView);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView_NativeAd_DeleteIcon);
        // Tapping the delete icon removes the card through the nested click listener.
        imageView.setOnClickListener(new ParallaxRecycleActivity$6$1(this));
        Button button = (Button) view.findViewById(R.id.button_NativeButtonTitle);
        // Empty button text gets a fixed fallback label.
        if (button.getText().toString().isEmpty())
            button.setText("立即前往");
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {}
}
