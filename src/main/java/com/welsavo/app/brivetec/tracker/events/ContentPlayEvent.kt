/*
 * Holds the fields of a content-play tracking event; contentType goes through ContentTypeAdapter,
 * so it is written as one lowercase word.
 */
package com.welsavo.app.brivetec.tracker.events

import com.welsavo.tracker.TrackerEvent
import com.google.gson.annotations.JsonAdapter

class ContentPlayEvent(
        val contentId: String,
        val contentName: String,
        val contentEpTitle: String,
        @JsonAdapter(ContentTypeAdapter::class) private val contentType: EpisodeWatchEvent.ContentType,
        val areaId: Int
) : TrackerEvent()
