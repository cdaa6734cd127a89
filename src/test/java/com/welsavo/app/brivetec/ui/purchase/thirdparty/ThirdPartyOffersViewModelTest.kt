package com.welsavo.app.brivetec.ui.purchase.thirdparty

import app.billing2.UserProfile
import app.billing3.BillingManager
import app.brivetec.player.memberManager
import app.brivetec.player.pkg
import app.router.DispatcherProviderImpl
import com.welsavo.app.brivetec.entity.purchase.Item
import com.welsavo.app.brivetec.entity.purchase.Offer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy
import java.util.Date

/**
 * The item selected by default: one to restore beats one already subscribed, which beats the
 * first item that has an action.
 */
@RunWith(RobolectricTestRunner::class)
class ThirdPartyOffersViewModelTest {

    private inline fun <reified T> unused(): T = Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java),
    ) { _, method, _ -> throw UnsupportedOperationException(method.name) } as T

    private val first = Item(1, "first")
    private val subscribed = Item(2, "subscribed")
    private val restorable = Item(3, "restorable")
    private val offer = Offer(
        1, "offer", "", "sku", "product", Date(0), Date(Long.MAX_VALUE), "", "", "", "", emptyList(), null, null, null,
    )

    private fun selectedBy(states: List<ItemPurchaseState>): Item {
        val viewModel = ThirdPartyOffersViewModel(
            unused(), 7, "package", memberManager(null), unused(), unused(),
            BillingManager(GlobalContext.get().get()), unused(), DispatcherProviderImpl(),
        )
        states.forEach { viewModel.itemActionMapping[it.item] = it }
        viewModel.selectDefaultItem(
            ThirdPartyOffersViewModel.PurchaseEvent.ShowContent(UserProfile("member"), emptyList(), emptyList(), pkg(7)),
        )
        val deadline = System.currentTimeMillis() + 5_000
        while (viewModel.selectedItemAction.value == null) {
            check(System.currentTimeMillis() < deadline) { "nothing was selected" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        return viewModel.selectedItemAction.value!!.item
    }

    @Test
    fun aRestorableItemBeatsASubscribedOneWhichBeatsTheFirst() {
        val newPurchase = ItemPurchaseState.OfferChangeState(first, offer)
        val subscribing = ItemPurchaseState.ItemOnlyState(subscribed)
        val restore = ItemPurchaseState.OfferRestoreState(restorable, offer)

        assertEquals(restorable, selectedBy(listOf(newPurchase, subscribing, restore)))
        assertEquals(subscribed, selectedBy(listOf(newPurchase, subscribing)))
        assertEquals(first, selectedBy(listOf(newPurchase)))
    }
}
