/*
 * A sealed family of sponsor ad events, each a BaseEvent, so a when over SponsorAdEvent can cover
 * every case.
 */
package app.sponsor

import app.eventbus.BaseEvent
import com.welsavo.app.brivetec.entity.quavonia.logo.QuavoNiaSponsorLogo

sealed class SponsorAdEvent : BaseEvent() {

    /**
     * Data classes compare by value, so events with equal fields are equal.
     */
    data class SponsorLogoAdClicked(val sponsorLogo: QuavoNiaSponsorLogo) : SponsorAdEvent()

    data class SponsorLogoClick(
        val clickUrls: List<String>,
        val destinationUrl: String
    ) : SponsorAdEvent()

    data class Clicked(
        val isMidRoll: Boolean,
        val destinationUrl: String,
        val clickUrl: List<String>
    ) : SponsorAdEvent()

    data class Closed(val closeUrl: List<String>) : SponsorAdEvent()

}
