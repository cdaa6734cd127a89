/*
 * Handles player errors by stamping prepareStartTime, reporting the failure according to
 * activity.playStage, and then stopping the MediaPlayer. Each reporting branch sends a tracker
 * entry whose third label names the content and calls PlaybackEvents.reportError with the failing
 * source. Only some branches also send a play report.
 */
package com.welsavo.app.brivetec.activity;

import android.media.MediaPlayer;
import android.util.Log;

import com.welsavo.core.event.PlaybackEvents;
import com.welsavo.library.chocomedia.player.VideoErrorListener;
import com.google.android.gms.analytics.h;

/**
 * The listener of video error events class.
 */
class ParallaxRecycleActivity$29 implements VideoErrorListener {
    final ParallaxRecycleActivity activity;

    ParallaxRecycleActivity$29(ParallaxRecycleActivity activity) {
        this.activity = activity;
    }

    /**
     * It handles the error events in the video player.
     *
     * @param mp the MediaPlayer class.
     * @param what the type of error.
     * @param extra the type of extra info.
     * @param streamUrl the source reported with the error.
     */
    @Override
    public void onError(MediaPlayer mp, int what, int extra, String streamUrl) {
        Log.e(ParallaxRecycleActivity.TAG, "onError: " + what);
        activity.prepareStartTime = System.currentTimeMillis();
        // Branch order matters: stages 1, 3 and 7 are tested before the playStage > 2 catch-all,
        // so that branch covers only stages 4 to 6 and 8 upward. Stages 0, 2 and below skip all
        // reporting and just stop the player.
        if (activity.playStage == 1) {
            // A positive episodeNum selects the episode path: episode 5, for example, gives a
            // label ending "_第5集" and also triggers onEpisodeError. Otherwise the label uses
            // videoKey, and sendMediaPlayReport replaces sendPlayReport.
            if (activity.episodeNum > 0) {
                activity.tracker.a(new h()
                        .a("10. 偵錯頁")
                        .b("影片錯誤_" + streamUrl)
                        .c("正片_" + activity.drama.getDramaName()
                                + "_第" + activity.episodeNum + "集")
                        .a());
                activity.sendPlayReport(String.valueOf(activity.playStage));
                activity.onEpisodeError();
                PlaybackEvents.reportError(activity, streamUrl);
            }
            else {
                activity.tracker.a(new h()
                        .a("10. 偵錯頁")
                        .b("影片錯誤_" + streamUrl)
                        .c("花絮或OST_" + activity.drama.getDramaName() + "_" + activity.videoKey)
                        .a());
                activity.sendMediaPlayReport(String.valueOf(activity.playStage), activity.videoKey);
                PlaybackEvents.reportError(activity, streamUrl);
            }
        }
        else if (activity.playStage == 3) {
            activity.tracker.a(new h()
                    .a("10. 偵錯頁")
                    .b("影片錯誤_" + streamUrl)
                    .c("OST_" + activity.drama.getDramaName() + "_" + activity.videoKey)
                    .a());
            PlaybackEvents.reportError(activity, streamUrl);
        }
        else if (activity.playStage == 7) {
            activity.tracker.a(new h()
                    .a("10. 偵錯頁")
                    .b("影片錯誤_" + streamUrl)
                    .c("花絮_" + activity.drama.getDramaName() + "_" + activity.videoKey)
                    .a());
            activity.sendMediaPlayReport(String.valueOf(activity.playStage), activity.videoKey);
            PlaybackEvents.reportError(activity, streamUrl);
        }
        else if (activity.playStage > 2) {
            activity.tracker.a(new h()
                    .a("10. 偵錯頁")
                    .b("影片錯誤_" + streamUrl)
                    .c("正片_" + activity.drama.getDramaName() + "_第" + activity.episodeNum + "集")
                    .a());
            PlaybackEvents.reportError(activity, streamUrl);
        }
        // Reached on every path, including the stages that report nothing.
        mp.stop();
    }
}
