/*
 * Holds the fields of a content-select tracking event; here contentType carries no adapter
 * annotation.
 */
package com.welsavo.app.brivetec.tracker.events

import com.welsavo.tracker.TrackerEvent

class ContentSelectEvent(
    val contentId: String,
    val contentName: String,
    val contentEp: String,
    val contentType: EpisodeWatchEvent.ContentType,
    val areaId: Int
) : TrackerEvent()
