/*
 * Mirrors player state and UI events from the event bus into one shared PlayerStateParameter, and
 * can replay that object as events. Construction subscribes to the PlayerState2 and PlayerUiEvent
 * channels. Each handler copies the fields of the subtypes it knows and ignores the rest.
 * emitInitialStates reads the current fields and posts them back on their matching channels, so it
 * reflects whatever was last stored there.
 */
package app.player.event2

import app.logging.Logger
import android.annotation.SuppressLint
import app.eventbus2.EventBus
import app.player.state.PlayerStateParameter

/**
 * Copies PlayerState2 and PlayerUiEvent values from the bus into PlayerStateParameter fields, and can
 * post those fields back as events.
 */
@SuppressLint("CheckResult")
class PlayerStateCenter(
    private val eventBusFactory: EventBus,
    private val playerStateParameter: PlayerStateParameter,
) {

    /**
     * Subscribing in init means state is tracked from construction on; the returned Disposables
     * are dropped, so nothing here ever unsubscribes, which the CheckResult suppression allows.
     */
    init {
        eventBusFactory.observe(PlayerState2::class.java).subscribe { event ->
            handleEvent(event)
        }

        eventBusFactory.observe(PlayerUiEvent::class.java).subscribe { command ->
            handleCommand(command)
        }
    }

    private fun handleEvent(event: PlayerState2) {
        val s = event.source
        // Every PlayerState2 is logged with its source, including subtypes that the when below
        // ignores.
        Logger.d("PlayerStateCenter", "Event: $event from:$s")
        when (event) {
            is PlayerState2.MainControllerState -> {
                // Show and lock arrive together in one event and are overwritten together.
                playerStateParameter.mainControllerViewIsShow = event.show
                playerStateParameter.isLock = event.lock
            }
            is PlayerState2.LoadingSourceState -> {
                playerStateParameter.loadingViewIsShow = event.show
            }
            is PlayerState2.VideoSourceState -> {
                playerStateParameter.isLive = event.live
            }
            else -> Unit
        }
    }

    /**
     * Any subtype not listed, such as ScSponsorUIState, leaves the parameter unchanged.
     */
    private fun handleCommand(command: PlayerUiEvent) {
        when (command) {
            is PlayerUiEvent.ResolutionUIState -> {
                playerStateParameter.resolutionUIisShow = command.isShow
            }
            is PlayerUiEvent.ResolutionDataUpdate -> {
                playerStateParameter.resolutionEnable = command.isEnable
                // toMutableList stores a new copy, so later changes to the event's list do not
                // reach the stored one.
                playerStateParameter.resolutionList = command.data.toMutableList()
            }
            is PlayerUiEvent.SpeedUIState -> {
                playerStateParameter.speedUIisShow = command.isShow
            }
            is PlayerUiEvent.SpeedDataUpdate -> {
                playerStateParameter.speedEnable = command.isEnable
                // Copied for the same reason as resolutionList above.
                playerStateParameter.speedList = command.data.toMutableList()
            }
            is PlayerUiEvent.SubtitleBackgroundUpdate -> {
                playerStateParameter.subtitleBackground = command.background
            }
            is PlayerUiEvent.SubtitleLanguageUpdate -> {
                playerStateParameter.subtitleLanguageConfig = command.subtitleLanguageConfig
            }
            is PlayerUiEvent.SubtitleSizeUpdate -> {
                playerStateParameter.subtitleSize = command.size
            }
            is PlayerUiEvent.SubtitleSettingsUiState -> {
                playerStateParameter.isSubtitleSettingsMainListShow = command.isShow
            }
            is PlayerUiEvent.EpisodeUIState -> {
                playerStateParameter.epsUIisShow = command.isShow
            }
            is PlayerUiEvent.SegmentVisible -> {
                playerStateParameter.segmentUIisShow = command.isShow
            }
            is PlayerUiEvent.OptionsAvailable -> {
                playerStateParameter.optionsAvailable = command.isAvailable
            }
            else -> Unit
        }
    }

    /**
     * Reads fields without changing them and posts one event per group, with MainControllerState
     * first and OptionsAvailable last.
     */
    fun emitInitialStates() {
        eventBusFactory.post(
            PlayerState2::class.java,
            PlayerState2.MainControllerState(
                playerStateParameter.mainControllerViewIsShow,
                playerStateParameter.isLock,
            ),
        )
        // This value is derived rather than stored: with the controller shown (true) this posts
        // ScSponsorUIState(false), and with it hidden it posts true.
        eventBusFactory.post(
            PlayerUiEvent::class.java,
            PlayerUiEvent.ScSponsorUIState(!playerStateParameter.mainControllerViewIsShow),
        )
        eventBusFactory.post(
            PlayerUiEvent::class.java,
            PlayerUiEvent.ResolutionUIState(playerStateParameter.resolutionUIisShow),
        )
        // The stored list is passed here without copying; handleCommand makes its own copy when
        // the event is received.
        eventBusFactory.post(
            PlayerUiEvent::class.java,
            PlayerUiEvent.ResolutionDataUpdate(
                playerStateParameter.resolutionEnable,
                playerStateParameter.resolutionList,
            ),
        )
        eventBusFactory.post(
            PlayerUiEvent::class.java,
            PlayerUiEvent.SubtitleSettingsUiState(playerStateParameter.isSubtitleSettingsMainListShow),
        )
        eventBusFactory.post(
            PlayerUiEvent::class.java,
            PlayerUiEvent.SpeedUIState(playerStateParameter.speedUIisShow),
        )
        eventBusFactory.post(
            PlayerUiEvent::class.java,
            PlayerUiEvent.SpeedDataUpdate(
                playerStateParameter.speedEnable,
                playerStateParameter.speedList,
            ),
        )
        eventBusFactory.post(
            PlayerUiEvent::class.java,
            PlayerUiEvent.EpisodeUIState(playerStateParameter.epsUIisShow),
        )
        eventBusFactory.post(
            PlayerUiEvent::class.java,
            PlayerUiEvent.SegmentVisible(playerStateParameter.segmentUIisShow),
        )
        // Loading and live state go on the PlayerState2 channel; the other events go on
        // PlayerUiEvent, and each type must match the channel it is observed on.
        eventBusFactory.post(
            PlayerState2::class.java,
            PlayerState2.LoadingSourceState(playerStateParameter.loadingViewIsShow),
        )
        // Goes on the same PlayerState2 channel as LoadingSourceState, matching the
        // VideoSourceState branch in handleEvent.
        eventBusFactory.post(
            PlayerState2::class.java,
            PlayerState2.VideoSourceState(playerStateParameter.isLive),
        )
        eventBusFactory.post(
            PlayerUiEvent::class.java,
            PlayerUiEvent.OptionsAvailable(playerStateParameter.optionsAvailable),
        )
    }
}
