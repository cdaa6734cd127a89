/*
 * UI-thread step run when the ad opens: it makes the ad container visible (0) and, if the player
 * sits at toolbar height, expands it over scrollDuration.
 */
package com.welsavo.app.brivetec.activity;

class ParallaxRecycleActivity$11$2
  implements Runnable
{
  final ParallaxRecycleActivity$11 adListener;

  ParallaxRecycleActivity$11$2(ParallaxRecycleActivity$11 adListener)
  {
    this.adListener = adListener;
  }
  
  @Override
  public void run()
  {
    this.adListener.activity.adVideoContainer.setVisibility(0);
    if (this.adListener.activity.videoContainer.getHeight() == this.adListener.activity.toolbar.getHeight()) {
      this.adListener.activity.expandVideo(this.adListener.activity.scrollDuration);
    }
  }
}
