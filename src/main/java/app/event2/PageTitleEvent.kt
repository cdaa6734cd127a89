/*
 * Pairs a page ID with its title, both non-null strings.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class PageTitleEvent(
    val pageId: String,
    val title: String,
) : TrackerEvent()
