/*
 * Drives a PlayerOverlayView from player state events on the event bus. One subscription shows or
 * hides the overlay from controller, lock and seek-touch states; the other plays forward or rewind
 * seek animations and records whether the source is live, which suppresses showing. Both
 * subscriptions go into the caller's CompositeDisposable, which must be cleared to stop them.
 */
package app.ui.playeroverlay

import android.view.ViewGroup
import app.eventbus2.EventBus
import app.ext.addTo
import app.player.event2.PlayerState2
import io.reactivex.rxjava3.disposables.CompositeDisposable

class PlayerOverlayController(
    container: ViewGroup,
    private val eventBus: EventBus,
    private val disposables: CompositeDisposable
) {
    /**
     * True while the current source is live; while set, no event shows the overlay, though hide
     * still runs.
     */
    private var isSuppressed = false
    /**
     * Declared before init so the view exists when the subscriptions first use it.
     */
    private val overlayView = createOverlayView(container)

    fun createOverlayView(container: ViewGroup) = PlayerOverlayView(container, eventBus)

    init {
        eventBus.observe(PlayerState2::class.java).subscribe {
            if (it is PlayerState2.MainControllerState) {
                overlayView.isForwardVisible = it.show
                // A lock-button change only hides on lock or shows on unlock; it ignores the show
                // flag.
                if (it.triggerFromLockButton) {
                    if (it.lock)
                        overlayView.hide()
                    else
                        if (isSuppressed.not()) {
                            overlayView.show()
                        }

                } else {
                    if (it.lock)
                        overlayView.hide()
                    else
                        if (it.show && isSuppressed.not())
                            overlayView.show()
                        else
                            overlayView.hide()
                }
            } else if (it is PlayerState2.TouchStartedState) {
                if (it.playerState is PlayerState2.SeekState) {
                    overlayView.hide()
                }
            } else if (it is PlayerState2.TouchFinishedState) {
                if (it.playerState is PlayerState2.SeekState && isSuppressed.not())
                    overlayView.show()
            }
        }.addTo(disposables)
        eventBus.observe(PlayerState2::class.java).subscribe {
            if (it is PlayerState2.FastRewindValueState) {
                // A finishing event changes nothing; other events animate first and then set the
                // label text.
                if (it.finishAction) return@subscribe
                if (it.fast) {
                    overlayView.showForwardAnimation()
                    overlayView.setForwardText(it.text)
                } else {
                    overlayView.showRewindAnimation()
                    overlayView.setRewindText(it.text)
                }
            } else if (it is PlayerState2.VideoSourceState) {
                isSuppressed = it.live
            }
        }.addTo(disposables)
    }

    val overlayViewId: Int
        get() = overlayView.overlayViewId

    fun applyLargeButtons() {
        overlayView.applyLargeButtons()
    }

    fun applyWideLayout() {
        overlayView.applyWideLayout()
    }

    fun applyNarrowLayout() {
        overlayView.applyNarrowLayout()
    }
}
