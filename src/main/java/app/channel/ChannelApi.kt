/*
 * Declares one call that loads a channel's programs by sort, order and genre as a Single.
 */
package app.channel

import io.reactivex.rxjava3.core.Single

import api.model4.FilterResult2

interface ChannelApi {
    fun loadPrograms(
        channelId: Int,
        sortType: String,
        orderType: String,
        genre: String,
    ): Single<FilterResult2>
}
