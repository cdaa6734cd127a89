/*
 * Turns vertical light gestures on the player overlay into slider values and ignores every event
 * while the overlay is in portrait. A touch start records the slider's current value and seeds the
 * slider with the start Y. Each move emits a LightValueState from the slider, and a touch finish
 * posts a ProgressChangeEvent to MobileEventReceiver only if the value changed. transform relies
 * on matches admitting only light states and touch states that wrap them.
 */
package gesture.light

import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import app.player.controls.PlayerOverlayLayout
import app.player.event2.PlayerState2
import seek.VerticalSeekSlider
import app.event2.ProgressChangeEvent
import app.transmitter2.InputTransmitter

class LightGestureEventHandler(
  private val lightGestureCalculator: VerticalSeekSlider,
  private val orientation: () -> PlayerOverlayLayout.Orientation
) : InputTransmitter<PlayerState2>() {

  // Value at touch start, compared with the value at touch end to report a change.
  private var lastBrightness = 0F

  override fun matches(event: Any): Boolean {
    return event is PlayerState2.LightState ||
      (event is PlayerState2.TouchFinishedState && event.playerState is PlayerState2.LightState) ||
      (event is PlayerState2.TouchStartedState && event.playerState is PlayerState2.LightState)
  }

  override fun transform(event: PlayerState2): List<PlayerState2> {
    // This check runs on every event, so a gesture that ends after a rotation to portrait neither
    // emits a value nor posts a change.
    if (orientation.invoke() == PlayerOverlayLayout.Orientation.PORTRAIT) {
      return emptyList()
    }

    val result = mutableListOf<PlayerState2>()

    when (event) {
      is PlayerState2.TouchStartedState -> {
        if (event.playerState is PlayerState2.LightState) {
          this.lastBrightness = lightGestureCalculator.currentValueBlock.invoke()
          lightGestureCalculator.start(event.playerState.positionY)
        }
      }
      is PlayerState2.LightState -> {
        val value = lightGestureCalculator.onMove(event.positionY)
        result.add(PlayerState2.LightValueState(value, true))
      }
      is PlayerState2.TouchFinishedState -> {
        if (event.playerState is PlayerState2.LightState) {
          val newBrightness = lightGestureCalculator.currentValueBlock.invoke()
          val newPercentage = lightGestureCalculator.currentMaxValueBlock.invoke()

          // Nothing is posted when the gesture ended on its starting value, and the result stays
          // empty for touch events.
          if (lastBrightness == newBrightness) return result

          val progressChanged = ProgressChangeEvent(lastBrightness, newBrightness, newPercentage)
          MobileEventReceiver.get().post(progressChanged)
        }
      }
      else -> Unit
    }

    return result
  }

}
