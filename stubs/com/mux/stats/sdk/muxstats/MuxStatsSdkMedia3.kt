// Stand-in for the Mux Data SDK (com.mux.stats.sdk, not served by any registry here): only the members the app calls; it keeps the state and events it is given and reports nowhere.
package com.mux.stats.sdk.muxstats

import android.content.Context
import android.view.View
import androidx.media3.common.Player
import com.mux.stats.sdk.core.events.playback.PlaybackEvent
import com.mux.stats.sdk.core.model.CustomerData
import com.mux.stats.sdk.core.model.CustomerVideoData

enum class MuxPlayerState { INIT, PLAY, PLAYING, PAUSED, PLAYING_ADS, FINISHED_PLAYING_ADS }

/** Where the SDK would send its beacons; the stand-in sends none. */
interface INetworkRequest

/** Keeps the player state as Mux sees it and the events dispatched to it, in order. */
class MuxStateCollector {
    var muxPlayerState = MuxPlayerState.INIT
        private set
    val events = mutableListOf<PlaybackEvent>()

    fun dispatch(event: PlaybackEvent) {
        events += event
    }

    fun pause() {
        muxPlayerState = MuxPlayerState.PAUSED
    }

    fun playingAds() {
        muxPlayerState = MuxPlayerState.PLAYING_ADS
    }

    fun finishedPlayingAds() {
        muxPlayerState = MuxPlayerState.FINISHED_PLAYING_ADS
    }
}

open class MuxDataSdk<P>(
    val customerData: CustomerData,
    val player: P?,
) {
    val collector = MuxStateCollector()
    var released = false
        private set

    fun videoChange(customerVideoData: CustomerVideoData) {
        customerData.customerVideoData = customerVideoData
    }

    /** The last error reported with [error]: code, message, context. */
    var lastError: Triple<String, String?, String>? = null
        private set

    fun error(code: String, message: String?, errorContext: String) {
        lastError = Triple(code, message, errorContext)
    }

    fun release() {
        released = true
    }
}

class MuxStatsSdkMedia3<P : Player>(
    context: Context,
    envKey: String,
    customerData: CustomerData,
    player: P,
    playerView: View? = null,
    network: INetworkRequest? = null,
) : MuxDataSdk<P>(customerData, player)
