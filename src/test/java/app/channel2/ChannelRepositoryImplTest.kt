package app.channel2

import api.model3.ApiChannel
import api.model3.ApiChannelsV2
import app.network.OkHttpClientFactory
import app.platform.EnvInfoProvider
import app.router.AndroidResources
import backend.BackendServer
import com.welsavo.app.brivetec.network.http.gson.GsonProvider
import io.reactivex.Single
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

    @Test
    fun channelWithChannelGroupsPlacementMapsItsOtherPlacements() {
        val json = """{"id": 7, "name": "Groups", "home": [
            {"title": "Groups", "type": "channel_groups", "data": [{"id": 1, "name": "Korea"}]},
            {"title": "Hot", "type": "banner", "data": [{"id": 5, "name": "Hero"}]}]}"""
        val apiChannel = GsonProvider.createPlacementGson().fromJson(json, ApiChannel::class.java)
        val client = object : app.channel.remote.ChannelRepository {
            override fun getChannelList(): Single<List<ApiChannelsV2>> = Single.never()
            override fun getChannel(channelId: Int) = Single.just(apiChannel)
        }

        val channel = ChannelRepositoryImpl(client, FileStorage(context), AndroidResources(context)).getChannel(7).blockingGet()
        assertEquals(listOf("channel_groups" to 0, "banner" to 1), channel.placements.map { it.type to it.data.size })
    }

    @Test
    fun standardGsonUnwrapsTheEnvelopeButKeepsAPlacementsData() {
        val json = """{"data": {"id": 7, "name": "Hot", "home": [{"title": "Hot", "type": "banner", "data": [{"id": 5}]}]}}"""
        val apiChannel = GsonProvider.createStandardGson().fromJson(json, ApiChannel::class.java)
        assertEquals(listOf("banner" to 1), apiChannel.placements!!.map { it.type to it.data!!.size })
    }
}
