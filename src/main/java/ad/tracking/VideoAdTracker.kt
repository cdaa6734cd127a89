/*
 * Turns video ad player callbacks into ContentEvent records sent through App.transmitter with
 * send(2). Each event carries the constructor's common fields and the ad's title, system, id and
 * click-through from the state. The callbacks differ only in the action string and the computed
 * percentage and progress values. onStarted records the start time and clears the click guard. The
 * click, quartile, midpoint, skip and leave events then measure wall-clock time from that start,
 * so onStarted must run before them for their numbers to mean anything. markResumeTime and
 * onResumed form a separate pair that measures a stay interval.
 */
package ad.tracking

import ad.state.AdCallback
import ad.state.AdState
import app.tracking3.ContentEvent
import com.welsavo.app.brivetec.App

/**
 * Tracker for video ad. (이 객체는 Transmitter Event 전송 목적외에는 사용하지 않는다.)
 */
abstract class VideoAdTracker(
    private val requestId: String,
    private val productType: String,
    private val tag: String,
    /**
     * Position id to distinguish each ad event.
     */
    private val position: Int,
    private val dramaId: String,
    private val videoId: String?,
    private val tvId: String?,
    private val scheduleType: String?,
    private val connection: String
) : AdCallback<AdState.InteractiveMediaState> {

    /**
     * Ad start time and flag used in several event reporting.
     */
    private var startTime = 0L
    /**
     * Set only by markResumeTime and read only by onResumed, which reports the seconds since this
     * mark.
     */
    private var resumeTime = 0L
    /**
     * Shared by onClicked, onSecondClick and onProgressClicked. The first of them to fire sets
     * this flag, and only onStarted clears it, so at most one click event is sent per started ad.
     */
    private var finishedReported = false

    /**
     * The ad-start callback sends nothing. Timing begins in onStarted instead.
     */
    override fun onAdStarted(imaAdState: AdState.InteractiveMediaState) {
        // Do nothing
    }

    override fun onStarted(imaAdState: AdState.InteractiveMediaState) {
        // A wall-clock start, reset on every start, so a tracker reused for a later ad measures
        // from that ad's own start.
        startTime = System.currentTimeMillis()
        finishedReported = false

        // Impression
        App.transmitter
            .obtain(ContentEvent::class.java)
            .update {
                // The impression reports zero percentage and progress because playback has only
                // just begun. requestId goes into backup one and the click-through URL into backup
                // two, as in every event here.
                it
                    .setAction("impression")
                    .setAdType("video_ad_3.0")
                    // VideoAd data
                    .setCampaign(imaAdState.adData?.title)
                    .setCategory(imaAdState.adSystem)
                    .setSubcategory(productType)
                    .setLineId(imaAdState.adData?.id)
                    // Calculated data
                    .setPercentage("0")
                    .setPositionId("$position")
                    .setProgress("0")
                    // Common data
                    .setTag(tag)
                    .setDramaId(dramaId)
                    .setProductType(productType)
                    .setVideoId(videoId)
                    .setTvId(tvId)
                    .setScheduleType(scheduleType)
                    .setConnection(connection)
                    .setBackupOne(requestId)
                    .setBackupTwo(imaAdState.adData?.clickThrough)
                    .setApi("ad_tracking")
                // The update block hands back the same event it configured.
                it
            }
            .send(2)
    }

    override fun onClicked(imaAdState: AdState.InteractiveMediaState) {
        // Elapsed time is computed even when the guard below stops the event from being sent.
        val duration = System.currentTimeMillis() - startTime

        // Only the first click since onStarted gets through. Example: 10000 ms after start on a
        // 30000 ms ad, percentage is 10000*100/30000 = 33 (integer division truncates) and
        // progress is "10" seconds.
        if (!finishedReported) {
            finishedReported = true

            // Click
            App.transmitter
                .obtain(ContentEvent::class.java)
                .update {
                    it
                        .setAction("click")
                        .setAdType("video_ad_3.0")
                        // VideoAd data
                        .setCampaign(imaAdState.adData?.title)
                        .setCategory(imaAdState.adSystem)
                        .setSubcategory(productType)
                        .setLineId(imaAdState.adData?.id)
                        // Calculated data
                        .setPercentage("${(duration * 100) / imaAdState.durationMills}")
                        .setPositionId("$position")
                        .setProgress("${duration / 1000}")
                        // Common data
                        .setTag(tag)
                        .setDramaId(dramaId)
                        .setProductType(productType)
                        .setVideoId(videoId)
                        .setTvId(tvId)
                        .setScheduleType(scheduleType)
                        .setConnection(connection)
                        .setBackupOne(requestId)
                        .setBackupTwo(imaAdState.adData?.clickThrough)
                        .setApi("ad_tracking")
                    it
                }
                .send(2)
        }
    }

    /**
     * Sends the same "click" event as onClicked and checks the same guard, so it adds nothing if
     * another click callback already reported.
     */
    override fun onSecondClick(imaAdState: AdState.InteractiveMediaState) {
        val duration = System.currentTimeMillis() - startTime

        if (!finishedReported) {
            finishedReported = true

            // Click
            App.transmitter
                .obtain(ContentEvent::class.java)
                .update {
                    it
                        .setAction("click")
                        .setAdType("video_ad_3.0")
                        // VideoAd data
                        .setCampaign(imaAdState.adData?.title)
                        .setCategory(imaAdState.adSystem)
                        .setSubcategory(productType)
                        .setLineId(imaAdState.adData?.id)
                        // Calculated data
                        .setPercentage("${(duration * 100) / imaAdState.durationMills}")
                        .setPositionId("$position")
                        .setProgress("${duration / 1000}")
                        // Common data
                        .setTag(tag)
                        .setDramaId(dramaId)
                        .setProductType(productType)
                        .setVideoId(videoId)
                        .setTvId(tvId)
                        .setScheduleType(scheduleType)
                        .setConnection(connection)
                        .setBackupOne(requestId)
                        .setBackupTwo(imaAdState.adData?.clickThrough)
                        .setApi("ad_tracking")
                    it
                }
                .send(2)
        }
    }

    /**
     * Also reports "click" under the shared guard. The three click callbacks cannot be told apart
     * in the sent event.
     */
    override fun onProgressClicked(imaAdState: AdState.InteractiveMediaState) {
        val duration = System.currentTimeMillis() - startTime

        if (!finishedReported) {
            finishedReported = true

            // Click
            App.transmitter
                .obtain(ContentEvent::class.java)
                .update {
                    it
                        .setAction("click")
                        .setAdType("video_ad_3.0")
                        // VideoAd data
                        .setCampaign(imaAdState.adData?.title)
                        .setCategory(imaAdState.adSystem)
                        .setSubcategory(productType)
                        .setLineId(imaAdState.adData?.id)
                        // Calculated data
                        .setPercentage("${(duration * 100) / imaAdState.durationMills}")
                        .setPositionId("$position")
                        .setProgress("${duration / 1000}")
                        // Common data
                        .setTag(tag)
                        .setDramaId(dramaId)
                        .setProductType(productType)
                        .setVideoId(videoId)
                        .setTvId(tvId)
                        .setScheduleType(scheduleType)
                        .setConnection(connection)
                        .setBackupOne(requestId)
                        .setBackupTwo(imaAdState.adData?.clickThrough)
                        .setApi("ad_tracking")
                    it
                }
                .send(2)
        }
    }

    /**
     * The percentage is a fixed "25", not computed. Progress is wall-clock seconds since start, so
     * time spent paused is counted as well.
     */
    override fun onFirstQuartile(imaAdState: AdState.InteractiveMediaState) {
        val duration = System.currentTimeMillis() - startTime

        // First Quartile
        App.transmitter
            .obtain(ContentEvent::class.java)
            .update {
                it
                    .setAction("firstQuartile")
                    .setAdType("video_ad_3.0")
                    // VideoAd data
                    .setCampaign(imaAdState.adData?.title)
                    .setCategory(imaAdState.adSystem)
                    .setSubcategory(productType)
                    .setLineId(imaAdState.adData?.id)
                    // Calculated data
                    .setPercentage("25")
                    .setPositionId("$position")
                    .setProgress("${duration / 1000}")
                    // Common data
                    .setTag(tag)
                    .setDramaId(dramaId)
                    .setProductType(productType)
                    .setVideoId(videoId)
                    .setTvId(tvId)
                    .setScheduleType(scheduleType)
                    .setConnection(connection)
                    .setBackupOne(requestId)
                    .setBackupTwo(imaAdState.adData?.clickThrough)
                    .setApi("ad_tracking")
                it
            }
            .send(2)
    }

    /**
     * The midpoint works like the first quartile with a fixed "50". Progress is whole seconds
     * since onStarted, e.g. 15900 ms gives "15".
     */
    override fun onMidpoint(imaAdState: AdState.InteractiveMediaState) {
        val duration = System.currentTimeMillis() - startTime

        // Middle
        App.transmitter
            .obtain(ContentEvent::class.java)
            .update {
                it
                    .setAction("midpoint")
                    .setAdType("video_ad_3.0")
                    // VideoAd data
                    .setCampaign(imaAdState.adData?.title)
                    .setCategory(imaAdState.adSystem)
                    .setSubcategory(productType)
                    .setLineId(imaAdState.adData?.id)
                    // Calculated data
                    .setPercentage("50")
                    .setPositionId("$position")
                    .setProgress("${duration / 1000}")
                    // Common data
                    .setTag(tag)
                    .setDramaId(dramaId)
                    .setProductType(productType)
                    .setVideoId(videoId)
                    .setTvId(tvId)
                    .setScheduleType(scheduleType)
                    .setConnection(connection)
                    .setBackupOne(requestId)
                    .setBackupTwo(imaAdState.adData?.clickThrough)
                    .setApi("ad_tracking")
                it
            }
            .send(2)
    }

    /**
     * Same shape as the other quartile events with a fixed "75". Only the lambda parameter is
     * named event instead of it.
     */
    override fun onThirdQuartile(imaAdState: AdState.InteractiveMediaState) {
        val duration = System.currentTimeMillis() - startTime

        // Third Quartile
        App.transmitter
            .obtain(ContentEvent::class.java)
            .update { event ->
                event
                    .setAction("thirdQuartile")
                    .setAdType("video_ad_3.0")
                    // VideoAd data
                    .setCampaign(imaAdState.adData?.title)
                    .setCategory(imaAdState.adSystem)
                    .setSubcategory(productType)
                    .setLineId(imaAdState.adData?.id)
                    // Calculated data
                    .setPercentage("75")
                    .setPositionId("$position")
                    .setProgress("${duration / 1000}")
                    // Common data
                    .setTag(tag)
                    .setDramaId(dramaId)
                    .setProductType(productType)
                    .setVideoId(videoId)
                    .setTvId(tvId)
                    .setScheduleType(scheduleType)
                    .setConnection(connection)
                    .setBackupOne(requestId)
                    .setBackupTwo(imaAdState.adData?.clickThrough)
                    .setApi("ad_tracking")
                event
            }
            .send(2)
    }

    /**
     * No timing fields are read here. Progress is the ad's full length from durationMills, e.g.
     * 30500 ms gives "30", and percentage is fixed at "100". finishedReported is left alone, so a
     * click after the finish can still be reported.
     */
    override fun onFinished(imaAdState: AdState.InteractiveMediaState) {
        // Finished
        App.transmitter
            .obtain(ContentEvent::class.java)
            .update {
                it
                    .setAction("finish")
                    .setAdType("video_ad_3.0")
                    // VideoAd data
                    .setCampaign(imaAdState.adData?.title)
                    .setCategory(imaAdState.adSystem)
                    .setSubcategory(productType)
                    .setLineId(imaAdState.adData?.id)
                    // Calculated data
                    .setPercentage("100")
                    .setPositionId("$position")
                    .setProgress("${imaAdState.durationMills / 1000}")
                    // Common data
                    .setTag(tag)
                    .setDramaId(dramaId)
                    .setProductType(productType)
                    .setVideoId(videoId)
                    .setTvId(tvId)
                    .setScheduleType(scheduleType)
                    .setConnection(connection)
                    .setBackupOne(requestId)
                    .setBackupTwo(imaAdState.adData?.clickThrough)
                    .setApi("ad_tracking")
                it
            }
            .send(2)
    }

    /**
     * The skip percentage comes from wall-clock time. Example: skipping 5000 ms after start on a
     * 20000 ms ad gives percentage "25" and progress "5".
     */
    override fun onSkip(imaAdState: AdState.InteractiveMediaState) {
        val duration = System.currentTimeMillis() - startTime

        // Skip
        App.transmitter
            .obtain(ContentEvent::class.java)
            .update {
                it
                    .setAction("skip")
                    .setAdType("video_ad_3.0")
                    // VideoAd data
                    .setCampaign(imaAdState.adData?.title)
                    .setCategory(imaAdState.adSystem)
                    .setSubcategory(productType)
                    .setLineId(imaAdState.adData?.id)
                    // Calculated data
                    .setPercentage("${(duration * 100) / imaAdState.durationMills}")
                    .setPositionId("$position")
                    .setProgress("${duration / 1000}")
                    // Common data
                    .setTag(tag)
                    .setDramaId(dramaId)
                    .setProductType(productType)
                    .setVideoId(videoId)
                    .setTvId(tvId)
                    .setScheduleType(scheduleType)
                    .setConnection(connection)
                    .setBackupOne(requestId)
                    .setBackupTwo(imaAdState.adData?.clickThrough)
                    .setApi("ad_tracking")
                it
            }
            .send(2)
    }

    /**
     * Pausing sends nothing. The only paused-time figure reported is the stay interval between
     * markResumeTime and onResumed.
     */
    override fun onPaused(imaAdState: AdState.InteractiveMediaState) {
        // Do nothing
    }

    /**
     * Must be called before onResumed, because onResumed measures its interval from this mark.
     */
    override fun markResumeTime(imaAdState: AdState.InteractiveMediaState) {
        resumeTime = System.currentTimeMillis()
    }

    /**
     * The stay event sets no percentage. Progress is seconds since markResumeTime, e.g. a mark at
     * 1000 ms and a resume at 8500 ms gives "7".
     */
    override fun onResumed(imaAdState: AdState.InteractiveMediaState) {
        val duration = System.currentTimeMillis() - resumeTime

        // Stay
        App.transmitter
            .obtain(ContentEvent::class.java)
            .update {
                it
                    .setAction("stay")
                    .setAdType("video_ad_3.0")
                    // VideoAd data
                    .setCampaign(imaAdState.adData?.title)
                    .setCategory(imaAdState.adSystem)
                    .setSubcategory(productType)
                    .setLineId(imaAdState.adData?.id)
                    // Calculated data
                    .setPositionId("$position")
                    .setProgress("${duration / 1000}")
                    // Common data
                    .setTag(tag)
                    .setDramaId(dramaId)
                    .setProductType(productType)
                    .setVideoId(videoId)
                    .setTvId(tvId)
                    .setScheduleType(scheduleType)
                    .setConnection(connection)
                    .setBackupOne(requestId)
                    .setBackupTwo(imaAdState.adData?.clickThrough)
                    .setApi("ad_tracking")
                it
            }
            .send(2)
    }

    /**
     * Only delegates to the AdCallback default and sends no event.
     */
    override fun onRelease(imaAdState: AdState.InteractiveMediaState) {
        super.onRelease(imaAdState)
    }

    /**
     * Elapsed time is measured from onStarted, like the click and skip events.
     */
    override fun onLeave(imaAdState: AdState.InteractiveMediaState) {
        val duration = System.currentTimeMillis() - startTime
        var percentage = "0"

        // This guard keeps an ad with no known length from dividing by zero; its percentage stays
        // "0". Example: 12000 ms elapsed on a 48000 ms ad gives "25".
        if (imaAdState.durationMills > 0) {
            percentage = "${(duration * 100) / imaAdState.durationMills}"
        }

        // Leave
        App.transmitter
            .obtain(ContentEvent::class.java)
            .update {
                // Only the leave event sets a channel id, and it carries the player's
                // currentPosition as text.
                it
                    .setAction("leave")
                    .setAdType("video_ad_3.0")
                    // VideoAd data
                    .setCampaign(imaAdState.adData?.title)
                    .setCategory(imaAdState.adSystem)
                    .setSubcategory(productType)
                    .setLineId(imaAdState.adData?.id)
                    // Calculated data
                    .setPercentage(percentage)
                    .setPositionId("$position")
                    .setProgress("${duration / 1000}")
                    .setChannelId("${imaAdState.currentPosition}")
                    // Common data
                    .setTag(tag)
                    .setDramaId(dramaId)
                    .setProductType(productType)
                    .setVideoId(videoId)
                    .setTvId(tvId)
                    .setScheduleType(scheduleType)
                    .setConnection(connection)
                    .setBackupOne(requestId)
                    .setBackupTwo(imaAdState.adData?.clickThrough)
                    .setApi("ad_tracking")
                it
            }
            .send(2)
    }

    /**
     * Preparing the ad sends nothing. The first event for an ad is the impression sent from
     * onStarted.
     */
    override fun onPrepared(imaAdState: AdState.InteractiveMediaState) {
        // Do nothing
    }

}
