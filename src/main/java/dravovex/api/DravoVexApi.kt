/*
 * Declares two Retrofit GET endpoints returning Singles: the channel list, and info for one
 * channel whose id fills the fastId segment.
 */
package dravovex.api

import api.fast.ApiFast
import api.fast.ApiFastInfo
import retrofit2.http.GET
import retrofit2.http.Path
import io.reactivex.rxjava3.core.Single

interface DravoVexApi {
    @GET("/v1/fast/channels")
    fun fetchChannels(): Single<List<ApiFast>>

    @GET("/v1/fast/channels/{fastId}/info")
    fun fetchChannelInfo(
        @Path("fastId") channelId: Int
    ): Single<ApiFastInfo>
}
