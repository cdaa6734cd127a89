/*
 * Tracker event pairing a button title with a package id, both required strings.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class PackageButtonClickEvent(
    val buttonTitle: String,
    val packageId: String,
): TrackerEvent()
