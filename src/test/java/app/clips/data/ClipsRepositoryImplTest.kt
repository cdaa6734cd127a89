package app.clips.data

import org.junit.Rule
import backend.BackendRule
import app.drama.remote.DramaApiImpl
import app.network.OkHttpClientFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A series' recommended clips, read from the backend replacement through the real client, become
 * Clips of that series; a series without clips gives an empty list, not an error.
 */
@RunWith(RobolectricTestRunner::class)
class ClipsRepositoryImplTest {

    @get:Rule
    val backend = BackendRule()
    private val repository by lazy {
        ClipsRepositoryImpl(
            DramaApiImpl(
                OkHttpClientFactory.createSecureClient(
                    context = RuntimeEnvironment.getApplication(),
                    enableCertificatePinning = false,
                    enableCaching = false,
                    interceptors = emptyList()
                )
            )
        )
    }

    @Test
    fun clipsOfTheSeriesAreMappedAndAnEmptySeriesGivesNone() {
        val clips = repository.getClips("1001", "all", "0").blockingGet()

        assertEquals(listOf(1001), clips.map { it.dramaId })
        assertEquals("Best of Arrival", clips[0].dramaName)
        assertEquals(1, clips[0].classInfo.epsId)
        assertEquals("", clips[0].thumbnailUrl)

        assertEquals(emptyList<Any>(), repository.getClips("9999", "all", "0").blockingGet())
    }
}
