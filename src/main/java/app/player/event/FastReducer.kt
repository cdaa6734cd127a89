/*
 * Reduces actions into PlayerFastState for fast-channel playback. Every action first goes through
 * a nested PlayerReducer, which updates playerState, and then one when branch adjusts flags such
 * as buffering, panel, lock and touch state, mostly through copy(). The channel list, its index
 * map and the fast info are held in locals across the branch and written back onto the result at
 * the end. Because of that they survive even in branches that build a new state. An action that no
 * branch matches leaves the state as it was, apart from playerState.
 */
package app.player.event

import com.welsavo.app.brivetec.entity.fast.Fast
import com.welsavo.app.brivetec.entity.fast.FastInfo
import com.welsavo.app.brivetec.entity.fast.FastVodProgram
import com.welsavo.app.brivetec.ui.player.fast.redux.PlayerFastState
import player.redux.PlayerAction
import player.redux.PlayerControlAction
import player.redux.PlayerReducer
import redux.Action
import redux.Reducer

class FastReducer : Reducer<PlayerFastState> {
    /**
     * One PlayerReducer instance is kept for this reducer's lifetime and handles only the nested
     * playerState.
     */
    private val programScheduler = PlayerReducer()
    override fun reduce(action: Action, state: PlayerFastState?): PlayerFastState {
        // A null state starts from a default PlayerFastState. The three locals below capture the
        // values that are restored onto whatever state the branch produces.
        var currentState = state ?: PlayerFastState()
        var indexMap: MutableMap<Int, Int>? = currentState.fastIndexes
        var fastList: MutableList<Fast>? = currentState.fastList
        var fastInfo: FastInfo? = currentState.fastInfo
        // This assignment writes into the incoming state object itself when one was passed, before
        // any copy() is made. A null state passes null to PlayerReducer.
        currentState.playerState = programScheduler.reduce(action, state?.playerState)
        when (action) {
            is FastAction.FetchedFastAll -> {
                indexMap = action.indexMap
                fastList = action.fastList
            }
            is FastAction.FetchedFastInfo -> {
                currentState = currentState.copy(
                    playerViewReady = true
                )
                fastInfo = action.fastInfo
                // Replaces the entry at fastIndex with a copy that carries the fetched current and
                // next schedules. A null list skips this step, and an index outside the list
                // throws.
                fastList?.get(action.fastIndex)?.copy(
                    currentSchedule = action.fastInfo.currentSchedule,
                    nextSchedule = action.fastInfo.nextSchedule
                )?.let { fastList?.set(action.fastIndex, it) }
            }
            is FastAction.FetchNewScheduleBefore -> {
                currentState = currentState.copy(
                    localScheduleLoaded = true,
                    isLightTouched = false,
                    isControllerLocked = true
                )
            }
            is FastAction.FetchedNewSchedule -> {
                currentState = currentState.copy(
                    localScheduleLoaded = false,
                    isLightTouched = false
                )
            }
            is FastAction.UpdateProgramData -> {
                val scheduleData = action.scheduleData
                val hasProgram = scheduleData.currentProgram != null
                // Only a FastVodProgram supplies areaId. Any other program, or none, gives -1, so
                // isAdShowing below is true only for a FastVodProgram whose areaId equals 9.
                val areaId = when (val program = scheduleData.currentProgram) {
                    is FastVodProgram -> program.areaId
                    else -> -1
                }
                // With no current program, buffering is switched on. With a program, isBuffering
                // keeps its previous value.
                if (!hasProgram) {
                    currentState = currentState.copy(
                        isBuffering = true,
                    )
                }

                currentState = currentState.copy(
                    fastInfoLoaded = hasProgram,
                    fastId = scheduleData.fastId,
                    fastTitle = scheduleData.fastTitle,
                    currentProgramId = scheduleData.fastId,
                    currentProgram = scheduleData.currentProgram,
                    nextProgram = scheduleData.nextProgram,
                    isAdShowing = areaId == 9,
                    localScheduleLoaded = false,
                    playerViewReady = hasProgram,
                )
            }
            is FastAction.UpdateChannelData -> {
                // Channel data changes only the state that is already showing an ad. Otherwise the
                // action is ignored.
                if (currentState.isAdShowing) {
                    currentState = currentState.copy(
                        currentProgramId = action.fastId,
                        isChannelUpdated = true
                    )
                }
            }
            is FastAction.UpdateLocalSchedule -> {
                // Moves the entry's next schedule into current and clears next. For example,
                // current A with next B becomes current B with next null, and a second call leaves
                // both null.
                val f = fastList?.get(action.fastIndex)?.copy(
                    currentSchedule = fastList?.get(action.fastIndex)?.nextSchedule,
                    nextSchedule = null
                )
                if (f != null) { fastList?.set(action.fastIndex, f) }
            }

            is PlayerAction.PlayerStartAction ->
                currentState = currentState.copy(
                    playerViewReady = true
                )
            is PlayerAction.PlayerIdleAction ->
                currentState = currentState.copy(
                    playerViewReady = true
                )
            is PlayerAction.MediaReady -> {
                // Both checks run independently. An initial-ready event also ends buffering, while
                // either condition clears playerViewReady.
                if (action.initialReady) {
                    currentState = currentState.copy(
                        isBuffering = false,
                        playerViewReady = false
                    )
                }
                if (action.isLive) {
                    currentState = currentState.copy(
                        playerViewReady = false
                    )
                }
            }
            is PlayerAction.PlayerDetached -> {
                // Detaching keeps only fastId from the old state. The list, map and info are still
                // restored at the end.
                currentState = PlayerFastState(
                    fastId = currentState.fastId
                )
                currentState.markPending()
            }
            is PlayerControlAction.PlayerResetAction ->
                currentState = currentState.copy(
                    isIdle = true,
                    playerViewReady = false
                )
            is PlayerControlAction.PlayerStopAction ->
                currentState = currentState.copy(
                    isIdle = false,
                    isChannelUpdated = false
                )
            is ChannelEvent.ResetChannel -> {
                // isLightTouched becomes true only when a previous state existed with its
                // controller unlocked. With a null state it is false.
                currentState = currentState.copy(
                    isLightTouched = state != null && !state.isControllerLocked,
                    isControllerLocked = true,
                    isFloatingClosed = false
                )
            }
            is ChannelEvent.ClearChannel ->
                currentState = currentState.copy(
                    isControllerLocked = false,
                    isFloatingClosed = true
                )
            is ChannelEvent.ChangeChannel ->
                currentState = currentState.copy(
                    localScheduleLoaded = false,
                    isBuffering = true
                )

            is PipEffect.PipEffectEmpty -> {
                // The panel shows only while no episode view is shown.
                currentState = currentState.copy(
                    isPanelShowing = !currentState.isEpisodeShow
                )
            }
            is GestureEvent.LightTouch ->
                currentState = currentState.copy(
                    isLightTouched = action.isTouch,
                    isVolumeTouched = action.isTouch
                )
            is GestureEvent.VolumeTouch ->
                currentState = currentState.copy(
                    isLightTouched = action.isTouch,
                    isVolumeTouched = action.isTouch
                )
            is GestureEvent.LightClick ->
                currentState = currentState.copy(
                    isLightTouched = true,
                    isControllerLocked = true,
                    isVolumeTouched = true
                )
            is GestureEvent.VolumeClick ->
                currentState = currentState.copy(
                    isLightTouched = true,
                    isControllerLocked = true,
                    isVolumeTouched = true
                )
            is PlayerCommand.ChangePipMode -> {
                // Entering PiP hides the panel. Leaving PiP leaves isPanelShowing as it was, and
                // isFloatingClosed always takes the opposite of the PiP flag.
                if (action.isPipMode) {
                    currentState = currentState.copy(
                        isPanelShowing = false
                    )
                }
                currentState = currentState.copy(
                    isPipEntered = action.isPipMode,
                    isControllerLocked = false,
                    isFloatingClosed = !action.isPipMode
                )
            }
            is ErrorEvent.Throw ->
                currentState = currentState.copy(
                    localScheduleLoaded = false,
                    isErrorThrown = true,
                    playerViewReady = false
                )
            is ErrorEvent.ErrorRetry -> {
                // Unlike PlayerDetached, a retry also drops fastId and starts from defaults with
                // buffering on.
                currentState = PlayerFastState(
                    isBuffering = true,
                    isErrorThrown = false
                )
                currentState.markPending()
            }
            is ChildLockEffect.Show ->
                currentState = currentState.copy(
                    localScheduleLoaded = true,
                    isBuffering = true,
                    isChildLockShowing = true
                )
            is ChildLockEffect.VerifySuccess ->
                currentState = currentState.copy(
                    localScheduleLoaded = false,
                    isChildLockShowing = false
                )
        }
        // Stored after the when so that every branch, including those that construct a fresh
        // PlayerFastState, returns with the current list, map and info.
        currentState.fastIndexes = indexMap
        currentState.fastList = fastList
        currentState.fastInfo = fastInfo
        return currentState
    }
}
