package com.welsavo.app.brivetec.ui.purchase

import android.app.Activity
import android.view.View
import android.widget.TextView
import android.view.ViewGroup
import app.navigation.Navigator
import app.ui.binding.ProfileScreenBinding
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.StoreService
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.Launcher
import com.welsavo.app.brivetec.LobbyLaunchTest
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.ui.purchase.entity.PackageType
import com.welsavo.app.brivetec.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The purchase pages of a member without VIP on the store's billing stand-in: the offers are the server's products
 * the store sells, a purchase flow takes no payment, and a purchase the store holds is restored through the server.
 */
@RunWith(RobolectricTestRunner::class)
class StoreBillingTest : LobbyLaunchTest() {

    init {
        Launcher.runSettings()
    }

    /** Signs a member without VIP in on the lobby and starts the screen [route] asks for. */
    private fun open(route: (Navigator) -> Unit): Activity {
        val lobby = Launcher.launch().get()
        Launcher.signIn(vip = false)
        route(GlobalContext.get().get<Navigator> { parametersOf(lobby) })
        val intent = shadowOf(lobby).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
            .setup().get()
    }

    @Test
    fun thePurchasePageListsTheOffersTheStoreSellsAndItsPurchaseFlowEndsCancelled() {
        val page = open { it.showPurchase("test") }
        val binding = ProfileScreenBinding.bind(page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        val (offers, refresh) = binding.infoList to binding.swipeLayout
        waitFor { offers.adapter!!.itemCount > 0 && !refresh.isRefreshing }

        // The server sells three plans; the store's catalogue holds two of them, and those are listed at their prices.
        val texts = Launcher.texts(offers)
        assertTrue(texts.toString(), texts.containsAll(listOf("VIP Monthly", "NT$149", "VIP Yearly", "NT$1490")))
        assertFalse(texts.toString(), "VIP Quarterly" in texts)
        assertEquals(2, offers.adapter!!.itemCount)

        // The first plan is selected; buying it launches the store's flow, which takes no payment and ends cancelled:
        // nothing is synced, no error shows, the member stays without VIP and the page stays on its offers.
        val buy = binding.actionButton
        assertTrue(buy.isShown && buy.isEnabled)
        fun shown() = Launcher.texts(page.window.decorView) to ShadowDialog.getShownDialogs().filter { it.isShowing }
        val before = shown()
        buy.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        Thread.sleep(500)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(before, shown())
        assertFalse(page.isFinishing || refresh.isRefreshing)
        assertTrue(buy.isEnabled)
        assertFalse(App.memberManager().user.isVip())
        assertEquals(null, backend.data["storeReceipts"])
    }

    @Test
    fun aPurchaseTheStoreHoldsIsRestoredOnItsPackagePageThroughTheServer() {
        val held = Purchase(
            """{"orderId":"GPA.0001","packageName":"com.welsavo.app.brivetec","productIds":["vip_monthly"],""" +
                """"purchaseToken":"held-token-1","purchaseState":1,"acknowledged":true}""",
            "",
        )
        StoreService.hold(BillingClient.ProductType.SUBS, held).use {
            val page = open { it.showThirdPartyPackage(PackageType.ThirdParty(301, "VIP Monthly")) }
            val restore = page.findViewById<View>(R.id.button)
            // The held purchase's item is the one selected, with the restore action.
            waitFor { restore.isEnabled }
            assertEquals("VIP Monthly", page.findViewById<TextView>(R.id.titleText).text.toString())

            restore.performClick()
            waitFor { backend.data["storeReceipts"] != null }
            val receipt = backend.data.getAsJsonArray("storeReceipts").single().asJsonObject
            assertEquals(listOf("vip_monthly", "held-token-1", "301"), listOf("sku", "token", "packageId").map { receipt[it].asString })
        }
    }
}
