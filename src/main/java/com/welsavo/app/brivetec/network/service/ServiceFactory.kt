package com.welsavo.app.brivetec.network.service

import android.content.Context
import app.network.OkHttpClientFactory
import com.google.gson.GsonBuilder
import okhttp3.Interceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the older screens' Retrofit for a server, on the app's HTTP client with the given interceptors. */
object ServiceFactory {

    @JvmStatic
    fun create(context: Context, baseUrl: String, shouldCertificatePinning: Boolean, interceptors: Array<Interceptor>): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(OkHttpClientFactory.createClient(context, shouldCertificatePinning, interceptors.toList()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            .build()
}
