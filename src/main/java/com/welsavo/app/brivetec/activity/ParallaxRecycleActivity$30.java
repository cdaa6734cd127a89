/*
 * Handles the end of playback: it marks the activity finished, updates the video view and
 * controller, and records a finish entry. It then reports the play and chooses between the rating
 * dialog and a pause ad. Stages above 2 fill PlayReport fields by key, while lower stages send a
 * fixed "2" report plus the position. PlaybackEvents.reportCompletion runs last in every case.
 */
package com.welsavo.app.brivetec.activity;

import android.media.MediaPlayer;
import android.util.Log;

import com.welsavo.core.PlayReport;
import com.welsavo.core.event.PlaybackEvents;
import com.google.android.gms.analytics.h;

/**
 * The listener of MediaPlayer.OnCompletionListener.
 */
class ParallaxRecycleActivity$30 implements MediaPlayer.OnCompletionListener {
    final ParallaxRecycleActivity activity;

    ParallaxRecycleActivity$30(ParallaxRecycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Log.w(ParallaxRecycleActivity.TAG, "setOnCompletionListener");
        // The play-pause ad click listeners read finished to label clicks "Finish" instead of
        // "Pause".
        activity.finished = true;
        activity.handlePlaybackChange();
        activity.customVideoView.setPlayPauseEvent(false);
        activity.tracker.a(new h()
                .a("14.廣告")
                .b("PlayerPause_Impression")
                .c("Finish")
                .a());
        activity.videoController.setStatus(1);

        if (activity.playStage > 2) {
            activity.sendPlayReport(String.valueOf(activity.playStage));
            PlayReport.getInstance().put(4, activity.playSource);

            if (activity.playStage == 3) {
                PlayReport.getInstance().put(5, activity.videoController.formatTime((long)mediaPlayer.getCurrentPosition()));
                PlayReport.getInstance().put(6, activity.videoController.formatTime((long)mediaPlayer.getDuration()));
            }
            else if (activity.playStage == 7) {
                PlayReport.getInstance().put(5, activity.videoKey);
                PlayReport.getInstance().put(6, activity.videoController.formatTime((long)mediaPlayer.getCurrentPosition()));
                PlayReport.getInstance().put(7, activity.videoController.formatTime((long)mediaPlayer.getDuration()));
                PlayReport.getInstance().put(8, "播放完成");
                // This overwrites the activity's videoType field itself, so any value other than
                // the two streaming types stays "related_media" for later reads.
                if (!activity.videoType.equals("video_titanium_streaming") && !activity.videoType.equals("video_youtube_streaming"))
                    activity.videoType = "related_media";
                PlayReport.getInstance().put(9, activity.videoType);
            }

            // The rating dialog needs canShowBackAd and no ad on screen. Otherwise a pause ad is
            // shown only for long episodes, so it can happen that neither appears.
            if (activity.canShowBackAd() && !activity.isAdShowing)
                activity.showRatingDialog();
            else {
                if (activity.isLongEpisode())
                    activity.showPauseAd();
            }
        }
        else {
            // Same choice as above, but stage 1 never gets the rating dialog here.
            if (activity.canShowBackAd() && !activity.isAdShowing && activity.playStage != 1)
                activity.showRatingDialog();
            else {
                if (activity.isLongEpisode())
                    activity.showPauseAd();
            }
            // The report stage is fixed at "2" whatever playStage is; stage 0 and stage 1 both
            // send "2".
            activity.sendPlayReport("2");
            activity.reportPlayPosition(activity.videoController.formatTime((long)mediaPlayer.getCurrentPosition()),
                    activity.videoController.formatTime((long)mediaPlayer.getDuration()));
        }

        PlaybackEvents.reportCompletion(activity);
    }
}
