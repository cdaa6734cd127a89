/*
 * Declares Retrofit endpoints that return RxJava Singles. One lists channels with placements
 * expanded; the other fetches one channel by numeric id.
 */
package channel.api

import api.model3.ApiChannel
import api.model3.ApiChannelsV2
import app.api.model.ApiDataResponse
import retrofit2.http.GET
import retrofit2.http.Path
import io.reactivex.Single

internal interface ChannelService {
    @GET("/v1/cms/channels?expand=placements")
    fun listChannels(
    ): Single<List<ApiChannelsV2>>

    @GET("/content/v2/channels/{channelId}")
    fun getChannel(
        @Path("channelId") channelId: Int
    ): Single<ApiDataResponse<ApiChannel>>
}
