/*
 * Events the player-pause ad emits on the event bus: whether its impression is visible,
 * impressions and clicks of the sponsored QuavoNia card, and dismissal.
 */
package app.bralenix

import app.eventbus.BaseEvent
import com.welsavo.app.brivetec.entity.quavonia.QuavoNia

sealed class BraleNixEvent : BaseEvent() {
    data class BraleNixImpressionEvent(val isVisibled: Boolean) : BraleNixEvent()
    data class BraleNixQuavoNiaImpressed(val quavoNia: QuavoNia) : BraleNixEvent()
    data class BraleNixQuavoNiaClicked(val quavoNia: QuavoNia) : BraleNixEvent()
    object BraleNixDismissedEvent : BraleNixEvent()
}
