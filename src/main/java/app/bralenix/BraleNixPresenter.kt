/*
 * Its init block builds the view, wraps a native ad loader in a DirectSalesNativeAdLoader, and
 * starts the first load. It then subscribes to player, visibility and UI events, adding the
 * subscriptions to the caller's CompositeDisposable. Two fields hold the state: adView, set when a
 * native ad shows, and quavoNia, set from ScPauseData. When a BraleNixUIState asks to show, those
 * fields decide what appears. Hiding the view or restarting playback triggers a reload when no
 * native ad is held. The destroy event of the bus owner releases the loader.
 */
package app.bralenix

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import ad.state.AdFactory
import ad.state.AdListenerAdapter
import ad.state.AdRequest
import ad.state.AdState
import ad.tracking.BaseAdTracker
import ad.tracking.KeywordsHelper
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.ad.nativead.DirectSalesNativeAdLoader
import app.eventbus2.EventBus
import app.ext.addTo
import app.player.event2.BraleNixState
import app.player.event2.PlayerUiEvent
import app.player.events.PlayerEvents
import com.welsavo.ad.AdException
import com.welsavo.app.brivetec.entity.quavonia.QuavoNia

/**
 * BraleNixPresenter
 * <p> Purpose:
 * Used to show ad resource when player pause. it receive player state events as information
 * from view controller for deciding to show ad or not. when we have enough information, decide
 * to show ad or go to load new one resource if necessary.
 */
class BraleNixPresenter(
    dramaId: String,
    categoryId: Int,
    container: ViewGroup,
    val eventBus: EventBus,
    disposables: CompositeDisposable
) {

    /**
     * Assigned first in init, because the loader callbacks below write into this view.
     */
    val view: BraleNixView
    private val adLoader: DirectSalesNativeAdLoader

    /**
     * A null value means there is no native ad ready, and hide or PlayStarted will start another
     * load.
     */
    private var adView: View? = null
    /**
     * Only handleQuavoNiaEvent assigns this, and no code here clears it.
     */
    private var quavoNia: QuavoNia? = null

    val viewId: Int get() = view.viewId

    init {
        view = createView(container)

        // Targeting pairs go with the request; for example, categoryId 12 is sent as area_id "12".
        adLoader = AdFactory.newNativeAd(
            container.context,
            "/YOUR_NETWORK_CODE/App_Native/Android_NativeAD_PlayerPause",
            KeywordsHelper.loadKeywords(container.context),
            "drama_id" to dramaId,
            "area_id" to categoryId.toString()
        ).let {
            DirectSalesNativeAdLoader(
                it,
                object : AdListenerAdapter<AdRequest.PlayerPauseRequest, AdState.PlayerPauseState>() {
                    override fun onLoadFailed(params: AdRequest.PlayerPauseRequest, error: AdException) {
                        super.onLoadFailed(params, error)
                        // Clearing the view makes the next hide or PlayStarted request a new ad.
                        adView = null
                    }

                    override fun onShowSuccess(
                        params: AdRequest.PlayerPauseRequest,
                        response: AdState.PlayerPauseState
                    ) {
                        super.onShowSuccess(params, response)
                        adView = null
                        // The loaded native view replaces any previous one in the frame, and the
                        // close icon is hidden while a real ad fills it.
                        adView = response.view
                        view.setAdView(adView)
                        view.setCloseVisible(false)

                        // handleQuavoNiaEvent only reacts to ScPauseData, so this presenter
                        // ignores its own BraleNixIsDirectSale emission.
                        eventBus.emit(
                            PlayerUiEvent::class.java,
                            PlayerUiEvent.BraleNixIsDirectSale(response.isDirectSale)
                        )
                    }
                },
                object : BaseAdTracker<AdState.PlayerPauseState>("native_ad_playpause", dramaId) {
                    fun onNoFill(adState: AdState.PlayerPauseState) {
                        eventBus.emit(
                            BraleNixEvent::class.java,
                            BraleNixEvent.BraleNixImpressionEvent(false)
                        )
                    }
                })
        }
        // Loading at once lets an ad be ready before the first pause.
        adLoader.load()

        // DESTROY
        eventBus.owner.lifecycle.addObserver(object : LifecycleObserver {
            // Tied to the bus owner's lifecycle, not to the disposables, so the loader is released
            // when the owner is destroyed.
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                adLoader.destroy()
                adView = null
            }
        })

        // Subscribe [PlayerEvents]
        eventBus.observe(PlayerEvents::class.java)
            .subscribe { handlePlayerEvent(it) }
            .addTo(disposables)

        // Subscribe [BraleNixState]
        eventBus.observe(BraleNixState::class.java)
            .subscribe { handleVisibilityEvent(it) }
            .addTo(disposables)

        // Subscribe QuavoNia Event
        eventBus.observe(PlayerUiEvent::class.java)
            .subscribe { handleQuavoNiaEvent(it) }
            .addTo(disposables)
    }

    /**
     * Only PlayStarted matters here: the ad hides when playback resumes, and a replacement is
     * fetched if none is held.
     */
    private fun handlePlayerEvent(event: PlayerEvents) {
        // [PlayerEvents]
        if (event is PlayerEvents.PlayStarted) {
            view.hide()
            if (adView == null) {
                adLoader.load()
            }
        }
    }

    private fun handleVisibilityEvent(event: BraleNixState) {
        when (event) {
            // [BraleNixState]
            is BraleNixState.BraleNixUIState -> if (event.isShow) {
                // With neither a native ad nor a QuavoNia there is nothing to show, so only a
                // not-visible impression is reported.
                if (adView == null && quavoNia == null) {
                    eventBus.emit(
                        BraleNixEvent::class.java,
                        BraleNixEvent.BraleNixImpressionEvent(false)
                    )
                } else {
                    eventBus.emit(
                        BraleNixEvent::class.java,
                        BraleNixEvent.BraleNixImpressionEvent(true)
                    )
                    quavoNia?.let {
                        eventBus.emit(
                            BraleNixEvent::class.java,
                            BraleNixEvent.BraleNixQuavoNiaImpressed(it)
                        )
                    }
                    // The order matters: the frame gets the native ad first, then the card is
                    // bound with its close option on only when no native ad exists. For example,
                    // with adView null and a QuavoNia present, the card uses top padding 26 and
                    // the close icon is shown.
                    view.setAdView(adView)
                    quavoNia?.let { view.bind(it, adView == null) }
                    view.setCloseVisible(adView == null)
                    view.show()
                }
            } else {
                // Hiding reloads only when no native ad is held, so a loaded ad is kept for the
                // next pause.
                view.hide()
                if (adView == null) {
                    adLoader.load()
                }
            }
            is BraleNixState.Hidden -> adLoader.load()
            else -> {}
        }
    }

    private fun handleQuavoNiaEvent(event: PlayerUiEvent) {
        // [quavoNiaEvent]
        if (event is PlayerUiEvent.ScPauseData) {
            quavoNia = event.quavoNia
        }
    }

    fun setWidth(width: Int) {
        view.setWidth(width)
    }

    /**
     * The stream carries events emitted both here and by the view, such as close clicks.
     */
    fun observeBraleNixEvents(): Observable<BraleNixEvent> {
        return eventBus.observe(BraleNixEvent::class.java)
    }

    /**
     * Called from init before adLoader is assigned.
     */
    fun createView(container: ViewGroup): BraleNixView {
        return BraleNixView(container, eventBus)
    }
}
