/*
 * Keeps the sponsor logo overlay in step with player UI events from the event bus. The
 * subscription made at construction sends every PlayerUiEvent to handleEvent and is added to the
 * caller's CompositeDisposable, which owns its lifetime. Logo resources are kept one per position
 * name and drawn only after a size event has laid out the cards, so resources that arrive earlier
 * wait in the list. Hide events drop the stored resource for that corner, so a later refresh does
 * not redraw it.
 */
package app.quavonia.sponsor

import io.reactivex.rxjava3.disposables.CompositeDisposable
import android.view.ViewGroup
import app.eventbus2.EventBus
import app.ext.addTo
import app.player.event2.PlayerUiEvent
import app.player.event2.PlayerUiEvent.ScSponsorLogoHide
import app.player.event2.PlayerUiEvent.ScSponsorLogoResourceReady
import app.player.event2.PlayerUiEvent.ScSponsorLogoUpdateSize
import app.player.event2.PlayerUiEvent.ScSponsorUIState
import position.CornerPosition

internal class SponsorLogoController(container: ViewGroup,
                                     eventBus: EventBus,
                                     disposables: CompositeDisposable) {

    /**
     * Holds at most one resource per position name; refreshLogos rebinds all of them on each new
     * resource or size event.
     */
    private var logoResources = mutableListOf<ScSponsorLogoResourceReady>()
    /**
     * Set by the first size event and never reset.
     */
    private var layoutReady = false

    /**
     * Property initializers run before init, so the view exists before the subscription can
     * deliver any event.
     */
    val logoView = createLogoView(container, eventBus)
    val viewId: Int
        get() = logoView.viewId

    init {
        eventBus.observe(PlayerUiEvent::class.java)
            .subscribe(::handleEvent)
            .addTo(disposables)
    }

    fun createLogoView(container: ViewGroup,
                       eventBus: EventBus): SponsorLogoView {
        return SponsorLogoView(container, eventBus)
    }

    private fun handleEvent(event: PlayerUiEvent) {
        when (event) {
            is ScSponsorLogoHide -> {
                logoView.bindLogoImage("", event.sponsorLogoPosition)

                // Stored names are parsed with CornerPosition.fromName before comparing, so the
                // removed entry is the one that would be drawn at the hidden corner.
                logoResources.removeAll {
                    matchesRemovedPosition(event, it)
                }
            }
            is ScSponsorLogoResourceReady -> {
                // Dropping any entry with the same position name before adding keeps the newest
                // one: two ready events for the same name leave only the second.
                logoResources.removeAll {
                    isSamePosition(event, it)
                }

                logoResources.add(event)
                refreshLogos()
            }
            is ScSponsorLogoUpdateSize -> {
                logoView.layoutCards(event.width, event.height)
                layoutReady = true

                // After the layout is ready, refresh the resources
                // that may have arrived before it.
                refreshLogos()
            }
            is ScSponsorUIState -> {
                if (event.isShow) {
                    logoView.show()
                } else {
                    logoView.hide()
                }
            }
            else -> {}
        }
    }

    /**
     * Rebinds every stored resource, not only the newest; before layout it does nothing and leaves
     * the list for the size event to draw.
     */
    private fun refreshLogos() {
        if (layoutReady) {
            logoResources.forEach { resource ->
                val position = CornerPosition.fromName(resource.quavoNiaSponsorLogo.metadata.logo.position)
                logoView.bindLogoImage(resource.quavoNiaSponsorLogo.metadata.logo.url, position)
                logoView.bindSponsorLogo(resource.quavoNiaSponsorLogo, position)
                logoView.show()
            }
        }
    }

    companion object {

        /**
         * Casts the event without a check and is only called from the resource-ready branch;
         * compares raw position names.
         */
        private fun isSamePosition(event: PlayerUiEvent,
                                   imageResource: ScSponsorLogoResourceReady): Boolean {
            val existPosition = imageResource.quavoNiaSponsorLogo.metadata.logo.position
            val targetPosition = (event as ScSponsorLogoResourceReady)
                .quavoNiaSponsorLogo.metadata.logo.position
            return existPosition == targetPosition
        }

        /**
         * Compares parsed CornerPosition values, unlike isSamePosition, which compares names.
         */
        private fun matchesRemovedPosition(event: PlayerUiEvent,
                                           imageResource: ScSponsorLogoResourceReady): Boolean {
            val existPosition = CornerPosition.fromName(
                imageResource.quavoNiaSponsorLogo.metadata.logo.position)
            val futurePosition = (event as ScSponsorLogoHide).sponsorLogoPosition
            return existPosition == futurePosition
        }
    }
}
