/*
 * Orientation listener for the player. Landscape sends tracker a screen name built from drama id
 * and name plus the episode number or video key, switches the custom view to landscape and makes
 * the ad container fill the parent. Portrait switches back and sizes the ad container to a 16:9
 * strip.
 */
package com.welsavo.app.brivetec.activity;

import android.util.Log;
import android.widget.RelativeLayout;

import com.welsavo.library.chocomedia.listener.ScreenChangeListener;
import com.google.android.gms.analytics.j;

class ParallaxRecycleActivity$21
  implements ScreenChangeListener
{
  final ParallaxRecycleActivity activity;

  ParallaxRecycleActivity$21(ParallaxRecycleActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onLandscape()
  {
    // The episode form is used only when both episode and part numbers are non-zero; otherwise the
    // video key names the screen.
    if ((this.activity.episodeNum != 0) && (this.activity.episodePartNum != 0))
    {
      this.activity.tracker.a("Player_" + this.activity.drama.getDramaId() + "_" + this.activity.drama.getDramaName() + "_EP_" + this.activity.episodeNum);
      this.activity.tracker.a(new j().a());
    }
    else
    {
      this.activity.tracker.a("Player_" + this.activity.drama.getDramaId() + "_" + this.activity.drama.getDramaName() + "_" + this.activity.videoKey);
      this.activity.tracker.a(new j().a());
    }
    this.activity.customVideoView.updateScreenMode(this.activity.videoController.isVideoPlaying(), true);
    this.activity.adVideoContainer.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
    Log.e(ParallaxRecycleActivity.TAG, "isLandscape");
  }
  
  @Override
  public void onPortrait()
  {
    // A 16:9 height at full width. For example, 1080 pixels wide gives 1080 * 9 / 16 = 607 after
    // integer division.
    int i = this.activity.getResources().getDisplayMetrics().widthPixels * 9 / 16;
    this.activity.customVideoView.updateScreenMode(this.activity.videoController.isVideoPlaying(), false);
    this.activity.adVideoContainer.setLayoutParams(new RelativeLayout.LayoutParams(-1, i));
    Log.e(ParallaxRecycleActivity.TAG, "isPortrait");
  }
}
