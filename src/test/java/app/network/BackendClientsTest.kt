package app.network

import org.junit.Rule
import backend.BackendRule
import app.abtest2.AbGroupRepositoryImpl
import app.cache.MaxAgeCacheControl
import app.cdn.RetrofitCdnConfigService
import app.channel.ChannelApiImpl
import app.data.source.RetrofitDataSource
import app.experiment.RetrofitExperimentApi
import app.experiment.urlpattern.AbGroupManager
import app.experiment.urlpattern.ExperimentUrlUnit
import app.network.bodyfetch.RetrofitBodyFetchApi
import app.network.interceptor.DefaultCacheControlInterceptor
import androidx.room.Room
import app.platform.AccountInfo
import app.platform.DeviceInfo
import app.settings.preference.SharedPreferencesStore
import app.staticdata.StaticDataRepository
import com.welsavo.app.brivetec.database.BriveTecDatabase
import repository.ContentRepositoryImpl
import app.platform.EnvInfoProvider
import app.platform.ExperimentConfig
import app.platform.FileStorage
import app.remote.RetrofitFlagApi
import app.remoteconfig.RemoteConfigManager
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import app.request.AbGroupInterceptor
import app.request.AccessTokenInterceptor
import app.request.ErrorResponseInterceptor
import analytics.LoopbackRecorder
import app.error.AppError
import app.error.ErrorInfoMapper
import com.welsavo.app.brivetec.network.exception.AccessTokenInvalidException
import com.welsavo.app.brivetec.network.exception.BearerTokenInvalidException
import forceupdate.ForceUpdateRepository
import java.io.File
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.koin.core.context.GlobalContext
import retrofit2.HttpException

/**
 * The API clients, built by OkHttpClientFactory as ClientModule builds them, against the backend
 * replacement; EnvInfoProvider points them at it.
 */
@RunWith(RobolectricTestRunner::class)
class BackendClientsTest {

    private class Account(var token: String) : AccountInfo {
        var refreshes = 0
        override fun isActive(): Boolean = true.also { refreshes++ }
        override val displayName: String? = null
        override val email: String? get() = token
        override fun isVerified(): Boolean = false
    }

    private val context = RuntimeEnvironment.getApplication()
    @get:Rule
    val backend = BackendRule()
    private val account = Account("local-access-token")
    private val env = EnvInfoProvider { account }

    private fun secureClient() = OkHttpClientFactory.createSecureClient(
        context = context,
        enableCertificatePinning = false,
        enableCaching = false,
        interceptors = listOf(AccessTokenInterceptor(env), ErrorResponseInterceptor(env))
    )

    @Test
    fun forceUpdateFollowsTheServedSwitch() {
        val repo = ForceUpdateRepository(RetrofitBodyFetchApi(
            OkHttpClientFactory.createBasicClient(listOf(AccessTokenInterceptor(env)))
        ))
        assertFalse(repo.fetchStatus().blockingGet().needed)

        backend.data.getAsJsonObject("forceUpdate").apply {
            addProperty("switch", true)
            addProperty("message", "Please update")
        }
        val status = repo.fetchStatus().blockingGet()
        assertTrue(status.needed)
        assertEquals("Please update", status.message)
    }

    @Test
    fun errorAnswersBecomeTheAppsTokenErrors() {
        val api = RetrofitFlagApi(secureClient())
        assertTrue(api.isFeatureEnabled().blockingGet())

        account.token = "revoked-token"
        api.isFeatureEnabled().test().await().assertError(BearerTokenInvalidException::class.java)
        assertEquals(0, account.refreshes)

        // 1019: the token is refused, and a refresh is asked of the account
        account.token = "stale-token"
        api.isFeatureEnabled().test().await().assertError(AccessTokenInvalidException::class.java)
        assertEquals(1, account.refreshes)
    }

    @Test
    fun aFailedAnswerWithAnEmptyBodyBecomesTheAppsEmptyBodyError() {
        LoopbackRecorder(status = 502, answer = { "" }).use { server ->
            val client = OkHttpClient.Builder().addInterceptor(ErrorResponseInterceptor(env)).build()
            val error = assertThrows(HttpException::class.java) {
                client.newCall(Request.Builder().url(server.url("/v1/flag")).build()).execute()
            }
            assertEquals(502, error.code())
            assertTrue(GlobalContext.get().get<ErrorInfoMapper>().toErrorInfo(error) is AppError.Error90004)
        }
    }

    @Test
    fun channelContentsAreTheChannelsSeries() {
        val result = ChannelApiImpl(secureClient()).loadPrograms(1, "hot", "desc", "all").blockingGet()
        assertEquals(listOf("Harbour Lights"), result.data!!.map { it.name })
    }

    @Test
    fun campaignsAreReadIntoTheEnvelope() {
        val envelope = RetrofitDataSource(secureClient()).load().blockingGet()
        assertEquals(1, envelope.campaigns!!.size)
        // Answered by the network, not the cache
        assertTrue(envelope.badgeVisible)
    }

    @Test
    fun cdnConfigGetsTheDefaultCachePolicy() {
        val service = RetrofitCdnConfigService(OkHttpClientFactory.createStaticCachedClient(
            context = context,
            enableCertificatePinning = false,
            interceptors = listOf(),
            cacheInterceptors = listOf(DefaultCacheControlInterceptor(cacheControl = MaxAgeCacheControl()))
        ))
        val response = service.fetchConfig().blockingGet()
        assertTrue(response.body()!!.positions.containsKey("poster_top_left"))
        assertEquals("max-age=3600", response.headers()["Cache-Control"])
    }

    /** The A-B group files kept under [dir], as the app's file storage keeps them. */
    private fun filesIn(dir: File) = object : FileStorage {
        override fun listFiles(folderName: String): Array<File?>? = File(dir, folderName).listFiles()?.map { it }?.toTypedArray()
        override fun writeText(folderName: String, child: String?, text: String?) {
            File(dir, folderName).mkdirs()
            File(File(dir, folderName), child!!).writeText(text!!)
        }
        override fun getFile(folderName: String, childName: String): File? = File(File(dir, folderName), childName)
        override fun readText(folderName: String, child: String?): String? = File(File(dir, folderName), child!!).readText()
    }

    @Test
    fun abGroupIsDrawnOnceAndAttachedToMatchingRequests() {
        val dir = File(context.filesDir, "abtest").apply { mkdirs() }
        val files = filesIn(dir)
        val manager = AbGroupManager(AbGroupRepositoryImpl(RetrofitExperimentApi(secureClient()), files))
        val unit = ExperimentUrlUnit.YelloPointExperimentUnit

        val group = manager.fetchGroupId(unit).blockingGet()
        assertTrue(group in listOf("A", "B"))
        assertEquals(group, manager.fetchGroupId(unit).blockingGet())
        assertEquals(group, manager.getGroupId(unit.expId))

        val config = object : ExperimentConfig {
            override val experiments: Map<String, String> get() = manager.getGroupIds()
            override fun getVariant(expId: String): String = manager.getGroupId(expId)
            override fun getExperimentList(): List<Pair<String, String>?> = manager.listUrlPatterns(true)
        }
        val client = OkHttpClient.Builder().addInterceptor(AbGroupInterceptor(config)).build()
        fun sentGroup(path: String) = client.newCall(Request.Builder().url(backend.url.toHttpUrl().resolve(path)!!).build())
            .execute().use { it.request.url.queryParameter("ab_testing_group_id") }
        assertEquals(group, sentGroup("/api/v2/yello_point/v4"))
        assertNull(sentGroup("/api/v2/yello_point/v5"))
    }

    @Test
    fun aFetchedAbGroupIsReadBackFromItsFileUntilItExpires() {
        val dir = File(context.filesDir, "abcache")
        val files = filesIn(dir)
        val expId = ExperimentUrlUnit.YelloPointExperimentUnit.expId
        val group = AbGroupRepositoryImpl(RetrofitExperimentApi(secureClient()), files).getAbGroup(expId).blockingGet().groupId

        // The seed's experiment holds its group for 86400 seconds, so the next start still reads it.
        val kept = AbGroupRepositoryImpl(RetrofitExperimentApi(secureClient()), files).getAbGroups().blockingGet()
        assertEquals(listOf(expId to group), kept.map { it.expId to it.groupId })
    }
    @Test
    fun remoteConfigReadsTheServedValues() {
        val config = RemoteConfigManager.instance
        var done = false
        config.fetchWithCallback { done = true }
        val deadline = System.currentTimeMillis() + 10_000
        while (!done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done)
        assertEquals(300L, config.watchHistorySyncIntervalSec)
        assertEquals("Join VIP to keep watching", config.playerPausePurchaseText)
        assertFalse(config.isCertificatePinningEnabled())
    }
    @Test
    fun announcementOfThisVersionIsCachedUntilShown() {
        val prefs = SharedPreferencesStore(context)
        val device = object : DeviceInfo {
            override val deviceId: String = "1.0.0"
            override val model: String? = null
            override val osVersion: String? = null
            override fun isTablet(): Boolean = false
            override val appVersion: String? = null
            override val lineId: String? = null
        }
        val repo = ContentRepositoryImpl(
            StaticDataRepository(OkHttpClientFactory.createStaticCachedClient(context, false, listOf(), listOf())),
            Room.inMemoryDatabaseBuilder(context, BriveTecDatabase::class.java).build(),
            prefs,
            device
        )
        assertEquals(listOf("Welcome to the new season"), repo.fetchAnnouncements().blockingGet().map { it.content })
        assertEquals("Welcome to the new season", repo.getCachedAnnouncement()!!.content)

        prefs.put("announcement_showed_version", "1.0.0")
        assertTrue(repo.fetchAnnouncements().blockingGet().isEmpty())
        assertNull(repo.getCachedAnnouncement())
    }
}
