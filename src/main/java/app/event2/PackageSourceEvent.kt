/*
 * Tracker event holding a package id and a source drama id as strings.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class PackageSourceEvent(
    val packageId: String,
    val sourceDramaId: String,
) : TrackerEvent()
