/*
 * Holds one channel group for the screen and exposes it as read-only LiveData. Screen resumes and
 * channel clicks become tracker events; clicks also route to the channel screen.
 */
package com.welsavo.app.brivetec.ui.channelgroup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.welsavo.app.brivetec.arch.BaseViewModel
import com.welsavo.app.brivetec.entity.channel.Channel
import com.welsavo.app.brivetec.entity.channel.ChannelGroup
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import app.router.DispatcherProvider
import event.ChannelGroupChannelClickEvent
import event.ChannelGroupScreenViewEvent
import navigation.Router

class ChannelGroupViewModel(
    private val channelGroup: ChannelGroup,
    private val router: Router,
    coroutinesDispatcherProvider: DispatcherProvider
) : BaseViewModel(coroutinesDispatcherProvider) {

    /**
     * postValue delivers on the main thread later, so constructing this off the main thread is
     * allowed and observers get the group afterwards.
     */
    private val internalChannelGroup: MutableLiveData<ChannelGroup> = MutableLiveData<ChannelGroup>()
        .apply {
            postValue(channelGroup)
        }

    fun channelItemClick(channel: Channel) {
        // Both the group id and the channel id are recorded, so the click stays tied to this
        // group.
        MobileEventReceiver.getInstance().post(ChannelGroupChannelClickEvent(channelGroup.id, channel.id))
        router.navigateToChannel(channel.id, emptyList())
    }

    fun getChannelGroupLiveData(): LiveData<ChannelGroup> = internalChannelGroup

    fun screenResume() {
        MobileEventReceiver.getInstance().post(ChannelGroupScreenViewEvent(channelGroup.id))
    }

}
