package app.channel2

import app.network.OkHttpClientFactory
import app.platform.EnvInfoProvider
import app.router.AndroidResources
import backend.BackendServer
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import router.FileStorage
import app.channel.remote.ChannelRepositoryImpl as ChannelApiClient

/**
 * The Home tab's channels: a fetch from the server is kept on file, and the cached read gives the
 * same channels with no server; before any fetch it has nothing to give.
 */
@RunWith(RobolectricTestRunner::class)
class ChannelRepositoryImplTest {

    private val context = RuntimeEnvironment.getApplication()
    private val backend = BackendServer().start().also { EnvInfoProvider.server = it.url.toHttpUrl() }
    private val repository = ChannelRepositoryImpl(
        ChannelApiClient(OkHttpClientFactory.createSecureClient(context, false, false)),
        FileStorage(context),
        AndroidResources(context),
    )

    @After
    fun stopBackend() {
        EnvInfoProvider.server = null
        backend.close()
    }

    @Test
    fun fetchedChannelsAreCachedAndReadBackWithoutTheServer() {
        repository.getCachedChannels().test().await().assertError(NullPointerException::class.java)

        val fetched = repository.getChannels().blockingGet()
        assertEquals(listOf(1 to "Drama", 2 to "Variety", 3 to "Anime"), fetched.map { it.id to it.name })

        backend.close()
        assertEquals(fetched, repository.getCachedChannels().blockingGet())
    }
}
