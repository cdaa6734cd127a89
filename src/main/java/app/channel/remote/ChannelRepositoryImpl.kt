/*
 * Implements ChannelRepository over a Retrofit ChannelService that is built once per instance on
 * the given OkHttpClient. Both calls return RxJava 2 Singles that the call adapter subscribes on
 * the io scheduler.
 */
package app.channel.remote

import api.model3.ApiChannel
import api.model3.ApiChannelsV2
import channel.api.ChannelService
import com.welsavo.app.brivetec.network.http.gson.GsonProvider
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ChannelRepositoryImpl(okHttpClient: OkHttpClient) : ChannelRepository {

    private val api: ChannelService = Retrofit.Builder()
        .baseUrl("https://api.videoservice.example")
        .client(okHttpClient)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(GsonConverterFactory.create(GsonProvider.createPlacementGson()))
        .build()
        .create(ChannelService::class.java)

    override fun getChannelList(): Single<List<ApiChannelsV2>> {
        return api.listChannels()
    }

    override fun getChannel(channelId: Int): Single<ApiChannel> {
        // The response's data is cast to ApiChannel inside map, so data that is null or of another
        // type reaches subscribers as an error, not as a value.
        return api
            .getChannel(channelId)
            .map { it.data as ApiChannel }
    }
}
