package app.profile.api

import backend.BackendRule
import androidx.room.Room
import api.purchase.RetrofitPurchaseService
import app.member.api2.MemberApiClient
import app.network.OkHttpClientFactory
import app.platform.EnvInfoProvider
import app.request.AccessTokenInterceptor
import app.request.ErrorResponseInterceptor
import app.settings.preference.SharedPreferencesStore
import backend.BackendServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.welsavo.app.brivetec.database.BriveTecDatabase
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * AccountRepositoryImpl on the real member and purchase clients against the backend replacement,
 * an in-memory database and the app's preferences.
 */
@RunWith(RobolectricTestRunner::class)
class AccountRepositoryImplTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var backend: BackendServer
    private val db = Room.inMemoryDatabaseBuilder(context, BriveTecDatabase::class.java).allowMainThreadQueries().build()
    private val prefs = SharedPreferencesStore(context)
    private val env = BackendRule.signedIn

    private fun repository(): AccountRepositoryImpl {
        val client = OkHttpClientFactory.createSecureClient(
            context = context,
            enableCertificatePinning = false,
            enableCaching = false,
            interceptors = listOf(AccessTokenInterceptor(env), ErrorResponseInterceptor(env))
        )
        return AccountRepositoryImpl(MemberApiClient(client), RetrofitPurchaseService(client), db, prefs)
    }

    /** The member is VIP and the order of their subscription comes from [source], expiring at [expiredAt]. */
    private fun vipWithOrder(source: String, expiredAt: Long) {
        backend.data.getAsJsonObject("member").addProperty("isVip", true)
        backend.data.add("subscriptionOrder", JsonObject().apply {
            add("order", JsonObject().apply {
                addProperty("orderId", "o-1")
                addProperty("source", source)
                addProperty("expiredAt", expiredAt)
            })
        })
    }

    @Before
    fun startBackend() {
        backend = BackendServer().start()
        EnvInfoProvider.server = backend.url.toHttpUrl()
    }

    @After
    fun stopBackend() {
        EnvInfoProvider.server = null
        backend.close()
        db.close()
    }

    @Test
    fun emailSignInStoresTheSessionAndTheTrialExpiryOfAPromotionCode() {
        val expiredAt = System.currentTimeMillis() + 86_400_000L
        vipWithOrder("PromotionCode", expiredAt)

        val profile = repository().loginWithEmail("member@brivetec.example", "local-password").blockingGet()

        assertEquals("m-1001", profile.id)
        assertEquals("local-access-token", db.progressDao.getCurrentCredential()!!.accessToken)
        assertEquals(profile, db.profileDao.getCurrentProfile())
        assertEquals(1, prefs.getInt("latest_login_way", 0))
        assertEquals(expiredAt, prefs.getLong("timestamp_milliseconds_trial_vip_expired", 0L))
    }

    @Test
    fun anOrderFromAnotherSourceRemovesTheStoredTrialExpiry() {
        prefs.put("timestamp_milliseconds_trial_vip_expired", System.currentTimeMillis() + 1_000L)
        vipWithOrder("GooglePlay", System.currentTimeMillis() + 86_400_000L)

        repository().fetchProfile().blockingGet()

        assertEquals(-1L, prefs.getLong("timestamp_milliseconds_trial_vip_expired", -1L))
        assertTrue(db.profileDao.getCurrentProfile()!!.isVip)
    }

    @Test
    fun theVerificationEmailIsSentAgain() {
        repository().deletePolicies().blockingGet()

        assertEquals("member@brivetec.example", backend.data.getAsJsonArray("verificationEmailResends").single().asString)
    }

    @Test
    fun aProfileWhoseOwnershipHasSourceInfoGoesThroughJavaSerialization() {
        backend.data.getAsJsonObject("member").add("ownerships", JsonParser.parseString("""
            [ { "id": 1, "ownerId": "m-1001", "holderId": "m-1001", "src": "voucher", "expiredAt": 1893456000000,
                "srcInfo": { "code": "V-1" }, "item": { "id": 12, "name": "Pass" } } ]
        """))
        val profile = repository().fetchProfile().blockingGet()
        assertEquals(1, profile.ownerships.size)

        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(profile) } }.toByteArray()

        assertEquals(profile, ObjectInputStream(ByteArrayInputStream(bytes)).readObject())
    }
}
