package app.tracking2

import androidx.room.Room
import app.brivetec.player.MemberManager
import app.platform.EnvInfoProvider
import app.settings.preference.Preferences
import backend.BackendServer
import com.welsavo.app.brivetec.database.BriveTecDatabase
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.runBlocking
import logout.LogoutUseCase
import offline.OfflineRepository
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

/**
 * The feature flags the player asks for come from the variants the backend replacement holds for
 * the member: the seed's "vod" flag is on for series 1001 only.
 */
@RunWith(RobolectricTestRunner::class)
class AmplitudeFeatureFlagProviderTest {

    private val context = RuntimeEnvironment.getApplication()
    private val backend = BackendServer().start()
    private val db = Room.inMemoryDatabaseBuilder(context, BriveTecDatabase::class.java)
        .allowMainThreadQueries()
        .build()
    private val logout = object : LogoutUseCase {
        override fun logout(unregisterPushDevice: Boolean) = Single.just(Unit)
    }
    /** Downloads: the member manager clears them when nobody is signed in; nothing else is used. */
    private val offline = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(OfflineRepository::class.java)) { _, method, _ ->
        if (method.name == "clearAll") Single.just(Unit) else throw UnsupportedOperationException(method.name)
    } as OfflineRepository
    private val memberManager = MemberManager(logout, offline, db, GlobalContext.get().get<Preferences>())

    @After
    fun tearDown() {
        EnvInfoProvider.server = null
        EnvInfoProvider.experimentDeploymentKey = null
        backend.close()
        db.close()
    }

    private fun provider(): AmplitudeFeatureFlagProvider {
        EnvInfoProvider.server = backend.url.toHttpUrl()
        EnvInfoProvider.experimentDeploymentKey = "deployment-1"
        return AmplitudeFeatureFlagProvider(context, memberManager, GlobalContext.get().get<AnalyticsEvents>())
    }

    @Test
    fun vodFlagIsOnOnlyForTheContentItsVariantIsGivenFor() = runBlocking {
        val provider = provider()

        assertEquals(
            AmplitudeFeatureFlagProvider.FlagValue.ON.value,
            provider.getVariant("1001", AmplitudeFeatureFlagProvider.ContentType.VOD),
        )
        // no variant for this series, and none of the recommendation flag: both read as off
        assertNull(provider.getVariant("1002", AmplitudeFeatureFlagProvider.ContentType.VOD))
        assertEquals(AmplitudeFeatureFlagProvider.FlagValue.OFF.value, provider.getFlag())
    }
}
