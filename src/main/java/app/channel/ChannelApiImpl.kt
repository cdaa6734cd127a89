/*
 * Implements ChannelApi by building a Retrofit client for ContentApi on the given OkHttpClient and
 * passing each loadPrograms call unchanged to fetchChannelContents.
 */
package app.channel

import api.content.ContentApi

import retrofit2.Retrofit

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

import okhttp3.OkHttpClient

class ChannelApiImpl(
    okHttpClient: OkHttpClient
) : ChannelApi {
    private val tag: String = ChannelApiImpl::class.java.simpleName
    /**
     * Built once for each instance. The call adapter subscribes every returned Single on the io
     * scheduler, so callers need no subscribeOn of their own for the network work. Gson parses the
     * response bodies.
     */
    private val service: ContentApi = Retrofit.Builder()
        .baseUrl("https://api.video.example")
        .client(okHttpClient)
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(io.reactivex.rxjava3.schedulers.Schedulers.io()))
        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
        .build()
        .create(ContentApi::class.java)

    override fun loadPrograms(channelId: Int, sortType: String, orderType: String, genre: String) =
        service.fetchChannelContents(channelId, sortType, orderType, genre)
}
