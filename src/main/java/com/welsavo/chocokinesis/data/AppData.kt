package com.welsavo.chocokinesis.data

import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import com.welsavo.tracker.TrackerEvent

/**
 * A user-behaviour record of the Kinesis tracker (its content, event name and category), posted to the
 * app's trackers by [track] with the two codes the caller gives.
 */
class AppData : TrackerEvent() {
    var content: String? = null
        private set
    var eventName: String? = null
        private set
    var category: String? = null
        private set
    var codes: List<Int> = emptyList()
        private set

    fun setContent(content: String) = apply { this.content = content }
    fun setEventName(eventName: String) = apply { this.eventName = eventName }
    fun setCategory(category: String) = apply { this.category = category }

    fun configure(block: (AppData) -> AppData): AppData = block(this)

    fun track(vararg codes: Int) {
        this.codes = codes.toList()
        MobileEventReceiver.bus().post(this)
    }
}
