/*
 * Converts touch gestures into player states: horizontal swipes become seek states, and vertical
 * swipes become volume or light states depending on screen side. A finished gesture becomes a
 * TouchFinishedState built from its last swipe. The awaitingInitial flag spans calls, so the first
 * swipe after a Finished also emits a TouchStartedState. Both wrappers carry the controller
 * visibility read from PlayerStateParameter at that moment.
 */
package app.transmitter2

import app.player.event2.PlayerState2
import ui.touch.TouchDetailEvent

class PlayerStateTransmitter(private val playerStateParameter: app.player.state.PlayerStateParameter): Transmitter<TouchDetailEvent,PlayerState2>() {
    /**
     * True until the first swipe of a gesture; Finished sets it back.
     */
    private var awaitingInitial: Boolean = true

    override fun matches(event: Any): Boolean {

        return event is TouchDetailEvent

    }
    override fun transform(event: TouchDetailEvent): List<PlayerState2> {
        val state = mutableListOf<PlayerState2>()

        when(event){
            is TouchDetailEvent.SwipeHorizontal -> {
                val seekState = PlayerState2.SeekState(event.event.x)

                // Example: a first horizontal swipe at x 120 yields
                // TouchStartedState(SeekState(120)) then SeekState(120); a later swipe at 130
                // yields only SeekState(130).
                if(awaitingInitial){
                    awaitingInitial = false
                    state.add(PlayerState2.TouchStartedState(seekState, playerStateParameter.mainControllerViewIsShow))
                }
                state.add(seekState)
            }
            is TouchDetailEvent.SwipeVertical ->{

                val newState = if(event.position == TouchDetailEvent.Position.RIGHT){
                    PlayerState2.VolumeState(event.event.y)
                }else{
                    PlayerState2.LightState(event.event.y)
                }
                if(awaitingInitial){
                    awaitingInitial = false
                    state.add(PlayerState2.TouchStartedState(newState, playerStateParameter.mainControllerViewIsShow))
                }
                state.add(newState)

            }
            is TouchDetailEvent.Finished ->{
                // Reset before emitting so the next swipe starts a new gesture; a Finished whose
                // last event is not a swipe emits nothing.
                awaitingInitial = true

                when(val s = event.lastEvent){
                    is TouchDetailEvent.SwipeHorizontal -> {
                        val newState = PlayerState2.SeekState(s.event.x)
                        state.add(PlayerState2.TouchFinishedState(newState, playerStateParameter.mainControllerViewIsShow))
                    }
                    is TouchDetailEvent.SwipeVertical -> {

                        if(s.position == TouchDetailEvent.Position.LEFT){
                            state.add(PlayerState2.TouchFinishedState(PlayerState2.LightState(s.event.y),
                                playerStateParameter.mainControllerViewIsShow))
                        }else{
                            state.add(PlayerState2.TouchFinishedState(PlayerState2.VolumeState(s.event.y),
                                playerStateParameter.mainControllerViewIsShow))
                        }

                    }
                    else -> {}
                }

            }
            else -> {}
        }
        // Unmatched events return an empty list, so nothing is re-emitted.
        return state.toList()
    }
}
