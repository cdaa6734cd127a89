/*
 * Drives a pre-roll ad card from two event-bus streams, one for player state and one for pre-roll
 * UI events. The card view is created when the component is constructed, and the subscriptions are
 * registered in init. Those subscriptions go into the caller's CompositeDisposable, so the caller
 * decides when they end. Two flags are shared between the handlers: isPlaying keeps the last
 * main-controller show flag, and isPlaybackActive keeps the last pre-roll visibility. Controller
 * and seek events bring the card back only while isPlaybackActive is true. The move methods
 * forward directly to the view.
 */
package app.player.quavonia

import android.view.ViewGroup
import app.eventbus2.EventBus
import app.ext.addTo
import app.player.event2.PlayerState2
import app.player.event2.PlayerUiEvent
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * QuavoNia 前置廣告組件，依播放器與廣告事件控制卡片的顯示。
 */
class QuavoNiaPreRollComponent(container: ViewGroup, private val eventBus: EventBus, private val disposables: CompositeDisposable) {

    val viewId get() = this.view.viewId

    /**
     * Declared before init, so the view is already assigned when the subscriptions that call into
     * it are made.
     */
    val view: QuavoNiaPreRollView = createView(container, eventBus)

    /** 主控制列是否顯示。 */
    private var isPlaying: Boolean = false

    /** 最近一次 ScPreRollAfterUIState 的 visible 狀態。 */
    private var isPlaybackActive: Boolean = false

    init {
        eventBus.observe(PlayerState2::class.java)
                .subscribe(::onPlayerEvent)
                .addTo(disposables)

        eventBus.observe(PlayerUiEvent::class.java)
                .subscribe(::onPreRollEvent)
                .addTo(disposables)
    }

    /**
     * 監聽播放器事件。
     */
    private fun onPlayerEvent(e: PlayerState2) {
        when (e) {
            is PlayerState2.MainControllerState -> {
                // Stored before any branching, so a later pre-roll hide event can check whether
                // the controller is showing.
                this.isPlaying = e.show
                // Lock-button toggles fade the card, while other controller changes hide it or
                // slide it in.
                if (e.triggerFromLockButton) {
                    if (e.lock) {
                        view.fadeOut()
                    } else {
                        if (isPlaybackActive) {
                            view.fadeIn()
                        }
                    }
                } else {
                    // A locked controller hides the card even when show is true.
                    if (e.lock) {
                        view.hide()
                    } else if (!e.show) {
                        view.fadeOut()
                    } else {
                        if (isPlaybackActive) {
                            view.show()
                        }
                    }
                }
            }
            is PlayerState2.TouchFinishedState -> {
                // Seeking fades the card out while the touch lasts and fades it back in when the
                // touch ends, but only while the pre-roll is active.
                if (e.playerState is PlayerState2.SeekState && isPlaybackActive) {
                    view.fadeIn()
                }
            }
            is PlayerState2.TouchStartedState -> {
                if (e.playerState is PlayerState2.SeekState && isPlaybackActive) {
                    view.fadeOut()
                }
            }
            else -> Unit
        }
    }

    /**
     * 監聽前置廣告的 UI 事件。
     */
    private fun onPreRollEvent(event: PlayerUiEvent) {
        when (event) {
            is PlayerUiEvent.ScPreRollAfterData -> {
                // Binding is dispatched to the main thread in a new MainScope, so the card content
                // may update after this handler returns.
                MainScope().launch(Dispatchers.Main) { view.bind(event.quavoNia) }
            }
            is PlayerUiEvent.ScPreRollAfterUIState -> {
                this.isPlaybackActive = event.isShow
                // A visible state always goes through view.show, which leaves a card that is
                // already shown and not hiding as it is. Both remaining branches hide the card
                // whatever isPlaying holds.
                if (event.isShow) {
                    view.show()
                } else if (!isPlaying) {
                    view.hide()
                } else if (!event.isShow) {
                    view.hide()
                }
            }
            else -> Unit
        }
    }

    /** 建立 view 的 factory method. */
    fun createView(container: ViewGroup, eventBus: EventBus): QuavoNiaPreRollView {
        return QuavoNiaPreRollView(container, eventBus)
    }

    /** 將底部邊距設為 132 dp */
    fun moveCardToTop() {
        view.moveCardToTop()
    }

    /** 放到距离左56 dp 处 */
    fun moveCardToStart56() {
        view.moveCardToStart56()
    }

    /** 放到距离左28 dp 处 */
    fun moveCardToStart28() {
        view.moveCardToStart28()
    }
}
