/*
 * Builds the resolution overlay inside the container and links it to the shared event bus.
 * PlayerUiEvent messages show or hide the panel and feed it new items. The panel's own taps,
 * scrolls and selections come back out through observeItemEvents. The bus subscription lives in
 * the supplied CompositeDisposable, so the owner of that container ends it.
 */
package selbenix

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import app.eventbus2.EventBus
import app.ext.addTo
import app.player.event2.PlayerUiEvent

class ResolutionController(
  container: ViewGroup,
  private val eventBus: EventBus,
  val disposables: CompositeDisposable
) {

  /**
   * Declared before the init block, so the view already exists when the subscription can deliver
   * events to handleEvent.
   */
  private val resolutionView = createResolutionView(container, eventBus)

  init {

    eventBus.observe(PlayerUiEvent::class.java)
      .subscribe(this::handleEvent)
      .addTo(disposables)
  }

  private fun handleEvent(evt: PlayerUiEvent) {
    // Any other PlayerUiEvent subtype is ignored.
    when (evt) {
      is PlayerUiEvent.ResolutionUIState -> if (evt.isShow) resolutionView.animateExpand() else resolutionView.hide()
      is PlayerUiEvent.ResolutionDataUpdate -> resolutionView.setResolutions(evt.data)
        else -> {}
    }
  }

  fun getViewId() = resolutionView.viewId

  /**
   * Emits every ResolutionEvent on the bus, including the open, scroll and select events the
   * layout posts.
   */
  fun observeItemEvents(): Observable<ResolutionEvent> = eventBus.observe(ResolutionEvent::class.java)

  @VisibleForTesting
  fun createResolutionView(container: ViewGroup, eventBus: EventBus): ResolutionLayout {
    return ResolutionLayout(container, eventBus)
  }

  fun showTabletLayout(isTablet: Boolean) {
    resolutionView.showCompactLayout(isTablet)
  }

  fun showPhoneLayout() {
    resolutionView.showExpandedLayout()
  }
}
