/*
 * Pairs a package id with a source drama id, and both are required.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class PackageDramaLink(
    val packageId: String,
    val sourceDramaId: String,
) : TrackerEvent()
