/*
 * Reports FAST player activity to analytics as a middleware in a redux-style chain. Every action
 * first goes through a `when` that turns it into events for the EventTracker, the AnalyticsEvents
 * tracker, MobileEventReceiver, App.postEvent or third-party tracking URLs, and then moves on
 * unchanged through `next.proceed`. Playback reporting runs through `unitTracker`: an initial
 * MediaReady builds a PlayingUnit and later triggers such as pause, finish, change channel or
 * error report against it. `resetTracking` is called on start, retry, end, schedule change and
 * channel change. Mutable fields carry flags between actions: pending channel-view and open-player
 * reporting, the last channel id, sponsor logos by corner, and impression dedupe keys.
 */
package player.fast.middleware

import androidx.media3.common.Format
import app.analytics.event.PlayerEffectivePlayChannelEvent
import app.analytics.event.PlayerSettingChannelEvent
import app.event.EventTracker
import app.event2.ButtonClickEvent
import app.event2.ChildLockButtonEvent
import app.event2.FastChangeChannelClickEvent
import app.event2.CyleZoCreateEvent
import app.event2.CyleZoPipClickEvent
import app.event2.CyleZoPipModeChangeEvent
import app.event2.FastSidebarScheduleClickEvent
import app.event2.FastToVodClickEvent
import app.event2.FastToVodImpressionEvent
import app.event2.ChildLockSettingImpressionEvent
import app.event2.ScheduleImpressionEvent
import app.event2.SourceEvent3
import app.event2.VideoPlaybackEvent
import app.logging.Logger
import app.support.isNotBlankText
import app.player.event.ChannelEvent
import app.player.event.ChildLockEffect
import app.player.event.ErrorEvent
import app.player.event.FastAction
import app.player.event.PipEffect
import app.player.event.PipModeEvent
import app.player.event.PlayerCommand
import app.player.event.ScheduleEvent
import app.player.event.SponsorEvent
import app.player.event.SponsorLogoEvent
import app.player2.PlayerSnapshotProvider
import app.tracking2.AnalyticsEvents
import app.tracking3.CustomEvent
import player.redux.PlayerAction
import playbackinfo.PlaybackInfo2
import position.CornerPosition
import redux.Action
import redux.Chain
import redux.Middleware
import useragent.UserAgentProbe
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.entity.account.ChildLock
import com.welsavo.app.brivetec.entity.fast.FastLiveProgram
import com.welsavo.app.brivetec.entity.fast.FastProgramSpec
import com.welsavo.app.brivetec.entity.fast.FastScheduleType
import com.welsavo.app.brivetec.entity.fast.FastVodProgram
import com.welsavo.app.brivetec.entity.quavonia.logo.QuavoNiaSponsorLogo
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import com.welsavo.app.brivetec.ui.player.fast.redux.PlayerFastState
import java.util.Locale

/**
 * Middleware for analytics events
 * Watches FAST player actions and reports them for event analysis
 */
class CyleZoTrackingMiddleware(
    private val playerCapture: () -> PlayerSnapshotProvider?,
    private val eventPoster: EventTracker,
    private val amplitudeTracker: AnalyticsEvents,
    private val playTimestampProvider: () -> Long,
    private val playAccumulateProvider: () -> Long,
    private val playingVideoFormatProvider: () -> Format?,
    private val playingSpeedProvider: () -> Float?,
) : Middleware<PlayerFastState> {
    
    // State for business logic
    private var channelChangePending = false
    /**
     * Last format with a positive width and height, returned by currentVideoFormat when the
     * provider gives null or a zero-size format; resetTracking sets it back to null.
     */
    private var lastVideoFormat: Format? = null
    /**
     * Last known speed as text, kept by playbackSpeedLabel for when the speed provider returns
     * null; cleared by resetTracking.
     */
    private var lastPlaybackSpeed: String? = null
    /**
     * Channel id from the most recent FetchedFastInfo; when it changes, the sponsor impression
     * keys are cleared so logos can report again on the new channel.
     */
    private var lastFastId: Int? = null
    /**
     * Starts true and is only ever set to false, so this instance sends the OpenPlayer and "Click
     * Play" events for the first FetchedFastInfo only.
     */
    private var pendingOpenTracking = true

    // Playback tracking session for the current playing unit
    private val unitTracker = TrackingSession<PlayingUnit>()

    // Content metadata attached to tracked playback and sponsor logo events
    private data class FastContentMeta(
        val contentEpisodeId: String? = null,
        val contentId: String? = null,
        val contentName: String? = null,
        val contentStartYear: String? = null,
        val contentTotalDurationSec: Double? = null,
        val episodeName: String? = null,
        val episodeNumber: String? = null,
        val isSvod: Boolean? = null,
    )

    /** Represents a single playing unit (one channel/episode session) in FAST playback tracking. */
    private data class PlayingUnit(
        val isLive: Boolean,
        val serviceZone: String?,
        val channelId: String?,
        val channelName: String?,
        val content: FastContentMeta,
    )

    /**
     * Latest sponsor logo shown at each corner, written on every impression (even a deduped one),
     * read by trackSponsorLogoClick and removed on SponsorLogoEvent.Hide.
     */
    private val sponsorLogosByPosition = mutableMapOf<CornerPosition, QuavoNiaSponsorLogo>()
    /**
     * Keys from buildImpressionKey that already produced an impression event; only cleared when
     * FetchedFastInfo brings a different fastId.
     */
    private val reportedImpressionKeys = mutableSetOf<String>()
    
    /**
     * All tracking runs before the action is handed to `next`, so each event reads the state
     * exactly as it was passed in here, not any state the rest of the chain produces for this
     * action.
     */
    override fun handle(
        state: PlayerFastState,
        action: Action,
        dispatchFunction: (Action) -> Unit,
        next: Chain<PlayerFastState>
    ): Action {
        when (action) {
            // === Player lifecycle events ===
            
            is PlayerAction.MediaReady -> {
                // With no cached snapshot yet, captureSnapshot(true) is called through pauseAd, so
                // later reads of cachedSnapshot, as in trackVolumeChange, have something to read.
                if (playerCapture()?.cachedSnapshot == null) pauseAd()
                // Only the initial ready event starts a playing unit; other MediaReady actions
                // change no tracking state beyond the snapshot check above.
                if (action.initialReady) {
                    // A null duration is passed as 0L, which buildPlaybackContent treats as no
                    // player duration, falling back to the VOD program's own duration metadata.
                    trackPlaybackStart(state, action.durationInMillis ?: 0L)
                }
            }

            is PlayerAction.PlayerStartAction -> {
                // Marks a channel view as owed to the next non-rescheduled FetchedFastInfo, and
                // resets tracking so the coming initial MediaReady builds a fresh unit.
                channelChangePending = true
                resetTracking()
            }

            is ErrorEvent.ErrorRetry -> {
                // A retry is handled like a new start: the channel view is sent again on the next
                // fetch and the previous unit's session is dropped.
                channelChangePending = true
                resetTracking()
            }

            is PlayerAction.PlayerEndAction -> {
                // Ending playback resets without sending a progress event; any final event must
                // already have come from MediaFinish or PlayerDetached.
                resetTracking()
            }

            is PlayerAction.PlayerStateChanged -> {
                // didPause decides from the play-when-ready flag and the user's intent; only when
                // it returns true is a "pause" event sent, using the providers' current position
                // and accumulated time.
                if (unitTracker.didPause(action.isPlayWhenReady, action.isUserIntentToPlay)) {
                    trackPlaybackProgress("pause", currentProgress())
                }
            }

            is PlayerAction.MediaFinish -> {
                val currentUnit = unitTracker.unit
                // Compares the label stored on the unit when it was built, from
                // getFastScheduleLabel, with "fast marathon"; with no current unit this is false.
                val isInMarathon = currentUnit?.serviceZone == "fast marathon"
                // endReason picks the trigger text from whether another item follows, the marathon
                // flag and whether the player is in PiP.
                val trigger =
                    TrackingSession.endReason(action.hasNext, isInMarathon, state.isPipMode)
                // Position and accumulated time come from the action rather than the providers, so
                // the event reflects the moment playback finished.
                trackPlaybackProgress(trigger, PlaybackProgress(action.currentPosition, action.accumulateMs))
            }

            is PipModeEvent.ScheduleProgramChanged -> {
                // Must run before resetTracking so the "next episode" event is reported against
                // the episode that just ended.
                trackPlaybackProgress(
                    "next episode",
                    PlaybackProgress(action.currentPosition, action.accumulateMs),
                )
                // After the reset, the next initial MediaReady builds the unit for the new
                // scheduled program.
                resetTracking()
            }

            is PlayerAction.PlayerDetached -> {
                // Detaching reports "leave" but keeps the session, so a later trigger can still
                // consume against the same unit.
                trackPlaybackProgress(
                    "leave",
                    PlaybackProgress(action.currentPosition, action.accumulateMs),
                )
            }

            is ErrorEvent.Throw -> {
                // Errors report with the providers' current values and do not reset; a following
                // ErrorRetry does the reset.
                trackPlaybackProgress("error", currentProgress())
            }

            // === FAST-specific events ===
            
            is ChannelEvent.ChangeChannel -> {
                // Sequence matters: the click event reads state for the channel being left, the
                // progress event uses the old unit, and only then is the session reset.
                channelChangePending = true
                // The target channel id and drama id come from the action; everything about the
                // current channel comes from state.
                trackChannelChange(state, action.fastId, action.dramaId)
                // Position and accumulated time here come from the providers at the moment of the
                // click.
                trackPlaybackProgress("change channel", currentProgress())
                // Resetting here means the next channel's initial MediaReady starts a new unit
                // rather than reporting into the old one.
                resetTracking()
            }

            is ChannelEvent.ResetChannel -> {
                // Despite the helper's name, this posts FastToVodClickEvent with the current drama
                // and episode.
                trackEpisodeImpression(state)
            }

            is ScheduleEvent.ScheduleClick -> {
                // Only the button title is sent; no channel data goes with this event.
                sendScheduleClickEvent(action.buttonTitle)
            }
            // === UI interaction events ===
            
            is PipEffect.ShowPipMode -> {
                // Posts a PiP click event with the button title and the current channel id.
                sendButtonClickEvent(state, action.buttonTitle)
            }

            // Track episode impression and FAST screen view
            is PipEffect.PipEffectEmptyAlt -> {
                // Posts FastToVodImpressionEvent, whatever the helper's name says, then the FAST
                // screen view, which is skipped on live channels.
                trackEpisodeDismiss(state)
                trackFastScreenView(state)
            }

            // === Child lock events ===
            
            is ChildLockEffect.Show -> {
                // Each alert type maps to its own event inside trackChildLockAlert; unlisted types
                // send nothing.
                trackChildLockAlert(state, action.alertType)
            }

            is ChildLockEffect.ToLogin -> {
                // The "CHILD_LOCK" label is fixed; only the button title varies.
                sendChildLockEvent(action.buttonTitle)
            }

            is ChildLockEffect.ToSettings -> {
                // Fixed "GOTO_SETTING_PAGE" label with the pressed button's title.
                sendGotoSettingEvent(action.buttonTitle)
            }

            // === Business logic events ===
            
            is FastAction.FetchedFastInfo -> {
                // On the first fetch or a switch to another fastId, the id is remembered and
                // impression dedupe starts over; re-fetching the same channel keeps the keys.
                if (lastFastId == null || lastFastId!! != action.fastId) {
                    lastFastId = action.fastId
                    reportedImpressionKeys.clear()
                }
                // Track channel view when switching channels (amplitude event)
                if (channelChangePending && !action.rescheduled) {
                    // Cleared only when the fetch is not a reschedule, so a rescheduled fetch
                    // leaves the view pending for the next one.
                    channelChangePending = false
                    // The channel view is sent once per start, retry or channel change, keyed by
                    // the fetched fastId as text.
                    amplitudeTracker.trackDravoVexView(action.fastId.toString())
                }
                // Checked on every fetch, but true only until the first one.
                if (pendingOpenTracking) {
                    pendingOpenTracking = false
                    // The position passed here is in milliseconds; trackOpenPlayer turns it into
                    // whole seconds.
                    trackOpenPlayer(
                        action.fastId,
                        action.fastInfo.scheduleType,
                        action.currentProgram,
                        action.position
                    )
                }
            }

            is SponsorEvent.Click -> {
                // Fire all third-party tracking URLs
                fireClickUrls(action.clickUrls)
                // Send sponsor logo analytics event
                trackSponsorLogoClick(state, action.position)
            }

            is SponsorLogoEvent.ResourceReady -> {
                // Impression URLs fire on every ResourceReady; only the analytics impression below
                // is deduplicated.
                fireImpressionUrls(action.quavoNiaSponsorLogo.impressionUrls)
                // Also records the logo under its corner so a later SponsorEvent.Click can find
                // it.
                trackSponsorLogoImpression(state, action.quavoNiaSponsorLogo)
            }

            is SponsorLogoEvent.Hide -> {
                // Once hidden, a click at that corner finds no logo and sends no tap event.
                sponsorLogosByPosition.remove(action.sponsorLogoPosition)
            }

            // === Picture-in-Picture (PiP) mode events ===
            is PipModeEvent.AppStateInPipMode -> {
                // Posts open or leave app event while in PiP, keyed by the current channel.
                trackAppVisibility(state, action.isAppVisible)
            }
            
            // Track when user closes the player in PiP mode
            is PipModeEvent.ClosePlayerInPipMode -> {
                // Always reports "close_pip_mode", the same title trackPipMode uses when PiP is
                // turned off.
                sendClosePipModeEvent(state)
            }
            
            // Track volume changes
            is PipModeEvent.VolumeChange -> {
                // The new volume goes into the event's value; the other fields describe the player
                // as last captured.
                trackVolumeChange(state, action.volume)
            }
            
            // Track when content playback becomes effective
            is PipModeEvent.PlayEffective -> {
                // The index from the action is not used by trackEffectivePlay.
                trackEffectivePlay(state, action.indexOfEffective)
            }
            
            // Track when effective play period is closed
            is PipModeEvent.PlayEffectiveClose -> {
                // Both values are already in seconds and are sent as text in VideoPlaybackEvent.
                trackClosePlayer(state, action.accumulationSecond, action.durationSecond)
            }
            
            // === Player mode change event ===
            // Track player mode changes (normal <-> PiP)
            is PlayerCommand.ChangePipMode -> {
                // Posts activate or close PiP depending on the requested mode.
                trackPipMode(state, action.isPipMode)
            }

            else -> {}
        }
        // Every action, tracked or not, continues down the chain unchanged.
        return next.proceed(state, action, dispatchFunction)
    }

    // MARK: - Event sending methods
    
    /**
     * Track PiP mode changes
     * Logs whether user entered or exited picture-in-picture mode
     */
    private fun trackPipMode(state: PlayerFastState, enabled: Boolean) {
        // True maps to "activate_pip_mode", false to "close_pip_mode".
        val buttonTitle = if (enabled) "activate_pip_mode" else "close_pip_mode"
        val event = CyleZoPipModeChangeEvent(buttonTitle, state.fastId.toString())
        // Sent with the channel id from state, which may be "null" as text when no channel is set.
        MobileEventReceiver.instance().post(event)
    }

    /**
     * Track volume changes during playback
     */
    private fun trackVolumeChange(state: PlayerFastState, volume: Int) {
        // The progress percent is taken from the cached snapshot before pauseAd runs, and the
        // remaining fields from the cached snapshot read after it.
        val adState = captureAdState()
        val adMetrics = adState?.let { PlaybackInfo2.of(it) }
        val videoProgressPercentage = adMetrics?.progressPercent
        
        // Calls captureSnapshot(true) between the two reads.
        pauseAd()
        
        val adState2 = captureAdState()
        val adMetrics2 = adState2?.let { PlaybackInfo2.of(it) }
        val resolution = adMetrics2?.resolutionLabel
        val playState = adMetrics2?.statusText
        val playSpeed = adMetrics2?.speedLabel
        val videoTimesecond = adMetrics2?.positionSeconds

        // Channel values come from state; a missing schedule id becomes the text "null" through
        // toString.
        val fastId = state.fastId
        val scheduleType = state.fastInfo?.scheduleType
        val channelId = state.fastInfo?.currentSchedule?.id

        val event = PlayerSettingChannelEvent(
            previousResolution = resolution,
            previousLanguage = playState,
            previousSpeed = playSpeed,
            previousVolume = videoProgressPercentage,
            previousContentPosition = videoTimesecond,
            channelId = fastId.toString(),
            scheduleType = scheduleType,
            scheduleId = channelId.toString(),
            action = "VOLUME",
            value = volume.toString()
        )

        // Sent through the injected EventTracker, not MobileEventReceiver.
        eventPoster.track(event)
    }
    
    /**
     * Track effective play metrics
     */
    private fun trackEffectivePlay(state: PlayerFastState, indexOfEffective: Int) {
        // 1. Handle the complex scheduleFastId logic
        val scheduleFastId = when (state.fastInfo?.scheduleType) {
            // Entertainment and Franchise use the playable drama id, Live uses the live program id
            // as text ("null" when the current program is not a FastLiveProgram), and any other
            // type gives "".
            FastScheduleType.Entertainment.value, FastScheduleType.Franchise.value ->
                state.playerState?.playableData?.dramaId

            FastScheduleType.Live.value ->
                (state.currentProgram as? FastLiveProgram)?.id.toString()

            else -> ""
        }

        // 2. Handle the complex scheduleId logic
        val scheduleId = when (state.fastInfo?.scheduleType) {
            // Same branching as above, but with names: the drama name or the live program name.
            FastScheduleType.Entertainment.value, FastScheduleType.Franchise.value ->
                state.playerState?.playableData?.dramaName

            FastScheduleType.Live.value ->
                (state.currentProgram as? FastLiveProgram)?.liveProgramName.toString()

            else -> ""
        }

        // 3. Handle the scheduleType mapping
        val scheduleType = when (state.fastInfo?.scheduleType) {
            // Raw schedule type to label, for example a Franchise channel gives "MARATHON";
            // unknown or null types give "".
            FastScheduleType.Entertainment.value -> "SELECTED"
            FastScheduleType.Franchise.value -> "MARATHON"
            FastScheduleType.Live.value -> "LIVE"
            else -> ""
        }

        // Example: a Live channel with program id 42 and fastId 7 posts eventOne "42", eventEight
        // "7", eventNine "LIVE"; eventSix is "null" because the current program is not VOD.
        App.postEvent(
                CustomEvent()
                    .setEventOne(scheduleFastId)
                    .setEventTwo(state.playerState?.playableData?.episodeId)
                    .setEventThree(scheduleId)
                    .setEventFour("player_2.0")
                    .setEventFive("FAST")
                    .setEventSix((state.currentProgram as? FastVodProgram)?.areaId.toString())
                    .setEventEight(state.fastId.toString())
                    .setEventNine(scheduleType)
                    .setEventTen("Effective Play"),
        )
            
        // 4. Get current player values
        val adMetrics = playerCapture()?.captureWith(false) { PlaybackInfo2.of(this) }
        // These values come from captureWith(false) right now, unlike trackVolumeChange, which
        // reads the cached snapshot.
        val resolution = adMetrics?.resolutionLabel
        val playState = adMetrics?.statusText
        val playSpeed = adMetrics?.speedLabel
        val videoProgressPercentage = adMetrics?.progressPercent
        val videoTimesecond = adMetrics?.positionSeconds

        // 5. Get channel info
        val fastId = state.fastId
        // Unlike the CustomEvent above, this event carries the raw schedule type, not the mapped
        // label.
        val serviceZone = state.fastInfo?.scheduleType
        val serviceZoneId = state.fastInfo?.currentSchedule?.id

        // Sent alongside the CustomEvent, so one PlayEffective action produces two events.
        val event = PlayerEffectivePlayChannelEvent(
            resolution = resolution,
            language = playState,
            speed = playSpeed,
            volume = videoProgressPercentage,
            contentPosition = videoTimesecond,
            channelId = fastId.toString(),
            scheduleType = serviceZone,
            scheduleId = serviceZoneId.toString()
        )

        // Sent through the EventTracker; the CustomEvent went through App.postEvent.
        eventPoster.track(event)
    }
    
    /**
     * Track effective play period close
     */
    private fun trackClosePlayer(state: PlayerFastState, accumulationSecond: Long, durationSecond: Long) {
        // Same id choice as in trackEffectivePlay; a null drama id becomes "null" once passed
        // through toString below.
        val scheduleFastId = when (state.fastInfo?.scheduleType) {
            FastScheduleType.Entertainment.value, FastScheduleType.Franchise.value ->
                state.playerState?.playableData?.dramaId

            FastScheduleType.Live.value ->
                (state.currentProgram as? FastLiveProgram)?.id.toString()

            else -> ""
        }

        // Positional arguments: the duration slot is null for Live channels and durationSecond as
        // text otherwise; the last two slots are empty strings.
        val event = VideoPlaybackEvent(
            scheduleFastId.toString(),
            state.playerState?.playableData?.episodeId.toString(),
            state.fastId.toString(),
            "FAST",
            state.fastInfo?.scheduleType.toString(),
            "episode",
            accumulationSecond.toString(),
            if (state.fastInfo?.scheduleType == FastScheduleType.Live.value) null else durationSecond.toString(),
            "ClosePlayer",
            "",
            ""
        )

        // Posted through MobileEventReceiver.
        MobileEventReceiver.instance().post(event)
    }
    
    /**
     * Track application visibility changes in PiP mode
     */
    private fun trackAppVisibility(state: PlayerFastState, isVisible: Boolean) {
        val buttonTitle = if (isVisible) "open_app_pip_mode" else "leave_app_pip_mode"
        val trackingData = CyleZoPipModeChangeEvent(buttonTitle, state.fastId.toString())
        MobileEventReceiver.instance().post(trackingData)
    }
    
    /**
     * Send close PiP mode event
     */
    private fun sendClosePipModeEvent(state: PlayerFastState) {
        val event = CyleZoPipModeChangeEvent(
            action = "close_pip_mode",
            tvId = state.fastId.toString()
        )
        MobileEventReceiver.instance().post(event)
    }
    
    /**
     * Send player open tracking event
     */
    private fun trackOpenPlayer(fastId: Int, scheduleType: String?, schedule: FastProgramSpec?, position: Long) {
        // Handle the complex serviceZone mapping logic
        val serviceZone = when (scheduleType) {
            // Maps the fetched schedule type to the label shared by both open events below.
            FastScheduleType.Entertainment.value -> "SELECTED"
            FastScheduleType.Franchise.value -> "MARATHON"
            FastScheduleType.Live.value -> "LIVE"
            else -> ""
        }

        // Handle complex ID extraction
        val programId =
            if (schedule is FastLiveProgram) schedule.id.toString() else if (schedule is FastVodProgram) schedule.dramaId else "null"

        // Example: position 90500 ms gives playStartTime 90, since integer division drops the
        // remainder; videoType is "episode" only for a VOD program, and videoId is "null"
        // otherwise.
        MobileEventReceiver.instance()
            .post(
                CyleZoCreateEvent(
                    type = "OpenPlayer",
                    dramaId = programId,
                    tvId = fastId.toString(),
                    productType = "FAST",
                    scheduleType = serviceZone,
                    videoId = (schedule as? FastVodProgram)?.episodeId.toString(),
                    videoType = if (schedule == null) null else if (schedule is FastVodProgram) "episode" else null,
                    playStartTime = (position / 1000).toInt()
                )
            )

        // Falls back to the text "null" when the fetch has no current program, matching the id
        // fallback.
        val programName = when (schedule) {
            is FastLiveProgram -> schedule.liveProgramName
            is FastVodProgram -> schedule.dramaName
            else -> "null"
        }

        // Marked as "auto_play" with "Click Play" in eventTen; eventFour is not set here, unlike
        // the effective-play event.
        App.postEvent(
                CustomEvent()
                    .setEventOne(programId)
                    .setEventTwo((schedule as? FastVodProgram)?.episodeId.toString())
                    .setEventThree(programName)
                    .setEventFive("FAST")
                    .setEventSix((schedule as? FastVodProgram)?.areaId.toString())
                    .setEventSeven("auto_play")
                    .setEventEight(fastId.toString())
                    .setEventNine(serviceZone)
                    .setEventTen("Click Play"),
        )
    }
    
    /**
     * Send button click event
     */
    private fun sendButtonClickEvent(state: PlayerFastState, buttonTitle: String) {
        // Button title and channel id only.
        val event = CyleZoPipClickEvent(buttonTitle, state.fastId.toString())
        MobileEventReceiver.instance().post(event)
    }

    /**
     * Send schedule sidebar click event
     */
    private fun sendScheduleClickEvent(buttonTitle: String) {
        // Carries only the sidebar button title.
        MobileEventReceiver.instance().post(FastSidebarScheduleClickEvent(buttonTitle))
    }

    /**
     * Send child lock button event
     */
    private fun sendChildLockEvent(buttonTitle: String) {
        // Fixed "CHILD_LOCK" label with the button title.
        MobileEventReceiver.instance().post(ChildLockButtonEvent(buttonTitle, "CHILD_LOCK"))
    }

    /**
     * Send go-to-settings button event
     */
    private fun sendGotoSettingEvent(buttonTitle: String) {
        // Fixed "GOTO_SETTING_PAGE" label with the button title.
        MobileEventReceiver.instance().post(ButtonClickEvent(buttonTitle, "GOTO_SETTING_PAGE"))
    }

    /**
     * Track channel change click
     */
    private fun trackChannelChange(state: PlayerFastState, nextId: Int, nextDramaId: String?) {
        // Looks up the target channel in the loaded list; if it is missing, every next-channel
        // field below becomes null or "null".
        val nextFast = state.fastList?.firstOrNull { it.id == nextId }
        // Runs before currentProgramCache is read further down, so that read sees the result of
        // this calculation.
        nextFast?.calcCurrentProgram()

        // Locale.ROOT keeps the uppercase result the same on every device locale.
        val nextScheduleType = nextFast?.scheduleType?.uppercase(Locale.ROOT)
        // The current channel's schedule type, uppercased the same way.
        val currentScheduleType = state.fastInfo?.scheduleType?.uppercase(Locale.ROOT)

        val currentProgramId =
            if (FastScheduleType.from(state.fastInfo?.scheduleType ?: "") is FastScheduleType.Live) {
                (state.currentProgram as? FastLiveProgram)?.id.toString()
            } else {
                // Non-live channels use the playable drama id; a missing id becomes "null".
                state.playerState?.playableData?.dramaId.toString()
            }

        // Only a VOD current program on the target channel gives an episode; a live program or
        // none leaves this null.
        val nextVodProgram = nextFast?.currentProgramCache as? FastVodProgram
        // The text "null" when the target has no VOD program.
        val nextEpisodeId = nextVodProgram?.episodeId.toString()
        // "episode" only with a VOD program, otherwise null.
        val contentType = if (nextVodProgram != null) "episode" else null

        // Positional order: next drama id, next type, current program id, current type, current
        // channel, next channel, next episode, content type.
        MobileEventReceiver.instance()
            .post(
                FastChangeChannelClickEvent(
                    nextDramaId,
                    nextScheduleType,
                    currentProgramId,
                    currentScheduleType,
                    state.fastId.toString(),
                    nextId.toString(),
                    nextEpisodeId,
                    contentType
                )
            )
    }
    
    /**
     * Track episode click
     */
    private fun trackEpisodeImpression(state: PlayerFastState) {
        // Drama and episode ids come from playable data and become "null" as text when missing.
        MobileEventReceiver.instance()
            .post(
                FastToVodClickEvent(
                    sourceTvId = state.fastId.toString(),
                    dramaId = state.playerState?.playableData?.dramaId.toString(),
                    videoId = state.playerState?.playableData?.episodeId.toString(),
                    videoType = "episode"
                )
            )
    }
    
    /**
     * Track episode impression
     */
    private fun trackEpisodeDismiss(state: PlayerFastState) {
        // Same fields as the click event above, posted as an impression.
        MobileEventReceiver.instance()
            .post(
                FastToVodImpressionEvent(
                    tvId = state.fastId.toString(),
                    dramaId = state.playerState?.playableData?.dramaId.toString(),
                    videoId = state.playerState?.playableData?.episodeId.toString(),
                    videoType = "episode"
                )
            )
    }
    
    /**
     * Fire click tracking URLs
     */
    private fun fireClickUrls(clickUrls: List<String>?) {
        // Uses the same firing path as impressions; no dedupe on clicks.
        fireTrackingUrls(clickUrls)
    }
    
    /**
     * Fire impression tracking URLs
     */
    private fun fireImpressionUrls(impressionUrls: List<String>?) {
        // Fires every URL on each call; repeated ResourceReady actions fire them again.
        fireTrackingUrls(impressionUrls)
    }
    
    /**
     * Track child lock alert
     */
    private fun trackChildLockAlert(
        state: PlayerFastState,
        alertType: ChildLock.AlertType
    ) {
        // Drama id for Entertainment or Franchise, live program id for Live, "" otherwise.
        val scheduleFastId = when (state.fastInfo?.scheduleType) {
            FastScheduleType.Entertainment.value, FastScheduleType.Franchise.value ->
                state.playerState?.playableData?.dramaId

            FastScheduleType.Live.value ->
                (state.currentProgram as? FastLiveProgram)?.id.toString()

            else -> ""
        }

        // Despite its name, this holds the schedule label, not an id.
        val scheduleId = when (state.fastInfo?.scheduleType) {
            FastScheduleType.Entertainment.value -> "SELECTED"
            FastScheduleType.Franchise.value -> "MARATHON"
            FastScheduleType.Live.value -> "LIVE"
            else -> ""
        }

        // Only these three alert types produce an event.
        when (alertType) {
            ChildLock.AlertType.LOGIN -> {
                // The login alert sends a source event with the fixed "CHILD_LOCK" value.
                val event = SourceEvent3("CHILD_LOCK")
                MobileEventReceiver.instance().post(event)
            }

            ChildLock.AlertType.SETTINGS -> {
                // The settings alert sends an impression with no arguments.
                val event = ChildLockSettingImpressionEvent()
                MobileEventReceiver.instance().post(event)
            }

            ChildLock.AlertType.INPUT -> {
                // Only the input alert uses the channel and program values computed above.
                val event = ScheduleImpressionEvent(
                    tvId = state.fastId.toString(),
                    scheduleType = scheduleId,
                    dramaId = scheduleFastId,
                    videoId = state.playerState?.playableData?.episodeId.toString(),
                    videoType = "episode"
                )
                // Posted through MobileEventReceiver like the other two alert events.
                MobileEventReceiver.instance().post(event)
            }

            else -> {}
        }
    }

    /**
     * Track sponsor logo impression for analytics
     * Sends an impression event when sponsor logo is displayed
     *
     * @param state Current player state containing program and channel info
     * @param logo Sponsor logo data to track
     */
    private fun trackSponsorLogoImpression(
        state: PlayerFastState,
        logo: QuavoNiaSponsorLogo
    ) {
        // Resolve position and store logo reference for click tracking
        val position = CornerPosition.fromName(logo.metadata.logo.position)
        // Stored before the dedupe check, so clicks always use the newest logo at that corner even
        // when the impression is suppressed.
        sponsorLogosByPosition[position] = logo

        // Dedupe: Same content + position can only send impression once
        val impressionKey = buildImpressionKey(state, position)
        // The set's add returns false for a key already present, so a repeat impression for the
        // same content and corner stops here.
        if (!reportedImpressionKeys.add(impressionKey)) return
        
        // Extract content metadata from current player state
        val contentMeta = buildContentMeta(state)
        
        // Track impression event
        amplitudeTracker.trackAdImpression(
            adCampaignTitle = logo.campaignTitle,  // Campaign/brand identifier
            adType = AnalyticsEvents.getSponsorLogoLabel(logo),  // Sponsor logo label
            pageType = "player",  // Event source
            adDestinationUrl = logo.destinationUrl.takeIf { it.isNotBlankText() },  // Click-through URL
            contentEpisodeId = contentMeta.contentEpisodeId,
            contentId = contentMeta.contentId,
            contentName = contentMeta.contentName,
            contentStartYear = contentMeta.contentStartYear,
            contentTotalDurationSec = contentMeta.contentTotalDurationSec,
            episodeName = contentMeta.episodeName,
            episodeNumber = contentMeta.episodeNumber,
            dravoVexId = state.fastId?.toString(),
            isSvod = contentMeta.isSvod,
            serviceZone = AnalyticsEvents.getFastScheduleLabel(state.fastInfo?.scheduleType)
        )
    }
    
    /**
     * Track sponsor logo click for analytics
     * Sends a tap event when user clicks on sponsor logo
     *
     * @param state Current player state containing program and channel info
     * @param position Corner position of clicked logo
     */
    private fun trackSponsorLogoClick(
        state: PlayerFastState,
        position: CornerPosition
    ) {
        // Retrieve stored logo - exit if not found
        val logo = sponsorLogosByPosition[position] ?: return

        // Taps are not deduplicated; each click with a stored logo sends an event.
        val contentMeta = buildContentMeta(state)
        // Uses the same metadata as the impression, built from state at click time.
        amplitudeTracker.trackAdTap(
            adCampaignTitle = logo.campaignTitle,
            adType = AnalyticsEvents.getSponsorLogoLabel(logo),
            pageType = "player",
            adDestinationUrl = logo.destinationUrl.takeIf { it.isNotBlankText() },

            contentEpisodeId = contentMeta.contentEpisodeId,
            contentId = contentMeta.contentId,
            contentName = contentMeta.contentName,
            contentStartYear = contentMeta.contentStartYear,
            contentTotalDurationSec = contentMeta.contentTotalDurationSec,
            episodeName = contentMeta.episodeName,
            episodeNumber = contentMeta.episodeNumber,
            dravoVexId = state.fastId?.toString(),
            isSvod = contentMeta.isSvod,
            serviceZone = AnalyticsEvents.getFastScheduleLabel(state.fastInfo?.scheduleType)
        )
    }

    /** Build dedup key: fastId + contentType prefix + contentId + position. Used to prevent duplicate sponsor logo impressions. */
    private fun buildImpressionKey(state: PlayerFastState, position: CornerPosition): String {
        // Example: fastId 12, a VOD program with episodeId 5 and corner name P give "12_vod_5_P";
        // a missing fastId contributes "", and a missing program leaves just the fastId.
        val fastId = state.fastId?.toString().orEmpty()
        val contentKey = when (val p = state.currentProgram) {
            is FastLiveProgram -> "${fastId}_live_${p.id}"
            is FastVodProgram -> "${fastId}_vod_${p.episodeId}"
            else -> fastId
        }
        // The corner name is appended so that one program can report one impression per corner.
        return "${contentKey}_${position.positionName}"
    }

    /** Returns the cached player snapshot, if any. */
    private fun captureAdState(): PlayerSnapshotProvider.Snapshot? =
        playerCapture()?.cachedSnapshot

    /**
     * Returns what captureSnapshot(true) returns, or null without a player; callers ignore the
     * result.
     */
    private fun pauseAd() = playerCapture()?.captureSnapshot(true)

    /** Returns true if the current FAST schedule type is Live. */
    private fun isLiveChannel(state: PlayerFastState): Boolean =
        state.fastInfo?.scheduleType?.let { FastScheduleType.from(it) } == FastScheduleType.Live

    // ==================== PlayingUnit-based tracking ====================

    /** Returns the current playback progress snapshot (position + accumulate). */
    private fun currentProgress(): PlaybackProgress {
        // Provider values are read at call time, so they reflect the player at the moment of the
        // action.
        return PlaybackProgress(playTimestampProvider(), playAccumulateProvider())
    }

    /**
     * The channel title stands in as both the unit's channel name and the screen view's schedule
     * id.
     */
    private fun getSessionId(state: PlayerFastState): String? = state.fastTitle

    /** Reset the tracking session and clear cached playback metadata. */
    private fun resetTracking() {
        // Formats and speeds cached for the old unit are dropped too, so they cannot leak into the
        // next unit's events.
        unitTracker.reset()
        lastVideoFormat = null
        lastPlaybackSpeed = null
    }

    /** Returns the fastId as a nullable string, if available. */
    private fun fastIdString(state: PlayerFastState): String? = state.fastId?.toString()

    /**
     * Unknown duration counts as 0; the fraction is truncated, so 1499.9 gives 1499.
     */
    private fun getDurationSeconds(usage: PlayingUnit): Int =
        usage.content.contentTotalDurationSec?.toInt() ?: 0

    /**
     * Live units always report 0 percent.
     */
    private fun computeProgressPercent(usage: PlayingUnit, positionMs: Long): Int {
        if (usage.isLive) return 0
        // Position seconds and duration seconds both go through the shared AnalyticsEvents
        // helpers.
        return AnalyticsEvents.getWatchPercentage(
            computePositionSeconds(usage, positionMs),
            getDurationSeconds(usage),
        )
    }

    /**
     * Live units always report position 0.
     */
    private fun computePositionSeconds(usage: PlayingUnit, positionMs: Long): Int {
        if (usage.isLive) return 0
        // The duration goes back to milliseconds, for example 1499 s becomes 1499000 ms, to match
        // positionMs.
        return AnalyticsEvents.getProgressSec(positionMs, getDurationSeconds(usage) * 1000L)
    }

    // ==================== Builder methods ====================

    /** Build a PlayingUnit from the current player state and playback metadata. */
    private fun buildPlayingUnit(state: PlayerFastState, durationInMillis: Long): PlayingUnit {
        // Decided once when the unit is built; later changes to the channel type do not affect
        // this unit.
        val isLive = isLiveChannel(state)
        // Channel id, name and schedule label are taken from state at the moment of the initial
        // MediaReady.
        return PlayingUnit(
            isLive = isLive,
            serviceZone = AnalyticsEvents.getFastScheduleLabel(state.fastInfo?.scheduleType),
            channelId = fastIdString(state),
            channelName = getSessionId(state),
            content = buildPlaybackContent(state, isLive, durationInMillis),
        )
    }

    /** Build FastContentMeta for the given player state and playback context. */
    private fun buildPlaybackContent(
        state: PlayerFastState,
        isLive: Boolean,
        durationInMillis: Long,
    ): FastContentMeta {
        // Live is checked first, so a live channel never takes the VOD branch even when the
        // program is a FastVodProgram.
        val spec = state.currentProgram
        return when {
            // Live units keep only id and name, with nulls turned into "".
            isLive -> {
                val meta = buildContentMeta(state)
                FastContentMeta(
                    contentId = meta.contentId.orEmpty(),
                    contentName = meta.contentName.orEmpty(),
                )
            }
            // The player-reported duration wins if positive; otherwise the program's positive
            // duration, otherwise null.
            spec is FastVodProgram -> {
                val meta = buildContentMeta(state)
                // Example: 0 ms from the player, with metadata of 1440.0, gives 1440.0.
                val duration = AnalyticsEvents.toSeconds(durationInMillis)
                    .takeIf { it > 0 }
                    ?.toDouble()
                    ?: meta.contentTotalDurationSec?.takeIf { it > 0.0 }

                // buildContentMeta never sets a start year, so this is always "".
                meta.copy(
                    contentStartYear = meta.contentStartYear.orEmpty(),
                    contentTotalDurationSec = duration,
                )
            }
            else -> FastContentMeta(contentId = "", contentName = "")
        }
    }

    /**
     * Shared by the sponsor logo events and by playing-unit building.
     */
    private fun buildContentMeta(state: PlayerFastState): FastContentMeta {
        return when (val currentProgram = state.currentProgram) {
            is FastLiveProgram -> {
                // A live id of 0 or less becomes "".
                FastContentMeta(
                    contentId = currentProgram.id.takeIf { it > 0 }?.toString().orEmpty(),
                    contentName = currentProgram.liveProgramName
                )
            }
            is FastVodProgram -> {
                // Used both as the content id and as the prefix of the episode id.
                val dramaId = currentProgram.dramaId
                // Example: drama "D1" and episodeId 3 give contentEpisodeId "D1_3"; a blank drama
                // id gives "".
                FastContentMeta(
                    contentEpisodeId = if (dramaId.isNotBlank()) "${dramaId}_${currentProgram.episodeId}" else "",
                    contentId = dramaId,
                    contentName = currentProgram.dramaName,
                    contentTotalDurationSec = AnalyticsEvents.toSeconds(currentProgram.durationMillis).toDouble(),
                    episodeName = currentProgram.episodeName,
                    episodeNumber = currentProgram.episodeId.toString()
                )
            }
            else -> FastContentMeta()
        }
    }

    // ==================== Event emitters (PlayingUnit-based) ====================

    /** Emit play-start analytics (amplitude) using the unitTracker state. */
    private fun trackPlaybackStart(state: PlayerFastState, durationInMillis: Long) {
        // initialize gets the current accumulated time and a builder; a null result means no unit
        // and no play-start event.
        val usage = unitTracker.initialize(
            playAccumulateProvider(),
        ) { buildPlayingUnit(state, durationInMillis) } ?: return

        // The position comes from the provider, not the action, when the start is reported.
        val positionMs = playTimestampProvider()
        // Falls back to the last valid format when the provider has none.
        val format = currentVideoFormat()

        // Percentage and position are 0 for live units.
        amplitudeTracker.trackContentPlayStart(
            serviceZone = usage.serviceZone,
            dravoVexId = usage.channelId,
            dravoVexName = usage.channelName,
            contentId = usage.content.contentId.orEmpty(),
            contentName = usage.content.contentName.orEmpty(),
            contentEpisodeId = usage.content.contentEpisodeId,
            episodeNumber = usage.content.episodeNumber,
            episodeName = usage.content.episodeName,
            contentStartYear = usage.content.contentStartYear,
            isSvod = usage.content.isSvod,
            contentTotalDurationSec = usage.content.contentTotalDurationSec,
            contentTimeTrackSec = computePositionSeconds(usage, positionMs),
            contentPercentageWatched = computeProgressPercent(usage, positionMs),
            playingQuality = formatLabel(format),
            contentNativeOrientation = AnalyticsEvents.getFormatOrientation(format),
            playingSpeed = playbackSpeedLabel(),
        )
    }

    /** Emit playback progress update (amplitude) using the unitTracker state. */
    private fun trackPlaybackProgress(trigger: String, progress: PlaybackProgress) {
        // A null from consumeTrigger stops the event, for example when there is no current unit.
        val usage = unitTracker.consumeTrigger(trigger) ?: return
        // elapsedSeconds turns the accumulated milliseconds into the watched-time value.
        val accumulatedSeconds = unitTracker.elapsedSeconds(progress.accumulateMs)
        // Same format fallback as in play start.
        val format = currentVideoFormat()

        // Carries the same content fields as play start, plus the trigger and the watched time.
        amplitudeTracker.trackContentPlayAction(
            actionTrigger = trigger,
            serviceZone = usage.serviceZone,
            dravoVexId = usage.channelId,
            dravoVexName = usage.channelName,
            contentId = usage.content.contentId.orEmpty(),
            contentName = usage.content.contentName.orEmpty(),
            contentEpisodeId = usage.content.contentEpisodeId,
            episodeNumber = usage.content.episodeNumber,
            episodeName = usage.content.episodeName,
            contentStartYear = usage.content.contentStartYear,
            isSvod = usage.content.isSvod,
            contentTotalDurationSec = usage.content.contentTotalDurationSec,
            contentTimeTrackSec = computePositionSeconds(usage, progress.positionMs),
            contentPercentageWatched = computeProgressPercent(usage, progress.positionMs),
            playingQuality = formatLabel(format),
            contentNativeOrientation = AnalyticsEvents.getFormatOrientation(format),
            playingSpeed = playbackSpeedLabel(),
            watchedTimeSec = accumulatedSeconds,
        )
    }

    /** Emit FAST screen view (amplitude). Skipped for live channels. */
    private fun trackFastScreenView(state: PlayerFastState) {
        // Live channels send no screen view.
        if (isLiveChannel(state)) return
        // The screen's schedule id is the channel title from getSessionId.
        amplitudeTracker.trackFastScreen(
            screenName = "fast",
            fastId = fastIdString(state),
            scheduleId = getSessionId(state),
        )
    }

    /**
     * A null list fires nothing; one probe serves the whole list.
     */
    private fun fireTrackingUrls(urls: List<String>?) {
        // Created fresh on each call.
        val prober = UserAgentProbe()
        urls?.forEach { url ->
            try {
                // Each URL has its own try, so a failing URL is logged and the remaining URLs
                // still fire.
                prober.requestUrl(url)
            } catch (e: Exception) {
                // The exception is logged with TAG and not rethrown.
                Logger.error(TAG, "Fire invalid url tracking occur exception. ", e)
            }
        }
    }

    // ==================== Format/Speed helpers ====================

    /** Returns the playback speed as a string; falls back to the last known value. */
    private fun playbackSpeedLabel(): String? {
        // A non-null speed updates the cache, for example 1.5f becomes "1.5"; a null keeps the
        // previous value.
        playingSpeedProvider()?.let { lastPlaybackSpeed = it.toString() }
        return lastPlaybackSpeed
    }

    /** Returns the current video resolution string, or empty if unavailable. */
    private fun formatLabel(format: Format?): String {
        // A null label becomes "".
        return AnalyticsEvents.getResolutionLabel(format).orEmpty()
    }

    /** Returns the most recent non-zero video format, caching it for fallback. */
    private fun currentVideoFormat(): Format? {
        // Formats with zero width or height are ignored, so a 0x0 format returns the previously
        // cached one.
        playingVideoFormatProvider()?.takeIf { it.width > 0 && it.height > 0 }?.let {
            lastVideoFormat = it
        }
        // Null until a valid format is seen after the last reset.
        return lastVideoFormat
    }

    companion object {
        /**
         * Log tag taken from the class's simple name.
         */
        private val TAG = CyleZoTrackingMiddleware::class.java.simpleName
    }
}
