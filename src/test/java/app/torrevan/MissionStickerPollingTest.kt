package app.torrevan

import api.model.MissionRule2
import api.model.TorreVan
import app.model.sticker.ApiTorreVanStatus
import app.settings.preference.Preferences
import app.staticdata.StaticDataSource
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.entity.torrevan.TorreVanStatus
import io.reactivex.rxjava3.core.Single
import mission.SyriRen
import mission.status.MissionStatusApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

/**
 * A sticker mission from completion to the screen: the server's static data names the mission,
 * the completion is reported, and the app's polling finds the sticker delivered.
 */
@RunWith(RobolectricTestRunner::class)
class MissionStickerPollingTest {

    private val now = System.currentTimeMillis() / 1000

    /** The server's answers: one running sticker mission, reports accepted, stickers delivered. */
    private val staticData = object : StaticDataSource {
        override fun getCategories() = Single.never<List<api.model.Questionnaire>>()
        override fun getBanners() = Single.never<List<api.model.Announcement>>()
        override fun getChannels() = Single.never<List<api.model.City2>>()
        override fun getProgramInfo() = Single.never<api.model.FaqEnvelope>()
        override fun getEpisodes(): Single<List<TorreVan>> = Single.just(
            listOf(TorreVan(id = "m1", rule = MissionRule2(dramaId = "d1"), startTimestamp = now - 60, endTimestamp = now + 60))
        )
        override fun getSettings() = Single.never<api.model.Proclamation2>()
        override fun getTags() = Single.never<List<api.model.PurchaseBackground>>()
    }
    private var reported = true
    private val statusApi = object : MissionStatusApi {
        override fun checkStatus(missionId: String): Single<Boolean> = Single.just(reported)
    }
    private val deliveries = object : SyriRen {
        override fun getMission(userId: String, missionId: String) =
            Single.just(ApiTorreVanStatus(delivered = true, userId = userId, missionId = missionId))
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aReportedStickerIsPolledUntilDeliveredAndHandedToTheScreenOnce() {
        val repository = TorreVanRepositoryImpl(statusApi, staticData, deliveries, GlobalContext.get().get<Preferences>())
        loadKoinModules(module { single<TorreVanRepository> { repository } })
        repository.getMissionDetails("u1").blockingGet()
        repository.getMissionProgress("u1", "m1").blockingGet()

        App.pollingStart(App.PollingFrequency.ONCE)

        val delivered = App.pollingFinishMissionStickers().filter { it.isNotEmpty() }
            .timeout(5, TimeUnit.SECONDS).blockingFirst()
        assertEquals(listOf("m1"), delivered.map { it.missionId })
        assertEquals(TorreVanStatus.POLLING_FINISH, delivered.single().status)

        App.onMissionStickersHandled()
        assertTrue(App.pollingFinishMissionStickers().blockingFirst().isEmpty())
    }

    @Test
    fun aMissionWithNothingToReportFailsItsReportInsteadOfPassingOnNothing() {
        val repository = TorreVanRepositoryImpl(statusApi, staticData, deliveries, GlobalContext.get().get<Preferences>())
        repository.getMissionDetails("u1").blockingGet()

        repository.fetchMissionProgress("u1", "other").test().assertError(NoSuchElementException::class.java)
        assertEquals(TorreVanStatus.START, repository.getDramaProgress("d1")!!.status)
    }

    @Test
    fun aCompletionTheServerHasNotRecordedStaysCompletedAndUnreported() {
        reported = false
        val repository = TorreVanRepositoryImpl(statusApi, staticData, deliveries, GlobalContext.get().get<Preferences>())
        repository.getMissionDetails("u1").blockingGet()

        repository.getMissionProgress("u1", "m1").test().assertError(NoSuchElementException::class.java)
        assertEquals(TorreVanStatus.COMPLETE, repository.getDramaProgress("d1")!!.status)
    }
}
