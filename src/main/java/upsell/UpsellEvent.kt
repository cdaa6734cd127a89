/*
 * Defines the two click events the upsell row posts, each naming its upsell type.
 */
package upsell

import app.eventbus.BaseEvent

sealed class UpsellEvent : BaseEvent() {
    data class CloseClick(val type: UpsellType) : UpsellEvent()
    data class ButtonClick(val type: UpsellType) : UpsellEvent()
}
