package app.network

import backend.BackendRule
import app.common.Base64Decryptor
import app.drama.api.RemoteDramaApi
import app.platform.EnvInfoProvider
import app.request.AccessTokenInterceptor
import app.request.ErrorResponseInterceptor
import backend.BackendServer
import mission.SyriRenImpl
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import playback.api.RemotePlaybackApi
import java.security.SecureRandom

/**
 * The clients whose payloads the server sends encrypted, through the real client against the
 * backend replacement: the payload decrypts with the app's key setting and maps into the models.
 */
@RunWith(RobolectricTestRunner::class)
class EncryptedPayloadClientsTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var backend: BackendServer
    private val env = BackendRule.signedIn

    private fun secureClient() = OkHttpClientFactory.createSecureClient(
        context = context,
        enableCertificatePinning = false,
        enableCaching = false,
        interceptors = listOf(AccessTokenInterceptor(env), ErrorResponseInterceptor(env))
    )

    private fun newKey(): String =
        java.util.Base64.getEncoder().encodeToString(ByteArray(16).also { SecureRandom().nextBytes(it) })

    @Before
    fun startBackend() {
        listOf("default", "episode", "decryptKey", "decryptionKey").forEach { Base64Decryptor.keys[it] = newKey() }
        backend = BackendServer().start()
        EnvInfoProvider.server = backend.url.toHttpUrl()
    }

    @After
    fun stopBackend() {
        EnvInfoProvider.server = null
        Base64Decryptor.keys.clear()
        backend.close()
    }

    @Test
    fun seriesInfoAndEpisodePartInfoAreDecrypted() {
        val api = RemoteDramaApi(secureClient())
        val info = api.getDramaInfo("1002").blockingGet()
        assertEquals("Night Kitchen", info.dramaName)
        assertTrue(info.isVip)
        assertEquals(2, info.episodeTotal)

        val episode = api.getEpisodeInfo("1001", 2).blockingGet()
        assertEquals("The Storm", episode.partInfo.epsInfo?.episodeName)
        assertEquals("Harbour Lights", episode.partInfo.dramaInfo?.name)
        assertFalse(episode.isAppNoAds)
    }

    @Test
    fun playbackInfoIsDecryptedIntoApiPlayback() {
        val playback = RemotePlaybackApi(secureClient()).fetchEpisode("1001", 1).blockingGet()
        assertEquals(listOf("1080p", "720p"), playback.tracks?.map { it.resolution })
        assertEquals(1920, playback.tracks?.get(0)?.width)
    }

    @Test
    fun missionStickerStateCarriesTheRequestedIds() {
        val status = SyriRenImpl(secureClient()).getMission("m-1001", "701").blockingGet()
        assertTrue(status.delivered)
        assertEquals("Harbour sticker", status.name)
        assertEquals("m-1001", status.userId)
        assertEquals("701", status.missionId)
    }
}
