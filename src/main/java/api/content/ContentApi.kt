/*
 * Declares one Retrofit GET endpoint that searches a channel's contents, passing channel, sort,
 * order and genre as path segments and emitting a single FilterResult2.
 */
package api.content

import io.reactivex.rxjava3.core.Single
import api.model4.FilterResult2
import retrofit2.http.GET
import retrofit2.http.Path

interface ContentApi {

    @GET("/search/v1/contents/channel/{channel}/sort/{sort}/order/{order}/genre/{genre}")
    fun fetchChannelContents(
        @Path("channel") channelId: Int,
        @Path("sort") sortType: String,
        @Path("order") orderType: String,
        @Path("genre") genre: String
    ): Single<FilterResult2>
}
