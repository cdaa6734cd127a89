/*
 * Turns the app's tracking events into FacebookPixelEventData, each with a fixed event name and a
 * Bundle of string parameters, ready for FacebookPixelSender. The four play mappers share
 * addAreaParams, which adds area_id and, when the database returns a row, area_name. That lookup
 * happens inside the mapping call through db.episodeDao. Some mappers leave out a null or empty
 * content name, while others put whatever the event holds.
 */
package tracking.facebook

import android.os.Bundle
import com.welsavo.app.brivetec.database.BriveTecDatabase
import com.welsavo.app.brivetec.tracker.events.ContentPlayEvent
import com.welsavo.app.brivetec.tracker.events.ContentSelectEvent
import com.welsavo.app.brivetec.tracker.events.ContentWatchEvent
import com.welsavo.app.brivetec.tracker.events.EpisodeWatchEvent
import com.welsavo.app.brivetec.tracker.events.EpisodeWatchEvent.ContentType
import app.event2.ContentNameEvent
import app.event2.CampaignSourceEvent2
import app.event2.RegisterEvent
import app.event2.RevenueEvent
import app.event2.SearchQuery

class PixelEventMapper(private val db: BriveTecDatabase) {
    private fun addAreaParams(bundle: Bundle, areaId: Int) {
        // An areaId of zero or below means no area: neither key is added and the database is not
        // queried. For example, areaId 7 puts area_id "7" and then looks up episodeDao row 7.
        if (areaId > 0) {
            bundle.putString("area_id", areaId.toString())
            // If getById returns null, only area_name is skipped, so area_id can appear without a
            // name.
            db.episodeDao.getById(areaId)?.let { bundle.putString("area_name", it.name) }
        }
    }

    fun behindContentEffectivePlay(event: ContentWatchEvent) = FacebookPixelEventData(
        "behind_content_effective_play",
        bundle = Bundle().apply {
            putString("content_id", event.contentId)
            putString("content_ep", event.contentEp)
            putString("content_name", event.mediaName)
            addAreaParams(this, event.areaId)
        }
    )

    fun contentEffectivePlay(event: EpisodeWatchEvent) = FacebookPixelEventData(
        "content_effective_play",
        bundle = Bundle().apply {
            putString("content_id", event.contentId)
            putString("content_ep", event.episodeId)
            // content_name is added only when the name is non-null and non-empty; otherwise the
            // key is absent instead of holding a null value.
            event.contentName.takeIf { it?.isNotEmpty() == true }?.let { putString("content_name", it) }
            addAreaParams(this, event.areaId)
        }
    )

    fun contentPlay(event: ContentSelectEvent) = FacebookPixelEventData(
        "content_play",
        bundle = Bundle().apply {
            putString("content_id", event.contentId)
            putString("content_ep", event.contentEp)
            // This when is an expression with no else branch, so it compiles only while these four
            // branches cover every ContentType subtype; adding a subtype means adding a label
            // here.
            putString("content_type", when (event.contentType) {
                is ContentType.DramaContentType -> "drama"
                is ContentType.LiveContentType -> "live"
                is ContentType.BehindContentType -> "behind"
                is ContentType.TrailerContentType -> "trailer"
            })
            event.contentName.takeIf { it?.isNotEmpty() == true }?.let { putString("content_name", it) }
            addAreaParams(this, event.areaId)
        }
    )

    /**
     * Unlike the other play mappers, this sends content_ep_title instead of content_ep and puts
     * content_name with no emptiness check.
     */
    fun trailerContentEffectivePlay(event: ContentPlayEvent) = FacebookPixelEventData(
        "trailer_content_effective_play",
        bundle = Bundle().apply {
            putString("content_id", event.contentId)
            putString("content_ep_title", event.contentEpTitle)
            putString("content_name", event.contentName)
            addAreaParams(this, event.areaId)
        }
    )

    /**
     * No area parameters here; only the id and, when it is non-empty, the name.
     */
    fun appFunctionFavorite(event: ContentNameEvent) = FacebookPixelEventData(
        "app_function_favorite",
        bundle = Bundle().apply {
            putString("content_id", event.contentId)
            event.contentName.takeIf { it?.isNotEmpty() == true }?.let { putString("content_name", it) }
        }
    )

    /**
     * Subscription events use capitalised names and keys, unlike the snake_case content events.
     */
    fun subscriptionPayClick(event: CampaignSourceEvent2) = FacebookPixelEventData(
        "Subscription_Pay_Click",
        bundle = Bundle().apply {
            putString("Source", event.source)
            putString("Campaign", event.campaign)
        }
    )

    fun subscriptionSuccess(event: RevenueEvent) = FacebookPixelEventData(
        "Subscription_Success",
        bundle = Bundle().apply {
            putString("Source", event.source)
            putString("Campaign", event.campaign)
            // Price is the revenue string as the event holds it; no formatting or currency is
            // added here.
            putString("Price", event.revenue)
        }
    )

    fun registerSuccess(event: RegisterEvent) = FacebookPixelEventData(
        "register_success",
        bundle = Bundle().apply {
            putString("registration_method", event.registerType)
        }
    )

    fun searchDrama(event: SearchQuery) = FacebookPixelEventData(
        "Search_drama",
        bundle = Bundle().apply {
            putString("Search_text", event.searchString)
        }
    )
}
