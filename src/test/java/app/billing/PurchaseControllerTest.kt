package app.billing

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import app.billing2.UserProfile
import app.brivetec.player.memberManager
import app.brivetec.player.profile
import app.profile.api.ProfileApi
import app.router.AndroidResources
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.StoreService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import purchase2.PurchaseService
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PurchaseControllerTest {

    private val context = RuntimeEnvironment.getApplication()

    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            throw UnsupportedOperationException(method.name)
        } as T

    @Test
    fun aHeldPurchaseWithoutTheStoresSignatureIsNeitherTakenNorSynced() {
        loadKoinModules(module { single { app.billing3.BillingManager(context) } })
        val forged = Purchase(
            """{"orderId":"GPA.0002","productIds":["vip_monthly"],"purchaseToken":"forged-token","acknowledged":false}""",
            "Zm9yZ2Vk",
        )
        StoreService.hold(BillingClient.ProductType.SUBS, forged).use {
            // A signed-in member: a purchase that passed the check would be acknowledged and synced with the server
            // (which unused() would fail).
            val controller = PurchaseController(
                unused<ProfileApi>(), unused<PurchaseService>(), memberManager(profile("m-1001")), BillingManager(context),
                AndroidResources(context),
            )
            val errors = mutableListOf<Throwable>()
            val bought = mutableListOf<Purchase>()
            controller.setListener(object : PurchaseController.PurchaseListener {
                override fun onPurchaseAction(action: BillingManager.PurchaseFlowState, purchase: Purchase) { bought += purchase }
                override fun onError(action: BillingManager.PurchaseFlowState, throwable: Throwable) { errors += throwable }
                override fun onSyncComplete(action: BillingManager.PurchaseFlowState, purchase: Purchase, userProfile: UserProfile) {
                    bought += purchase
                }
                override fun onRefresh() = Unit
            })
            val statuses = mutableListOf<PurchaseStatus>()
            controller.getPurchaseStatusStream().subscribe { statuses += it }

            // A manual refresh reads the store's purchases; the one whose signature is not the store's is dropped.
            controller.refresh()
            val deadline = System.currentTimeMillis() + 5_000
            while (statuses.size < 2 && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            }
            assertEquals(2, statuses.size)
            assertTrue(statuses.last().purchases.isEmpty())
            assertTrue(errors.toString(), errors.isEmpty())
            assertTrue(bought.isEmpty())
        }
    }
}
