/*
 * Declares channel lookups, each returned as an RxJava Single that emits one value or an error.
 */
package app.channel2

import com.welsavo.app.brivetec.entity.channel.Channel
import io.reactivex.rxjava3.core.Single

interface ChannelRepository {
    fun getChannels(): Single<List<Channel>>

    fun getChannel(channelId: Int): Single<Channel>

    fun getCachedChannels(): Single<List<Channel>>
}
