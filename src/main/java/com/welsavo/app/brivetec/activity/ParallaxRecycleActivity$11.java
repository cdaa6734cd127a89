/*
 * Ad state listener built for a single video request. It stores the next video's source type,
 * stage, episode and part numbers, source, type, key, link and extra info for use once the ad
 * closes. Both callbacks post Runnables via runOnUiThread. Unlike ParallaxRecycleActivity$10,
 * opening the ad does not notify the ad fragment about an overlay view.
 */
package com.welsavo.app.brivetec.activity;

import android.util.Log;

import com.welsavo.library.chocovideoads.video.AdStateListener;

class ParallaxRecycleActivity$11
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

  ParallaxRecycleActivity$11(ParallaxRecycleActivity activity, String sourceType, int stage, int episodeNum, int episodePartNum, String playSource, String videoType, String videoKey, String link, String extraInfo)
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
    // Set before posting, so autoPlay is already true when ParallaxRecycleActivity$11$1 starts
    // playback.
    this.activity.autoPlay = true;
    this.activity.runOnUiThread(new ParallaxRecycleActivity$11$1(this));
  }
  
  @Override
  public void onAdOpened()
  {
    Log.v(ParallaxRecycleActivity.TAG, "open Ads");
    this.activity.runOnUiThread(new ParallaxRecycleActivity$11$2(this));
  }
}
