/*
 * Implements RedeemCodeService over a Retrofit VoucherService that is built once per instance on
 * the given OkHttpClient. Its RxJava 3 Singles are subscribed on the io scheduler, and it uses a
 * default Gson converter.
 */
package app.redeem.remote

import app.api.model.ApiDataResponse
import redeem.ApiRedeemCodeResult
import app.redeem.model.ApiBodyRedeemCode
import device.platform.PlatformType
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import voucher.api.VoucherService

class RedeemCodeServiceImpl(okHttpClient: OkHttpClient): RedeemCodeService {

    private val api: VoucherService = Retrofit.Builder()
        .baseUrl("https://api.videoservice.example")
        .client(okHttpClient)
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(VoucherService::class.java)

    /**
     * Both calls send the same body, which pairs the code with the platform's value string; only
     * the service method they call differs.
     */
    override fun redeem(code: String, platform: PlatformType): Single<ApiRedeemCodeResult> {
        return api.redeemVoucher(ApiBodyRedeemCode(code, platform.value))
    }

    override fun validateCode(code: String, platform: PlatformType): Single<ApiDataResponse<Unit?>> {
        return api.checkStatus(ApiBodyRedeemCode(code, platform.value))
    }
}
