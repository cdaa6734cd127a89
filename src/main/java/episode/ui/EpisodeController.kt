/*
 * Connects a player event bus to an EpisodePanel. Construction builds the panel in the given
 * container and subscribes to PlayerUiEvent. The subscription is added to the shared
 * CompositeDisposable, so disposing that container stops updates. Show and hide, episode data,
 * default thumbnail and watch records are forwarded to the panel, and other event types are
 * ignored. Selection and scroll state from the list is read back by observing EpisodeState on the
 * same bus.
 */
package episode.ui

import android.view.ViewGroup
import app.eventbus2.EventBus
import app.ext.addTo
import app.player.event2.PlayerUiEvent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

class EpisodeController(container: ViewGroup, private val eventBus: app.eventbus2.EventBus, private val disposables: CompositeDisposable) {
    /**
     * This initializer runs before the init block, so the panel already exists when the first
     * event is delivered.
     */
    private val episodeView = createEpisodeView(container, eventBus)

    init {
        eventBus.observe(PlayerUiEvent::class.java).subscribe(::onUiEvent).addTo(disposables)
    }

    private fun onUiEvent(event: PlayerUiEvent) {
        when (event) {
            is PlayerUiEvent.EpisodeUIState -> {
                if (event.isShow) {
                    episodeView.show()
                } else {
                    episodeView.hide()
                }
            }
            is PlayerUiEvent.EpisodeDataUpdate -> {
                episodeView.setEpisodes(event.data)
            }
            is PlayerUiEvent.EpisodeDefaultThumbnail -> {
                episodeView.setThumbnail(event.defaultThumbnail)
            }
            is PlayerUiEvent.EpisodeWatchRecordUpdate -> {
                episodeView.setWatchRecords(event.watchRecords)
            }
            else -> {}
        }
    }

    fun getRootId(): Int {
        return episodeView.rootId
    }

    fun getDisposables(): CompositeDisposable {
        return disposables
    }

    fun getStateObservable(): Observable<EpisodeState> {
        return eventBus.observe(EpisodeState::class.java)
    }

    fun createEpisodeView(container: ViewGroup, bus: app.eventbus2.EventBus): EpisodePanel {
        return EpisodePanel(container, bus)
    }

    fun setTablet(isTablet: Boolean) {
        episodeView.layoutForTablet(isTablet)
    }

    fun refresh() {
        episodeView.layoutForPhone()
    }
}
