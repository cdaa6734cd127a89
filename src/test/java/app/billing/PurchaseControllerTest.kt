package app.billing

import android.content.Context
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import app.billing2.UserProfile
import app.brivetec.player.memberManager
import app.profile.api.ProfileApi
import app.router.AndroidResources
import com.android.billingclient.api.Purchase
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
    fun withoutAPlayBillingServiceEveryQueryEndsInTheBillingErrorAndNothingIsBought() {
        loadKoinModules(module { single { app.billing3.BillingManager(context) } })
        val controller = PurchaseController(
            unused<ProfileApi>(), unused<PurchaseService>(), memberManager(null), BillingManager(context), AndroidResources(context),
        )
        val errors = mutableListOf<Pair<String, String?>>()
        val bought = mutableListOf<Purchase>()
        controller.setListener(object : PurchaseController.PurchaseListener {
            override fun onPurchaseAction(action: BillingManager.PurchaseFlowState, purchase: Purchase) { bought += purchase }
            override fun onError(action: BillingManager.PurchaseFlowState, throwable: Throwable) {
                errors += action.name to throwable.message
            }
            override fun onSyncComplete(action: BillingManager.PurchaseFlowState, purchase: Purchase, userProfile: UserProfile) {
                bought += purchase
            }
            override fun onRefresh() = Unit
        })

        // the billing manager queries the owned purchases as it is made
        val deadline = System.currentTimeMillis() + 5_000
        while (errors.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }

        assertEquals(listOf("None" to "Billing client billing unavailable"), errors)

        // a manual refresh connects again and is answered the same way
        controller.refresh()
        val refreshDeadline = System.currentTimeMillis() + 5_000
        while (errors.size < 2 && System.currentTimeMillis() < refreshDeadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        assertEquals("QueryManually" to "Billing client billing unavailable", errors.getOrNull(1))
        assertTrue(bought.isEmpty())
        assertTrue(controller.getPurchaseStatusStream().blockingFirst().purchases.isEmpty())
    }
}
