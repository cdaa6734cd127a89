package com.welsavo.app.brivetec.player

import app.drama4.DramaRepository
import app.platform.EnvInfoProvider
import app.router.DispatcherProviderImpl
import app.tracking2.AnalyticsEvents
import backend.BackendServer
import com.welsavo.app.brivetec.entity.quavonia.logo.QuavoNiaLogo
import com.welsavo.app.brivetec.entity.quavonia.logo.QuavoNiaSponsorLogo
import com.welsavo.app.brivetec.entity.quavonia.logo.QuavoNiaSponsorLogoMetadata
import com.google.gson.JsonObject
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/**
 * The behind-the-scenes player's sponsor-logo impressions reach the backend replacement once per
 * logo position and episode.
 */
@RunWith(RobolectricTestRunner::class)
class TheaterBTSViewModelTest {

    companion object {
        private lateinit var backend: BackendServer

        // Before App starts, so that it loads its analytics client against the replacement.
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = BackendServer().start()
            EnvInfoProvider.server = backend.url.toHttpUrl()
            EnvInfoProvider.analyticsApiKey = "test-key"
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            EnvInfoProvider.server = null
            EnvInfoProvider.analyticsApiKey = null
            backend.close()
        }
    }

    /** A drama repository whose fetch never answers: impressions don't wait for the drama. */
    private val dramaRepo = Proxy.newProxyInstance(
        DramaRepository::class.java.classLoader, arrayOf(DramaRepository::class.java)
    ) { _, _, _ -> io.reactivex.Single.never<Any>() } as DramaRepository

    private val viewModel = TheaterBTSViewModel(
        "drama-9", dramaRepo, GlobalContext.get().get<AnalyticsEvents>(), { null }, DispatcherProviderImpl()
    )

    private fun impressions(): List<JsonObject> = synchronized(backend) {
        backend.analyticsEvents.map { it.asJsonObject }
            .filter { it["event_type"].asString == "Ad Impressed" }
            .map { it["event_properties"].asJsonObject }
    }

    @Test
    fun aLogoPositionIsImpressedOncePerEpisode() {
        val logo = QuavoNiaSponsorLogo(
            campaignTitle = "Campaign",
            metadata = QuavoNiaSponsorLogoMetadata(logo = QuavoNiaLogo(position = "top_left"))
        )
        viewModel.traceSponsorLogoImpressed(logo, "Making of", "1")
        viewModel.traceSponsorLogoImpressed(logo, "Making of", "1")
        viewModel.traceSponsorLogoImpressed(logo, "Making of", "2")

        // The client uploads in order, so once the second episode's event is in, so is any repeat.
        var episodeIds = emptyList<String>()
        for (attempt in 1..400) {
            episodeIds = impressions().map { it["content_episode_id"].asString }
            if ("drama-9_2" in episodeIds) break
            Thread.sleep(100)
        }
        assertEquals(listOf("drama-9_1", "drama-9_2"), episodeIds)
    }
}
