/*
 * Tracker event pairing a package id with a source drama id, both required.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class PackageSourceClickEvent(
    val packageId: String,
    val sourceDramaId: String,
) : TrackerEvent()
