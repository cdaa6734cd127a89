/*
 * Handles the result of a native ad request for the activity. A failure is ignored. A successful
 * load inflates the interstitial layout, binds and renders the ad into it, and attaches it hidden
 * to the activity's parallax layout. Separate listeners handle the ad's events and its delete
 * image.
 */
package com.welsavo.app.brivetec.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.welsavo.app.brivetec.R;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

class ParallaxRecycleActivity$9
  implements MoPubNative.MoPubNativeNetworkListener
{
  final ParallaxRecycleActivity activity;

  ParallaxRecycleActivity$9(ParallaxRecycleActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onNativeFail(NativeErrorCode errorCode) {}
  
  @Override
  public void onNativeLoad(NativeAd nativeAd)
  {
    View adView = LayoutInflater.from(this.activity).inflate(R.layout.ad_interstitial, null);
    nativeAd.getBaseNativeAd().setNativeEventListener(new ParallaxRecycleActivity$9$1(this));
    nativeAd.prepare(adView);
    nativeAd.renderAdView(adView);
    this.activity.adOverlayView = adView;
    // 8 is View.GONE, so the overlay takes no space until other code makes it visible.
    this.activity.adOverlayView.setVisibility(8);
    this.activity.parallaxLayout.addView(this.activity.adOverlayView);
    ((ImageView) this.activity.adOverlayView.findViewById(R.id.imageView_AdInterstitial_Delete)).setOnClickListener(new ParallaxRecycleActivity$9$2(this));
  }
}
