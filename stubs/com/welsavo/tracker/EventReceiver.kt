// Stand-in for the maker's tracker library (com.welsavo.tracker), which no registry serves.
package com.welsavo.tracker

/**
 * The entry point screens post their events to; the app's implementation hands them on to the
 * trackers registered with it.
 */
interface EventReceiver : Tracker {
    override fun post(event: TrackerEvent)
}
