package app.member.api

import Tk.Single
import app.auth2.AuthTokenApi
import en.Retrofit
import fn.GsonConverterFactory
import gn.RxCallAdapterFactory
import okhttp3.OkHttpClient
import sl.GsonProvider

class MemberApiClient(okHttpClient: OkHttpClient) : MemberApi {

    /**
     * Built once per client; Gson from GsonProvider parses bodies and the Rx adapter makes calls
     * return Single.
     */
    private val service = Retrofit.Builder()
        .baseUrl("https://member.streaming.example")
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(GsonProvider.gson()))
        .addCallAdapterFactory(RxCallAdapterFactory.create())
        .build()
        .create(AuthTokenApi::class.java)

    /**
     * Delegates to revokeToken on the AuthTokenApi service.
     */
    override fun request(): Single<Any> = service.revokeToken()
}
