/*
 * Implements MemberApi against the member host with a Retrofit TokenRefreshService client, RxJava
 * 3 calls subscribed on the io scheduler and Gson parsing.
 */
package app.api.member

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import app.api.model2.ApiAuth
import auth.TokenRefreshService
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.OkHttpClient
import io.reactivex.rxjava3.core.Single
import retrofit2.Retrofit
import io.reactivex.rxjava3.schedulers.Schedulers

class PlatformMemberApi(okHttpClient: OkHttpClient) : MemberApi {
    private val service = Retrofit.Builder()
        .baseUrl("https://member.streamapp.example")
        .client(okHttpClient)
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(TokenRefreshService::class.java)

    /**
     * Passes the bearer token unchanged to refreshToken and returns its Single, so the request
     * runs only on subscribe.
     */
    override fun fetchMemberInfo(bearerToken: String): Single<ApiAuth> = service.refreshToken(bearerToken)
}
