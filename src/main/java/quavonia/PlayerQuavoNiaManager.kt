package quavonia

import android.app.Activity
import com.welsavo.app.brivetec.entity.quavonia.logo.QuavoNiaSponsorLogo

/**
 * The smart channel's state for one player screen: the live channel it follows, whether the player
 * is fullscreen, and the callbacks through which sponsor logos and action ids reach the screen.
 */
class PlayerQuavoNiaManager(activity: Activity) {

    var onSponsorLogoChanged: ((QuavoNiaSponsorLogo) -> Unit)? = null
    var onActionReceived: ((String) -> Unit)? = null

    private var liveChannelId: String? = null
    private var fullscreen: Boolean = false

    fun setLiveChannelId(channelId: String?) {
        liveChannelId = channelId
    }

    fun setFullscreen(isFullscreen: Boolean) {
        fullscreen = isFullscreen
    }
}
