package com.welsavo.app.brivetec.ui.ownership

import app.brivetec.player.memberManager
import app.error.ErrorInfoMapper
import app.navigation.Navigator
import app.ownership.state.OwnershipCardItem.OwnershipCardType
import app.router.DispatcherProviderImpl
import com.welsavo.app.brivetec.entity.purchase.OwnershipEnvelop
import com.welsavo.app.brivetec.entity.purchase.UnfulfilledOrder
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import purchase2.PurchaseService
import java.io.IOException
import java.lang.reflect.Proxy

/**
 * Unfulfilled orders come under a reminder header that carries the info icon, and the list ends
 * with the footer; an empty result shows the empty view with its button instead.
 */
@RunWith(RobolectricTestRunner::class)
class OwnershipViewModelTest {

    private var served = OwnershipEnvelop(null, emptyList(), emptyList())
    private var failure: Throwable? = null

    private val purchases = Proxy.newProxyInstance(
        PurchaseService::class.java.classLoader, arrayOf(PurchaseService::class.java),
    ) { _, method, _ ->
        check(method.name == "fetchOwnership") { "not asked for: ${method.name}" }
        failure?.let { Single.error<OwnershipEnvelop>(it) } ?: Single.just(served)
    } as PurchaseService

    private inline fun <reified T> unused(): T = Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java),
    ) { _, method, _ -> throw UnsupportedOperationException(method.name) } as T

    private fun viewModel(): OwnershipViewModel {
        val koin = GlobalContext.get()
        return OwnershipViewModel(
            unused(), purchases, koin.get(), koin.get(),
            koin.get(), unused(), memberManager(null), DispatcherProviderImpl(),
        )
    }

    @Test
    fun unfulfilledOrdersComeUnderTheReminderHeaderAndAnEmptyResultShowsTheEmptyView() {
        served = OwnershipEnvelop(null, emptyList(), listOf(UnfulfilledOrder("o1", "GooglePlay", "remaining", 0L, "p1", "Plan")))
        val listed = viewModel()
        listed.screenCreate()
        ShadowLooper.idleMainLooper()
        val items = listed.ownershipsLiveData.value!!
        assertEquals(listOf(OwnershipCardType.CATEGORY, OwnershipCardType.OWNERSHIP, OwnershipCardType.FOOTER), items.map { it.type })
        assertTrue(items[0].showInfoIcon)
        assertEquals(false, listed.emptyData.value!!.emptyLayoutVisible)

        served = OwnershipEnvelop(null, emptyList(), emptyList())
        val empty = viewModel()
        empty.screenCreate()
        ShadowLooper.idleMainLooper()
        assertEquals(emptyList<Any>(), empty.ownershipsLiveData.value)
        assertTrue(empty.emptyData.value!!.emptyLayoutVisible && empty.emptyData.value!!.buttonVisible)
    }

    @Test
    fun theEmptyViewsButtonAfterAFailedFetchFetchesAgain() {
        val opened = mutableListOf<String>()
        val router = Proxy.newProxyInstance(Navigator::class.java.classLoader, arrayOf(Navigator::class.java)) { _, method, _ ->
            opened += method.name
            null
        } as Navigator
        val koin = GlobalContext.get()
        val viewModel = OwnershipViewModel(
            router, purchases, koin.get(), koin.get(),
            koin.get(), koin.get<ErrorInfoMapper>(), memberManager(null), DispatcherProviderImpl(),
        )
        failure = IOException("offline")
        viewModel.screenCreate()
        ShadowLooper.idleMainLooper()
        assertTrue(viewModel.emptyData.value!!.buttonVisible)

        failure = null
        served = OwnershipEnvelop(null, emptyList(), listOf(UnfulfilledOrder("o1", "GooglePlay", "remaining", 0L, "p1", "Plan")))
        viewModel.emptyButtonClick()
        ShadowLooper.idleMainLooper()
        assertEquals(emptyList<String>(), opened)
        assertEquals(3, viewModel.ownershipsLiveData.value!!.size)
    }
}
