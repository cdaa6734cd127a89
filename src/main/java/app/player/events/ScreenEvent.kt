/*
 * An orientation change, carrying the raw orientation value and the navigation bar position.
 */
package app.player.events

import app.eventbus.BaseEvent
import navigationbar.NavigationBarPosition

sealed class ScreenEvent: BaseEvent() {
    data class OrientationChange(val orientation: Int, val navigationBarPosition: NavigationBarPosition) : ScreenEvent()
}
