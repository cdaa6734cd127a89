package app.labelconfig

import api.label.config.ApiDramaLabelConfig
import api.label.config.ApiPositionConfig
import api.label.config.ApiTierConfig
import app.cdn.CdnConfigService
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Response
import java.io.IOException

/**
 * The label config comes from the network, else from the copy the last fetch left in the cache,
 * else from the app's assets (none here, so an empty config).
 */
@RunWith(RobolectricTestRunner::class)
class LabelConfigRepositoryTest {

    private var answer: Single<Response<ApiDramaLabelConfig>> = Single.error(IOException("offline"))
    private val context = RuntimeEnvironment.getApplication()
    private val repository = LabelConfigRepository(context, object : CdnConfigService {
        override fun fetchConfig() = answer
    })

    @Test
    fun aFailedFetchFallsBackToTheLastFetchedConfigThenToNone() {
        answer = Single.just(Response.success(ApiDramaLabelConfig(
            positions = mapOf("poster" to ApiPositionConfig(listOf(ApiTierConfig(max = 2, order = listOf("vip", "new")))))
        )))
        assertEquals(listOf("vip", "new"), repository.loadLabelConfig().blockingGet().positions.getValue("poster").tier.single().order)

        answer = Single.error(IOException("offline"))
        assertEquals(2, repository.loadLabelConfig().blockingGet().positions.getValue("poster").tier.single().max)

        context.cacheDir.listFiles()!!.forEach { it.deleteRecursively() }
        assertTrue(repository.loadLabelConfig().blockingGet().positions.isEmpty())
    }
}
