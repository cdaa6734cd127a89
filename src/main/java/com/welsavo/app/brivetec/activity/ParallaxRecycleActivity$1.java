/*
 * Receives the ad-mark list from the ad library and stores it on the activity, where
 * ParallaxRecycleActivity$20 scans it every playback second.
 */
package com.welsavo.app.brivetec.activity;

import com.welsavo.library.chocovideoads.model.AdMark;
import com.welsavo.library.chocovideoads.video.AdMarkListener;

import java.util.List;

class ParallaxRecycleActivity$1
  implements AdMarkListener
{
  final ParallaxRecycleActivity activity;

  ParallaxRecycleActivity$1(ParallaxRecycleActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onAdMarksLoaded(List<AdMark> list)
  {
    this.activity.adMarks = list;
  }
  
  /**
   * A load failure is ignored, so adMarks keeps whatever it held before.
   */
  @Override
  public void onFailure(Exception exception) {}
}
