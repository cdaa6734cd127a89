package com.welsavo.app.brivetec.tracker.events

import com.google.gson.Gson
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class ContentTypeAdapterTest {

    private val adapter = ContentTypeAdapter()

    @Test
    fun watchEventWritesItsContentTypeUnderTheWireName() {
        val event = EpisodeWatchEvent("d1", "Drama", "e1", "1", EpisodeWatchEvent.ContentType.LiveContentType, 3, 90_000L)
        val json = JsonParser.parseString(Gson().toJson(event)).asJsonObject
        assertEquals("live", json["contentType"].asString)
    }

    @Test
    fun everyTypeSurvivesARoundTripAndUnknownNamesReadAsDrama() {
        listOf(
            EpisodeWatchEvent.ContentType.DramaContentType,
            EpisodeWatchEvent.ContentType.BehindContentType,
            EpisodeWatchEvent.ContentType.LiveContentType,
            EpisodeWatchEvent.ContentType.TrailerContentType,
        ).forEach { type -> assertSame(type, adapter.fromJson(adapter.toJson(type))) }
        assertSame(EpisodeWatchEvent.ContentType.DramaContentType, adapter.fromJson("\"clip\""))
    }
}
