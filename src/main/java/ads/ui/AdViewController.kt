/*
 * Owns one AdView and drives its visibility from PlayerState2 events, subscribed in init and
 * disposed through the given CompositeDisposable. Two flags carry state between events:
 * videoPlaying comes from SkipPreludeUIState.enable and adShowing from MainControllerState.show.
 * Main-controller show, unlock and seek-touch events only bring the view back while videoPlaying
 * is true.
 */
package ads.ui

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import android.view.ViewGroup
import app.eventbus2.EventBus
import app.ext.addTo
import app.torlavia.TorlaviaState
import app.player.event2.PlayerState2

class AdViewController(container: ViewGroup, private val eventBus: EventBus, val disposables: CompositeDisposable) {

    private var videoPlaying = false
    private var adShowing = false


    private val adView: AdView

    init {
        adView = createAdView(container, eventBus)

        eventBus.observe(PlayerState2::class.java)
            .subscribe(::handle)
            .addTo(disposables)
    }

    /** 视图ID */
    val viewId: Int
        get() = adView.id

    /** 视图事件 */
    val adEvents: Observable<TorlaviaState>
        get() = eventBus.observe(TorlaviaState::class.java)


    /**
     * 创建视图
     * @param container 容器视图
     * @param eventBus 事件总线
     */
    fun createAdView(container: ViewGroup, eventBus: EventBus): AdView {
        return AdView(container, eventBus)
    }

    /** 应用控制是否显示 */
    private fun handle(event: PlayerState2) {
        when (event) {
            is PlayerState2.MainControllerState -> {
                adShowing = event.show
                when {
                    // Branch order matters: a recommend trigger fades out even when show is true,
                    // and the lock-button case is checked before the plain lock flag, so unlocking
                    // can fade in instead of hiding.
                    event.triggerFrom is TorlaviaState.TorlaviaRecommend -> adView.fadeOut()
                    // 解锁时 ， 如果在播放中则显示
                    event.triggerFromLockButton -> if (event.lock) adView.fadeOut() else if (videoPlaying) adView.fadeIn()
                    event.lock -> adView.hide()
                    // With show true and videoPlaying false this branch matches and does nothing,
                    // so hide is not called.
                    event.show -> if (videoPlaying) {
                        adView.slideIn()
                    }
                    else -> adView.hide()
                }
            }
            is PlayerState2.SkipPreludeUIState -> {
                videoPlaying = event.enable
                // show true always slides in, whatever adShowing is; the other two branches both
                // hide, so any show false hides.
                when {
                    event.show -> adView.slideIn()
                    !adShowing-> adView.hide()
                    !event.show -> {
                        adView.hide()
                    }
                }
            }
            is PlayerState2.TouchFinishedState -> {
                // Seek drags fade the label out on touch start and back in on touch finish, only
                // during playback.
                if (event.playerState is PlayerState2.SeekState) {
                    if (videoPlaying) {
                        adView.fadeIn()
                    }
                }
            }
            is PlayerState2.TouchStartedState -> {
                if (event.playerState is PlayerState2.SeekState) {
                    if (videoPlaying) {
                        adView.fadeOut()
                    }
                }
            }
            else -> {}
        }
    }

    fun applyHighOffset() {
        adView.layoutOffsetHigh()
    }

    fun applyMidOffset() {
        adView.layoutOffsetMid()
    }

    fun applyLowOffset() {
        adView.layoutOffsetLow()
    }
}
