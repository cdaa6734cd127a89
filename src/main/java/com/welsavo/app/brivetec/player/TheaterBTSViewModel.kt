/*
 * Loads one drama's details when created and sends analytics events for ad playback, sponsor logos
 * and content play and stop, each enriched with that drama's metadata and the player's current
 * duration. The fetch result lands once in dramaInfoState, and the suspending trace paths wait for
 * it before sending, so early calls are queued rather than dropped. Ad request events are sent at
 * most once per AdBreak. Stop events add up played time across the ads of a break until
 * resetAdBreakPlayedDuration is called. Sponsor logo impressions are sent once per logo position
 * per episode, and resetSponsorLogoImpression clears that record. The caller has to call both
 * reset methods at break and episode boundaries.
 */
package com.welsavo.app.brivetec.player

import ad.controller.AdBreak
import android.os.SystemClock
import androidx.lifecycle.viewModelScope
import com.welsavo.app.brivetec.arch.BaseViewModel
import com.welsavo.app.brivetec.entity.drama.DramaInfo
import com.welsavo.app.brivetec.entity.quavonia.logo.QuavoNiaSponsorLogo
import app.router.DispatcherProvider
import app.drama3.DramaDetail
import io.reactivex.rxjava3.disposables.Disposable
import ad.state.AdState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.logging.Logger
import app.player2.PlayerWrapper
import app.drama4.DramaRepository
import app.drama4.toDramaEntityFromDramaInfo
import state.DramaInfoState
import app.support.isNotBlankText
import app.tracking2.AnalyticsEvents

/**
 * The player is passed as a function and called again at each use, so every event reads whatever
 * player exists at that moment; a null player gives zero durations and empty labels.
 */
class TheaterBTSViewModel(
    private val dramaId: String,
    private val dramaRepo: DramaRepository,
    private val amplitudeTracker: AnalyticsEvents,
    private val player: () -> PlayerWrapper?,
    coroutinesDispatcherProvider: DispatcherProvider
) : BaseViewModel(coroutinesDispatcherProvider) {
    private val TAG = TheaterBTSViewModel::class.java.simpleName
    /**
     * Null means the fetch has not finished. The waiting functions skip nulls and then take the
     * first value, and no shown code resets this to null, so once it is set every later wait
     * returns at once with the same outcome.
     */
    private val dramaInfoState = MutableStateFlow<DramaInfoState?>(null)

    // Ad breaks whose request events were already traced
    private val respondedAdBreaks = mutableSetOf<AdBreak>()
    /**
     * Ad breaks whose request-sent event was already traced. Neither this set nor
     * respondedAdBreaks is cleared anywhere in the shown code, so each AdBreak is reported at most
     * once for the life of this view model.
     */
    private val sentAdBreaks = mutableSetOf<AdBreak>()
    /**
     * Milliseconds played by earlier ads of the current break that ended by complete, skip or
     * error; each stop event adds this to the current ad's playback to get the break total.
     */
    private var adBreakPlayedMillis = 0L
    /**
     * Logo positions already reported for the episode held in impressedSponsorLogoEpisodeNumber; a
     * repeated position is not reported again.
     */
    private val impressedSponsorLogoPositions = mutableSetOf<String>()

    // Ensures a click stop event is reported only once until the ad stops or the break is reset.
    private var adClickStopReported = false

    // Time of the last ad click, used to suppress the following leave event.
    private var lastAdClickElapsedRealtime = 0L

    // Episode whose sponsor logo impressions are held in impressedSponsorLogoPositions
    private var impressedSponsorLogoEpisodeNumber: String? = null

    /**
     * Converts the drama's actor, channel and genre lists into the array form the tracker takes,
     * and evaluates the ongoing status once, so a single ad event builds them a single time.
     */
    private class SponsorLogoDramaSnapshot(val dramaInfo: DramaInfo) {
        val actorNames: Array<String> = dramaInfo.actors.map { it.name }.toTypedArray()
        val channelIdStrings: Array<String> = dramaInfo.channelIds.map { it.toString() }.toTypedArray()
        val genreKeys: Array<String> = dramaInfo.genres.map { it.key }.toTypedArray()
        val isOngoing: Boolean = AnalyticsEvents.isOngoing(dramaInfo.dramaStatus)
    }

    /**
     * Starting the fetch at construction lets drama info load while playback begins, so the first
     * trace calls rarely have to wait long.
     */
    init {
        fetchDramaInfo()
    }

    /**
     * The Rx subscription is wrapped as a Disposable and added to the inherited disposables, so it
     * can be disposed together with the view model's other subscriptions.
     */
    private fun fetchDramaInfo() {
        // Fetch drama info used by the tracking events
        dramaRepo.getDrama(dramaId)
            .subscribe(
                { dramaInfo -> dramaInfoState.value = DramaInfoState.Loaded(dramaInfo) },
                { e ->
                    Logger.error(TAG, "Fetch drama info occur exception.", e)
                    // Storing the failure, rather than leaving the state null, lets coroutines
                    // waiting on the state resume and skip their event instead of waiting forever.
                    dramaInfoState.value = DramaInfoState.Failed(e)
                }
            )
            .let { disposables.add(Disposable.fromAction(it::dispose)) }
    }

    /**
     * Suspends until the fetch resolves, then maps loaded info to a DramaDetail or returns the
     * stored error as a failure.
     */
    suspend fun awaitDrama(): Result<DramaDetail> {
        return when (val state = dramaInfoState.filterNotNull().first()) {
            is DramaInfoState.Loaded -> Result.success(state.info.toDramaEntityFromDramaInfo())
            is DramaInfoState.Failed -> Result.failure(state.throwable)
        }
    }

    /**
     * Gives the ad events their content fields, or null after logging when the fetch failed.
     * Request events stop on null, while playback events still send with null content fields.
     */
    private suspend fun fetchAmplitudeAdContentInfo(): SponsorLogoDramaSnapshot? {
        return when (val state = dramaInfoState.filterNotNull().first()) {
            is DramaInfoState.Loaded -> SponsorLogoDramaSnapshot(state.info)
            is DramaInfoState.Failed -> {
                Logger.warn(TAG, "dramaInfo failed, skip ad tracking event.")
                null
            }
        }
    }

    /**
     * Call at the start of each new ad break, so the cumulative played time and the click-stop
     * guard do not carry over from the previous break.
     */
    fun resetAdBreakPlayedDuration() {
        adBreakPlayedMillis = 0L
        adClickStopReported = false
    }

    /**
     * Clearing the episode number as well makes the next impression call treat even the same
     * episode as new and report every logo position again.
     */
    fun resetSponsorLogoImpression() {
        impressedSponsorLogoEpisodeNumber = null
        impressedSponsorLogoPositions.clear()
    }

    /**
     * Sends the ad request statistics event; null request or responded counts are reported as 0.0.
     */
    fun traceAdVideoRequestResponded(
        priorityType: AdBreak,
        adRequestCount: Int?,
        adRespondedCount: Int?,
        episodeName: String,
        episodeNumber: String
    ) {
        // Trace each ad break only once.
        if (!respondedAdBreaks.add(priorityType)) return

        // Break type and video duration are captured before the coroutine starts, so they reflect
        // the moment of the call, not the moment drama info arrives.
        val breakType = AnalyticsEvents.toAdBreakType(priorityType)
        val durationSec = AnalyticsEvents.toSeconds(player()?.duration ?: 0L)
        viewModelScope.launch {
            // If drama info failed, the event is dropped, but the break stays in
            // respondedAdBreaks, so a later call for it is not retried.
            val content = fetchAmplitudeAdContentInfo() ?: return@launch
            amplitudeTracker.trackAdRequestStats(
                adRequestCount = (adRequestCount ?: 0).toDouble(),
                adRespondedCount = (adRespondedCount ?: 0).toDouble(),
                adType = breakType,
                contentCast = content.actorNames,
                contentChannels = content.channelIdStrings,
                contentEpisodeId = "${dramaId}_$episodeNumber",
                contentGenres = content.genreKeys,
                contentId = dramaId,
                contentName = content.dramaInfo.dramaName,
                contentRating = content.dramaInfo.contentGradeAge.toString(),
                contentStartYear = content.dramaInfo.year.toString(),
                contentTotalDurationSec = durationSec.toDouble(),
                episodeName = episodeName,
                episodeNumber = episodeNumber,
                isContentInSchedule = content.isOngoing,
                isSvod = false
            )
        }
    }

    /**
     * Reports through trackAdResponse once per AdBreak, guarded by sentAdBreaks, which is separate
     * from respondedAdBreaks, so the two events are deduplicated independently.
     */
    fun traceAdVideoRequestSent(
        priorityType: AdBreak,
        episodeName: String,
        episodeNumber: String
    ) {
        // Check whether a break has been sent.
        if (!sentAdBreaks.add(priorityType)) return

        val breakType = AnalyticsEvents.toAdBreakType(priorityType)
        val durationSec = AnalyticsEvents.toSeconds(player()?.duration ?: 0L)
        viewModelScope.launch {
            // On failed drama info the event is dropped, and the break stays marked as sent.
            val content = fetchAmplitudeAdContentInfo() ?: return@launch
            amplitudeTracker.trackAdResponse(
                adType = breakType,
                contentCast = content.actorNames,
                contentChannels = content.channelIdStrings,
                contentEpisodeId = "${dramaId}_$episodeNumber",
                contentGenres = content.genreKeys,
                contentId = dramaId,
                contentName = content.dramaInfo.dramaName,
                contentRating = content.dramaInfo.contentGradeAge.toString(),
                contentStartYear = content.dramaInfo.year.toString(),
                contentTotalDurationSec = durationSec.toDouble(),
                episodeName = episodeName,
                episodeNumber = episodeNumber,
                isContentInSchedule = content.isOngoing,
                isSvod = false
            )
        }
    }

    /**
     * Reports one ad stop. actionTrigger is matched against "click", "complete", "skip" and
     * "error" here, and traceAdVideoStoppedOnAppBackground passes "leave". Played time and
     * percentage are computed and the break total is updated synchronously, and only the send
     * waits for drama info.
     */
    fun traceAdVideoStopped(
        actionTrigger: String,
        priorityType: AdBreak,
        episodeName: String,
        episodeNumber: String,
        adResponse: AdState.InteractiveMediaState,
        errorMessage: String = ""
    ) {
        // A click records its time so a following background leave can be suppressed, and only the
        // first click is reported until a terminal trigger or resetAdBreakPlayedDuration clears
        // adClickStopReported.
        if (actionTrigger == "click") {
            lastAdClickElapsedRealtime = SystemClock.elapsedRealtime()
            if (adClickStopReported) return
            adClickStopReported = true
        }

        val adDuration = adResponse.durationMillis
        // A completed ad counts as fully played even if the last reported position is slightly
        // short; for example, a 30,000 ms ad completing at position 29,800 reports 30,000.
        val playbackTimeDuration = if (actionTrigger == "complete") {
            adResponse.durationMillis
        } else {
            adResponse.currentPositionMillis
        }
        // The percentage is truncated to a whole number: 7,999 of 30,000 ms gives 26.66, sent as
        // 26.0. A zero duration gives 0.0 instead of dividing by zero.
        val pctPlayed = if (adResponse.durationMillis > 0) {
            (playbackTimeDuration.toDouble() / adResponse.durationMillis * 100).toInt().toDouble()
        } else {
            0.0
        }
        val imaDescription = adResponse.imaDescription
        val adInfo = imaDescription?.title ?: ""
        val adSystem = adResponse.adSystem ?: ""
        val clickUrl = imaDescription?.clickThrough ?: ""
        // Long integer division drops the remainder, so a 15,500 ms ad is reported as "15".
        val adDurationDuration = (adDuration / 1000).toString()
        val creativeId = imaDescription?.adId ?: ""
        val adPosition = adResponse.adPosition.toDouble()
        val advertiserName = adResponse.advertiserName
        // Example: an earlier ad in the break completed at 30,000 ms and the current ad is at
        // 12,000 ms, so the total is 42,000 ms, reported as 42.0 seconds.
        val adBreakPlayedDuration = adBreakPlayedMillis + playbackTimeDuration
        val cumulativeDuration = (adBreakPlayedDuration / 1000).toDouble()
        val adSkippable = adResponse.isSkippable
        val durationSec = AnalyticsEvents.toSeconds(player()?.duration ?: 0L)

        // Only terminal triggers add to the break total and reopen click reporting; click and
        // leave report the position without adding it, so playback time is not counted twice when
        // the ad later ends.
        when (actionTrigger) {
            "complete",
            "skip",
            "error" -> {
                adBreakPlayedMillis += playbackTimeDuration
                adClickStopReported = false
            }
        }

        viewModelScope.launch {
            val content = fetchAmplitudeAdContentInfo()
            // Unlike the request events, this is sent even when drama info failed, with content
            // fields null; contentTotalDurationSec is null when the content duration is not
            // positive.
            amplitudeTracker.trackAdPlayback(
                actionTrigger = actionTrigger,
                adCampaignTitle = adInfo,
                adCategory = adSystem,
                adDestinationUrl = clickUrl,
                adDuration = adDurationDuration,
                adId = creativeId,
                adInsertionType = "CSAI",
                adType = AnalyticsEvents.toAdBreakType(priorityType),
                adVideoPlayedCount = adPosition,
                errorMessage = errorMessage,
                adAdvertiserName = advertiserName,
                adVideoPlayedDuration = (playbackTimeDuration / 1000).toDouble(),
                adVideoPlayedPercentage = pctPlayed,
                adVideoTotalPlayedDuration = cumulativeDuration,
                contentCast = content?.actorNames,
                contentChannels = content?.channelIdStrings,
                contentEpisodeId = "${dramaId}_$episodeNumber",
                contentGenres = content?.genreKeys,
                contentId = dramaId,
                contentName = content?.dramaInfo?.dramaName,
                contentRating = content?.dramaInfo?.contentGradeAge?.toString(),
                contentStartYear = content?.dramaInfo?.year?.toString(),
                contentTotalDurationSec = durationSec.takeIf { it > 0 }?.toDouble(),
                episodeName = episodeName,
                episodeNumber = episodeNumber,
                isAdSkippable = adSkippable,
                isContentInSchedule = content?.isOngoing,
                isSvod = false,
                serviceZone = "extra"
            )
        }
    }

    /**
     * Turns a background stop into a "leave" event unless it follows an ad click closely, because
     * a click that opens the destination also sends the app to the background.
     */
    fun traceAdVideoStoppedOnAppBackground(
        priorityType: AdBreak,
        episodeName: String,
        episodeNumber: String,
        adResponse: AdState.InteractiveMediaState
    ) {
        // Example: a click at elapsed time 100,000 ms and a background at 101,500 ms gives 1,500
        // ms, which is under 3,000, so no event is sent. Before any click the timestamp is 0, so
        // the difference is the whole time since boot.
        val timeSinceClick = SystemClock.elapsedRealtime() - lastAdClickElapsedRealtime
        if (timeSinceClick < AD_CLICK_LEAVE_SUPPRESS_WINDOW_MILLIS) {
            // Clearing the timestamp means one click suppresses at most one leave; a second
            // background soon afterwards is reported.
            lastAdClickElapsedRealtime = 0L
            return
        }
        // A leave does not add to the break total, because "leave" is not one of the terminal
        // triggers.
        traceAdVideoStopped("leave", priorityType, episodeName, episodeNumber, adResponse)
    }

    /**
     * Sends a tap event for every click with no deduplication. It reads the state without waiting,
     * so before loading or after a failure the content fields are null, and a blank destination
     * URL is sent as null.
     */
    fun traceSponsorLogoClicked(
        sponsorLogo: QuavoNiaSponsorLogo,
        episodeName: String,
        episodeNumber: String
    ) {
        val content = (dramaInfoState.value as? DramaInfoState.Loaded)?.info
        val durationSec = AnalyticsEvents.toSeconds(player()?.duration ?: 0L)
        amplitudeTracker.trackAdTap(
            adCampaignTitle = sponsorLogo.campaignTitle,
            adType = AnalyticsEvents.getSponsorLogoLabel(sponsorLogo),
            pageType = "player",
            adDestinationUrl = sponsorLogo.destinationUrl.takeIf { it.isNotBlankText() },
            contentCast = content?.actors?.map { it.name }?.toTypedArray(),
            contentChannels = content?.channelIds?.map { it.toString() }?.toTypedArray(),
            contentEpisodeId = "${dramaId}_$episodeNumber",
            contentGenres = content?.genres?.map { it.key }?.toTypedArray(),
            contentId = dramaId,
            contentName = content?.dramaName,
            contentRating = content?.contentGradeAge?.toString(),
            contentStartYear = content?.year?.toString(),
            contentTotalDurationSec = durationSec.toDouble(),
            episodeName = episodeName,
            episodeNumber = episodeNumber,
            isContentInSchedule = content?.let { AnalyticsEvents.isOngoing(it.dramaStatus) },
            isSvod = false,
            serviceZone = "extra"
        )
    }

    /**
     * Reports a sponsor logo impression once per logo position within an episode, read
     * synchronously like the click event, so content fields may be null.
     */
    fun traceSponsorLogoImpressed(
        sponsorLogo: QuavoNiaSponsorLogo,
        episodeName: String,
        episodeNumber: String
    ) {
        val position = sponsorLogo.metadata.logo.position

        // A new episode number starts a fresh set. For example, positions "top" and "bottom" seen
        // in episode "1" are reported again when the same logos appear in episode "2".
        if (impressedSponsorLogoEpisodeNumber != episodeNumber) {
            impressedSponsorLogoEpisodeNumber = episodeNumber
            impressedSponsorLogoPositions.clear()
        }

        // Set.add returns false for a position already present, which ends the call without an
        // event.
        if (!impressedSponsorLogoPositions.add(position)) return

        val content = (dramaInfoState.value as? DramaInfoState.Loaded)?.info
        val durationSec = AnalyticsEvents.toSeconds(player()?.duration ?: 0L)
        amplitudeTracker.trackAdImpression(
            adCampaignTitle = sponsorLogo.campaignTitle,
            adType = AnalyticsEvents.getSponsorLogoLabel(sponsorLogo),
            pageType = "player",
            adDestinationUrl = sponsorLogo.destinationUrl.takeIf { it.isNotBlankText() },
            contentCast = content?.actors?.map { it.name }?.toTypedArray(),
            contentChannels = content?.channelIds?.map { it.toString() }?.toTypedArray(),
            contentEpisodeId = "${dramaId}_$episodeNumber",
            contentGenres = content?.genres?.map { it.key }?.toTypedArray(),
            contentId = dramaId,
            contentName = content?.dramaName,
            contentRating = content?.contentGradeAge?.toString(),
            contentStartYear = content?.year?.toString(),
            contentTotalDurationSec = durationSec.toDouble(),
            episodeName = episodeName,
            episodeNumber = episodeNumber,
            isContentInSchedule = content?.let { AnalyticsEvents.isOngoing(it.dramaStatus) },
            isSvod = false,
            serviceZone = "extra"
        )
    }

    /**
     * The launched coroutine waits for drama info and only then reads the player, so if info is
     * still loading the position, speed and format are the ones current when it arrives, not when
     * this was called.
     */
    fun traceVideoPlayingStarted(
        episodeName: String,
        episodeNumber: String
    ) {
        viewModelScope.launch {
            when (val state = dramaInfoState.filterNotNull().first()) {
                is DramaInfoState.Loaded -> {
                    val content = state.info
                    // The player function is called again for each property, so a player that
                    // becomes null partway through yields zero or empty values only for the later
                    // reads.
                    val mediaLength = player()?.duration ?: 0L
                    val mediaPlayhead = player()?.currentPosition ?: 0L
                    val videoWrapper = player()?.videoFormat
                    val appVideoResolution = AnalyticsEvents.getResolutionLabel(videoWrapper) ?: ""
                    val format = AnalyticsEvents.getFormatOrientation(videoWrapper)
                    val playbackRate = player()?.getSpeed()?.toString() ?: ""
                    val progressDuration = AnalyticsEvents.getProgressSec(mediaPlayhead, mediaLength)
                    val totalDuration = AnalyticsEvents.toSeconds(mediaLength)
                    val progress = AnalyticsEvents.getWatchPercentage(progressDuration, totalDuration)

                    amplitudeTracker.trackContentPlay(
                        contentCast = content.actors.map { it.name }.toTypedArray(),
                        contentChannels = content.channelIds.map { it.toString() }.toTypedArray(),
                        contentEpisodeId = "${dramaId}_$episodeNumber",
                        contentGenres = content.genres.map { it.key }.toTypedArray(),
                        contentId = dramaId,
                        contentName = content.dramaName,
                        contentNativeOrientation = format,
                        contentPercentageWatched = progress,
                        contentRating = content.contentGradeAge.toString(),
                        contentStartYear = content.year.toString(),
                        contentTimeTrackSec = progressDuration,
                        contentTotalDurationSec = totalDuration.toDouble(),
                        episodeName = episodeName,
                        episodeNumber = episodeNumber,
                        isContentInSchedule = AnalyticsEvents.isOngoing(content.dramaStatus),
                        isSvod = false,
                        playingQuality = appVideoResolution,
                        playingSpeed = playbackRate,
                        serviceZone = "extra"
                    )
                }
                is DramaInfoState.Failed -> {
                    // No play event is sent without drama info, so content fields are never sent
                    // null here.
                    Logger.warn(TAG, "dramaInfo failed, skip videoPlayingStarted.")
                }
            }
        }
    }

    /**
     * Same flow and player readings as the start event, plus actionTrigger, sent through
     * trackContentDradeLix; it also waits for drama info and reads the player only once that
     * arrives.
     */
    fun traceVideoPlayingStopped(
        actionTrigger: String,
        episodeName: String,
        episodeNumber: String
    ) {
        viewModelScope.launch {
            when (val state = dramaInfoState.filterNotNull().first()) {
                is DramaInfoState.Loaded -> {
                    val content = state.info
                    val mediaLength = player()?.duration ?: 0L
                    val mediaPlayhead = player()?.currentPosition ?: 0L
                    val videoWrapper = player()?.videoFormat
                    val appVideoResolution = AnalyticsEvents.getResolutionLabel(videoWrapper) ?: ""
                    val format = AnalyticsEvents.getFormatOrientation(videoWrapper)
                    val playbackRate = player()?.getSpeed()?.toString() ?: ""
                    val progressDuration = AnalyticsEvents.getProgressSec(mediaPlayhead, mediaLength)
                    val totalDuration = AnalyticsEvents.toSeconds(mediaLength)
                    val progress = AnalyticsEvents.getWatchPercentage(progressDuration, totalDuration)

                    amplitudeTracker.trackContentDradeLix(
                        actionTrigger = actionTrigger,
                        contentCast = content.actors.map { it.name }.toTypedArray(),
                        contentChannels = content.channelIds.map { it.toString() }.toTypedArray(),
                        contentEpisodeId = "${dramaId}_$episodeNumber",
                        contentGenres = content.genres.map { it.key }.toTypedArray(),
                        contentId = dramaId,
                        contentName = content.dramaName,
                        contentNativeOrientation = format,
                        contentPercentageWatched = progress,
                        contentRating = content.contentGradeAge.toString(),
                        contentStartYear = content.year.toString(),
                        contentTimeTrackSec = progressDuration,
                        contentTotalDurationSec = totalDuration.toDouble(),
                        episodeName = episodeName,
                        episodeNumber = episodeNumber,
                        isContentInSchedule = AnalyticsEvents.isOngoing(content.dramaStatus),
                        isSvod = false,
                        playingQuality = appVideoResolution,
                        playingSpeed = playbackRate,
                        serviceZone = "extra"
                    )
                }
                is DramaInfoState.Failed -> {
                    // As with the start event, a failed fetch means no stop event is sent.
                    Logger.warn(TAG, "dramaInfo failed, skip videoPlayingStopped.")
                }
            }
        }
    }

    companion object {
        // Leave events within this time after an ad click are suppressed once.
        private const val AD_CLICK_LEAVE_SUPPRESS_WINDOW_MILLIS = 3_000L
    }
}
