/*
 * Tracker event with required package id and source drama id strings.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class PackageSourceViewEvent(
    val packageId: String,
    val sourceDramaId: String,
) : TrackerEvent()
