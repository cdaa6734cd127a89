package ad.controller

import ad.state.AdState.InteractiveMediaState
import ad.state.AdState.NoneState
import androidx.appcompat.app.AppCompatActivity
import com.welsavo.ad.AdException

/**
 * Loads the video ad of one break and hands the result to [renderToStateSubject]. Ads are not
 * rebuilt here: no ad network is asked, every break ends at once with no ad (a pre-roll counts as
 * shown), so playback goes on.
 */
class VideoAdLoader(
    private val activity: AppCompatActivity,
    private val adState: AdState,
    private val categoryId: Int,
    private val scene: AdProductType,
    private val uid2: String?,
    private val renderToStateSubject: (AdResponse) -> Unit,
    private val adListener: VideoAdListener,
) {

    interface VideoAdListener {
        fun onAdRequested(type: AdBreak)
        fun onAdLoaded(type: AdBreak)
        fun onAdPreparing(type: AdBreak)
        fun onAdTagResolved(type: AdBreak, adTagUrl: String?)
        fun onAdPaused(type: AdBreak)
        fun onAdCancelled(type: AdBreak)
        fun onAdIdResolved(type: AdBreak, adId: String?)
        fun onAdResponded(type: AdBreak, response: InteractiveMediaState)
        fun onAdCountsUpdated(type: AdBreak, adId: String?, adRequestCount: Int?, adRespondedCount: Int?)
        fun onAdFailed(type: AdBreak, error: AdException, response: InteractiveMediaState)
        fun onAdResponseReceived(type: AdBreak, response: InteractiveMediaState)
        fun onAdStarted(type: AdBreak, response: InteractiveMediaState)
        fun onAdEnded(type: AdBreak, response: InteractiveMediaState)
    }

    private var dramaId: String? = null
    private var scheduleType: String? = null
    private var tvId: String? = null
    private var videoId: String? = null
    private var released = false

    fun setDramaId(dramaId: String) {
        this.dramaId = dramaId
    }

    fun setScheduleType(scheduleType: String?) {
        this.scheduleType = scheduleType
    }

    fun setTvId(tvId: String?) {
        this.tvId = tvId
    }

    fun setVideoId(videoId: String?) {
        this.videoId = videoId
    }

    fun loadAds(type: AdBreak) {
        if (released) return
        adListener.onAdRequested(type)
        if (type is AdBreak.PreRoll) {
            adState.preRollShowed = true
        }
        renderToStateSubject(AdResponse(type, AdStatus.PriorityFinish, NoneState))
    }

    fun release() {
        released = true
    }
}
