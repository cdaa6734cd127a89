/*
 * Turns each incoming redux action plus the current PlayerFastState into an ordered list of
 * ActionEvent values for the player's UI parts. mapEvents takes one of two paths. If the state is
 * pending, it clears the flag and emits an error event. Otherwise it routes the action by type to
 * one handler, which appends the events for it. In both cases it then compares each visibility
 * flag of the state with the value it saw on the previous call, and appends a show or hide event
 * only for flags that changed. Those last-seen flags live in layerVisibility on the instance, so
 * results depend on earlier calls to the same object. Every event passes through addEvent, which
 * tags it with its category class.
 */
package app.player.event

import app.eventbus.BaseEvent
import com.welsavo.app.brivetec.ui.player.fast.redux.PlayerFastState
import player.redux.PlayerAction
import redux.Action
import redux.events.ActionEvent
import redux.events.EventMapper

/**
 * A fresh instance starts with every layer recorded as hidden, so its first call emits a show
 * event for each layer the state reports as true and nothing for the hidden ones.
 */
class PlayerFastReducer : EventMapper<PlayerFastState> {

    /**
     * Keys for layerVisibility, one per visual layer; several layers can be driven by the same
     * state flag and still keep separate entries.
     */
    private enum class PlayerFastLayer {
        Controller,
        Cover,
        Dim,
        Environment,
        Error,
        Footer,
        Header,
        Hint,
        Loading,
        Sponsor
    }

    /**
     * Starts all false, so a layer hidden from the start never produces a hide event; the first
     * event for a layer is its first switch to true.
     */
    private val layerVisibility = mutableMapOf(
        PlayerFastLayer.Controller to false,
        PlayerFastLayer.Cover to false,
        PlayerFastLayer.Dim to false,
        PlayerFastLayer.Environment to false,
        PlayerFastLayer.Error to false,
        PlayerFastLayer.Footer to false,
        PlayerFastLayer.Header to false,
        PlayerFastLayer.Hint to false,
        PlayerFastLayer.Loading to false,
        PlayerFastLayer.Sponsor to false
    )

    /**
     * Events from the action come first in the result, then the layer events in a fixed order:
     * Loading, Cover, Header, Footer, Environment, Dim, Hint, Sponsor, Error.
     */
    override fun mapEvents(action: Action, state: PlayerFastState): List<ActionEvent<*>> {
        val actionEvents = mutableListOf<ActionEvent<*>>()

        // A pending state takes priority and the action is not routed at all on this call. The
        // flag is cleared before the error event is added, so the next call routes normally unless
        // something sets pending again.
        if (state.isPending) {
            state.clearPending()
            addEvent(actionEvents, PipPlayerEvent.Error)
        } else {
            dispatchAction(actionEvents, action, state)
        }

        updateLayer(
            layer = PlayerFastLayer.Loading,
            state = state.isLoadingShow
        ) { emitLoading(actionEvents, it) }

        updateLayer(
            layer = PlayerFastLayer.Cover,
            state = state.isCoverShow
        ) { emitCover(actionEvents, it) }

        // Header, Footer, Environment and Dim all follow isControllerShow. When the controller
        // goes from hidden to shown, one call appends ProgramTitleAction.State(true),
        // PipOverlayAction.State(true), GestureStateEvent.State(true) and OverlayEvent.State(true)
        // in that order. A second call with the flag still true appends none of them.
        updateLayer(
            layer = PlayerFastLayer.Header,
            state = state.isControllerShow
        ) { emitHeader(actionEvents, it) }

        updateLayer(
            layer = PlayerFastLayer.Footer,
            state = state.isControllerShow
        ) { emitFooter(actionEvents, it) }

        updateLayer(
            layer = PlayerFastLayer.Environment,
            state = state.isControllerShow
        ) { emitEnvironment(actionEvents, it) }

        updateLayer(
            layer = PlayerFastLayer.Dim,
            state = state.isControllerShow
        ) { emitDim(actionEvents, it) }

        updateLayer(
            layer = PlayerFastLayer.Hint,
            state = state.isHintShow
        ) { emitHint(actionEvents, it) }

        updateLayer(
            layer = PlayerFastLayer.Sponsor,
            state = state.isSponsorShow
        ) { emitSponsor(actionEvents, it) }

        updateLayer(
            layer = PlayerFastLayer.Error,
            state = state.isErrorShow
        ) { emitError(actionEvents, it) }

        return actionEvents
    }

    /**
     * Edge-triggered: onChange runs only when the flag differs from the value recorded for the
     * layer, and the new value is stored before onChange runs. Example: recorded false, state
     * true, so it stores true and calls onChange(true); a later call with true does nothing.
     */
    private fun updateLayer(layer: PlayerFastLayer, state: Boolean, onChange: (Boolean) -> Unit) {
        // Every key is put in the map at construction, so this lookup is non-null for every layer
        // passed in by mapEvents.
        val lastState = layerVisibility[layer]
        if (lastState != state) {
            layerVisibility[layer] = state
            onChange(state)
        }
    }

    /**
     * The action's type selects exactly one handler, and an action of any type not listed adds no
     * events here. Go by the branch to see what each handler receives; for example ErrorEvent goes
     * to handleSeekAction and PipEffect to handleVideoAction.
     */
    private fun dispatchAction(actionEvents: MutableList<ActionEvent<*>>, action: Action, state: PlayerFastState) {
        when (action) {
            is ChannelEvent -> handleBackgroundAction(actionEvents, action, state)
            is ChildLockEffect -> handlePlayerAction(actionEvents, action, state)
            is PlayerAction -> handlePlaybackAction(actionEvents, action, state)
            is FastAction -> handleFastDataAction(actionEvents, action, state)
            is GestureEvent -> handleControlAction(actionEvents, action, state)
            is ErrorEvent -> handleSeekAction(actionEvents, action, state)
            is PipEffect -> handleVideoAction(actionEvents, action, state)
            is ChildLockDismissEffect -> handleSubscriptionAction(actionEvents, action, state)
            is SponsorEvent -> handleReportAction(actionEvents, action, state)
            is SponsorLogoEvent -> handleAdAction(actionEvents, action, state)
            is PlayerCommand -> handleRouteAction(actionEvents, action, state)
        }
    }

    /**
     * Only ChangeChannel yields an event; any other ChannelEvent adds nothing.
     */
    private fun handleBackgroundAction(actionEvents: MutableList<ActionEvent<*>>, action: Action, state: PlayerFastState) {
        when (action) {
            is ChannelEvent.ChangeChannel -> {
                addEvent(actionEvents, PipPlayerEvent.Buffering)
            }
        }
    }

    /**
     * Maps each ChildLockEffect one to one onto the ChildLockEvent of the same name; Show passes
     * its alertType into ChildLockEvent.Type.
     */
    private fun handlePlayerAction(actionEvents: MutableList<ActionEvent<*>>, action: Action, state: PlayerFastState) {
        when (action) {
            is ChildLockEffect.Show -> addEvent(actionEvents, ChildLockEvent.Type(action.alertType))
            is ChildLockEffect.Cancel -> addEvent(actionEvents, ChildLockEvent.Cancel)
            is ChildLockEffect.ToForget -> addEvent(actionEvents, ChildLockEvent.ToForget)
            is ChildLockEffect.ToLogin -> addEvent(actionEvents, ChildLockEvent.ToLogin)
            is ChildLockEffect.ToSettings -> addEvent(actionEvents, ChildLockEvent.ToSettings)
            is ChildLockEffect.VerifyError -> addEvent(actionEvents, ChildLockEvent.VerifyError)
            is ChildLockEffect.VerifySuccess -> addEvent(actionEvents, ChildLockEvent.VerifySuccess)
        }
    }

    private fun handlePlaybackAction(actionEvents: MutableList<ActionEvent<*>>, action: Action, state: PlayerFastState) {
        when (action) {
            is PlayerAction.MediaReady -> {
                // Only the first readiness of a media item emits events; MediaReady with
                // initialReady false adds nothing. A null playerState gives isLiveStream false and
                // playableData null.
                if (action.initialReady) {
                    addEvent(actionEvents, PipPlayerEvent.OnSignal(
                            isLiveStream = state.playerState?.isLive ?: false,
                            playableData = state.playerState?.playableData,
                            fastProgram = state.currentProgram
                    ))
                    addEvent(actionEvents, PipOverlayState.Standby)
                    addEvent(actionEvents, PipEmptyAction.Empty)
                }
            }
            is PlayerAction.PlayerEndAction -> {
                addEvent(actionEvents, PipOverlayState.Reset)
            }
            is PlayerAction.MediaFinish -> {
                // The PiP player is closed only when nothing follows the finished media and PiP
                // mode is on; otherwise MediaFinish adds nothing.
                if (!action.hasNext && state.isPipMode) {
                    addEvent(actionEvents, PipPlayerEvent.ClosePipPlayer)
                }
            }
        }
    }

    private fun handleFastDataAction(actionEvents: MutableList<ActionEvent<*>>, action: Action, state: PlayerFastState) {
        when (action) {
            is FastAction.FetchedFastAll -> addEvent(actionEvents, FastFetchAction.FetchedFastAll(fastList = action.fastList))
            is FastAction.FetchedFastInfo -> {
                addEvent(actionEvents, FastFetchAction.FetchedFastInfo(
                        fastInfo = action.fastInfo,
                        currentProgram = action.currentProgram,
                        position = action.position,
                        rescheduled = action.rescheduled))
                // The overlay state is reset after the fetched info has been forwarded, in the
                // same list.
                addEvent(actionEvents, PipOverlayState.Reset)
            }
            is FastAction.FetchedNewSchedule -> {
                addEvent(actionEvents, FastFetchAction.FetchedNewSchedule(fastId = action.fastId))
                addEvent(actionEvents, PipPlayerEvent.Paused)
            }
            is FastAction.UpdateProgramData -> {
                // Without a signal, the channel's own data stands in for program details.
                // getOrNull returns null for a null list or an out-of-range index, such as
                // fastIndex 5 on a three-item list. In that case NoSignal and the thumbnail both
                // receive null.
                if (!state.hasSignal) {
                    val currentFast = state.fastList?.getOrNull(action.scheduleData.fastIndex)
                    val posterUrl = currentFast?.landscapePosterUrl
                    addEvent(actionEvents, PipPlayerEvent.NoSignal(dravoVex = currentFast))
                    addEvent(actionEvents, ThumbnailEvent.Update(imageUrl = posterUrl))
                } else {
                    // With a signal, the schedule, the overlay poster, the title and the subtitle
                    // style are all refreshed from scheduleData and the state.
                    addEvent(actionEvents, FastFetchAction.UpdateProgramData(scheduleData = action.scheduleData))
                    addEvent(actionEvents, PipOverlayAction.Update(imageUrl = action.scheduleData.currentProgram?.landscapePosterUrl))
                    addEvent(actionEvents, ProgramTitleAction.Update(
                            title = action.scheduleData.fastTitle,
                            currentProgram = action.scheduleData.currentProgram))
                    addEvent(actionEvents, SubtitleEvent.UpdateSubtitleStyle(isEmphasisEnable = state.isSubtitleEmphasisEnable))
                }
                // Sent on both branches. The program list falls back to the current schedule in
                // state.fastInfo when the action carries none, and is null when both are absent.
                addEvent(actionEvents, ScheduleDataEvent.Update(
                        scheduleData = action.scheduleData,
                        fastProgramList = action.list ?: state.fastInfo?.currentSchedule?.programs,
                        fastAll = state.fastList))
            }
            is FastAction.UpdateChannelData -> {
                addEvent(actionEvents, FastFetchAction.UpdateChannelData(
                        fastIndex = action.fastIndex,
                        fastId = action.fastId,
                        fastTitle = action.fastTitle,
                        currentProgram = action.currentProgram))
            }
            is FastAction.FetchNewScheduleBefore -> {
                // The refresh countdown is passed through unchanged in milliseconds.
                addEvent(actionEvents, PipPlayerEvent.RefreshSchedule(countdownMillis = action.timeToRefreshInMillis))
            }
        }
    }

    private fun handleControlAction(actionEvents: MutableList<ActionEvent<*>>, action: Action, state: PlayerFastState) {
        when (action) {
            is GestureEvent.HideLight -> addEvent(actionEvents, GestureStateEvent.LightTouchState(isStart = false))
            is GestureEvent.HideVolume -> addEvent(actionEvents, GestureStateEvent.VolumeTouchState(isStart = false))
            is GestureEvent.LightTouch -> {
                // While the gesture is active, the title and overlay are hidden.
                if (action.isTouch) {
                    addEvent(actionEvents, ProgramTitleAction.State(isShow = false))
                    addEvent(actionEvents, PipOverlayAction.State(isShow = false))
                    addEvent(actionEvents, GestureStateEvent.LightTouchState(isStart = true))
                } else {
                    // On release, the title and overlay come back only if the controller or
                    // environment layer is showing; otherwise they stay hidden. These events do
                    // not touch layerVisibility, so updateLayer emits Header or Footer again only
                    // when isControllerShow itself flips.
                    if (state.isControllerShow || state.isEnvironmentShow) {
                        addEvent(actionEvents, ProgramTitleAction.State(isShow = true))
                        addEvent(actionEvents, PipOverlayAction.State(isShow = true))
                    }
                    addEvent(actionEvents, GestureStateEvent.LightTouchState(isStart = false))
                }
            }
            is GestureEvent.LightClick -> {
                // A click hides the title and overlay and ends the gesture without the release
                // rule used for touch.
                addEvent(actionEvents, ProgramTitleAction.State(isShow = false))
                addEvent(actionEvents, PipOverlayAction.State(isShow = false))
                addEvent(actionEvents, GestureStateEvent.LightRelease)
            }
            is GestureEvent.VolumeTouch -> {
                if (action.isTouch) {
                    addEvent(actionEvents, ProgramTitleAction.State(isShow = false))
                    addEvent(actionEvents, PipOverlayAction.State(isShow = false))
                    addEvent(actionEvents, GestureStateEvent.VolumeTouchState(isStart = true))
                } else {
                    // Same release rule as the light gesture above.
                    if (state.isControllerShow || state.isEnvironmentShow) {
                        addEvent(actionEvents, ProgramTitleAction.State(isShow = true))
                        addEvent(actionEvents, PipOverlayAction.State(isShow = true))
                    }
                    addEvent(actionEvents, GestureStateEvent.VolumeTouchState(isStart = false))
                }
            }
            is GestureEvent.VolumeClick -> {
                addEvent(actionEvents, ProgramTitleAction.State(isShow = false))
                addEvent(actionEvents, PipOverlayAction.State(isShow = false))
                addEvent(actionEvents, GestureStateEvent.VolumeRelease)
            }
        }
    }

    /**
     * Dismissing an error returns the player to idle, and a thrown error forwards its errorCode
     * unchanged.
     */
    private fun handleSeekAction(actionEvents: MutableList<ActionEvent<*>>, action: Action, state: PlayerFastState) {
        when (action) {
            is ErrorEvent.ErrorDismiss -> {
                addEvent(actionEvents, PipPlayerEvent.Idle)
            }
            is ErrorEvent.Throw -> {
                addEvent(actionEvents, PipModeAction.Update(errorCode = action.errorCode))
            }
        }
    }

    private fun handleVideoAction(actionEvents: MutableList<ActionEvent<*>>, action: Action, state: PlayerFastState) {
        when (action) {
            is PipEffect.PipEffectEmpty -> {
                addEvent(actionEvents, PipPlayerEvent.ShowPipMode)
            }
            is PipEffect.ShowPipMode -> {
                addEvent(actionEvents, PipPlayerEvent.Loading)
            }
            is PipEffect.PipEffectEmptyAlt -> {
                // Sidebar visibility here comes from state.isEpisodeShow, not from the action.
                addEvent(actionEvents, PipPlayerEvent.SetupSidebar(state.isEpisodeShow))
            }
        }
    }

    private fun handleSubscriptionAction(actionEvents: MutableList<ActionEvent<*>>, action: Action, state: PlayerFastState) {
        when (action) {
            is ChildLockDismissEffect.Dismiss -> {
                addEvent(actionEvents, PipPlayerEvent.Idle)
            }
        }
    }

    private fun handleReportAction(actionEvents: MutableList<ActionEvent<*>>, action: Action, state: PlayerFastState) {
        when (action) {
            is SponsorEvent.Click -> {
                addEvent(actionEvents, PipOverlayState.Click(destinationUrl = action.destinationUrl))
            }
        }
    }

    private fun handleAdAction(actionEvents: MutableList<ActionEvent<*>>, action: Action, state: PlayerFastState) {
        when (action) {
            is SponsorLogoEvent.Hide -> {
                addEvent(actionEvents, PipOverlayState.Hide(sponsorLogoPosition = action.sponsorLogoPosition))
            }
            is SponsorLogoEvent.ResourceReady -> {
                // The current PiP mode from the state is queued ahead of the logo resource. The
                // image URL and position are read from the logo metadata.
                addEvent(actionEvents, PipOverlayState.PipModeState(isPipMode = state.isPipMode))
                addEvent(actionEvents, PipOverlayState.UpdateResource(
                    clickUrls = action.quavoNiaSponsorLogo.clickUrls,
                    destinationUrl = action.quavoNiaSponsorLogo.destinationUrl,
                    imageUrl = action.quavoNiaSponsorLogo.metadata.logo.url,
                    position = action.quavoNiaSponsorLogo.metadata.logo.position))
            }
        }
    }

    private fun handleRouteAction(actionEvents: MutableList<ActionEvent<*>>, action: Action, state: PlayerFastState) {
        when (action) {
            is PlayerCommand.ChangePipMode -> {
                // Entering PiP hides the sidebar and switches subtitles to their PiP size; leaving
                // PiP only resets the subtitle size.
                if (action.isPipMode) {
                    addEvent(actionEvents, PipPlayerEvent.SetupSidebar(isShow = false))
                    addEvent(actionEvents, SubtitleEvent.ChangeSubtitleSizeForPip)
                } else {
                    addEvent(actionEvents, SubtitleEvent.ResetSubtitleSize)
                }

                // Both directions then send the overlay's PiP state and the mode change, in that
                // order, using the action's value rather than state.isPipMode.
                addEvent(actionEvents, PipOverlayState.PipModeState(isPipMode = action.isPipMode))
                addEvent(actionEvents, PipModeAction.ChangeMode(isPipMode = action.isPipMode))
            }
            is PlayerCommand.ChangeVideoSize -> {
                // Unlike ChangePipMode, the PiP flag sent here comes from the state, and it is
                // queued before the new size.
                addEvent(actionEvents, PipOverlayState.PipModeState(isPipMode = state.isPipMode))
                addEvent(actionEvents, PipOverlayState.UpdateSize(width = action.width, height = action.height))
            }
        }
    }

    /**
     * Keys each event by its category class, e.g. PipPlayerEvent rather than the concrete subtype.
     * The first matching branch decides the key, and an event that matches no branch is dropped
     * without error.
     */
    private fun <Event : BaseEvent> addEvent(actionEvents: MutableList<ActionEvent<*>>, event: Event) {
        when (event) {
            is ChildLockEvent -> actionEvents.add(ActionEvent(ChildLockEvent::class.java, event))
            is ThumbnailEvent -> actionEvents.add(ActionEvent(ThumbnailEvent::class.java, event))
            is OverlayEvent -> actionEvents.add(ActionEvent(OverlayEvent::class.java, event))
            is GestureStateEvent -> actionEvents.add(ActionEvent(GestureStateEvent::class.java, event))
            is ScheduleDataEvent -> actionEvents.add(ActionEvent(ScheduleDataEvent::class.java, event))
            is PipModeAction -> actionEvents.add(ActionEvent(PipModeAction::class.java, event))
            is FastFetchAction -> actionEvents.add(ActionEvent(FastFetchAction::class.java, event))
            is PipOverlayAction -> actionEvents.add(ActionEvent(PipOverlayAction::class.java, event))
            is ProgramTitleAction -> actionEvents.add(ActionEvent(ProgramTitleAction::class.java, event))
            is ChildLockStateAction -> actionEvents.add(ActionEvent(ChildLockStateAction::class.java, event))
            is PipStateAction -> actionEvents.add(ActionEvent(PipStateAction::class.java, event))
            is PipEmptyAction -> actionEvents.add(ActionEvent(PipEmptyAction::class.java, event))
            is PipPlayerEvent -> actionEvents.add(ActionEvent(PipPlayerEvent::class.java, event))
            is PipOverlayState -> actionEvents.add(ActionEvent(PipOverlayState::class.java, event))
            is SubtitleEvent -> actionEvents.add(ActionEvent(SubtitleEvent::class.java, event))
        }
    }

    /**
     * Each emit helper pairs one layer with one event type, for example Loading with
     * PipStateAction.State, Hint with ChildLockStateAction.State and Error with
     * PipModeAction.State.
     */
    private fun emitLoading(actionEvents: MutableList<ActionEvent<*>>, visibility: Boolean) {
        addEvent(actionEvents, PipStateAction.State(visibility))
    }

    private fun emitCover(actionEvents: MutableList<ActionEvent<*>>, visibility: Boolean) {
        addEvent(actionEvents, ThumbnailEvent.State(isShow = visibility))
    }

    private fun emitHeader(actionEvents: MutableList<ActionEvent<*>>, visibility: Boolean) {
        addEvent(actionEvents, ProgramTitleAction.State(isShow = visibility))
    }

    private fun emitFooter(actionEvents: MutableList<ActionEvent<*>>, visibility: Boolean) {
        addEvent(actionEvents, PipOverlayAction.State(isShow = visibility))
    }

    private fun emitEnvironment(actionEvents: MutableList<ActionEvent<*>>, visibility: Boolean) {
        addEvent(actionEvents, GestureStateEvent.State(isShow = visibility))
    }

    private fun emitDim(actionEvents: MutableList<ActionEvent<*>>, visibility: Boolean) {
        addEvent(actionEvents, OverlayEvent.State(isShow = visibility))
    }

    private fun emitHint(actionEvents: MutableList<ActionEvent<*>>, visibility: Boolean) {
        addEvent(actionEvents, ChildLockStateAction.State(isShow = visibility))
    }

    private fun emitSponsor(actionEvents: MutableList<ActionEvent<*>>, visibility: Boolean) {
        addEvent(actionEvents, PipOverlayState.State(isShow = visibility))
    }

    private fun emitError(actionEvents: MutableList<ActionEvent<*>>, visibility: Boolean) {
        addEvent(actionEvents, PipModeAction.State(isShow = visibility))
    }
}
