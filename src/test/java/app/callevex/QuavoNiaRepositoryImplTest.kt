package app.callevex

import api.quavonia.ApiQuavoNia
import api.quavonia.ApiQuavoNiaInterstitial
import api.quavonia.ApiQuavoNiaMetadata
import app.banner.ApiQuavoNiaBanner
import app.quavonia.ApiQuavoNiaSponsorLogo
import app.settings.preference.Preferences
import drama.remote.DramaService
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * Smart channels: only those with content that are on air now are shown, and a channel the member
 * reported comes back marked hidden.
 */
@RunWith(RobolectricTestRunner::class)
class QuavoNiaRepositoryImplTest {

    private val now = System.currentTimeMillis() / 1000

    private fun channel(lineId: String, template: String = "A", end: Long = now + 3600) = ApiQuavoNia(
        lineId = lineId,
        templateType = template,
        destinationUrl = "https://example.test/$lineId",
        startTimestamp = now - 60,
        endTimestamp = end,
        metadata = ApiQuavoNiaMetadata(title = "Channel $lineId"),
    )

    private val api = object : DramaService {
        override fun fetchDramaSeries(placementId: String, userId: String?, dramaId: String?, areaId: Int?) =
            Single.just(listOf(channel("a"), channel("ended", end = now - 10), channel("z", template = "Z")))
        override fun fetchChannels(channelId: String, placementId: String, userId: String?) =
            Single.never<List<ApiQuavoNiaBanner>>()
        override fun fetchDramaList(placementId: String, userId: String?, dramaId: String?, areaId: Int?) =
            Single.never<List<ApiQuavoNiaInterstitial>>()
        override fun fetchScheduleList(
            placementId: String, userId: String?, dramaId: String?, areaId: String?, fastId: String?,
            device: String?, episodeId: String?, btsId: String?, scheduleType: String?,
            isLiveEpisode: String?, liveProgramId: String?,
        ) = Single.never<List<ApiQuavoNiaSponsorLogo>>()
    }
    private val repository = QuavoNiaRepositoryImpl(api, GlobalContext.get().get<Preferences>())

    @Test
    fun onlyChannelsOnAirWithContentAreShownAndAReportedOneIsHidden() {
        val shown = repository.fetchChannels("p1", "u1", null, null).blockingGet()
        assertEquals(listOf("a" to false), shown.map { it.lineId to it.isHidden })

        repository.reportChannel(shown.single())
        val again = repository.fetchChannels("p1", "u1", null, null).blockingGet()
        assertEquals(listOf("a" to true), again.map { it.lineId to it.isHidden })
    }
}
