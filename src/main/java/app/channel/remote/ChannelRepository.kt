/*
 * Declares reads of the channel list and of one channel by its id, each as a Single.
 */
package app.channel.remote

import api.model3.ApiChannel
import api.model3.ApiChannelsV2
import io.reactivex.Single

interface ChannelRepository {

    fun getChannelList(): Single<List<ApiChannelsV2>>

    fun getChannel(channelId: Int): Single<ApiChannel>
}
