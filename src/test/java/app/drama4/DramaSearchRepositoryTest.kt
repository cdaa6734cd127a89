package app.drama4

import org.junit.Rule
import backend.BackendRule
import api.model4.FilterResult2
import app.channel.ChannelApi
import app.common.Base64Decryptor
import app.drama.api.RemoteDramaApi
import app.network.OkHttpClientFactory
import app.settings.preference.SharedPreferencesStore
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.security.SecureRandom

/**
 * The search index is built from the backend replacement's drama list; a searched drama moves to the
 * front of the history once, however often it is searched.
 */
@RunWith(RobolectricTestRunner::class)
class DramaSearchRepositoryTest {

    @get:Rule
    val backend = BackendRule()
    private val context = RuntimeEnvironment.getApplication()
    private val channelApi = object : ChannelApi {
        override fun loadPrograms(channelId: Int, sortType: String, orderType: String, genre: String) =
            Single.just(FilterResult2())
    }
    private val repository by lazy {
        DramaSearchRepository(
            RemoteDramaApi(
                OkHttpClientFactory.createSecureClient(
                    context = context,
                    enableCertificatePinning = false,
                    enableCaching = false,
                    interceptors = emptyList()
                )
            ),
            channelApi,
            SharedPreferencesStore(context),
            DramaCache()
        )
    }

    @Test
    fun searchedDramasAreKeptNewestFirstOnce() {
        repository.refreshCache().blockingAwait()
        repository.removeDrama("1001")
        repository.removeDrama("1002")
        repository.removeDrama("1001")

        val history = repository.getAllDramas().blockingGet()

        assertEquals(listOf("1001", "1002"), history.map { it.dramaId })
        assertEquals(listOf("Harbour Lights", "Night Kitchen"), history.map { it.title })
        assertEquals(12_000_000, history[0].viewCount)
    }

    @Test
    fun aSeriesWithGenresGoesThroughJavaSerialization() {
        Base64Decryptor.keys["default"] = java.util.Base64.getEncoder().encodeToString(ByteArray(16).also { SecureRandom().nextBytes(it) })
        try {
            val drama = repository.getDrama("1001").blockingGet()
            assertEquals(listOf("mystery", "romance"), drama.genres.map { it.key })

            val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(drama) } }.toByteArray()

            assertEquals(drama, ObjectInputStream(ByteArrayInputStream(bytes)).readObject())
        } finally {
            Base64Decryptor.keys.clear()
        }
    }
}
