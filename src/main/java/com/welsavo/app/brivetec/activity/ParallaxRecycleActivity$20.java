/*
 * Listener called with the current playback second. It scans the activity's ad marks and, on the
 * first mark at that second, pauses playback and starts an ad with a default request and a
 * ParallaxRecycleActivity$20$1 listener.
 */
package com.welsavo.app.brivetec.activity;

import android.util.Log;

import com.welsavo.app.brivetec.views.PlaybackSecondListener;
import com.welsavo.library.chocovideoads.model.AdMark;
import com.welsavo.library.chocovideoads.video.AdRequestBuilder;

import java.util.Iterator;

class ParallaxRecycleActivity$20
  implements PlaybackSecondListener
{
  final ParallaxRecycleActivity activity;

  ParallaxRecycleActivity$20(ParallaxRecycleActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onPlaybackSecond(int second)
  {
    Log.v(ParallaxRecycleActivity.TAG, "show sec: " + second);
    // adMarks is filled by ParallaxRecycleActivity$1. When no mark matches the second, nothing
    // happens.
    Iterator iterator = this.activity.adMarks.iterator();
    while (iterator.hasNext())
    {
      AdMark adMark = (AdMark)iterator.next();
      if (adMark.getSecond() != second) {
        continue;
      }
      // An ad is scheduled at this second: pause the video and show it
      if (this.activity.videoController.isVideoPlaying()) {
        this.activity.videoController.pauseVideo();
      }
      this.activity.adVideoFragment.setAdRequest(new AdRequestBuilder().build());
      this.activity.adVideoFragment.setAdStateListener(new ParallaxRecycleActivity$20$1(this));
      this.activity.adVideoFragment.start();
      // Stopping at the first match means duplicate marks at the same second start only one ad.
      break;
    }
  }
}
