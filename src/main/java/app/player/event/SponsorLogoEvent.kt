/*
 * Sealed actions for the sponsor logo: hiding it at one corner, or delivering its loaded resource.
 */
package app.player.event

import com.welsavo.app.brivetec.entity.quavonia.logo.QuavoNiaSponsorLogo
import position.CornerPosition
import redux.Action

sealed class SponsorLogoEvent : Action() {
    data class Hide(
        val sponsorLogoPosition: CornerPosition
    ) : SponsorLogoEvent()

    data class ResourceReady(
        val quavoNiaSponsorLogo: QuavoNiaSponsorLogo
    ) : SponsorLogoEvent()
}
