// Stand-in for the maker's tracker library (com.welsavo.tracker), which no registry serves.
// Written from the app's callers: events subclass TrackerEvent and are posted to an EventReceiver.
package com.welsavo.tracker

import java.util.Date

/**
 * Base of every event the app posts. It carries the event's name (the class name unless a
 * subclass says otherwise) and the time it was created.
 */
abstract class TrackerEvent {

    open val eventName: String
        get() = javaClass.simpleName

    open val timestamp: Date = Date()

    override fun toString(): String {
        return "$eventName@${timestamp.time}"
    }
}
