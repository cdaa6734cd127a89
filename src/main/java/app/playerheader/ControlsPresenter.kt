/*
 * Drives the player header view from event-bus traffic. It builds a PlayerHeaderHolder on the
 * container, and its constructor subscribes to the PlayerUiEvent and PlayerState2 streams, turning
 * each event into show, hide, title, PIP, live or offline calls on that holder. Both subscriptions
 * go into the caller's CompositeDisposable, so disposing it is what stops updates. Header button
 * presses are read back from the same bus as ControlAction events, while the lifecycle hooks only
 * switch the holder's layout size.
 */
package app.playerheader

import android.os.Build
import android.view.ViewGroup
import app.eventbus2.EventBus
import app.ext.addTo
import app.player.event2.PlayerState2
import app.player.event2.PlayerUiEvent
import app.torlavia.TorlaviaState
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.core.Observable

class ControlsPresenter(

    container: ViewGroup,

    private val eventBus: EventBus,
    disposables: CompositeDisposable
) {

    /**
     * Declared before the init block, so the holder already exists when the subscriptions are made
     * and begin writing to it.
     */
    private val controls: PlayerHeaderHolder = createControls(container, eventBus)

    init {
        // No scheduler is applied here, so each handler runs on whatever thread the bus emits on.
        consumeCastEvent(
            eventBus.observe(PlayerUiEvent::class.java),
            disposables
        ) { event ->
            when (event) {
                is PlayerUiEvent.MediaRouteButtonAvailable -> {
                    // This is the only place that sets available, and nothing in this presenter
                    // sets it back to false.
                    controls.available = true
                }

                is PlayerUiEvent.PipIconUpdate -> {
                    // Below Android 8.0 (API 26), each PIP icon update hides the PIP control. On
                    // newer versions this event changes nothing here.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        controls.setPipVisible(false)
                    }
                }

                is PlayerUiEvent.PipVisibleState -> {
                    // Visibility follows isShow directly on every API level, so a true value shows
                    // the PIP control even below API 26.
                    controls.setPipVisible(event.isShow)
                }

                else -> {
                }
            }
        }

        consumePlayerEvent(
            eventBus.observe(PlayerState2::class.java),
            disposables
        ) { event ->
            when (event) {
                is PlayerState2.MainControllerState -> {
                    // Branch order matters. A torlavia recommendation hides the header whatever
                    // the lock state, and a lock-button toggle is handled before a plain lock.
                    when {
                        event.triggerFrom is TorlaviaState.TorlaviaRecommend -> {
                            controls.hideView()
                        }

                        event.triggerFromLockButton -> {
                            if (event.lock) {
                                controls.hideView()
                            } else {
                                controls.showView()
                            }
                        }

                        event.lock -> {
                            controls.hideView()
                        }

                        // Reached only when the event is neither locked nor from the lock button.
                        // Show then calls prepareEntrance rather than showView.
                        event.show -> {
                            controls.prepareEntrance()
                        }

                        else -> {
                            // Unlocked and not shown calls hide(), which differs from the
                            // hideView() used by the lock and recommendation paths.
                            controls.hide()
                        }
                    }
                }

                is PlayerState2.TitleChange -> {
                    // Only when both names are non-blank do they fill the title and subtitle, with
                    // the header title cleared. Otherwise event.title alone fills the header
                    // title. For example, dramaName "Show" with a blank episodeName takes the else
                    // branch.
                    if (!event.dramaName.isBlank() && !event.episodeName.isBlank()) {
                        controls.setHeaderTitle("")
                        controls.setTitle(event.dramaName)
                        controls.setSubtitle(event.episodeName)
                    } else {
                        controls.setHeaderTitle(event.title)
                        controls.setTitle("")
                        controls.setSubtitle("")
                    }
                    // Offline visibility is updated after either branch.
                    controls.setOfflineVisible(event.offline)
                }

                is PlayerState2.VideoSourceState -> {
                    controls.setLiveVisible(event.live)
                }

                is PlayerState2.TouchStartedState -> {
                    // Only a touch that starts a seek hides the header, and any other touch start
                    // leaves it as it is.
                    if (event.playerState is PlayerState2.SeekState) {
                        controls.hideView()
                    }
                }

                is PlayerState2.TouchFinishedState -> {
                    // The matching seek touch end brings the header back through showView.
                    if (event.playerState is PlayerState2.SeekState) {
                        controls.showView()
                    }
                }

                is PlayerState2.SkipTorlaviaUIState -> {
                    if (event.show) {
                        // With hasNext true, this state leaves the header alone whether shown or
                        // hidden. Without a next item, showing puts the close-countdown string in
                        // the title and prepares the entrance, and hiding calls hide().
                        if (!event.hasNext) {
                            controls.setTitle(
                                container.context.getString(
                                    R.string.close_countdown
                                )
                            )
                            controls.prepareEntrance()
                        }
                    } else {
                        if (!event.hasNext) {
                            controls.hide()
                        }
                    }
                }

                else -> {
                }
            }
        }
    }

    /**
     * Returns the holder's rootId, not any value taken from the events.
     */
    fun getState(): Int {
        return controls.rootId
    }

    /**
     * The caller owns this subscription, which is not added to the disposables given to the
     * constructor.
     */
    fun observeActions(): Observable<ControlAction> {
        return eventBus.observe(ControlAction::class.java)
    }

    /**
     * Public, and called once while the controls property is being initialised.
     */
    fun createControls(
        container: ViewGroup,
        eventBus: EventBus
    ): PlayerHeaderHolder {
        return PlayerHeaderHolder(container, eventBus)
    }

    /**
     * onStart switches the holder to its compact size.
     */
    fun onStart() {
        controls.setCompactSize()
    }

    /**
     * onStop applies the wide layout.
     */
    fun onStop() {
        controls.applyWideLayout()
    }

    /**
     * Nothing here disposes the subscriptions; they stay with the caller's CompositeDisposable.
     */
    fun onDestroy() {
        controls.applyNarrowLayout()
    }

    /**
     * Subscribes with only an onNext handler, so a stream error goes to RxJava's global error
     * handler and ends this subscription.
     */
    private fun consumePlayerEvent(
        events: Observable<PlayerState2>,
        compositeDisposable: CompositeDisposable,
        action: (PlayerState2) -> Unit
    ) {
        events.subscribe(action)
            .addTo(compositeDisposable)
    }

    /**
     * Same pattern as consumePlayerEvent, applied to PlayerUiEvent streams.
     */
    private fun consumeCastEvent(
        events: Observable<PlayerUiEvent>,
        compositeDisposable: CompositeDisposable,
        action: (PlayerUiEvent) -> Unit
    ) {
        events.subscribe(action)
            .addTo(compositeDisposable)
    }
}
