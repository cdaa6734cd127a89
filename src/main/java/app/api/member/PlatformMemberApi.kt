package app.api.member

import adapter.RxCallAdapterFactory
import app.api.model2.ApiAuth
import auth.TokenRefreshService
import converter.GsonConverterFactory
import okhttp3.OkHttpClient
import reactive.Single
import retrofit.Retrofit
import schedulers.Schedulers

class PlatformMemberApi(okHttpClient: OkHttpClient) : MemberApi {
    /**
     * Requests subscribe on the io scheduler and go through the given client.
     */
    private val service = Retrofit.Builder()
        .baseUrl("https://member.streamapp.example")
        .client(okHttpClient)
        .addCallAdapterFactory(RxCallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(TokenRefreshService::class.java)

    /**
     * The token is passed unchanged to refreshToken, so the member info comes from the refresh
     * response.
     */
    override fun fetchMemberInfo(bearerToken: String): Single<ApiAuth> = service.refreshToken(bearerToken)
}
