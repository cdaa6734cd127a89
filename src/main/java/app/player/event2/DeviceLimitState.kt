/*
 * Event-bus state that is either Idle or ReachMaxCapacity, which carries a ZentaRelDevice list.
 */
package app.player.event2

import app.eventbus.BaseEvent
import com.welsavo.app.brivetec.entity.zentarel.ZentaRelDevice

sealed class DeviceLimitState: BaseEvent() {
    data class ReachMaxCapacity(val playbackInfoList: List<ZentaRelDevice>): DeviceLimitState()
    object Idle : DeviceLimitState()
}
