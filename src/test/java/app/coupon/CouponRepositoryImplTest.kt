package app.coupon

import api.coupon.CouponApi
import backend.BackendServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The member's coupon, read from the backend replacement through CouponApi, comes as a list of one.
 */
class CouponRepositoryImplTest {

    private val backend = BackendServer().start()

    @After
    fun stopBackend() = backend.close()

    @Test
    fun theServedCouponIsTheOnlyOneOfTheList() {
        val api = Retrofit.Builder()
            .baseUrl(backend.url)
            .client(OkHttpClient())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(CouponApi::class.java)

        val coupons = CouponRepositoryImpl(api).fetchCoupons().blockingGet()

        assertEquals(listOf("HARBOUR10"), coupons.map { it.code })
        assertEquals("10% off", coupons[0].title)
    }
}
