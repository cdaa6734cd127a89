/*
 * Holds a content-watch tracking event, including accumulated playback time in milliseconds;
 * contentType goes through ContentTypeAdapter, so it is written as one lowercase word.
 */
package com.welsavo.app.brivetec.tracker.events

import com.welsavo.tracker.TrackerEvent
import com.google.gson.annotations.JsonAdapter

class ContentWatchEvent(
        val contentId: String,
        val mediaName: String,
        val contentEp: String,
        @JsonAdapter(ContentTypeAdapter::class) private val contentType: EpisodeWatchEvent.ContentType,
        val areaId: Int,
        private val accumulateVideoTimeInMilli: Long
) : TrackerEvent()
