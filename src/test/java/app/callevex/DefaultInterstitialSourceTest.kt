package app.callevex

import api.quavonia.ApiQuavoNia
import api.quavonia.ApiQuavoNiaInterstitial
import api.quavonia.ApiQuavoNiaInterstitialImage
import app.banner.ApiQuavoNiaBanner
import app.quavonia.ApiQuavoNiaSponsorLogo
import drama.remote.DramaService
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import util.DimensionUtil

/**
 * Launch interstitials: only one on air with a usable image is shown, with the image whose size
 * is nearest the screen's; with none on air the fetch fails.
 */
@RunWith(RobolectricTestRunner::class)
class DefaultInterstitialSourceTest {

    private val now = System.currentTimeMillis() / 1000
    private val w = DimensionUtil.screenWidth()
    private val h = DimensionUtil.screenHeight()

    private fun image(width: Int, height: Int, url: String?) = ApiQuavoNiaInterstitialImage(width, height, url)

    private fun source(vararg interstitials: ApiQuavoNiaInterstitial) = DefaultInterstitialSource(object : DramaService {
        override fun fetchDramaList(placementId: String, userId: String?, dramaId: String?, areaId: Int?) =
            Single.just(interstitials.toList())
        override fun fetchDramaSeries(placementId: String, userId: String?, dramaId: String?, areaId: Int?) =
            Single.never<List<ApiQuavoNia>>()
        override fun fetchChannels(channelId: String, placementId: String, userId: String?) =
            Single.never<List<ApiQuavoNiaBanner>>()
        override fun fetchScheduleList(
            placementId: String, userId: String?, dramaId: String?, areaId: String?, fastId: String?,
            device: String?, episodeId: String?, btsId: String?, scheduleType: String?,
            isLiveEpisode: String?, liveProgramId: String?,
        ) = Single.never<List<ApiQuavoNiaSponsorLogo>>()
    })

    private val ended = ApiQuavoNiaInterstitial(
        lineId = "ended", startTimestamp = now - 100, endTimestamp = now,
        mainImages = listOf(image(w, h, "https://cdn.test/ended.jpg")),
    )

    @Test
    fun theOnAirInterstitialIsShownWithTheImageNearestTheScreen() {
        val onAir = ApiQuavoNiaInterstitial(
            lineId = "on-air", startTimestamp = now - 100, endTimestamp = now + 100,
            mainImages = listOf(
                image(w * 3, h * 3, "https://cdn.test/large.jpg"),
                image(w, h, ""),
                image(w + 1, h, "https://cdn.test/near.jpg"),
            ),
        )
        val shown = source(ended, onAir).fetchInterstitial("p1", null, null, null).blockingGet()
        assertEquals("on-air" to "https://cdn.test/near.jpg", shown.lineId to shown.mainImageUrl)

        source(ended).fetchInterstitial("p1", null, null, null).test().await()
            .assertError(IllegalStateException::class.java)
    }
}
