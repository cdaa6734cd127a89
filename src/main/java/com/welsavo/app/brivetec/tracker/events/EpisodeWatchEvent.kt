/*
 * Holds an episode-watch tracking event and defines the ContentType kinds that the other event
 * classes here also use.
 */
package com.welsavo.app.brivetec.tracker.events

import com.welsavo.tracker.TrackerEvent
import com.google.gson.annotations.JsonAdapter

class EpisodeWatchEvent(
    val contentId: String,
    val contentName: String,
    val episodeId: String,
    private val contentEp: String,
    @JsonAdapter(ContentTypeAdapter::class) private val contentType: EpisodeWatchEvent.ContentType,
    val areaId: Int,
    private val accumulateVideoTimeInMilli: Long
) : TrackerEvent() {

    /**
     * Sealed, so the set of kinds is closed; each kind is a singleton object, and
     * ContentTypeAdapter maps each one to a single lowercase word.
     */
    sealed class ContentType {
        object BehindContentType : ContentType()
        object DramaContentType : ContentType()
        object LiveContentType : ContentType()
        object TrailerContentType : ContentType()
    }
}
