/*
 * Ad state listener built for one video request. It holds the next video's source type, stage,
 * episode and part numbers, play source, type, key, link and extra info until the ad finishes.
 * Both callbacks post their view work through runOnUiThread, so it runs on the main thread
 * whichever thread the callback arrives on.
 */
package com.welsavo.app.brivetec.activity;

import android.util.Log;

import com.welsavo.library.chocovideoads.video.AdStateListener;

class ParallaxRecycleActivity$10
  implements AdStateListener
{
  final ParallaxRecycleActivity activity;
  final String sourceType;
  final int stage;
  final int episodeNum;
  final int episodePartNum;
  final String playSource;
  final String videoType;
  final String videoKey;
  final String link;
  final String extraInfo;

  ParallaxRecycleActivity$10(ParallaxRecycleActivity activity, String sourceType, int stage, int episodeNum, int episodePartNum, String playSource, String videoType, String videoKey, String link, String extraInfo)
  {
    this.activity = activity;
    this.sourceType = sourceType;
    this.stage = stage;
    this.episodeNum = episodeNum;
    this.episodePartNum = episodePartNum;
    this.playSource = playSource;
    this.videoType = videoType;
    this.videoKey = videoKey;
    this.link = link;
    this.extraInfo = extraInfo;
  }
  
  @Override
  public void onAdClosed()
  {
    Log.v(ParallaxRecycleActivity.TAG, "close Ads");
    // autoPlay is set before posting, so it is already true when ParallaxRecycleActivity$10$1
    // starts the next video.
    this.activity.autoPlay = true;
    this.activity.runOnUiThread(new ParallaxRecycleActivity$10$1(this));
  }
  
  @Override
  public void onAdOpened()
  {
    Log.v(ParallaxRecycleActivity.TAG, "open Ads");
    // If the overlay view is already on screen when the ad opens, the ad fragment is told so.
    if ((this.activity.adOverlayView != null) && (this.activity.adOverlayView.isShown())) {
      this.activity.adVideoFragment.handleOverlayShown();
    }
    this.activity.runOnUiThread(new ParallaxRecycleActivity$10$2(this));
  }
}
