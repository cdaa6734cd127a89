/*
 * UI-thread step that runs after an ad closes. It removes and releases the ad, restores the
 * collapsed player, reports the progress of the video that was playing, then stores the new
 * video's fields on the activity and plays its link. The fields come from
 * ParallaxRecycleActivity$11, captured when the ad was requested. Reporting has to come before the
 * field assignments, since it reads the old values.
 */
package com.welsavo.app.brivetec.activity;

import com.welsavo.tracking.TrackingData;
import com.welsavo.tracking.event.TrackingReporter;

class ParallaxRecycleActivity$11$1
  implements Runnable
{
  final ParallaxRecycleActivity$11 adListener;

  ParallaxRecycleActivity$11$1(ParallaxRecycleActivity$11 adListener)
  {
    this.adListener = adListener;
  }
  
  @Override
  public void run()
  {
    // GONE (8) removes the ad container from the layout. The fragment is released only when one
    // exists.
    this.adListener.activity.adVideoContainer.setVisibility(8);
    if (this.adListener.activity.adVideoFragment != null) {
      this.adListener.activity.adVideoFragment.release();
    }
    this.adListener.activity.sourceType = this.adListener.sourceType;
    // Equal heights mean the video container is shrunk to toolbar size, so it is expanded over
    // scrollDuration.
    if (this.adListener.activity.videoContainer.getHeight() == this.adListener.activity.toolbar.getHeight()) {
      this.adListener.activity.expandVideo(this.adListener.activity.scrollDuration);
    }
    this.adListener.activity.fadeIn(this.adListener.activity.toolbar);
    // Creates the player on demand, since the tracking check and playVideo below call into
    // videoController.
    if (this.adListener.activity.videoController == null) {
      this.adListener.activity.setupVideoPlayer();
    }
    // Report the previous video only when a different one is about to start and the previous one did not finish
    if (((this.adListener.activity.playStage != this.adListener.stage) || (this.adListener.activity.episodeNum != this.adListener.episodeNum) || (this.adListener.activity.episodePartNum != this.adListener.episodePartNum) || !(this.adListener.activity.playSource == null ? this.adListener.playSource == null : this.adListener.activity.playSource.equals(this.adListener.playSource))) && (this.adListener.activity.playStage != 0) && (this.adListener.activity.videoController.getCurrentPosition() != this.adListener.activity.videoController.getDuration()))
    {
      // The playSource test above is null-safe: two nulls count as equal, and a null against a
      // non-null counts as different. Above stage 2, the stage number itself is sent; for example,
      // old stage 7 sends "7" plus its key, times, "done" and type.
      if (this.adListener.activity.playStage > 2)
      {
        this.adListener.activity.reportPlayEvent(String.valueOf(this.adListener.activity.playStage));
        TrackingData.getInstance().put(4, this.adListener.activity.playSource);
        if (this.adListener.activity.playStage == 3)
        {
          // Stage 3 stores the formatted position and duration in slots 5 and 6.
          TrackingData.getInstance().put(5, this.adListener.activity.videoController.formatTime(this.adListener.activity.videoController.getCurrentPosition()));
          TrackingData.getInstance().put(6, this.adListener.activity.videoController.formatTime(this.adListener.activity.videoController.getDuration()));
        }
        else if (this.adListener.activity.playStage == 7)
        {
          TrackingData.getInstance().put(5, this.adListener.activity.videoKey);
          TrackingData.getInstance().put(6, this.adListener.activity.videoController.formatTime(this.adListener.activity.videoController.getCurrentPosition()));
          TrackingData.getInstance().put(7, this.adListener.activity.videoController.formatTime(this.adListener.activity.videoController.getDuration()));
          TrackingData.getInstance().put(8, "done");
          TrackingData.getInstance().put(9, this.adListener.activity.videoType);
        }
        TrackingReporter.report(this.adListener.activity);
      }
      else
      {
        // Stages 1 and 2 collapse into a single "2" event, and position and duration go through
        // reportPlayPosition.
        this.adListener.activity.reportPlayEvent("2");
        this.adListener.activity.reportPlayPosition(this.adListener.activity.videoController.formatTime(this.adListener.activity.videoController.getCurrentPosition()), this.adListener.activity.videoController.formatTime(this.adListener.activity.videoController.getDuration()));
        TrackingReporter.report(this.adListener.activity);
      }
    }
    // The activity now holds the new video's values, which the next switch will compare against.
    this.adListener.activity.playStage = this.adListener.stage;
    this.adListener.activity.episodeNum = this.adListener.episodeNum;
    this.adListener.activity.episodePartNum = this.adListener.episodePartNum;
    this.adListener.activity.videoKey = this.adListener.videoKey;
    this.adListener.activity.playSource = this.adListener.playSource;
    this.adListener.activity.videoType = this.adListener.videoType;
    this.adListener.activity.link = this.adListener.link;
    this.adListener.activity.videoController.stopVideo();
    if (this.adListener.activity.videoController != null)
    {
      // Wall-clock time of the play request for the new link.
      this.adListener.activity.prepareStartTime = System.currentTimeMillis();
      this.adListener.activity.videoController.playVideo(this.adListener.link, this.adListener.videoKey, this.adListener.extraInfo, this.adListener.videoType);
    }
  }
}
