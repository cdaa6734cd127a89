package app.brivetec.player

import app.callevex.QuavoNiaService
import com.welsavo.app.brivetec.entity.quavonia.QuavoNia
import com.welsavo.app.brivetec.entity.quavonia.banner.QuavoNiaBanner
import com.welsavo.app.brivetec.entity.quavonia.logo.QuavoNiaSponsorLogo
import com.welsavo.app.brivetec.entity.quavonia.logo.QuavoNiaSponsorLogoMetadata
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SponsorLogoPresenterTest {

    private val asked = mutableListOf<String?>()

    private val logos = object : QuavoNiaService {
        override fun fetchSponsorLogos(
            placementId: String, userId: String?, dramaId: String?, areaId: Int?, fastId: Int?, device: String?,
            episodeId: String?, btsId: String?, scheduleType: String?, isLiveEpisode: Boolean?, liveProgramId: Int?,
        ): Single<List<QuavoNiaSponsorLogo>> {
            asked += userId
            return Single.just(listOf("first", "second").map { QuavoNiaSponsorLogo(lineId = it, metadata = QuavoNiaSponsorLogoMetadata()) })
        }
        override fun fetchChannels(placementId: String, userId: String?, dramaId: String?, areaId: Int?) = throw UnsupportedOperationException()
        override fun fetchBanners(channelId: String, placementId: String, userId: String?): Single<List<QuavoNiaBanner>> = throw UnsupportedOperationException()
        override fun reportChannel(quavoNia: QuavoNia) = throw UnsupportedOperationException()
    }

    @Test
    fun anEnabledPresenterShowsTheFirstLogoForTheMemberAndADisabledOneAsksForNone() {
        val presenter = SponsorLogoPresenter(logos, memberManager(profile("m1")))
        val shown = mutableListOf<String>()
        val delivered = CountDownLatch(1)
        presenter.setLogoCallback { shown += it.lineId; delivered.countDown() }

        presenter.setEnabled(false)
        presenter.fetchLogos("placement", dramaId = "d1")
        assertTrue(asked.isEmpty())

        presenter.setEnabled(true)
        presenter.fetchLogos("placement", dramaId = "d1")
        assertTrue(delivered.await(5, TimeUnit.SECONDS))
        assertEquals(listOf("m1"), asked)
        assertEquals(listOf("first"), shown)
    }
}
