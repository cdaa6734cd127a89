/*
 * Drives the player's lock button from PlayerState2 events on the bus. The constructor builds a
 * PlayerLockView in the container, then subscribes to player states into the caller's
 * CompositeDisposable, so disposing that holder stops updates. Controller states set the icon and
 * label and slide the view in or out. Touches around a seek only fade alpha. Taps on the view come
 * back through observeLockEvents.
 */
package player.lock

import android.view.ViewGroup
import app.eventbus2.EventBus
import app.ext.addTo
import app.player.event2.PlayerState2
import app.torlavia.TorlaviaState
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.Formatter
import java.util.Locale

class PlayerLockPresenter(
    container: ViewGroup,
    private val eventBus: EventBus,
    val disposables: CompositeDisposable
) {
    private val textBuilder: StringBuilder = StringBuilder()

    private val formatter = Formatter(textBuilder, Locale.getDefault())

    /**
     * Initialized before the init block runs, so handleEvent can use view from the first emission.
     */
    private val view = createView(container, eventBus)

    init {
        eventBus.observe(PlayerState2::class.java)
            .subscribe {
                handleEvent(container, it)
            }
            .addTo(disposables)
    }

    fun getViewId(): Int {
        return view.viewId
    }

    /**
     * Only MainControllerState and touch states around a SeekState are handled; every other state
     * is ignored.
     */
    private fun handleEvent(
        container: ViewGroup,
        it: PlayerState2
    ) {
        when (it) {
            is PlayerState2.MainControllerState -> {
                if (it.triggerFrom is TorlaviaState.TorlaviaRecommend) {
                    // 如果是因為播到 post-play-recommend 頁面，就不用再特別 fadeIn 出 view
                    view.fadeOut()
                } else {
                    // This branch only updates the icon and label and never calls prepareAndShow
                    // or hide, so the view keeps its current slide position. On unlock the label
                    // visibility is left unchanged.
                    if (it.triggerFromLockButton) {
                        // 這邊是使用者自己按 lock 出現的狀況，一定是需要顯示的
                        view.setLockIcon(it.lock)
                        if (it.lock) {
                            view.setLockText(
                                container.context.getString(R.string.drama_pause_text)
                            )
                            view.setLockTextVisible(true)
                        } else {
                            // 這邊顯示 normal 的文案
                            view.setLockText(
                                container.context.getString(R.string.drama_activity_normal)
                            )
                        }
                    } else {
                        // With lock and show, the resume text is set but label visibility is
                        // untouched. With show false, nothing changes here and the view is hidden
                        // below.
                        if (it.lock) {
                            if (it.show) {
                                view.setLockText(
                                    container.context.getString(R.string.drama_resume_text)
                                )
                            }
                        } else {
                            if (it.show) {
                                view.setLockTextVisible(false)
                            }
                        }
                        if (it.show) {
                            view.prepareAndShow()
                        } else {
                            view.hide()
                        }
                    }
                }
            }
            is PlayerState2.TouchStartedState -> {
                // Seek touches change only alpha, not translation, so a fadeIn after hide leaves
                // the view shifted down 100dp.
                if (it.playerState is PlayerState2.SeekState) {
                    view.fadeOut()
                }
            }
            is PlayerState2.TouchFinishedState -> {
                if (it.playerState is PlayerState2.SeekState) {
                    view.fadeIn()
                }
            }
            else -> {}
        }
    }

    fun createView(container: ViewGroup, eventBus: EventBus) = PlayerLockView(container, eventBus)

    /**
     * Returns the bus stream that PlayerLockView posts LockToggleEvent to on each tap; subscribing
     * and disposing are left to the caller.
     */
    fun observeLockEvents() = eventBus.observe(PlayerLockEvent::class.java)

    fun moveLockToTop() {
        view.moveLockToTop()
    }

    fun moveLockToMiddle() {
        view.moveLockToMiddle()
    }

    fun moveLockToBottom() {
        view.moveLockToBottom()
    }
}
