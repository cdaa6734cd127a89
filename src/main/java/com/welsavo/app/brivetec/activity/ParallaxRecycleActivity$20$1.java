/*
 * Ad state listener for an ad shown mid-playback. Opening shows the ad container. Closing hides
 * and releases the ad, tells the controller the ad finished, resumes the video and passes true to
 * the custom view's setPlayPauseEvent.
 */
package com.welsavo.app.brivetec.activity;

import com.welsavo.library.chocovideoads.video.AdStateListener;

class ParallaxRecycleActivity$20$1
  implements AdStateListener
{
  final ParallaxRecycleActivity$20 progressListener;

  ParallaxRecycleActivity$20$1(ParallaxRecycleActivity$20 progressListener)
  {
    this.progressListener = progressListener;
  }
  
  @Override
  public void onAdClosed()
  {
    // The container is hidden (GONE) before release, so the video is uncovered when it resumes.
    this.progressListener.activity.adVideoContainer.setVisibility(8);
    this.progressListener.activity.adVideoFragment.release();
    this.progressListener.activity.videoController.onAdFinished();
    this.progressListener.activity.videoController.resumeVideo();
    this.progressListener.activity.customVideoView.setPlayPauseEvent(true);
  }
  
  @Override
  public void onAdOpened()
  {
    this.progressListener.activity.adVideoContainer.setVisibility(0);
  }
}
