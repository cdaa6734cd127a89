package com.welsavo.app.brivetec.ui.coupon

import app.coupon.CouponRepository
import app.error.AppError
import app.error.ErrorInfoMapper
import app.platform.ResourceProvider
import app.router.DispatcherProviderImpl
import com.welsavo.app.brivetec.entity.coupon.Coupon
import coupon.state.CouponAction
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.IOException
import java.lang.reflect.Proxy

/**
 * The coupon list shows only when a load brings coupons; a failed load clears the list it had.
 */
@RunWith(RobolectricTestRunner::class)
class CouponViewModelTest {

    private var served: Single<List<Coupon>> = Single.just(listOf(Coupon(code = "HARBOUR10")))

    private val errors = object : ErrorInfoMapper {
        override fun toErrorInfo(throwable: Throwable): AppError = AppError.MessageError9001(
            Proxy.newProxyInstance(ResourceProvider::class.java.classLoader, arrayOf(ResourceProvider::class.java)) { _, _, _ -> "" } as ResourceProvider,
            throwable,
            throwable.message,
        )
    }

    private val viewModel = CouponViewModel(object : CouponRepository {
        override fun fetchCoupons() = served
    }, errors, DispatcherProviderImpl())

    @Test
    fun theListShowsWithCouponsAndAFailedReloadEmptiesIt() {
        viewModel.loadPage()
        ShadowLooper.idleMainLooper()
        assertEquals(CouponAction.First, viewModel.viewState.value)
        assertEquals(listOf("HARBOUR10"), viewModel.coupons.map { it.code })

        served = Single.error(IOException("offline"))
        viewModel.loadPage()
        ShadowLooper.idleMainLooper()
        assertEquals(CouponAction.Second, viewModel.viewState.value)
        assertEquals(emptyList<Coupon>(), viewModel.coupons)
    }
}
