/*
 * Implements MemberApi by building a Retrofit service over the caller's OkHttpClient and
 * forwarding request to that service's revokeToken call.
 */
package app.member.api

import io.reactivex.rxjava3.core.Single
import app.auth2.AuthTokenApi
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import okhttp3.OkHttpClient
import com.welsavo.app.brivetec.network.http.gson.GsonProvider

class MemberApiClient(okHttpClient: OkHttpClient) : MemberApi {

    /**
     * Built once per instance; bodies use the Gson from GsonProvider, and the RxJava3 adapter lets
     * service methods return Single.
     */
    private val service = Retrofit.Builder()
        .baseUrl("https://member.streaming.example")
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(GsonProvider.createGson()))
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()
        .create(AuthTokenApi::class.java)

    /**
     * Retrofit's RxJava3 adapter gives a cold Single, so the HTTP call runs on each subscription.
     */
    override fun request(): Single<Any> = service.revokeToken()
}
