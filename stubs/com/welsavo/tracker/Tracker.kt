// Stand-in for the maker's tracker library (com.welsavo.tracker), which no registry serves.
package com.welsavo.tracker

/**
 * Takes the events the app posts.
 */
interface Tracker {
    fun post(event: TrackerEvent)
}
