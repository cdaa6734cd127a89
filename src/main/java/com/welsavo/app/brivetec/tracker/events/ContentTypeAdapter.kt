/*
 * Converts EpisodeWatchEvent.ContentType to and from a JSON string for Gson, mapping each of the
 * four subtypes to one lowercase word. The event classes that annotate their contentType field
 * with this adapter serialize it through write.
 */
package com.welsavo.app.brivetec.tracker.events

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class ContentTypeAdapter : TypeAdapter<EpisodeWatchEvent.ContentType>() {

    override fun read(`in`: JsonReader): EpisodeWatchEvent.ContentType {
        // Any unrecognised string, for example "movie", falls back to DramaContentType instead of
        // failing.
        return when (`in`.nextString()) {
            "drama" -> EpisodeWatchEvent.ContentType.DramaContentType
            "behind" -> EpisodeWatchEvent.ContentType.BehindContentType
            "live" -> EpisodeWatchEvent.ContentType.LiveContentType
            "trailer" -> EpisodeWatchEvent.ContentType.TrailerContentType
            else -> EpisodeWatchEvent.ContentType.DramaContentType
        }
    }

    override fun write(out: JsonWriter, value: EpisodeWatchEvent.ContentType?) {
        // Each of the four sealed subtypes has its own branch, and each writes the same word that
        // read maps back to it; a null value is written as JSON null.
        when (value) {
            is EpisodeWatchEvent.ContentType.DramaContentType -> out.value("drama")
            is EpisodeWatchEvent.ContentType.BehindContentType -> out.value("behind")
            is EpisodeWatchEvent.ContentType.LiveContentType -> out.value("live")
            is EpisodeWatchEvent.ContentType.TrailerContentType -> out.value("trailer")
            null -> out.nullValue()
        }
    }
}
