/*
 * Turns volume touch gestures into volume values while the player is not in portrait. A touch
 * start records the current volume and anchors the slider at the touch's Y position. Each move
 * returns the slider's new value as a VolumeValueState. A touch finish emits nothing but posts a
 * tracking event when the volume changed. The handler relies on start arriving before finish for
 * each gesture.
 */
package app.gesture.volume

import app.event2.PlaybackRangeEvent
import app.player.controls.PlayerOverlayLayout
import app.player.event2.PlayerState2
import app.transmitter2.InputTransmitter
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import seek.VolumeSlider

class VolumeGestureHandler(
    private val volumeGestureCalculator: VolumeSlider,
    private val orientation: () -> PlayerOverlayLayout.Orientation
) : InputTransmitter<PlayerState2>() {

    /**
     * Set on each touch start and read on the following finish; if a finish arrives without a
     * start, it compares against the previous gesture's value or 0.
     */
    private var previousVolume: Float = 0f

    override fun matches(event: Any): Boolean {
        return event is PlayerState2.VolumeState ||
                event is PlayerState2.TouchFinishedState && event.playerState is PlayerState2.VolumeState ||
                event is PlayerState2.TouchStartedState && event.playerState is PlayerState2.VolumeState
    }

    override fun transform(event: PlayerState2): List<PlayerState2> {
        // In portrait, all three event kinds are ignored, so the slider is never started or moved.
        if (orientation.invoke() == PlayerOverlayLayout.Orientation.PORTRAIT) return emptyList()
        return mutableListOf<PlayerState2>().apply {
            when {
                event is PlayerState2.TouchStartedState && event.playerState is PlayerState2.VolumeState -> {
                    // The volume must be read before start(), so the finish event can compare it
                    // against the final value.
                    previousVolume = volumeGestureCalculator.currentValueBlock.invoke()
                    volumeGestureCalculator.start(event.playerState.volumeY)
                }
                event is PlayerState2.VolumeState -> {
                    val value = volumeGestureCalculator.onMove(event.volumeY)
                    // Each move yields exactly one output state; start and finish yield none.
                    add(PlayerState2.VolumeValueState(value, true))
                }
                event is PlayerState2.TouchFinishedState && event.playerState is PlayerState2.VolumeState -> {
                    val finalVolume = volumeGestureCalculator.currentValueBlock.invoke()
                    val volumeMax = volumeGestureCalculator.currentMaxValueBlock.invoke()
                    // Only track the gesture when the volume actually changed.
                    if (previousVolume != finalVolume) {
                        // The event carries the start volume, the end volume and the maximum, all
                        // as floats.
                        MobileEventReceiver.get().post(
                            PlaybackRangeEvent(
                                previousVolume.toFloat(),
                                finalVolume.toFloat(),
                                volumeMax.toFloat()
                            )
                        )
                    }
                }
                else -> Unit
            }
        }
    }

}
