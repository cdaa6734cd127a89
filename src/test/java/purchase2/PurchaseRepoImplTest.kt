package purchase2

import org.junit.Rule
import backend.BackendRule
import android.os.Looper
import api.purchase.RetrofitPurchaseService
import app.billing2.DealOrderPeriod
import app.billing3.BillingManager
import app.network.OkHttpClientFactory
import app.request.AccessTokenInterceptor
import app.request.ErrorResponseInterceptor
import app.settings.preference.SharedPreferencesStore
import app.staticdata.StaticDataRepository
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.FileStorage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PurchaseRepoImplTest {

    private val context = RuntimeEnvironment.getApplication()
    @get:Rule
    val backend = BackendRule()
    private val env = BackendRule.signedIn

    private fun client() = OkHttpClientFactory.createSecureClient(
        context = context,
        enableCertificatePinning = false,
        enableCaching = false,
        interceptors = listOf(AccessTokenInterceptor(env), ErrorResponseInterceptor(env))
    )

    private fun repo(): PurchaseRepoImpl {
        val client = client()
        return PurchaseRepoImpl(
            purchaseApiClient = RetrofitPurchaseService(client),
            rxGoogleInAppBilling = BillingManager(context),
            staticDataApiClient = StaticDataRepository(client),
            preference = SharedPreferencesStore(context),
            fileProvider = FileStorage(context),
        )
    }

    @Test
    fun ownershipKeepsAnOrderWithAStatusAndOnlyTheDealOwnerships() {
        backend.data.add("subscriptionOrder", JsonParser.parseString("""
            { "order": { "orderId": "O-1", "source": "googleplay", "latestStatus": "ACTIVE", "productId": "vip_monthly",
                         "product": { "name": "VIP Monthly" }, "expiredAt": 1893456000000, "code": "C-1" },
              "ownerships": [
                { "id": 1, "ownerId": "m-1001", "holderId": "m-1001", "src": "order_deal", "expiredAt": 1893456000000,
                  "srcInfo": { "id": 9, "periodIndex": 1, "deal": { "id": 5, "name": "Welcome deal", "maxPeriod": 3 },
                               "order": { "id": "O-77", "paymentGateway": { "id": 1, "name": "Store", "code": "store" } } },
                  "item": { "id": 11, "name": "VIP" } },
                { "id": 2, "ownerId": "m-1001", "holderId": "m-1001", "src": "voucher", "item": { "id": 12, "name": "Pass" } }
              ],
              "unfulfilleds": [ { "orderId": "O-88", "source": "tappay", "type": "pending", "remainingTimeInMs": 600000,
                                  "product": { "ProductId": 302, "name": "VIP Yearly" } } ] }
        """))

        val envelope = repo().fetchOwnership().blockingGet()

        val order = envelope.order!!
        assertEquals(listOf("O-1", "ACTIVE", "VIP Monthly", "C-1"), listOf(order.orderId, order.status, order.productName, order.code))
        assertEquals(1893456000000, order.expiredTimestampMillis)
        val deal = envelope.ownerships.single().srcInfo as DealOrderPeriod
        assertEquals("Welcome deal", deal.deal.dealName)
        assertEquals("O-77", deal.order.orderId)
        val unfulfilled = envelope.unfulfilledOrders.single()
        assertEquals(listOf("pending", "302", "VIP Yearly"), listOf(unfulfilled.type, unfulfilled.productId, unfulfilled.productName))
        assertEquals(600000L, unfulfilled.remainingTimeMillis)

        // an order whose status is blank is left out
        backend.data.getAsJsonObject("subscriptionOrder").getAsJsonObject("order").addProperty("latestStatus", " ")
        assertNull(repo().fetchOwnership().blockingGet().order)
    }

    @Test
    fun anOwnershipRecordWithSourceInfoGoesThroughJavaSerialization() {
        backend.data.add("subscriptionOrder", JsonParser.parseString("""
            { "ownerships": [ { "id": 1, "ownerId": "m-1001", "holderId": "m-1001", "src": "order_deal", "expiredAt": 1893456000000,
                                "srcInfo": { "id": 9, "periodIndex": 1, "deal": { "id": 5, "name": "Welcome deal", "maxPeriod": 3 } },
                                "item": { "id": 11, "name": "VIP" } } ] }
        """))
        val record = RetrofitPurchaseService(client()).fetchStatus().blockingGet().ownerships!!.single()

        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(record) } }.toByteArray()

        assertEquals(record, ObjectInputStream(ByteArrayInputStream(bytes)).readObject())
    }

    @Test
    fun legacyOffersAreTheStoresInAppProductsAlone() {
        // vip_monthly is a subscription in the store's catalogue, so it is no legacy (in-app) offer
        val offers = repo().fetchLegacyOffers(listOf("vip_monthly")).test()
        val deadline = System.currentTimeMillis() + 5_000
        while (offers.values().isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        offers.assertNoErrors()
        assertTrue(offers.values().single().isEmpty())
    }
}
